/*
 * Replaces first-person held-item motion for a set of mod weapons by hooking renderFirstPersonItem
 * and applySwingOffset. At the head of each item render the stack is remembered, and the two
 * finisher items are handed wholly to FinisherClient. After the matrix push, a target pose is
 * built from an idle sway plus a per-weapon cast curve, and applyMeleeSwing builds a swing pose
 * from the remembered stack. Each pose is assembled in a fresh stack and given to MotionRig.apply
 * together with the render stack. At return, a main-hand Riftwalker or Chronobreak may be drawn
 * again mirrored, and the remembered stack is reset.
 */
package dev.zallalin.armageddon.client.mixin;

import dev.zallalin.armageddon.ArmageddonMod;
import dev.zallalin.armageddon.anomaly.AnomalyMod;
import dev.zallalin.armageddon.arsenal.ArsenalMod;
import dev.zallalin.armageddon.arsenal.AscensionMod;
import dev.zallalin.armageddon.arsenal.FinisherMod;
import dev.zallalin.armageddon.client.ArmageddonClient;
import dev.zallalin.armageddon.client.AscensionClient;
import dev.zallalin.armageddon.client.CombatClient;
import dev.zallalin.armageddon.client.FinisherClient;
import dev.zallalin.armageddon.client.FistClient;
import dev.zallalin.armageddon.client.MotionRig;
import dev.zallalin.armageddon.client.ParadoxClient;
import dev.zallalin.armageddon.client.SlagClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_742;
import net.minecraft.class_759;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * currentStack carries the item from the render head hooks to applyMeleeSwing, which receives no
 * stack of its own; the return and finisher hooks reset it so a later swing call does not act on
 * an old weapon.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public abstract class HeldItemAnimationMixin {
    /**
     * Starts as class_1799.field_8037 and is reset to that value between renders.
     */
    @Unique
    private class_1799 currentStack = class_1799.field_8037;

    /**
     * Piecewise curve through the given keys, eased with a smootherstep
     * between neighbouring keys.
     */
    @Unique
    private static double curveValue(double pos, double[] x, double[] y) {
        // Keys in x must ascend, and y must have at least as many entries; positions at or before
        // the first key clamp to y[0].
        if (pos <= x[0]) return y[0];
        // The first key at or past pos ends the search; since the previous key was already passed,
        // x[i] exceeds x[i-1] here, so repeated keys never divide by zero.
        for (int i = 1; i < x.length; i++) {
            if (pos <= x[i]) {
                double t = (pos - x[i - 1]) / (x[i] - x[i - 1]);
                // Smootherstep 6t^5 - 15t^4 + 10t^3 keeps zero slope at each key. Example from
                // meleeTarget: swing 0.33 lies between 0.23 and 0.43, t is 0.5, eased t stays 0.5,
                // so the result is -0.38 + 1.38 * 0.5 = 0.31.
                t = t * t * t * (t * (t * 6.0 - 15.0) + 10.0);
                return y[i - 1] + (y[i] - y[i - 1]) * t;
            }
        }
        // Positions past the last key, and NaN, which fails every comparison, clamp to the last
        // value.
        return y[y.length - 1];
    }

    @Unique
    private static void rotateXyz(class_4587 matrices, double pitch, double yaw, double roll) {
        // Pitch, yaw and roll are applied in that order; rotations do not commute, so swapping
        // them would change every pose built here.
        matrices.method_22907(class_7833.field_40714.rotationDegrees((float) pitch));
        matrices.method_22907(class_7833.field_40716.rotationDegrees((float) yaw));
        matrices.method_22907(class_7833.field_40718.rotationDegrees((float) roll));
    }

    /**
     * Remembers the stack being rendered for the swing offset hook.
     */
    @Inject(method = "renderFirstPersonItem", at = @At("HEAD"))
    private void captureStack(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress,
                              class_1799 item, float equipProgress, class_4587 matrices,
                              class_4597 vcp, int light, CallbackInfo ci) {
        this.currentStack = item;
    }

    /**
     * Extinction and Last Light are drawn by FinisherClient, bypassing
     * normal item rendering entirely.
     */
    @Inject(method = "renderFirstPersonItem", at = @At("HEAD"), cancellable = true)
    private void renderFinisherParts(class_742 player, float tickDelta, float pitch, class_1268 hand,
                                     float swingProgress, class_1799 item, float equipProgress, class_4587 matrices,
                                     class_4597 vcp, int light, CallbackInfo ci) {
        if (item.method_31574(FinisherMod.EXTINCTION) || item.method_31574(FinisherMod.LAST_LIGHT)) {
            FinisherClient.held(player, tickDelta, hand, swingProgress, equipProgress, item, matrices, vcp, light);
            // Cancelling at the head skips the RETURN hook that normally clears currentStack, so
            // it is cleared here instead.
            this.currentStack = class_1799.field_8037;
            ci.cancel();
        }
    }

    /**
     * Idle sway and cast poses for the talent weapons. The target pose is
     * built in a fresh stack and handed to {@link MotionRig}, which applies
     * it to the render stack.
     */
    @Inject(method = "renderFirstPersonItem", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/util/math/MatrixStack;push()V", shift = At.Shift.AFTER))
    private void applyCastPose(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress,
                               class_1799 item, float equipProgress, class_4587 matrices,
                               class_4597 vcp, int light, CallbackInfo ci) {
        // Items outside the talent weapons and the three anomaly items leave the render stack
        // untouched.
        if (!ArmageddonClient.isWeapon(item) && !item.method_31574(AnomalyMod.WARDEN_FIST)
                && !item.method_31574(AnomalyMod.SLAGBREAKER) && !item.method_31574(AnomalyMod.PARADOX)) return;
        // side is 1 when the arm drawing this hand is field_6183 and -1 otherwise; the off hand
        // takes the opposite of the main arm, and sideways terms below are multiplied by side to
        // mirror the pose.
        int side = (hand == class_1268.field_5808 ? player.method_6068() : player.method_6068().method_5928())
                == class_1306.field_6183 ? 1 : -1;
        // Adding tickDelta keeps the sway continuous between ticks; at 0.045 radians per tick one
        // bob takes about 140 ticks.
        double cycle = (player.field_6012 + (double) tickDelta) * 0.045;
        class_4587 target = new class_4587();
        // The idle sway goes into the target first, so every cast pose below is layered on top of
        // it; pitch runs at 0.8 times the bob rate and roll follows the bob, signed by side.
        target.method_22904(0.0, Math.sin(cycle) * 0.004, 0.0);
        rotateXyz(target, Math.sin(cycle * 0.8) * 0.28, 0.0, Math.sin(cycle) * side * 0.24);
        class_1792 casting = item.method_7909();
        if (casting == AnomalyMod.WARDEN_FIST) {
            FistClient.pose(target, side, tickDelta);
        } else if (casting == AnomalyMod.SLAGBREAKER) {
            SlagClient.pose(target, side, tickDelta);
        } else if (casting == AnomalyMod.PARADOX) {
            ParadoxClient.pose(target, side, tickDelta);
        } else if (casting == ArsenalMod.RIFTWALKER || casting == ArsenalMod.ABYSSAL_CHAIN
                || casting == AscensionMod.HEAVENFALL || casting == AscensionMod.CHRONOBREAK) {
            // Heavenfall and Chronobreak also go through riftOrChainPose, which hands them on to
            // ascensionPose.
            riftOrChainPose(target, casting, side, tickDelta, false);
        } else {
            double p = ArmageddonClient.abilityProgress(casting, tickDelta);
            // A negative progress takes the sway-only path: MotionRig still receives the target,
            // just without any cast curve.
            if (p < 0.0) {
                MotionRig.apply(matrices, target, player.method_5628(), side, 0, casting);
                return;
            }
            if (casting == ArmageddonMod.WORLD_BREAKER) {
                double[] winX = new double[]{0, 0.24, 0.35, 0.5, 1};
                // Both curves share winX. Raise peaks at 1 at 0.24 with -108 degrees of pitch,
                // then swings to -0.48 at 0.35 as the horizontal term peaks at 0.52, settling to 0
                // at 1.
                double raise = curveValue(p, winX, new double[]{0, 1, -0.48, -0.18, 0});
                double horizontal = curveValue(p, winX, new double[]{0, -0.1, 0.52, 0.16, 0});
                target.method_22904(-side * 0.13 * raise, 0.34 * raise, -horizontal);
                rotateXyz(target, -108 * raise, side * 12 * raise, -side * 38 * raise);
            } else if (casting == ArmageddonMod.GODSPLITTER) {
                double[] winX = new double[]{0, 0.055, 0.15, 0.32, 0.52, 1};
                // A brief -0.15 wind-up at 0.055 precedes the full strike at 0.15, an overshoot to
                // -0.28 and a small 0.1 rebound.
                double strike = curveValue(p, winX, new double[]{0, -0.15, 1, -0.28, 0.1, 0});
                target.method_22904(-side * 0.035 * strike, 0.11 * strike, 0.38 * strike);
                rotateXyz(target, -27 * strike, side * 7 * strike, side * 11 * strike);
            } else if (casting == ArmageddonMod.VOIDREAPER) {
                double[] winX = new double[]{0, 0.2, 0.36, 0.55, 1};
                double drag = curveValue(p, winX, new double[]{0, -0.7, 1, 0.28, 0});
                // The -0.7 back-drag at 0.2 flips to a full 1 at 0.36; abs keeps the vertical term
                // and pitch one-signed, and max(0, drag) lets only forward drag reach the depth
                // term.
                target.method_22904(-side * 0.26 * drag, -0.08 * Math.abs(drag), -0.26 * Math.max(0, drag));
                rotateXyz(target, -18 * Math.abs(drag), side * 46 * drag, -side * 108 * drag);
            } else {
                double[] winX = new double[]{0, 0.18, 0.4, 0.73, 1};
                // After a -0.11 dip, phase climbs to 1, so sin(2π·phase) swings the scythe out and
                // back once; pulse, sin(πp), is 0 at both ends and 1 at p = 0.5, leaving the
                // weapon at rest when the cast ends.
                double phase = curveValue(p, winX, new double[]{0, -0.11, 0.44, 0.92, 1});
                double pulse = Math.sin(p * Math.PI);
                double scythe = Math.sin(phase * Math.PI * 2.0);
                target.method_22904(-side * 0.21 * scythe, 0.2 * pulse, -0.18 * pulse);
                rotateXyz(target, -30 * pulse, -side * 118 * Math.sin(phase * Math.PI), -side * 42 * pulse);
            }
        }
        // Cast poses pass slot 0; the melee hook passes 1 and the off-hand copy 2.
        MotionRig.apply(matrices, target, player.method_5628(), side, 0, casting);
    }

    /**
     * A dedicated melee swing for every talent weapon, replacing the
     * vanilla swing offset. The shape is a function of swing progress.
     */
    @Inject(method = "applySwingOffset", at = @At("HEAD"), cancellable = true)
    private void applyMeleeSwing(class_4587 matrices, class_1306 arm, float swing, CallbackInfo ci) {
        // Only talent weapons, the Warden Fist and the Slagbreaker replace the swing offset;
        // anything else falls through to the normal code.
        if (!ArmageddonClient.isWeapon(this.currentStack) && !this.currentStack.method_31574(AnomalyMod.WARDEN_FIST)
                && !this.currentStack.method_31574(AnomalyMod.SLAGBREAKER)) return;
        // arm is given directly here, so side needs no main-hand check.
        int side = arm == class_1306.field_6183 ? 1 : -1;
        class_1792 meleeItem = this.currentStack.method_7909();
        class_4587 target = new class_4587();
        meleeTarget(target, meleeItem, side, swing);
        // When field_1724 on the client is null, 0 is passed in place of method_5628.
        class_310 client = class_310.method_1551();
        MotionRig.apply(matrices, target, client.field_1724 == null ? 0 : client.field_1724.method_5628(), side, 1,
                meleeItem);
        // Cancelling means the normal offset code never runs for these items.
        ci.cancel();
    }

    @Unique
    private static void meleeTarget(class_4587 matrices, class_1792 meleeItem, int side, float swing) {
        // Shared curve for the generic branches: a -0.38 wind-up at 0.23, full chop at 0.43,
        // follow-through of 0.38 at 0.68 and rest at 1; lift is a half sine peaking at swing 0.5.
        double[] winX = new double[]{0, 0.23, 0.43, 0.68, 1};
        double chop = curveValue(swing, winX, new double[]{0, -0.38, 1, 0.38, 0});
        double lift = Math.sin(swing * Math.PI);
        if (meleeItem == AscensionMod.CHRONOBREAK) {
            // max(0, chop) keeps the wind-up from pulling the blade back along the depth term, so
            // the thrust only goes forward.
            matrices.method_22904(side * 0.08 * chop, -0.025 * lift, -0.46 * Math.max(0, chop));
            rotateXyz(matrices, -8 * lift, side * 10 * chop, -side * 7 * chop);
        } else if (meleeItem == AscensionMod.HEAVENFALL) {
            matrices.method_22904(side * 0.04 * chop, -0.02 * lift, -0.55 * Math.max(0, chop));
            rotateXyz(matrices, -12 * chop, side * 8 * chop, 0);
        } else if (meleeItem == ArsenalMod.RIFTWALKER) {
            matrices.method_22904(-side * 0.2 * chop, -0.04 * lift, -0.26 * lift);
            rotateXyz(matrices, -18 * lift, side * 42 * chop, -side * 70 * chop);
        } else if (meleeItem == ArsenalMod.ABYSSAL_CHAIN) {
            matrices.method_22904(-side * 0.36 * chop, -0.12 * lift, -0.28 * lift);
            rotateXyz(matrices, -28 * lift, side * 72 * chop, -side * 115 * chop);
        } else if (meleeItem == ArmageddonMod.WORLD_BREAKER) {
            matrices.method_22904(side * 0.12 * chop, -0.24 * chop, -0.35 * Math.max(0, chop));
            rotateXyz(matrices, -112 * chop, side * 18 * lift, -side * 24 * chop);
        } else if (meleeItem == AnomalyMod.WARDEN_FIST) {
            // The two anomaly items ignore chop and lift and let their own clients shape the
            // swing.
            FistClient.punch(matrices, side, swing);
        } else if (meleeItem == AnomalyMod.SLAGBREAKER) {
            SlagClient.melee(matrices, side, swing);
        } else if (meleeItem == ArmageddonMod.GODSPLITTER) {
            matrices.method_22904(side * 0.04 * chop, -0.07 * lift, -0.32 * Math.max(0, chop));
            rotateXyz(matrices, -20 * chop, side * 16 * chop, side * 5 * lift);
        } else {
            // Any item not matched above, Soul Harvester included, uses this sweep; Soul Harvester
            // scales the sideways travel, yaw and roll by 1.18, so its full chop rolls -side *
            // 113.3 degrees instead of 96.
            double power = meleeItem == ArmageddonMod.SOUL_HARVESTER ? 1.18 : 1.0;
            matrices.method_22904(-side * 0.28 * chop * power, -0.075 * lift, -0.32 * lift);
            rotateXyz(matrices, -28 * lift, side * 58 * chop * power, -side * 96 * chop * power);
        }
    }

    /**
     * Riftwalker and Chronobreak held in the main hand with an empty off
     * hand are drawn a second time in the off hand, mirrored, with their
     * own swing beat and paired pose.
     */
    @Inject(method = "renderFirstPersonItem", at = @At("RETURN"))
    private void clearCastPose(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress,
                               class_1799 item, float equipProgress, class_4587 matrices,
                               class_4597 vcp, int light, CallbackInfo ci) {
        // Runs at return for every hand, but only a main-hand Riftwalker or Chronobreak can gain
        // an off-hand copy.
        if (hand == class_1268.field_5808
                && (item.method_31574(ArsenalMod.RIFTWALKER) || item.method_31574(AscensionMod.CHRONOBREAK))) {
            // buddySide is 0 unless method_7960 holds for method_6079's stack; otherwise it is 1
            // or -1 following the main arm, and the copy's sideways offset is negated to sit
            // opposite.
            int buddySide = player.method_6079().method_7960()
                    ? (player.method_6068() == class_1306.field_6183 ? 1 : -1) : 0;
            if (buddySide != 0) {
                class_310 client = class_310.method_1551();
                // The push is matched by the pop below, so the copy's offsets and rotations do not
                // leak into later rendering.
                matrices.method_22903();
                matrices.method_22904(-buddySide * 0.52, -0.48, -0.72);
                rotateXyz(matrices, -8.0, buddySide * 12.0, buddySide * 8.0);
                // beat, sin(π·swingProgress), couples the copy to the main hand's swing: zero at
                // rest and at the swing's end, full at its midpoint.
                double beat = Math.sin(Math.PI * swingProgress);
                if (item.method_31574(ArsenalMod.RIFTWALKER)) {
                    matrices.method_22904(buddySide * 0.18 * beat, 0.04 * beat, -0.18 * beat);
                    rotateXyz(matrices, 0.0, -buddySide * 35.0 * beat, buddySide * 55.0 * beat);
                } else {
                    matrices.method_22904(0.0, 0.06 * beat, 0.06 * beat);
                    rotateXyz(matrices, 0.0, 0.0, buddySide * 12.0 * beat);
                }
                class_4587 paired = new class_4587();
                // The paired pose uses the mirrored side and buddy true, so the variant bit gives
                // this copy the other arc from the main hand.
                riftOrChainPose(paired, item.method_7909(), -buddySide, tickDelta, true);
                MotionRig.apply(matrices, paired, player.method_5628(), -buddySide, 2, item.method_7909());
                // buddySide chooses both the display mode and the boolean passed with it, keeping
                // them consistent for the mirrored draw.
                client.method_1480().method_23177(player, item,
                        buddySide == 1 ? class_811.field_4321
                                : class_811.field_4322,
                        buddySide == 1, matrices, vcp, player.method_37908(), light,
                        class_4608.field_21444, player.method_5628());
                matrices.method_22909();
            }
        }
        // Cleared on every return so applyMeleeSwing, called outside a render, sees field_8037
        // rather than the last weapon.
        this.currentStack = class_1799.field_8037;
    }

    /**
     * Cast poses for Riftwalker and the Abyssal Chain, driven by the
     * CombatClient pose and progress; the Ascension weapons are handed on to
     * {@link #ascensionPose}. The buddy flag marks the mirrored off-hand copy.
     */
    @Unique
    private static void riftOrChainPose(class_4587 matrices, class_1792 castItem, int side,
                                        float tickDelta, boolean buddy) {
        // Heavenfall and Chronobreak read AscensionClient's phases instead of CombatClient's.
        if (castItem == AscensionMod.HEAVENFALL || castItem == AscensionMod.CHRONOBREAK) {
            ascensionPose(matrices, castItem, side, tickDelta, buddy);
            return;
        }
        // phase selects a stage of the current cast and part its progress; phase numbers a weapon
        // does not list add nothing, leaving just the sway.
        int phase = CombatClient.pose(tickDelta);
        double part = CombatClient.progress(tickDelta);
        if (castItem == ArsenalMod.RIFTWALKER) {
            if (phase == 0) {
                // Gather eases to 1 by 0.65 and holds there for the rest of the phase.
                double gather = curveValue(part, new double[]{0, 0.65, 1}, new double[]{0, 1, 1});
                matrices.method_22904(-side * 0.3 * gather, 0.12 * gather, -0.15 * gather);
                rotateXyz(matrices, -12 * gather, side * 18 * gather, -side * 58 * gather);
            } else if (phase == 1) {
                // The variant bit picks which hand gets the full arc; the
                // other one swings a softened arc.
                double cleave = curveValue(part, new double[]{0, 0.15, 0.5, 1}, new double[]{1, 0.65, 0.15, 0});
                // With variant 0 the main hand (buddy false) gets the full arc and the copy 0.48;
                // a nonzero variant swaps them. Example: variant 1 with buddy true gives softArc
                // 1.
                boolean mightHand = (CombatClient.variant() == 0) != buddy;
                double softArc = mightHand ? 1.0 : 0.48;
                matrices.method_22904(-side * 0.36 * cleave * softArc, -0.06 * Math.abs(cleave),
                        -0.28 * Math.max(0, cleave));
                rotateXyz(matrices, -18 * Math.abs(cleave), side * 35 * cleave * softArc,
                        -side * 105 * cleave * softArc);
            } else if (phase == 2) {
                // Ease falls from 1 to 0, returning the weapon toward the idle sway.
                double ease = curveValue(part, new double[]{0, 0.25, 1}, new double[]{1, 0.7, 0});
                matrices.method_22904(-side * 0.25 * ease, 0.08 * ease, 0.0);
                rotateXyz(matrices, 0, side * 16 * ease, -side * 75 * ease);
            }
        } else if (castItem == ArsenalMod.ABYSSAL_CHAIN) {
            // Both are declared for the whole chain branch, but each phase assigns only the one it
            // uses.
            double rise;
            double fling;
            if (phase == 3) {
                // A long -0.8 draw-back by 0.45 snaps to a full 1 at 0.6 and settles at 0.2, so
                // the phase ends slightly raised rather than at rest.
                rise = curveValue(part, new double[]{0, 0.45, 0.6, 0.85, 1}, new double[]{0, -0.8, 1, 0.45, 0.2});
                matrices.method_22904(-side * 0.14 * rise, -0.1 * Math.max(0, rise), -0.42 * Math.max(0, rise));
                rotateXyz(matrices, -48 * rise, side * 20 * rise, -side * 38 * rise);
            } else if (phase == 4 || phase == 5) {
                // Sweep starts at 0.2, dips to -1 at 0.28 and returns to 0 by the end.
                double sweep = curveValue(part, new double[]{0, 0.28, 0.52, 1},
                        new double[]{0.2, -1, -0.45, 0});
                matrices.method_22904(side * 0.08 * sweep, 0.05 * sweep, -0.3 * sweep);
                rotateXyz(matrices, -28 * sweep, 0, -side * 14 * sweep);
            } else if (phase == 6) {
                double swing = curveValue(part, new double[]{0, 0.42, 0.5, 0.65, 1}, new double[]{0, -0.8, 1, 0.4, 0});
                matrices.method_22904(-side * 0.36 * swing, 0.0, -0.25 * Math.abs(swing));
                rotateXyz(matrices, -18 * swing, side * 82 * swing, -side * 105 * swing);
            } else if (phase == 7) {
                fling = Math.sin(part * Math.PI);
                matrices.method_22904(0.0, 0.08 * fling, 0.12 * fling);
                rotateXyz(matrices, -16 * fling, 0, side * 8 * fling);
            } else if (phase == 8) {
                // Uses phase 6's coefficients with a linear fall from 1 to 0, so it starts at the
                // pose phase 6 reaches at its peak of 1.
                rise = 1.0 - part;
                matrices.method_22904(-side * 0.36 * rise, 0.0, -0.25 * rise);
                rotateXyz(matrices, -18 * rise, side * 82 * rise, -side * 105 * rise);
            }
        }
    }

    @Unique
    private static void ascensionPose(class_4587 matrices, class_1792 castItem, int side,
                                      float tickDelta, boolean buddy) {
        // Heavenfall reacts to phases 10, 11, 13 and 14, the other branch to 15 through 18; any
        // other phase number adds nothing.
        int phase = AscensionClient.pose(tickDelta);
        double part = AscensionClient.progress(tickDelta);
        if (castItem == AscensionMod.HEAVENFALL) {
            if (phase == 10) {
                // Raise reaches 1 at 0.7 and holds; phase 11 then fades its own pose linearly by 1
                // - part.
                double raise = curveValue(part, new double[]{0, 0.7, 1}, new double[]{0, 1, 1});
                matrices.method_22904(-side * 0.13 * raise, 0.3 * raise, 0.08 * raise);
                rotateXyz(matrices, -110 * raise, side * 12 * raise, -side * 15 * raise);
            } else if (phase == 11) {
                double settle = 1.0 - part;
                matrices.method_22904(0.0, 0.22 * settle, -0.2 * settle);
                rotateXyz(matrices, -75 * settle, 0.0, 0.0);
            } else if (phase == 13 || phase == 14) {
                // Phase 13 grows circle from 0 to 1 and phase 14 shrinks it back, so the two
                // together form one rise and fall.
                double circle = phase == 14 ? 1.0 - part : part;
                matrices.method_22904(0.0, 0.12 * circle, 0.14 * circle);
                rotateXyz(matrices, -24 * circle, 0.0, side * 12 * circle);
            }
        } else {
            if (phase == 16) {
                double raise = curveValue(part, new double[]{0, 0.7, 1}, new double[]{0, 1, 1});
                matrices.method_22904(-side * 0.21 * raise, 0.12 * raise, 0.0);
                rotateXyz(matrices, -12 * raise, side * 16 * raise, -side * 32 * raise);
            } else if (phase == 15 || phase == 17) {
                double settle = 1.0 - part;
                // The variant bit picks which hand thrusts fully; the other
                // one's thrust is shortened.
                boolean mightHand = (AscensionClient.variant() == 0) != buddy;
                // softArc 0.25 shortens only the depth thrust and the roll; the other terms match
                // the full hand.
                double softArc = mightHand ? 1.0 : 0.25;
                matrices.method_22904(side * 0.06 * settle, -0.03 * settle, -0.4 * settle * softArc);
                rotateXyz(matrices, -10 * settle, side * 8 * settle, -side * 8 * settle * softArc);
            } else if (phase == 18) {
                // A half sine, zero at both ends of phase 18, so the pose begins and ends without
                // a jump.
                double rise = Math.sin(part * Math.PI);
                matrices.method_22904(0.0, -0.04 * rise, 0.09 * rise);
                rotateXyz(matrices, 8 * rise, 0.0, 0.0);
            }
        }
    }
}
