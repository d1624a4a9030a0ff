package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ConstantLootNumberProvider (loot.provider.number.ConstantLootNumberProvider): always the same number. */
public record class_44(float value) implements class_5658 {
    /** create(value) */
    public static class_44 method_32448(float value) { return new class_44(value); }

    @Override
    public float nextFloat(class_5819 random) { return value; }
}
