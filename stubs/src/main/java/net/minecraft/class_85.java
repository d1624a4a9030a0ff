package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;

/**
 * Stand-in for Minecraft 1.21.1's LeafEntry (loot.entry.LeafEntry): an entry that makes stacks itself, each passed
 * through its loot functions (stack, random to stack).
 */
public abstract class class_85 extends class_79 {
    protected final int weight;
    protected final List<BiFunction<class_1799, class_5819, class_1799>> functions;

    protected class_85(int weight, List<class_5341> conditions, List<BiFunction<class_1799, class_5819, class_1799>> functions) {
        super(conditions);
        this.weight = weight;
        this.functions = List.copyOf(functions);
    }

    @Override
    public int getWeight() { return weight; }

    /** The stacks of one pick, before the functions. */
    protected abstract void generateBase(class_5819 random, Consumer<class_1799> out);

    @Override
    public void generateLoot(class_5819 random, Consumer<class_1799> out) {
        generateBase(random, stack -> {
            for (BiFunction<class_1799, class_5819, class_1799> f : functions) stack = f.apply(stack, random);
            out.accept(stack);
        });
    }

    /** Stand-in for Minecraft 1.21.1's LeafEntry$Builder (loot.entry.LeafEntry$Builder). */
    public abstract static class class_86 extends class_79.class_80<class_86> {
        protected int weight = 1;
        protected final List<BiFunction<class_1799, class_5819, class_1799>> functions = new ArrayList<>();

        /** weight(weight) */
        public class_86 method_437(int weight) {
            this.weight = weight;
            return this;
        }

        /** apply(function) */
        public class_86 apply(BiFunction<class_1799, class_5819, class_1799> function) {
            functions.add(function);
            return this;
        }

        @Override
        protected class_86 getThisBuilder() { return this; }
    }
}
