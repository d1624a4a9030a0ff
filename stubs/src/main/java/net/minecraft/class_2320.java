package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft 1.21.1's TallPlantBlock (block.TallPlantBlock): a plant two blocks tall, lower and upper half. */
public class class_2320 extends class_2248 {
    public static final MapCodec<class_2320> CODEC = method_54094(class_2320::new);
    /** HALF */
    public static final class_2754<class_2756> field_10929 = class_2741.DOUBLE_BLOCK_HALF;
    private static final class_265 SHAPE = class_2248.method_9541(2, 0, 2, 14, 16, 14);

    public class_2320(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_10929, class_2756.field_12607));
    }

    @Override
    protected MapCodec<? extends class_2320> method_53969() { return CODEC; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_10929); }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return SHAPE; }

    /** The other half missing breaks this half. */
    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world,
                                     class_2338 pos, class_2338 neighborPos) {
        class_2756 half = state.method_11654(field_10929);
        boolean toOther = half == class_2756.field_12607 ? direction == class_2350.field_11036 : direction == class_2350.field_11033;
        // Only a missing other half breaks a half here; Minecraft also turns the lower half to air
        // when the block below can no longer hold it.
        if (toOther && !(neighborState.method_27852(this) && neighborState.method_11654(field_10929) != half))
            return class_2246.field_10124.method_9564();
        return state;
    }
}
