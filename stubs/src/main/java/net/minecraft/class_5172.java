package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft 1.21.1's ChainBlock (block.ChainBlock): a thin pillar that can hold water. */
public class class_5172 extends class_2465 {
    public static final MapCodec<class_5172> CODEC = method_54094(class_5172::new);
    private static final class_265 Y = class_2248.method_9541(6.5, 0, 6.5, 9.5, 16, 9.5);
    private static final class_265 Z = class_2248.method_9541(6.5, 6.5, 0, 9.5, 9.5, 16);
    private static final class_265 X = class_2248.method_9541(0, 6.5, 6.5, 16, 9.5, 9.5);

    public class_5172(class_4970.class_2251 settings) {
        super(settings);
        // This class overrides no placement, so waterlogged is not set from the fluid where the
        // chain goes, unlike Minecraft's ChainBlock.
        method_9590(method_9564().method_11657(class_2741.field_12508, false));
    }

    @Override
    protected MapCodec<? extends class_5172> method_53969() { return CODEC; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11459, class_2741.field_12508);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return switch (state.method_11654(field_11459)) {
            case field_11048 -> X;
            case field_11051 -> Z;
            default -> Y;
        };
    }
}
