package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

/**
 * Stand-in for Minecraft 1.21.1's CrafterBlock (block.CrafterBlock): the crafter, which crafts the recipe its grid
 * matches. The host has no crafter block entity; it crafts through {@link #craft}.
 */
public class class_8886 extends class_2237 {
    public static final MapCodec<class_8886> CODEC = method_54094(class_8886::new);

    public class_8886(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends class_8886> method_53969() { return CODEC; }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) { return null; }

    @Override
    protected class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    /** getCraftingRecipe(world, input): the crafting recipe the crafter's grid matches. */
    public static Optional<class_8786<class_3955>> method_54475(class_1937 world, class_9694 input) {
        return world.method_8433().getFirstMatch(input, world);
    }

    /** What the crafter makes from its grid: the matched recipe's craft, or nothing. */
    public static Optional<class_1799> craft(class_1937 world, class_9694 input) {
        return method_54475(world, input).map(e -> e.comp_1933().craft(input, world.method_30349()));
    }
}
