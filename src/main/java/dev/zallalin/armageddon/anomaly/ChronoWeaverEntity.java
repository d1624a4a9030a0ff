/*
 * A mob that, on the server, alternates between a telegraph and a bubble, both centred on a floor
 * point `at` chosen under its target. A cast can start only when the cooldown has run out, no
 * bubble is active, and a living, visible target is under 20 blocks away. During the
 * TELEGRAPH-tick countdown the mob stands still, watches `at`, and draws a ring that grows to
 * RADIUS. It then damages those near `at` once and opens a BUBBLE-tick field there, which
 * tickBubble runs. Only RiftBound state is saved, so timers and `at` restart at their defaults
 * after a reload.
 */
package dev.zallalin.armageddon.anomaly;

import dev.zallalin.armageddon.rework.MeshFx;

import net.minecraft.class_1266;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1347;
import net.minecraft.class_1376;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1613;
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
import net.minecraft.class_5819;

/** Telegraphs a ring under its target, then raises a slowing bubble there. */
public class ChronoWeaverEntity extends class_1613 implements RiftMob {
    /**
     * castTimer is set to this and decremented before use, so the telegraph runs on values 25 down
     * to 0 and the burst fires on the 26th tick, when the timer reaches -1.
     */
    private static final int TELEGRAPH = 26;   // 1.3s
    private static final int BUBBLE = 80;      // 4s
    private static final double RADIUS = 3.2;
    /**
     * Tracked flag written every server tick from castTimer and read back by isCasting, so the
     * casting state is visible beyond the server-side timer.
     */
    private static final class_2940<Boolean> CASTING = class_2945.method_12791(ChronoWeaverEntity.class,
            class_2943.field_13323);

    private final RiftBound bound = new RiftBound();
    /**
     * Counts down only while no telegraph runs, so a fresh mob waits at least 60 ticks before its
     * first cast.
     */
    private int castCooldown = 60;
    /**
     * -1 means idle; 0 or more means a telegraph is in progress.
     */
    private int castTimer = -1;
    /**
     * Ticks left on the active bubble; 0 means none.
     */
    private int bubbleTimer;
    /**
     * Null until the first cast. It is read only while castTimer is at least 0 or bubbleTimer is
     * positive, and both are set only after a non-null value is stored here.
     */
    private class_243 at;

    public ChronoWeaverEntity(class_1299<? extends class_1613> type, class_1937 world) {
        super((class_1299)type, world);
        this.field_6194 = 10;
    }

    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // Registers CASTING with default false; isCasting relies on this entry existing.
        builder.method_56912(CASTING, false);
    }

    public boolean isCasting() {
        return (Boolean)this.field_6011.method_12789(CASTING);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 32.0)
                .method_26868(class_5134.field_23719, 0.26)
                .method_26868(class_5134.field_23724, 2.0)
                .method_26868(class_5134.field_23717, 40.0);
    }

    public RiftBound bound() {
        return this.bound;
    }

    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(3, new KeepDistanceGoal(this, 7.0, 13.0));
        this.field_6201.method_6277(8, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this, new Class[0]));
        this.field_6185.method_6277(2, new class_1400(this, class_1657.class, true));
    }

    public void method_6997() {
    }

    protected void method_5964(class_5819 random, class_1266 difficulty) {
    }

    protected boolean method_5972() {
        return false;
    }

    /**
     * Everything after super runs only on a server world; client instances just run the inherited
     * update.
     */
    public void method_5773() {
        super.method_5773();
        if (!(this.method_37908() instanceof class_3218 world)) return;

        this.bound.tick(this);
        // Set before the decrement, so the flag is still true on the tick the burst fires and
        // turns false on the next.
        this.field_6011.method_12778(CASTING, this.castTimer >= 0);

        // Runs ahead of the telegraph branch and its early return; the two never overlap because a
        // cast cannot start while bubbleTimer is positive.
        if (this.bubbleTimer > 0) {
            this.tickBubble(world);
        }

        class_1309 target = this.method_5968();
        if (this.castTimer >= 0) {
            --this.castTimer;
            // Navigation is stopped every telegraph tick so the mob stays put while it looks at
            // `at`.
            this.method_5942().method_6340();
            this.method_5988().method_20248(this.at.field_1352, this.at.field_1351, this.at.field_1350);
            // grow rises from 1 - 25/26 ≈ 0.04 on the first tick to 1.0 at castTimer 0, so the
            // cyan ring meets the warning ring just before the burst.
            double grow = 1.0 - this.castTimer / (double)TELEGRAPH;
            // Java's remainder of -1 is -1, so neither these particles nor the chime below play on
            // the burst tick itself.
            if (this.castTimer % 2 == 0) {
                RiftFx.ring(world, this.at, RADIUS, RiftFx.WARN, 24);
                RiftFx.ring(world, this.at, RADIUS * grow, RiftFx.CYAN, 16);
                MeshFx.spawn(world, RiftFx.GOLD, this.method_23317(), this.method_23318() + 2.4,
                        this.method_23321(), 2, 0.25, 0.1, 0.25, 0.0, 2);
            }
            // Plays at castTimer 25, 20, 15, 10, 5 and 0, six chimes in all.
            if (this.castTimer % 5 == 0) {
                world.method_43128((class_1657)null, this.at.field_1352, this.at.field_1351, this.at.field_1350,
                        class_3417.field_14762, class_3419.field_15251, 1.0F, 1.6F);
            }
            if (this.castTimer < 0) {
                this.bubbleTimer = BUBBLE;
                world.method_43128((class_1657)null, this.at.field_1352, this.at.field_1351, this.at.field_1350,
                        class_3417.field_14703, class_3419.field_15251, 1.2F, 1.8F);
                // Victims are gathered once with RADIUS and height 3.0, and each takes 4 damage
                // credited to this mob.
                for (class_1309 v : RiftMob.victims(world, this.at, RADIUS, 3.0)) {
                    v.method_5643(this.method_48923().method_48815(this, this), 4.0F);
                }
                // Cooldown of 120 to 159 ticks; since this always exceeds BUBBLE, the bubble has
                // ended before the next cast is considered.
                this.castCooldown = 120 + this.field_5974.method_43048(40);
            }
            // Returning here keeps the cooldown frozen for the whole telegraph.
            return;
        }

        if (this.castCooldown > 0) --this.castCooldown;
        if (this.castCooldown == 0 && this.bubbleTimer == 0 && target != null && target.method_5805()
                && this.method_5739(target) < 20.0F && this.method_6057(target)) {
            // If no floor is found near the target, the cast is abandoned and retried 20 ticks
            // later.
            this.at = RiftMob.floorVec(world, target.method_19538(), 4);
            if (this.at == null) {
                this.castCooldown = 20;
                return;
            }
            this.castTimer = TELEGRAPH;
        }
    }

    /**
     * Decrements first, so a fresh 80-tick bubble runs on values 79 down to 0 and ends with
     * bubbleTimer at 0.
     */
    private void tickBubble(class_3218 world) {
        --this.bubbleTimer;
        if (this.bubbleTimer % 3 == 0) {
            RiftFx.ring(world, this.at, RADIUS, RiftFx.CYAN, 28);
            // The stacked rings outline a dome: r = sqrt(RADIUS² - h²) gives about 3.10, 2.77 and
            // 2.12 at heights 0.8, 1.6 and 2.4, with the top ring in gold.
            for (int k = 1; k <= 3; ++k) {
                double h = k * 0.8;
                double r = Math.sqrt(Math.max(0.0, RADIUS * RADIUS - h * h));
                RiftFx.ring(world, this.at.method_1031(0.0, h, 0.0), r,
                        k == 3 ? RiftFx.GOLD : RiftFx.CYAN, 10 + k * 2);
            }
        }
        // Fires at 70, 60 … 0, eight pulses. Each gives a 15-tick effect at amplifier 1, so
        // pulsing every 10 ticks keeps it on without a gap while a victim stays inside the
        // slightly taller 3.5 check.
        if (this.bubbleTimer % 10 == 0) {
            MeshFx.spawn(world, class_2398.field_11207, this.at.field_1352, this.at.field_1351 + 1.2,
                    this.at.field_1350, 2, RADIUS * 0.4, 0.6, RADIUS * 0.4, 0.0, 2);
            for (class_1309 v : RiftMob.victims(world, this.at, RADIUS, 3.5)) {
                v.method_6092(new class_1293(class_1294.field_5909, 15, 1, false, false, true));
            }
        }
    }

    protected class_3414 method_5994() {
        return class_3417.field_14782;
    }

    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_15111;
    }

    protected class_3414 method_6002() {
        return class_3417.field_14599;
    }

    /**
     * Pitch between 1.25 and 1.35.
     */
    public float method_6017() {
        return 1.25F + this.field_5974.method_43057() * 0.1F;
    }

    /**
     * Only the RiftBound state is added to saved data.
     */
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        this.bound.write(nbt);
    }

    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        this.bound.read(nbt);
    }
}
