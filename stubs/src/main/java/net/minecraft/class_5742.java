package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BiomeCoords (world.biome.source.BiomeCoords): biomes are stored per 4x4x4 blocks. */
public final class class_5742 {
    private class_5742() {
    }

    /** fromBlock(blockCoord) */
    public static int method_33100(int blockCoord) { return blockCoord >> 2; }
}
