package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft 1.21.1's PillarBlock (block.PillarBlock): a log-like block along one axis. */
public class class_2465 extends class_2248 {
    public static final MapCodec<class_2465> CODEC = method_54094(class_2465::new);
    /** AXIS */
    public static final class_2754<class_2350.class_2351> field_11459 = class_2741.AXIS;

    public class_2465(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11459, class_2350.class_2351.field_11052));
    }

    @Override
    protected MapCodec<? extends class_2465> method_53969() { return CODEC; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11459); }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) { return changeRotation(state, rotation); }

    /** changeRotation: a quarter turn swaps the x and z axes */
    public static class_2680 changeRotation(class_2680 state, class_2470 rotation) {
        if (rotation != class_2470.field_11463 && rotation != class_2470.field_11465) return state;
        return switch (state.method_11654(field_11459)) {
            case field_11048 -> state.method_11657(field_11459, class_2350.class_2351.field_11051);
            case field_11051 -> state.method_11657(field_11459, class_2350.class_2351.field_11048);
            default -> state;
        };
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        return method_9564().method_11657(field_11459, ctx.method_8038().method_10166());
    }
}
