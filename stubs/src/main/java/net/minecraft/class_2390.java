package net.minecraft;

import org.joml.Vector3f;

/** Stand-in for Minecraft 1.21.1's DustParticleEffect (particle.DustParticleEffect): a coloured dust particle. */
public class class_2390 implements class_2394 {
    private final Vector3f color;
    private final float scale;

    public class_2390(Vector3f color, float scale) {
        this.color = new Vector3f(color);
        this.scale = Math.max(0.01f, Math.min(4.0f, scale));
    }

    @Override
    public String toString() { return "dust[" + color.x + "," + color.y + "," + color.z + " x" + scale + "]"; }
}
