package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Packet (network.packet.Packet): something a network handler sends. */
public interface class_2596<T> {
}
