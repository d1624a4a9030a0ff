package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for Minecraft 1.21.1's LootPool (loot.LootPool): if its conditions pass, it rolls a number of times, each
 * roll picking one of the entries whose conditions pass, by weight.
 */
public class class_55 {
    private final class_5658 rolls;
    private final List<class_79> entries;
    private final List<class_5341> conditions;

    private class_55(class_5658 rolls, List<class_79> entries, List<class_5341> conditions) {
        this.rolls = rolls;
        this.entries = List.copyOf(entries);
        this.conditions = List.copyOf(conditions);
    }

    /** builder() */
    public static class_55.class_56 method_347() { return new class_56(); }

    /** addGeneratedLoot(consumer, context) */
    public void addGeneratedLoot(class_5819 random, Consumer<class_1799> out) {
        for (class_5341 c : conditions) if (!c.test(random)) return;
        // The count is the rolls alone, with no bonus rolls, luck, quality or pool functions, all
        // of which Minecraft's LootPool has.
        for (int n = rolls.nextInt(random); n > 0; n--) {
            List<class_79> choices = new ArrayList<>();
            int total = 0;
            for (class_79 e : entries)
                if (e.test(random) && e.getWeight() > 0) {
                    choices.add(e);
                    total += e.getWeight();
                }
            if (total == 0) continue;
            // A single choice still draws from the random, where Minecraft takes it without a
            // draw.
            int pick = random.method_43048(total);
            for (class_79 e : choices) {
                pick -= e.getWeight();
                if (pick < 0) {
                    e.generateLoot(random, out);
                    break;
                }
            }
        }
    }

    /** Stand-in for Minecraft 1.21.1's LootPool$Builder (loot.LootPool$Builder). */
    public static class class_56 {
        private class_5658 rolls = class_44.method_32448(1.0f);
        private final List<class_79> entries = new ArrayList<>();
        private final List<class_5341> conditions = new ArrayList<>();

        /** with(entry) */
        public class_55.class_56 method_351(class_79.class_80<?> entry) {
            entries.add(entry.build());
            return this;
        }

        /** rolls(rolls) */
        public class_55.class_56 method_352(class_5658 rolls) {
            this.rolls = rolls;
            return this;
        }

        /** conditionally(condition) */
        public class_55.class_56 method_356(class_5341.class_210 condition) {
            conditions.add(condition.build());
            return this;
        }

        public class_55 build() { return new class_55(rolls, entries, conditions); }
    }
}
