/*
 * Defines and animates a two-legged brute whose body carries a core, three armour plates, a head
 * and fisted arms. getTexturedModelData lays out the part tree on a 64 by 64 texture, and the
 * constructor fetches the parts by name. Each frame, method_2819 poses them from walking, age,
 * head angles, attacking and phase. Posing also sets tint, which method_2828 reads, so posing must
 * run before drawing for a phase colour to show.
 */
package dev.zallalin.armageddon.client.anomaly;

import dev.zallalin.armageddon.anomaly.SlaglingEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5597;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_630;

/** Two-legged slag brute whose armour plates shift with its phase. */
@Environment(EnvType.CLIENT)
public final class SlaglingModel extends class_5597<SlaglingEntity> {
    private final class_630 root, legR, legL, body, core, plateTop, plateL, plateR,
            head, armR, fistR, armL, fistL;

    public SlaglingModel(class_630 root) {
        this.root = root;
        // Names must match getTexturedModelData: the legs sit under root, everything else under
        // body, and the fists under their arms.
        this.legR = root.method_32086("legR");
        this.legL = root.method_32086("legL");
        this.body = root.method_32086("body");
        this.core = root.method_32086("body").method_32086("core");
        this.plateTop = root.method_32086("body").method_32086("plateTop");
        this.plateL = root.method_32086("body").method_32086("plateL");
        this.plateR = root.method_32086("body").method_32086("plateR");
        this.head = root.method_32086("body").method_32086("head");
        this.armR = root.method_32086("body").method_32086("armR");
        this.fistR = root.method_32086("body").method_32086("armR").method_32086("fistR");
        this.armL = root.method_32086("body").method_32086("armL");
        this.fistL = root.method_32086("body").method_32086("armL").method_32086("fistL");
    }

    public static class_5607 getTexturedModelData() {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        root.method_32117("legR", class_5606.method_32108().method_32101(48, 18)
                .method_32097(-2.0F, 0.0F, -2.0F, 4.0F, 6.0F, 4.0F), class_5603.method_32091(-3.0F, 18.0F, 1.0F, 0.0F, 0.0F, 0.0F));
        root.method_32117("legL", class_5606.method_32108().method_32101(0, 31)
                .method_32097(-2.0F, 0.0F, -2.0F, 4.0F, 6.0F, 4.0F), class_5603.method_32091(3.0F, 18.0F, 1.0F, 0.0F, 0.0F, 0.0F));
        // Body pivots at y 18 beside the legs and leans forward 0.28; the head's -0.28 cancels
        // that lean.
        class_5610 body = root.method_32117("body", class_5606.method_32108().method_32101(0, 0)
                .method_32097(-6.0F, -10.0F, -4.0F, 12.0F, 10.0F, 8.0F), class_5603.method_32091(0.0F, 18.0F, 1.0F, 0.28F, 0.0F, 0.0F));
        body.method_32117("core", class_5606.method_32108().method_32101(0, 50)
                .method_32097(-2.5F, -2.5F, -0.5F, 5.0F, 5.0F, 1.0F), class_5603.method_32091(0.0F, -5.0F, -4.1F, 0.0F, 0.0F, 0.0F));
        // Plates start flush with the body, the top one at y -10 and the side ones at x 6 and -6,
        // ready for phase 1 to push them out.
        body.method_32117("plateTop", class_5606.method_32108().method_32101(16, 31)
                .method_32097(-5.0F, -2.0F, -3.5F, 10.0F, 2.0F, 7.0F), class_5603.method_32091(0.0F, -10.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        body.method_32117("plateL", class_5606.method_32108().method_32101(16, 18)
                .method_32097(0.0F, -3.0F, -3.0F, 2.0F, 6.0F, 6.0F), class_5603.method_32091(6.0F, -7.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        body.method_32117("plateR", class_5606.method_32108().method_32101(32, 18)
                .method_32097(-2.0F, -3.0F, -3.0F, 2.0F, 6.0F, 6.0F), class_5603.method_32091(-6.0F, -7.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        body.method_32117("head", class_5606.method_32108().method_32101(0, 41)
                .method_32097(-3.0F, -4.0F, -4.0F, 6.0F, 4.0F, 5.0F).method_32101(12, 50)
                .method_32097(-2.5F, -3.0F, -4.6F, 5.0F, 1.0F, 1.0F), class_5603.method_32091(0.0F, -10.0F, -3.0F, -0.28F, 0.0F, 0.0F));
        // Arms hang from x -7.5 and 7.5; each spans y -1 to 8, so the fist pivot at y 8 sits at
        // its end.
        class_5610 armR = body.method_32117("armR", class_5606.method_32108().method_32101(40, 0)
                .method_32097(-2.0F, -1.0F, -2.0F, 4.0F, 9.0F, 4.0F), class_5603.method_32091(-7.5F, -8.0F, 0.0F, -0.35F, 0.0F, 0.1F));
        armR.method_32117("fistR", class_5606.method_32108().method_32101(22, 41)
                .method_32097(-2.5F, 0.0F, -2.5F, 5.0F, 4.0F, 5.0F).method_32101(24, 50)
                .method_32097(-2.0F, 3.0F, -3.0F, 4.0F, 1.0F, 1.0F), class_5603.method_32091(0.0F, 8.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        class_5610 armL = body.method_32117("armL", class_5606.method_32108().method_32101(0, 18)
                .method_32097(-2.0F, -1.0F, -2.0F, 4.0F, 9.0F, 4.0F), class_5603.method_32091(7.5F, -8.0F, 0.0F, -0.35F, 0.0F, -0.1F));
        armL.method_32117("fistL", class_5606.method_32108().method_32101(42, 41)
                .method_32097(-2.5F, 0.0F, -2.5F, 5.0F, 4.0F, 5.0F).method_32101(34, 50)
                .method_32097(-2.0F, 3.0F, -3.0F, 4.0F, 1.0F, 1.0F), class_5603.method_32091(0.0F, 8.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        return class_5607.method_32110(data, 64, 64);
    }

    public class_630 method_32008() { return root; }

    @Override
    public void method_2819(SlaglingEntity e, float limbAngle, float limbDistance, float age, float headYaw, float headPitch) {
        // Resets every part first, so the += offsets below add to defined values rather than
        // stacking across frames.
        root.method_32088().forEach(class_630::method_41923);
        // Head follow is damped: a 60 degree yaw gives about 1.047 radians, halved to 0.524, and
        // pitch keeps 0.4 of the input over the -0.28 base.
        head.field_3675 = headYaw * 0.0174533F * 0.5F;
        head.field_3654 = -0.28F + headPitch * 0.0174533F * 0.4F;

        // Legs swing opposite each other by 1.1 times the walk value; each arm moves against the
        // leg on its own side and adds to its base -0.35 tilt.
        float walk = class_3532.method_15362(limbAngle * 0.6662F) * limbDistance;
        legR.field_3654 = walk * 1.1F;
        legL.field_3654 = -walk * 1.1F;
        armR.field_3654 += -walk * 0.7F;
        armL.field_3654 += walk * 0.7F;

        // Slow idle bob.
        body.field_3656 += class_3532.method_15374(age * 0.09F) * 0.25F;
        // Core x and y scale idle between 0.88 and 1.12; phases 1 and 2 overwrite it.
        core.field_37938 = core.field_37939 = 1.0F + class_3532.method_15374(age * 0.3F) * 0.12F;

        int phase = e.phase();
        // Cleared each frame, so a tint from phase 2 disappears once the phase changes.
        this.tint = -1;
        if (phase == 1) {
            float j = class_3532.method_15374(age * 2.3F);
            // With j in -1 to 1, the top plate rises 1.2 to 2.4 units and the core swells to 1.35
            // to 1.85. The side plates spread outward 1.1 to 2.1 each on their own waves.
            plateTop.field_3656 -= 1.8F + j * 0.6F;
            plateTop.field_3674 = j * 0.15F;
            plateL.field_3657 += 1.6F + class_3532.method_15374(age * 1.9F) * 0.5F;
            plateR.field_3657 -= 1.6F + class_3532.method_15374(age * 2.1F + 1.0F) * 0.5F;
            plateL.field_3674 = -0.3F;
            plateR.field_3674 = 0.3F;
            core.field_37938 = core.field_37939 = 1.6F + j * 0.25F;
            body.field_3654 = 0.05F;
            armR.field_3654 = -0.4F;
            armL.field_3654 = -0.4F;
            armR.field_3674 = 0.9F + j * 0.1F;
            armL.field_3674 = -0.9F - j * 0.1F;
            body.field_3657 += j * 0.35F; // The charging tremor.
        } else if (phase == 2) {
            // Phase 2 slumps the body forward, lowers the arms and shrinks the core, all set
            // outright.
            this.tint = 0xFF7A7476; // Dull grey.
            body.field_3654 = 0.65F;
            head.field_3654 = -0.1F;
            armR.field_3654 = 0.2F;
            armL.field_3654 = 0.2F;
            core.field_37938 = core.field_37939 = 0.6F; // Core shrinks.
        } else if (e.method_6510()) {
            armR.field_3654 = -1.7F + class_3532.method_15374(age * 0.4F) * 0.3F;
            armL.field_3654 = -1.7F - class_3532.method_15374(age * 0.4F) * 0.3F;
        }
    }

    /**
     * -1 means no override; any other value is passed to drawing in place of the caller's colour.
     */
    private int tint = -1;

    @Override
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        // Draws the whole tree from root with one colour, so the phase 2 grey covers every part.
        root.method_22699(matrices, vertices, light, overlay, tint == -1 ? color : tint);
    }
}
