package net.minecraft;

/** Stand-in for Minecraft 1.21.1's DiffuseLighting (client.render.DiffuseLighting): which light setup item and entity drawing uses. */
public final class class_308 {
    public enum Setup { WORLD, GUI_FLAT, GUI_DEPTH }

    private static Setup current = Setup.WORLD;

    private class_308() {}

    /** disableGuiDepthLighting(): flat GUI lighting (items drawn face-on). */
    public static void method_24210() { current = Setup.GUI_FLAT; }

    /** enableGuiDepthLighting(): GUI lighting with depth (3D item previews). */
    public static void method_24211() { current = Setup.GUI_DEPTH; }

    public static Setup current() { return current; }
}
