package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft 1.21.1's AmethystClusterBlock (block.AmethystClusterBlock): a crystal growing out of a face. */
public class class_5542 extends class_2248 {
    /** FACING */
    public static final class_2753 field_27087 = class_2741.FACING;

    private final float height;
    private final float xzOffset;

    public class_5542(float height, float xzOffset, class_4970.class_2251 settings) {
        super(settings);
        this.height = height;
        this.xzOffset = xzOffset;
        method_9590(method_9564().method_11657(field_27087, class_2350.field_11036).method_11657(class_2741.field_12508, false));
    }

    @Override
    protected MapCodec<? extends class_5542> method_53969() { return method_54094(s -> new class_5542(height, xzOffset, s)); }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_27087, class_2741.field_12508);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        float a = xzOffset, b = 16 - xzOffset, h = height;
        return switch (state.method_11654(field_27087)) {
            case field_11036 -> class_2248.method_9541(a, 0, a, b, h, b);
            case field_11033 -> class_2248.method_9541(a, 16 - h, a, b, 16, b);
            case field_11043 -> class_2248.method_9541(a, a, 16 - h, b, b, 16);
            case field_11035 -> class_2248.method_9541(a, a, 0, b, b, h);
            case field_11034 -> class_2248.method_9541(0, a, a, h, b, b);
            case field_11039 -> class_2248.method_9541(16 - h, a, a, 16, b, b);
        };
    }

    /**
     * This class overrides no canPlaceAt or neighbor update, so a cluster stays without the block
     * it grows from, whereas Minecraft's AmethystClusterBlock breaks then.
     */
    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(field_27087, rotation.method_10503(state.method_11654(field_27087)));
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        return method_9564().method_11657(field_27087, ctx.method_8038())
                .method_11657(class_2741.field_12508, ctx.method_8045().method_8316(ctx.method_8037()).method_15771());
    }
}
