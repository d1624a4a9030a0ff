package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ValueFirstEncoder (network.codec.ValueFirstEncoder). */
@FunctionalInterface
public interface class_9143<O, T> {
    void encode(T value, O buf);
}
