package net.minecraft;

/** Stand-in for Minecraft 1.21.1's HeightLimitView (world.HeightLimitView): the world's vertical range. */
public interface class_5539 {
    /** getTopY: one above the highest block */
    int method_31600();
    int method_31607();
}
