package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft 1.21.1's LightningRodBlock (block.LightningRodBlock): a copper rod facing a side. */
public class class_5554 extends class_2318 {
    public static final MapCodec<class_5554> CODEC = method_54094(class_5554::new);

    public class_5554(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_10927, class_2350.field_11036).method_11657(class_2741.field_12508, false)
                .method_11657(class_2741.POWERED, false));
    }

    @Override
    protected MapCodec<? extends class_5554> method_53969() { return CODEC; }

    /**
     * POWERED is kept as a property, but this class neither sets it nor gives redstone power,
     * whereas Minecraft's LightningRodBlock powers redstone for a time after a strike.
     */
    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_10927, class_2741.POWERED, class_2741.field_12508);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return switch (state.method_11654(field_10927).method_10166()) {
            case field_11048 -> class_2248.method_9541(0, 6, 6, 16, 10, 10);
            case field_11051 -> class_2248.method_9541(6, 6, 0, 10, 10, 16);
            case field_11052 -> class_2248.method_9541(6, 0, 6, 10, 16, 10);
        };
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        class_2680 against = ctx.method_8045().method_8320(ctx.method_8037().method_10093(ctx.method_8038().method_10153()));
        class_2350 facing = against.method_27852(this) && against.method_11654(field_10927) == ctx.method_8038()
                ? ctx.method_8038().method_10153() : ctx.method_8038();
        return method_9564().method_11657(field_10927, facing)
                .method_11657(class_2741.field_12508, ctx.method_8045().method_8316(ctx.method_8037()).method_15771());
    }
}
