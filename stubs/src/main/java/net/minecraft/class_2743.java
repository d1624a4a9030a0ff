package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's EntityVelocityUpdateS2CPacket: an entity's velocity, sent to its client. In the
 * stand-in's single process the client player mirrors the server player, so the client reads nothing from it.
 */
public class class_2743 implements class_2596<class_2602> {
    public class_2743(class_1297 entity) {}
}
