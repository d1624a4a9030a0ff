package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ColorHelper (util.math.ColorHelper). */
public class class_5253 {
    /** Stand-in for Minecraft 1.21.1's ColorHelper$Argb (util.math.ColorHelper$Argb). */
    public static class class_5254 {
        /** getArgb(a, r, g, b) */
        public static int method_27764(int a, int r, int g, int b) { return a << 24 | r << 16 | g << 8 | b; }
    }
}
