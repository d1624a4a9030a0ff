package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's Inventory (inventory.Inventory): numbered stack slots. Implementations give the
 * four slot methods; the rest are worked out from them.
 */
public interface class_1263 {
    /** markDirty */
    void method_5431();

    /** getStack */
    class_1799 method_5438(int slot);

    /** size */
    int method_5439();

    /** setStack */
    void method_5447(int slot, class_1799 stack);

    /** isEmpty */
    default boolean method_5442() {
        for (int i = 0; i < method_5439(); i++) if (!method_5438(i).method_7960()) return false;
        return true;
    }

    /** removeStack(slot, amount): splits up to amount off that slot */
    default class_1799 method_5434(int slot, int amount) {
        class_1799 stack = method_5438(slot);
        if (stack.method_7960() || amount <= 0) return class_1799.field_8037;
        class_1799 out = stack.method_7971(amount);
        if (stack.method_7960()) method_5447(slot, class_1799.field_8037);
        method_5431();
        return out;
    }

    /** removeStack(slot): empties that slot */
    default class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        method_5447(slot, class_1799.field_8037);
        return stack;
    }

    /** getMaxCountPerStack */
    default int method_5444() { return 99; }

    /** canPlayerUse */
    default boolean method_5443(class_1657 player) { return true; }

    /** count(item): how many of that item the slots hold */
    default int method_18861(class_1792 item) {
        int n = 0;
        for (int i = 0; i < method_5439(); i++) {
            class_1799 stack = method_5438(i);
            if (stack.method_31574(item)) n += stack.method_7947();
        }
        return n;
    }

    /** clear */
    default void method_5448() {
        for (int i = 0; i < method_5439(); i++) method_5447(i, class_1799.field_8037);
    }
}
