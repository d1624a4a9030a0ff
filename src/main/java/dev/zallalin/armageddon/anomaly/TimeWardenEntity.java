/*
 * A boss mob that cycles through timed abilities: a bolt volley, delayed echo marks, an area time
 * stop, and an anchored rewind that turns into a stagger if the anchor is lost. Each server tick,
 * method_5773 updates the bound state, ambient effects, the stop countdown, bolts, marks and
 * health-threshold summons. It then either advances the active ability in tickAbility or, once the
 * cooldown runs out, picks a new one from health fraction, target distance and a random roll.
 * Bolts and marks live in lists owned by the warden and freeze while its own stop runs. A static
 * set of stopping wardens lets stopped() answer for any point; finish() ends an ability and rolls
 * the next cooldown.
 */
package dev.zallalin.armageddon.anomaly;

import dev.zallalin.armageddon.rework.MeshFx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1396;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8111;

public class TimeWardenEntity extends class_1642 implements RiftGuardian {
    /**
     * Ability ids kept in the ability field and mirrored to tracked data; 0 means idle. STAGGER is
     * entered only from a rewind whose anchor is gone.
     */
    public static final int VOLLEY = 1, ECHO = 2, STOP = 3, REWIND = 4, STAGGER = 5;
    /**
     * Durations in ticks. A stop spends STOP_WARN ticks winding up and then holds for STOP_HOLD,
     * so its abilityTimer starts at 90. ECHO_DELAY is each mark's countdown.
     */
    private static final int VOLLEY_TIME = 20, ECHO_DELAY = 26, STOP_WARN = 30, STOP_HOLD = 60;
    /**
     * REWIND_TIME applies only when not empowered; the empowered rewind uses 80 ticks instead.
     */
    private static final int REWIND_TIME = 100, STAGGER_TIME = 50;
    /**
     * BOLT_SPEED is the distance a bolt moves per tick. Half of BOLT_HIT (0.45) is added to each
     * side of a victim's box for the hit test. ECHO_RADIUS sizes both the mark blast and its
     * rings.
     */
    private static final double BOLT_SPEED = 0.7, BOLT_HIT = 0.9, ECHO_RADIUS = 2.2;

    /**
     * Registered with default 0 in method_5693 and overwritten from the ability field every server
     * tick, so ability() reports the current ability on either side.
     */
    private static final class_2940<Integer> ABILITY =
            class_2945.method_12791(TimeWardenEntity.class, class_2943.field_13327);
    /** Wardens whose time stop is currently active. */
    private static final Set<TimeWardenEntity> STOPPING = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * A bolt advances by vel on each unfrozen tick and ends when life reaches 0. The hit set keeps
     * one bolt from damaging the same entity twice.
     */
    private static final class Bolt {
        class_243 pos, vel; int life = 60; final Set<UUID> hit = new HashSet<>();
        Bolt(class_243 pos, class_243 vel) { this.pos = pos; this.vel = vel; }
    }

    /**
     * Counts down from ECHO_DELAY only on ticks when the warden's stop is not active, and blasts
     * when the count reaches 0.
     */
    private static final class Mark {
        final class_243 pos; int timer = ECHO_DELAY;
        Mark(class_243 pos) { this.pos = pos; }
    }

    private final RiftBound bound = new RiftBound();
    private final List<Bolt> bolts = new ArrayList<>();
    private final List<Mark> marks = new ArrayList<>();
    private boolean empowered;

    /**
     * Ticks before the first ability can start. It only counts down while no ability is active.
     */
    private int abilityCooldown = 70;
    private int ability;
    private int abilityTimer;
    /**
     * Positive while this warden's stop holds. It is set to STOP_HOLD at the moment of the stop
     * and decremented at the start of each later tick.
     */
    private int stopTimer;
    /**
     * Number of rewinds started. It is compared with the number due for the current health, and is
     * not saved, so it starts again from 0 after loading.
     */
    private int rewinds;
    /**
     * Highest summon stage already used (0 to 2). It is saved so that reloading does not summon
     * the same wave again.
     */
    private int summoned;
    /**
     * Health recorded when a rewind starts. A completed rewind restores at least this much.
     */
    private float snapshotHealth;
    private UUID anchor;
    private class_243 stopCenter;

    public TimeWardenEntity(class_1299<? extends class_1642> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 140;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(ABILITY, 0);
    }

    public int ability() {
        return field_6011.method_12789(ABILITY);
    }

    /** Whether any warden's active time stop reaches this point. */
    public static boolean stopped(class_1937 world, class_243 at) {
        // Iterates over a copy so the set can change during the loop without failing. A warden
        // counts only if it is not removed, its stopTimer is positive, it is in the same world,
        // and the squared distance is under 1600, i.e. within 40 blocks.
        for (TimeWardenEntity w : new ArrayList<>(STOPPING)) {
            if (!w.method_31481() && w.stopTimer > 0 && w.method_37908() == world
                    && w.method_5707(at) < 40 * 40D) return true;
        }
        return false;
    }

    /**
     * Starts from the parent's attribute builder and overrides nine values. empower later raises
     * the bases of two of them.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1642.method_26940()
                .method_26868(class_5134.field_23716, 450.0D)
                .method_26868(class_5134.field_23721, 15.0D)
                .method_26868(class_5134.field_23719, 0.25D)
                .method_26868(class_5134.field_23724, 8.0D)
                .method_26868(class_5134.field_23718, 1.0D)
                .method_26868(class_5134.field_23717, 48.0D)
                .method_26868(class_5134.field_47761, 1.5D)
                .method_26868(class_5134.field_47760, 2.2D)
                .method_26868(class_5134.field_23727, 0.0D);
    }

    @Override
    public RiftBound bound() {
        return bound;
    }

    @Override
    public void empower(boolean on) {
        // Turning it on raises the base of field_23716 to 700 and field_23721 to 19. Turning it
        // off leaves those bases as they are. Either way, health is then set to the current
        // maximum.
        empowered = on;
        if (on) {
            class_1324 hp = method_5996(class_5134.field_23716);
            if (hp != null) hp.method_6192(700.0D);
            class_1324 atk = method_5996(class_5134.field_23721);
            if (atk != null) atk.method_6192(19.0D);
        }
        method_6033(method_6063());
    }

    @Override
    protected void method_5959() {
        // Lower priority numbers take precedence within each goal selector.
        field_6201.method_6277(0, new class_1347(this));
        field_6201.method_6277(2, new class_1396(this, 1.0D, false));
        field_6201.method_6277(8, new class_1361(this, class_1657.class, 16.0F));
        field_6201.method_6277(8, new class_1376(this));
        field_6185.method_6277(1, new class_1399(this));
        field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    /**
     * Empty override, so the parent's version adds nothing here.
     */
    @Override
    protected void method_7208() {
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Everything below runs only on the server world.
        if (!(method_37908() instanceof class_3218 world)) return;
        // Runs before the method_5987 check, so the bound state updates even on ticks when bolts,
        // marks and abilities are skipped.
        bound.tick(this);
        if (method_5987()) return;
        if (field_6012 % 4 == 0) {
            MeshFx.spawn(world, RiftFx.CYAN, method_23317(), method_23323(0.6), method_23321(), 2, 0.6, 1.1, 0.6, 0.0, 2);
            MeshFx.spawn(world, class_2398.field_11207, method_23317(), method_23318() + 5.2, method_23321(), 1, 0.4, 0.1, 0.4, 0.0, 2);
        }
        // Publishes the server-side ability so ability() on the client sees the same id.
        field_6011.method_12778(ABILITY, this.ability);

        // Captured before the decrement. On the tick stopTimer drops from 1 to 0, frozen is still
        // true, so bolts and marks stay still for exactly STOP_HOLD ticks.
        boolean frozen = stopTimer > 0;
        if (frozen) {
            // Ticks every 10 counts. The pitch is 0.6 on multiples of 20 and 0.9 otherwise, so 50
            // gives 0.9 and 40 gives 0.6, alternating.
            if (--stopTimer % 10 == 0) {
                // the stasis clock ticking
                world.method_43128(null, method_23317(), method_23318(), method_23321(),
                        class_3417.field_15204.comp_349(),
                        class_3419.field_15251, 2.0F, stopTimer % 20 == 0 ? 0.6F : 0.9F);
            }
            if (stopTimer == 0) {
                STOPPING.remove(this);
                // the time stop ends
                world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_19167,
                        class_3419.field_15251, 2.5F, 1.4F);
                MeshFx.spawn(world, class_2398.field_17909, method_23317(), method_23323(0.5), method_23321(), 1, 0.0, 0.0, 0.0, 0.0, 2);
            }
        }

        // Bolts and marks advance before the ability logic, so anything spawned by this tick's
        // ability first moves on the next tick.
        tickBolts(world, frozen);
        tickMarks(world, frozen);

        // summon minions from the rift at health thresholds
        float frac = method_6032() / method_6063();
        // Example: with 450 max and 200 current, frac is 0.44, so the stage is 1. A stage is
        // recorded only if the rift block entity is found; otherwise the summon is retried on
        // later ticks. A jump from 0 straight to 2 summons once, and healing never lowers
        // summoned.
        int stage = frac < 0.34F ? 2 : frac < 0.67F ? 1 : 0;
        if (stage > summoned && bound.rift != null
                && world.method_8321(bound.rift) instanceof RiftBlockEntity rbe) {
            summoned = stage;
            rbe.summonMinions(world, method_19538(), empowered ? 3 : 2);
            RiftFx.sound(world, method_19538(), AnomalyMod.WARDEN_ROAR, 4.0F, 1.4F);
        }

        // While an ability runs, the cooldown is frozen and no new ability is chosen.
        if (ability != 0) { tickAbility(world); return; }
        if (abilityCooldown > 0) abilityCooldown--;
        class_1309 t = method_5968();
        if (abilityCooldown == 0 && t != null && t.method_5805()) {
            // One rewind is due below half health and two below a quarter. At frac 0.2 with one
            // rewind done, another starts regardless of distance.
            int due = frac < 0.25F ? 2 : frac < 0.5F ? 1 : 0;
            double d = method_5739(t);
            if (rewinds < due) startRewind(world);
            else {
                // The roll is 0 to 99. Values 0–37 give a volley, 38–71 an echo and 72–99 a stop,
                // each only if d is under 24. A farther target retries after 20 ticks.
                int roll = field_5974.method_43048(100);
                if (roll < 38 && d < 24) startVolley(world);
                else if (roll < 72 && d < 24) startEcho(world);
                else if (d < 24) startStop(world, t);
                else abilityCooldown = 20;
            }
        }
    }

    private void tickBolts(class_3218 world, boolean frozen) {
        // Walking backwards keeps remove(i) from skipping the next bolt.
        for (int i = bolts.size() - 1; i >= 0; i--) {
            Bolt b = bolts.get(i);
            // A frozen bolt neither moves nor spends life. Every other tick it only shows its
            // position and a short warning line along its heading.
            if (frozen) {
                if (field_6012 % 2 == 0) {
                    MeshFx.spawn(world, class_2398.field_11207, b.pos.field_1352, b.pos.field_1351, b.pos.field_1350, 1, 0.0, 0.0, 0.0, 0.0, 2);
                    class_243 tip = b.pos.method_1019(b.vel.method_1029().method_1021(BOLT_SPEED));
                    RiftFx.line(world, b.pos, tip, RiftFx.WARN, 0.25);
                }
                continue;
            }
            class_243 next = b.pos.method_1019(b.vel);
            RiftFx.line(world, b.pos, next, RiftFx.CYAN, 0.35);
            MeshFx.spawn(world, class_2398.field_11207, next.field_1352, next.field_1351, next.field_1350, 1, 0.0, 0.0, 0.0, 0.0, 2);
            b.pos = next;
            // A candidate is hit only if its box, widened by 0.45, contains the bolt point, and
            // only the first time. Setting life to 0 ends the bolt this tick, but other candidates
            // in the same loop can still be hit.
            for (class_1309 v : RiftMob.victims(world, b.pos, 1.3, 2.0)) {
                if (v.method_5829().method_1014(BOLT_HIT * 0.5).method_1006(b.pos) && b.hit.add(v.method_5667())) {
                    v.method_5643(method_48923().method_48815(this, this), empowered ? 10 : 8);
                    b.life = 0;
                }
            }
            // The bolt also ends when its block position has a non-empty collision shape.
            if (!world.method_8320(class_2338.method_49638(b.pos)).method_26220(world, class_2338.method_49638(b.pos)).method_1110()) b.life = 0;
            // Life drops once per moving tick, so an unblocked bolt travels 60 × 0.7 = 42 blocks
            // at most.
            if (--b.life <= 0) {
                MeshFx.spawn(world, class_2398.field_29644, b.pos.field_1352, b.pos.field_1351, b.pos.field_1350, 4, 0.1, 0.1, 0.1, 0.1, 2);
                bolts.remove(i);
            }
        }
    }

    private void tickMarks(class_3218 world, boolean frozen) {
        for (int i = marks.size() - 1; i >= 0; i--) {
            Mark m = marks.get(i);
            // While frozen, the timer holds but the rings keep drawing, with the inner ring shown
            // in gold.
            if (!frozen) m.timer--;
            if (field_6012 % 2 == 0) {
                RiftFx.ring(world, m.pos, ECHO_RADIUS, RiftFx.WARN, 20);
                // The inner ring grows from 0 to ECHO_RADIUS as the timer runs out. At timer 13
                // its radius is 2.2 × 0.5 = 1.1.
                RiftFx.ring(world, m.pos, ECHO_RADIUS * (1 - m.timer / (double) ECHO_DELAY), frozen ? RiftFx.GOLD : RiftFx.CYAN, 14);
            }
            if (m.timer <= 0) {
                MeshFx.spawn(world, class_2398.field_11207, m.pos.field_1352, m.pos.field_1351 + 0.5, m.pos.field_1350, 25, 0.8, 0.6, 0.8, 0.08, 2);
                MeshFx.spawn(world, class_2398.field_38908, m.pos.field_1352, m.pos.field_1351 + 1.0, m.pos.field_1350, 1, 0.0, 0.0, 0.0, 0.0, 2);
                world.method_43128(null, m.pos.field_1352, m.pos.field_1351, m.pos.field_1350, class_3417.field_17265,
                        class_3419.field_15251, 1.6F, 1.6F);
                // Each victim in range takes 16 damage (20 when empowered) and is pushed 0.6
                // outward horizontally and 0.4 upward.
                for (class_1309 v : RiftMob.victims(world, m.pos, ECHO_RADIUS, 3.0)) {
                    v.method_5643(method_48923().method_48812(this), empowered ? 20 : 16);
                    class_243 out = v.method_19538().method_1020(m.pos).method_18805(1, 0, 1);
                    // A victim standing on the mark centre gets no horizontal push, which avoids
                    // normalising a zero-length vector.
                    out = out.method_1027() < 0.01 ? class_243.field_1353 : out.method_1029().method_1021(0.6);
                    RiftMob.push(v, out.field_1352, 0.4, out.field_1350);
                }
                marks.remove(i);
            }
        }
    }

    // --- abilities -------------------------------------------------------

    private void startVolley(class_3218 world) {
        // The volley fires when abilityTimer runs down from 20 in tickAbility.
        this.ability = VOLLEY;
        this.abilityTimer = VOLLEY_TIME;
        world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_43154,
                class_3419.field_15251, 2.0F, 1.5F);
    }

    private void startEcho(class_3218 world) {
        this.ability = ECHO;
        // Starts at 0 and goes negative, because tickAbility derives the echo step from
        // -abilityTimer.
        this.abilityTimer = 0;
        world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_19167,
                class_3419.field_15251, 1.5F, 1.8F);
    }

    private void startStop(class_3218 world, class_1309 t) {
        this.ability = STOP;
        this.abilityTimer = STOP_HOLD + STOP_WARN;
        // Initial centre. During the wind-up it follows the target and is fixed once the stop
        // begins.
        this.stopCenter = t.method_19538();
        world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_14891,
                class_3419.field_15251, 2.5F, 0.6F);
    }

    private void startRewind(class_3218 world) {
        // place a time anchor nearby; the warden rewinds to it unless the anchor is destroyed
        class_243 spot = null;
        // Tries up to 12 random points at radius 6 to 9. If none yields a floor, the cooldown is
        // set to 20 and no rewind is counted.
        for (int i = 0; i < 12 && spot == null; i++) {
            double a = field_5974.method_43058() * Math.PI * 2, r = 6 + field_5974.method_43058() * 3;
            class_243 f = RiftMob.floorVec(world, method_19538().method_1031(Math.cos(a) * r, 0, Math.sin(a) * r), 4);
            if (f != null) spot = f;
        }
        if (spot == null) { abilityCooldown = 20; return; }
        TimeAnchorEntity a = AnomalyMod.TIME_ANCHOR.method_5883(world);
        if (a == null) return;
        a.method_5808(spot.field_1352, spot.field_1351 + 0.6, spot.field_1350, 0, 0);
        a.setMaxLife(empowered ? 36 : 24);
        world.method_8649(a);
        this.anchor = a.method_5667();
        // Counted only after the anchor has been spawned.
        this.rewinds++;
        this.snapshotHealth = method_6032();
        this.ability = REWIND;
        this.abilityTimer = empowered ? 80 : REWIND_TIME;
        world.method_43128(null, spot.field_1352, spot.field_1351, spot.field_1350, class_3417.field_23116,
                class_3419.field_15251, 2.5F, 1.2F);
        RiftFx.sound(world, method_19538(), AnomalyMod.WARDEN_ROAR, 3.0F, 1.5F);
    }

    private void fireVolley(class_3218 world, class_1309 t, boolean freeze) {
        // Bolts start 3 blocks above the warden's position and aim at t.method_33571(). A target
        // almost exactly at that point gets no volley.
        class_243 from = method_19538().method_1031(0, 3.0, 0);
        class_243 aim = t.method_33571().method_1020(from);
        if (aim.method_1027() < 0.01) return;
        aim = aim.method_1029();
        // Five bolts turned by -24, -12, 0, 12 and 24 degrees about the vertical axis, keeping the
        // vertical component. Each is renormalised and spawned 1.2 blocks ahead of the origin.
        for (int i = -2; i <= 2; i++) {
            double ang = Math.toRadians(i * 12);
            class_243 dir = new class_243(aim.field_1352 * Math.cos(ang) - aim.field_1350 * Math.sin(ang), aim.field_1351,
                    aim.field_1352 * Math.sin(ang) + aim.field_1350 * Math.cos(ang)).method_1029();
            bolts.add(new Bolt(from.method_1019(dir.method_1021(1.2)), dir.method_1021(BOLT_SPEED)));
        }
        world.method_43128(null, from.field_1352, from.field_1351, from.field_1350, class_3417.field_14545,
                class_3419.field_15251, 1.8F, 1.6F);
    }

    private void tickAbility(class_3218 world) {
        // Every ability halts navigation and horizontal velocity, so the warden stands in place
        // while it acts.
        this.abilityTimer--;
        method_5942().method_6340();
        method_18800(0, method_18798().field_1351, 0);
        class_1309 t = method_5968();
        switch (ability) {
            case VOLLEY -> {
                // Five particles circle 1.6 blocks out, with the angle advancing 0.4 radians per
                // tick.
                double a = field_6012 * 0.4;
                for (int i = 0; i < 5; i++) {
                    double b = a + i * Math.PI * 2 / 5;
                    MeshFx.spawn(world, class_2398.field_11207, method_23317() + Math.cos(b) * 1.6, method_23318() + 3.0,
                            method_23321() + Math.sin(b) * 1.6, 1, 0.0, 0.0, 0.0, 0.0, 2);
                }
                if (t != null) method_5988().method_6226(t, 30, 30);
                // Fires after 20 ticks; with no target the ability simply finishes.
                if (abilityTimer <= 0) {
                    if (t != null) fireVolley(world, t, false);
                    finish();
                }
            }
            case ECHO -> {
                // The timer runs -1, -2, and so on, so step runs 0, 1, 2. Marks drop at steps 0,
                // 10 and 20 at the target's floor, with pitch rising 1.2, 1.4, 1.6, and the
                // ability ends at step 22. The marks then count down on their own.
                int step = -abilityTimer - 1;
                if (t != null && step % 10 == 0 && step <= 20) {
                    class_243 at = RiftMob.floorVec(world, t.method_19538(), 3);
                    if (at != null) marks.add(new Mark(at));
                    world.method_43128(null, method_23317(), method_23318(), method_23321(),
                            class_3417.field_14725.comp_349(),
                            class_3419.field_15251, 1.5F, 1.2F + step * 0.02F);
                }
                if (step >= 20 + 2) finish();
            }
            case STOP -> {
                // The first call sees abilityTimer 89, so elapsed is 1. The stop happens at
                // elapsed 30, the extra volley at 60, and the finish at 90, when stopTimer also
                // reaches 0.
                int elapsed = (STOP_HOLD + STOP_WARN) - abilityTimer;
                if (elapsed < STOP_WARN) {
                    // wind-up: a clock face with a sweeping hand around the warden
                    if (elapsed % 2 == 0) {
                        RiftFx.ring(world, method_19538(), 12, RiftFx.GOLD, 72);
                        for (int h = 0; h < 12; h++) {
                            double a = Math.TAU * h / 12;
                            class_243 in = method_19538().method_1031(Math.cos(a) * 11, 0.1, Math.sin(a) * 11);
                            class_243 out = method_19538().method_1031(Math.cos(a) * 12, 0.1, Math.sin(a) * 12);
                            RiftFx.line(world, in, out, RiftFx.CYAN, 0.3);
                        }
                        // The hand makes one full turn over the wind-up; at elapsed 15 it points
                        // at π.
                        double hand = elapsed / (double) STOP_WARN * Math.PI * 2;
                        RiftFx.line(world, method_19538().method_1031(0, 0.1, 0),
                                method_19538().method_1031(Math.cos(hand) * 10, 0.1, Math.sin(hand) * 10), RiftFx.WARN, 0.5);
                    }
                    if (elapsed % 5 == 0) world.method_43128(null, method_23317(), method_23318(), method_23321(),
                            class_3417.field_15204.comp_349(), class_3419.field_15251, 2.0F, 1.2F);
                    if (t != null) stopCenter = t.method_19538();
                } else if (elapsed == STOP_WARN) {
                    // STOP
                    stopTimer = STOP_HOLD;
                    STOPPING.add(this);
                    world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_17265,
                            class_3419.field_15251, 3.0F, 0.5F);
                    MeshFx.spawn(world, class_2398.field_17909, method_23317(), method_23323(0.5), method_23321(), 1, 0, 0, 0, 0.0, 2);
                    class_243 c = stopCenter.method_1031(0, 1.0, 0);
                    // 8 bolts (10 when empowered) in a ring of radius 6.5, one block above the
                    // centre, with a small vertical wobble, aimed inward at 0.56. They are frozen
                    // from the next tick until the stop ends, then converge in about 12 ticks.
                    int n = empowered ? 10 : 8;
                    for (int i = 0; i < n; i++) {
                        double a = Math.TAU * i / n;
                        class_243 p = c.method_1031(Math.cos(a) * 6.5, 0.3 * Math.sin(i * 1.7), Math.sin(a) * 6.5);
                        bolts.add(new Bolt(p, c.method_1020(p).method_1029().method_1021(BOLT_SPEED * 0.8)));
                    }
                    // Two extra marks land 2.5 blocks from the centre. They cannot count down
                    // until the stop ends.
                    if (t != null) for (int i = 0; i < 2; i++) {
                        double a = field_5974.method_43058() * Math.PI * 2;
                        class_243 at = RiftMob.floorVec(world, stopCenter.method_1031(Math.cos(a) * 2.5, 0, Math.sin(a) * 2.5), 3);
                        if (at != null) marks.add(new Mark(at));
                    }
                } else if (elapsed == STOP_WARN + STOP_HOLD / 2 && t != null) {
                    // This mid-hold volley is also frozen in place until the stop ends.
                    fireVolley(world, t, true);
                }
                if (abilityTimer <= 0) finish();
            }
            case REWIND -> {
                // The anchor is looked up by UUID every tick, so destroying it at any time during
                // the rewind triggers the stagger.
                class_1297 a = anchor == null ? null : world.method_14190(anchor);
                int total = empowered ? 80 : REWIND_TIME;
                // The rewind fails and the warden is staggered for 50 ticks, without calling
                // finish().
                if (a == null || !a.method_5805()) {
                    // the anchor is gone: the rewind fizzles and the warden is staggered
                    world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_15081, class_3419.field_15251, 3.0F, 0.5F);
                    world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_21076, class_3419.field_15251, 3.0F, 0.8F);
                    MeshFx.spawn(world, class_2398.field_29644, method_23317(), method_23323(0.6), method_23321(), 40, 0.8, 1.2, 0.8, 0.3, 2);
                    anchor = null;
                    ability = STAGGER;
                    abilityTimer = STAGGER_TIME;
                    return;
                }
                if (abilityTimer % 3 == 0) {
                    RiftFx.line(world, method_19538().method_1031(0, 3.0, 0), a.method_19538().method_1031(0, 0.8, 0), RiftFx.CYAN, 0.6);
                    // p goes from 0 to 1, shrinking the ring from 2.6 to 1.0. With total 100 and
                    // 50 ticks left, p is 0.5 and the radius is 1.8.
                    double p = 1 - abilityTimer / (double) total;
                    RiftFx.ring(world, a.method_19538().method_1031(0, -0.55, 0), 2.6 - 1.6 * p, RiftFx.WARN, 18);
                }
                // A volley fires halfway through: at 50 ticks left, or 40 when empowered.
                if (abilityTimer == total / 2 && t != null) fireVolley(world, t, false);
                if (abilityTimer <= 0) {
                    class_243 from = method_19538();
                    // Subtracting 0.6 undoes the lift given to the anchor when it was spawned.
                    method_6082(a.method_23317(), a.method_23318() - 0.6, a.method_23321(), false);
                    // Example: max 450, snapshot 200, current 150 gives max(150, 200) + 36 = 236,
                    // capped at 450.
                    method_6033(Math.min(method_6063(), Math.max(method_6032(), snapshotHealth) + method_6063() * 0.08F));
                    RiftFx.line(world, from.method_1031(0, 2.0, 0), method_19538().method_1031(0, 2.0, 0), RiftFx.CYAN, 0.3);
                    MeshFx.spawn(world, class_2398.field_11207, method_23317(), method_23323(0.5), method_23321(), 40, 0.6, 1.2, 0.6, 0.1, 2);
                    world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_23118,
                            class_3419.field_15251, 3.0F, 1.0F);
                    a.method_31472();
                    anchor = null;
                    finish();
                }
            }
            case STAGGER -> {
                // The stagger ends with a fixed 30-tick cooldown. While it lasts, incoming damage
                // is raised and method_6121 returns false.
                if (abilityTimer % 4 == 0) MeshFx.spawn(world, class_2398.field_29644, method_23317(), method_23323(0.7), method_23321(), 4, 0.5, 0.6, 0.5, 0.1, 2);
                if (abilityTimer <= 0) {
                    ability = 0;
                    abilityCooldown = 30;
                }
            }
            // Any unknown id is cleared through finish().
            default -> finish();
        }
    }

    private void finish() {
        ability = 0;
        // The next cooldown is 40 to 64 ticks when empowered and 55 to 84 otherwise.
        abilityCooldown = empowered ? 40 + field_5974.method_43048(25) : 55 + field_5974.method_43048(30);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Damage is multiplied by 1.5 during the stagger unless the source has the field_44869
        // type, so 10 becomes 15.
        if (ability == STAGGER && !source.method_49708(class_8111.field_44869)) amount *= 1.5F;
        return super.method_5643(source, amount);
    }

    @Override
    public boolean method_6121(class_1297 target) {
        // Returns false during the stagger without calling the parent.
        return ability != STAGGER && super.method_6121(target);
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // On removal the warden leaves the stopping set, so stopped() ignores it, and any live
        // anchor it placed is discarded.
        STOPPING.remove(this);
        if (anchor != null && method_37908() instanceof class_3218 world) {
            class_1297 a = world.method_14190(anchor);
            if (a != null) a.method_31472();
        }
        super.method_5650(reason);
    }

    @Override public boolean method_5810() { return false; }
    @Override protected boolean method_7216() { return false; }
    @Override protected boolean method_7209() { return false; }
    @Override public boolean method_6109() { return false; }
    @Override public boolean method_5974(double distanceSquared) { return false; }
    @Override protected class_3414 method_5994() { return class_3417.field_19167; }
    @Override protected class_3414 method_6011(class_1282 source) { return class_3417.field_26963; }
    @Override protected class_3414 method_6002() { return class_3417.field_15052; }
    /**
     * Pitch between 0.80 and 0.90.
     */
    @Override public float method_6017() { return 0.80F + field_5974.method_43057() * 0.1F; }

    @Override
    public void method_5652(class_2487 nbt) {
        // Only the bound state, the empowered flag and summoned are written. Ability, timers and
        // rewinds start from their defaults after loading.
        super.method_5652(nbt);
        bound.write(nbt);
        nbt.method_10556("Empowered", empowered);
        nbt.method_10569("Summoned", summoned);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        bound.read(nbt);
        // Missing keys read as false and 0. empowered is restored without calling empower, so the
        // attribute bases are not raised again here.
        empowered = nbt.method_10577("Empowered");
        summoned = nbt.method_10550("Summoned");
    }
}
