package net.minecraft;

import java.util.Optional;

/** Stand-in for Minecraft 1.21.1's RegistryEntryLookup (registry.RegistryEntryLookup): entries by key. */
public interface class_7871<T> {
    /** getOptional(key) */
    Optional<? extends class_6880<T>> method_46746(class_5321<T> key);
}
