package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BlockRenderView (world.BlockRenderView). */
public interface class_1920 extends class_1922 {
}
