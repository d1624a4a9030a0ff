/*
 * Gives a lantern its hanging and waterlogged states and their shapes.
 */
package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft 1.21.1's LanternBlock (block.LanternBlock): a lantern standing or hanging, that can hold water. */
public class class_3749 extends class_2248 {
    public static final MapCodec<class_3749> CODEC = method_54094(class_3749::new);
    /** HANGING */
    public static final class_2746 field_16545 = class_2741.HANGING;
    private static final class_265 STANDING = class_259.method_1084(class_2248.method_9541(5, 0, 5, 11, 7, 11),
            class_2248.method_9541(6, 7, 6, 10, 9, 10));
    private static final class_265 HANGING_SHAPE = class_259.method_1084(class_2248.method_9541(5, 1, 5, 11, 8, 11),
            class_2248.method_9541(6, 8, 6, 10, 10, 10));

    public class_3749(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_16545, false).method_11657(class_2741.field_12508, false));
    }

    @Override
    protected MapCodec<? extends class_3749> method_53969() { return CODEC; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_16545, class_2741.field_12508);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return state.method_11654(field_16545) ? HANGING_SHAPE : STANDING;
    }

    /**
     * Unlike the game, which checks that the lantern has support and may give null, this never
     * fails.
     */
    @Override
    public class_2680 method_9605(class_1750 ctx) {
        return method_9564().method_11657(field_16545, ctx.method_8038() == class_2350.field_11033)
                .method_11657(class_2741.field_12508, ctx.method_8045().method_8316(ctx.method_8037()).method_15771());
    }
}
