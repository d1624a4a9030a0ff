package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.21.1's DynamicRegistryManager (registry.DynamicRegistryManager): the server's registries,
 * the data-driven ones it holds plus the static ones of Registries.
 */
public interface class_5455 extends class_7225.class_7874 {
    /** get(registryRef) */
    <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> registryRef);

    @SuppressWarnings("unchecked")
    default <T> class_7225.class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> registryRef) {
        return class_7225.class_7226.of((class_2378<T>) (class_2378<?>) method_30530(registryRef));
    }

    /** The host's registry manager: dynamic registries by key, else the static registry of that key. */
    final class Impl implements class_5455 {
        private final Map<class_5321<?>, class_2378<?>> dynamic = new HashMap<>();

        public <T> class_2370<T> add(class_5321<? extends class_2378<T>> key) {
            class_2370<T> r = new class_2370<>(key, null);
            dynamic.put(key, r);
            return r;
        }

        @SuppressWarnings("unchecked")
        public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
            class_2378<?> r = dynamic.get(key);
            if (r == null) r = class_7923.ROOT.get(key);
            if (r == null) throw new IllegalStateException("Missing registry: " + key);
            return (class_2378<E>) r;
        }
    }
}
