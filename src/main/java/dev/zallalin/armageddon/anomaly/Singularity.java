/*
 * Wires up the mod's shared runtime state, all of it static and kept on the server side. init
 * hooks world ticks, the server tick, server stop and living-entity death. Rift positions that
 * other code queues are drained into AnomalyState once per server tick. Delayed tasks and gravity
 * wells sit in capped lists, and each world's tick processes only its own entries. Everything is
 * cleared when the server stops.
 */
package dev.zallalin.armageddon.anomaly;

import com.mojang.serialization.Codec;

import dev.zallalin.armageddon.ArmageddonMod;
import dev.zallalin.armageddon.SpecialSword;
import dev.zallalin.armageddon.WeaponFx;
import dev.zallalin.armageddon.rework.MeshFx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2743;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9135;
import net.minecraft.class_9331;
import net.minecraft.server.MinecraftServer;

/**
 * The shared "singularity" pieces: the components that mark singularized and
 * clenched gear, the world tickers for gravity wells and delayed tasks, and the
 * soul magnet that feeds a singularized Soul Harvester when nearby monsters die.
 */
public final class Singularity {

    /** Present (true) on singularized gear. */
    public static final class_9331<Boolean> SINGULARIZED = class_2378.method_10230(class_7923.field_49658,
            ArmageddonMod.id("singularized"),
            class_9331.<Boolean>method_57873().method_57881(Codec.BOOL).method_57882(class_9135.field_48547).method_57880());

    /** Present (true) on clenched gear. */
    public static final class_9331<Boolean> CLENCHED = class_2378.method_10230(class_7923.field_49658,
            ArmageddonMod.id("clenched"),
            class_9331.<Boolean>method_57873().method_57881(Codec.BOOL).method_57882(class_9135.field_48547).method_57880());

    /** Newly placed rift positions, handed to {@link dev.zallalin.armageddon.anomaly.AnomalyState} on the server tick. */
    static final Queue<class_2338> NEW_RIFTS = new ConcurrentLinkedQueue<>();
    /**
     * Drained on each server tick like NEW_RIFTS. If the nether world lookup returns null, its
     * entries are still polled and thrown away.
     */
    static final Queue<class_2338> NEW_NETHER_RIFTS = new ConcurrentLinkedQueue<>();

    /** Delayed actions (world, due-time, task), run on that world's tick. */
    private record Later(class_3218 world, long due, Runnable task) {
    }
    /**
     * Capped at 128 entries by later(). Requests beyond the cap are dropped silently and never
     * run.
     */
    private static final List<Later> LATER = new ArrayList<>();

    /**
     * The due time is the world's method_8510 value plus delay. For example, 100 + 20 gives 120,
     * and the task runs on the first tick of that same world where the value is at least 120. A
     * delay of zero or less runs on that world's next tick.
     */
    public static void later(class_3218 world, int delay, Runnable task) {
        if (LATER.size() < 128) LATER.add(new Later(world, world.method_8510() + delay, task));
    }

    /**
     * soulMagnet's squared-distance test of 100.0 matches this range squared (10 × 10).
     */
    public static final int MAGNET_RANGE = 10;

    private Singularity() {
    }

    /**
     * Returns false for null or empty stacks, and when the component is absent or false.
     */
    public static boolean is(class_1799 stack) {
        return stack != null && !stack.method_7960() && Boolean.TRUE.equals(stack.method_57824(SINGULARIZED));
    }

    /**
     * Must be called once. Fabric runs listeners in registration order, so Later tasks and wells
     * tick before the item tickers. The stop handler empties every static list and queue, so no
     * worlds or players carry over into a later server start in the same process.
     */
    static void init() {
        ServerTickEvents.END_WORLD_TICK.register(Singularity::tick);
        ServerTickEvents.END_WORLD_TICK.register(WardenFistItem::tick);
        ServerTickEvents.END_WORLD_TICK.register(SlagbreakerItem::tick);
        ServerTickEvents.END_WORLD_TICK.register(ParadoxItem::tick);
        ServerTickEvents.END_SERVER_TICK.register(Singularity::serverTick);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> { WELLS.clear(); WardenFistItem.clear(); ParadoxItem.clear(); SlagbreakerItem.clear(); LATER.clear(); NEW_RIFTS.clear(); NEW_NETHER_RIFTS.clear(); });
        ServerLivingEntityEvents.AFTER_DEATH.register(Singularity::soulMagnet);
    }

    /**
     * Returning early here avoids looking up AnomalyState on ticks where nothing is queued.
     */
    private static void serverTick(MinecraftServer server) {
        if (NEW_RIFTS.isEmpty() && NEW_NETHER_RIFTS.isEmpty()) return;
        AnomalyState state = AnomalyState.get(server);
        class_2338 p;
        while ((p = NEW_RIFTS.poll()) != null) state.addRift(server.method_30002(), p);
        class_3218 nether = server.method_3847(class_1937.field_25180);
        while ((p = NEW_NETHER_RIFTS.poll()) != null) { if (nether != null) state.addRift(nether, p); }
    }

    // ===== gravity wells =====

    private static final List<Well> WELLS = new ArrayList<>();

    /** A pocket of gravity that yanks nearby crowds in and then, if it carries damage, flattens them. */
    public static void well(class_3218 world, class_3222 owner, class_243 center, double radius, int delay, int ticks, float damage, double blast) {
        // At most 64 wells can be live at once. Extra requests are ignored.
        if (WELLS.size() < 64) WELLS.add(new Well(world, owner, center, radius, delay, ticks, damage, blast));
    }

    /**
     * Mutable per-well state. delay counts down the charge time, then age counts active ticks up
     * to ticks.
     */
    private static final class Well {
        final class_3218 world;
        final class_3222 owner;
        final class_243 center;
        final double radius;
        final double blast;
        final int ticks;
        final float damage;
        int delay;
        int age;
        Well(class_3218 w, class_3222 owner, class_243 c, double r, int delay, int ticks, float damage, double blast) {
            this.world = w;
            this.owner = owner;
            this.center = c;
            this.radius = r;
            this.delay = delay;
            this.ticks = ticks;
            this.damage = damage;
            this.blast = blast;
        }
    }

    private static void tick(class_3218 world) {
        if (!LATER.isEmpty()) {
            // Iterates over a copy, so a task that calls later() cannot break the loop. Tasks
            // added during the loop wait for the next tick. Each entry is removed before it runs,
            // so a task that throws is not retried.
            for (Later l : new ArrayList<>(LATER)) {
                if (l.world() == world && world.method_8510() >= l.due()) { LATER.remove(l); l.task().run(); }
            }
        }
        Iterator<Well> it = WELLS.iterator();
        while (it.hasNext()) {
            Well w = it.next();
            if (w.world != world) continue;
            // If the owner is not alive (method_5805), method_14239 is true, or the owner has left
            // this world, the well is dropped without collapsing.
            if (!w.owner.method_5805() || w.owner.method_14239() || w.owner.method_51469() != world) {
                it.remove();
                continue;
            }
            if (w.delay > 0) { w.delay--; continue; }   // still charging, no pull yet
            w.age++;
            class_243 c = w.center;
            // a shrinking violet ring pulses while the well lives
            if (w.age % 2 == 0) {
                // The ring shrinks as age grows. With radius 6 and ticks 20, age 2 gives about
                // 5.43 and age 20 gives about 0.29. Dividing by ticks+1 keeps the ring from
                // reaching zero.
                double bloom = w.radius * (1.0 - (double) w.age / (w.ticks + 1));
                RiftFx.ring(world, c, bloom, RiftFx.VIOLET, 18);
                MeshFx.spawn(world, class_2398.field_23190, c.field_1352, c.field_1351 + 0.5, c.field_1350, 6, 0.3, 0.3, 0.3, 0.05, 0);
            }
            // The charge sound plays only once, on the first active tick.
            if (w.age == 1) RiftFx.sound(world, c, AnomalyMod.GRAVITY_CHARGE, 1.6f, 1.6f);
            // pull toward the centre, harder the closer the target is
            for (class_1309 t : WeaponFx.targets(world, w.owner, c, w.radius)) {
                if (w.owner.method_5722(t)) continue;
                class_243 to = c.method_1020(t.method_19538());
                double d = Math.max(0.8, to.method_1033());
                // Distance is floored at 0.8 and pull is capped at 0.55. For example, d=2 gives
                // 0.42 and d=10 gives 0.18. Any d at or below about 1.4 hits the cap.
                double pull = Math.min(0.55, 0.12 + 0.6 / d);
                class_243 dir = to.method_1029().method_1021(pull);
                // The old velocity is damped to 60% and the pull is added. The vertical part is
                // scaled by 0.3, floored at -0.05, and lifted by 0.02.
                t.method_18799(t.method_18798().method_1021(0.6).method_1031(dir.field_1352, Math.max(-0.05, dir.field_1351 * 0.3) + 0.02, dir.field_1350));
                t.field_6037 = true;
                t.field_6017 = 0.0f;
                if (t instanceof class_3222 sp) sp.field_13987.method_14364(new class_2743(sp));
            }
            // After ticks active ticks the well ends and is removed, whether or not it then
            // collapses.
            if (w.age < w.ticks) continue;
            it.remove();
            if (w.damage <= 0f) continue;     // a well without damage only pulls
            // collapse: flatten the gathered crowd
            for (class_1309 t : WeaponFx.targets(world, w.owner, c, w.blast)) {
                if (w.owner.method_5722(t)) continue;
                t.field_6008 = 0;
                t.method_5643(world.method_48963().method_48802(w.owner), w.damage);
                class_243 push = t.method_19538().method_1020(c);
                // A target within 0.1 block of the centre (squared length under 0.01) gets no
                // horizontal push. Any other target is pushed outward at 0.6, always with 0.45
                // upward.
                push = push.method_1027() < 0.01 ? class_243.field_1353 : push.method_1029().method_1021(0.6);
                t.method_5762(push.field_1352, 0.45, push.field_1350);
                t.field_6037 = true;
            }
            // The collapse effects play even when no target was hit.
            RiftFx.burst(world, c.method_1031(0, 0.5, 0), 40);
            MeshFx.spawn(world, class_2398.field_38908, c.field_1352, c.field_1351 + 0.6, c.field_1350, 1, 0, 0, 0, 0, 0);
            RiftFx.sound(world, c, AnomalyMod.GRAVITY_SLAM, 3.0f, 1.3f);
        }
    }

    // ===== dying bodies =====

    /** A dying monster feeds a singularized Soul Harvester held by nearby players other than its killer. */
    private static void soulMagnet(class_1309 dead, class_1282 source) {
        // Only entities that are class_1569 and die in a class_3218 world count.
        if (!(dead.method_37908() instanceof class_3218 world) || !(dead instanceof class_1569)) return;
        // Squared distance of at most 100 means within 10 blocks. A player 8 blocks away (64) is
        // included.
        for (class_1657 pl : world.method_18766(p -> p.method_5858(dead) <= 100.0)) {
            if (!(pl instanceof class_3222 sp)) continue;
            // the killer is skipped here
            if (source.method_5529() == sp) continue;
            // the Soul Harvester in either hand drinks the soul
            class_1799 stack = sp.method_6047().method_31574(ArmageddonMod.SOUL_HARVESTER) ? sp.method_6047() : sp.method_6079();
            // The main hand is checked first. If neither hand holds the Harvester, the off-hand
            // stack fails this check, and an unsingularized Harvester gains nothing.
            if (stack.method_31574(ArmageddonMod.SOUL_HARVESTER) && Singularity.is(stack)) {
                SpecialSword.gainSoul(world, sp, stack, dead);
            }
        }
    }

}
