/*
 * Builds and poses a client-only model for MoatKingEntity. getTexturedModelData lays out a tree of
 * 57 named parts under one root, each with textured cuboids and a rest transform, on a 1024x1024
 * texture. The constructor then fetches those parts by name from the baked root, so names and
 * parents must match on both sides. On each method_2819 call the whole tree is reset to rest, the
 * entity fills a MoatRig.Pose, and each part receives the pivot and rotation offsets and hidden
 * flag at its index in a fixed array. That Pose is one static object shared by every instance, and
 * glow() reads it too, so both see whatever the latest posing call left there.
 */
package dev.zallalin.armageddon.client.ruin;

import dev.zallalin.armageddon.ruin.MoatKingEntity;
import dev.zallalin.armageddon.ruin.MoatRig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5597;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_630;

/**
 * The Moat King model. Every tick the parts are reset to their rest pose and
 * the {@link MoatRig.Pose} filled by the entity is added on top, part by part.
 */
@Environment(EnvType.CLIENT)
public final class MoatKingModel extends class_5597<MoatKingEntity> {

    /**
     * Top of the part tree, handed to the base class by method_32008 and reset in full by
     * method_2819. It is not in the pose array, so it never gets pose offsets.
     */
    private final class_630 root;
    /**
     * Only child of root, with its pivot at y 24 in model space. As index 0 of the pose array, its
     * offsets move every other part with it.
     */
    private final class_630 body;
    /**
     * Main trunk, 54 units above body's pivot. It is the parent of the back plates, hips, neck,
     * front legs, four of the six spears, the flank brackets and the isle layers.
     */
    private final class_630 torso;
    /**
     * Back plates: rows 0 to 3 sit at torso z -36, -12, 12 and 36. C is the middle plate of a row,
     * and L and R are the slanted side plates at x 29 and -29.
     */
    private final class_630 plateC0, plateL0, plateR0;
    private final class_630 plateC1, plateL1, plateR1;
    private final class_630 plateC2, plateL2, plateR2;
    private final class_630 plateC3, plateL3, plateR3;
    /**
     * Rear block hanging off the torso, parent of the hip plates, the tail chain, the back legs,
     * spear3, bracketH and isleH, so any offset on hips carries all of these.
     */
    private final class_630 hips;
    private final class_630 plateH0, plateHL0, plateHR0;
    private final class_630 plateH1, plateHL1, plateHR1;
    /**
     * Tail chain: tail1 is a child of tail0 and tail2 of tail1, so a rotation on tail0 swings the
     * whole tail along with spear5, which is attached to tail0.
     */
    private final class_630 tail0, tail1, tail2;
    private final class_630 neck;
    private final class_630 plateN0, plateN1;
    private final class_630 head;
    private final class_630 crown;
    private final class_630 jaw;
    /**
     * Each leg is a three-link chain, leg then shin then foot. The front legs hang from torso and
     * the back legs from hips.
     */
    private final class_630 legFL, shinFL, footFL;
    private final class_630 legFR, shinFR, footFR;
    private final class_630 legBL, shinBL, footBL;
    private final class_630 legBR, shinBR, footBR;
    /**
     * spear3 is attached to hips and spear5 to tail0; the other four are attached to torso.
     */
    private final class_630 spear0, spear1, spear2, spear3, spear4, spear5;
    /**
     * Each chain part is a child of its bracket, so it follows any bracket offset and adds its own
     * on top.
     */
    private final class_630 bracketL, bracketLChain, bracketR, bracketRChain;
    private final class_630 bracketH, bracketHChain;
    private final class_630 collarChain;
    /**
     * isle sits on the torso and isleH on the hips, so they follow those two parts separately.
     */
    private final class_630 isle, isleH;

    /**
     * Expects the root baked from getTexturedModelData and fetches each part with method_32086 on
     * its own parent, mirroring the tree built there. A name or parent that differs from the
     * builder means the lookup will not find the part.
     */
    public MoatKingModel(class_630 root) {
        this.root = root;
        this.body = root.method_32086("body");
        this.torso = body.method_32086("torso");
        this.plateC0 = torso.method_32086("plateC0");
        this.plateL0 = torso.method_32086("plateL0");
        this.plateR0 = torso.method_32086("plateR0");
        this.plateC1 = torso.method_32086("plateC1");
        this.plateL1 = torso.method_32086("plateL1");
        this.plateR1 = torso.method_32086("plateR1");
        this.plateC2 = torso.method_32086("plateC2");
        this.plateL2 = torso.method_32086("plateL2");
        this.plateR2 = torso.method_32086("plateR2");
        this.plateC3 = torso.method_32086("plateC3");
        this.plateL3 = torso.method_32086("plateL3");
        this.plateR3 = torso.method_32086("plateR3");
        // hips is fetched from torso, not body, because the builder adds it as a torso child at
        // torso z 42.
        this.hips = torso.method_32086("hips");
        this.plateH0 = hips.method_32086("plateH0");
        this.plateHL0 = hips.method_32086("plateHL0");
        this.plateHR0 = hips.method_32086("plateHR0");
        this.plateH1 = hips.method_32086("plateH1");
        this.plateHL1 = hips.method_32086("plateHL1");
        this.plateHR1 = hips.method_32086("plateHR1");
        this.tail0 = hips.method_32086("tail0");
        // Tail segments are nested, so each lookup uses the previous segment as its parent.
        this.tail1 = tail0.method_32086("tail1");
        this.tail2 = tail1.method_32086("tail2");
        this.neck = torso.method_32086("neck");
        this.plateN0 = neck.method_32086("plateN0");
        this.plateN1 = neck.method_32086("plateN1");
        this.head = neck.method_32086("head");
        this.crown = head.method_32086("crown");
        this.jaw = head.method_32086("jaw");
        this.legFL = torso.method_32086("legFL");
        this.shinFL = legFL.method_32086("shinFL");
        this.footFL = shinFL.method_32086("footFL");
        this.legFR = torso.method_32086("legFR");
        this.shinFR = legFR.method_32086("shinFR");
        this.footFR = shinFR.method_32086("footFR");
        // The back legs live under hips, unlike the front legs, which are fetched from torso.
        this.legBL = hips.method_32086("legBL");
        this.shinBL = legBL.method_32086("shinBL");
        this.footBL = shinBL.method_32086("footBL");
        this.legBR = hips.method_32086("legBR");
        this.shinBR = legBR.method_32086("shinBR");
        this.footBR = shinBR.method_32086("footBR");
        this.spear0 = torso.method_32086("spear0");
        this.spear1 = torso.method_32086("spear1");
        this.spear2 = torso.method_32086("spear2");
        // spear3 and spear5 are looked up on hips and tail0 because that is where the builder
        // attaches them.
        this.spear3 = hips.method_32086("spear3");
        this.spear4 = torso.method_32086("spear4");
        this.spear5 = tail0.method_32086("spear5");
        this.bracketL = torso.method_32086("bracketL");
        // Chain parts are children of their bracket rather than of torso or hips.
        this.bracketLChain = bracketL.method_32086("bracketLChain");
        this.bracketR = torso.method_32086("bracketR");
        this.bracketRChain = bracketR.method_32086("bracketRChain");
        this.bracketH = hips.method_32086("bracketH");
        this.bracketHChain = bracketH.method_32086("bracketHChain");
        this.collarChain = neck.method_32086("collarChain");
        this.isle = torso.method_32086("isle");
        this.isleH = hips.method_32086("isleH");
    }

    /** Builds the part tree with its cuboids and rest transforms on a 1024x1024 texture. */
    public static class_5607 getTexturedModelData() {
        // Builder state: the root taken from it next gets one child, body, and every other part
        // hangs below that.
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();

        // Body carries no cuboids; it only sets the tree's base pivot at y 24, and index 0 of the
        // pose adds to this pivot.
        class_5610 body = root.method_32117("body",
                class_5606.method_32108(),
                class_5603.method_32091(0.0F, 24.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The torso pivot is 54 above body, so it sits at 24 - 54 = -30 in model space, where
        // negative y points up. Its main hull spans x -36..36, y -26..24 and z -48..48, which is
        // why the parts placed at torso y -26 rest on its top face.
        class_5610 torso = body.method_32117("torso",
                class_5606.method_32108()
                        .method_32101(0, 0).method_32097(-36.0F, -26.0F, -48.0F, 72.0F, 50.0F, 96.0F)
                        .method_32101(336, 0).method_32097(-40.0F, -16.0F, -42.0F, 80.0F, 30.0F, 84.0F)
                        .method_32101(664, 0).method_32097(-32.0F, 22.0F, -42.0F, 64.0F, 6.0F, 84.0F)
                        .method_32101(734, 282).method_32097(-34.0F, -20.0F, -54.0F, 68.0F, 38.0F, 6.0F)
                        .method_32101(288, 282).method_32097(-38.0F, -12.0F, -50.0F, 6.0F, 22.0F, 30.0F)
                        .method_32101(360, 282).method_32097(32.0F, -12.0F, -50.0F, 6.0F, 22.0F, 30.0F),
                class_5603.method_32091(0.0F, -54.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Four rows of back plates, each a centre plate flanked by a left and a right one.
        torso.method_32117("plateC0",
                class_5606.method_32108()
                        .method_32101(628, 379).method_32097(-20.0F, -11.0F, -11.0F, 40.0F, 11.0F, 22.0F)
                        .method_32101(656, 538).method_32097(-3.0F, -14.0F, -8.0F, 6.0F, 3.0F, 16.0F),
                class_5603.method_32091(0.0F, -26.0F, -36.0F, 0.0F, 0.0F, 0.0F));
        // The side plate's pivot at x 29, y -21 sits inside the hull edge at x 36 and 5 units
        // lower than the centre plate. Roll -0.45 rad, about 26 degrees, slants it, and plateR0
        // mirrors both values with x -29 and roll +0.45.
        torso.method_32117("plateL0",
                class_5606.method_32108()
                        .method_32101(150, 452).method_32097(-13.0F, -8.0F, -11.0F, 26.0F, 8.0F, 22.0F),
                class_5603.method_32091(29.0F, -21.0F, -36.0F, 0.0F, 0.0F, -0.45F));
        torso.method_32117("plateR0",
                class_5606.method_32108()
                        .method_32101(246, 452).method_32097(-13.0F, -8.0F, -11.0F, 26.0F, 8.0F, 22.0F),
                class_5603.method_32091(-29.0F, -21.0F, -36.0F, 0.0F, 0.0F, 0.45F));
        // Rows repeat every 24 units along z (-36, -12, 12, 36). Each plate is 22 deep (z
        // -11..11), which leaves a 2-unit gap between rows. Only the centre plates carry the
        // narrow 6x3x16 ridge cuboid above their top face.
        torso.method_32117("plateC1",
                class_5606.method_32108()
                        .method_32101(752, 379).method_32097(-20.0F, -11.0F, -11.0F, 40.0F, 11.0F, 22.0F)
                        .method_32101(700, 538).method_32097(-3.0F, -14.0F, -8.0F, 6.0F, 3.0F, 16.0F),
                class_5603.method_32091(0.0F, -26.0F, -12.0F, 0.0F, 0.0F, 0.0F));
        torso.method_32117("plateL1",
                class_5606.method_32108()
                        .method_32101(342, 452).method_32097(-13.0F, -8.0F, -11.0F, 26.0F, 8.0F, 22.0F),
                class_5603.method_32091(29.0F, -21.0F, -12.0F, 0.0F, 0.0F, -0.45F));
        torso.method_32117("plateR1",
                class_5606.method_32108()
                        .method_32101(438, 452).method_32097(-13.0F, -8.0F, -11.0F, 26.0F, 8.0F, 22.0F),
                class_5603.method_32091(-29.0F, -21.0F, -12.0F, 0.0F, 0.0F, 0.45F));
        torso.method_32117("plateC2",
                class_5606.method_32108()
                        .method_32101(876, 379).method_32097(-20.0F, -11.0F, -11.0F, 40.0F, 11.0F, 22.0F)
                        .method_32101(744, 538).method_32097(-3.0F, -14.0F, -8.0F, 6.0F, 3.0F, 16.0F),
                class_5603.method_32091(0.0F, -26.0F, 12.0F, 0.0F, 0.0F, 0.0F));
        torso.method_32117("plateL2",
                class_5606.method_32108()
                        .method_32101(534, 452).method_32097(-13.0F, -8.0F, -11.0F, 26.0F, 8.0F, 22.0F),
                class_5603.method_32091(29.0F, -21.0F, 12.0F, 0.0F, 0.0F, -0.45F));
        torso.method_32117("plateR2",
                class_5606.method_32108()
                        .method_32101(630, 452).method_32097(-13.0F, -8.0F, -11.0F, 26.0F, 8.0F, 22.0F),
                class_5603.method_32091(-29.0F, -21.0F, 12.0F, 0.0F, 0.0F, 0.45F));
        torso.method_32117("plateC3",
                class_5606.method_32108()
                        .method_32101(0, 419).method_32097(-20.0F, -11.0F, -11.0F, 40.0F, 11.0F, 22.0F)
                        .method_32101(788, 538).method_32097(-3.0F, -14.0F, -8.0F, 6.0F, 3.0F, 16.0F),
                class_5603.method_32091(0.0F, -26.0F, 36.0F, 0.0F, 0.0F, 0.0F));
        torso.method_32117("plateL3",
                class_5606.method_32108()
                        .method_32101(726, 452).method_32097(-13.0F, -8.0F, -11.0F, 26.0F, 8.0F, 22.0F),
                class_5603.method_32091(29.0F, -21.0F, 36.0F, 0.0F, 0.0F, -0.45F));
        torso.method_32117("plateR3",
                class_5606.method_32108()
                        .method_32101(822, 452).method_32097(-13.0F, -8.0F, -11.0F, 26.0F, 8.0F, 22.0F),
                class_5603.method_32091(-29.0F, -21.0F, 36.0F, 0.0F, 0.0F, 0.45F));

        // Pivot at torso (0, 2, 42). The 32-deep block spans hips z -4..28, which is torso z
        // 38..70, so it overlaps the back end of the hull at 48 by 10 units.
        class_5610 hips = torso.method_32117("hips",
                class_5606.method_32108()
                        .method_32101(0, 146).method_32097(-32.0F, -22.0F, -4.0F, 64.0F, 42.0F, 32.0F)
                        .method_32101(260, 419).method_32097(-28.0F, 18.0F, -2.0F, 56.0F, 6.0F, 26.0F),
                class_5603.method_32091(0.0F, 2.0F, 42.0F, 0.0F, 0.0F, 0.0F));

        // Two rows of hip plates, each a centre plate flanked by a left and a right one.
        hips.method_32117("plateH0",
                class_5606.method_32108()
                        .method_32101(700, 483).method_32097(-18.0F, -10.0F, -8.0F, 36.0F, 10.0F, 16.0F)
                        .method_32101(672, 560).method_32097(-3.0F, -13.0F, -5.0F, 6.0F, 3.0F, 10.0F),
                class_5603.method_32091(0.0F, -22.0F, 6.0F, 0.0F, 0.0F, 0.0F));
        // Hip plates repeat the torso pattern at a smaller scale. Centre plates sit at hips y -22,
        // the block's top face, at z 6 and 24, and the side plates sit at x 25 and -25, rolled
        // -0.5 and +0.5 rad.
        hips.method_32117("plateHL0",
                class_5606.method_32108()
                        .method_32101(578, 512).method_32097(-11.0F, -7.0F, -8.0F, 22.0F, 7.0F, 16.0F),
                class_5603.method_32091(25.0F, -17.0F, 6.0F, 0.0F, 0.0F, -0.5F));
        hips.method_32117("plateHR0",
                class_5606.method_32108()
                        .method_32101(654, 512).method_32097(-11.0F, -7.0F, -8.0F, 22.0F, 7.0F, 16.0F),
                class_5603.method_32091(-25.0F, -17.0F, 6.0F, 0.0F, 0.0F, 0.5F));
        hips.method_32117("plateH1",
                class_5606.method_32108()
                        .method_32101(804, 483).method_32097(-18.0F, -10.0F, -8.0F, 36.0F, 10.0F, 16.0F)
                        .method_32101(704, 560).method_32097(-3.0F, -13.0F, -5.0F, 6.0F, 3.0F, 10.0F),
                class_5603.method_32091(0.0F, -22.0F, 24.0F, 0.0F, 0.0F, 0.0F));
        hips.method_32117("plateHL1",
                class_5606.method_32108()
                        .method_32101(730, 512).method_32097(-11.0F, -7.0F, -8.0F, 22.0F, 7.0F, 16.0F),
                class_5603.method_32091(25.0F, -17.0F, 24.0F, 0.0F, 0.0F, -0.5F));
        hips.method_32117("plateHR1",
                class_5606.method_32108()
                        .method_32101(806, 512).method_32097(-11.0F, -7.0F, -8.0F, 22.0F, 7.0F, 16.0F),
                class_5603.method_32091(-25.0F, -17.0F, 24.0F, 0.0F, 0.0F, 0.5F));

        // tail0 starts at hips z 28, the back face of the hips block. Its largest cuboid spans z
        // -2..38, so tail1, pivoted at 36, overlaps it by 2 units.
        class_5610 tail0 = hips.method_32117("tail0",
                class_5606.method_32108()
                        .method_32101(192, 146).method_32097(-24.0F, -18.0F, -2.0F, 48.0F, 34.0F, 40.0F)
                        .method_32101(746, 336).method_32097(-22.0F, 14.0F, 0.0F, 44.0F, 4.0F, 36.0F)
                        .method_32101(260, 512).method_32097(-15.0F, -25.0F, 1.0F, 30.0F, 7.0F, 17.0F)
                        .method_32101(0, 538).method_32097(-13.0F, -24.0F, 20.0F, 26.0F, 6.0F, 16.0F)
                        .method_32101(970, 538).method_32097(-3.0F, -28.0F, 3.0F, 6.0F, 3.0F, 13.0F)
                        .method_32101(166, 560).method_32097(-3.0F, -27.0F, 22.0F, 6.0F, 3.0F, 12.0F),
                class_5603.method_32091(0.0F, -2.0F, 28.0F, 0.0F, 0.0F, 0.0F));
        // tail1 is pivoted 36 along tail0 and reaches z 30, where tail2 is pivoted. Each pivot is
        // the joint with the previous segment, so a rotation offset bends the tail at that point.
        class_5610 tail1 = tail0.method_32117("tail1",
                class_5606.method_32108()
                        .method_32101(448, 220).method_32097(-17.0F, -13.0F, -2.0F, 34.0F, 26.0F, 32.0F)
                        .method_32101(872, 419).method_32097(-15.0F, 12.0F, 0.0F, 30.0F, 3.0F, 28.0F)
                        .method_32101(420, 538).method_32097(-11.0F, -19.0F, 1.0F, 22.0F, 6.0F, 14.0F)
                        .method_32101(836, 538).method_32097(-9.0F, -18.0F, 17.0F, 18.0F, 5.0F, 13.0F)
                        .method_32101(736, 560).method_32097(-2.0F, -22.0F, 3.0F, 4.0F, 3.0F, 10.0F)
                        .method_32101(868, 560).method_32097(-2.0F, -21.0F, 19.0F, 4.0F, 3.0F, 9.0F),
                class_5603.method_32091(0.0F, 0.0F, 36.0F, 0.0F, 0.0F, 0.0F));
        // tail2 ends the chain. Its rear block spans z 16..31, and two 5-wide side pieces at x
        // -20..-15 and 15..20 flank it.
        tail1.method_32117("tail2",
                class_5606.method_32108()
                        .method_32101(906, 336).method_32097(-12.0F, -9.0F, -2.0F, 24.0F, 18.0F, 22.0F)
                        .method_32101(652, 336).method_32097(-16.0F, -13.0F, 16.0F, 32.0F, 26.0F, 15.0F)
                        .method_32101(882, 512).method_32097(-20.0F, -7.0F, 19.0F, 5.0F, 14.0F, 9.0F)
                        .method_32101(910, 512).method_32097(15.0F, -7.0F, 19.0F, 5.0F, 14.0F, 9.0F)
                        .method_32101(0, 560).method_32097(-7.0F, -18.0F, 18.0F, 14.0F, 5.0F, 11.0F)
                        .method_32101(902, 538).method_32097(-8.0F, -14.0F, 2.0F, 16.0F, 5.0F, 12.0F),
                class_5603.method_32091(0.0F, 1.0F, 30.0F, 0.0F, 0.0F, 0.0F));

        // The neck pivots at torso (0, -8, -46), just inside the hull's front face at z -48. Its
        // main box reaches forward to neck z -34, and the head hangs from it at neck z -24.
        class_5610 neck = torso.method_32117("neck",
                class_5606.method_32108()
                        .method_32101(368, 146).method_32097(-26.0F, -18.0F, -34.0F, 52.0F, 38.0F, 36.0F)
                        .method_32101(432, 282).method_32097(-29.0F, -21.0F, -24.0F, 58.0F, 44.0F, 7.0F)
                        .method_32101(202, 560).method_32097(-4.0F, 21.0F, -25.0F, 8.0F, 6.0F, 9.0F),
                class_5603.method_32091(0.0F, -8.0F, -46.0F, 0.0F, 0.0F, 0.0F));
        // Neck plates rest on the neck box's top face at y -18, at z -24 and -8. plateN1 is the
        // wider of the two, 34 against 30.
        neck.method_32117("plateN0",
                class_5606.method_32108()
                        .method_32101(354, 512).method_32097(-15.0F, -8.0F, -8.0F, 30.0F, 8.0F, 16.0F)
                        .method_32101(764, 560).method_32097(-3.0F, -11.0F, -5.0F, 6.0F, 3.0F, 10.0F),
                class_5603.method_32091(0.0F, -18.0F, -24.0F, 0.0F, 0.0F, 0.0F));
        neck.method_32117("plateN1",
                class_5606.method_32108()
                        .method_32101(144, 512).method_32097(-17.0F, -9.0F, -8.0F, 34.0F, 9.0F, 16.0F)
                        .method_32101(796, 560).method_32097(-3.0F, -12.0F, -5.0F, 6.0F, 3.0F, 10.0F),
                class_5603.method_32091(0.0F, -18.0F, -8.0F, 0.0F, 0.0F, 0.0F));

        // The head is pivoted at neck (0, 2, -24). Its snout box spans y -11..5 and z -60..-45.
        // The upper teeth run down from y 4 to 12, past the snout's lower face: six front teeth at
        // z -61 and four per side spaced 12 apart at z -50, -38, -26 and -14.
        class_5610 head = neck.method_32117("head",
                class_5606.method_32108()
                        .method_32101(544, 146).method_32097(-34.0F, -16.0F, -46.0F, 68.0F, 22.0F, 48.0F)
                        .method_32101(0, 452).method_32097(-30.0F, -11.0F, -60.0F, 60.0F, 16.0F, 15.0F)
                        .method_32101(908, 483).method_32097(-37.0F, -22.0F, -38.0F, 22.0F, 8.0F, 18.0F)
                        .method_32101(0, 512).method_32097(15.0F, -22.0F, -38.0F, 22.0F, 8.0F, 18.0F)
                        .method_32101(0, 379).method_32097(-44.0F, -10.0F, -22.0F, 12.0F, 18.0F, 22.0F)
                        .method_32101(68, 379).method_32097(32.0F, -10.0F, -22.0F, 12.0F, 18.0F, 22.0F)
                        .method_32101(84, 538).method_32097(-48.0F, -6.0F, -12.0F, 6.0F, 10.0F, 12.0F)
                        .method_32101(120, 538).method_32097(42.0F, -6.0F, -12.0F, 6.0F, 10.0F, 12.0F)
                        .method_32101(50, 560).method_32097(-36.0F, -16.0F, -36.0F, 3.0F, 6.0F, 10.0F)
                        .method_32101(76, 560).method_32097(33.0F, -16.0F, -36.0F, 3.0F, 6.0F, 10.0F)
                        .method_32101(388, 576).method_32097(-15.0F, -13.0F, -59.0F, 8.0F, 3.0F, 6.0F)
                        .method_32101(416, 576).method_32097(7.0F, -13.0F, -59.0F, 8.0F, 3.0F, 6.0F)
                        // front teeth
                        .method_32101(894, 560).method_32097(-27.0F, 4.0F, -61.0F, 4.0F, 8.0F, 4.0F)
                        .method_32101(910, 560).method_32097(-19.0F, 4.0F, -61.0F, 4.0F, 8.0F, 4.0F)
                        .method_32101(926, 560).method_32097(-11.0F, 4.0F, -61.0F, 4.0F, 8.0F, 4.0F)
                        .method_32101(942, 560).method_32097(7.0F, 4.0F, -61.0F, 4.0F, 8.0F, 4.0F)
                        .method_32101(958, 560).method_32097(15.0F, 4.0F, -61.0F, 4.0F, 8.0F, 4.0F)
                        .method_32101(974, 560).method_32097(23.0F, 4.0F, -61.0F, 4.0F, 8.0F, 4.0F)
                        // side teeth
                        .method_32101(990, 560).method_32097(-35.0F, 4.0F, -50.0F, 3.0F, 8.0F, 4.0F)
                        .method_32101(1004, 560).method_32097(32.0F, 4.0F, -50.0F, 3.0F, 8.0F, 4.0F)
                        .method_32101(0, 576).method_32097(-35.0F, 4.0F, -38.0F, 3.0F, 8.0F, 4.0F)
                        .method_32101(14, 576).method_32097(32.0F, 4.0F, -38.0F, 3.0F, 8.0F, 4.0F)
                        .method_32101(28, 576).method_32097(-35.0F, 4.0F, -26.0F, 3.0F, 8.0F, 4.0F)
                        .method_32101(42, 576).method_32097(32.0F, 4.0F, -26.0F, 3.0F, 8.0F, 4.0F)
                        .method_32101(56, 576).method_32097(-35.0F, 4.0F, -14.0F, 3.0F, 8.0F, 4.0F)
                        .method_32101(70, 576).method_32097(32.0F, 4.0F, -14.0F, 3.0F, 8.0F, 4.0F)
                        .method_32101(492, 538).method_32097(-39.0F, -21.0F, -40.0F, 10.0F, 5.0F, 15.0F)
                        .method_32101(542, 538).method_32097(29.0F, -21.0F, -40.0F, 10.0F, 5.0F, 15.0F),
                class_5603.method_32091(0.0F, 2.0F, -24.0F, 0.0F, 0.0F, 0.0F));
        // The crown is a child of head at (0, -14, -6), pitched -0.55 rad. Its five spikes are 12,
        // 18, 24, 18 and 12 tall from the left end to the right, so the middle one rises highest,
        // to y -38.
        head.method_32117("crown",
                class_5606.method_32108()
                        .method_32101(156, 538).method_32097(-26.0F, -14.0F, -6.0F, 52.0F, 8.0F, 14.0F)
                        .method_32101(592, 538).method_32097(-24.0F, -26.0F, -2.0F, 8.0F, 12.0F, 8.0F)
                        .method_32101(80, 512).method_32097(-13.0F, -32.0F, -2.0F, 8.0F, 18.0F, 8.0F)
                        .method_32101(424, 419).method_32097(-4.0F, -38.0F, -2.0F, 8.0F, 24.0F, 8.0F)
                        .method_32101(112, 512).method_32097(6.0F, -32.0F, -2.0F, 8.0F, 18.0F, 8.0F)
                        .method_32101(624, 538).method_32097(16.0F, -26.0F, -2.0F, 8.0F, 12.0F, 8.0F),
                class_5603.method_32091(0.0F, -14.0F, -6.0F, -0.55F, 0.0F, 0.0F));
        // The jaw hinges at head (0, 6, -4), so a pitch offset on jaw swings it and its teeth
        // about that point. Its lower front teeth fill the x gaps between the upper ones; for
        // example, the tooth at x -23..-19 sits between upper teeth at -27..-23 and -19..-15.
        head.method_32117("jaw",
                class_5606.method_32108()
                        .method_32101(788, 146).method_32097(-31.0F, 0.0F, -52.0F, 62.0F, 13.0F, 50.0F)
                        .method_32101(500, 379).method_32097(-34.0F, 2.0F, -30.0F, 6.0F, 11.0F, 26.0F)
                        .method_32101(564, 379).method_32097(28.0F, 2.0F, -30.0F, 6.0F, 11.0F, 26.0F)
                        .method_32101(288, 538).method_32097(-24.0F, 9.0F, -50.0F, 48.0F, 6.0F, 16.0F)
                        // lower front teeth
                        .method_32101(312, 576).method_32097(-23.0F, -6.0F, -51.0F, 4.0F, 6.0F, 4.0F)
                        .method_32101(328, 576).method_32097(-15.0F, -6.0F, -51.0F, 4.0F, 6.0F, 4.0F)
                        .method_32101(344, 576).method_32097(11.0F, -6.0F, -51.0F, 4.0F, 6.0F, 4.0F)
                        .method_32101(360, 576).method_32097(19.0F, -6.0F, -51.0F, 4.0F, 6.0F, 4.0F)
                        // lower side teeth
                        .method_32101(144, 576).method_32097(-34.0F, -7.0F, -44.0F, 3.0F, 7.0F, 4.0F)
                        .method_32101(158, 576).method_32097(31.0F, -7.0F, -44.0F, 3.0F, 7.0F, 4.0F)
                        .method_32101(172, 576).method_32097(-34.0F, -7.0F, -32.0F, 3.0F, 7.0F, 4.0F)
                        .method_32101(186, 576).method_32097(31.0F, -7.0F, -32.0F, 3.0F, 7.0F, 4.0F)
                        .method_32101(200, 576).method_32097(-34.0F, -7.0F, -20.0F, 3.0F, 7.0F, 4.0F)
                        .method_32101(214, 576).method_32097(31.0F, -7.0F, -20.0F, 3.0F, 7.0F, 4.0F),
                class_5603.method_32091(0.0F, 6.0F, -4.0F, 0.0F, 0.0F, 0.0F));

        // The front-left leg pivots at torso (42, 12, -30) with pitch 0.5097, shinFL adds -1.4455
        // and footFL adds 0.9357. Together these give 0.5097 - 1.4455 + 0.9357 = -0.0001 rad, so
        // at rest the foot lies almost level while the joints bend.
        class_5610 legFL = torso.method_32117("legFL",
                class_5606.method_32108()
                        .method_32101(0, 220).method_32097(0.0F, -8.0F, -14.0F, 28.0F, 34.0F, 28.0F)
                        .method_32101(580, 220).method_32097(24.0F, -12.0F, -16.0F, 8.0F, 24.0F, 32.0F)
                        .method_32101(456, 419).method_32097(-2.0F, -14.0F, -13.0F, 26.0F, 6.0F, 26.0F),
                class_5603.method_32091(42.0F, 12.0F, -30.0F, 0.5097F, 0.0F, 0.0F));
        // The shin pivots 24 below the leg pivot, inside the upper leg's 34-tall box, which spans
        // y -8..26.
        class_5610 shinFL = legFL.method_32117("shinFL",
                class_5606.method_32108()
                        .method_32101(912, 220).method_32097(2.0F, -6.0F, -12.0F, 24.0F, 30.0F, 24.0F)
                        .method_32101(136, 379).method_32097(22.0F, -4.0F, -11.0F, 6.0F, 18.0F, 22.0F),
                class_5603.method_32091(0.0F, 24.0F, 0.0F, -1.4455F, 0.0F, 0.0F));
        // The foot pivots 22 down the shin, whose box spans y -6..24. Its four toe cuboids are 5
        // wide at x 0, 7.5, 15 and 22.5, a step of 7.5, and reach forward to z -26.
        shinFL.method_32117("footFL",
                class_5606.method_32108()
                        .method_32101(140, 336).method_32097(-1.0F, 0.0F, -19.0F, 30.0F, 8.0F, 34.0F)
                        .method_32101(0, 483).method_32097(-2.0F, -2.0F, -13.0F, 32.0F, 3.0F, 26.0F)
                        .method_32101(244, 560).method_32097(0.0F, 2.0F, -26.0F, 5.0F, 6.0F, 8.0F)
                        .method_32101(270, 560).method_32097(7.5F, 2.0F, -26.0F, 5.0F, 6.0F, 8.0F)
                        .method_32101(296, 560).method_32097(15.0F, 2.0F, -26.0F, 5.0F, 6.0F, 8.0F)
                        .method_32101(322, 560).method_32097(22.5F, 2.0F, -26.0F, 5.0F, 6.0F, 8.0F),
                class_5603.method_32091(0.0F, 22.0F, 0.0F, 0.9357F, 0.0F, 0.0F));

        // The right front leg mirrors the left: its pivot is at x -42, its cuboids are mirrored
        // about x 0 (0..28 becomes -28..0), and it uses the same three pitches.
        class_5610 legFR = torso.method_32117("legFR",
                class_5606.method_32108()
                        .method_32101(112, 220).method_32097(-28.0F, -8.0F, -14.0F, 28.0F, 34.0F, 28.0F)
                        .method_32101(660, 220).method_32097(-30.0F, -12.0F, -16.0F, 8.0F, 24.0F, 32.0F)
                        .method_32101(560, 419).method_32097(-24.0F, -14.0F, -13.0F, 26.0F, 6.0F, 26.0F),
                class_5603.method_32091(-42.0F, 12.0F, -30.0F, 0.5097F, 0.0F, 0.0F));
        class_5610 shinFR = legFR.method_32117("shinFR",
                class_5606.method_32108()
                        .method_32101(0, 282).method_32097(-26.0F, -6.0F, -12.0F, 24.0F, 30.0F, 24.0F)
                        .method_32101(192, 379).method_32097(-28.0F, -4.0F, -11.0F, 6.0F, 18.0F, 22.0F),
                class_5603.method_32091(0.0F, 24.0F, 0.0F, -1.4455F, 0.0F, 0.0F));
        shinFR.method_32117("footFR",
                class_5606.method_32108()
                        .method_32101(268, 336).method_32097(-29.0F, 0.0F, -19.0F, 30.0F, 8.0F, 34.0F)
                        .method_32101(116, 483).method_32097(-30.0F, -2.0F, -13.0F, 32.0F, 3.0F, 26.0F)
                        .method_32101(348, 560).method_32097(-28.0F, 2.0F, -26.0F, 5.0F, 6.0F, 8.0F)
                        .method_32101(374, 560).method_32097(-20.5F, 2.0F, -26.0F, 5.0F, 6.0F, 8.0F)
                        .method_32101(400, 560).method_32097(-13.0F, 2.0F, -26.0F, 5.0F, 6.0F, 8.0F)
                        .method_32101(426, 560).method_32097(-5.5F, 2.0F, -26.0F, 5.0F, 6.0F, 8.0F),
                class_5603.method_32091(0.0F, 22.0F, 0.0F, 0.9357F, 0.0F, 0.0F));

        // The back legs bend the other way: -0.5761 + 1.4645 - 0.8884 = 0.0000 rad, so the foot
        // again rests level. Their pivot at hips y 10 is torso y 2 + 10 = 12, the same height as
        // the front-leg pivots.
        class_5610 legBL = hips.method_32117("legBL",
                class_5606.method_32108()
                        .method_32101(224, 220).method_32097(0.0F, -8.0F, -14.0F, 28.0F, 34.0F, 28.0F)
                        .method_32101(740, 220).method_32097(24.0F, -12.0F, -16.0F, 8.0F, 24.0F, 32.0F)
                        .method_32101(664, 419).method_32097(-2.0F, -14.0F, -13.0F, 26.0F, 6.0F, 26.0F),
                class_5603.method_32091(36.0F, 10.0F, 16.0F, -0.5761F, 0.0F, 0.0F));
        // The knee pitch is positive here, against -1.4455 on the front shins, which reverses the
        // bend of the front legs.
        class_5610 shinBL = legBL.method_32117("shinBL",
                class_5606.method_32108()
                        .method_32101(96, 282).method_32097(2.0F, -6.0F, -12.0F, 24.0F, 30.0F, 24.0F)
                        .method_32101(248, 379).method_32097(22.0F, -4.0F, -11.0F, 6.0F, 18.0F, 22.0F),
                class_5603.method_32091(0.0F, 24.0F, 0.0F, 1.4645F, 0.0F, 0.0F));
        shinBL.method_32117("footBL",
                class_5606.method_32108()
                        .method_32101(396, 336).method_32097(-1.0F, 0.0F, -19.0F, 30.0F, 8.0F, 34.0F)
                        .method_32101(232, 483).method_32097(-2.0F, -2.0F, -13.0F, 32.0F, 3.0F, 26.0F)
                        .method_32101(452, 560).method_32097(0.0F, 2.0F, -26.0F, 5.0F, 6.0F, 8.0F)
                        .method_32101(478, 560).method_32097(7.5F, 2.0F, -26.0F, 5.0F, 6.0F, 8.0F)
                        .method_32101(504, 560).method_32097(15.0F, 2.0F, -26.0F, 5.0F, 6.0F, 8.0F)
                        .method_32101(530, 560).method_32097(22.5F, 2.0F, -26.0F, 5.0F, 6.0F, 8.0F),
                class_5603.method_32091(0.0F, 22.0F, 0.0F, -0.8884F, 0.0F, 0.0F));

        // Mirror of legBL at x -36, with the same three pitches down the chain.
        class_5610 legBR = hips.method_32117("legBR",
                class_5606.method_32108()
                        .method_32101(336, 220).method_32097(-28.0F, -8.0F, -14.0F, 28.0F, 34.0F, 28.0F)
                        .method_32101(820, 220).method_32097(-30.0F, -12.0F, -16.0F, 8.0F, 24.0F, 32.0F)
                        .method_32101(768, 419).method_32097(-24.0F, -14.0F, -13.0F, 26.0F, 6.0F, 26.0F),
                class_5603.method_32091(-36.0F, 10.0F, 16.0F, -0.5761F, 0.0F, 0.0F));
        class_5610 shinBR = legBR.method_32117("shinBR",
                class_5606.method_32108()
                        .method_32101(192, 282).method_32097(-26.0F, -6.0F, -12.0F, 24.0F, 30.0F, 24.0F)
                        .method_32101(304, 379).method_32097(-28.0F, -4.0F, -11.0F, 6.0F, 18.0F, 22.0F),
                class_5603.method_32091(0.0F, 24.0F, 0.0F, 1.4645F, 0.0F, 0.0F));
        shinBR.method_32117("footBR",
                class_5606.method_32108()
                        .method_32101(524, 336).method_32097(-29.0F, 0.0F, -19.0F, 30.0F, 8.0F, 34.0F)
                        .method_32101(348, 483).method_32097(-30.0F, -2.0F, -13.0F, 32.0F, 3.0F, 26.0F)
                        .method_32101(556, 560).method_32097(-28.0F, 2.0F, -26.0F, 5.0F, 6.0F, 8.0F)
                        .method_32101(582, 560).method_32097(-20.5F, 2.0F, -26.0F, 5.0F, 6.0F, 8.0F)
                        .method_32101(608, 560).method_32097(-13.0F, 2.0F, -26.0F, 5.0F, 6.0F, 8.0F)
                        .method_32101(634, 560).method_32097(-5.5F, 2.0F, -26.0F, 5.0F, 6.0F, 8.0F),
                class_5603.method_32091(0.0F, 22.0F, 0.0F, -0.8884F, 0.0F, 0.0F));

        // Spears stuck in the body: a shaft, two small head pieces and a collar each.
        torso.method_32117("spear0",
                class_5606.method_32108()
                        .method_32101(776, 146).method_32097(-1.5F, -58.0F, -1.5F, 3.0F, 64.0F, 3.0F)
                        .method_32101(568, 576).method_32097(-2.0F, -61.0F, -1.0F, 2.0F, 4.0F, 2.0F)
                        .method_32101(616, 576).method_32097(0.5F, -60.0F, -0.5F, 1.5F, 3.0F, 1.5F)
                        .method_32101(444, 576).method_32097(-2.5F, -26.1F, -2.5F, 5.0F, 3.0F, 5.0F),
                class_5603.method_32091(8.0F, -34.0F, -24.0F, -0.55F, 0.0F, -0.25F));
        // Each spear uses the same four cuboids scaled to its length. The 3x3 shaft ends 6 units
        // past the pivot, two small head pieces sit just beyond its far end, and a 5x5x3 collar
        // starts at 0.45 of the shaft's reach above the pivot; for spear1, 0.45 x 46 = 20.7, hence
        // y -20.7.
        torso.method_32117("spear1",
                class_5606.method_32108()
                        .method_32101(900, 220).method_32097(-1.5F, -46.0F, -1.5F, 3.0F, 52.0F, 3.0F)
                        .method_32101(576, 576).method_32097(-2.0F, -49.0F, -1.0F, 2.0F, 4.0F, 2.0F)
                        .method_32101(624, 576).method_32097(0.5F, -48.0F, -0.5F, 1.5F, 3.0F, 1.5F)
                        .method_32101(464, 576).method_32097(-2.5F, -20.7F, -2.5F, 5.0F, 3.0F, 5.0F),
                class_5603.method_32091(-18.0F, -30.0F, 0.0F, 0.35F, 0.0F, 0.6F));
        torso.method_32117("spear2",
                class_5606.method_32108()
                        .method_32101(960, 0).method_32097(-1.5F, -66.0F, -1.5F, 3.0F, 72.0F, 3.0F)
                        .method_32101(584, 576).method_32097(-2.0F, -69.0F, -1.0F, 2.0F, 4.0F, 2.0F)
                        .method_32101(632, 576).method_32097(0.5F, -68.0F, -0.5F, 1.5F, 3.0F, 1.5F)
                        .method_32101(484, 576).method_32097(-2.5F, -29.7F, -2.5F, 5.0F, 3.0F, 5.0F),
                class_5603.method_32091(16.0F, -32.0F, 22.0F, 0.5F, 0.0F, -0.45F));
        // spear3 is added to hips and moves with them, so its pivot (-10, -28, 18) is in hips
        // coordinates.
        hips.method_32117("spear3",
                class_5606.method_32108()
                        .method_32101(562, 282).method_32097(-1.5F, -40.0F, -1.5F, 3.0F, 46.0F, 3.0F)
                        .method_32101(592, 576).method_32097(-2.0F, -43.0F, -1.0F, 2.0F, 4.0F, 2.0F)
                        .method_32101(640, 576).method_32097(0.5F, -42.0F, -0.5F, 1.5F, 3.0F, 1.5F)
                        .method_32101(504, 576).method_32097(-2.5F, -18.0F, -2.5F, 5.0F, 3.0F, 5.0F),
                class_5603.method_32091(-10.0F, -28.0F, 18.0F, 0.65F, 0.0F, 0.3F));
        torso.method_32117("spear4",
                class_5606.method_32108()
                        .method_32101(360, 379).method_32097(-1.5F, -30.0F, -1.5F, 3.0F, 36.0F, 3.0F)
                        .method_32101(600, 576).method_32097(-2.0F, -33.0F, -1.0F, 2.0F, 4.0F, 2.0F)
                        .method_32101(648, 576).method_32097(0.5F, -32.0F, -0.5F, 1.5F, 3.0F, 1.5F)
                        .method_32101(524, 576).method_32097(-2.5F, -13.5F, -2.5F, 5.0F, 3.0F, 5.0F),
                class_5603.method_32091(-6.0F, -34.0F, -40.0F, -0.25F, 0.0F, 0.15F));
        // spear5 rides on tail0, so any tail0 rotation carries it along.
        tail0.method_32117("spear5",
                class_5606.method_32108()
                        .method_32101(882, 282).method_32097(-1.5F, -34.0F, -1.5F, 3.0F, 40.0F, 3.0F)
                        .method_32101(608, 576).method_32097(-2.0F, -37.0F, -1.0F, 2.0F, 4.0F, 2.0F)
                        .method_32101(656, 576).method_32097(0.5F, -36.0F, -0.5F, 1.5F, 3.0F, 1.5F)
                        .method_32101(544, 576).method_32097(-2.5F, -15.3F, -2.5F, 5.0F, 3.0F, 5.0F),
                class_5603.method_32091(6.0F, -24.0F, 14.0F, 0.9F, 0.0F, -0.2F));

        // Brackets on the flanks, each with a hanging chain.
        class_5610 bracketL = torso.method_32117("bracketL",
                class_5606.method_32108()
                        .method_32101(556, 483).method_32097(-6.0F, -8.0F, -7.0F, 10.0F, 14.0F, 14.0F)
                        .method_32101(446, 512).method_32097(2.0F, -3.0F, -9.0F, 4.0F, 6.0F, 18.0F)
                        .method_32101(84, 576).method_32097(4.0F, 2.0F, -3.0F, 4.0F, 6.0F, 6.0F),
                class_5603.method_32091(36.0F, -14.0F, -18.0F, 0.0F, 0.0F, 0.0F));
        // The chain pivots 6 out and 8 down from the bracket pivot with roll -0.15. A 30-long link
        // spanning y 0..30 ends in a 6x5x6 block at y 28..33, which overlaps the link's last 2
        // units.
        bracketL.method_32117("bracketLChain",
                class_5606.method_32108()
                        .method_32101(124, 419).method_32097(-1.5F, 0.0F, -1.5F, 3.0F, 30.0F, 3.0F)
                        .method_32101(228, 576).method_32097(-3.0F, 28.0F, -3.0F, 6.0F, 5.0F, 6.0F),
                class_5603.method_32091(6.0F, 8.0F, 0.0F, 0.0F, 0.0F, -0.15F));

        // The right bracket mirrors the left's cuboids in x but sits at torso z 10 rather than
        // -18, so the two flank brackets are staggered along the body.
        class_5610 bracketR = torso.method_32117("bracketR",
                class_5606.method_32108()
                        .method_32101(604, 483).method_32097(-4.0F, -8.0F, -7.0F, 10.0F, 14.0F, 14.0F)
                        .method_32101(490, 512).method_32097(-6.0F, -3.0F, -9.0F, 4.0F, 6.0F, 18.0F)
                        .method_32101(104, 576).method_32097(-8.0F, 2.0F, -3.0F, 4.0F, 6.0F, 6.0F),
                class_5603.method_32091(-36.0F, -14.0F, 10.0F, 0.0F, 0.0F, 0.0F));
        // Its chain mirrors bracketLChain, with x -6 and roll +0.15.
        bracketR.method_32117("bracketRChain",
                class_5606.method_32108()
                        .method_32101(136, 419).method_32097(-1.5F, 0.0F, -1.5F, 3.0F, 30.0F, 3.0F)
                        .method_32101(252, 576).method_32097(-3.0F, 28.0F, -3.0F, 6.0F, 5.0F, 6.0F),
                class_5603.method_32091(-6.0F, 8.0F, 0.0F, 0.0F, 0.0F, 0.15F));

        // The hip bracket reuses bracketL's cuboid layout, pivoted at hips (30, -10, 20) on the
        // same +x side as bracketL.
        class_5610 bracketH = hips.method_32117("bracketH",
                class_5606.method_32108()
                        .method_32101(652, 483).method_32097(-6.0F, -8.0F, -7.0F, 10.0F, 14.0F, 14.0F)
                        .method_32101(534, 512).method_32097(2.0F, -3.0F, -9.0F, 4.0F, 6.0F, 18.0F)
                        .method_32101(124, 576).method_32097(4.0F, 2.0F, -3.0F, 4.0F, 6.0F, 6.0F),
                class_5603.method_32091(30.0F, -10.0F, 20.0F, 0.0F, 0.0F, 0.0F));
        // Same chain shape, offset and roll as bracketLChain.
        bracketH.method_32117("bracketHChain",
                class_5606.method_32108()
                        .method_32101(148, 419).method_32097(-1.5F, 0.0F, -1.5F, 3.0F, 30.0F, 3.0F)
                        .method_32101(276, 576).method_32097(-3.0F, 28.0F, -3.0F, 6.0F, 5.0F, 6.0F),
                class_5603.method_32091(6.0F, 8.0F, 0.0F, 0.0F, 0.0F, -0.15F));

        // Chain hanging from the underside of the neck.
        neck.method_32117("collarChain",
                class_5606.method_32108()
                        .method_32101(244, 512).method_32097(-1.5F, 0.0F, -1.5F, 3.0F, 22.0F, 3.0F)
                        .method_32101(828, 560).method_32097(-3.5F, 20.0F, -3.5F, 7.0F, 6.0F, 7.0F),
                class_5603.method_32091(0.0F, 26.0F, -21.0F, 0.2F, 0.0F, 0.0F));

        // Flat layers on the back with thin upright sticks.
        class_5610 unusedIsle = null;
        // Pivoted at torso y -26, the hull's top face, like the centre plates. The first five
        // cuboids are flat layers 2 or 3 thick. The rest are 1x1 uprights whose lower ends all sit
        // at isle y -12, so height alone sets the top; the first one, 20 tall, spans -32..-12.
        torso.method_32117("isle",
                class_5606.method_32108()
                        .method_32101(574, 282).method_32097(-18.0F, -12.0F, -46.0F, 36.0F, 3.0F, 44.0F)
                        .method_32101(0, 336).method_32097(-14.0F, -12.0F, 4.0F, 30.0F, 3.0F, 40.0F)
                        .method_32101(160, 419).method_32097(14.0F, -10.0F, -28.0F, 20.0F, 3.0F, 30.0F)
                        .method_32101(464, 483).method_32097(-34.0F, -9.0F, -12.0F, 20.0F, 3.0F, 26.0F)
                        .method_32101(102, 560).method_32097(-8.0F, -13.0F, -16.0F, 18.0F, 2.0F, 14.0F)
                        .method_32101(416, 538).method_32097(-10.0F, -32.0F, -40.0F, 1.0F, 20.0F, 1.0F)
                        .method_32101(236, 560).method_32097(-8.5F, -26.0F, -39.0F, 1.0F, 14.0F, 1.0F)
                        .method_32101(240, 560).method_32097(-8.0F, -26.0F, -36.0F, 1.0F, 14.0F, 1.0F)
                        .method_32101(300, 576).method_32097(-6.5F, -21.8F, -35.0F, 1.0F, 9.8F, 1.0F)
                        .method_32101(832, 538).method_32097(12.0F, -30.0F, -20.0F, 1.0F, 18.0F, 1.0F)
                        .method_32101(660, 560).method_32097(13.5F, -24.6F, -19.0F, 1.0F, 12.6F, 1.0F)
                        .method_32101(938, 512).method_32097(-22.0F, -34.0F, 2.0F, 1.0F, 22.0F, 1.0F)
                        .method_32101(958, 538).method_32097(-20.5F, -27.4F, 3.0F, 1.0F, 15.4F, 1.0F)
                        .method_32101(856, 560).method_32097(-20.0F, -24.0F, 6.0F, 1.0F, 12.0F, 1.0F)
                        .method_32101(376, 576).method_32097(-18.5F, -20.4F, 7.0F, 1.0F, 8.4F, 1.0F)
                        .method_32101(962, 538).method_32097(6.0F, -28.0F, 14.0F, 1.0F, 16.0F, 1.0F)
                        .method_32101(860, 560).method_32097(7.5F, -23.2F, 15.0F, 1.0F, 11.2F, 1.0F)
                        .method_32101(256, 512).method_32097(10.0F, -36.0F, 30.0F, 1.0F, 24.0F, 1.0F)
                        .method_32101(898, 538).method_32097(11.5F, -28.8F, 31.0F, 1.0F, 16.8F, 1.0F)
                        .method_32101(664, 560).method_32097(8.0F, -25.0F, 34.0F, 1.0F, 13.0F, 1.0F)
                        .method_32101(304, 576).method_32097(9.5F, -21.1F, 35.0F, 1.0F, 9.1F, 1.0F)
                        .method_32101(864, 560).method_32097(24.0F, -24.0F, -12.0F, 1.0F, 12.0F, 1.0F)
                        .method_32101(380, 576).method_32097(25.5F, -20.4F, -11.0F, 1.0F, 8.4F, 1.0F)
                        .method_32101(308, 576).method_32097(-2.0F, -22.0F, 20.0F, 1.0F, 10.0F, 1.0F)
                        .method_32101(564, 576).method_32097(-0.5F, -19.0F, 21.0F, 1.0F, 7.0F, 1.0F),
                class_5603.method_32091(0.0F, -26.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // isleH repeats the pattern on the hips: one 3-thick layer at hips y -11..-8 under a pivot
        // of y -22, plus three uprights whose lower ends all sit at y -11, the layer's top face.
        hips.method_32117("isleH",
                class_5606.method_32108()
                        .method_32101(372, 379).method_32097(-14.0F, -11.0F, 2.0F, 28.0F, 3.0F, 36.0F)
                        .method_32101(668, 560).method_32097(6.0F, -24.0F, 10.0F, 1.0F, 13.0F, 1.0F)
                        .method_32101(966, 538).method_32097(-8.0F, -27.0F, 26.0F, 1.0F, 16.0F, 1.0F)
                        .method_32101(384, 576).method_32097(-6.0F, -20.0F, 28.0F, 1.0F, 9.0F, 1.0F),
                class_5603.method_32091(0.0F, -22.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The UV offsets given to method_32101 above are measured against this texture size; they
        // run up to u 1004 and v 576.
        return class_5607.method_32110(data, 1024, 1024);
    }

    /**
     * Root part for the base class; everything the model draws is in this subtree.
     */
    public class_630 method_32008() {
        return root;
    }

    /** Resets every part to its rest pose, then adds the entity's {@link MoatRig.Pose}
     *  offsets. Index i of the pose table belongs to the i-th part of the array below,
     *  which follows the creation order of {@link #getTexturedModelData()}. */
    @Override
    public void method_2819(MoatKingEntity e, float limbAngle, float limbDistance, float age,
            float headYaw, float headPitch) {
        // Every part in the tree, root included, goes back to the transform it was built with. The
        // offsets below are added with +=, so without this reset they would pile up across calls:
        // with legFL's rest pitch of 0.5097 and an offset of 0.2, the pitch is 0.7097 on each call
        // rather than growing by 0.2 each time.
        root.method_32088().forEach(class_630::method_41923);
        // POSE is static, so this one object serves every call on every instance of this model;
        // its contents reflect entity e only until the next fillPose call.
        MoatRig.Pose p = POSE;
        // fillPose takes age first and then the limb values, unlike this method's parameter order.
        // It runs after the reset and before the loop, so the loop reads the pose that was just
        // filled.
        e.fillPose(p, age, limbAngle, limbDistance);
        // Position i here is pose row i, so this order must match the indices MoatRig.Pose and the
        // entity use, and it follows the builder's creation order. The array holds 57 parts, so
        // p.d and p.hidden need at least 57 entries or the loop throws
        // ArrayIndexOutOfBoundsException.
        class_630[] all = {body, torso, plateC0, plateL0, plateR0,
                plateC1, plateL1, plateR1, plateC2, plateL2, plateR2,
                plateC3, plateL3, plateR3,
                hips, plateH0, plateHL0, plateHR0, plateH1, plateHL1, plateHR1,
                tail0, tail1, tail2, neck, plateN0, plateN1, head, crown, jaw,
                legFL, shinFL, footFL, legFR, shinFR, footFR,
                legBL, shinBL, footBL, legBR, shinBR, footBR,
                spear0, spear1, spear2, spear3, spear4, spear5, bracketL, bracketLChain,
                bracketR, bracketRChain, bracketH, bracketHChain, collarChain, isle, isleH};
        // Indexed loop because i addresses three arrays in step: all, p.d and p.hidden.
        for (int i = 0; i < all.length; i++) {
            class_630 m = all[i];
            // Each row supplies six numbers: three pivot offsets, then three rotation offsets in
            // radians. A row with fewer than six throws when indexed.
            float[] d = p.d[i];
            // d[0] to d[2] shift the pivot along x, y and z in model units. A child's pivot is
            // relative to its parent, so moving torso also moves every part below it.
            m.field_3657 += d[0];
            m.field_3656 += d[1];
            m.field_3655 += d[2];
            // d[3] to d[5] add pitch, yaw and roll on top of the rest angles set in the builder.
            m.field_3654 += d[3];
            m.field_3675 += d[4];
            m.field_3674 += d[5];
            // Visibility is assigned outright on every call, so a part hidden by one pose shows
            // again as soon as a later pose clears its flag; hiding a parent such as torso also
            // hides its subtree.
            m.field_3665 = !p.hidden[i];
        }
    }

    /**
     * Single Pose shared by all instances of this model; method_2819 refills it and glow() reads
     * it.
     */
    private static final MoatRig.Pose POSE = new MoatRig.Pose();

    /** Glow value of the most recently filled pose. */
    public float glow() {
        // Reads the shared POSE, so the value comes from the latest method_2819 call on any
        // instance of this model, or from a freshly built Pose if none has run yet.
        return POSE.glow;
    }
}
