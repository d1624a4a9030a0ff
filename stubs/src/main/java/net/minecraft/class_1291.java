package net.minecraft;

/** Stand-in for Minecraft 1.21.1's StatusEffect (entity.effect.StatusEffect): an effect, known by its name. */
public class class_1291 {
    private final String name;

    public class_1291(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }
}
