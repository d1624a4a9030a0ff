/*
 * Holds a ray's block hit or miss with its side and position; unlike the game's, it has no
 * inside-block flag.
 */
package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BlockHitResult (util.hit.BlockHitResult): a ray that met a block's side, or a miss. */
public class class_3965 extends class_239 {
    private final class_2350 side;
    private final class_2338 blockPos;
    private final boolean missed;

    public class_3965(class_243 pos, class_2350 side, class_2338 blockPos) {
        this(false, pos, side, blockPos);
    }

    private class_3965(boolean missed, class_243 pos, class_2350 side, class_2338 blockPos) {
        super(pos);
        this.missed = missed;
        this.side = side;
        this.blockPos = blockPos;
    }

    /** createMissed(pos, side, blockPos) */
    public static class_3965 method_17778(class_243 pos, class_2350 side, class_2338 blockPos) {
        return new class_3965(true, pos, side, blockPos);
    }

    /** getBlockPos() */
    public class_2338 method_17777() { return blockPos; }

    /** getSide() */
    public class_2350 method_17780() { return side; }

    public class_239.class_240 method_17783() { return missed ? class_239.class_240.field_1333 : class_239.class_240.field_1332; }

    @Override
    public String toString() { return "BlockHitResult[" + method_17783() + " " + blockPos + " " + side + " at " + field_1329 + "]"; }
}
