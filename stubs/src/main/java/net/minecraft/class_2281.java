package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft 1.21.1's ChestBlock (block.ChestBlock): a single chest facing a side, with a chest block entity. */
public class class_2281 extends class_2237 {
    public static final MapCodec<class_2281> CODEC = method_54094(class_2281::new);
    /** FACING */
    public static final class_2753 field_10768 = class_2741.field_12481;
    public static final class_2754<class_2741.ChestType> CHEST_TYPE = class_2741.CHEST_TYPE;
    private static final class_265 SHAPE = class_2248.method_9541(1, 0, 1, 15, 14, 15);

    public class_2281(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_10768, class_2350.field_11043).method_11657(CHEST_TYPE, class_2741.ChestType.SINGLE)
                .method_11657(class_2741.field_12508, false));
    }

    @Override
    protected MapCodec<? extends class_2281> method_53969() { return CODEC; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_10768, CHEST_TYPE, class_2741.field_12508);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return SHAPE; }

    @Override
    protected class_2464 method_9604(class_2680 state) { return class_2464.field_11456; }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) { return new class_2595(pos, state); }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(field_10768, rotation.method_10503(state.method_11654(field_10768)));
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // The chest type is left at the default SINGLE here, whereas Minecraft joins a newly
        // placed chest to an adjacent single chest facing the same way unless the player sneaks.
        return method_9564().method_11657(field_10768, ctx.method_8042().method_10153())
                .method_11657(class_2741.field_12508, ctx.method_8045().method_8316(ctx.method_8037()).method_15771());
    }

    /** The chest's contents are dropped when it is replaced by another block. */
    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (newState.method_27852(this)) return;
        if (world.method_8321(pos) instanceof class_2595 chest) {
            for (int i = 0; i < chest.method_5439(); i++) class_2248.method_9577(world, pos, chest.method_5441(i));
        }
    }
}
