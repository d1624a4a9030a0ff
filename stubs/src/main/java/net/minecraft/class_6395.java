package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ClampedModelPredicateProvider (client.item.ClampedModelPredicateProvider): an item model predicate whose value is clamped to 0..1. */
@FunctionalInterface
public interface class_6395 {
    float unclampedCall(class_1799 stack, class_638 world, class_1309 entity, int seed);

    default float call(class_1799 stack, class_638 world, class_1309 entity, int seed) {
        return Math.max(0.0F, Math.min(1.0F, unclampedCall(stack, world, entity, seed)));
    }
}
