package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ParticleEffect (particle.ParticleEffect): a particle to show, with its type. */
public interface class_2394 {
    /** getType() */
    class_2396<?> method_10295();
}
