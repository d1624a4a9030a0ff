package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft 1.21.1's Registries (registry.Registries): the static registries. */
public class class_7923 {
    /**
     * A plain map of registries by key, where vanilla's root is itself a registry of registries.
     */
    static final Map<class_5321<?>, class_2378<?>> ROOT = new LinkedHashMap<>();

    public static final class_2378<class_3031<?>> field_41144 = create("worldgen/feature", null);
    public static final class_2378<class_3773> field_41146 = create("worldgen/structure_piece", null);
    public static final class_2378<class_7151<?>> field_41147 = create("worldgen/structure_type", null);
    public static final class_2378<class_3414> field_41172 = create("sound_event", null);
    public static final class_7922<class_2248> field_41175 = create("block", "air");
    public static final class_7922<class_1299<?>> field_41177 = create("entity_type", "pig");
    public static final class_7922<class_1792> field_41178 = create("item", "air");
    public static final class_2378<class_2591<?>> field_41181 = create("block_entity_type", null);
    public static final class_2378<class_1761> field_44687 = create("item_group", null);
    public static final class_2378<class_9331<?>> field_49658 = create("data_component_type", null);

    private static <T> class_2370<T> create(String name, String defaultId) {
        class_5321<class_2378<T>> key = class_5321.method_29180(class_2960.method_60656(name));
        class_2370<T> r = new class_2370<>(key, defaultId == null ? null : class_2960.method_60656(defaultId));
        ROOT.put(key, r);
        return r;
    }
}
