package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.21.1's ItemCooldownManager (entity.player.ItemCooldownManager): per item, the tick a
 * cooldown started and the tick it ends, against a counter the host advances once per player tick (tick()).
 */
public class class_1796 {
    private record Entry(int startTick, int endTick) {
    }

    private final Map<class_1792, Entry> entries = new HashMap<>();
    private int tick;

    /** isCoolingDown */
    public boolean method_7904(class_1792 item) { return method_7905(item, 0.0f) > 0.0f; }

    /** getCooldownProgress: the part of the cooldown still to run, 1 at its start down to 0 */
    public float method_7905(class_1792 item, float tickDelta) {
        Entry e = entries.get(item);
        if (e == null) return 0.0f;
        float total = e.endTick - e.startTick;
        float left = e.endTick - (tick + tickDelta);
        return Math.clamp(left / total, 0.0f, 1.0f);
    }

    /** set(item, duration) */
    public void method_7906(class_1792 item, int duration) {
        if (duration <= 0) entries.remove(item);
        else entries.put(item, new Entry(tick, tick + duration));
    }

    /** remove */
    public void method_7900(class_1792 item) { entries.remove(item); }

    /** update: one tick passes; finished cooldowns are dropped */
    public void tick() {
        tick++;
        entries.values().removeIf(e -> e.endTick <= tick);
    }
}
