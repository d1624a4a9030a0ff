/*
 * Keeps two static server-side queues, gravity wells and delayed tasks, and advances them from an
 * end-of-world-tick hook that init registers, alongside a server-stop hook that empties both
 * queues and a death hook for soul collection. well and later only append entries and silently
 * drop them once the cap is hit; tick handles only entries whose world is the one ticking. A well
 * waits out its delay, pulls living targets toward its center once per tick, and when its time is
 * up is removed and, if it has damage, strikes and knocks back everything in its blast radius.
 */
package dev.zallalin.armageddon.arsenal;

import com.mojang.serialization.Codec;

import dev.zallalin.armageddon.ArmageddonMod;
import dev.zallalin.armageddon.ModSounds;
import dev.zallalin.armageddon.SpecialSword;
import dev.zallalin.armageddon.WeaponFx;
import dev.zallalin.armageddon.rework.Fx;
import dev.zallalin.armageddon.rework.MeshFx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2743;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9135;
import net.minecraft.class_9331;

/** Gravity wells, delayed server tasks and the soul harvester's singularity mode,
 *  which collects souls from monsters dying near the wielder. */
public final class Singularity {
    /**
     * Registered with both a persistent codec and a network codec, so the flag is saved with the
     * stack and sent to clients.
     */
    public static final class_9331<Boolean> SINGULARIZED = class_2378.method_10230(
            class_7923.field_49658,
            ArmageddonMod.id("singularized"),
            class_9331.<Boolean>method_57873()
                    .method_57881(Codec.BOOL).method_57882(class_9135.field_48547).method_57880());

    public static boolean is(class_1799 s) {
        // Null, empty stacks and stacks without the component all count as false; only an explicit
        // true passes.
        return s != null && !s.method_7960() && Boolean.TRUE.equals(s.method_57824(SINGULARIZED));
    }

    public static void init() {
        ServerTickEvents.END_WORLD_TICK.register(Singularity::tick);
        // Clearing on stop keeps queued wells and tasks from holding world and player references
        // into the next server session.
        ServerLifecycleEvents.SERVER_STOPPED.register(s -> {
            WELLS.clear();
            LATER.clear();
        });
        ServerLivingEntityEvents.AFTER_DEATH.register(Singularity::soulMagnet);
    }

    // ----- the open gravity well -----

    /** Queues a gravity well: after {@code delay} ticks it pulls targets within
     *  {@code radius} toward {@code center} for {@code ticks} ticks, then, if
     *  {@code damage} is positive, detonates on everything within {@code blast}. */
    public static void well(class_3218 level, class_3222 owner, class_243 center,
            double radius, int delay, int ticks, float damage, double blast) {
        // At most 64 wells at once; further calls are ignored.
        if (WELLS.size() < 64) WELLS.add(new Well(level, owner, center, radius, delay, ticks, damage, blast));
    }

    private static final List<Well> WELLS = new ArrayList<>();
    private static final List<Later> LATER = new ArrayList<>();
    public static final int MAGNET_RANGE = 10;

    /** Runs a task on a server world after a delay in ticks. */
    public static void later(class_3218 level, int delay, Runnable task) {
        // due is an absolute world time, so a delay of 0 or less runs at the next end-of-tick pass
        // for that world.
        if (LATER.size() < 128) LATER.add(new Later(level, level.method_8510() + delay, task));
    }

    private record Later(class_3218 level, long due, Runnable task) {}

    /**
     * delay counts down first, then age counts up from 1 to ticks; one instance lives in WELLS
     * until it ends or its owner fails a check.
     */
    private static final class Well {
        final class_3218 level;
        final class_3222 owner;
        final class_243 center;
        final double radius, blast;
        final int ticks;
        final float damage;
        int delay, age;

        Well(class_3218 level, class_3222 owner, class_243 center, double radius,
                int delay, int ticks, float damage, double blast) {
            this.level = level;
            this.owner = owner;
            this.center = center;
            this.radius = radius;
            this.delay = delay;
            this.ticks = ticks;
            this.damage = damage;
            this.blast = blast;
        }
    }

    private static void tick(class_3218 level) {
        if (!LATER.isEmpty()) {
            // Iterating a copy lets tasks call later without breaking the loop; tasks added this
            // way are not run in this pass.
            for (Later l : new ArrayList<>(LATER)) {
                if (l.level() == level && level.method_8510() >= l.due()) {
                    // Removed before running, so a task that throws does not stay queued and rerun
                    // every tick.
                    LATER.remove(l);
                    l.task().run();
                }
            }
        }
        Iterator<Well> it = WELLS.iterator();
        while (it.hasNext()) {
            Well w = it.next();
            // Wells of other worlds are skipped, so each well advances once per tick of its own
            // world.
            if (w.level != level) continue;
            // Any failed owner check drops the well at once with no blast.
            if (!w.owner.method_5805() || w.owner.method_14239() || w.owner.method_51469() != level) {
                it.remove();
                continue;
            }
            if (w.delay > 0) {
                w.delay--;
                continue;
            }
            // age is 1 on the first active tick, which is when the charge sound plays.
            w.age++;
            class_243 c = w.center;
            // The ring shrinks toward the center as the well ages.
            if (w.age % 2 == 0) {
                // With radius 6 and ticks 20, the ring is 6 * (1 - 2/21) ≈ 5.43 at age 2 and ≈
                // 0.29 at age 20; it never reaches zero.
                Fx.ring(level, c, w.radius * (1.0 - w.age / (double) (w.ticks + 1)),
                        Fx.VIOLET, 18);
                MeshFx.spawn(level, class_2398.field_23190, c.field_1352, c.field_1351 + 0.5, c.field_1350,
                        6, 0.3, 0.3, 0.3, 0.05, 0);
            }
            if (w.age == 1) Fx.sound(level, c, ModSounds.GRAVITY_CHARGE, 1.6f, 1.6f);
            for (class_1309 t : WeaponFx.targets(level, w.owner, c, w.radius)) {
                // Targets for which the owner's method_5722 test is true are left alone, here and
                // in the blast.
                if (w.owner.method_5722(t)) continue;
                class_243 to = c.method_1020(t.method_19538());
                // Distance is floored at 0.8 so the 0.6 / d term stays bounded near the center.
                double d = Math.max(0.8, to.method_1033());
                // Pull strength is min(0.55, 0.12 + 0.6 / d): 0.55 at d = 0.8, 0.42 at d = 2, 0.22
                // at d = 6.
                class_243 pull = to.method_1029().method_1021(Math.min(0.55, 0.12 + 0.6 / d));
                // Existing motion is damped to 60% before the pull is added; the vertical part is
                // scaled by 0.3, floored at -0.05 and lifted by 0.02, so targets are not slammed
                // down.
                t.method_18799(t.method_18798().method_1021(0.6)
                        .method_1031(pull.field_1352, Math.max(-0.05, pull.field_1351 * 0.3) + 0.02, pull.field_1350));
                t.field_6037 = true;
                t.field_6017 = 0;
                // Server players also get a velocity packet, because their own client moves them.
                if (t instanceof class_3222 sp)
                    sp.field_13987.method_14364(new class_2743(sp));
            }
            // A well with ticks 20 pulls on ages 1 to 20 and ends after the pull of age 20; ticks
            // of 0 or less still gives one pull.
            if (w.age < w.ticks) continue;
            it.remove();
            if (w.damage <= 0f) continue; // pull-only wells end without a blast
            // The blast uses its own radius, which may differ from the pull radius.
            for (class_1309 t : WeaponFx.targets(level, w.owner, c, w.blast)) {
                if (w.owner.method_5722(t)) continue;
                // Cleared before each hit so a recent hit cannot swallow the blast damage.
                t.field_6008 = 0;
                t.method_5643(level.method_48963().method_48802(w.owner), w.damage);
                class_243 push = t.method_19538().method_1020(c);
                // Targets within 0.1 blocks of the center get no horizontal push instead of a
                // normalized near-zero vector; the others get 0.6 outward plus 0.45 up.
                push = push.method_1027() < 0.01 ? class_243.field_1353 : push.method_1029().method_1021(0.6);
                t.method_5762(push.field_1352, 0.45, push.field_1350);
                t.field_6037 = true;
            }
            Fx.burst(level, c.method_1031(0, 0.5, 0), 40);
            MeshFx.spawn(level, class_2398.field_38908, c.field_1352, c.field_1351 + 0.6, c.field_1350, 1, 0, 0, 0, 0, 0);
            Fx.sound(level, c, ModSounds.GRAVITY_SLAM, 3.0f, 1.3f);
        }
    }

    // ----- soul magnet -----

    private static void soulMagnet(class_1309 dead, class_1282 src) {
        // Only deaths in a server world of class_1569 entities feed the magnet.
        if (!(dead.method_37908() instanceof class_3218 level) || !(dead instanceof class_1569)) return;
        // players within MAGNET_RANGE blocks (squared distance)
        for (class_1657 pl : level.method_18766(p -> p.method_5858(dead) <= 100.0)) {
            // The damage source's attacker is skipped, so only other nearby players collect
            // through the magnet.
            if (!(pl instanceof class_3222 sp) || src.method_5529() == sp) continue;
            // The main hand wins when it holds the harvester; otherwise the offhand is tested, and
            // the next line checks again because the offhand may hold something else.
            class_1799 stack = sp.method_6047().method_31574(ArmageddonMod.SOUL_HARVESTER)
                    ? sp.method_6047() : sp.method_6079();
            if (!stack.method_31574(ArmageddonMod.SOUL_HARVESTER) || !is(stack)) continue;
            SpecialSword.gainSoul(level, sp, stack, dead);
        }
    }

    private Singularity() {}
}
