package net.minecraft;

/** Stand-in for Minecraft 1.21.1's CustomPayload (network.packet.CustomPayload): a mod's packet with its id. */
public interface class_8710 {
    class_8710.class_9154<? extends class_8710> method_56479();

    /** Stand-in for Minecraft 1.21.1's CustomPayload$Id (network.packet.CustomPayload$Id). */
    record class_9154<T extends class_8710>(class_2960 comp_2242) {
    }
}
