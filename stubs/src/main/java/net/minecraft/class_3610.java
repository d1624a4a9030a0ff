package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's FluidState (fluid.FluidState): the fluid in a block space - none, or water with a
 * level (8 for a source). Water blocks and waterlogged blocks hold water.
 */
public final class class_3610 {
    private static final class_3610 EMPTY = new class_3610(false, 0, false);
    private static final class_3610[] WATER = new class_3610[9];
    private static final class_3610[] FALLING_WATER = new class_3610[9];

    static {
        for (int i = 1; i <= 8; i++) {
            WATER[i] = new class_3610(true, i, false);
            FALLING_WATER[i] = new class_3610(true, i, true);
        }
    }

    private final boolean water;
    private final int level;
    private final boolean falling;

    private class_3610(boolean water, int level, boolean falling) {
        this.water = water;
        this.level = level;
        this.falling = falling;
    }

    /** The empty fluid state. */
    public static class_3610 empty() { return EMPTY; }

    /** Still water, a source. */
    public static class_3610 stillWater() { return WATER[8]; }

    /** Flowing water of a level from 1 to 8. */
    public static class_3610 flowingWater(int level, boolean falling) {
        return (falling ? FALLING_WATER : WATER)[Math.max(1, Math.min(8, level))];
    }

    /** isEmpty */
    public boolean method_15769() { return !water; }

    /** isStill: a source */
    public boolean method_15771() { return water && level == 8 && !falling; }

    /** getBlockState: the block this fluid makes on its own */
    public class_2680 method_15759() {
        if (!water) return class_2246.field_10124.method_9564();
        int blockLevel = falling ? 8 + (8 - level) : 8 - level;
        return class_2246.field_10382.method_9564().method_11657(class_2741.LEVEL_15, Math.min(15, blockLevel));
    }

    @Override
    public String toString() { return water ? "water[level=" + level + (falling ? ",falling" : "") + "]" : "empty"; }
}
