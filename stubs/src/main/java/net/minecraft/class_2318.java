package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft 1.21.1's FacingBlock (block.FacingBlock): a block facing any of the six sides. */
public abstract class class_2318 extends class_2248 {
    /** FACING */
    public static final class_2753 field_10927 = class_2741.FACING;

    protected class_2318(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected abstract MapCodec<? extends class_2318> method_53969();

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(field_10927, rotation.method_10503(state.method_11654(field_10927)));
    }
}
