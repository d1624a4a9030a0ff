package net.minecraft;

/** Stand-in for Minecraft 1.21.1's MathHelper (util.math.MathHelper): the game's math helpers (sine from a table). */
public class class_3532 {
    private static final float[] SINE = new float[65536];

    static {
        for (int i = 0; i < SINE.length; i++) SINE[i] = (float) Math.sin(i * Math.PI * 2 / 65536);
    }

    private class_3532() {}

    /** sin(radians), read from a 65536-step table */
    public static float method_15374(float value) { return SINE[(int) (value * 10430.378f) & 0xFFFF]; }

    /** cos(radians) */
    public static float method_15362(float value) { return SINE[(int) (value * 10430.378f + 16384.0f) & 0xFFFF]; }

    /** sqrt(value) */
    public static float method_15355(float value) { return (float) Math.sqrt(value); }

    /** floor(value) */
    public static int method_15357(double value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }

    /** abs(value) */
    public static float method_15379(float value) { return Math.abs(value); }

    /** clamp(value, min, max) */
    public static int method_15340(int value, int min, int max) { return Math.min(Math.max(value, min), max); }

    /** clamp(value, min, max) */
    public static float method_15363(float value, float min, float max) { return value < min ? min : Math.min(value, max); }

    /** clamp(value, min, max) */
    public static double method_15350(double value, double min, double max) { return value < min ? min : Math.min(value, max); }

    /** wrapDegrees(degrees): into [-180, 180) */
    public static float method_15393(float degrees) {
        float f = degrees % 360.0f;
        if (f >= 180.0f) f -= 360.0f;
        if (f < -180.0f) f += 360.0f;
        return f;
    }

    /** wrapDegrees(degrees): into [-180, 180) */
    public static double method_15338(double degrees) {
        double d = degrees % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    /** atan2(y, x) */
    public static double method_15349(double y, double x) { return Math.atan2(y, x); }

    /** lerp(delta, start, end) */
    public static double method_16436(double delta, double start, double end) { return start + delta * (end - start); }

    /** lerp(delta, start, end) */
    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }

    /** square(value) */
    public static int method_34954(int value) { return value * value; }
}
