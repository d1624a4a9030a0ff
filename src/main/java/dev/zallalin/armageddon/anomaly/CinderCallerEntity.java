/*
 * A mob that, on the server, marks up to three floor points around its target, warns over them for
 * TELEGRAPH ticks, and then erupts flame at each. A cast starts once the cooldown reaches zero and
 * a living, visible target is under 22 blocks away; `marks` is filled with the centre point first,
 * then up to two side points. During the telegraph the mob stands still facing its target, while
 * rings grow on every mark and a wisp sinks toward each in the last ticks. On the burst tick each
 * victim near any mark is damaged and lifted once, the marks are cleared, and a new cooldown is
 * drawn.
 */
package dev.zallalin.armageddon.anomaly;

import dev.zallalin.armageddon.rework.MeshFx;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1266;
import net.minecraft.class_1282;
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

/** Burning marks telegraph, then columns of flame erupt beneath them. */
public class CinderCallerEntity extends class_1613 implements RiftMob {
    /**
     * castTimer is set to this and decremented before use, so the burst fires on the 31st tick of
     * a cast, when the timer reaches -1.
     */
    private static final int TELEGRAPH = 30;
    private static final double RADIUS = 1.7;
    private static final class_2940<Boolean> CASTING = class_2945.method_12791(CinderCallerEntity.class,
            class_2943.field_13323);

    private final RiftBound bound = new RiftBound();
    /**
     * The centre mark is always at index 0, followed by zero to two side marks; the list is empty
     * outside a cast.
     */
    private final List<class_243> marks = new ArrayList<>();
    /**
     * Counts down only while idle, so the first cast comes no sooner than 50 ticks after creation.
     */
    private int castCooldown = 50;
    /**
     * -1 means idle; 0 or more means a telegraph is running.
     */
    private int castTimer = -1;

    public CinderCallerEntity(class_1299<? extends class_1613> type, class_1937 world) {
        super((class_1299)type, world);
        this.field_6194 = 10;
    }

    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(CASTING, false);
    }

    public boolean isCasting() {
        return (Boolean)this.field_6011.method_12789(CASTING);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 34.0)
                .method_26868(class_5134.field_23719, 0.25)
                .method_26868(class_5134.field_23724, 2.0)
                .method_26868(class_5134.field_23717, 40.0);
    }

    public RiftBound bound() {
        return this.bound;
    }

    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(3, new KeepDistanceGoal(this, 7.0, 14.0));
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

    public void method_5773() {
        super.method_5773();
        if (!(this.method_37908() instanceof class_3218 world)) return;

        this.bound.tick(this);
        // Written before the decrement, so the flag is still true on the burst tick and false from
        // the next one.
        this.field_6011.method_12778(CASTING, this.castTimer >= 0);

        // Ambient particle above the head every 5 ticks of the mob's age, whether casting or not.
        if (this.field_6012 % 5 == 0) {
            MeshFx.spawn(world, class_2398.field_11251, this.method_23317(), this.method_23318() + 2.3,
                    this.method_23321(), 1, 0.15, 0.05, 0.15, 0.0, 1);
        }

        class_1309 target = this.method_5968();
        if (this.castTimer >= 0) {
            --this.castTimer;
            // Navigation stops each telegraph tick, while the look control keeps turning toward
            // the target if there is one.
            this.method_5942().method_6340();
            if (target != null) {
                this.method_5988().method_6226(target, 30.0F, 30.0F);
            }
            // grow goes from 1 - 29/30 ≈ 0.03 on the first tick to 1.0 at castTimer 0; at -1 the
            // remainder is -1, so no rings are drawn on the burst tick.
            double grow = 1.0 - this.castTimer / (double)TELEGRAPH;
            if (this.castTimer % 2 == 0) {
                for (class_243 m : this.marks) {
                    RiftFx.ring(world, m, RADIUS, RiftFx.WARN, 16);
                    RiftFx.ring(world, m, RADIUS * grow, RiftFx.EMBER, 10);
                }
                MeshFx.spawn(world, class_2398.field_11240, this.method_23317(), this.method_23318() + 2.5,
                        this.method_23321(), 2, 0.2, 0.1, 0.2, 0.01, 1);
            }
            // columns telegraph: a wisp descends as eruption nears
            if (this.castTimer < 8) {
                // h falls from 8.4 at castTimer 7 to 0 at castTimer 0, so the particles start 8.9
                // above each mark and reach 0.5. On the burst tick castTimer is -1, which also
                // passes this test and places them 0.7 below the mark.
                double h = this.castTimer * 1.2;
                for (class_243 m : this.marks) {
                    MeshFx.spawn(world, class_2398.field_11239, m.field_1352, m.field_1351 + h + 0.5,
                            m.field_1350, 1, 0.15, 0.1, 0.15, 0.0, 1);
                }
                for (class_243 m : this.marks) {
                    MeshFx.spawn(world, class_2398.field_11240, m.field_1352, m.field_1351 + h + 0.5,
                            m.field_1350, 3, 0.2, 0.2, 0.2, 0.01, 1);
                }
            }
            if (this.castTimer < 0) {
                // Each mark gets its own eruption particles and sound, so up to three sounds play
                // together.
                for (class_243 m : this.marks) {
                    MeshFx.spawn(world, class_2398.field_11236, m.field_1352, m.field_1351 + 0.3, m.field_1350, 1, 0.0, 0.0, 0.0, 0.0, 1);
                    MeshFx.spawn(world, class_2398.field_11240, m.field_1352, m.field_1351 + 0.2, m.field_1350, 18, RADIUS * 0.4, 0.1, RADIUS * 0.4, 0.08, 1);
                    MeshFx.spawn(world, class_2398.field_11237, m.field_1352, m.field_1351 + 0.4, m.field_1350, 6, RADIUS * 0.4, 0.2, RADIUS * 0.4, 0.02, 1);
                    world.method_43128((class_1657)null, m.field_1352, m.field_1351, m.field_1350,
                            class_3417.field_15152.comp_349(), class_3419.field_15251, 0.8F, 1.6F);
                }
                // Victims are gathered once around the centre mark, at the target's feet, and then
                // tested against each mark. A victim must be within RADIUS horizontally and less
                // than 2.5 vertically.
                for (class_1309 v : RiftMob.victims(world, this.marks.get(0), 30.0, 6.0)) {
                    // The break stops at the first mark in range, so a victim inside overlapping
                    // marks takes the 6 damage and the 0.35 upward push only once.
                    for (class_243 m : this.marks) {
                        if (Math.hypot(v.method_23317() - m.field_1352, v.method_23321() - m.field_1350) <= RADIUS
                                && Math.abs(v.method_23318() - m.field_1351) < 2.5) {
                            v.method_5643(this.method_48923().method_48815(this, this), 6.0F);
                            RiftMob.push(v, 0.0, 0.35, 0.0);
                            break;
                        }
                    }
                }
                // Clearing marks ends the cast's state; the next cast refills the list from
                // scratch.
                this.marks.clear();
                // New cooldown of 100 to 139 ticks.
                this.castCooldown = 100 + this.field_5974.method_43048(40);
            }
            // Returning keeps the cooldown frozen during the telegraph.
            return;
        }

        if (this.castCooldown > 0) --this.castCooldown;
        if (this.castCooldown == 0 && target != null && target.method_5805()
                && this.method_5739(target) < 22.0F && this.method_6057(target)) {
            class_243 c = RiftMob.floorVec(world, target.method_19538(), 4);
            // With no floor near the target, the cast is abandoned and retried 20 ticks later.
            if (c == null) {
                this.castCooldown = 20;
                return;
            }
            // Cleared again before refilling, so index 0 is always this cast's centre.
            this.marks.clear();
            this.marks.add(c);
            // +2 side marks along an offset axis → three columns
            double a = this.field_5974.method_43058() * Math.PI * 2;
            for (int i = 0; i < 2; ++i) {
                double ang = a + i * Math.PI;
                class_243 side = RiftMob.floorVec(world, c.method_1031(Math.cos(ang) * 3.2, 0, Math.sin(ang) * 3.2), 4);
                if (side != null) {
                    this.marks.add(side);
                }
            }
            this.castTimer = TELEGRAPH;
            // The cast-start sound plays at the mob, not at the marks.
            world.method_43128((class_1657)null, this.method_23317(), this.method_23318(), this.method_23321(),
                    class_3417.field_14970, class_3419.field_15251, 1.2F, 0.6F);
        }
    }

    protected class_3414 method_5994() {
        return class_3417.field_14991;
    }

    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_14842;
    }

    protected class_3414 method_6002() {
        return class_3417.field_14580;
    }

    /**
     * Pitch between 0.6 and 0.7.
     */
    public float method_6017() {
        return 0.6F + this.field_5974.method_43057() * 0.1F;
    }

    /**
     * Only RiftBound is saved; marks and timers start fresh after a reload.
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
