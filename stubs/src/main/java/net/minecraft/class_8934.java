package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1's LootableInventory (inventory.LootableInventory): an inventory filled from a loot
 * table, with a seed, the first time it is looked into.
 */
public interface class_8934 extends class_1263 {
    /** getLootTable */
    class_5321<class_52> method_54869();

    /** setLootTable(key) */
    void method_54868(class_5321<class_52> lootTable);

    /** getLootTableSeed */
    long method_54870();

    /** setLootTableSeed */
    void method_54871(long seed);

    /** getWorld */
    class_1937 method_10997();

    /** getPos */
    class_2338 method_11016();

    /** setLootTable(key, seed) */
    default void method_54867(class_5321<class_52> lootTable, long seed) {
        method_54868(lootTable);
        method_54871(seed);
    }

    /**
     * generateLoot(player): on the server, rolls the loot table once (with the seed, or the world's random for seed
     * 0) and puts each stack into a random empty slot; the table is then cleared.
     */
    default void method_54873(class_1657 player) {
        class_1937 world = method_10997();
        class_5321<class_52> key = method_54869();
        if (key == null || world == null || world.method_8608()) return;
        long seed = method_54870();
        method_54867(null, 0L);
        class_5819 random = seed == 0L ? world.method_8409() : class_5819.method_43049(seed);
        List<class_1799> stacks = class_52.get(key, world.method_30349()).generateLoot(random);
        List<Integer> empty = new ArrayList<>();
        for (int i = 0; i < method_5439(); i++) if (method_5438(i).method_7960()) empty.add(i);
        for (class_1799 stack : stacks) {
            if (empty.isEmpty()) break;
            if (stack.method_7960()) continue;
            method_5447(empty.remove(random.method_43048(empty.size())), stack);
        }
        method_5431();
    }
}
