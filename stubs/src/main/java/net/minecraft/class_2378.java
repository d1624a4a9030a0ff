package net.minecraft;

import java.util.Optional;

/** Stand-in for Minecraft 1.21.1's Registry (registry.Registry): ids to entries, in insertion order. */
public interface class_2378<T> extends Iterable<T> {
    /** register(registry, id, entry): stores and returns the entry; a duplicate id is refused */
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        ((class_2370<V>) registry).add(class_5321.method_29179(registry.method_30517(), id), entry);
        return entry;
    }

    static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T entry) {
        ((class_2370<V>) registry).add(key, entry);
        return entry;
    }

    class_2960 method_10221(T entry);
    T method_10223(class_2960 id);
    Optional<T> method_17966(class_2960 id);
    class_5321<? extends class_2378<T>> method_30517();
    Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key);
    /** get(key) */
    T method_29107(class_5321<T> key);
    /** getKey(entry) */
    Optional<class_5321<T>> method_29113(T entry);
    java.util.Set<class_2960> method_10235();
    java.util.stream.Stream<T> method_10220();
}
