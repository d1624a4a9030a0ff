package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft 1.21.1's AnvilBlock (block.AnvilBlock): an anvil turned to a side. */
public class class_2199 extends class_2248 {
    public static final MapCodec<class_2199> CODEC = method_54094(class_2199::new);
    /** FACING */
    public static final class_2753 field_9883 = class_2741.field_12481;
    /**
     * This shape has only the base and the top. Minecraft's anvil shape also has a step and a stem
     * between them.
     */
    private static final class_265 X = class_259.method_1084(class_2248.method_9541(2, 0, 2, 14, 4, 14),
            class_2248.method_9541(0, 10, 3, 16, 16, 13));
    private static final class_265 Z = class_259.method_1084(class_2248.method_9541(2, 0, 2, 14, 4, 14),
            class_2248.method_9541(3, 10, 0, 13, 16, 16));

    /**
     * The plain block under this anvil never falls, while Minecraft's AnvilBlock is a falling
     * block.
     */
    public class_2199(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_9883, class_2350.field_11043));
    }

    @Override
    protected MapCodec<? extends class_2199> method_53969() { return CODEC; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_9883); }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return state.method_11654(field_9883).method_10166() == class_2350.class_2351.field_11048 ? X : Z;
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(field_9883, rotation.method_10503(state.method_11654(field_9883)));
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        return method_9564().method_11657(field_9883, ctx.method_8042().method_10170());
    }
}
