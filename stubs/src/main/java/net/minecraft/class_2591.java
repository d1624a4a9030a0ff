package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's BlockEntityType (block.entity.BlockEntityType): a kind of block entity, known by its
 * id in Registries.BLOCK_ENTITY_TYPE, where the vanilla types the host's blocks use are registered. The host makes
 * block entities through their blocks (BlockEntityProvider.createBlockEntity), so a type keeps no factory or blocks.
 */
public class class_2591<T extends class_2586> {
    /** CHEST */
    public static final class_2591<class_2595> field_11914 = register("chest", class_2592.method_20528(class_2595::new, class_2246.field_10034));
    /** SIGN */
    public static final class_2591<class_2625> field_11911 = register("sign", class_2592.method_20528(class_2625::new, class_2246.field_10187));

    private static <T extends class_2586> class_2591<T> register(String id, class_2592<T> builder) {
        return class_2378.method_10230(class_7923.field_41181, class_2960.method_60656(id), builder.method_11034(null));
    }

    /** getId */
    public static class_2960 method_11033(class_2591<?> type) {
        return class_7923.field_41181.method_29113(type).map(k -> k.method_29177()).orElse(null);
    }

    /** Stand-in for Minecraft 1.21.1's BlockEntityType$Builder (block.entity.BlockEntityType$Builder). */
    public static final class class_2592<T extends class_2586> {
        private class_2592() {}

        /** create(factory, blocks) */
        public static <T extends class_2586> class_2592<T> method_20528(class_5559<? extends T> factory, class_2248... blocks) {
            return new class_2592<>();
        }

        /** build(dataFixerType): the type; the data-fixer type is not used */
        public class_2591<T> method_11034(Object type) { return new class_2591<>(); }
    }

    /** Stand-in for Minecraft 1.21.1's BlockEntityType$BlockEntityFactory (block.entity.BlockEntityType$BlockEntityFactory). */
    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }
}
