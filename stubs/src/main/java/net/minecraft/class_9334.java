package net.minecraft;

import com.mojang.serialization.Codec;

/**
 * Stand-in for Minecraft 1.21.1's DataComponentTypes (component.DataComponentTypes): the vanilla item data types
 * the mod and the host use, registered under their vanilla ids.
 */
public class class_9334 {
    public static final class_9331<class_9279> field_49628 = register("custom_data", class_9279.CODEC);
    public static final class_9331<Integer> field_49629 = register("damage", Codec.INT);
    public static final class_9331<class_9300> field_49630 = register("unbreakable", class_9300.CODEC);
    /** attribute_modifiers: set from Item.Settings; not saved here (the stand-in's attributes have no registry) */
    public static final class_9331<class_9285> field_49636 = register("attribute_modifiers", null);
    public static final class_9331<class_9280> field_49637 = register("custom_model_data", class_9280.CODEC);
    public static final class_9331<class_9291> field_49614 = register("lodestone_tracker", class_9291.CODEC);

    private static <T> class_9331<T> register(String id, Codec<T> codec) {
        return class_2378.method_10230(class_7923.field_49658, class_2960.method_60656(id),
                class_9331.<T>method_57873().method_57881(codec).method_57880());
    }
}
