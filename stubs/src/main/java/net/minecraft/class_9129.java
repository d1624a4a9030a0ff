package net.minecraft;

/** Stand-in for Minecraft 1.21.1's RegistryByteBuf (network.RegistryByteBuf): a packet buffer; no codec here reads registries from it. */
public class class_9129 extends class_2540 {
}
