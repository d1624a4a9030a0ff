package net.minecraft;

/** Stand-in for Minecraft 1.21.1's DefaultedRegistry (registry.DefaultedRegistry): a registry whose misses give a default entry. */
public interface class_7922<T> extends class_2378<T> {
}
