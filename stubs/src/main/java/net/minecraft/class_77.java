package net.minecraft;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;

/** Stand-in for Minecraft 1.21.1's ItemEntry (loot.entry.ItemEntry): one stack of an item. */
public class class_77 extends class_85 {
    private final class_1935 item;

    private class_77(class_1935 item, int weight, List<class_5341> conditions, List<BiFunction<class_1799, class_5819, class_1799>> functions) {
        super(weight, conditions, functions);
        this.item = item;
    }

    @Override
    protected void generateBase(class_5819 random, Consumer<class_1799> out) {
        // Gets only a random source here, while vanilla's item entry generates from a full loot
        // context.
        out.accept(new class_1799(item, 1));
    }

    /** builder(item) */
    public static class_85.class_86 method_411(class_1935 item) {
        return new class_85.class_86() {
            @Override
            public class_79 build() { return new class_77(item, weight, conditions, functions); }
        };
    }
}
