package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ParticleEffect (particle.ParticleEffect): a particle to show. */
public interface class_2394 {
}
