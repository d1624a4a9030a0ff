package net.minecraft;

/** Stand-in for Minecraft 1.21.1's EntityVelocityUpdateS2CPacket: an entity's id and velocity, sent to its client. */
public class class_2743 implements class_2596<class_2602> {
    private final int id;
    private final class_243 velocity;

    public class_2743(class_1297 entity) {
        this.id = entity.method_5628();
        this.velocity = entity.method_18798();
    }

    public int method_11818() { return id; }
    public class_243 velocity() { return velocity; }
}
