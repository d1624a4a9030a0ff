/*
 * Runs a small mob's blink cycle on the server. Each update ticks its RiftBound, mirrors whether a
 * blink is pending into BLINKING, and either advances that blink or, once the cooldown reaches
 * zero, picks a surface spot behind a target 3.5 to 18 blocks away. blinkTimer is -1 when idle; it
 * is set to 24 and counts down, and the teleport is attempted when it passes 0 to -1, followed by
 * a 90 to 139 tick cooldown. Only the bound state is saved.
 */
package dev.zallalin.armageddon.anomaly;

import dev.zallalin.armageddon.rework.MeshFx;

import net.minecraft.class_1282;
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
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2902;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/**
 * A small rift-bound brawler that blinks behind its target after a short telegraph.
 */
public class RiftlingEntity extends class_1642 implements RiftMob {
    /**
     * Tracked flag that defaults to false. It is rewritten every server update from blinkTimer and
     * read through isBlinking.
     */
    private static final class_2940<Boolean> BLINKING =
            class_2945.method_12791(RiftlingEntity.class, class_2943.field_13323);
    /** Telegraph duration in ticks before the blink. */
    private static final int TELEGRAPH = 24;

    private final RiftBound bound = new RiftBound();
    /**
     * The first blink comes at least 60 ticks after creation. The cooldown counts down only while
     * no blink is pending.
     */
    private int blinkCooldown = 60;
    /**
     * -1 means no blink is pending. Any value of 0 or more means the telegraph is running and
     * blinkTarget is set.
     */
    private int blinkTimer = -1;
    private class_243 blinkTarget;

    public RiftlingEntity(class_1299<? extends class_1642> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 8;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1642.method_26940()
                .method_26868(class_5134.field_23716, 40.0)
                .method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23719, 0.30)
                .method_26868(class_5134.field_23724, 4.0)
                .method_26868(class_5134.field_23717, 40.0)
                .method_26868(class_5134.field_23727, 0.0);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(BLINKING, false);
    }

    public boolean isBlinking() {
        return field_6011.method_12789(BLINKING);
    }

    @Override
    public RiftBound bound() {
        return this.bound;
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(2, new class_1396(this, 1.1, false));
        this.field_6201.method_6277(7, new class_1394(this, 0.9));
        this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 12.0f));
        this.field_6201.method_6277(8, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    protected void method_7208() {
        // No extra goals beyond the ones above.
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (this.method_37908() instanceof class_3218 world) {
            bound.tick(this);
            // Written before the timer changes, so on the update that completes the blink the flag
            // still reads true, and it clears on the next update.
            field_6011.method_12778(BLINKING, blinkTimer >= 0);

            class_1309 target = method_5968();
            if (blinkTimer >= 0) {
                blinkTimer--;
                // Telegraph at the arrival point.
                if (blinkTimer % 3 == 0) {
                    RiftFx.ring(world, blinkTarget, 0.9, RiftFx.WARN, 12);
                    RiftFx.column(world, blinkTarget, 2.0, RiftFx.VIOLET, 6);
                    MeshFx.spawn(world, class_2398.field_23190, method_23317(), method_23323(0.5),
                            method_23321(), 3, 0.2, 0.4, 0.2, 0.02, 0);
                }
                if (blinkTimer < 0) {
                    class_243 from = method_19538();
                    // When method_6082 returns false, no effects play and the facing is left
                    // unchanged, but the cooldown is still rerolled.
                    if (method_6082(blinkTarget.field_1352, blinkTarget.field_1351, blinkTarget.field_1350, false)) {
                        RiftFx.burst(world, from.method_1031(0, 1.0, 0), 24);
                        RiftFx.burst(world, method_19538().method_1031(0, 1.0, 0), 24);
                        RiftFx.sound(world, method_19538(), AnomalyMod.RIFT_BLINK, 1.6f, 1.3f);
                        if (target != null) {
                            method_5951(target, 360.0f, 360.0f);
                        }
                    }
                    this.blinkCooldown = 90 + field_5974.method_43048(50);
                }
                // While a blink is pending, including the update it resolves on, the cooldown and
                // target selection are skipped.
                return;
            }
            if (blinkCooldown > 0) blinkCooldown--;
            if (blinkCooldown == 0 && target != null && target.method_5805()) {
                double distance = method_5739(target);
                // A target 10 blocks away qualifies. At 3 or 20 blocks nothing happens and the
                // cooldown stays at 0, so the check repeats on the next update.
                if (distance > 3.5 && distance < 18.0) {
                    // Behind the target, on the surface within two blocks of its height.
                    class_243 behind = target.method_5720().method_18805(1, 0, 1).method_1029().method_1021(-2.2);
                    class_2338 column = class_2338.method_49638(target.method_19538().method_1019(behind));
                    class_2338 arrival = world.method_8598(class_2902.class_2903.field_13203, column);
                    // A spot more than 2 blocks off the target's y starts no blink and delays the
                    // next try by 20 ticks.
                    if (Math.abs(arrival.method_10264() - target.method_23318()) <= 2) {
                        this.blinkTarget = class_243.method_24955(arrival);
                        this.blinkTimer = TELEGRAPH;
                        RiftFx.sound(world, blinkTarget, AnomalyMod.RIFT_BLINK, 1.0f, 0.6f);
                    } else {
                        blinkCooldown = 20;
                    }
                }
            }
        }
    }

    @Override
    protected boolean method_7216() {
        return false;
    }

    @Override
    protected boolean method_7209() {
        return false;
    }

    @Override
    public boolean method_6109() {
        return false;
    }

    @Override
    protected class_3414 method_5994() {
        return class_3417.field_15137;
    }

    @Override
    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_14797;
    }

    @Override
    protected class_3414 method_6002() {
        return class_3417.field_14608;
    }

    @Override
    public float method_6017() {
        // Gives a value from 1.35 up to just under 1.5.
        return 1.35f + this.field_5974.method_43057() * 0.15f;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        this.bound.write(nbt);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        this.bound.read(nbt);
    }
}
