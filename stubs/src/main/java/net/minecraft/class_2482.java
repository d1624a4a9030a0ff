package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft 1.21.1's SlabBlock (block.SlabBlock): half a block, top or bottom, or both. */
public class class_2482 extends class_2248 {
    public static final MapCodec<class_2482> CODEC = method_54094(class_2482::new);
    /** TYPE */
    public static final class_2754<class_2771> field_11501 = class_2741.SLAB_TYPE;
    private static final class_265 BOTTOM = class_2248.method_9541(0, 0, 0, 16, 8, 16);
    private static final class_265 TOP = class_2248.method_9541(0, 8, 0, 16, 16, 16);

    public class_2482(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11501, class_2771.field_12681).method_11657(class_2741.field_12508, false));
    }

    @Override
    protected MapCodec<? extends class_2482> method_53969() { return CODEC; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11501, class_2741.field_12508);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return switch (state.method_11654(field_11501)) {
            case field_12679 -> TOP;
            case field_12681 -> BOTTOM;
            case field_12682 -> class_259.method_1077();
        };
    }

    @Override
    protected class_3610 method_9545(class_2680 state) {
        // This stub reads only TYPE and never WATERLOGGED: a single slab gets the parent's fluid
        // and a double slab the empty fluid. Minecraft instead gives still water to a waterlogged
        // slab and the parent's fluid to any other.
        return state.method_11654(field_11501) != class_2771.field_12682 ? super.method_9545(state) : class_3610.empty();
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        class_2338 pos = ctx.method_8037();
        class_2680 there = ctx.method_8045().method_8320(pos);
        if (there.method_27852(this)) return there.method_11657(field_11501, class_2771.field_12682).method_11657(class_2741.field_12508, false);
        boolean wet = ctx.method_8045().method_8316(pos).method_15771();
        class_2680 s = method_9564().method_11657(field_11501, class_2771.field_12681).method_11657(class_2741.field_12508, wet);
        class_2350 side = ctx.method_8038();
        boolean top = side == class_2350.field_11033
                || side != class_2350.field_11036 && ctx.method_17698().field_1351 - pos.method_10264() > 0.5;
        return top ? s.method_11657(field_11501, class_2771.field_12679) : s;
    }
}
