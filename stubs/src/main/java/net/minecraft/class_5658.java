package net.minecraft;

/** Stand-in for Minecraft 1.21.1's LootNumberProvider (loot.provider.number.LootNumberProvider): a number drawn when loot is generated. */
@FunctionalInterface
public interface class_5658 {
    /** nextFloat(context); the stand-in's loot context is the generating random. */
    float nextFloat(class_5819 random);

    /** nextInt(context): the float rounded. */
    default int nextInt(class_5819 random) { return Math.round(nextFloat(random)); }
}
