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

    /** removeStack(slot): empties that slot */
    default class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        method_5447(slot, class_1799.field_8037);
        return stack;
    }

    /** getMaxCountPerStack */
    default int method_5444() { return 99; }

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

    /** Inventories.writeNbt's list: each non-empty stack of the slots (item, count, components) with its "Slot" byte. */
    static class_2499 writeSlots(int size, java.util.function.IntFunction<class_1799> stacks) {
        class_2499 items = new class_2499();
        for (int i = 0; i < size; i++) {
            class_1799 s = stacks.apply(i);
            if (s.method_7960()) continue;
            int slot = i;
            class_1799.field_49266.encodeStart(class_2509.field_11560, s).result().ifPresent(t -> {
                if (t instanceof class_2487 c) {
                    c.method_10567("Slot", (byte) slot);
                    items.add(c);
                }
            });
        }
        return items;
    }

    /** Inventories.readNbt's list: each stack goes to its "Slot"; slots past size are skipped. */
    static void readSlots(class_2499 items, int size, java.util.function.BiConsumer<Integer, class_1799> into) {
        for (class_2520 e : items) {
            class_2487 c = (class_2487) e;
            int slot = c.method_10571("Slot") & 255;
            if (slot < size) class_1799.field_49266.parse(class_2509.field_11560, c).result().ifPresent(s -> into.accept(slot, s));
        }
    }
}
