/*
 * Defines and animates a floating figure: a tilted body with a head, a core and two bladed arms,
 * plus three shards hung from the root below. getTexturedModelData lays out the part tree on a 64
 * by 64 texture, and the constructor fetches those parts by name. Each frame, method_2819 poses
 * them from limb motion, age, head angles and the attack and blink flags.
 */
package dev.zallalin.armageddon.client.anomaly;

import dev.zallalin.armageddon.anomaly.RiftlingEntity;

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

/** Horned floating figure with two bladed arms and three shards hovering below. */
@Environment(EnvType.CLIENT)
public final class RiftlingModel extends class_5597<RiftlingEntity> {
    private final class_630 root, body, core, head, armR, bladeR, armL, bladeL, shard1, shard2, shard3;

    public RiftlingModel(class_630 root) {
        this.root = root;
        // Names must match getTexturedModelData and be nested the same way: head, core and arms
        // sit under body, blades under their arms, and shards straight under root.
        this.body = root.method_32086("body");
        this.core = root.method_32086("body").method_32086("core");
        this.head = root.method_32086("body").method_32086("head");
        this.armR = root.method_32086("body").method_32086("armR");
        this.bladeR = root.method_32086("body").method_32086("armR").method_32086("bladeR");
        this.armL = root.method_32086("body").method_32086("armL");
        this.bladeL = root.method_32086("body").method_32086("armL").method_32086("bladeL");
        this.shard1 = root.method_32086("shard1");
        this.shard2 = root.method_32086("shard2");
        this.shard3 = root.method_32086("shard3");
    }

    public static class_5607 getTexturedModelData() {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        // Body pivots at y 9 and leans forward 0.42 radians; the head below is tilted back by the
        // same 0.42 so it sits upright.
        class_5610 body = root.method_32117("body", class_5606.method_32108().method_32101(0, 0)
                .method_32097(-3.5F, -7.0F, -2.0F, 7.0F, 9.0F, 4.0F), class_5603.method_32091(0.0F, 9.0F, 0.0F, 0.42F, 0.0F, 0.0F));
        body.method_32117("core", class_5606.method_32108().method_32101(32, 23)
                .method_32097(-1.5F, -1.5F, -0.5F, 3.0F, 3.0F, 1.0F), class_5603.method_32091(0.0F, -4.0F, -2.1F, 0.0F, 0.0F, 0.0F));
        body.method_32117("head", class_5606.method_32108()
                .method_32101(22, 0).method_32097(-3.0F, -6.0F, -3.5F, 6.0F, 6.0F, 6.0F)
                .method_32101(52, 23).method_32097(-2.0F, -8.0F, -1.5F, 1.0F, 2.0F, 1.0F)
                .method_32101(40, 23).method_32097(1.0F, -9.0F, -0.5F, 1.0F, 3.0F, 1.0F),
                class_5603.method_32091(0.0F, -7.0F, -0.5F, -0.42F, 0.0F, 0.0F));
        // Arms hang from pivots at x -4.5 and 4.5 with mirrored roll; each spans y -1 to 6, so the
        // blade hinge at y 6 sits at its end.
        class_5610 armR = body.method_32117("armR", class_5606.method_32108().method_32101(46, 0)
                .method_32097(-1.5F, -1.0F, -1.5F, 3.0F, 7.0F, 3.0F), class_5603.method_32091(-4.5F, -6.0F, 0.0F, -0.3F, 0.0F, 0.12F));
        armR.method_32117("bladeR", class_5606.method_32108().method_32101(32, 13)
                .method_32097(-1.0F, 0.0F, -1.0F, 2.0F, 7.0F, 2.0F).method_32101(0, 13)
                .method_32097(-0.5F, 6.0F, -3.0F, 1.0F, 6.0F, 4.0F), class_5603.method_32091(0.0F, 6.0F, 0.0F, -0.5F, 0.0F, 0.0F));
        class_5610 armL = body.method_32117("armL", class_5606.method_32108().method_32101(10, 13)
                .method_32097(-1.5F, -1.0F, -1.5F, 3.0F, 7.0F, 3.0F), class_5603.method_32091(4.5F, -6.0F, 0.0F, -0.3F, 0.0F, -0.12F));
        armL.method_32117("bladeL", class_5606.method_32108().method_32101(40, 13)
                .method_32097(-1.0F, 0.0F, -1.0F, 2.0F, 7.0F, 2.0F).method_32101(22, 13)
                .method_32097(-0.5F, 6.0F, -3.0F, 1.0F, 6.0F, 4.0F), class_5603.method_32091(0.0F, 6.0F, 0.0F, -0.5F, 0.0F, 0.0F));
        // As children of root, not body, the shards ignore the body's lean, snaps and blink
        // scaling.
        root.method_32117("shard1", class_5606.method_32108().method_32101(0, 23)
                .method_32097(-2.5F, 0.0F, -2.5F, 5.0F, 4.0F, 5.0F), class_5603.method_32091(0.0F, 12.5F, 0.0F, 0.0F, 0.3F, 0.0F));
        root.method_32117("shard2", class_5606.method_32108().method_32101(20, 23)
                .method_32097(-1.5F, 0.0F, -1.5F, 3.0F, 3.0F, 3.0F), class_5603.method_32091(0.0F, 17.5F, 0.0F, 0.0F, 0.9F, 0.0F));
        root.method_32117("shard3", class_5606.method_32108().method_32101(44, 23)
                .method_32097(-1.0F, 0.0F, -1.0F, 2.0F, 2.0F, 2.0F), class_5603.method_32091(0.0F, 21.5F, 0.0F, 0.0F, 0.2F, 0.0F));
        return class_5607.method_32110(data, 64, 64);
    }

    public class_630 method_32008() { return root; }

    @Override
    public void method_2819(RiftlingEntity e, float limbAngle, float limbDistance, float age, float headYaw, float headPitch) {
        // Resets every part to its defined pose first, so the += and -= lines below add to base
        // values instead of stacking across frames.
        root.method_32088().forEach(class_630::method_41923);
        float t = age * 0.15F;
        // 0.0174533 turns degrees into radians, so 90 gives about 1.571; the -0.42 is kept because
        // this line overwrites the head's base tilt.
        head.field_3675 = headYaw * 0.0174533F;
        head.field_3654 = -0.42F + headPitch * 0.0174533F;

        // "Drift" locomotion — teleport-like snaps.
        if ((int) age % 47 < 2) body.field_3657 += ((int) age % 94 < 47) ? 1.2F : -1.2F;

        float swing = class_3532.method_15362(limbAngle * 0.6662F) * limbDistance;
        armR.field_3654 += swing * 0.6F;
        armL.field_3654 -= swing * 0.6F;
        // Attacking sets both arm pitches outright, dropping the walk swing for a raised pose near
        // -1.6 with an opposed wobble.
        if (e.method_6510()) {
            armR.field_3654 = -1.6F + class_3532.method_15374(age * 0.4F) * 0.25F;
            armL.field_3654 = -1.6F - class_3532.method_15374(age * 0.4F) * 0.25F;
        }

        // Each shard's bob is shifted 1.3 radians from the one above and reaches further the lower
        // the shard hangs.
        shard1.field_3656 += class_3532.method_15374(t) * 0.6F;
        shard2.field_3656 += class_3532.method_15374(t + 1.3F) * 0.8F;
        shard3.field_3656 += class_3532.method_15374(t + 2.6F) * 1.0F;
        shard1.field_3675 = age * 0.05F;
        shard2.field_3675 = -age * 0.08F;
        shard3.field_3675 = age * 0.12F;

        // Core pulses between 0.85 and 1.15 in x and y only.
        core.field_37938 = core.field_37939 = 1.0F + class_3532.method_15374(age * 0.3F) * 0.15F;
        if (e.isBlinking()) {
            float s = 0.75F + class_3532.method_15374(age * 1.2F) * 0.05F;
            body.field_37938 = s;
            body.field_37940 = s;
            body.field_37939 = 1.15F;
            // Shards pull up toward the body while blinking.
            shard1.field_3656 -= 2.5F;
            shard2.field_3656 -= 4.0F;
            shard3.field_3656 -= 5.5F;
        }
    }
}
