package net.minecraft;

import com.mojang.serialization.MapCodec;

/**
 * Stand-in for Minecraft 1.21.1's StairsBlock (block.StairsBlock): a stair facing a side, in the top or bottom half,
 * whose shape (straight, inner or outer corner) follows the stairs in front of and behind it.
 */
public class class_2510 extends class_2248 {
    /** FACING */
    public static final class_2753 field_11571 = class_2741.field_12481;
    /** HALF */
    public static final class_2754<class_2760> field_11572 = class_2741.BLOCK_HALF;
    public static final class_2754<class_2741.StairShape> SHAPE = class_2741.STAIR_SHAPE;

    private final class_2680 baseBlockState;

    public class_2510(class_2680 baseBlockState, class_4970.class_2251 settings) {
        super(settings);
        this.baseBlockState = baseBlockState;
        method_9590(method_9564().method_11657(field_11571, class_2350.field_11043).method_11657(field_11572, class_2760.field_12617)
                .method_11657(SHAPE, class_2741.StairShape.STRAIGHT).method_11657(class_2741.field_12508, false));
    }

    @Override
    protected MapCodec<? extends class_2510> method_53969() {
        return method_54094(s -> new class_2510(baseBlockState, s));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11571, field_11572, SHAPE, class_2741.field_12508);
    }

    /**
     * The corner value of SHAPE is ignored, so inner and outer corners get the straight
     * slab-and-step box, unlike Minecraft, whose outline follows the corner shape.
     */
    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        boolean top = state.method_11654(field_11572) == class_2760.field_12619;
        class_265 slab = top ? class_2248.method_9541(0, 8, 0, 16, 16, 16) : class_2248.method_9541(0, 0, 0, 16, 8, 16);
        double y0 = top ? 0 : 8, y1 = top ? 8 : 16;
        class_265 step = switch (state.method_11654(field_11571)) {
            case field_11035 -> class_2248.method_9541(0, y0, 8, 16, y1, 16);
            case field_11039 -> class_2248.method_9541(0, y0, 0, 8, y1, 16);
            case field_11034 -> class_2248.method_9541(8, y0, 0, 16, y1, 16);
            default -> class_2248.method_9541(0, y0, 0, 16, y1, 8);
        };
        return class_259.method_1084(slab, step);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        class_2338 pos = ctx.method_8037();
        class_2350 side = ctx.method_8038();
        boolean top = side == class_2350.field_11033
                || side != class_2350.field_11036 && ctx.method_17698().field_1351 - pos.method_10264() > 0.5;
        class_2680 s = method_9564().method_11657(field_11571, ctx.method_8042())
                .method_11657(field_11572, top ? class_2760.field_12619 : class_2760.field_12617)
                .method_11657(class_2741.field_12508, ctx.method_8045().method_8316(pos).method_15771());
        return s.method_11657(SHAPE, shapeAt(s, ctx.method_8045(), pos));
    }

    /**
     * Vertical neighbor changes leave the state as is, and no fluid tick is scheduled for a
     * waterlogged stair, unlike Minecraft, which schedules one.
     */
    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world,
                                     class_2338 pos, class_2338 neighborPos) {
        return direction.method_10166() != class_2350.class_2351.field_11052 ? state.method_11657(SHAPE, shapeAt(state, world, pos)) : state;
    }

    /** The shape a stair takes from the stairs behind and in front of it. */
    private static class_2741.StairShape shapeAt(class_2680 state, class_1922 world, class_2338 pos) {
        class_2350 facing = state.method_11654(field_11571);
        class_2680 behind = world.method_8320(pos.method_10093(facing));
        if (isStairs(behind) && state.method_11654(field_11572) == behind.method_11654(field_11572)) {
            class_2350 d = behind.method_11654(field_11571);
            if (d.method_10166() != facing.method_10166() && differs(state, world, pos, d.method_10153()))
                return d == facing.method_10160() ? class_2741.StairShape.OUTER_LEFT : class_2741.StairShape.OUTER_RIGHT;
        }
        class_2680 front = world.method_8320(pos.method_10093(facing.method_10153()));
        if (isStairs(front) && state.method_11654(field_11572) == front.method_11654(field_11572)) {
            class_2350 d = front.method_11654(field_11571);
            if (d.method_10166() != facing.method_10166() && differs(state, world, pos, d))
                return d == facing.method_10160() ? class_2741.StairShape.INNER_LEFT : class_2741.StairShape.INNER_RIGHT;
        }
        return class_2741.StairShape.STRAIGHT;
    }

    private static boolean differs(class_2680 state, class_1922 world, class_2338 pos, class_2350 dir) {
        class_2680 n = world.method_8320(pos.method_10093(dir));
        return !isStairs(n) || n.method_11654(field_11571) != state.method_11654(field_11571)
                || n.method_11654(field_11572) != state.method_11654(field_11572);
    }

    /** isStairs */
    private static boolean isStairs(class_2680 state) { return state.method_26204() instanceof class_2510; }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(field_11571, rotation.method_10503(state.method_11654(field_11571)));
    }
}
