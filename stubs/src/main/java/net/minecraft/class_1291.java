package net.minecraft;

/** Stand-in for Minecraft 1.21.1's StatusEffect (entity.effect.StatusEffect): an effect with its colour; beneficial or harmful. */
public class class_1291 {
    private final String name;
    private final boolean beneficial;
    private final int color;

    public class_1291(String name, boolean beneficial, int color) {
        this.name = name;
        this.beneficial = beneficial;
        this.color = color;
    }

    public boolean method_5573() { return beneficial; }
    public int method_5556() { return color; }
    public String method_5567() { return "effect.minecraft." + name; }

    @Override
    public String toString() { return name; }
}
