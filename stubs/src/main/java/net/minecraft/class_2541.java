package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft 1.21.1's VineBlock (block.VineBlock): vines on any of the four sides and the ceiling. */
public class class_2541 extends class_2248 {
    public static final MapCodec<class_2541> CODEC = method_54094(class_2541::new);

    public class_2541(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(class_2741.UP, false).method_11657(class_2741.NORTH, false)
                .method_11657(class_2741.EAST, false).method_11657(class_2741.SOUTH, false).method_11657(class_2741.WEST, false));
    }

    @Override
    protected MapCodec<? extends class_2541> method_53969() { return CODEC; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(class_2741.UP, class_2741.NORTH, class_2741.EAST, class_2741.SOUTH, class_2741.WEST);
    }

    /** getFacingProperty: the property of vines on a side; none for the floor */
    public static class_2746 method_10828(class_2350 direction) {
        return direction == class_2350.field_11033 ? null : class_2741.side(direction);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        class_265 s = class_259.method_1073();
        if (state.method_11654(class_2741.UP)) s = class_259.method_1084(s, class_2248.method_9541(0, 15, 0, 16, 16, 16));
        if (state.method_11654(class_2741.NORTH)) s = class_259.method_1084(s, class_2248.method_9541(0, 0, 0, 16, 16, 1));
        if (state.method_11654(class_2741.SOUTH)) s = class_259.method_1084(s, class_2248.method_9541(0, 0, 15, 16, 16, 16));
        if (state.method_11654(class_2741.WEST)) s = class_259.method_1084(s, class_2248.method_9541(0, 0, 0, 1, 16, 16));
        if (state.method_11654(class_2741.EAST)) s = class_259.method_1084(s, class_2248.method_9541(15, 0, 0, 16, 16, 16));
        return s.method_1110() ? class_259.method_1077() : s;
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        class_2680 s = state;
        for (class_2350 d : new class_2350[]{class_2350.field_11043, class_2350.field_11034, class_2350.field_11035, class_2350.field_11039})
            s = s.method_11657(class_2741.side(rotation.method_10503(d)), state.method_11654(class_2741.side(d)));
        return s;
    }

    /**
     * Only the face opposite the clicked side is tried, with no check that it can hold vines, and
     * clicking a block's top gives null even on existing vines; Minecraft tries each placement
     * direction with that check.
     */
    @Override
    public class_2680 method_9605(class_1750 ctx) {
        class_2680 there = ctx.method_8045().method_8320(ctx.method_8037());
        class_2680 base = there.method_27852(this) ? there : method_9564();
        class_2746 p = method_10828(ctx.method_8038().method_10153());
        return p == null ? null : base.method_11657(p, true);
    }
}
