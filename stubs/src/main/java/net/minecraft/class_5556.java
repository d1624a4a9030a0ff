package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft 1.21.1's LeveledCauldronBlock (block.LeveledCauldronBlock): a cauldron holding one to three levels. */
public class class_5556 extends class_2248 {
    public static final MapCodec<class_5556> CODEC = method_54094(class_5556::new);
    /** LEVEL */
    public static final class_2758 field_27206 = class_2741.LEVEL_3;

    /**
     * This takes only settings, whereas Minecraft's constructor also takes a precipitation type
     * and the cauldron interaction behaviors.
     */
    public class_5556(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_27206, 1));
    }

    @Override
    protected MapCodec<? extends class_5556> method_53969() { return CODEC; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_27206); }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_2246.CAULDRON_SHAPE;
    }
}
