package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft 1.21.1's ModelPredicateProviderRegistry (client.item.ModelPredicateProviderRegistry): item model predicates per item and id. */
public final class class_5272 {
    private static final Map<class_1792, Map<class_2960, class_6395>> ITEM_SPECIFIC = new LinkedHashMap<>();

    private class_5272() {}

    /** register(item, id, provider): a later registration of the same item and id replaces the earlier one. */
    public static synchronized void method_27879(class_1792 item, class_2960 id, class_6395 provider) {
        ITEM_SPECIFIC.computeIfAbsent(item, i -> new LinkedHashMap<>()).put(id, provider);
    }

    /** The provider registered for this item and id, or null. */
    public static synchronized class_6395 get(class_1792 item, class_2960 id) {
        Map<class_2960, class_6395> providers = ITEM_SPECIFIC.get(item);
        return providers == null ? null : providers.get(id);
    }

    /** Every predicate registered for this item, in registration order. */
    public static synchronized Map<class_2960, class_6395> forItem(class_1792 item) {
        return Collections.unmodifiableMap(new LinkedHashMap<>(ITEM_SPECIFIC.getOrDefault(item, Map.of())));
    }
}
