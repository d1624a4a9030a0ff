package net.minecraft;

/** Stand-in for Minecraft 1.21.1's EntityAttribute (entity.attribute.EntityAttribute): a named value with a default and bounds. */
public class class_1320 {
    private final String translationKey;
    private final double fallback, min, max;

    public class_1320(String translationKey, double fallback, double min, double max) {
        this.translationKey = translationKey;
        this.fallback = fallback;
        this.min = min;
        this.max = max;
    }

    public double method_6169() { return fallback; }
    public double method_6165(double v) { return Double.isNaN(v) ? min : Math.max(min, Math.min(max, v)); }
    public String method_26830() { return translationKey; }
}
