package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ServerChunkManager (server.world.ServerChunkManager): the world's chunk generator. */
public class class_3215 {
    private final class_2794 generator;

    public class_3215(class_2794 generator) { this.generator = generator; }

    public class_2794 method_12129() { return generator; }
}
