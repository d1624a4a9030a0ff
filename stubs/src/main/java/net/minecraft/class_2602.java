package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ClientPlayPacketListener (network.listener.ClientPlayPacketListener). */
public interface class_2602 {
}
