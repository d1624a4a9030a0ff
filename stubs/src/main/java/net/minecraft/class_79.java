package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for Minecraft 1.21.1's LootPoolEntry (loot.entry.LootPoolEntry): one choice of a loot pool, with its
 * weight and conditions; when chosen it hands its stacks to a consumer.
 */
public abstract class class_79 {
    protected final List<class_5341> conditions;

    protected class_79(List<class_5341> conditions) {
        this.conditions = List.copyOf(conditions);
    }

    /** Whether every condition passes; an entry that fails is not among the pool's choices this roll. */
    public boolean test(class_5819 random) {
        for (class_5341 c : conditions) if (!c.test(random)) return false;
        return true;
    }

    public abstract int getWeight();

    public abstract void generateLoot(class_5819 random, Consumer<class_1799> out);

    /** Stand-in for Minecraft 1.21.1's LootPoolEntry$Builder (loot.entry.LootPoolEntry$Builder). */
    public abstract static class class_80<T extends class_80<T>> {
        protected final List<class_5341> conditions = new ArrayList<>();

        protected abstract T getThisBuilder();

        /** conditionally(condition) */
        public T conditionally(class_5341.class_210 condition) {
            conditions.add(condition.build());
            return getThisBuilder();
        }

        public abstract class_79 build();
    }
}
