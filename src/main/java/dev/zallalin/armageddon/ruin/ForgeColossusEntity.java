package dev.zallalin.armageddon.ruin;

import dev.zallalin.armageddon.rework.MeshFx;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1333;
import net.minecraft.class_1335;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2512;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8111;

import org.jetbrains.annotations.Nullable;

/**
 * The Forge Colossus guards the Ruin's core. A boss entity driven explicitly from its tick: while an ability or the
 * awakening runs, the melee goal is suppressed so the timed attacks are authoritative.
 *
 * <p>Abilities: SLAM (ring around a locked spot), SPARK (line attack, three lines when enraged under 50% health),
 * HEAT (planted overheat telegraph, forced at 66% and 33% health) followed by an expanding shockwave and the
 * VENTED window in which it takes extra damage.
 */
public class ForgeColossusEntity extends class_1588 implements RuinGuardian {
    /**
     * Ability ids stored in the synced ABILITY value. choose() only ever starts SLAM, SPARK or
     * HEAT. VENTED is entered only from the end of HEAT.
     */
    public static final int NONE = 0;
    public static final int SLAM = 1;
    public static final int SPARK = 2;
    public static final int HEAT = 3;
    public static final int VENTED = 4;

    /** Wake-up animation length (ticks) after placement. */
    public static final int AWAKEN_TICKS = 50;
    /** Base max health at 1 player; scales with player count at bind. */
    static final float BASE_HEALTH = 480;

    // Timings (ticks) and ranges.
    private static final int SLAM_WARN = 24;
    /**
     * A slam runs SLAM_WARN + SLAM_RECOVER = 38 ticks and a spark SPARK_WARN + SPARK_RUN = 38
     * ticks. In each, the warning comes first and the damage phase last.
     */
    private static final int SLAM_RECOVER = 14;
    private static final int SPARK_WARN = 26;
    private static final int SPARK_RUN = 12;
    private static final int HEAT_TIME = 80;      // planted telegraph before the detonation
    private static final int WAVE_TIME = 24;      // ticks for the shockwave to reach WAVE_MAX
    private static final int VENT_TIME = 120;     // downtime after the wave
    private static final double SLAM_RADIUS = 4.5;
    private static final double SPARK_LEN = 22;
    private static final double SPARK_START = 2.2;
    private static final double WAVE_MAX = 13;

    private static final int ORANGE = 0xFF7A1E;
    private static final int RED = 0xFF3A2A, PALE = 0xFFD27A;

    // Synced current ability; at most one runs at a time.
    private static final class_2940<Integer> ABILITY = class_2945.method_12791(ForgeColossusEntity.class, class_2943.field_13327);
    // Wake countdown, in its own lane so it never collides with an ability.
    private static final class_2940<Integer> AWAKEN = class_2945.method_12791(ForgeColossusEntity.class, class_2943.field_13327);
    // Glow level for the overheat, ramped during HEAT and faded during VENTED.
    private static final class_2940<Float> GLOW = class_2945.method_12791(ForgeColossusEntity.class, class_2943.field_13320);

    /**
     * Server-side boss bar. updateBar() adds and removes viewers, the tick sets its percentage,
     * and death and removal clear it.
     */
    private final class_3213 bar = new class_3213(class_2561.method_43471("entity.armageddon.forge_colossus"), class_1259.class_1260.field_5784, class_1259.class_1261.field_5791);
    private @Nullable class_2338 home, heart;
    private int timer;
    /**
     * Cooldowns tick down only inside choose(), which runs only while no ability is active. So the
     * first slam needs 40 idle ticks and the first spark needs 80.
     */
    private int slamCd = 40, sparkCd = 80;
    /** Overheat cooldown; the health thresholds force an overheat regardless. */
    private int heatCd = 360;
    /** Expanding-wave tick (-1 idle). */
    private int waveTick = -1;
    /** Which forced overheats (66% / 33% health) have already fired. */
    private boolean heated66, heated33;
    /**
     * The spot an ability is aimed at or centred on. It is rewritten when each ability starts, and
     * the wave reads it after HEAT has ended.
     */
    private class_243 lock = class_243.field_1353;
    private final List<class_243> sparkDirs = new ArrayList<>();
    /**
     * UUIDs already damaged by the current ability or wave. It is cleared by set() and when the
     * wave starts, so an entity is hit at most once per ability.
     */
    private final Set<UUID> hit = new HashSet<>();
    /** Hits dealt by the last committed ability. */
    public int lastHits;
    /** Body turn speed in degrees per tick. */
    static final float TURN = 2.5f;
    /** Head turn speed in degrees per tick and its maximum offset from the body. */
    static final float HEAD_TURN = 4f;
    static final float HEAD_RANGE = 30f;
    /**
     * NaN marks "not yet initialised". The first clampTurning() call only records the current
     * angles.
     */
    private float lastYaw = Float.NaN, lastBodyYaw, lastHeadYaw;

    /** Client-only: the entity age when the current ability began; anchors the ability animations. */
    public float clientAbilityStart;

    public ForgeColossusEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 150;
        method_5971();
        this.field_6207 = new SlowMove(this);
        this.field_6206 = new SlowLook(this);
    }

    /** True when neither an ability nor the awakening is running. */
    public boolean free() { return ability() == NONE && awakening() <= 0; }
    /** Body turn limit, degrees/tick: 0 during any ability or the awakening. */
    float turnLimit() { return free() ? TURN : 0f; }
    /**
     * Steps from 'from' toward 'to' by at most 'max' degrees, going the short way round. For
     * example, from 170 to -170 with max 2.5 gives 172.5, because the wrapped difference is +20,
     * not -340.
     */
    private static float turn(float from, float to, float max) {
        return from + class_3532.method_15363(class_3532.method_15393(to - from), -max, max);
    }

    /** Yaw toward a point, in the game's yaw convention. */
    private float yawTo(class_243 point) {
        double dx = point.field_1352 - this.method_23317(), dz = point.field_1350 - this.method_23321();
        if (dx * dx + dz * dz < 0.01) return this.method_36454(); // standing on it: hold
        // Converts atan2 to yaw, where 0 faces +z. A point straight along +z gives atan2 = 90°, so
        // the yaw is 0.
        return (float) (class_3532.method_15349(dz, dx) * 180 / Math.PI) - 90f;
    }
    private float angleTo(class_243 point) {
        return Math.abs(class_3532.method_15393(yawTo(point) - this.method_36454()));
    }

    /** Look control that turns the head at most HEAD_TURN per tick and keeps it within HEAD_RANGE of the body. */
    static final class SlowLook extends class_1333 {
        private final ForgeColossusEntity colossus;
        SlowLook(ForgeColossusEntity c) { super(c); colossus = c; }
        @Override
        public void method_6231() {
            // The head yaw is captured before vanilla look control moves it, so the change can be
            // capped afterwards.
            float before = colossus.field_6241;
            super.method_6231();
            // While an ability or the awakening runs, the look target is ignored and the head
            // eases back toward the body yaw.
            if (!colossus.free()) { colossus.field_6241 = turn(before, colossus.field_6283, HEAD_TURN); return; }
            float head = turn(before, colossus.field_6241, HEAD_TURN);
            // This caps the step at HEAD_TURN, then keeps the result within HEAD_RANGE (30°) of
            // the body yaw.
            colossus.field_6241 = turn(colossus.field_6283, head, HEAD_RANGE);
        }
    }

    /** Move control that turns the body at most turnLimit() per tick. */
    static final class SlowMove extends class_1335 {
        private final ForgeColossusEntity colossus;
        SlowMove(ForgeColossusEntity c) { super(c); colossus = c; }
        @Override
        public void method_6240() {
            // Vanilla move control may snap the yaw. Restoring from 'before' with a cap of
            // turnLimit() means a limit of 0 leaves the yaw unchanged.
            float before = colossus.method_36454();
            super.method_6240();
            colossus.method_36456(turn(before, colossus.method_36454(), colossus.turnLimit()));
        }
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, BASE_HEALTH)
                .method_26868(class_5134.field_23721, 12)
                .method_26868(class_5134.field_23719, 0.22)
                .method_26868(class_5134.field_23724, 10.0)
                .method_26868(class_5134.field_23718, 1.0)
                .method_26868(class_5134.field_23717, 40)
                .method_26868(class_5134.field_47761, 1.5);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(ABILITY, NONE);
        builder.method_56912(AWAKEN, 0); // set per spawn by bind
        builder.method_56912(GLOW, 0f);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        // Melee only while no ability or awakening is running.
        this.field_6201.method_6277(3, new class_1366(this, 1.0, true) {
            @Override public boolean method_6264() { return free() && super.method_6264(); }
            @Override public boolean method_6266() { return free() && super.method_6266(); }
        });
        this.field_6201.method_6277(7, new class_1361(this, class_1657.class, 16f));
        this.field_6201.method_6277(8, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, false));
    }

    @Override
    public int method_5986() { return 30; }
    @Override
    public int method_20240() { return 4; }

    private void clampTurning() {
        // First call: record the angles and apply no clamp, since there is no previous tick to
        // slew from.
        if (Float.isNaN(lastYaw)) { lastYaw = method_36454(); lastBodyYaw = field_6283; lastHeadYaw = field_6241; return; }
        // Body and head ride one capped slew from last tick's values.
        if (free()) {
            float want = method_36454();
            // While standing still, turn toward the target (or the head when there is none).
            boolean traveling = method_18798().method_37268() > 1.0E-4 || method_5942().method_23966();
            class_1309 target = this.method_5968();
            // The target is only used if it is alive. Otherwise the body follows the head, which
            // itself is steered by the look goals.
            if (!traveling) want = target != null && target.method_5805() ? yawTo(target.method_19538()) : field_6241;
            method_36456(turn(lastYaw, want, TURN));
            field_6283 = method_36454();
            field_6241 = turn(field_6283, turn(lastHeadYaw, field_6241, HEAD_TURN), HEAD_RANGE);
        } else { // Frozen body; the head eases back to it.
            // The yaw is pinned to last tick's value every tick, so nothing else can turn the body
            // during an ability.
            method_36456(lastYaw); field_6283 = lastYaw; field_6241 = turn(lastHeadYaw, field_6283, HEAD_TURN);
        }
        lastYaw = method_36454(); lastBodyYaw = field_6283; lastHeadYaw = field_6241;
    }

    // === synced state ===
    public int ability() { return this.field_6011.method_12789(ABILITY); }
    public int awakening() { return this.field_6011.method_12789(AWAKEN); }
    public float glow() { return this.field_6011.method_12789(GLOW); }

    /** Enrage under half health. */
    public boolean enraged() { return this.method_6032() < this.method_6063() * 0.5f; }

    /** Bound at placement: home, core block pos, and health scaled to party size. */
    public void bind(class_2338 home, class_2338 heart, int players) {
        this.home = home; this.heart = heart;
        // Health multiplier is 1 + 0.5 per extra player, capped at 2.5. For example: 1 player
        // gives 480, 3 players give 960, and 4 or more give 1200. Zero players is treated as one.
        float hp = BASE_HEALTH * Math.min(2.5f, 1f + 0.5f * Math.max(0, players - 1));
        // Max health is raised before health is set. The order matters because setting health
        // clamps it to the current maximum.
        this.method_5996(class_5134.field_23716).method_6192(hp);
        this.method_6033(hp);
        // Start the wake-up countdown.
        this.field_6011.method_12778(AWAKEN, AWAKEN_TICKS);
    }

    /** Last ability seen on the client, to detect when a new one begins. */
    private int clientAbility = -1;

    // === AI: drives the timed abilities on the server. ===
    @Override
    public void method_5773() {
        super.method_5773();
        // On the client, only keep the body aligned with the yaw and track ability changes. All AI
        // and damage run on the server.
        if (method_37908().field_9236) {
            this.field_6283 = this.method_36454();
            int ab = ability();
            // Records the age at which a new ability value first arrives, so animations run from
            // that tick.
            if (ab != clientAbility) { clientAbility = ab; clientAbilityStart = field_6012; }
            return;
        }
        if (!(method_37908() instanceof class_3218 world)) return;

        // Viewers are refreshed every 10 ticks, but the health fraction is pushed every tick.
        if (field_6012 % 10 == 0) updateBar(world);
        bar.method_5408(method_6032() / method_6063());

        // Exhaust particles from both shoulders, faster and as flames while overheating.
        int ab = ability();
        // Exhaust puffs come every 2 ticks during HEAT and every 8 otherwise.
        int seamRate = ab == HEAT ? 2 : 8;
        if (field_6012 % seamRate == 0) {
            class_243 right = class_243.method_1030(0f, field_6283 + 90f).method_1021(0.56);
            class_243 aft = class_243.method_1030(0f, field_6283).method_1021(-0.5);
            // side takes the values -1 and +1 only, one for each shoulder. The two shoulders sit
            // at slightly different heights (1.05 and 0.98 of the body height).
            for (int side = -1; side <= 1; side += 2) {
                class_243 jag = method_19538().method_1019(right.method_1021(side)).method_1019(aft)
                        .method_1031(0, this.method_17682() * (side < 0 ? 1.05 : 0.98), 0);
                var seam = ab == HEAT ? class_2398.field_11240 : class_2398.field_11237;
                world.method_14199(seam, jag.field_1352, jag.field_1351, jag.field_1350, 1, 0.05, 0.05, 0.05, 0.01);
            }
        }

        // Awakening: stand still, nothing else until it ends.
        int awake = awakening();
        // This countdown is driven only here. The value read first is AWAKEN_TICKS, and it reaches
        // 0 after 50 ticks.
        if (awake > 0) {
            field_6011.method_12778(AWAKEN, awake - 1);
            this.method_5942().method_6340();
            this.method_18800(0, this.method_18798().field_1351, 0);
            if (awake % 6 == 0) world.method_14199(class_2398.field_17430,
                    this.method_23317(), this.method_23318() + 0.5, this.method_23321(), 3, 0.8, 0.2, 0.8, 0.01);
            // Fires once, on the second tick of the countdown, when the value read is 49.
            if (awake == AWAKEN_TICKS - 1) world.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                    RuinMod.COLOSSUS_ROAR, class_3419.field_15251, 3f, 0.6f);
            clampTurning();
            // Skips the leash, the wave and all abilities. Damage is also refused while the
            // countdown is above 0.
            return;
        }

        // The leash runs before the ability switch, so a teleport moves the Colossus before that
        // tick's ability logic.
        leash(world);
        if (waveTick >= 0) tickWave(world); // The shockwave advances independently of the current ability.
        // The wave started by HEAT keeps expanding during VENTED, because it is ticked separately
        // above.
        switch (ab) {
            case SLAM -> tickSlam(world);
            case SPARK -> tickSpark(world);
            case HEAT -> tickHeat(world);
            case VENTED -> tickVented(world);
            default -> choose(world);
        }
        clampTurning();
    }

    private void updateBar(class_3218 world) {
        // 3136 = 56², so players within 56 blocks are added. Removal only happens past 64 blocks
        // (4096 = 64²), which stops the bar flickering for players near the edge.
        for (class_3222 p : world.method_18766(pl -> pl.method_5858(this) < 3136 && this.method_5805()))
            bar.method_14088(p);
        // A copy of the viewer list is iterated, because viewers are removed inside the loop.
        for (class_3222 p : new ArrayList<>(bar.method_14092()))
            if (p.method_31481() || p.method_51469() != world || p.method_5858(this) > 4096 || !this.method_5805())
                bar.method_14089(p);
    }

    /** Pulls the Colossus back toward home: walks back past 26 blocks when idle, teleports back past 36. */
    private void leash(class_3218 world) {
        if (home == null) return;
        double d = Math.sqrt(this.method_5707(class_243.method_24955(home)));
        // Beyond 36 blocks it teleports home even mid-ability. Between 26 and 36 it only walks
        // back, and only when idle. At 26 or less nothing happens.
        if (d > 36) {
            class_243 h = class_243.method_24955(home);
            world.method_14199(class_2398.field_11237, this.method_23317(), this.method_23318() + 1, this.method_23321(), 20, 0.6, 1.0, 0.6, 0.02);
            this.method_5808(h.field_1352, h.field_1351, h.field_1350, this.method_36454(), 0f);
            this.method_5942().method_6340();
        } else if (d > 26 && ability() == NONE) {
            this.method_5942().method_6337(home.method_10263() + 0.5, home.method_10264(), home.method_10260() + 0.5, 1.1);
        }
    }

    // === ABILITY state machine ===
    private void set(int ability, int time) { field_6011.method_12778(ABILITY, ability); timer = time; hit.clear(); }
    /**
     * Enraged cooldowns are 70%. For example, slam 70 becomes 49, spark 110 becomes 77, and
     * overheat 500 becomes 350.
     */
    private float cd(float base) { return enraged() ? base * 0.7f : base; }

    private void choose(class_3218 world) {
        if (slamCd > 0) slamCd--;
        if (sparkCd > 0) sparkCd--;
        if (heatCd > 0) heatCd--;
        // Crossing 66% or 33% health forces an overheat.
        float pct = method_6032() / method_6063();
        // An overheat is due if a health threshold has been crossed but not yet used, or if heatCd
        // has run out. In either case it starts without needing a target.
        boolean overheatDue = (!heated66 && pct < 0.66f) || (!heated33 && pct < 0.33f);
        if (!overheatDue && heatCd != 0) {
            class_1309 target = this.method_5968();
            // With no live target, only an overheat can start.
            if (target == null || !target.method_5805()) return;
            double d = this.method_5739(target);
            float ang = angleTo(target.method_19538());
            // Slam is checked first, so between 6 and 9 blocks a ready slam wins over spark. Spark
            // also needs a facing within 15° and line of sight.
            if (slamCd == 0 && d < 9 && ang < 45) startSlam(world, target);
            else if (sparkCd == 0 && d > 6 && d < 24 && ang < 15 && this.method_6057(target)) startSpark(world, target);
            return;
        }
        // Dropping from above 66% to below 33% in one go sets both flags but causes only one
        // overheat.
        if (!heated66 && pct < 0.66f) heated66 = true;
        if (!heated33 && pct < 0.33f) heated33 = true;
        startHeat(world);
    }

    private void startSlam(class_3218 world, class_1309 target) {
        set(SLAM, SLAM_WARN + SLAM_RECOVER);
        // Takes the target's x and z but the Colossus's own y. The ring's vertical check is
        // measured from this height.
        lock = new class_243(target.method_23317(), this.method_23318(), target.method_23321());
        this.method_5942().method_6340();
        world.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), class_3417.field_14785, class_3419.field_15251, 1.2f, 0.5f);
    }

    /** Warning telegraph, the impact, then recovery. */
    private void tickSlam(class_3218 world) {
        timer--;
        this.method_5942().method_6340();
        // On the first tick the timer is 37, so t is 23. Impact is at t == 0 (timer 14), and the
        // remaining 14 ticks are recovery.
        int t = timer - SLAM_RECOVER; // time until impact
        if (t > 0 && t % 4 == 0) {
            MeshFx.send(world, 80, lock, new class_243(SLAM_RADIUS, 0, 0), RED, 32, 7);
            // The orange ring shrinks toward the impact point as t falls, from about 3.8 blocks at
            // t = 20 to 0.75 at t = 4. The red ring marks the fixed hit radius.
            MeshFx.send(world, 80, lock.method_1031(0, 0.01, 0), new class_243(SLAM_RADIUS * t / SLAM_WARN, 0, 0), ORANGE, 24, 5);
        }
        if (t == 0) {
            // One ring at the lock: damage and a small lift for everything inside.
            int hits = 0;
            // The query box (5.5 × 3 × 5.5 around lock, merged with the Colossus's own box) is
            // larger than the real hit area. The exact circle and height checks follow below.
            for (class_1309 e : world.method_8390(class_1309.class,
                    this.method_5829().method_991(new class_238(lock, lock).method_1009(5.5, 3, 5.5)),
                    x -> x != this && x.method_5805())) {
                double dx = e.method_23317() - lock.field_1352, dz = e.method_23321() - lock.field_1350;
                if (dx * dx + dz * dz > SLAM_RADIUS * SLAM_RADIUS
                        || Math.abs(e.method_23318() - lock.field_1351) > 2.5) continue;
                // Only damage that was accepted counts toward lastHits. The lift below is applied
                // either way.
                if (e.method_5643(world.method_48963().method_48812(this), 18)) hits++;
                e.method_5762(0, 0.4, 0);
                // Marks the velocity as changed, so the lift is sent to the client.
                e.field_6037 = true;
            }
            lastHits = hits;
            MeshFx.send(world, 83, lock, new class_243(SLAM_RADIUS * 0.7, 1, 0), ORANGE, 20, 14);
            world.method_14199(class_2398.field_11236, lock.field_1352, lock.field_1351 + 0.2, lock.field_1350, 4, 1.2, 0.1, 1.2, 0);
            world.method_14199(class_2398.field_11239, lock.field_1352, lock.field_1351 + 0.2, lock.field_1350, 16, 2.0, 0.1, 2.0, 0);
            world.method_43128(null, lock.field_1352, lock.field_1351, lock.field_1350, class_3417.field_14833, class_3419.field_15251, 2.0f, 0.6f);
            world.method_43128(null, lock.field_1352, lock.field_1351, lock.field_1350, class_3417.field_15152.comp_349(), class_3419.field_15251, 1.0f, 1.3f);
        }
        // The cooldown starts only after recovery ends, not at impact.
        if (timer <= 0) { set(NONE, 0); slamCd = (int) cd(70); }
    }

    private void startSpark(class_3218 world, class_1309 target) {
        set(SPARK, SPARK_WARN + SPARK_RUN);
        lock = this.method_19538();
        class_243 base = new class_243(target.method_23317() - this.method_23317(), 0, target.method_23321() - this.method_23321());
        // If the target is within 0.1 blocks horizontally there is no usable direction, so the
        // facing direction is used instead.
        base = base.method_1027() < 0.01 ? class_243.method_1030(0, this.method_36454()) : base.method_1029();
        sparkDirs.clear();
        sparkDirs.add(base);
        // The enraged check happens only once, at start. The extra lines are ±20° from the centre
        // line.
        if (enraged()) { sparkDirs.add(base.method_1024((float) Math.toRadians(20))); sparkDirs.add(base.method_1024((float) Math.toRadians(-20))); }
        this.method_5942().method_6340();
        world.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), class_3417.field_15013, class_3419.field_15251, 1.3f, 0.6f);
    }

    /** Telegraphs the lines, then runs damage outward along them segment by segment. */
    private void tickSpark(class_3218 world) {
        timer--;
        this.method_5942().method_6340();
        // Telegraph lines are shown every 5 ticks while t > 0. Damage segments run once t drops
        // below 0.
        int t = timer - SPARK_RUN; // time until the run starts
        class_243 o = lock.method_1031(0, 0.05, 0);
        if (t > 0 && t % 5 == 0)
            for (class_243 d : sparkDirs)
                MeshFx.send(world, 81, o.method_1019(d.method_1021(SPARK_START)), o.method_1019(d.method_1021(SPARK_LEN)), ORANGE, 18, 7);
        if (t < 0) {
            int step = SPARK_RUN - timer; // 1..N during the run
            if (step == 1) {
                lastHits = 0;
                world.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), class_3417.field_14970, class_3419.field_15251, 1.5f, 0.6f);
            }
            // Each segment covers 19.8 / 12 = 1.65 blocks. For example, step 1 covers 2.2 to 3.85,
            // and step 12 covers 20.35 to 22.
            double r0 = SPARK_START + (SPARK_LEN - SPARK_START) * (step - 1) / (double) SPARK_RUN;
            double r1 = SPARK_START + (SPARK_LEN - SPARK_START) * step / (double) SPARK_RUN;
            for (class_243 d : sparkDirs) {
                class_243 a = o.method_1019(d.method_1021(r0)), b = o.method_1019(d.method_1021(r1));
                world.method_14199(class_2398.field_11240, b.field_1352, b.field_1351 + 0.2, b.field_1350, 10, 0.5, 0.2, 0.5, 0.02);
                world.method_14199(class_2398.field_11239, b.field_1352, b.field_1351 + 0.1, b.field_1350, 1, 0.1, 0, 0.1, 0);
                MeshFx.send(world, 84, b, new class_243(0.4, 0.8, 0.4), PALE, 5, 6); // burst at the tip
                for (class_1309 e : world.method_8390(class_1309.class,
                        new class_238(a, b).method_1009(1.2, 2, 1.2), x -> x != this && x.method_5805())) {
                    // One hit set is shared by all lines, so an entity caught where enraged lines
                    // overlap is damaged only once.
                    if (hit.contains(e.method_5667())) continue;
                    class_243 p = e.method_19538();
                    class_243 rel = p.method_1020(o);
                    double along = rel.method_1026(d);
                    // The projection is clamped to this segment plus 0.5 blocks on each side. A
                    // 1.2-block horizontal test then gives a capsule around the segment.
                    class_243 onLine = o.method_1019(d.method_1021(class_3532.method_15350(along, r0 - 0.5, r1 + 0.5)));
                    if (Math.hypot(p.field_1352 - onLine.field_1352, p.field_1350 - onLine.field_1350) > 1.2 || Math.abs(p.field_1351 - o.field_1351) > 2) continue;
                    hit.add(e.method_5667());
                    if (e.method_5643(world.method_48963().method_48812(this), 10)) lastHits++;
                }
            }
        }
        if (timer <= 0) { set(NONE, 0); sparkCd = (int) cd(110); }
    }

    /** Overheat: the Colossus stands planted while the glow climbs from 0 to 1 over HEAT_TIME and a shrinking
     *  band telegraphs the coming shockwave. */
    private void startHeat(class_3218 world) {
        set(HEAT, HEAT_TIME);
        lock = this.method_19538();
        this.method_5942().method_6340();
        world.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), class_3417.field_17605, class_3419.field_15251, 3f, 0.5f);
        world.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), RuinMod.COLOSSUS_ROAR, class_3419.field_15251, 2f, 0.8f);
    }

    private void tickHeat(class_3218 world) {
        timer--;
        this.method_5942().method_6340();
        this.method_18800(0, this.method_18798().field_1351, 0); // planted
        // The first tick reads timer 79, giving a warmth of 0.0125. Warmth reaches 1.0 at timer 0.
        float warmth = 1f - timer / (float) HEAT_TIME; // 0 cold -> 1 white
        field_6011.method_12778(GLOW, warmth);
        if (timer % 6 == 0) {
            class_243 feet = lock.method_1031(0, 0.05, 0);
            MeshFx.send(world, 80, feet, new class_243(WAVE_MAX, 0, 0), RED, 32, 7);
            MeshFx.send(world, 80, lock.method_1031(0, 0.06, 0),
                    new class_243(2.5 + 10.5 * (1 - warmth), 0, 0), ORANGE, 24, 7);
            // The column grows from 4 to 7 blocks high as the warmth rises.
            MeshFx.send(world, 82, lock, new class_243(0, 4 + 3 * warmth, 0), ORANGE, 8, 9);
        }
        if (timer % 10 == 0)
            world.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), class_3417.field_14993, class_3419.field_15251, 2f, 0.6f + warmth);

        // The detonation resets hit and lastHits before the wave's first tick, so earlier victims
        // can be hit again.
        if (timer <= 0) {
            waveTick = 0;
            lastHits = 0; // the wave tallies its own hits
            hit.clear();
            world.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), class_3417.field_15152.comp_349(), class_3419.field_15251, 2.5f, 0.7f);
            world.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), class_3417.field_19198, class_3419.field_15251, 2.5f, 0.6f);
            MeshFx.send(world, 83, lock.method_1031(0, 2, 0), new class_243(2.6, 2, 0), PALE, 24, 16);
            // The vent window follows the detonation.
            field_6011.method_12778(ABILITY, VENTED);
            // The ability value is written directly, so the hit set cleared above is what the wave
            // starts with.
            timer = VENT_TIME;
        }
    }

    /** The shockwave: one ring expanding from 2.5 blocks to WAVE_MAX over WAVE_TIME, damaging what its edge crosses. */
    private void tickWave(class_3218 world) {
        waveTick++;
        // The first wave tick gives r = 2.5 + 10.5 / 24 = 2.94. The radius grows 0.4375 per tick,
        // less than the 1.5-wide damage band, so the edge cannot skip over a standing entity.
        double r = 2.5 + (WAVE_MAX - 2.5) * waveTick / WAVE_TIME;
        MeshFx.send(world, 80, lock.method_1031(0, 0.1, 0), new class_243(r, 0, 0), ORANGE, 32, 4);
        // Particle crest at the live edge.
        int crest = (int) (r * 5);
        for (int i = 0; i < crest; i++) {
            double a = Math.PI * 2 * i / crest;
            world.method_14199(class_2398.field_11240, lock.field_1352 + Math.cos(a) * r, lock.field_1351 + 0.15,
                    lock.field_1350 + Math.sin(a) * r, 1, 0.05, 0.05, 0.05, 0.01);
        }
        // Damage the edge: within 0.75 of the current radius, each entity at most once per wave.
        for (class_1309 e : world.method_8390(class_1309.class,
                new class_238(lock, lock).method_1009(r + 1, 2, r + 1),
                x -> x != this && x.method_5805())) {
            if (hit.contains(e.method_5667())) continue;
            double d = Math.hypot(e.method_23317() - lock.field_1352, e.method_23321() - lock.field_1350);
            // Damage needs a horizontal distance within 0.75 of r and a height within 1.5 of lock.
            if (Math.abs(d - r) > 0.75 || Math.abs(e.method_23318() - lock.field_1351) > 1.5) continue;
            // The entity is marked before the jump check. Being more than 0.6 above lock once
            // makes it exempt for the rest of this wave.
            hit.add(e.method_5667());
            // Jumping over the shell avoids it.
            if (e.method_23318() - lock.field_1351 > 0.6) continue;
            if (e.method_5643(world.method_48963().method_48812(this), 12)) lastHits++;
        }
        // After WAVE_TIME ticks the radius equals WAVE_MAX, and the wave goes idle again.
        if (waveTick >= WAVE_TIME) waveTick = -1;
    }

    /** The vent window: the glow fades while it takes extra damage. */
    private void tickVented(class_3218 world) {
        timer--;
        this.method_5942().method_6340();
        // The glow falls 0.02 per tick, so a full glow of 1.0 fades in 50 of the 120 vent ticks.
        field_6011.method_12778(GLOW, Math.max(0, glow() - 0.02f));
        if (timer % 8 == 0)
            world.method_14199(class_2398.field_11251, method_23317(), method_23318() + method_17682() * 0.6, method_23321(), 4, 0.4, 0.3, 0.4, 0.01);
        if (timer <= 0) {
            set(NONE, 0);
            field_6011.method_12778(GLOW, 0f);
            // The overheat cooldown restarts only after venting, not at detonation.
            heatCd = (int) cd(500);
            // Gives at least 20 ticks before a slam can follow the vent.
            slamCd = Math.max(slamCd, 20);
        }
    }

    // === COMBAT ===

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Refused entirely during the awakening. Damage of the checked type is also refused at any
        // time.
        if (awakening() > 0 || source.method_49708(class_8111.field_42340)) return false;
        // Damage taken is reduced while overheating and increased while vented.
        int ab = ability();
        // HEAT takes a quarter of the damage. VENTED takes 1.6 times, so 10 damage becomes 2.5 and
        // 16 respectively.
        if (ab == HEAT) amount *= 0.25f;
        else if (ab == VENTED) amount *= 1.6f;
        return super.method_5643(source, amount);
    }

    @Override
    public boolean method_6121(class_1297 target) {
        // Melee lands only when idle and with the target within 60° of the facing.
        if (!free() || angleTo(target.method_19538()) > 60) return false;
        boolean ok = super.method_6121(target);
        if (ok) this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), class_3417.field_14649, class_3419.field_15251, 1.4f, 0.6f);
        return ok;
    }

    // === Death: notify the core. ===
    @Override
    public void method_6078(class_1282 source) {
        super.method_6078(source);
        // The core is notified only if the heart position still holds a RuinCoreBlockEntity.
        if (method_37908() instanceof class_3218 world && heart != null
                && world.method_8321(heart) instanceof RuinCoreBlockEntity core) core.victory(world);
        bar.method_14094();
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // Clears viewers on any removal, covering exits that do not go through death.
        bar.method_14094();
        super.method_5650(reason);
    }

    @Override public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) { return false; }
    @Override public boolean method_5753() { return true; }
    @Override public boolean method_5810() { return false; }
    @Override public boolean method_5974(double distanceSquared) { return false; }

    @Override protected class_3414 method_5994() { return class_3417.field_17605; }
    @Override protected class_3414 method_6011(class_1282 source) { return class_3417.field_14959; }
    @Override protected class_3414 method_6002() { return class_3417.field_15055; }
    @Override protected void method_5712(class_2338 pos, class_2680 state) { this.method_5783(class_3417.field_15233, 1.2f, 0.6f); }
    @Override public float method_6017() { return 0.6f; }

    // === PERSISTENCE (NBT): home, heart and the overheat flags; cooldowns and the wave are not saved. ===
    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        if (home != null) nbt.method_10566("home", class_2512.method_10692(home));
        if (heart != null) nbt.method_10566("heart", class_2512.method_10692(heart));
        // Only home, heart and the threshold flags are stored, so a reload does not repeat a
        // forced overheat. Cooldowns, timers and the ability state start fresh.
        nbt.method_10556("h66", heated66); nbt.method_10556("h33", heated33);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        home = class_2512.method_10691(nbt, "home").orElse(null);
        heart = class_2512.method_10691(nbt, "heart").orElse(null);
        heated66 = nbt.method_10577("h66"); heated33 = nbt.method_10577("h33");
        // The bar's title is set at construction, so a custom name has to be reapplied after
        // loading.
        if (method_16914()) bar.method_5413(method_5476());
    }
}
