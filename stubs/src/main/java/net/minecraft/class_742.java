/*
 * Every player gets Steve's skin, unlike Minecraft.
 */
package net.minecraft;

/** Stand-in for Minecraft 1.21.1's AbstractClientPlayerEntity (client.network.AbstractClientPlayerEntity). */
public abstract class class_742 extends class_1657 {
    protected class_742(class_638 world, String name, class_1796 cooldowns) {
        super(world, name, cooldowns);
    }

    public class_8685 method_52814() { return new class_8685(class_2960.method_60656("textures/entity/player/wide/steve.png"), class_8685.class_7920.field_41123); }
}
