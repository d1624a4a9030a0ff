/*
 * No random-tick growth or farmland placement check here, unlike Minecraft's CropBlock, which has
 * both.
 */
package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft 1.21.1's CropBlock (block.CropBlock): a crop on farmland with an age up to 7. */
public class class_2302 extends class_2248 {
    public static final MapCodec<class_2302> CODEC = method_54094(class_2302::new);
    /** AGE */
    public static final class_2758 field_10835 = class_2741.AGE_7;

    public class_2302(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(method_9824(), 0));
    }

    @Override
    protected MapCodec<? extends class_2302> method_53969() { return CODEC; }

    /** getAgeProperty */
    protected class_2758 method_9824() { return field_10835; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_10835); }

    /** getAge */
    public int method_9829(class_2680 state) { return state.method_11654(method_9824()); }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        int max = method_9824().method_11898().size() - 1;
        return class_2248.method_9541(0, 0, 0, 16, 2 + 14.0 * method_9829(state) / max, 16);
    }
}
