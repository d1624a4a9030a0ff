package dev.zallalin.armageddon.client.anomaly;

import dev.zallalin.armageddon.anomaly.CinderCallerEntity;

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

// cinder: a floating body with a head on top, two small arms at its sides and a
// three-link chain hanging below that sways on its own rhythm.
@Environment(EnvType.CLIENT)
public final class CinderModel extends class_5597<CinderCallerEntity> {
    private final class_630 root, body, head, chain0, chain1, chain2, armR, armL;

    public CinderModel(class_630 root) {
        this.root = root;
        body   = root.method_32086("body");
        head   = root.method_32086("body").method_32086("head");
        // chain hangs off the body, each link nested in the one above it
        chain0 = root.method_32086("body").method_32086("chain0");
        // Each link is found through its parent, matching the nesting built in
        // getTexturedModelData.
        chain1 = root.method_32086("body").method_32086("chain0").method_32086("chain1");
        chain2 = root.method_32086("body").method_32086("chain0").method_32086("chain1").method_32086("chain2");
        armR   = root.method_32086("body").method_32086("armR");
        armL   = root.method_32086("body").method_32086("armL");
    }

    public static class_5607 getTexturedModelData() {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();

        // head, arms and chain are all children of body, so the body's bob carries them
        class_5610 body = root.method_32117("body", class_5606.method_32108()
                .method_32101(0, 0).method_32097(-5f, 0f, -5f, 10f, 4f, 10f)        // chassis
                .method_32101(0, 14).method_32097(-6f, -1f, -6f, 12f, 1f, 12f)      // top deck
                .method_32101(0, 27).method_32097(-4f, -1.5f, -4f, 8f, 1f, 8f)      // inner top
                .method_32101(20, 36).method_32097(-3f, 1f, -5.6f, 6f, 2f, 1f),     // front vent port
                class_5603.method_32091(0f, 7f, 0f, 0f, 0f, 0f));

        body.method_32117("head", class_5606.method_32108()
                .method_32101(56, 27).method_32097(-0.5f, -3f, -0.5f, 1f, 3f, 1f)        // stem
                .method_32101(34, 36).method_32097(-2.5f, -2f, 1f, 1f, 2f, 1f)
                .method_32101(60, 27).method_32097(1.5f, -2.5f, -2f, 1f, 2.5f, 1f),
                class_5603.method_32091(0f, -1.5f, 0f, 0f, 0f, 0f));

        // chain: three links, each hanging 3 below the one above
        class_5610 chain0 = body.method_32117("chain0", class_5606.method_32108()
                .method_32101(0, 36).method_32097(-0.5f, 0f, -0.5f, 1f, 3f, 1f),
                class_5603.method_32091(0f, 4f, 0f, 0f, 0f, 0f));
        // chain0 hangs from y=4, the bottom of the chassis. Each link's pivot is 3 further down,
        // which is one link's height, so the links join end to end.
        class_5610 chain1 = chain0.method_32117("chain1", class_5606.method_32108()
                .method_32101(4, 36).method_32097(-0.5f, 0f, -0.5f, 1f, 3f, 1f),
                class_5603.method_32091(0f, 3f, 0f, 0f, 0f, 0f));
        chain1.method_32117("chain2", class_5606.method_32108()
                .method_32101(8, 36).method_32097(-0.5f, 0f, -0.5f, 1f, 3f, 1f)     // lower link
                .method_32101(12, 36).method_32097(-1f, 3f, -1f, 2f, 2f, 2f),       // end weight
                class_5603.method_32091(0f, 3f, 0f, 0f, 0f, 0f));

        // arms just outside the body's sides
        body.method_32117("armR", class_5606.method_32108()
                .method_32101(32, 27).method_32097(-1.5f, -1.5f, -1.5f, 3f, 3f, 3f)       // upper
                .method_32101(38, 36).method_32097(-1f, 1.5f, -2f, 2f, 1f, 1f),           // igniter tip
                class_5603.method_32091(-8.5f, 2f, -1f, 0f, 0f, 0f));
        body.method_32117("armL", class_5606.method_32108()
                .method_32101(44, 27).method_32097(-1.5f, -1.5f, -1.5f, 3f, 3f, 3f)
                .method_32101(44, 36).method_32097(-1f, 1.5f, -2f, 2f, 1f, 1f),
                class_5603.method_32091(8.5f, 2f, -1f, 0f, 0f, 0f));
        // Every UV offset above must stay inside this 64x64 texture.
        return class_5607.method_32110(data, 64, 64);
    }

    public class_630 method_32008() {
        return root;
    }

    @Override
    public void method_2819(CinderCallerEntity entity, float limbAngle, float limbDistance,
                          float age, float headYaw, float headPitch) {
        // Resetting every part to its default pose first keeps the += offsets below from piling up
        // across frames.
        root.method_32088().forEach(class_630::method_41923);

        // breathing - body bobs, head/arms/chain ride along with it
        float bob = class_3532.method_15374(age * 0.1f) * 1.2f;
        body.field_3656 += bob;
        // body turns at half the head yaw
        body.field_3675 = headYaw * 0.0174533f * 0.5f;

        // chain sway, each link a bit behind the one above; walking swings the top link out
        chain0.field_3654 = class_3532.method_15374(age * 0.09f) * 0.15f + limbDistance * 0.5f;
        // The links are nested, so their pitches add up: the bottom link leans by the sum of all
        // three. Each link lags 0.6 radians behind the one above it. The walking term is applied
        // only to chain0, and it carries the whole chain.
        chain1.field_3654 = class_3532.method_15374(age * 0.09f - 0.6f) * 0.15f;
        chain2.field_3654 = class_3532.method_15374(age * 0.09f - 1.2f) * 0.15f;
        // head flickers in height
        float dim = 1f + class_3532.method_15374(age * 0.9f) * 0.2f;
        // cast tell: the head stretches to about twice its height
        boolean cast = entity.isCasting();
        // When idle, the head height stays within 0.8..1.2 of its default. When casting it swings
        // within 1.6..2.4. The stem box rises from its pivot, so the stretch goes upward from the
        // deck.
        head.field_37939 = cast ? 2f + class_3532.method_15374(age * 1.3f) * 0.4f : dim;
        // arms bob out of phase
        armR.field_3656 += class_3532.method_15374(age * 0.12f) * 0.8f;
        // The +2 radian phase offset keeps the two arms from moving together.
        armL.field_3656 += class_3532.method_15374(age * 0.12f + 2f) * 0.8f;

        // This comes after the idle bob, so the cast offsets stack on top of it.
        if (cast) {
            body.field_3654 = 0.35f;                            // tilt forward
            // raise the arms and spread them apart
            armR.field_3656 -= 7f; armR.field_3657 -= 3f;
            armL.field_3656 -= 7f; armL.field_3657 += 3f;
        }
    }
}
