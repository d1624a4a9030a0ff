/*
 * Defines a hostile mob built on the zombie class that cycles through three phases on the server
 * tick. The phase lives in the PHASE tracked value, while phaseTimer and burstCooldown are plain
 * fields that are not written to NBT. In NORMAL it counts burstCooldown down and switches to
 * BURSTING once a live target comes within RADIUS + 0.2. BURSTING counts phaseTimer down while
 * rooted and calls erupt at zero, which switches to COOLED. COOLED counts down, then returns to
 * NORMAL with a new random cooldown. RiftBound is ticked every server tick and saved with the
 * entity's NBT.
 */
package dev.zallalin.armageddon.anomaly;

import dev.zallalin.armageddon.rework.MeshFx;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1396;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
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

/**
 * Slagling — a zombie-based rift mob that hunts players and melees them. Three phases:
 *
 * <ul>
 *   <li>NORMAL — chases and attacks, trailing embers.</li>
 *   <li>BURSTING — once its burst cooldown is up and its target is close, it roots
 *       for TELEGRAPH ticks behind a warning ring, then DETONATES for 10 damage
 *       within RADIUS and knocks victims outward.</li>
 *   <li>COOLED — for COOL_TICKS after a detonation it barely moves, can't melee and
 *       takes 50% more damage; then it waits 80–119 ticks before it may burst again.</li>
 * </ul>
 */
public class SlaglingEntity extends class_1642 implements RiftMob {
    public static final int NORMAL = 0;
    public static final int BURSTING = 1;
    public static final int COOLED = 2;

    private static final int TELEGRAPH = 30; // 1.5s wind-up before the eruption
    private static final int COOL_TICKS = 60; // 3s locked after a detonation
    /**
     * RADIUS sets the trigger distance, the warning ring, and the detonation's damage area.
     */
    private static final double RADIUS = 3.0;

    /**
     * Registered tracked value; method_5693 gives it a default of NORMAL.
     */
    private static final class_2940<Integer> PHASE =
            class_2945.method_12791(SlaglingEntity.class, class_2943.field_13327);

    private final RiftBound bound = new RiftBound();
    private int phaseTimer;
    /**
     * A mob can't burst for its first 60 NORMAL ticks. Because this field isn't saved, a reloaded
     * mob starts again at 60.
     */
    private int burstCooldown = COOL_TICKS; // a fresh spawn waits before its first burst

    public SlaglingEntity(class_1299<? extends class_1642> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 8; // experience dropped on death
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(PHASE, NORMAL);
    }

    public int phase() {
        return field_6011.method_12789(PHASE);
    }

    /** Ticks left in the current phase. */
    public int phaseTimer() {
        return phaseTimer;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1642.method_26940()
                .method_26868(class_5134.field_23716, 44.0)  // 22 hearts
                .method_26868(class_5134.field_23721, 8.0)
                .method_26868(class_5134.field_23719, 0.27)
                .method_26868(class_5134.field_23724, 6.0)
                .method_26868(class_5134.field_23717, 40.0)
                .method_26868(class_5134.field_23727, 0.0);
    }

    @Override
    public RiftBound bound() {
        return bound;
    }

    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(2, new class_1396(this, 1.0, false));
        this.field_6201.method_6277(7, new class_1394(this, 0.8));
        this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 12.0f));
        this.field_6201.method_6277(8, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    /** No stock zombie goals; the goal list above is complete. */
    protected void method_7208() {
    }

    private void setPhase(int phase, int timer) {
        field_6011.method_12778(PHASE, phase);
        this.phaseTimer = timer;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!(method_37908() instanceof class_3218 world)) {
            return;
        }
        // The bound is ticked in every phase, before the phase branches return early.
        bound.tick(this);
        int phase = phase();
        if (phase == BURSTING) {
            // The timer runs down from TELEGRAPH, so the detonation happens on the 30th tick after
            // the burst starts.
            phaseTimer--;
            this.method_5942().method_6340(); // root in place
            method_18800(0.0, method_18798().field_1351, 0.0);
            // The telegraph: a warning ring at full radius and an ember ring growing out to it.
            double f = 1.0 - phaseTimer / (double) TELEGRAPH;
            if (phaseTimer % 2 == 0) {
                RiftFx.ring(world, method_19538(), RADIUS, RiftFx.WARN, 24);
                RiftFx.ring(world, method_19538(), RADIUS * f, RiftFx.EMBER, 14);
            }
            // n rises from 1 to 5: at f 0.5, n is 3, giving 1 and 3 particles for the two spawns.
            int n = 1 + (int) (f * 4);
            MeshFx.spawn(world, class_2398.field_11239, method_23317(), method_23323(0.6), method_23321(), n / 2, 0.3, 0.4, 0.3, 0.0, 1);
            MeshFx.spawn(world, class_2398.field_27783, method_23317(), method_23323(0.5), method_23321(), n, 0.35, 0.45, 0.35, 0.02, 1);
            if (phaseTimer % 6 == 0) {
                // The pitch rises from 0.6 toward 1.6 as the telegraph progresses.
                world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_14576, class_3419.field_15251, 1.2f, 0.6f + (float) f);
            }
            if (phaseTimer == 12) {
                world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_21867, class_3419.field_15251, 1.6f, 0.5f);
            }
            if (phaseTimer <= 0) {
                erupt(world);
            }
            // Returning here skips the NORMAL logic, so burstCooldown doesn't count down while
            // bursting.
            return;
        }
        if (phase == COOLED) {
            phaseTimer--;
            this.method_5942().method_6340(); // rooted while cooling
            // Horizontal movement is damped; a little lava spits off the body.
            method_18800(method_18798().field_1352 * 0.4, method_18798().field_1351, method_18798().field_1350 * 0.4);
            if (phaseTimer % 8 == 0) {
                MeshFx.spawn(world, class_2398.field_11251, method_23317(), method_23323(0.7), method_23321(), 2, 0.25, 0.3, 0.25, 0.01, 1);
            }
            if (phaseTimer <= 0) {
                setPhase(NORMAL, 0);
                burstCooldown = 80 + field_5974.method_43048(40); // 4-6s until the next eruption
                world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_14734, class_3419.field_15251, 0.8f, 0.7f);
            }
            return;
        }
        if (field_6012 % 6 == 0) {
            MeshFx.spawn(world, class_2398.field_27783, method_23317(), method_23323(0.55), method_23321(), 1, 0.25, 0.35, 0.25, 0.0, 1);
        }
        // The cooldown stops at 0, and from then on the burst starts on the first tick a target is
        // in range.
        if (burstCooldown > 0) {
            burstCooldown--;
        }
        class_1309 t = method_5968();
        // This is a squared-distance test against 3.2² = 10.24, so a target 3.1 blocks away (9.61)
        // triggers the burst but one 3.3 blocks away (10.89) does not.
        if (burstCooldown == 0 && t != null && t.method_5805() && method_5858(t) < (RADIUS + 0.2) * (RADIUS + 0.2)) {
            setPhase(BURSTING, TELEGRAPH);
            world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_14991, class_3419.field_15251, 1.4f, 0.5f);
        }
    }

    /** Detonates: 10 damage and outward knockback within RADIUS, then cools. */
    private void erupt(class_3218 world) {
        // The effects center is raised 0.6 blocks, while victims and knockback are measured from
        // the mob's feet position.
        class_243 c = method_19538().method_1031(0, 0.6, 0);
        MeshFx.spawn(world, class_2398.field_11236, c.field_1352, c.field_1351, c.field_1350, 3, 0.6, 0.3, 0.6, 0.0, 1);
        MeshFx.spawn(world, class_2398.field_11240, c.field_1352, c.field_1351, c.field_1350, 60, 0.4, 0.3, 0.4, 0.22, 1);
        MeshFx.spawn(world, class_2398.field_11239, c.field_1352, c.field_1351, c.field_1350, 14, 0.6, 0.3, 0.6, 0.0, 1);
        RiftFx.ring(world, method_19538(), RADIUS, RiftFx.EMBER, 30);
        world.method_43128(null, c.field_1352, c.field_1351, c.field_1350, class_3417.field_15152.comp_349(), class_3419.field_15251, 1.4f, 1.3f);
        for (class_1309 v : RiftMob.victims(world, method_19538(), RADIUS, 2.5)) {
            v.method_5643(method_48923().method_48812(this), 10.0f);
            class_243 out = v.method_19538().method_1020(method_19538()).method_18805(1.0, 0.0, 1.0);
            // A victim within 0.1 blocks of the center gets no sideways push; any other victim is
            // pushed 0.8 horizontally away.
            out = out.method_1027() < 0.01 ? class_243.field_1353 : out.method_1029().method_1021(0.8);
            RiftMob.push(v, out.field_1352, 0.45, out.field_1350);
        }
        setPhase(COOLED, COOL_TICKS);
    }

    @Override
    public boolean method_6121(class_1297 target) {
        // Only melees in the NORMAL phase
        return phase() == NORMAL && super.method_6121(target);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Takes 50% more damage while COOLED
        return super.method_5643(source, phase() == COOLED ? amount * 1.5f : amount);
    }

    protected boolean method_7216() {
        return false;
    }

    protected boolean method_7209() {
        return false;
    }

    public boolean method_6109() {
        return false;
    }

    protected class_3414 method_5994() {
        return class_3417.field_14949;
    }

    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_21870;
    }

    protected class_3414 method_6002() {
        return class_3417.field_14662;
    }

    public float method_6017() {
        // Gives a pitch in the range 0.7 to 0.85.
        return 0.7f + field_5974.method_43057() * 0.15f;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        // The bound state is written after the parent data, and reading follows the same order.
        bound.write(nbt);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        bound.read(nbt);
    }
}
