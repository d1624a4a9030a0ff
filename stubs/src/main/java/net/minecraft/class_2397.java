package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft 1.21.1's LeavesBlock (block.LeavesBlock): leaves with their distance to a log and a persistent flag. */
public class class_2397 extends class_2248 {
    public static final MapCodec<class_2397> CODEC = method_54094(class_2397::new);
    public static final class_2758 DISTANCE = class_2741.DISTANCE_1_7;
    /** PERSISTENT */
    public static final class_2746 field_11200 = class_2741.PERSISTENT;

    public class_2397(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(DISTANCE, 7).method_11657(field_11200, false).method_11657(class_2741.field_12508, false));
    }

    @Override
    protected MapCodec<? extends class_2397> method_53969() { return CODEC; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(DISTANCE, field_11200, class_2741.field_12508);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // Distance stays at 7 here; Minecraft's placement also works the distance out from nearby
        // logs.
        return method_9564().method_11657(field_11200, true)
                .method_11657(class_2741.field_12508, ctx.method_8045().method_8316(ctx.method_8037()).method_15771());
    }
}
