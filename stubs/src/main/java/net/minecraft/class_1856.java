package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in for Minecraft 1.21.1's Ingredient (recipe.Ingredient): the items a recipe slot accepts, listed or by item
 * tag (resolved against the item registry when first asked). The empty ingredient accepts only an empty slot.
 */
public final class class_1856 implements Predicate<class_1799> {
    public static final class_1856 EMPTY = new class_1856(List.of(), List.of());

    private final List<class_1792> items;
    private final List<class_6862<class_1792>> tags;
    private List<class_1792> resolved;

    private class_1856(List<class_1792> items, List<class_6862<class_1792>> tags) {
        this.items = List.copyOf(items);
        this.tags = List.copyOf(tags);
    }

    /** Items and tags together (a list ingredient in data). */
    public static class_1856 of(List<class_1792> items, List<class_6862<class_1792>> tags) {
        return items.isEmpty() && tags.isEmpty() ? EMPTY : new class_1856(items, tags);
    }

    private synchronized List<class_1792> items() {
        if (resolved == null) {
            Set<class_1792> all = new LinkedHashSet<>(items);
            for (class_6862<class_1792> tag : tags)
                for (class_1792 item : class_7923.field_41178)
                    if (class_6862.contains(tag, class_7923.field_41178.method_10221(item))) all.add(item);
            resolved = List.copyOf(all);
        }
        return resolved;
    }

    public boolean isEmpty() { return items().isEmpty(); }

    @Override
    public boolean test(class_1799 stack) {
        if (stack == null || stack.method_7960()) return isEmpty();
        return items().contains(stack.method_7909());
    }

    /** getMatchingStacks(): one stack of each accepted item. */
    public class_1799[] method_8105() {
        List<class_1799> out = new ArrayList<>();
        for (class_1792 item : items()) out.add(new class_1799(item, 1));
        return out.toArray(new class_1799[0]);
    }
}
