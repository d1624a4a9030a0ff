package net.minecraft;

/** Stand-in for Minecraft 1.21.1's RandomChanceLootCondition (loot.condition.RandomChanceLootCondition): passes with a fixed chance. */
public record class_219(float chance) implements class_5341 {
    /** builder(chance) */
    public static class_5341.class_210 method_932(float chance) { return () -> new class_219(chance); }

    @Override
    public boolean test(class_5819 random) { return random.method_43057() < chance; }
}
