package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft 1.21.1's TrapdoorBlock (block.TrapdoorBlock): a hatch on the top or bottom of its space, open or shut. */
public class class_2533 extends class_2383 {
    /** OPEN */
    public static final class_2746 field_11631 = class_2741.field_12537;
    /** HALF */
    public static final class_2754<class_2760> field_11625 = class_2741.BLOCK_HALF;

    private final boolean openableByHand;

    public class_2533(boolean openableByHand, class_4970.class_2251 settings) {
        super(settings);
        this.openableByHand = openableByHand;
        method_9590(method_9564().method_11657(field_11177, class_2350.field_11043).method_11657(field_11631, false)
                .method_11657(field_11625, class_2760.field_12617).method_11657(class_2741.POWERED, false)
                .method_11657(class_2741.field_12508, false));
    }

    @Override
    protected MapCodec<? extends class_2533> method_53969() { return method_54094(s -> new class_2533(openableByHand, s)); }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11177, field_11631, field_11625, class_2741.POWERED, class_2741.field_12508);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        if (!state.method_11654(field_11631))
            return state.method_11654(field_11625) == class_2760.field_12619
                    ? class_2248.method_9541(0, 13, 0, 16, 16, 16) : class_2248.method_9541(0, 0, 0, 16, 3, 16);
        return switch (state.method_11654(field_11177)) {
            case field_11035 -> class_2248.method_9541(0, 0, 0, 16, 16, 3);
            case field_11039 -> class_2248.method_9541(13, 0, 0, 16, 16, 16);
            case field_11034 -> class_2248.method_9541(0, 0, 0, 3, 16, 16);
            default -> class_2248.method_9541(0, 0, 13, 16, 16, 16);
        };
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (!openableByHand) return class_1269.field_5811;
        // Only the open state flips here; Minecraft also plays the toggle sound and emits a game
        // event.
        world.method_8652(pos, state.method_28493(field_11631), 2);
        return class_1269.method_29236(world.field_9236);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        class_2338 pos = ctx.method_8037();
        class_2350 side = ctx.method_8038();
        class_2680 s = method_9564().method_11657(class_2741.field_12508, ctx.method_8045().method_8316(pos).method_15771());
        if (side.method_10166() == class_2350.class_2351.field_11052)
            return s.method_11657(field_11177, ctx.method_8042().method_10153())
                    .method_11657(field_11625, side == class_2350.field_11036 ? class_2760.field_12617 : class_2760.field_12619);
        boolean top = ctx.method_17698().field_1351 - pos.method_10264() > 0.5;
        return s.method_11657(field_11177, side).method_11657(field_11625, top ? class_2760.field_12619 : class_2760.field_12617);
    }
}
