package net.minecraft;

/** Stand-in for Minecraft 1.21.1's CaveVines (block.CaveVines): cave vines, which may carry glow berries. */
public interface class_5803 {
    /** BERRIES */
    class_2746 field_28688 = class_2741.BERRIES;
}
