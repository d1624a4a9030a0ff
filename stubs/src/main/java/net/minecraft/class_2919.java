package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ChunkRandom (util.math.random.ChunkRandom): a 48-bit linear congruential random
 * that world generation reseeds per region, chunk and feature, so every chunk's choices depend only on the world
 * seed and its coordinates.
 */
public class class_2919 implements class_5819 {
    private static final long MULTIPLIER = 0x5DEECE66DL, ADDEND = 0xBL, MASK = (1L << 48) - 1;
    private long seed;
    private double nextGaussian;
    private boolean haveGaussian;

    public class_2919(long seed) {
        setSeed(seed);
    }

    public void setSeed(long seed) {
        this.seed = (seed ^ MULTIPLIER) & MASK;
        this.haveGaussian = false;
    }

    /** Seed for a structure's placement region (random_spread). */
    public void setRegionSeed(long worldSeed, int regionX, int regionZ, int salt) {
        setSeed(mix(worldSeed + salt, regionX, regionZ));
    }

    /** Seed for the structure start test of one chunk. */
    public void setCarverSeed(long worldSeed, int chunkX, int chunkZ) {
        setSeed(mix(worldSeed, chunkX, chunkZ));
    }

    /** Seed for decorating the chunk whose first block is (blockX, blockZ); returns it for setDecoratorSeed. */
    public long setPopulationSeed(long worldSeed, int blockX, int blockZ) {
        long s = mix(~worldSeed, blockX, blockZ);
        setSeed(s);
        return s;
    }

    /** Seed for the index-th feature of a generation step, from a population seed. */
    public void setDecoratorSeed(long populationSeed, int index, int step) {
        setSeed(populationSeed + index + 10000L * step);
    }

    private static long mix(long seed, int a, int b) {
        long z = seed ^ (a * 0x9E3779B97F4A7C15L) ^ (b * 0xC2B2AE3D27D4EB4FL);
        z = (z ^ (z >>> 31)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 29)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 32);
    }

    private int next(int bits) {
        seed = (seed * MULTIPLIER + ADDEND) & MASK;
        return (int) (seed >>> (48 - bits));
    }

    @Override
    public int method_43048(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        if ((bound & -bound) == bound) return (int) ((long) bound * next(31) >> 31);
        int bits, value;
        do {
            bits = next(31);
            value = bits % bound;
        } while (bits - value + (bound - 1) < 0);
        return value;
    }

    @Override
    public long method_43055() { return ((long) next(32) << 32) + next(32); }

    @Override
    public boolean method_43056() { return next(1) != 0; }

    @Override
    public float method_43057() { return next(24) / (float) (1 << 24); }

    @Override
    public double method_43058() { return (((long) next(26) << 27) + next(27)) * 0x1.0p-53; }

    @Override
    public double method_43059() {
        if (haveGaussian) {
            haveGaussian = false;
            return nextGaussian;
        }
        double v1, v2, s;
        do {
            v1 = 2 * method_43058() - 1;
            v2 = 2 * method_43058() - 1;
            s = v1 * v1 + v2 * v2;
        } while (s >= 1 || s == 0);
        double m = Math.sqrt(-2 * Math.log(s) / s);
        nextGaussian = v2 * m;
        haveGaussian = true;
        return v1 * m;
    }
}
