package net.minecraft;

/** Stand-in for Minecraft 1.21.1's MultiNoiseUtil (world.biome.source.util.MultiNoiseUtil). */
public final class class_6544 {
    private class_6544() {
    }

    /**
     * Stand-in for Minecraft 1.21.1's MultiNoiseUtil$MultiNoiseSampler
     * (world.biome.source.util.MultiNoiseUtil$MultiNoiseSampler): the climate sampler a biome source may read; the
     * stand-in's biome sources lay biomes out without climate, so it carries only the seed it was made from.
     */
    public record class_6552(long seed) {
    }
}
