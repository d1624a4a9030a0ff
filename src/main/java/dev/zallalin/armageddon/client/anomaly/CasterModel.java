/*
 * Builds and animates the Gravity Caster mob model, a tree of parts hanging off a body.
 * getTexturedModelData defines that tree and the 64×64 texture mapping. The constructor looks up
 * the same named children, so the names in both places must match. Each frame, method_2819 first
 * resets every part to its defined pose, then adds idle motion. Faster spins, pulled-in stones and
 * raised arms are chosen from the entity's isCasting().
 */
package dev.zallalin.armageddon.client.anomaly;

import dev.zallalin.armageddon.anomaly.GravityCasterEntity;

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
 * The Gravity Caster: a floating figure with a stepped skirt, a spinning halo above the
 * head, two arms and three stones orbiting the body. While casting, the halo and orbit
 * spin faster, the stones pull in and the arms are raised.
 */
@Environment(EnvType.CLIENT)
public final class CasterModel extends class_5597<GravityCasterEntity> {

    /**
     * These are handles into the baked part tree, kept so the animation can change each part
     * directly without looking it up every frame.
     */
    private final class_630 root, body, skirt, head, halo, armR, armL, orbit, rock0, rock1, rock2;

    /**
     * Every path is walked from root, mirroring the nesting in getTexturedModelData: halo sits
     * under head and the rocks under orbit.
     */
    public CasterModel(class_630 root) {
        this.root = root;
        this.body = root.method_32086("body");
        this.skirt = root.method_32086("body").method_32086("skirt");
        this.head = root.method_32086("body").method_32086("head");
        this.halo = root.method_32086("body").method_32086("head").method_32086("halo");
        this.armR = root.method_32086("body").method_32086("armR");
        this.armL = root.method_32086("body").method_32086("armL");
        this.orbit = root.method_32086("body").method_32086("orbit");
        this.rock0 = root.method_32086("body").method_32086("orbit").method_32086("rock0");
        this.rock1 = root.method_32086("body").method_32086("orbit").method_32086("rock1");
        this.rock2 = root.method_32086("body").method_32086("orbit").method_32086("rock2");
    }

    /**
     * The body pivot is 2 units down from the root, and every other part is positioned relative to
     * its parent.
     */
    public static class_5607 getTexturedModelData() {
        class_5609 md = new class_5609();
        class_5610 root = md.method_32111();
        class_5610 body = root.method_32117("body",
                class_5606.method_32108().method_32101(32, 0)
                        .method_32097(-4, 0, -3, 8, 9, 6), class_5603.method_32091(0, 2, 0, 0, 0, 0));
        // skirt: stepped flare of three slabs
        body.method_32117("skirt", class_5606.method_32108()
                        .method_32101(0, 16).method_32097(-4.5f, 0, -3.5f, 9, 4, 7)
                        .method_32101(0, 27).method_32097(-3.5f, 4, -2.5f, 7, 4, 5)
                        .method_32101(0, 36).method_32097(-2, 8, -1.5f, 4, 3, 3),
                class_5603.method_32091(0, 9, 0, 0, 0, 0));
        // The head box runs from -8 to 0 on y, and the halo pivot 11 above it puts the ring 3
        // units over the top of the head.
        class_5610 head = body.method_32117("head",
                class_5606.method_32108().method_32101(0, 0)
                        .method_32097(-4, -8, -4, 8, 8, 8), class_5603.method_32091(0, 0, 0, 0, 0, 0));
        // halo: a square ring above the head
        head.method_32117("halo", class_5606.method_32108()
                        .method_32101(8, 42).method_32097(-4, 0, -4, 8, 1, 1)
                        .method_32101(26, 42).method_32097(-4, 0, 3, 8, 1, 1)
                        .method_32101(24, 27).method_32097(-4, 0, -3, 1, 1, 6)
                        .method_32101(38, 27).method_32097(3, 0, -3, 1, 1, 6),
                class_5603.method_32091(0, -11, 0, 0, 0, 0));
        // arms with small fists
        body.method_32117("armR", class_5606.method_32108()
                        .method_32101(32, 16).method_32097(-1.5f, -1, -1.5f, 3, 8, 3)
                        .method_32101(50, 36).method_32097(-1, 7, -1, 2, 2, 2),
                class_5603.method_32091(-5.5f, 1, 0, -0.25f, 0, 0.1f));
        // The arm pivots at x ±5.5 sit just outside the body's half-width of 4. The small tilt and
        // roll give the idle pose that the animation adds sway to.
        body.method_32117("armL", class_5606.method_32108()
                        .method_32101(44, 16).method_32097(-1.5f, -1, -1.5f, 3, 8, 3)
                        .method_32101(0, 42).method_32097(-1, 7, -1, 2, 2, 2),
                class_5603.method_32091(5.5f, 1, 0, -0.25f, 0, -0.1f));
        // orbit: three stones circling the body
        class_5610 orbit = body.method_32117("orbit", class_5606.method_32108(),
                class_5603.method_32091(0, 4, 0, 0, 0, 0));
        // The three stones sit on a circle of radius 9 at 0°, 120° and 240°. For example, rock1 is
        // at 9·cos120° = -4.5 and 9·sin120° ≈ 7.794, and rock2 mirrors it on z.
        orbit.method_32117("rock0", class_5606.method_32108().method_32101(14, 36)
                        .method_32097(-1.5f, -1.5f, -1.5f, 3, 3, 3),
                class_5603.method_32091(9, -2, 0, 0, 0, 0.2f));
        orbit.method_32117("rock1", class_5606.method_32108().method_32101(26, 36)
                        .method_32097(-1.5f, -1.5f, -1.5f, 3, 3, 3),
                class_5603.method_32091(-4.5f, 1, 7.794f, 0.3f, 0.5f, 0.2f));
        orbit.method_32117("rock2", class_5606.method_32108().method_32101(38, 36)
                        .method_32097(-1.5f, -1.5f, -1.5f, 3, 3, 3),
                class_5603.method_32091(-4.5f, -4, -7.794f, 0.6f, 1, 0.2f));
        // The texture is 64×64, which is the range the method_32101 offsets above are laid out in.
        return class_5607.method_32110(md, 64, 64);
    }

    @Override
    public class_630 method_32008() {
        return root;
    }

    /**
     * The parts keep their state between frames, and the later += and *= steps build on whatever
     * values are there when they run.
     */
    @Override
    public void method_2819(GravityCasterEntity e, float lr, float lsa, float age, float hy, float hp) {
        // Resetting every part first is what stops the += offsets and the stone scaling from
        // compounding frame after frame.
        root.method_32088().forEach(class_630::method_41923);
        // The bob is a sine of amplitude 1 with a period of 2π/0.1, about 63 age units.
        float bob = class_3532.method_15374(age * 0.1f) * 1f;
        body.field_3656 += bob;
        // Head yaw and pitch arrive in degrees, and 0.0174533 is π/180, which converts them to
        // radians.
        head.field_3675 = hy * 0.0174533f;
        head.field_3654 = hp * 0.0174533f;
        // The skirt sways slowly on its own, and walking adds more through the limb swing amount.
        skirt.field_3654 = class_3532.method_15374(age * 0.08f) * 0.06f + lsa * 0.3f;

        boolean casting = e.isCasting();
        // The halo turns 0.25 rad per age unit while casting and 0.05 otherwise, five times
        // faster.
        float r = casting ? 0.25f : 0.05f;           // halo spin speed
        halo.field_3675 = age * r;
        // While casting, the halo drops 1.5 units toward the head and jitters by ±0.5. Idle, it
        // floats by ±0.4.
        halo.field_3656 += casting
                ? -1.5f + class_3532.method_15374(age * 0.6f) * 0.5f
                : class_3532.method_15374(age * 0.12f) * 0.4f;
        // The stone ring turns 0.18 rad per age unit while casting and 0.04 otherwise.
        orbit.field_3675 = age * (casting ? 0.18f : 0.04f);
        // while casting the stones pull in toward the centre; each also tumbles
        float rr = casting ? 0.45f : 1f;
        // The reset has restored each stone's defined position, so the scale applies once per
        // frame. For example, rock0's x goes from 9 to 9 × 0.45 = 4.05 while casting.
        rock0.field_3657 *= rr;
        rock0.field_3655 *= rr;
        rock1.field_3657 *= rr;
        rock1.field_3655 *= rr;
        rock2.field_3657 *= rr;
        rock2.field_3655 *= rr;
        // Each stone tumbles about a different axis and at a different rate, so they don't turn in
        // step.
        rock0.field_3654 = age * 0.07f;
        rock1.field_3675 = age * 0.09f;
        rock2.field_3674 = age * 0.06f;

        // While casting, both arms are set to a fixed pitch of -2.7 rad, flared outward by ±0.35
        // roll and bobbed in opposite directions by ±0.15.
        if (casting) {
            armR.field_3654 = -2.7f + class_3532.method_15374(age * 0.5f) * 0.15f;
            armL.field_3654 = -2.7f - class_3532.method_15374(age * 0.5f) * 0.15f;
            armR.field_3674 = 0.35f;
            armL.field_3674 = -0.35f;
        } else {
            // When idle, the arms keep their defined pitch of -0.25 and sway against each other by
            // ±0.08.
            armR.field_3654 += class_3532.method_15374(age * 0.09f) * 0.08f;
            armL.field_3654 -= class_3532.method_15374(age * 0.09f) * 0.08f;
        }

    }
}
