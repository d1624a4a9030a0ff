package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ChestBlockEntity (block.entity.ChestBlockEntity): a 27-slot chest, filled from its
 * loot table the first time it is looked into, saved as LootTable/LootTableSeed or as Items.
 */
public class class_2595 extends class_2586 implements class_8934, class_3908 {
    private class_2371<class_1799> inventory = class_2371.method_10213(27, class_1799.field_8037);
    private class_5321<class_52> lootTable;
    private long lootTableSeed;

    public class_2595(class_2338 pos, class_2680 state) {
        super(class_2591.field_11914, pos, state);
    }

    public class_5321<class_52> method_54869() { return lootTable; }

    public void method_54868(class_5321<class_52> lootTable) { this.lootTable = lootTable; }

    public long method_54870() { return lootTableSeed; }

    public void method_54871(long seed) { this.lootTableSeed = seed; }

    /**
     * Always the default chest title, since no CustomName is read or kept, unlike Minecraft, where
     * a named chest shows its name.
     */
    public class_2561 method_5476() { return class_2561.method_43471("container.chest"); }

    /** size */
    public int method_5439() { return 27; }

    /** getStack */
    public class_1799 method_5438(int slot) {
        method_54873(null);
        return inventory.get(slot);
    }

    /** setStack */
    public void method_5447(int slot, class_1799 stack) {
        method_54873(null);
        inventory.set(slot, stack);
        method_5431();
    }

    /** removeStack(slot) */
    public class_1799 method_5441(int slot) {
        // A slot outside 0 to 26 throws here, unlike Minecraft, where removing from a slot out of
        // range gives an empty stack.
        class_1799 stack = method_5438(slot);
        inventory.set(slot, class_1799.field_8037);
        return stack;
    }

    /** isEmpty */
    public boolean method_5442() {
        method_54873(null);
        for (class_1799 s : inventory) if (!s.method_7960()) return false;
        return true;
    }

    /** clear */
    public void method_5448() { inventory.clear(); }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        inventory = class_2371.method_10213(27, class_1799.field_8037);
        if (nbt.method_10545("LootTable")) {
            lootTable = class_5321.method_29179(class_7924.field_50079, class_2960.method_60654(nbt.method_10558("LootTable")));
            lootTableSeed = nbt.method_10537("LootTableSeed");
            return;
        }
        lootTable = null;
        class_1263.readSlots(nbt.method_10554("Items", 10), inventory.size(), inventory::set);
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        if (lootTable != null) {
            nbt.method_10582("LootTable", lootTable.method_29177().toString());
            if (lootTableSeed != 0L) nbt.method_10544("LootTableSeed", lootTableSeed);
            return;
        }
        nbt.method_10566("Items", class_1263.writeSlots(inventory.size(), inventory::get));
    }
}
