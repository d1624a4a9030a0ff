package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for Minecraft 1.21.1's AttributeModifiersComponent (component.type.AttributeModifiersComponent): the
 * attribute modifiers an item gives its holder while it is in a given slot (a sword's attack damage and speed).
 */
public record class_9285(List<Entry> modifiers, boolean showInTooltip) {
    public static final class_9285 DEFAULT = new class_9285(List.of(), true);

    /**
     * One modifier: {@code amount} added to {@code attribute} under {@code id} while the stack is in {@code slot};
     * operation 0 adds the value, 1 adds amount x base, 2 multiplies the total by 1 + amount
     * (as EntityAttributeInstance.setModifier takes them).
     */
    public record Entry(class_6880<class_1320> attribute, class_2960 id, double amount, int operation, class_1304 slot) {
    }

    public static Builder builder() { return new Builder(); }

    /** applyModifiers(slot, consumer): each modifier that applies in that slot */
    public void applyModifiers(class_1304 slot, Consumer<Entry> consumer) {
        for (Entry e : modifiers) if (e.slot() == slot) consumer.accept(e);
    }

    /** Stand-in for Minecraft 1.21.1's AttributeModifiersComponent$Builder. */
    public static final class Builder {
        private final List<Entry> entries = new ArrayList<>();

        public Builder add(class_6880<class_1320> attribute, class_2960 id, double amount, int operation, class_1304 slot) {
            entries.add(new Entry(attribute, id, amount, operation, slot));
            return this;
        }

        public class_9285 build() { return new class_9285(List.copyOf(entries), true); }
    }
}
