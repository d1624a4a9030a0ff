/*
 * Builds and animates the client-side model of the Thorn Mother. getTexturedModelData lays out the
 * part tree on a 512 by 512 texture. The tree is a body holding seven roots and a three-piece
 * trunk, which carries the core and its two plates, two wrapping bands, a side branch, the flower
 * crown and three five-segment arms. The constructor fetches the same parts by name and keeps
 * references to them. Each frame, setAngles resets every part and lets ThornArms.compute fill the
 * shared POSE from the entity's state. It then copies arm, trunk and body values out of POSE and
 * layers idle sway, the ability 3 flower opening and the exposure plate swing on top.
 */
package dev.zallalin.armageddon.client.ruin;

import dev.zallalin.armageddon.ruin.ThornArms;
import dev.zallalin.armageddon.ruin.ThornMotherEntity;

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

/**
 * The Thorn Mother: a rooted trunk topped by a flower crown, with three
 * five-segment arms posed by {@link ThornArms#compute}.
 */
@Environment(EnvType.CLIENT)
public final class ThornMotherModel extends class_5597<ThornMotherEntity> {
    /**
     * root is the part given to the constructor and returned by method_32008. body is its only
     * child as built in getTexturedModelData, and setAngles shifts the pivot of body by the pose's
     * bodyDrop.
     */
    private final class_630 root, body;

    // Seven roots spread around the base of the trunk.
    private final class_630 root0, root1, root2, root3, root4, root5, root6;

    /**
     * The trunk is a parent chain: trunkBase sits under body, trunkMid under trunkBase and
     * trunkTop under trunkMid. Rotating a lower piece therefore carries every piece stacked above
     * it, including the neck and all three arms.
     */
    private final class_630 trunkBase, trunkMid, trunkTop;
    /**
     * core, both plates and wrapA hang from trunkMid, while wrapB hangs from trunkTop. Only the
     * plates are animated, swinging open in setAngles as exposure rises.
     */
    private final class_630 core, plateL, plateR, wrapA, wrapB;
    /**
     * These parts nest one inside the next: neck under trunkTop, crown under neck and pistil under
     * crown. The pistil's scale is only changed while ability 3 runs.
     */
    private final class_630 neck, crown, pistil;
    /**
     * branch and its child twig get no animation in setAngles, so after the per-frame reset they
     * always keep the rest transform given in getTexturedModelData.
     */
    private final class_630 branch, twig;
    /**
     * The six sepals are children of crown and keep their rest transforms. They move only when the
     * neck above them sways.
     */
    private final class_630 sepal0, sepal1, sepal2, sepal3, sepal4, sepal5;
    /**
     * Every petal gets the idle breathing offset each frame and, during ability 3, an extra
     * outward pitch.
     */
    private final class_630 petal0, petal1, petal2, petal3, petal4, petal5;
    /**
     * Each tip is a child of its own petal, so it inherits that petal's pitch and adds its own
     * bend on top.
     */
    private final class_630 tip0, tip1, tip2, tip3, tip4, tip5;

    // Three arms, each a chain of five segments posed from ThornArms.Pose.
    private final class_630 armA1, armA2, armA3, armA4, armA5;
    private final class_630 armB1, armB2, armB3, armB4, armB5;
    private final class_630 armC1, armC2, armC3, armC4, armC5;

    /**
     * A single Pose is shared by every instance of this model. ThornArms.compute overwrites it at
     * the start of each setAngles call and the same call reads it back straight away, so its
     * contents only hold for the current call.
     */
    private static final ThornArms.Pose POSE = new ThornArms.Pose();

    /**
     * Fetches every named part from the given root. Each lookup goes through the same parent the
     * part was added to in getTexturedModelData, so any renamed or re-parented part must change in
     * both places.
     */
    public ThornMotherModel(class_630 root) {
        this.root = root;
        this.body = root.method_32086("body");

        this.root0 = body.method_32086("root0");
        this.root1 = body.method_32086("root1");
        this.root2 = body.method_32086("root2");
        this.root3 = body.method_32086("root3");
        this.root4 = body.method_32086("root4");
        this.root5 = body.method_32086("root5");
        this.root6 = body.method_32086("root6");

        this.trunkBase = body.method_32086("trunkBase");
        // trunkMid is looked up on trunkBase rather than on body because getTexturedModelData adds
        // it as a child of trunkBase. The same rule covers trunkTop, which comes from trunkMid.
        this.trunkMid = trunkBase.method_32086("trunkMid");
        this.core = trunkMid.method_32086("core");
        this.plateL = trunkMid.method_32086("plateL");
        this.plateR = trunkMid.method_32086("plateR");
        this.wrapA = trunkMid.method_32086("wrapA");
        this.trunkTop = trunkMid.method_32086("trunkTop");

        this.neck = trunkTop.method_32086("neck");
        this.crown = neck.method_32086("crown");
        this.pistil = crown.method_32086("pistil");

        this.sepal0 = crown.method_32086("sepal0");
        this.sepal1 = crown.method_32086("sepal1");
        this.sepal2 = crown.method_32086("sepal2");
        this.sepal3 = crown.method_32086("sepal3");
        this.sepal4 = crown.method_32086("sepal4");
        this.sepal5 = crown.method_32086("sepal5");
        this.petal0 = crown.method_32086("petal0");
        // Each tip is fetched from its own petal, not from crown, matching where
        // getTexturedModelData attaches it.
        this.tip0 = petal0.method_32086("tip0");
        this.petal1 = crown.method_32086("petal1");
        this.tip1 = petal1.method_32086("tip1");
        this.petal2 = crown.method_32086("petal2");
        this.tip2 = petal2.method_32086("tip2");
        this.petal3 = crown.method_32086("petal3");
        this.tip3 = petal3.method_32086("tip3");
        this.petal4 = crown.method_32086("petal4");
        this.tip4 = petal4.method_32086("tip4");
        this.petal5 = crown.method_32086("petal5");
        this.tip5 = petal5.method_32086("tip5");

        this.branch = trunkTop.method_32086("branch");
        this.twig = branch.method_32086("twig");
        // wrapB is fetched from trunkTop, whereas wrapA comes from trunkMid, because the two bands
        // belong to different trunk pieces.
        this.wrapB = trunkTop.method_32086("wrapB");

        this.armA1 = trunkTop.method_32086("armA1");
        // Each arm segment is fetched from the segment before it. This five-link chain is what
        // lets the per-segment rotations from the pose add up along the arm.
        this.armA2 = armA1.method_32086("armA2");
        this.armA3 = armA2.method_32086("armA3");
        this.armA4 = armA3.method_32086("armA4");
        this.armA5 = armA4.method_32086("armA5");

        this.armB1 = trunkTop.method_32086("armB1");
        this.armB2 = armB1.method_32086("armB2");
        this.armB3 = armB2.method_32086("armB3");
        this.armB4 = armB3.method_32086("armB4");
        this.armB5 = armB4.method_32086("armB5");

        this.armC1 = trunkTop.method_32086("armC1");
        this.armC2 = armC1.method_32086("armC2");
        this.armC3 = armC2.method_32086("armC3");
        this.armC4 = armC3.method_32086("armC4");
        this.armC5 = armC4.method_32086("armC5");
    }

    /**
     * Describes the whole part tree, with each part's texture offsets, boxes, pivot and rest
     * rotation, and returns it bound to a 512 by 512 texture. In each transform the first three
     * numbers are the pivot and the last three are the rotations in radians.
     */
    public static class_5607 getTexturedModelData() {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();

        // The body holds the seven roots and the trunk.
        class_5610 bodyPart = root.method_32117("body", class_5606.method_32108(),
                class_5603.method_32091(0f, 0f, 0f, 0f, 0f, 0f));

        // Each root is four boxes tapering along negative z, from a 10 by 7 section down to 2 by 2
        // ending at z -53, plus a small knob. The pivot sits at y 21, just above the trunk base's
        // floor at 24, and a 0.07 pitch tilts the root slightly.
        bodyPart.method_32117("root0", class_5606.method_32108()
                .method_32101(226, 179).method_32097(-5, -4, -24, 10, 7, 14)
                .method_32101(420, 205).method_32097(-3.5f, -2, -36, 7, 5, 13)
                .method_32101(482, 226).method_32097(-2, 0, -46, 4, 3, 11)
                .method_32101(324, 244).method_32097(-1, 1.5f, -53, 2, 2, 8)
                .method_32101(264, 258).method_32097(2.5f, -5, -30, 3, 3, 4),
                class_5603.method_32091(0f, 21f, 0f, 0.0700f, 0.2500f, 0.0000f));

        // Root yaws step by 0.8976 from 0.25 (0.25, 1.1476, 2.0452 and so on), which is one
        // seventh of a full turn of 6.2832. This spreads the seven roots evenly around the trunk.
        bodyPart.method_32117("root1", class_5606.method_32108()
                .method_32101(274, 179).method_32097(-5, -4, -24, 10, 7, 14)
                .method_32101(460, 205).method_32097(-3.5f, -2, -36, 7, 5, 13)
                .method_32101(0, 244).method_32097(-2, 0, -46, 4, 3, 11)
                .method_32101(344, 244).method_32097(-1, 1.5f, -53, 2, 2, 8)
                .method_32101(278, 258).method_32097(2.5f, -5, -30, 3, 3, 4),
                class_5603.method_32091(0f, 21f, 0f, 0.0700f, 1.1476f, 0.0000f));

        bodyPart.method_32117("root2", class_5606.method_32108()
                .method_32101(322, 179).method_32097(-5, -4, -24, 10, 7, 14)
                .method_32101(0, 226).method_32097(-3.5f, -2, -36, 7, 5, 13)
                .method_32101(30, 244).method_32097(-2, 0, -46, 4, 3, 11)
                .method_32101(364, 244).method_32097(-1, 1.5f, -53, 2, 2, 8)
                .method_32101(292, 258).method_32097(2.5f, -5, -30, 3, 3, 4),
                class_5603.method_32091(0f, 21f, 0f, 0.0700f, 2.0452f, 0.0000f));

        bodyPart.method_32117("root3", class_5606.method_32108()
                .method_32101(370, 179).method_32097(-5, -4, -24, 10, 7, 14)
                .method_32101(40, 226).method_32097(-3.5f, -2, -36, 7, 5, 13)
                .method_32101(60, 244).method_32097(-2, 0, -46, 4, 3, 11)
                .method_32101(384, 244).method_32097(-1, 1.5f, -53, 2, 2, 8)
                .method_32101(306, 258).method_32097(2.5f, -5, -30, 3, 3, 4),
                class_5603.method_32091(0f, 21f, 0f, 0.0700f, 2.9428f, 0.0000f));

        bodyPart.method_32117("root4", class_5606.method_32108()
                .method_32101(418, 179).method_32097(-5, -4, -24, 10, 7, 14)
                .method_32101(80, 226).method_32097(-3.5f, -2, -36, 7, 5, 13)
                .method_32101(90, 244).method_32097(-2, 0, -46, 4, 3, 11)
                .method_32101(404, 244).method_32097(-1, 1.5f, -53, 2, 2, 8)
                .method_32101(320, 258).method_32097(2.5f, -5, -30, 3, 3, 4),
                class_5603.method_32091(0f, 21f, 0f, 0.0700f, 3.8404f, 0.0000f));

        bodyPart.method_32117("root5", class_5606.method_32108()
                .method_32101(0, 205).method_32097(-5, -4, -24, 10, 7, 14)
                .method_32101(120, 226).method_32097(-3.5f, -2, -36, 7, 5, 13)
                .method_32101(120, 244).method_32097(-2, 0, -46, 4, 3, 11)
                .method_32101(424, 244).method_32097(-1, 1.5f, -53, 2, 2, 8)
                .method_32101(334, 258).method_32097(2.5f, -5, -30, 3, 3, 4),
                class_5603.method_32091(0f, 21f, 0f, 0.0700f, 4.7380f, 0.0000f));

        // root6 closes the ring at 0.25 + 6 × 0.8976 = 5.6356; one more step would land back on
        // root0 at 0.25 + 6.2832.
        bodyPart.method_32117("root6", class_5606.method_32108()
                .method_32101(48, 205).method_32097(-5, -4, -24, 10, 7, 14)
                .method_32101(160, 226).method_32097(-3.5f, -2, -36, 7, 5, 13)
                .method_32101(150, 244).method_32097(-2, 0, -46, 4, 3, 11)
                .method_32101(444, 244).method_32097(-1, 1.5f, -53, 2, 2, 8)
                .method_32101(348, 258).method_32097(2.5f, -5, -30, 3, 3, 4),
                class_5603.method_32091(0f, 21f, 0f, 0.0700f, 5.6356f, 0.0000f));

        // Trunk base: the bark column.
        class_5610 trunkBase = bodyPart.method_32117("trunkBase",
                class_5606.method_32108()
                        .method_32101(0, 0).method_32097(-14, -30, -14, 28, 30, 28)
                        .method_32101(416, 148).method_32097(-18, -13, -7, 5, 13, 14)
                        .method_32101(454, 148).method_32097(13, -11, -8, 5, 11, 15)
                        .method_32101(284, 226).method_32097(-7, -12, -18, 14, 12, 5)
                        .method_32101(380, 205).method_32097(-8, -14, 13, 15, 14, 5)
                        .method_32101(442, 226).method_32097(-16, -24, 4, 3, 9, 7)
                        .method_32101(276, 244).method_32097(9, -27, -16, 6, 8, 3)
                        .method_32101(440, 258).method_32097(-13, -6, -13, 4, 4, 2)
                        .method_32101(452, 258).method_32097(10, -4, 11, 5, 3, 3),
                class_5603.method_32091(0f, 24f, 0f, 0.0000f, 0.0000f, 0.0000f));

        // Mid trunk: carries the core, the plates and a wrapping band.
        class_5610 trunkMid = trunkBase.method_32117("trunkMid",
                class_5606.method_32108()
                        .method_32101(112, 0).method_32097(-11, -36, -11, 22, 36, 22)
                        .method_32101(252, 205).method_32097(-13.5f, -27, -5, 3, 11, 9)
                        .method_32101(200, 226).method_32097(10.5f, -20, -6, 3, 9, 9)
                        .method_32101(464, 244).method_32097(-5, -34, 10.5f, 10, 7, 3)
                        .method_32101(362, 258).method_32097(-1, -32, 13, 3, 4, 3)
                        .method_32101(468, 258).method_32097(12.5f, -15, 0, 4, 3, 3)
                        .method_32101(482, 258).method_32097(-16, -22, 1, 4, 3, 3)
                        .method_32101(54, 258).method_32097(4, -8, 11, 3, 4, 4)
                        .method_32101(68, 258).method_32097(-12, -34, -12, 6, 2, 6),
                class_5603.method_32091(0f, -30f, 0f, 0.0000f, 0.1500f, 0.0500f));

        // The core at the front of the mid trunk, behind the plates.
        trunkMid.method_32117("core", class_5606.method_32108()
                .method_32101(192, 179).method_32097(-7, -10, -2, 14, 20, 2.5f)
                .method_32101(180, 244).method_32097(-4, -6, -3, 8, 12, 1.5f),
                class_5603.method_32091(0f, -18f, -11f, 0f, 0f, 0f));

        // Plates covering the core; they swing open with exposure.
        trunkMid.method_32117("plateL", class_5606.method_32108()
                .method_32101(0, 179).method_32097(-8.5f, -11.5f, -1.5f, 8.5f, 23, 2.5f)
                .method_32101(490, 244).method_32097(-6.5f, -5, -3, 4, 8, 1.5f)
                .method_32101(420, 267).method_32097(-4, -1, -5, 2, 2, 2),
                class_5603.method_32091(8.5f, -18f, -12.5f, 0f, 0f, 0f));

        // plateR mirrors plateL. plateL's box spans 0 to 8.5 in the parent's x with its pivot at
        // 8.5, and plateR's spans -8.5 to 0 with its pivot at -8.5. The two plates meet at x 0 and
        // hinge on their outer edges. Both sit at z -14 to -11.5, in front of the core, which
        // spans -13 to -10.5.
        trunkMid.method_32117("plateR", class_5606.method_32108()
                .method_32101(24, 179).method_32097(0, -11.5f, -1.5f, 8.5f, 23, 2.5f)
                .method_32101(294, 244).method_32097(2, -8, -3, 4, 9, 1.5f)
                .method_32101(428, 267).method_32097(2, 4, -5, 2, 2, 2),
                class_5603.method_32091(-8.5f, -18f, -12.5f, 0f, 0f, 0f));

        // Wrapping band around the mid trunk.
        trunkMid.method_32117("wrapA", class_5606.method_32108()
                .method_32101(0, 267).method_32097(-13.5f, -1.5f, -13.5f, 27, 3, 3)
                .method_32101(60, 267).method_32097(-13.5f, -1.5f, 10.5f, 27, 3, 3)
                .method_32101(96, 179).method_32097(-13.5f, -1.5f, -10.5f, 3, 3, 21)
                .method_32101(144, 179).method_32097(10.5f, -1.5f, -10.5f, 3, 3, 21)
                .method_32101(234, 267).method_32097(-3, -4, -14, 2, 3, 2)
                .method_32101(242, 267).method_32097(12, -4, 2, 2, 3, 2)
                .method_32101(250, 267).method_32097(4, -1, 13, 5, 0.5f, 4),
                class_5603.method_32091(0f, -6f, 0f, 0f, 0.4000f, 0.3200f));

        // Top trunk: carries the branch, the neck with the flower crown, the
        // three arms and a second wrapping band.
        class_5610 trunkTop = trunkMid.method_32117("trunkTop",
                class_5606.method_32108()
                        .method_32101(0, 58).method_32097(-9, -30, -9, 18, 30, 18)
                        .method_32101(462, 226).method_32097(-10.5f, -14, -4, 2, 8, 8)
                        .method_32101(306, 244).method_32097(-3, -28, 8.5f, 7, 9, 2)
                        .method_32101(120, 267).method_32097(-1, -12, -12, 2, 3, 3)
                        .method_32101(268, 267).method_32097(9, -26, 2, 3, 3, 2),
                class_5603.method_32091(0f, -36f, 0f, 0f, -0.2500f, -0.0800f));

        // Side branch with a twig.
        class_5610 branch = trunkTop.method_32117("branch",
                class_5606.method_32108()
                        .method_32101(240, 244).method_32097(0, -3, -3, 12, 6, 6)
                        .method_32101(92, 258).method_32097(11, -2, -2, 4, 4, 4),
                class_5603.method_32091(8f, -24f, 3f, 0f, 0f, -0.7000f));

        // The twig pivots at x 13, near the branch's far end, where the branch box ends at 12 and
        // its knob reaches 15. Its -0.6 roll adds to the branch's -0.7, so the twig bends 1.3 from
        // the trunk in total.
        branch.method_32117("twig", class_5606.method_32108()
                .method_32101(436, 267).method_32097(0, -1, -1, 9, 2, 2)
                .method_32101(278, 267).method_32097(6, -4, -0.25f, 5, 4, 0.5f),
                class_5603.method_32091(13f, -2f, 0f, 0f, 0f, -0.6000f));

        // The flower crown: neck, crown and pistil, six sepals and six petals
        // with their tips.
        class_5610 neck = trunkTop.method_32117("neck",
                class_5606.method_32108()
                        .method_32101(48, 179).method_32097(-6, -14, -6, 12, 14, 12)
                        .method_32101(224, 226).method_32097(-7.5f, -5, -7.5f, 15, 3, 15),
                class_5603.method_32091(0f, -30f, 0f, 0.0600f, 0.2000f, 0f));

        // The crown pivot at y -14 is the top of the neck's 14-high box, so the crown sits on the
        // neck.
        class_5610 crown = neck.method_32117("crown", class_5606.method_32108()
                .method_32101(328, 148).method_32097(-11, -6, -11, 22, 6, 22),
                class_5603.method_32091(0f, -14f, 0f, 0f, 0f, 0f));

        // The pistil pivot at y -6 is the top of the crown's 6-high box. Its boxes rise upward
        // from there, and ability 3 lengthens them by scaling.
        crown.method_32117("pistil", class_5606.method_32108()
                .method_32101(276, 205).method_32097(-3, -14, -3, 6, 14, 6)
                .method_32101(200, 244).method_32097(-5, -17, -5, 10, 3, 10),
                class_5603.method_32091(0f, -6f, 0f, 0f, 0f, 0f));

        // Sepals sit on a circle of radius 9 around the crown at 60-degree steps. sepal0 is at (0,
        // -9) with yaw 0, and the 2.35 pitch folds each sepal down and outward.
        crown.method_32117("sepal0", class_5606.method_32108()
                .method_32101(322, 226).method_32097(-4, -15, -0.75f, 8, 15, 1.5f),
                class_5603.method_32091(0f, -2f, -9f, 2.3500f, 0f, 0f));

        // sepal1 is at 60 degrees: x = 9 × sin 60 = 7.7942, z = -9 × cos 60 = -4.5, with yaw
        // -1.0472 (minus 60 degrees) so it faces out from the centre.
        crown.method_32117("sepal1", class_5606.method_32108()
                .method_32101(342, 226).method_32097(-4, -15, -0.75f, 8, 15, 1.5f),
                class_5603.method_32091(7.7942f, -2f, -4.5000f, 2.3500f, -1.0472f, 0f));

        crown.method_32117("sepal2", class_5606.method_32108()
                .method_32101(362, 226).method_32097(-4, -15, -0.75f, 8, 15, 1.5f),
                class_5603.method_32091(7.7942f, -2f, 4.5000f, 2.3500f, -2.0944f, 0f));

        // sepal3 is at 180 degrees, on the opposite side from sepal0: (0, 9) with yaw -3.1416.
        crown.method_32117("sepal3", class_5606.method_32108()
                .method_32101(382, 226).method_32097(-4, -15, -0.75f, 8, 15, 1.5f),
                class_5603.method_32091(0f, -2f, 9f, 2.3500f, -3.1416f, 0f));

        crown.method_32117("sepal4", class_5606.method_32108()
                .method_32101(402, 226).method_32097(-4, -15, -0.75f, 8, 15, 1.5f),
                class_5603.method_32091(-7.7942f, -2f, 4.5000f, 2.3500f, -4.1888f, 0f));

        crown.method_32117("sepal5", class_5606.method_32108()
                .method_32101(422, 226).method_32097(-4, -15, -0.75f, 8, 15, 1.5f),
                class_5603.method_32091(-7.7942f, -2f, -4.5000f, 2.3500f, -5.2360f, 0f));

        // Petals sit on a circle of radius 8.5, offset 30 degrees from the sepals. petal0 is at x
        // = 8.5 × sin 30 = 4.25, z = -8.5 × cos 30 = -7.3612, with yaw -0.5236. Each later petal
        // turns a further 60 degrees (1.0472).
        class_5610 petal0 = crown.method_32117("petal0", class_5606.method_32108()
                .method_32101(124, 148).method_32097(-7, -26, -1.5f, 14, 26, 3),
                class_5603.method_32091(4.2500f, -5.0000f, -7.3612f, 0.1500f, -0.5236f, 0.0f));

        // The tip pivot at y -26 is the top edge of the 26-high petal, and its -0.75 pitch bends
        // the tip back from the petal's plane. tip1 through tip5 repeat this.
        petal0.method_32117("tip0", class_5606.method_32108()
                .method_32101(96, 205).method_32097(-5, -18, -1.25f, 10, 18, 2.5f),
                class_5603.method_32091(0f, -26f, 0f, -0.7500f, 0f, 0f));

        // petal1 is at 90 degrees: (8.5, 0) with yaw -1.5708.
        class_5610 petal1 = crown.method_32117("petal1", class_5606.method_32108()
                .method_32101(158, 148).method_32097(-7, -26, -1.5f, 14, 26, 3),
                class_5603.method_32091(8.5000f, -5.0000f, -0.0000f, 0.1500f, -1.5708f, 0.0f));

        petal1.method_32117("tip1", class_5606.method_32108()
                .method_32101(122, 205).method_32097(-5, -18, -1.25f, 10, 18, 2.5f),
                class_5603.method_32091(0f, -26f, 0f, -0.7500f, 0f, 0f));

        class_5610 petal2 = crown.method_32117("petal2", class_5606.method_32108()
                .method_32101(192, 148).method_32097(-7, -26, -1.5f, 14, 26, 3),
                class_5603.method_32091(4.2500f, -5.0000f, 7.3612f, 0.1500f, -2.6180f, 0.0f));

        petal2.method_32117("tip2", class_5606.method_32108()
                .method_32101(148, 205).method_32097(-5, -18, -1.25f, 10, 18, 2.5f),
                class_5603.method_32091(0f, -26f, 0f, -0.7500f, 0f, 0f));

        class_5610 petal3 = crown.method_32117("petal3", class_5606.method_32108()
                .method_32101(226, 148).method_32097(-7, -26, -1.5f, 14, 26, 3),
                class_5603.method_32091(-4.2500f, -5.0000f, 7.3612f, 0.1500f, -3.6652f, 0.0f));

        petal3.method_32117("tip3", class_5606.method_32108()
                .method_32101(174, 205).method_32097(-5, -18, -1.25f, 10, 18, 2.5f),
                class_5603.method_32091(0f, -26f, 0f, -0.7500f, 0f, 0f));

        class_5610 petal4 = crown.method_32117("petal4", class_5606.method_32108()
                .method_32101(260, 148).method_32097(-7, -26, -1.5f, 14, 26, 3),
                class_5603.method_32091(-8.5000f, -5.0000f, 0f, 0.1500f, -4.7124f, 0.0f));

        petal4.method_32117("tip4", class_5606.method_32108()
                .method_32101(200, 205).method_32097(-5, -18, -1.25f, 10, 18, 2.5f),
                class_5603.method_32091(0f, -26f, 0f, -0.7500f, 0f, 0f));

        class_5610 petal5 = crown.method_32117("petal5", class_5606.method_32108()
                .method_32101(294, 148).method_32097(-7, -26, -1.5f, 14, 26, 3),
                class_5603.method_32091(-4.2500f, -5.0000f, -7.3612f, 0.1500f, -5.7596f, 0.0f));

        petal5.method_32117("tip5", class_5606.method_32108()
                .method_32101(226, 205).method_32097(-5, -18, -1.25f, 10, 18, 2.5f),
                class_5603.method_32091(0f, -26f, 0f, -0.7500f, 0f, 0f));

        // Arm chains: five tapering segments each, parented onto each other so
        // the arm bends along its length.

        class_5610 armA1 = trunkTop.method_32117("armA1",
                class_5606.method_32108()
                        .method_32101(200, 0).method_32097(-4.5f, -4.5f, -40, 9, 9, 41)
                        .method_32101(290, 267).method_32097(-1, -7.5f, -24.8f, 2, 3, 2)
                        .method_32101(458, 267).method_32097(4.5f, -1, -12, 3, 2, 2)
                        .method_32101(468, 267).method_32097(-7.5f, 0, -32.8f, 3, 2, 2),
                class_5603.method_32091(8f, -18f, -4f, 0.1500f, -0.9500f, 0f));

        // Each segment's pivot lies 1 unit inside its parent's far end: armA1's box ends at z -40
        // and armA2 pivots at -39. The later joints follow the same pattern (-38/-37, -34/-33,
        // -30/-29), so segments overlap slightly and leave no gap when bent. Boxes shrink from 9
        // to 8, 7, 5.5 and 4 across.
        class_5610 armA2 = armA1.method_32117("armA2",
                class_5606.method_32108()
                        .method_32101(72, 58).method_32097(-4, -4, -38, 8, 8, 39)
                        .method_32101(298, 267).method_32097(-1, -7, -23.56f, 2, 3, 2)
                        .method_32101(478, 267).method_32097(4, -1, -11.4f, 3, 2, 2)
                        .method_32101(488, 267).method_32097(-7, 0, -31.16f, 3, 2, 2)
                        .method_32101(108, 258).method_32097(-10, -1, -28.5f, 6, 0.5f, 7),
                class_5603.method_32091(0f, 0f, -39, 0.4500f, 0f, 0f));

        // armA3 carries a thin 0.5-thick plate on the opposite side from the ones on armA2 and
        // armA4, so the thin fins alternate sides along the arm.
        class_5610 armA3 = armA2.method_32117("armA3",
                class_5606.method_32108()
                        .method_32101(354, 58).method_32097(-3.5f, -3.5f, -34, 7, 7, 35)
                        .method_32101(306, 267).method_32097(-1, -6.5f, -21.08f, 2, 3, 2)
                        .method_32101(498, 267).method_32097(3.5f, -1, -10.2f, 3, 2, 2)
                        .method_32101(0, 273).method_32097(-6.5f, 0, -27.88f, 3, 2, 2)
                        .method_32101(374, 258).method_32097(3.5f, -4, -18.7f, 5, 0.5f, 6),
                class_5603.method_32091(0f, 0f, -37, 0.4000f, 0f, 0f));

        class_5610 armA4 = armA3.method_32117("armA4",
                class_5606.method_32108()
                        .method_32101(168, 106).method_32097(-2.75f, -2.75f, -30, 5.5f, 5.5f, 31)
                        .method_32101(314, 267).method_32097(-1, -5.75f, -18.6f, 2, 3, 2)
                        .method_32101(10, 273).method_32097(2.75f, -1, -9, 3, 2, 2)
                        .method_32101(20, 273).method_32097(-5.75f, 0, -24.6f, 3, 2, 2)
                        .method_32101(134, 258).method_32097(-8.75f, -1, -22.5f, 6, 0.5f, 7),
                class_5603.method_32091(0f, 0f, -33, 0.2500f, 0f, 0f));

        // The last segment adds a narrow 3 by 3 spike reaching z -32, beyond its 27-long shaft.
        armA4.method_32117("armA5", class_5606.method_32108()
                .method_32101(390, 106).method_32097(-2, -2, -26, 4, 4, 27)
                .method_32101(0, 258).method_32097(-1.5f, -1.5f, -32, 3, 3, 6),
                class_5603.method_32091(0f, 0f, -29, -1.2000f, 0f, 0f));

        // armB1 mirrors armA1 across the trunk, with its pivot at x -8 instead of 8 and yaw 0.95
        // instead of -0.95. Its chain below repeats armA's offsets with different texture areas.
        class_5610 armB1 = trunkTop.method_32117("armB1",
                class_5606.method_32108()
                        .method_32101(300, 0).method_32097(-4.5f, -4.5f, -40, 9, 9, 41)
                        .method_32101(322, 267).method_32097(-1, -7.5f, -24.8f, 2, 3, 2)
                        .method_32101(30, 273).method_32097(4.5f, -1, -12, 3, 2, 2)
                        .method_32101(40, 273).method_32097(-7.5f, 0, -32.8f, 3, 2, 2),
                class_5603.method_32091(-8f, -18f, -4f, 0.1500f, 0.9500f, 0f));

        class_5610 armB2 = armB1.method_32117("armB2",
                class_5606.method_32108()
                        .method_32101(166, 58).method_32097(-4, -4, -38, 8, 8, 39)
                        .method_32101(330, 267).method_32097(-1, -7, -23.56f, 2, 3, 2)
                        .method_32101(50, 273).method_32097(4, -1, -11.4f, 3, 2, 2)
                        .method_32101(60, 273).method_32097(-7, 0, -31.16f, 3, 2, 2)
                        .method_32101(160, 258).method_32097(-10, -1, -28.5f, 6, 0.5f, 7),
                class_5603.method_32091(0f, 0f, -39, 0.4500f, 0f, 0f));

        class_5610 armB3 = armB2.method_32117("armB3",
                class_5606.method_32108()
                        .method_32101(0, 106).method_32097(-3.5f, -3.5f, -34, 7, 7, 35)
                        .method_32101(338, 267).method_32097(-1, -6.5f, -21.08f, 2, 3, 2)
                        .method_32101(70, 273).method_32097(3.5f, -1, -10.2f, 3, 2, 2)
                        .method_32101(80, 273).method_32097(-6.5f, 0, -27.88f, 3, 2, 2)
                        .method_32101(396, 258).method_32097(3.5f, -4, -18.7f, 5, 0.5f, 6),
                class_5603.method_32091(0f, 0f, -37, 0.4000f, 0f, 0f));

        class_5610 armB4 = armB3.method_32117("armB4",
                class_5606.method_32108()
                        .method_32101(242, 106).method_32097(-2.75f, -2.75f, -30, 5.5f, 5.5f, 31)
                        .method_32101(346, 267).method_32097(-1, -5.75f, -18.6f, 2, 3, 2)
                        .method_32101(90, 273).method_32097(2.75f, -1, -9, 3, 2, 2)
                        .method_32101(100, 273).method_32097(-5.75f, 0, -24.6f, 3, 2, 2)
                        .method_32101(186, 258).method_32097(-8.75f, -1, -22.5f, 6, 0.5f, 7),
                class_5603.method_32091(0f, 0f, -33, 0.2500f, 0f, 0f));

        armB4.method_32117("armB5", class_5606.method_32108()
                .method_32101(0, 148).method_32097(-2, -2, -26, 4, 4, 27)
                .method_32101(18, 258).method_32097(-1.5f, -1.5f, -32, 3, 3, 6),
                class_5603.method_32091(0f, 0f, -29, -1.2000f, 0f, 0f));

        // armC1 is mounted at the back of trunkTop (z 8), and its 3.14 yaw turns it to reach
        // rearward. Its chain repeats the same joint offsets.
        class_5610 armC1 = trunkTop.method_32117("armC1",
                class_5606.method_32108()
                        .method_32101(400, 0).method_32097(-4.5f, -4.5f, -40, 9, 9, 41)
                        .method_32101(354, 267).method_32097(-1, -7.5f, -24.8f, 2, 3, 2)
                        .method_32101(110, 273).method_32097(4.5f, -1, -12, 3, 2, 2)
                        .method_32101(120, 273).method_32097(-7.5f, 0, -32.8f, 3, 2, 2),
                class_5603.method_32091(0f, -18f, 8f, 0.1500f, 3.1400f, 0f));

        class_5610 armC2 = armC1.method_32117("armC2",
                class_5606.method_32108()
                        .method_32101(260, 58).method_32097(-4, -4, -38, 8, 8, 39)
                        .method_32101(362, 267).method_32097(-1, -7, -23.56f, 2, 3, 2)
                        .method_32101(130, 273).method_32097(4, -1, -11.4f, 3, 2, 2)
                        .method_32101(140, 273).method_32097(-7, 0, -31.16f, 3, 2, 2)
                        .method_32101(212, 258).method_32097(-10, -1, -28.5f, 6, 0.5f, 7),
                class_5603.method_32091(0f, 0f, -39, 0.4500f, 0f, 0f));

        class_5610 armC3 = armC2.method_32117("armC3",
                class_5606.method_32108()
                        .method_32101(84, 106).method_32097(-3.5f, -3.5f, -34, 7, 7, 35)
                        .method_32101(370, 267).method_32097(-1, -6.5f, -21.08f, 2, 3, 2)
                        .method_32101(150, 273).method_32097(3.5f, -1, -10.2f, 3, 2, 2)
                        .method_32101(160, 273).method_32097(-6.5f, 0, -27.88f, 3, 2, 2)
                        .method_32101(418, 258).method_32097(3.5f, -4, -18.7f, 5, 0.5f, 6),
                class_5603.method_32091(0f, 0f, -37, 0.4000f, 0f, 0f));

        class_5610 armC4 = armC3.method_32117("armC4",
                class_5606.method_32108()
                        .method_32101(316, 106).method_32097(-2.75f, -2.75f, -30, 5.5f, 5.5f, 31)
                        .method_32101(378, 267).method_32097(-1, -5.75f, -18.6f, 2, 3, 2)
                        .method_32101(170, 273).method_32097(2.75f, -1, -9, 3, 2, 2)
                        .method_32101(180, 273).method_32097(-5.75f, 0, -24.6f, 3, 2, 2)
                        .method_32101(238, 258).method_32097(-8.75f, -1, -22.5f, 6, 0.5f, 7),
                class_5603.method_32091(0f, 0f, -33, 0.2500f, 0f, 0f));

        armC4.method_32117("armC5", class_5606.method_32108()
                .method_32101(62, 148).method_32097(-2, -2, -26, 4, 4, 27)
                .method_32101(36, 258).method_32097(-1.5f, -1.5f, -32, 3, 3, 6),
                class_5603.method_32091(0f, 0f, -29, -1.2000f, 0f, 0f));

        // Four bars form a square ring 23 units across around trunkTop's 18-wide box, as wrapA
        // does with 27 around trunkMid's 22. The three small extra boxes add detail.
        trunkTop.method_32117("wrapB", class_5606.method_32108()
                .method_32101(130, 267).method_32097(-11.5f, -1.5f, -11.5f, 23, 3, 3)
                .method_32101(182, 267).method_32097(-11.5f, -1.5f, 8.5f, 23, 3, 3)
                .method_32101(300, 205).method_32097(-11.5f, -1.5f, -8.5f, 3, 3, 17)
                .method_32101(340, 205).method_32097(8.5f, -1.5f, -8.5f, 3, 3, 17)
                .method_32101(386, 267).method_32097(-3, -4, -12, 2, 3, 2)
                .method_32101(394, 267).method_32097(10, -4, 2, 2, 3, 2)
                .method_32101(402, 267).method_32097(4, -1, 11, 5, 0.5f, 4),
                class_5603.method_32091(0f, -18f, 0f, 0f, -0.3000f, -0.3800f));

        // Every texture offset above, plus its box's unwrapped size, has to fit inside this 512 by
        // 512 texture.
        return class_5607.method_32110(data, 512, 512);
    }

    /**
     * Returns the part given to the constructor as the model's top part, so all parts render and
     * reset beneath it.
     */
    @Override
    public class_630 method_32008() {
        return root;
    }

    /**
     * Resets every part to its rest transform before anything else. This matters because several
     * later steps add to current values (body pivot, neck pitch, petal and tip pitch, plate yaw).
     * Without the reset those offsets would pile up from frame to frame.
     */
    @Override
    public void method_2819(ThornMotherEntity e, float limbSwing, float limbSwingAmount,
                            float age, float headYaw, float headPitch) {
        // Reset every part to rest, then apply the shared pose.
        root.method_32088().forEach(class_630::method_41923);

        // aTime is the time since the current ability began on the client. The ability 3 timings
        // below measure from it, while age drives the idle cycles.
        float aTime = age - e.clientAbilityStart;
        // compute writes the arm rotations, the first-segment scales and the trunk and body values
        // into POSE from the entity's ability state.
        ThornArms.compute(POSE, e.ability(), aTime, age, e.awakening(), e.sweepSide(), e.sweepReach(),
                e.sweepWarn(), e.ringWarn(), e.exposure(), 1.0f);

        // The three arms take their rotations from the pose.
        for (int i = 0; i < 3; i++) {
            // arm(i) allocates a new five-element array each call, in segment order from the base
            // out to the tip.
            class_630[] stalk = arm(i);
            for (int s = 0; s < 5; s++) {
                // Segment rotations are assigned outright, so whatever rest rotation
                // getTexturedModelData gave them is replaced by the pose for as long as this runs.
                stalk[s].field_3654 = POSE.pitch[i][s];
                stalk[s].field_3675 = POSE.yaw[i][s];
                stalk[s].field_3674 = POSE.roll[i][s];
            }
            // The first segment is scaled along the arm's length.
            stalk[0].field_37940 = POSE.zScale[i];
        }
        // These are also assignments, so trunkMid's rest roll and trunkTop's rest yaw and roll are
        // replaced. trunkMid's rest yaw of 0.15 and trunkTop's rest pitch of 0 are not touched and
        // stay.
        trunkMid.field_3654 = POSE.midPitch;
        trunkMid.field_3674 = POSE.midRoll;
        trunkTop.field_3675 = POSE.topYaw;
        trunkTop.field_3674 = POSE.topRoll;
        // Added to the pivot that the reset restored, so bodyDrop moves the whole tree relative to
        // its rest position each frame.
        this.body.field_3656 += POSE.bodyDrop;

        // Idle sway of the neck and breathing of the petals.
        float breathe = net.minecraft.class_3532.method_15374(age * 0.06f) * 0.04f;
        // The neck roll is assigned, with an amplitude of 0.05 and a period of 2π/0.03 ≈ 209 age
        // units. Its pitch is added to the rest 0.06, with an amplitude of 0.03 and a phase offset
        // of 1 so the two motions don't peak together.
        this.neck.field_3674 = net.minecraft.class_3532.method_15374(age * 0.03f) * 0.05f;
        this.neck.field_3654 += net.minecraft.class_3532.method_15374(age * 0.025f + 1f) * 0.03f;
        // breathe swings every petal's pitch by up to 0.04 either way, with a period of 2π/0.06 ≈
        // 105 age units.
        for (class_630 p : petals()) p.field_3654 += breathe;
        // While awakening is positive, only the pose and idle sway apply; the flower opening and
        // the plate swing below are skipped.
        if (e.awakening() > 0) {
            return;
        }
        // Ability 3 opens the flower: petals and tips spread and the pistil grows.
        if (e.ability() == 3) {
            // ring eases from 0 to 1 over the first 15 units of aTime, holds at 1, then eases back
            // to 0 between 58 and 68. At aTime 7.5 it is smooth(0.5) × (1 − 0) = 0.5, at 30 it is
            // 1, and at 63 it is 1 × (1 − 0.5) = 0.5.
            float ring = smooth(aTime / 15f) * (1f - smooth((aTime - 58f) / 10f));
            // At full ring each petal opens 1.15 further and each tip a further 1.0 on top of
            // that, since tips inherit their petal's pitch.
            for (class_630 p : petals()) p.field_3654 += 1.15f * ring;
            for (class_630 p : tips()) p.field_3654 += 1.0f * ring;
            // At full ring the pistil grows 45 percent along one axis and 15 percent along the
            // other two. When ring returns to 0 all three scales are back at 1.
            pistil.field_37939 = 1f + 0.45f * ring;
            pistil.field_37938 = pistil.field_37940 = 1f + 0.15f * ring;
            // Tips the neck back by up to 0.12 while the flower is open.
            neck.field_3654 -= 0.12f * ring;
        }
        // exposure at zero or below leaves the plates shut. Above zero, every effect grows
        // linearly with it.
        float ex = e.exposure();
        if (ex > 0) {
            // Plates swing open to show the core.
            plateL.field_3675 -= 1.7f * ex;
            // The plates turn in opposite directions about their outer hinges. At exposure 1 each
            // swings 1.7, opening the front to show the core.
            plateR.field_3675 += 1.7f * ex;
            neck.field_3654 += 0.4f * ex;
            // Exposure also adds 0.4 to the neck's pitch and pulls each tip back by 0.2 ×
            // exposure.
            for (class_630 t : tips()) t.field_3654 -= 0.2f * ex;
        }
    }

    /**
     * A clamped smoothstep: inputs at or below 0 give 0, at or above 1 give 1, and values between
     * ease in and out. For example, 0.25 gives 0.0625 × 2.5 = 0.15625 and 0.5 gives 0.5.
     */
    private static float smooth(float t) {
        t = class_3532.method_15363(t, 0, 1);
        return t * t * (3f - 2f * t);
    }

    /**
     * Maps arm index 0 to the A chain and 1 to B. Every other index, including negative ones,
     * falls to the C chain.
     */
    private class_630[] arm(int i) {
        return switch (i) {
            case 0 -> new class_630[]{armA1, armA2, armA3, armA4, armA5};
            case 1 -> new class_630[]{armB1, armB2, armB3, armB4, armB5};
            default -> new class_630[]{armC1, armC2, armC3, armC4, armC5};
        };
    }

    /**
     * Builds a new array on each call, so setAngles allocates a fresh one every time it loops over
     * the petals.
     */
    private class_630[] petals() {
        return new class_630[]{petal0, petal1, petal2, petal3, petal4, petal5};
    }

    /**
     * Tips are listed in the same order as petals, so index k is the tip of petal k.
     */
    private class_630[] tips() {
        return new class_630[]{tip0, tip1, tip2, tip3, tip4, tip5};
    }
}
