package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft 1.21.1's BlockEntityRendererFactories (client.render.block.entity.BlockEntityRendererFactories): the renderer factory registered per block entity type. */
public final class class_5616 {
    private static final Map<class_2591<?>, class_5614<?>> FACTORIES = new LinkedHashMap<>();

    private class_5616() {}

    /** register(type, factory) */
    public static synchronized <T extends class_2586> void method_32144(class_2591<? extends T> type, class_5614<T> factory) {
        if (FACTORIES.containsKey(type)) throw new IllegalArgumentException("Duplicate block entity renderer for " + type);
        FACTORIES.put(type, factory);
    }

    /** A new renderer for this type, or null if none is registered. */
    @SuppressWarnings("unchecked")
    public static synchronized <T extends class_2586> class_827<T> create(class_2591<T> type, class_5614.class_5615 ctx) {
        class_5614<T> factory = (class_5614<T>) FACTORIES.get(type);
        return factory == null ? null : factory.create(ctx);
    }
}
