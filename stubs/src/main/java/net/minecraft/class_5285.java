package net.minecraft;

/** Stand-in for Minecraft 1.21.1's GeneratorOptions (world.gen.GeneratorOptions): the world seed and whether structures generate. */
public class class_5285 {
    private final long seed;
    private final boolean generateStructures;

    public class_5285(long seed, boolean generateStructures) {
        this.seed = seed;
        this.generateStructures = generateStructures;
    }

    public long getSeed() { return seed; }

    /** shouldGenerateStructures() */
    public boolean method_28029() { return generateStructures; }
}
