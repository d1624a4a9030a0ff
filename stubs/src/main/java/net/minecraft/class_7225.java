package net.minecraft;

/** Stand-in for Minecraft 1.21.1's RegistryWrapper (registry.RegistryWrapper): read access to a registry. */
public interface class_7225<T> extends class_7871<T> {
    /** Stand-in for Minecraft 1.21.1's RegistryWrapper$WrapperLookup (registry.RegistryWrapper$WrapperLookup). */
    interface class_7874 {
        /** getWrapperOrThrow(registryRef) */
        <T> class_7225.class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> registryRef);

        /** getOps(delegate) */
        default <V> class_6903<V> method_57093(com.mojang.serialization.DynamicOps<V> delegate) { return new class_6903<>(delegate, this); }
    }

    /** Stand-in for Minecraft 1.21.1's RegistryWrapper$Impl (registry.RegistryWrapper$Impl): a wrapper over one registry. */
    interface class_7226<T> extends class_7225<T> {
        static <T> class_7226<T> of(class_2378<T> registry) {
            return key -> registry.method_40264(key).map(r -> r);
        }
    }
}
