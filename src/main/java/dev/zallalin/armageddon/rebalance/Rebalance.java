package dev.zallalin.armageddon.rebalance;

import dev.zallalin.armageddon.ArmageddonMod;
import dev.zallalin.armageddon.anomaly.Singularity;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1744;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * Cross-cutting rebalance rules: ammunition items, the heavy-weapon effects,
 * void charges with their armour wear, and crater digging.
 */
public final class Rebalance {
    // Ammunition items: rail cells are spent by railAmmo, star arrows are found by arrow().
    public static class_1792 RAIL_CELL;
    public static class_1792 STAR_ARROW;

    public static void init() {
        // Rail cells stack to 1. railAmmo counts matching slots and shrinks each by one, which
        // equals counting cells only while cells never stack.
        RAIL_CELL = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("armageddon", "rail_cell"),
                new class_1792(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903)));
        STAR_ARROW = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("armageddon", "star_arrow"),
                new class_1744(new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8903)));
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40202).register(e -> {
            e.method_45421(RAIL_CELL);
            e.method_45421(STAR_ARROW);
        });

        // Holding a World Breaker that is not a Singularity in either hand
        // weighs the player down.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // The effects last 30 ticks and are reapplied every tick while the weapon is held, so
            // they can linger up to 30 ticks after it is put away.
            for (var p : server.method_3760().method_14571()) {
                if (!p.method_5805() || p.method_7325()) continue;
                var main = p.method_6047();
                var off = p.method_6079();
                if ((main.method_31574(ArmageddonMod.WORLD_BREAKER) && !Singularity.is(main))
                        || (off.method_31574(ArmageddonMod.WORLD_BREAKER) && !Singularity.is(off)))
                    heavy(p, 30);
            }
            // Armour wear after a void spend: over 90 ticks each tracked piece
            // loses up to 5% of its max durability, one step every 18 ticks.
            var it = WEAR.iterator();
            while (it.hasNext()) {
                var w = it.next();
                var p = w.owner();
                // An entry is dropped as soon as its owner dies, fails the method_14239 check, or
                // is in a different world from the one recorded.
                if (!p.method_5805() || p.method_14239() || p.method_51469() != w.world()) {
                    it.remove();
                    continue;
                }
                // Age comes from world time since the spend. For example, age 40 gives step 2;
                // steps fall at 18, 36, 54, 72 and 90.
                int age = (int) (w.world().method_8510() - w.start());
                int step = Math.min(5, Math.max(0, age / 18)); // 0..5 over 90 ticks
                var slots = new class_1304[]{
                        class_1304.field_6169, class_1304.field_6174,
                        class_1304.field_6172, class_1304.field_6166
                };
                for (int i = 0; i < 4; i++) {
                    var s = w.armor()[i];
                    if (s.method_7960() || !s.method_7963()) continue;
                    // The total owed so far is rounded up. For max durability 250: step 2 owes
                    // ceil(5.0) = 5, and step 5 owes ceil(12.5) = 13.
                    int due = (int) Math.ceil(s.method_7936() * 0.05 * step / 5.0);
                    int amount = due - w.paid()[i];
                    // paid advances even when the stack is not held, so wear owed while it is away
                    // is skipped, not deferred.
                    w.paid()[i] = due;
                    // Only wear the stack while it is still in the player's inventory.
                    boolean held = false;
                    // Stacks are compared by identity, so only the exact stack captured at the
                    // spend counts, not an equal copy.
                    for (int k = 0; k < p.method_31548().method_5439(); k++) held |= p.method_31548().method_5438(k) == s;
                    if (amount > 0 && held) {
                        int next = s.method_7919() + amount;
                        // Reaching max durability breaks the piece: the stack shrinks by one, and
                        // the item and its slot go to method_20235.
                        if (next >= s.method_7936()) {
                            // Durability used up: the piece breaks.
                            var broken = s.method_7909();
                            s.method_7934(1);
                            p.method_20235(broken, slots[i]);
                        }
                        else s.method_7974(next);
                    }
                }
                // The entry is kept until step 5 has been applied at age 90.
                if (age >= 90) it.remove();
            }
        });
        // Entries hold player and world references, so they are cleared rather than carried into
        // the next server.
        ServerLifecycleEvents.SERVER_STOPPED
                .register(s -> WEAR.clear());
    }

    /** Armour wear owed after a void spend: the pieces worn at that moment and
     *  the durability already taken from each. */
    private record Wear(class_3222 owner,
                        class_3218 world,
                        long start, class_1799[] armor, int[] paid) {}
    /**
     * Entries are added by spendVoid and removed only through the tick loop's iterator.
     */
    private static final List<Wear> WEAR = new ArrayList<>();

    /** Applies two hidden-particle status effects for the given ticks. */
    public static void heavy(class_3222 p, int ticks) {
        // The first effect uses amplifier 1 and the second amplifier 0. Both have particles hidden
        // and the icon shown.
        p.method_6092(new class_1293(
                class_1294.field_5909, ticks, 1, false, false, true));
        p.method_6092(new class_1293(
                class_1294.field_5910, ticks, 0, false, false, true));
    }

    /** Void charge stored in the stack's custom data, 0..3. */
    public static int voidCharge(class_1799 s) {
        class_9279 n =
                (class_9279) s.method_57824(class_9334.field_49628);
        // Missing custom data reads as 0, and stored values outside 0..3 are clamped. For example,
        // 7 reads as 3.
        return n == null ? 0
                : Math.clamp(n.method_57461().method_10550("ArmageddonVoidHits"), 0, 3);
    }

    /**
     * Writes are clamped too, so 5 is stored as 3 and -1 as 0.
     */
    public static void voidCharge(class_1799 s, int n) {
        class_9279.method_57452(class_9334.field_49628, s,
                t -> t.method_10569("ArmageddonVoidHits", Math.clamp(n, 0, 3)));
    }

    /** Spends a full void charge (3), or tells the player how many are stored.
     *  Outside creative, the armour worn at that moment is queued for wear. */
    public static boolean spendVoid(class_3222 p, class_1799 s) {
        // A refused spend leaves the charge unchanged and only reports it, for example 2 of 3.
        if (voidCharge(s) < 3) {
            p.method_7353(class_2561.method_43469("message.armageddon.void_charge", voidCharge(s), 3), true);
            return false;
        }
        // The charge is reset before wear is queued.
        voidCharge(s, 0);
        var slots = new class_1304[]{
                class_1304.field_6169, class_1304.field_6174,
                class_1304.field_6172, class_1304.field_6166};
        // Creative players queue no wear. The stacks captured here are the ones the tick loop
        // later looks for, by identity, in the inventory.
        if (!p.method_7337())
            WEAR.add(new Wear(p, p.method_51469(), p.method_51469().method_8510(),
                    new class_1799[]{p.method_6118(slots[0]), p.method_6118(slots[1]),
                            p.method_6118(slots[2]), p.method_6118(slots[3])}, new int[4]));
        return true;
    }

    /** The first star-arrow stack in the player's inventory, or empty. */
    public static class_1799 arrow(class_1657 p) {
        // Slots are scanned in index order, and the first match is returned.
        for (int i = 0; i < p.method_31548().method_5439(); i++) {
            var s = p.method_31548().method_5438(i);
            if (s.method_31574(STAR_ARROW)) return s;
        }
        return class_1799.field_8037;
    }

    /** Consumes the default three rail cells. */
    public static boolean railAmmo(class_3222 p) {
        return railAmmo(p, 3);
    }

    /** Consumes `cost` rail cells; with fewer, consumes none and tells the player. */
    public static boolean railAmmo(class_3222 p, int cost) {
        // Creative players always pass and consume nothing.
        if (p.method_7337()) return true;
        int have = 0;
        for (int i = 0; i < p.method_31548().method_5439(); i++)
            if (p.method_31548().method_5438(i).method_31574(RAIL_CELL)) have++;
        // The full count is checked before anything is removed, so a shortfall spends nothing.
        if (have < cost) {
            p.method_7353(class_2561.method_43469("message.armageddon.rail_ammo", cost), true);
            return false;
        }
        int left = cost;
        for (int i = 0; i < p.method_31548().method_5439() && left > 0; i++) {
            var s = p.method_31548().method_5438(i);
            if (s.method_31574(RAIL_CELL)) { s.method_7934(1); left--; }
        }
        return true;
    }

    /**
     * Breaks blocks (with drops) in a bowl up to three deep below the center,
     * at most `cap` of them; skips air, fluids, unbreakable or very hard blocks
     * and block entities. Nothing is dug for players who may not modify the
     * world or are spectating.
     * @return the number of blocks broken
     */
    public static int crater(class_3218 w, class_3222 p,
                             class_243 center, double radius, int cap) {
        if (!p.method_31549().field_7476 || p.method_7325()) return 0;
        int count = 0;
        class_2338 base = class_2338.method_49638(center);
        // The loop bound is radius rounded up. For example, 2.5 scans -3..3, and the circle test
        // then drops the corners.
        int r = (int) Math.ceil(radius);
        // Depth is the outer loop, so each whole layer is dug before the next. When cap stops the
        // dig, the surface layers take priority.
        for (int depth = 0; depth < 3; depth++)
            for (int x = -r; x <= r; x++)
                for (int z = -r; z <= r; z++) {
                    // cap is checked before every position, so a cap of 0 breaks nothing.
                    if (count >= cap) return count;
                    double d = x * x + z * z;
                    if (d > radius * radius) continue;
                    // The allowed depth is 2 × (1 − distance/radius). With radius 4, the center
                    // reaches depth 2, distance 2 reaches depth 1, and the rim stays at depth 0.
                    if (depth > 2.0 * (1.0 - Math.sqrt(d) / radius)) continue;
                    class_2338 pos = base.method_10069(x, -depth, z);
                    // A position is skipped unless it is loaded, inside the world border, and
                    // modifiable by this player.
                    if (!w.method_22340(pos) || !w.method_8621().method_11952(pos) || !w.method_8505(p, pos)) continue;
                    var st = w.method_8320(pos);
                    float hard = st.method_26214(w, pos);
                    // Negative hardness marks unbreakable states. Hardness of exactly 50 is still
                    // dug.
                    if (st.method_26215() || !st.method_26227().method_15769()
                            || hard < 0 || hard > 50 || st.method_31709()) continue;
                    // A break that fails does not count toward cap.
                    if (!w.method_8651(pos, true, p)) continue;
                    count++;
                }
        return count;
    }
}
