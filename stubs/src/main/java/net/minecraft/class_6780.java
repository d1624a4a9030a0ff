package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BiomeSupplier (world.biome.source.BiomeSupplier): the biome at biome coordinates. */
@FunctionalInterface
public interface class_6780 {
    /** getBiome(x, y, z, noise), in biome coordinates (block >> 2) */
    class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 noise);
}
