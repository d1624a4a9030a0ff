package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ParticleType (particle.ParticleType): a kind of particle; ParticleTypes gives each
 * vanilla kind its id.
 */
public abstract class class_2396<T extends class_2394> {
    class_2960 id;

    protected class_2396() {}

    /** The id ParticleTypes registered this type under (null for a type made elsewhere). */
    public class_2960 id() { return id; }

    @Override
    public String toString() { return "ParticleType[" + id + "]"; }
}
