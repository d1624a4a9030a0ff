package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.21.1's GoalSelector (entity.ai.goal.GoalSelector): runs a mob's goals
 * by priority (lower number wins) and control. Each tick it stops goals that should not go on,
 * starts goals whose controls are free or held by a goal of lower priority (which is stopped
 * first), then ticks every running goal.
 */
public class class_1355 {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<class_1352.class_4134, Entry> owners = new EnumMap<>(class_1352.class_4134.class);

    /** add; the same goal instance is added only once. */
    public void method_6277(int priority, class_1352 goal) {
        for (Entry e : goals) {
            if (e.goal == goal) return;
        }
        goals.add(new Entry(priority, goal));
    }

    /** remove */
    public void method_6280(class_1352 goal) {
        for (Entry e : new ArrayList<>(goals)) {
            if (e.goal == goal) {
                if (e.running) stop(e);
                goals.remove(e);
            }
        }
    }

    /** tick */
    public void method_6275() {
        for (Entry e : goals) {
            if (e.running && !e.goal.method_6266()) stop(e);
        }
        for (Entry e : goals) {
            if (!e.running && controlsAvailable(e) && e.goal.method_6264()) {
                for (class_1352.class_4134 c : e.goal.method_6271()) {
                    Entry old = owners.get(c);
                    if (old != null) stop(old);
                    owners.put(c, e);
                }
                e.running = true;
                e.goal.method_6269();
            }
        }
        for (Entry e : goals) {
            if (e.running) e.goal.method_6268();
        }
    }

    private boolean controlsAvailable(Entry e) {
        for (class_1352.class_4134 c : e.goal.method_6271()) {
            Entry owner = owners.get(c);
            if (owner != null && owner != e && owner.priority <= e.priority) return false;
        }
        return true;
    }

    private void stop(Entry e) {
        e.running = false;
        owners.values().removeIf(owner -> owner == e);
        e.goal.method_6270();
    }

    private static final class Entry {
        final int priority;
        final class_1352 goal;
        boolean running;

        Entry(int priority, class_1352 goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
