/*
 * Builds and animates the client-side hour-glass model for the weaver entity. getTexturedModelData
 * defines a part tree on a 128x64 texture: a body holding sand, stream, head and hands, plus an
 * orbit pivot carrying three gears. The constructor looks up those same parts by name. Each frame,
 * method_2819 resets every part, then adds a bob, a yaw turn, gear spin, sand scaling over a
 * 200-tick cycle and a hand bob. When the entity is casting, some of these values are overridden.
 */
package dev.zallalin.armageddon.client.anomaly;

import dev.zallalin.armageddon.anomaly.ChronoWeaverEntity;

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

// the weaver: a floating hour-glass body with two small hands and three gears orbiting it.
// top sand = remaining part of the cycle, bottom sand = the spent part.
@Environment(EnvType.CLIENT)
public final class ChronoWeaverModel extends class_5597<ChronoWeaverEntity> {
    /**
     * The parts are fetched once in the constructor and then changed in place every frame by
     * method_2819.
     */
    private final class_630 root, body, sandTop, sandBottom, stream, head, armR, armL;
    private final class_630 orbit, gear0, gear1, gear2;

    /**
     * Each lookup path must match the nesting and names built in getTexturedModelData, for example
     * body then orbit then gearN.
     */
    public ChronoWeaverModel(class_630 root) {
        this.root = root;
        body = root.method_32086("body");
        sandTop = root.method_32086("body").method_32086("sandTop");
        sandBottom = root.method_32086("body").method_32086("sandBottom");
        stream = root.method_32086("body").method_32086("stream");
        head = root.method_32086("body").method_32086("head");
        armR = root.method_32086("body").method_32086("armR");
        armL = root.method_32086("body").method_32086("armL");
        orbit = root.method_32086("body").method_32086("orbit");
        gear0 = root.method_32086("body").method_32086("orbit").method_32086("gear0");
        gear1 = root.method_32086("body").method_32086("orbit").method_32086("gear1");
        gear2 = root.method_32086("body").method_32086("orbit").method_32086("gear2");
    }

    public static class_5607 getTexturedModelData() {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        // The body pivot sits at y=12. Every other part is its descendant, so the body's bob and
        // yaw carry the whole model.
        class_5610 body = root.method_32117("body", class_5606.method_32108()
                .method_32101(80, 0).method_32097(-5f, -11f, -5f, 10f, 2f, 10f)      // top cap
                .method_32101(0, 19).method_32097(-5f, 9f, -5f, 10f, 2f, 10f)        // base
                .method_32101(16, 0).method_32097(-4f, -9f, -4f, 8f, 8f, 8f)         // upper bulb
                .method_32101(92, 19).method_32097(-1.5f, -1f, -1.5f, 3f, 2f, 3f)   // knot
                .method_32101(48, 0).method_32097(-4f, 1f, -4f, 8f, 8f, 8f)          // lower bulb
                .method_32101(0, 0).method_32097(-4.8f, -9f, -4.8f, 1f, 18f, 1f)
                .method_32101(4, 0).method_32097(3.8f, -9f, -4.8f, 1f, 18f, 1f)
                .method_32101(8, 0).method_32097(-4.8f, -9f, 3.8f, 1f, 18f, 1f)
                .method_32101(12, 0).method_32097(3.8f, -9f, 3.8f, 1f, 18f, 1f),      // hour-glass frame rods
                class_5603.method_32091(0f, 12f, 0f, 0f, 0f, 0f));
        // the sand parts are scaled in setAngles
        body.method_32117("sandTop", class_5606.method_32108()
                .method_32101(40, 19).method_32097(-3f, -5f, -3f, 6f, 5f, 6f), class_5603.method_32091(0f, -2f, 0f, 0f, 0f, 0f));
        // The box spans y -3..0 above a pivot at 9, so scaling its height keeps the bottom on the
        // base and grows the pile upward. sandTop's box (-5..0 over pivot -2) likewise shrinks
        // toward the neck.
        body.method_32117("sandBottom", class_5606.method_32108()
                .method_32101(64, 19).method_32097(-3f, -3f, -3f, 6f, 3f, 6f), class_5603.method_32091(0f, 9f, 0f, 0f, 0f, 0f));
        // The stream runs 7 units down from y=-1, bridging the two bulbs.
        body.method_32117("stream", class_5606.method_32108()
                .method_32101(88, 19).method_32097(-0.5f, 0f, -0.5f, 1f, 7f, 1f), class_5603.method_32091(0f, -1f, 0f, 0f, 0f, 0f));
        body.method_32117("head", class_5606.method_32108()
                .method_32101(56, 31).method_32097(-3f, 0f, -0.6f, 2f, 1f, 0.6f)
                .method_32101(62, 31).method_32097(1f, 0f, -0.6f, 2f, 1f, 0.6f),
                class_5603.method_32091(0f, -11f, -5f, 0f, 0f, 0f));
        body.method_32117("armR", class_5606.method_32108()
                .method_32101(10, 31).method_32097(-1.5f, -1.5f, -0.5f, 3f, 3f, 1f)
                .method_32101(26, 31).method_32097(-0.5f, -0.5f, -1f, 1f, 1f, 2f),    // sleeve cuff + hand
                class_5603.method_32091(-9f, 0f, -1f, 0f, 0f, 0f));
        body.method_32117("armL", class_5606.method_32108()
                .method_32101(18, 31).method_32097(-1.5f, -1.5f, -0.5f, 3f, 3f, 1f)
                .method_32101(32, 31).method_32097(-0.5f, -0.5f, -1f, 1f, 1f, 2f),
                class_5603.method_32091(9f, 0f, -1f, 0f, 0f, 0f));
        // three gears on a shared orbit, each also spinning on its own
        class_5610 orbit = body.method_32117("orbit", class_5606.method_32108(),
                class_5603.method_32091(0f, 0f, 0f, 0f, 0f, 0f));
        orbit.method_32117("gear0", class_5606.method_32108()
                .method_32101(104, 19).method_32097(-2f, -2f, -0.5f, 4f, 4f, 1f)
                .method_32101(38, 31).method_32097(-0.5f, -0.5f, -1f, 1f, 1f, 2f),
                class_5603.method_32091(11f, -6f, 0f, 0f, 0f, 0f));
        // The gears sit 11 units from the orbit pivot, at 120-degree spacing: (11,0), then (-5.5,
        // ±9.526), where sqrt(5.5²+9.526²) ≈ 11. Their heights differ (-6, 2, 7).
        orbit.method_32117("gear1", class_5606.method_32108()
                .method_32101(114, 19).method_32097(-2f, -2f, -0.5f, 4f, 4f, 1f)
                .method_32101(44, 31).method_32097(-0.5f, -0.5f, -1f, 1f, 1f, 2f),
                class_5603.method_32091(-5.5f, 2f, 9.526f, 0f, 0.5f, 0f));
        orbit.method_32117("gear2", class_5606.method_32108()
                .method_32101(0, 31).method_32097(-2f, -2f, -0.5f, 4f, 4f, 1f)
                .method_32101(50, 31).method_32097(-0.5f, -0.5f, -1f, 1f, 1f, 2f),
                class_5603.method_32091(-5.5f, 7f, -9.526f, 0f, 1f, 0f));
        // Every UV offset above must fit inside this 128x64 texture.
        return class_5607.method_32110(data, 128, 64);
    }

    public class_630 method_32008() {
        return root;
    }

    @Override
    public void method_2819(ChronoWeaverEntity entity, float limbAngle, float limbDistance, float age,
                          float headYaw, float headPitch) {
        // Resetting first keeps the += adjustments below from piling up across frames.
        root.method_32088().forEach(class_630::method_41923);

        // float up and down, turn with the head yaw
        float bob = class_3532.method_15374(age * 0.1f) * 1.2f;
        // The bob swings the body ±1.2 units over a period of about 63 ticks, since 2π/0.1 ≈ 63.
        body.field_3656 += bob;
        // Multiplying by 0.0174533 converts degrees to radians.
        body.field_3675 = headYaw * 0.0174533f;
        orbit.field_3675 = age * 0.05f;
        // Each gear spins at its own rate, and gear1 turns opposite to the other two.
        gear0.field_3674 = age * 0.1f;
        gear1.field_3674 = -age * 0.12f;
        gear2.field_3674 = age * 0.08f;

        // sand drains from top to bottom over a 200-tick cycle
        float flow = (age % 200f) / 200f;
        // Example: at age 150, flow is 0.75, so the top scales to 0.25 and the bottom to 0.75. The
        // floors of 0.05 and 0.1 keep a sliver of sand visible at the cycle's ends.
        sandTop.field_37939 = Math.max(0.05f, 1f - flow);
        sandBottom.field_37939 = Math.max(0.1f, flow);
        // The stream hides for the last 3% of each cycle, from tick 194 to 199.
        stream.field_3665 = flow < 0.97f;

        // hands bob out of phase
        armR.field_3656 += class_3532.method_15374(age * 0.12f) * 0.8f;
        // The 2-radian phase offset keeps the hands from moving together.
        armL.field_3656 += class_3532.method_15374(age * 0.12f + 2f) * 0.8f;

        // This branch runs after the base pose, so its assignments replace or add to the values
        // set above.
        if (entity.isCasting()) {
            // cast tell: raised hands, spinning body, gears orbit faster the other way
            body.field_3674 = (age * 0.25f) % 6.2832f;
            // Lowering the pivot's y raises the hand by 4 units on top of its bob.
            armR.field_3656 -= 4f;
            armL.field_3656 -= 4f;
            // This replaces the earlier orbit yaw with one spinning six times faster in the
            // opposite direction.
            orbit.field_3675 = -age * 0.3f;                          // gears race
        }
    }
}
