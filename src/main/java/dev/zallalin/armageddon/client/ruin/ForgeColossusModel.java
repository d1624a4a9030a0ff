package dev.zallalin.armageddon.client.ruin;

import dev.zallalin.armageddon.ruin.ForgeColossusEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3532;
import net.minecraft.class_5597;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_630;

/** Model for the Forge Colossus: legs with shins, a plated torso with two chimney pipes and a
 *  head, a right arm carrying a hammer and a left arm ending in a two-jaw claw. Awakening,
 *  abilities and melee poses are driven from the entity's animation state. Uses a 256x256
 *  texture. */
@Environment(EnvType.CLIENT)
public final class ForgeColossusModel extends class_5597<ForgeColossusEntity> {
    private final class_630 root;
    private final class_630 body;
    private final class_630 legR, shinR, legL, shinL;
    private final class_630 torso, pipeR, pipeL, head;
    private final class_630 armR, foreR, hammer, armL, foreL, clawA, clawAx, clawB, clawBx;

    /**
     * Every child name looked up here must match a name given in getTexturedModelData, and each
     * part must be looked up under its own parent.
     */
    public ForgeColossusModel(class_630 root) {
        this.root = root;
        body = root.method_32086("body");
        legR = body.method_32086("legR");
        shinR = legR.method_32086("shinR");
        legL = body.method_32086("legL");
        shinL = legL.method_32086("shinL");
        torso = body.method_32086("torso");
        pipeR = torso.method_32086("pipeR");
        pipeL = torso.method_32086("pipeL");
        head = torso.method_32086("head");
        armR = torso.method_32086("armR");
        foreR = armR.method_32086("foreR");
        hammer = foreR.method_32086("hammer");
        armL = torso.method_32086("armL");
        foreL = armL.method_32086("foreL");
        clawA = foreL.method_32086("clawA");
        clawAx = clawA.method_32086("clawAx");
        clawB = foreL.method_32086("clawB");
        clawBx = clawB.method_32086("clawBx");
    }

    /**
     * All UV offsets below must stay inside the 256x256 texture declared on return.
     */
    public static class_5607 getTexturedModelData() {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        class_5610 body = root.method_32117("body", class_5606.method_32108(),
                class_5603.method_32091(0f, 0f, 0f, 0f, 0f, 0f));

        // Legs: thigh with a cuff, shin with knee plate, foot and toes.
        class_5610 legR = body.method_32117("legR",
                class_5606.method_32108().method_32101(130, 34)
                        .method_32097(-5f, 0f, -5f, 10f, 14f, 10f)
                       .method_32101(84, 164).method_32097(-5.5f, 2f, -5.5f, 11f, 2f, 11f), // thigh cuff
                class_5603.method_32091(-8f, -6f, 0f, 0f, 0f, 0f));
        // The pivot y of 14 equals the thigh height, so the shin hangs from the bottom of the
        // thigh and bends at the knee.
        legR.method_32117("shinR",
                class_5606.method_32108().method_32101(120, 86)
                        .method_32097(-4.5f, 0f, -4.5f, 9f, 13f, 9f)
                       .method_32101(138, 190).method_32097(-4f, -3f, -6.5f, 8f, 7f, 2f)   // front knee plate
                       .method_32101(0, 149).method_32097(-5.5f, 13f, -7.5f, 11f, 3f, 12f) // foot
                       .method_32101(92, 200).method_32097(-5f, 13.5f, -9f, 4f, 2.5f, 2f) // toes
                       .method_32101(104, 200).method_32097(1f, 13.5f, -9f, 4f, 2.5f, 2f),
                class_5603.method_32091(0f, 14f, 0f, 0f, 0f, 0f));
        class_5610 legL = body.method_32117("legL",
                class_5606.method_32108().method_32101(170, 34)
                        .method_32097(-5f, 0f, -5f, 10f, 14f, 10f)
                       .method_32101(128, 164).method_32097(-5.5f, 2f, -5.5f, 11f, 2f, 11f),
                class_5603.method_32091(8f, -6f, 0f, 0f, 0f, 0f));
        legL.method_32117("shinL",
                class_5606.method_32108().method_32101(156, 86)
                        .method_32097(-4.5f, 0f, -4.5f, 9f, 13f, 9f)
                       .method_32101(158, 190).method_32097(-4f, -3f, -6.5f, 8f, 7f, 2f)
                       .method_32101(46, 149).method_32097(-5.5f, 13f, -7.5f, 11f, 3f, 12f)
                       .method_32101(116, 200).method_32097(-5f, 13.5f, -9f, 4f, 2.5f, 2f)
                       .method_32101(128, 200).method_32097(1f, 13.5f, -9f, 4f, 2.5f, 2f),
                class_5603.method_32091(0f, 14f, 0f, 0f, 0f, 0f));

        // Torso: pelvis, banded barrel, chest slab with front plates, back housing and hip plates.
        class_5610 torso = body.method_32117("torso",
                class_5606.method_32108().method_32101(0, 109)
                        .method_32097(-11f, -6f, -7f, 22f, 7f, 14f)            // pelvis
                       .method_32101(164, 0).method_32097(-12f, -20f, -8f, 24f, 14f, 16f) // barrel
                       .method_32101(128, 109).method_32097(-12.5f, -17f, -8.5f, 25f, 2f, 17f) // upper band
                       .method_32101(0, 130).method_32097(-12.5f, -11f, -8.5f, 25f, 2f, 17f)   // lower band
                       .method_32101(0, 0).method_32097(-15f, -36f, -9f, 30f, 16f, 18f)  // chest slab
                       .method_32101(92, 149).method_32097(-9f, -35f, -10f, 18f, 13f, 1f) // front chest plate
                       .method_32101(124, 178).method_32097(-7.5f, -33.5f, -10.6f, 15f, 10f, 1f) // inner chest plate
                       .method_32101(134, 130).method_32097(-15.5f, -33f, -5f, 1f, 7f, 9f) // side plates
                       .method_32101(154, 130).method_32097(14.5f, -33f, -5f, 1f, 7f, 9f)
                       .method_32101(80, 34).method_32097(-9f, -40f, 9f, 18f, 19f, 7f)  // back housing
                       .method_32101(156, 178).method_32097(-9.5f, -36f, 8.5f, 19f, 2f, 8f) // back housing bands
                       .method_32101(0, 190).method_32097(-9.5f, -27f, 8.5f, 19f, 2f, 8f)
                       .method_32101(54, 190).method_32097(-10f, -6f, -8.5f, 9f, 8f, 1.5f) // front hip plates
                       .method_32101(76, 190).method_32097(1f, -6f, -8.5f, 9f, 8f, 1.5f)
                       .method_32101(72, 109).method_32097(-12f, -6f, -6f, 1.5f, 8f, 12f) // side hip plates
                       .method_32101(100, 109).method_32097(10.5f, -6f, -6f, 1.5f, 8f, 12f),
                class_5603.method_32091(0f, -6f, 0f, 0f, 0f, 0f));
        // The pivot is at the top of the chest slab (y = -36). The pipe cubes extend upward in -y,
        // so the height scale in the animation stretches them upward from the slab. The ±0.1 roll
        // tilts the two pipes apart.
        torso.method_32117("pipeR",
                class_5606.method_32108().method_32101(84, 130)
                        .method_32097(-2.5f, -14f, -2.5f, 5f, 14f, 5f)
                        .method_32101(178, 190).method_32097(-3.5f, -16f, -3.5f, 7f, 2f, 7f)
                        .method_32101(12, 200).method_32097(-3f, -10f, -3f, 6f, 1.5f, 6f),
                class_5603.method_32091(-9f, -36f, 8f, 0f, 0f, -0.1f));
        torso.method_32117("pipeL",
                class_5606.method_32108().method_32101(174, 130)
                        .method_32097(-2.5f, -11f, -2.5f, 5f, 11f, 5f)
                        .method_32101(206, 190).method_32097(-3.5f, -13f, -3.5f, 7f, 2f, 7f)
                        .method_32101(36, 200).method_32097(-3f, -7f, -3f, 6f, 1.5f, 6f),
                class_5603.method_32091(9f, -36f, 8f, 0f, 0f, 0.1f));
        // Head: base block, crest, collar ring, side vents and small horns.
        torso.method_32117("head",
                class_5606.method_32108().method_32101(0, 86)
                        .method_32097(-6f, -11f, -6.5f, 12f, 11f, 12f)          // base
                       .method_32101(104, 130).method_32097(-1f, -14f, -7f, 2f, 4f, 13f)  // crest
                       .method_32101(194, 130).method_32097(-7f, -2f, -7.5f, 14f, 2f, 14f) // collar ring
                       .method_32101(234, 190).method_32097(-8.5f, -10f, -2f, 2.5f, 6f, 2.5f) // vent, left
                       .method_32101(0, 200).method_32097(6f, -10f, -2f, 2.5f, 6f, 2.5f) // vent, right
                       .method_32101(140, 200).method_32097(-9f, -13f, -1.5f, 2f, 3f, 2f) // horn, left
                       .method_32101(148, 200).method_32097(7f, -13f, -1.5f, 2f, 3f, 2f),  // horn, right
                class_5603.method_32091(0f, -36f, -2f, 0f, 0f, 0f));

        // Right arm: upper arm with shoulder armor, forearm and hammer.
        class_5610 armR = torso.method_32117("armR",
                class_5606.method_32108().method_32101(0, 34)
                        .method_32097(-5f, -1f, -5f, 10f, 18f, 10f)            // upper arm
                       .method_32101(0, 62).method_32097(-7f, -7f, -8f, 14f, 8f, 16f)     // shoulder
                       .method_32101(60, 62).method_32097(-8f, -3f, -9f, 6f, 6f, 18f)     // shoulder detail
                       .method_32101(130, 149).method_32097(-7.5f, -8f, -6f, 15f, 1.5f, 12f), // shoulder band
                class_5603.method_32091(-18f, -32f, 0f, 0f, 0f, 0.08f));
        // A pivot of 17 is the bottom of the upper arm cube (-1 + 18), so the elbow bends there.
        class_5610 foreR = armR.method_32117("foreR",
                class_5606.method_32108().method_32101(48, 86)
                        .method_32097(-4.5f, 0f, -4.5f, 9f, 14f, 9f)
                       .method_32101(172, 164).method_32097(-5f, 3f, -5f, 10f, 2f, 10f)  // forearm band
                       .method_32101(212, 164).method_32097(-5f, 8f, -5f, 10f, 2f, 10f),
                class_5603.method_32091(0f, 17f, 0f, 0f, 0f, 0f));
        // The hammer pivots at the bottom of the 14-unit forearm. Its sway in the animation turns
        // it about that point.
        foreR.method_32117("hammer",
                class_5606.method_32108().method_32101(0, 178)
                        .method_32097(-1.5f, 0f, -1.5f, 3f, 9f, 3f)           // haft
                       .method_32101(96, 0).method_32097(-6f, 8f, -11f, 12f, 11f, 22f)     // hammer: head block
                       .method_32101(184, 149).method_32097(-6.5f, 7.5f, -12f, 13f, 12f, 2f) // hammer: face plate front
                       .method_32101(214, 149).method_32097(-6.5f, 7.5f, 10f, 13f, 12f, 2f)  // hammer: face plate back
                       .method_32101(0, 164).method_32097(-6.5f, 7.5f, -1f, 13f, 12f, 2f),   // hammer: waist band
                class_5603.method_32091(0f, 14f, 0f, 0f, 0f, 0f));

        // Left arm: upper arm with shoulder armor, forearm with fist and claw.
        class_5610 armL = torso.method_32117("armL",
                class_5606.method_32108().method_32101(40, 34)
                        .method_32097(-5f, -1f, -5f, 10f, 18f, 10f)            // upper arm
                       .method_32101(108, 62).method_32097(-7f, -7f, -8f, 14f, 8f, 16f)  // shoulder
                       .method_32101(168, 62).method_32097(2f, -3f, -9f, 6f, 6f, 18f)    // shoulder detail
                       .method_32101(30, 164).method_32097(-7.5f, -8f, -6f, 15f, 1.5f, 12f), // shoulder band
                class_5603.method_32091(18f, -32f, 0f, 0f, 0f, -0.08f));
        class_5610 foreL = armL.method_32117("foreL",
                class_5606.method_32108().method_32101(84, 86)
                        .method_32097(-4.5f, 0f, -4.5f, 9f, 14f, 9f)
                       .method_32101(12, 178).method_32097(-5f, 3f, -5f, 10f, 2f, 10f)  // forearm band
                       .method_32101(52, 178).method_32097(-5f, 8f, -5f, 10f, 2f, 10f)
                       .method_32101(92, 178).method_32097(-4f, 13f, -4f, 8f, 4f, 8f),   // fist
                class_5603.method_32091(0f, 17f, 0f, 0f, 0f, 0f));
        // Claw: two pivoting jaws, each with a jointed tip.
        class_5610 clawA = foreL.method_32117("clawA",
                class_5606.method_32108().method_32101(98, 190)
                        .method_32097(-3.5f, 0f, -1.25f, 7f, 7f, 2.5f),
                class_5603.method_32091(0f, 17f, -2.5f, 0.3f, 0f, 0f));
        // The tip is a child of the jaw, so it turns with the jaw and adds its own bend at y = 7,
        // the jaw's length.
        clawA.method_32117("clawAx",
                class_5606.method_32108().method_32101(60, 200)
                        .method_32097(-3f, 0f, -1f, 6f, 6f, 2f)
                       .method_32101(156, 200).method_32097(-2.5f, 5f, -1.25f, 5f, 1.5f, 2.5f), // tip
                class_5603.method_32091(0f, 7f, 0f, 0.48f, 0f, 0f));
        class_5610 clawB = foreL.method_32117("clawB",
                class_5606.method_32108().method_32101(118, 190)
                        .method_32097(-3.5f, 0f, -1.25f, 7f, 7f, 2.5f),
                class_5603.method_32091(0f, 17f, 2.5f, -0.3f, 0f, 0f));
        clawB.method_32117("clawBx",
                class_5606.method_32108().method_32101(76, 200)
                        .method_32097(-3f, 0f, -1f, 6f, 6f, 2f)
                       .method_32101(172, 200).method_32097(-2.5f, 5f, -1.25f, 5f, 1.5f, 2.5f),
                class_5603.method_32091(0f, 7f, 0f, -0.48f, 0f, 0f));

        return class_5607.method_32110(data, 256, 256);
    }

    @Override
    public class_630 method_32008() {
        return root;
    }

    @Override
    public void method_2819(ForgeColossusEntity boss, float limbAngle, float limbDistance, float animationProgress,
                             float headYaw, float headPitch) {
        // Puts every part back to its default pose before posing. Several lines below add with +=
        // (torso and body height, head yaw), so without this reset those offsets would pile up
        // from frame to frame.
        root.method_32088().forEach(class_630::method_41923);

        // Ticks elapsed since the current ability started.
        float t = animationProgress - boss.clientAbilityStart;

        // Idle: slow breathing and a wandering head.
        float breathe = class_3532.method_15374(animationProgress * 0.07f);
        torso.field_3656 += breathe * 0.6f;
        torso.field_3654 = breathe * 0.015f;
        // 0.0174533 is π/180 and turns the degree inputs into radians. The head follows half of
        // the look yaw.
        head.field_3675 = headYaw * 0.0174533f * 0.5f + class_3532.method_15374(animationProgress * 0.023f) * 0.12f;
        head.field_3654 = headPitch * 0.0174533f * 0.4f + class_3532.method_15374(animationProgress * 0.031f + 1f) * 0.04f;

        // Chimney pipes pulse in height.
        pipeR.field_37939 = 1f + Math.max(0f, class_3532.method_15374(animationProgress * 0.21f)) * 0.06f;
        // A phase offset of 2 keeps the two pipes from pulsing in step.
        pipeL.field_37939 = 1f + Math.max(0f, class_3532.method_15374(animationProgress * 0.21f + 2f)) * 0.06f;

        // Both arms sway with idle.
        armR.field_3674 += class_3532.method_15374(animationProgress * 0.05f) * 0.03f;
        armL.field_3674 -= class_3532.method_15374(animationProgress * 0.05f + 0.7f) * 0.03f;

        // Hammer sway and claw idle: the jaws open and shut, with occasional snaps.
        hammer.field_3654 = class_3532.method_15374(animationProgress * 0.06f) * 0.06f;
        // Small ±0.08 chatter, plus a 0.25 snap while the slow sine is above 0.92. That sine's
        // period is about 2π / 0.013 ≈ 483 ticks, and it stays above 0.92 for about 62 of them
        // (roughly 13%).
        float snap = class_3532.method_15374(animationProgress * 0.12f) * 0.08f
                + (class_3532.method_15374(animationProgress * 0.013f) > 0.92f ? 0.25f : 0f);
        // 0.3 and 0.48 are the rest angles set in getTexturedModelData, so snap = 0 leaves the
        // claw in its built pose. The jaws mirror each other, and the tips move half as far.
        clawA.field_3654 = 0.3f + snap;
        clawB.field_3654 = -0.3f - snap;
        clawAx.field_3654 = 0.48f + snap * 0.5f;
        clawBx.field_3654 = -0.48f - snap * 0.5f;

        // Walking: leg and arm swing, with a body bob tied to the stride.
        float walk = class_3532.method_15362(limbAngle * 0.35f) * limbDistance;
        float step = Math.abs(class_3532.method_15374(limbAngle * 0.35f)) * limbDistance;
        legR.field_3654 = walk * 0.55f;
        legL.field_3654 = -walk * 0.55f;
        // Math.max keeps each knee from bending backwards. A shin bends only during the half of
        // the swing where its thigh goes the other way.
        shinR.field_3654 = Math.max(0f, -walk) * 0.6f; // shins fold into the lifting leg
        shinL.field_3654 = Math.max(0f, walk) * 0.6f;
        armR.field_3654 = -walk * 0.35f;
        armL.field_3654 = walk * 0.35f;
        foreR.field_3654 = -Math.abs(walk) * 0.2f;
        foreL.field_3654 = -Math.abs(walk) * 0.2f;
        torso.field_3674 = walk * 0.05f;
        torso.field_3675 = walk * 0.08f;
        // step is |sin| and peaks mid-stride. With limbDistance = 1, the torso drops 1.6 when the
        // legs are spread (step = 0) and 0 at mid-stride. At rest both terms are zero.
        torso.field_3656 += (limbDistance - step) * 1.6f; // dip on each footfall
        head.field_3674 = -walk * 0.04f;

        // Awakening: the body rises from 70 units down over 50 ticks with a smoothstep ease,
        // torso, head and arms unfolding as it comes up.
        int awake = boss.awakening();
        if (awake > 0) {
            // awakening() is read as ticks remaining. Subtracting the partial tick lets the rise
            // move smoothly between ticks. For example, awake = 25 with a fraction of 0.5 gives p
            // = 1 - 24.5 / 50 = 0.51. Any value above 50 clamps to 0, so the body stays fully
            // sunk.
            float p = 1f - (awake - tickDelta(animationProgress)) / 50f;
            p = class_3532.method_15363(p, 0f, 1f);
            // Inverted smoothstep. s is 1 at p = 0 (fully down) and 0 at p = 1 (standing), and p =
            // 0.5 gives s = 0.5. The ease is flat at both ends.
            float s = 1f - p * p * (3f - 2f * p);
            body.field_3656 += 70f * s;
            torso.field_3654 = 0.6f * s;
            head.field_3654 = 0.5f * s;
            armR.field_3654 = -0.7f * s;
            armL.field_3654 = -0.7f * s;
            // Returning here lets awakening override every ability and attack pose, whatever
            // ability() reports.
            return;
        }

        int ability = boss.ability();
        if (ability == 1) {
            // Overhead slam: the right arm rises over 18 ticks, holds, slams down and recovers.
            float up = class_3532.method_15363(t / 18f, 0f, 1f);
            // Slam timeline in ticks: rise over 0–18, hold over 18–23, drop over 23–26, recover
            // over 30–38.
            float down = class_3532.method_15363((t - 23f) / 3f, 0f, 1f);
            float back = class_3532.method_15363((t - 30f) / 8f, 0f, 1f);
            // hold falls to 0 as the slam lands. The factor down * (1 - back) is 0 before tick 23,
            // 1 from tick 26 to 30, and 0 again by tick 38.
            float hold = up * (1f - down);
            // At t = 20 this is -2.9 (arm straight up). At t = 28 hold is 0 and the term is -1.0
            // (arm down and forward).
            armR.field_3654 = -2.9f * hold + -1.0f * down * (1f - back); // straight up, then down+forward
            armR.field_3674 = 0.15f * hold;
            foreR.field_3654 = -0.35f * hold;
            torso.field_3654 = -0.14f * hold + 0.32f * down * (1f - back); // lean back, then lunge into the slam
            torso.field_3675 = -0.18f * hold;
            armL.field_3654 = -0.5f * up;
            armL.field_3674 = -0.25f * hold;
            head.field_3654 = -0.2f * hold + 0.2f * down * (1f - back);
            // brace for the impact
            legR.field_3654 = -0.25f * down * (1f - back);
            legL.field_3654 = 0.2f * down * (1f - back);
            body.field_3656 += 1.5f * down * (1f - back);
            // hold stays above 0.95 only from about t = 17.1 until the drop begins at about t =
            // 23.15.
            if (hold > 0.95f) { // tremble while holding the hammer up
                torso.field_3674 = class_3532.method_15374(animationProgress * 1.6f) * 0.01f;
            }

        } else if (ability == 2) {
            // Sweep: drag the hammer back, then swing it across in front of the body.
            float sweep = class_3532.method_15363((t - 26f) / 5f, 0f, 1f);
            float drag = class_3532.method_15363(t / 10f, 0f, 1f);
            armR.field_3654 = -0.75f * drag;
            armR.field_3674 = 0.15f;
            // The yaw sits at 0.6 from tick 10 to 26, then swings to 0.6 - 1.4 = -0.8 by tick 31.
            armR.field_3675 = 0.6f * drag - 1.4f * sweep;      // back, then across
            torso.field_3675 = 0.35f * drag - 0.7f * sweep;
            torso.field_3654 = 0.25f * drag;
            legR.field_3654 = -0.2f * drag;
            legL.field_3654 = 0.25f * drag;
            // Uses += so the head still tracks the look direction during the sweep.
            head.field_3675 += 0.3f * drag - 0.5f * sweep;
            // The hammer wobbles only while it is dragged back. Once the sweep starts, it keeps
            // the reset roll.
            if (sweep <= 0f) hammer.field_3674 = class_3532.method_15374(animationProgress * 0.9f) * 0.05f;

        } else if (ability == 3) {
            // Magma Mire: wide stance, arms spread, shaking harder as the glow builds.
            float k = boss.glow();
            legR.field_3674 = 0.12f; // feet planted apart
            legL.field_3674 = -0.12f;
            // The shake amplitude scales with glow(), so at k = 0 the arms are spread but still.
            armR.field_3674 = 0.75f + class_3532.method_15374(animationProgress * 1.7f) * 0.03f * k; // arms spread
            armL.field_3674 = -0.75f - class_3532.method_15374(animationProgress * 1.9f) * 0.03f * k;
            armR.field_3654 = -0.2f;
            armL.field_3654 = -0.2f;
            head.field_3654 = -0.45f - 0.15f * k;
            torso.field_3654 = -0.1f * k;
            // The 0.3 floor keeps a slight tremble in the torso even before any glow builds.
            torso.field_3674 = class_3532.method_15374(animationProgress * 2.2f) * 0.025f * (0.3f + k);
            torso.field_3656 += class_3532.method_15374(animationProgress * 2.6f) * 0.4f * k;
            // Replaces the idle pipe pulse. The pipes now swell with the glow and pulse faster.
            pipeR.field_37939 = 1f + 0.12f * k + Math.max(0f, class_3532.method_15374(animationProgress * 0.9f)) * 0.08f;
            pipeL.field_37939 = 1f + 0.12f * k + Math.max(0f, class_3532.method_15374(animationProgress * 0.9f + 1.5f)) * 0.08f;
            clawA.field_3654 = 0.7f; // jaws splayed
            clawB.field_3654 = -0.7f;

        } else if (ability == 4) {
            // Immolation: ease into a deep crouch over 8 ticks, pant while holding it, and
            // rise again from tick 108 over 12 ticks.
            float k = class_3532.method_15363(t / 8f, 0f, 1f)
                    * (1f - class_3532.method_15363((t - 108f) / 12f, 0f, 1f));
            // Smoothstep on the trapezoid, so the crouch eases in and out instead of starting or
            // stopping sharply.
            k = k * k * (3f - 2f * k);
            float pant = class_3532.method_15374(animationProgress * 0.25f) * k;
            body.field_3656 += 13f * k;
            legR.field_3654 = 0.1f * k;
            shinR.field_3654 = 1.45f * k;
            legL.field_3654 = -1.45f * k;
            shinL.field_3654 = 1.45f * k;
            // These zeros clear the walking twist and sway set above, so the crouch holds still
            // while the boss moves.
            legR.field_3674 = 0f;
            legL.field_3674 = 0f;
            torso.field_3654 = 0.3f * k + pant * 0.03f;
            torso.field_3675 = 0f;
            torso.field_3674 = 0f;
            torso.field_3656 += pant * 0.8f;
            head.field_3654 = 0.45f * k + pant * 0.05f;
            // Blends head yaw to 0 as the crouch deepens. At k = 1 the head faces straight
            // forward.
            head.field_3675 *= 1f - k; // face forward while crouched
            armR.field_3654 = -0.15f * k;
            armR.field_3674 = 0.25f * k;
            armR.field_3675 = 0f;
            foreR.field_3654 = -0.3f * k;
            hammer.field_3654 = 0.4f * k;
            armL.field_3654 = -0.75f * k;
            armL.field_3674 = -0.1f * k;
            foreL.field_3654 = -0.55f * k;
            clawA.field_3654 = 0.15f;
            clawB.field_3654 = -0.15f;

        } else if (boss.method_6510()) {
            // Attacking: the hammer arm swings, torso twisting with it.
            float swing = class_3532.method_15374(animationProgress * 0.3f);
            armR.field_3654 = -1.1f + swing * 0.5f;
            armR.field_3675 = 0.4f * swing;
            torso.field_3675 = 0.15f * swing;
            clawA.field_3654 = 0.5f; // jaws wide
            clawB.field_3654 = -0.5f;
        }
    }

    /** Fractional part of the animation progress, used as the partial tick. */
    private static float tickDelta(float animationProgress) {
        // Fractional part, for example 123.4 gives 0.4. It stands for the partial tick only while
        // animationProgress is whole ticks plus that fraction.
        return animationProgress - (float) Math.floor(animationProgress);
    }
}
