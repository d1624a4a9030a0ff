package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft 1.21.1's WallSignBlock (block.WallSignBlock): a sign on a wall, facing away from it. */
public class class_2551 extends class_2237 {
    public static final MapCodec<class_2551> CODEC = method_54094(class_2551::new);
    /** FACING */
    public static final class_2753 field_11726 = class_2741.field_12481;

    public class_2551(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11726, class_2350.field_11043).method_11657(class_2741.field_12508, false));
    }

    @Override
    protected MapCodec<? extends class_2551> method_53969() { return CODEC; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11726, class_2741.field_12508);
    }

    @Override
    protected class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return switch (state.method_11654(field_11726)) {
            case field_11035 -> class_2248.method_9541(0, 4.5, 0, 16, 12.5, 2);
            case field_11039 -> class_2248.method_9541(14, 4.5, 0, 16, 12.5, 16);
            case field_11034 -> class_2248.method_9541(0, 4.5, 0, 2, 12.5, 16);
            default -> class_2248.method_9541(0, 4.5, 14, 16, 12.5, 16);
        };
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) { return new class_2625(pos, state); }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(field_11726, rotation.method_10503(state.method_11654(field_11726)));
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // Faces the clicked side without a canPlaceAt check and refuses a top or bottom click,
        // unlike Minecraft, which tries each horizontal placement direction, facing away from it,
        // and keeps the first that can stay.
        class_2350 side = ctx.method_8038();
        if (side.method_10166() == class_2350.class_2351.field_11052) return null;
        return method_9564().method_11657(field_11726, side)
                .method_11657(class_2741.field_12508, ctx.method_8045().method_8316(ctx.method_8037()).method_15771());
    }
}
