package net.minecraft;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Minecraft 1.21.1's BiomeSource (world.biome.source.BiomeSource): where each biome lies. The stand-in
 * lays its biomes out as a checkerboard of squares of 2^scale biome cells (one biome when given one), the same at
 * every height.
 */
public class class_1966 implements class_6780 {
    private final List<class_6880<class_1959>> biomes;
    private final int scale;

    public class_1966(List<? extends class_6880<class_1959>> biomes, int scale) {
        if (biomes.isEmpty()) throw new IllegalArgumentException("A biome source needs at least one biome");
        this.biomes = List.copyOf(biomes);
        this.scale = scale;
    }

    /** A source of a single biome everywhere. */
    public static class_1966 fixed(class_6880<class_1959> biome) {
        return new class_1966(List.of(biome), 0);
    }

    @Override
    public class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 noise) {
        return biomes.get(Math.floorMod((x >> scale) + (z >> scale), biomes.size()));
    }

    /** getBiomes(): every biome this source can give. */
    public Set<class_6880<class_1959>> getBiomes() {
        return new LinkedHashSet<>(biomes);
    }
}
