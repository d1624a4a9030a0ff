package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft 1.21.1's FlowerbedBlock (block.FlowerbedBlock): one to four flowers lying flat, facing a side. */
public class class_8169 extends class_2248 {
    /**
     * Extends a plain block, not a plant block as vanilla does, so nothing checks the floor below,
     * bone meal adds no flowers and there is no mirroring.
     */
    public static final MapCodec<class_8169> CODEC = method_54094(class_8169::new);
    public static final class_2753 FACING = class_2741.field_12481;
    /** FLOWER_AMOUNT */
    public static final class_2758 field_42765 = class_2741.FLOWER_AMOUNT;
    private static final class_265 SHAPE = class_2248.method_9541(0, 0, 0, 16, 3, 16);

    public class_8169(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(FACING, class_2350.field_11043).method_11657(field_42765, 1));
    }

    @Override
    protected MapCodec<? extends class_8169> method_53969() { return CODEC; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(FACING, field_42765); }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return SHAPE; }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        class_2680 there = ctx.method_8045().method_8320(ctx.method_8037());
        if (there.method_27852(this)) return there.method_11657(field_42765, Math.min(4, there.method_11654(field_42765) + 1));
        return method_9564().method_11657(FACING, ctx.method_8042().method_10153());
    }
}
