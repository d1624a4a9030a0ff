package net.minecraft;

/** Stand-in for Minecraft 1.21.1's NoiseConfig (world.gen.noise.NoiseConfig): the seeded noise of one world. */
public class class_7138 {
    private final class_6544.class_6552 sampler;

    public class_7138(long seed) {
        this.sampler = new class_6544.class_6552(seed);
    }

    /** getMultiNoiseSampler() */
    public class_6544.class_6552 method_42371() { return sampler; }
}
