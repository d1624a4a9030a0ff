package net.minecraft;

/** Stand-in for Minecraft 1.21.1's LootCondition (loot.condition.LootCondition): whether a pool or entry applies this time. */
@FunctionalInterface
public interface class_5341 {
    /** test(context); the stand-in's loot context is the generating random. */
    boolean test(class_5819 random);

    /** Stand-in for Minecraft 1.21.1's LootCondition$Builder (loot.condition.LootCondition$Builder). */
    @FunctionalInterface
    interface class_210 {
        class_5341 build();
    }
}
