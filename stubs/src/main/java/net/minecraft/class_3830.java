/*
 * A berry bush whose outline grows with age; unlike the game's, it never grows, hurts or gives
 * berries.
 */
package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft 1.21.1's SweetBerryBushBlock (block.SweetBerryBushBlock): a bush with an age up to 3. */
public class class_3830 extends class_2248 {
    public static final MapCodec<class_3830> CODEC = method_54094(class_3830::new);
    /** AGE */
    public static final class_2758 field_17000 = class_2741.AGE_3;
    private static final class_265 SMALL = class_2248.method_9541(3, 0, 3, 13, 8, 13);
    private static final class_265 LARGE = class_2248.method_9541(1, 0, 1, 15, 16, 15);

    public class_3830(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_17000, 0));
    }

    @Override
    protected MapCodec<? extends class_3830> method_53969() { return CODEC; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_17000); }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        int age = state.method_11654(field_17000);
        return age == 0 ? SMALL : age < 3 ? LARGE : class_259.method_1077();
    }
}
