/*
 * Builds the tuber creature's model as one stacked body part with two child sprouts, and animates
 * it each frame with a slow pulse, a growth factor from the entity, and a swaying sprout.
 * getTexturedModelData describes the part tree on a 128×128 texture. The constructor expects the
 * root built from that tree, because it looks up "body", "sprout" and "sprout2" by those exact
 * names. The per-frame method first runs method_41923 over every part and then sets scale fields
 * on body and sprout.
 */
package dev.zallalin.armageddon.client.ruin;

import dev.zallalin.armageddon.ruin.RootTuberEntity;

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

@Environment(EnvType.CLIENT)
public final class RootTuberModel extends class_5597<RootTuberEntity> {
    private final class_630 root;
    private final class_630 body;
    private final class_630 sprout;
    private final class_630 sprout2;

    /**
     * Both sprouts are looked up through body, because they are created as children of body.
     */
    public RootTuberModel(class_630 root) {
        this.root = root;
        this.body = root.method_32086("body");
        this.sprout = root.method_32086("body").method_32086("sprout");
        this.sprout2 = root.method_32086("body").method_32086("sprout2");
    }

    public static class_5607 getTexturedModelData() {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        // The pivot sits at y 24 and the boxes extend toward negative y in three tiers, 18, 15 and
        // 10 wide. The remaining boxes are lobes around the sides and base.
        class_5610 bodyPart = root.method_32117("body",
                class_5606.method_32108()
                        .method_32101(0, 0).method_32097(-9.0F, -13.0F, -9.0F, 18.0F, 13.0F, 18.0F)
                        .method_32101(0, 31).method_32097(-7.5F, -19.0F, -7.5F, 15.0F, 6.0F, 15.0F)
                        .method_32101(0, 52).method_32097(-5.0F, -23.0F, -5.0F, 10.0F, 4.0F, 10.0F)
                        .method_32101(60, 31).method_32097(-10.5F, -9.0F, -6.0F, 1.5F, 7.0F, 12.0F)
                        .method_32101(88, 31).method_32097(9.0F, -10.0F, -5.0F, 1.5F, 8.0F, 10.0F)
                        .method_32101(40, 52).method_32097(-13.0F, -3.0F, -4.0F, 4.0F, 3.0F, 8.0F)
                        .method_32101(72, 52).method_32097(9.0F, -3.0F, -3.0F, 5.0F, 3.0F, 6.0F)
                        .method_32101(94, 52).method_32097(-4.0F, -3.0F, 9.0F, 8.0F, 3.0F, 5.0F)
                        .method_32101(0, 66).method_32097(-3.0F, -2.0F, -13.0F, 6.0F, 2.0F, 4.0F),
                class_5603.method_32091(0.0F, 24.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The pivot at y −23 matches the top face of body's highest box, so the sprout starts on
        // the crown.
        bodyPart.method_32117("sprout",
                class_5606.method_32108()
                        .method_32101(64, 52).method_32097(-1.0F, -9.0F, -1.0F, 2.0F, 9.0F, 2.0F)
                        .method_32101(20, 66).method_32097(-4.0F, -10.0F, -0.25F, 8.0F, 0.5F, 5.0F),
                class_5603.method_32091(0.0F, -23.0F, 0.0F, 0.2F, 0.0F, 0.1F));
        bodyPart.method_32117("sprout2",
                class_5606.method_32108()
                        .method_32101(120, 52).method_32097(-0.75F, -6.0F, -0.75F, 1.5F, 6.0F, 1.5F)
                        .method_32101(46, 66).method_32097(-0.5F, -8.0F, -0.5F, 1.0F, 2.0F, 1.0F),
                class_5603.method_32091(-3.0F, -21.0F, 2.0F, -0.3F, 0.8F, -0.4F));
        // 128×128 matches the texture offsets, the largest being u = 120.
        return class_5607.method_32110(data, 128, 128);
    }

    public class_630 method_32008() {
        return root;
    }

    @Override
    public void method_2819(RootTuberEntity e, float limbAngle, float limbDistance, float age, float headYaw, float headPitch) {
        this.root.method_32088().forEach(class_630::method_41923);
        // langsamer, krautiger Puls; Wachstum hebt den Knollenrumpf aus dem Boden
        float pulse = 1.0F + class_3532.method_15374(age * 0.2F) * 0.035F;
        this.body.field_37938 = pulse;
        this.body.field_37940 = pulse;
        // field_37939 takes the opposite swing: when the other two reach 1.035, it drops to 0.965.
        this.body.field_37939 = 2.0F - pulse;
        // Only the fractional part of age is passed to growth. g scales field_37939 fully, while
        // the other two only move between 40% and 100%, so at g = 0 the body is flat but still 40%
        // wide.
        float g = e.growth(age - (float) Math.floor(age));
        this.body.field_37939 *= g;
        this.body.field_37938 *= 0.4F + 0.6F * g;
        this.body.field_37940 *= 0.4F + 0.6F * g;
        // The sprout's field_3674 sways between 0.0 and 0.2, half as fast as the body pulse.
        this.sprout.field_3674 = 0.1F + class_3532.method_15374(age * 0.10F) * 0.1F;
    }
}
