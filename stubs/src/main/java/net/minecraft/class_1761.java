package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;

/**
 * Stand-in for Minecraft 1.21.1's ItemGroup (item.ItemGroup): a creative tab and the stacks its entry collector adds;
 * after the collector, Fabric's ItemGroupEvents.modifyEntriesEvent for the tab's registry key adds the mods' entries.
 * The host draws no creative inventory, so a tab's name and icon are not kept.
 */
public class class_1761 {
    private final class_7914 entryCollector;
    private List<class_1799> displayStacks = List.of();

    protected class_1761(class_7914 entryCollector) {
        this.entryCollector = entryCollector;
    }

    /** updateEntries: runs the entry collector, then the Fabric modify-entries event for this tab's key */
    public void updateEntries(class_8128 context) {
        EntriesImpl entries = new EntriesImpl();
        entryCollector.accept(context, entries);
        class_7923.field_44687.method_29113(this)
                .ifPresent(key -> ItemGroupEvents.modifyEntriesEvent(key).invoker().modifyEntries(entries));
        displayStacks = Collections.unmodifiableList(entries.stacks);
    }

    /** contains: the tab shows a stack of the same item and components */
    public boolean contains(class_1799 stack) {
        for (class_1799 s : displayStacks) if (class_1799.method_31577(s, stack)) return true;
        return false;
    }

    private static final class EntriesImpl implements class_7704 {
        final List<class_1799> stacks = new ArrayList<>();

        @Override
        public void method_45420(class_1799 stack) {
            if (stack.method_7947() != 1) throw new IllegalArgumentException("Stack size must be exactly 1");
            for (class_1799 s : stacks) {
                if (class_1799.method_31577(s, stack)) throw new IllegalStateException("Item stack is already in the tab: " + stack);
            }
            stacks.add(stack);
        }
    }

    /** Stand-in for Minecraft 1.21.1's ItemGroup$Entries (item.ItemGroup$Entries): where a tab's stacks are added. */
    public interface class_7704 {
        /** add(stack) */
        void method_45420(class_1799 stack);

        /** add(item) */
        default void method_45421(class_1935 item) { method_45420(new class_1799(item)); }
    }

    /** Stand-in for Minecraft 1.21.1's ItemGroup$EntryCollector (item.ItemGroup$EntryCollector): fills a tab. */
    @FunctionalInterface
    public interface class_7914 {
        void accept(class_8128 displayContext, class_7704 entries);
    }

    /** Stand-in for Minecraft 1.21.1's ItemGroup$DisplayContext (item.ItemGroup$DisplayContext): who the tab is shown to. */
    public record class_8128(boolean hasPermissions) {
    }

    /** Stand-in for Minecraft 1.21.1's ItemGroup$Builder (item.ItemGroup$Builder). */
    public static class class_7913 {
        private class_7914 entryCollector = (context, entries) -> {};

        /** displayName */
        public class_7913 method_47321(class_2561 displayName) { return this; }

        /** icon */
        public class_7913 method_47320(Supplier<class_1799> iconSupplier) { return this; }

        /** entries */
        public class_7913 method_47317(class_7914 entryCollector) {
            this.entryCollector = entryCollector;
            return this;
        }

        /** build */
        public class_1761 method_47324() { return new class_1761(entryCollector); }
    }
}
