package net.minecraft;

/** Stand-in for Minecraft 1.21.1's EntityDimensions (entity.EntityDimensions): width, height, eye height; they scale. */
public record class_4048(float comp_2185, float comp_2186, float comp_2188) {
    /** changing(width, height) */
    public static class_4048 method_18384(float width, float height) { return new class_4048(width, height, height * 0.85f); }
    /** scaled(ratio) */
    public class_4048 method_18383(float r) { return r == 1 ? this : new class_4048(comp_2185 * r, comp_2186 * r, comp_2188 * r); }
    /** withEyeHeight(eyeHeight) */
    public class_4048 method_55685(float eye) { return new class_4048(comp_2185, comp_2186, eye); }
}
