package net.minecraft;

/** Stand-in for Minecraft 1.21.1's PacketEncoder (network.codec.PacketEncoder). */
@FunctionalInterface
public interface class_9142<O, T> {
    void encode(O buf, T value);
}
