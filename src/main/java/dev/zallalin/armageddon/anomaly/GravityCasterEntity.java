/*
 * A mob that holds a 7 to 13 block band from its target and, when off cooldown, marks the ground
 * under a visible target and slams it after a telegraph. The server tick runs a small state
 * machine. castCooldown counts down while idle, and castTimer counts the telegraph from TELEGRAPH
 * down to -1. The CASTING tracker flag mirrors castTimer so isCasting can be read from the synced
 * data. The hurt override adds a random blink that is barred during a cast.
 */
package dev.zallalin.armageddon.anomaly;

import dev.zallalin.armageddon.rework.MeshFx;

import java.util.EnumSet;

import net.minecraft.class_1266;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1347;
import net.minecraft.class_1352;
import net.minecraft.class_1376;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1613;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5819;

/**
 * The Gravity Caster: keeps its distance from its target, telegraphs a gravity slam at the target's
 * feet, and after taking a hit it sometimes blinks a few blocks away.
 */
public class GravityCasterEntity extends class_1613 implements RiftMob {

    /**
     * Telegraph length in ticks. castTimer is set to this and lowered once per tick until it
     * reaches -1, so the slam lands 31 ticks after arming.
     */
    private static final int TELEGRAPH = 30;
    private static final double RADIUS = 2.6;
    /**
     * Synced boolean flag, registered with a default of false below and rewritten on each server
     * tick from castTimer.
     */
    private static final class_2940<Boolean> CASTING = class_2945.method_12791(GravityCasterEntity.class,
            class_2943.field_13323);

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(CASTING, false);
    }

    public boolean isCasting() {
        return this.field_6011.method_12789(CASTING);
    }

    /**
     * Cast state is not written to NBT. castTimer is -1 when idle, and castAt is set whenever
     * castTimer is armed. castCooldown starts at 50, so a fresh caster waits before its first
     * cast.
     */
    private final RiftBound bound = new RiftBound();
    private int castCooldown = 50;
    private int castTimer = -1;
    private int dodgeCooldown = 0;
    private class_243 castAt;

    public GravityCasterEntity(class_1299<? extends class_1613> type, class_1937 level) {
        super(type, level);
        this.field_6194 = 10;
    }

    /**
     * Max health 32, movement speed 0.26, armor 2 and follow range 40, on top of the base hostile
     * attribute set.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 32.0)
                .method_26868(class_5134.field_23719, 0.26)
                .method_26868(class_5134.field_23724, 2.0)
                .method_26868(class_5134.field_23717, 40.0);
    }

    @Override
    public RiftBound bound() {
        return bound;
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        // Inline range goal with a fixed 7 to 13 block band. It claims two control flags, faces
        // the target every tick and re-paths only on every tenth tick.
        this.field_6201.method_6277(3, new class_1352() {
            { this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406)); }

            @Override
            public boolean method_6264() {
                return GravityCasterEntity.this.method_5968() != null && GravityCasterEntity.this.method_5968().method_5805();
            }

            @Override
            public void method_6268() {
                class_1309 t = GravityCasterEntity.this.method_5968();
                if (t == null) return;
                GravityCasterEntity.this.method_5988().method_6226(t, 30f, 30f);
                double d = GravityCasterEntity.this.method_5739(t);
                if (GravityCasterEntity.this.field_6012 % 10 != 0) return;
                if (d < 7) {
                    // The flee point is 6 blocks further along the target-to-caster direction, at
                    // the caster's own height. For example, a caster at (0,64,0) and a target at
                    // (3,64,4) give (-0.6,0,-0.8)×6, so the caster runs to (-3.6,64,-4.8).
                    class_243 away = GravityCasterEntity.this.method_19538().method_1020(t.method_19538()).method_1029().method_1021(6);
                    GravityCasterEntity.this.method_5942().method_6337(
                            GravityCasterEntity.this.method_23317() + away.field_1352,
                            GravityCasterEntity.this.method_23318(),
                            GravityCasterEntity.this.method_23321() + away.field_1350, 1.2);
                } else if (d > 13) {
                    GravityCasterEntity.this.method_5942().method_6335(t, 1.0);
                } else {
                    GravityCasterEntity.this.method_5942().method_6340();
                }
            }
        });
        this.field_6201.method_6277(8, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    public void method_6997() { /* no bow or melee goal */ }

    @Override
    protected void method_5964(class_5819 random, class_1266 difficulty) {}

    @Override
    protected boolean method_5972() {
        return false;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!(this.method_37908() instanceof class_3218 level)) return;
        bound.tick(this);
        // The flag is set before the decrement, so it is still true on the slam tick and clears on
        // the next tick.
        this.field_6011.method_12778(CASTING, castTimer >= 0);
        if (dodgeCooldown > 0) dodgeCooldown--;

        class_1309 t = this.method_5968();

        if (castTimer >= 0) {
            // The decrement comes first, so the telegraph sees 29 down to 0 and the slam fires at
            // -1. Pathing is stopped on each of these ticks.
            castTimer--;
            this.method_5942().method_6340();
            if (t != null) this.method_5988().method_20248(castAt.field_1352, castAt.field_1351, castAt.field_1350);
            // telegraph: a violet ring growing inside the warning ring
            double shrink = 1.0 - castTimer / (double) TELEGRAPH;
            // The inner ring scales by 1 - castTimer/30, growing from about 0.03 to 1.0, so it
            // meets the 2.6 warning ring at castTimer 0. Rings draw only on even values, 15 times
            // in all, and not on the slam tick, because -1 % 2 is -1 in Java.
            if (castTimer % 2 == 0) {
                RiftFx.ring(level, castAt, RADIUS, RiftFx.WARN, 22);
                RiftFx.ring(level, castAt, RADIUS * shrink, RiftFx.VIOLET, 14);
                MeshFx.spawn(level, RiftFx.VIOLET,
                        this.method_23317(), this.method_23318() + 2.4, this.method_23321(), 2, 0.2, 0.1, 0.2, 0.0, 0);
            }
            if (castTimer < 0) {
                // slam!
                class_2338 below = class_2338.method_49638(castAt).method_10074();
                class_2680 ground = level.method_8320(below);
                if (!ground.method_26215()) {
                    MeshFx.spawn(level, new class_2388(class_2398.field_11217, ground),
                            castAt.field_1352, castAt.field_1351 + 0.2, castAt.field_1350, 40, 1.3, 0.3, 1.3, 0.4, 0);
                }
                MeshFx.spawn(level, class_2398.field_23190,
                        castAt.field_1352, castAt.field_1351 + 0.5, castAt.field_1350, 40, 1.3, 1.5, 1.3, 0.2, 0);
                RiftFx.sound(level, castAt, AnomalyMod.GRAVITY_SLAM, 1.6f, 1.5f);
                // Each victim found around castAt takes 6 damage credited to the caster and is
                // pushed straight up.
                for (class_1309 v : RiftMob.victims(level, castAt, RADIUS, 3.0)) {
                    v.method_5643(this.method_48923().method_48815(this, this), 6.0f);
                    RiftMob.push(v, 0, 1.15, 0);
                }
                // The next cast waits 100 to 139 ticks, and this cooldown only counts down on
                // ticks with no cast running.
                castCooldown = 100 + this.field_5974.method_43048(40);
            }
            return;
        }

        if (castCooldown > 0) castCooldown--;
        // Once the cooldown is 0, a cast is tried every tick until the target is alive, under 22
        // blocks away and passes the visibility check. castAt comes from the heightmap top of the
        // target's column, so a target in the air is slammed at the ground below it.
        if (castCooldown == 0 && t != null && t.method_5805() && this.method_5739(t) < 22.0f && this.method_6057(t)) {
            castAt = class_243.method_24955(level.method_8598(
                    class_2902.class_2903.field_13203, t.method_24515()));
            castTimer = TELEGRAPH;
            RiftFx.sound(level, castAt, AnomalyMod.GRAVITY_CHARGE, 1.4f, 1.4f);
        }
    }

    /** Sometimes, after a real hit, blinks to a spot a few blocks away. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        boolean hurt = super.method_5643(source, amount);
        if (hurt && this.method_5805() && this.method_37908() instanceof class_3218 level
                && dodgeCooldown == 0 && castTimer < 0 && this.field_5974.method_43057() < 0.35f) {
            class_243 from = this.method_19538();
            // Up to six random spots 5 to 8 blocks away, at the current height, are tried. The
            // first accepted teleport plays effects at both ends and sets a 60-tick cooldown. If
            // all six fail, no cooldown is set and the next hit may try again.
            for (int i = 0; i < 6; i++) {
                double angle = this.field_5974.method_43058() * Math.PI * 2;
                double dist = 5 + this.field_5974.method_43058() * 3;
                double tx = this.method_23317() + Math.cos(angle) * dist;
                double tz = this.method_23321() + Math.sin(angle) * dist;
                if (this.method_6082(tx, this.method_23318(), tz, false)) {
                    RiftFx.burst(level, from.method_1031(0, 1, 0), 20);
                    RiftFx.burst(level, this.method_19538().method_1031(0, 1, 0), 20);
                    RiftFx.sound(level, this.method_19538(), AnomalyMod.RIFT_BLINK, 1.2f, 1.6f);
                    dodgeCooldown = 60;
                    break;
                }
            }
        }
        return hurt;
    }

    @Override
    protected class_3414 method_5994() {
        return class_3417.field_14782;
    }

    @Override
    protected class_3414 method_6011(class_1282 s) {
        return class_3417.field_15111;
    }

    @Override
    protected class_3414 method_6002() {
        return class_3417.field_14599;
    }

    /**
     * Only the rift tether is added to the saved data, so a cast in progress is not kept.
     */
    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        bound.write(nbt);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        bound.read(nbt);
    }
}
