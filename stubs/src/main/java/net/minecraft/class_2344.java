package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft 1.21.1's FarmlandBlock (block.FarmlandBlock): tilled soil, a little lower than a block, with a moisture. */
public class class_2344 extends class_2248 {
    public static final MapCodec<class_2344> CODEC = method_54094(class_2344::new);
    /** MOISTURE */
    public static final class_2758 field_11009 = class_2741.MOISTURE;
    private static final class_265 SHAPE = class_2248.method_9541(0, 0, 0, 16, 15, 16);

    public class_2344(class_4970.class_2251 settings) {
        super(settings);
        // Nothing here changes the moisture or tramples the soil, as Minecraft's random ticks and
        // falls do.
        method_9590(method_9564().method_11657(field_11009, 0));
    }

    @Override
    protected MapCodec<? extends class_2344> method_53969() { return CODEC; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11009); }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return SHAPE; }
}
