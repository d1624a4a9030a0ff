package dev.zallalin.armageddon.client.anomaly;

import dev.zallalin.armageddon.anomaly.EmberWardenEntity;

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

// posture and intent only: the entity reports the active ability and whether the core is
// exposed, and the model poses for it.
@Environment(EnvType.CLIENT)
public final class EmberWardenModel extends class_5597<EmberWardenEntity> {
    private final class_630 root, legR, legL, torso, core, door, chimney, head, armR, fistR, armL, fistL;

    /**
     * Each child name must match the name used in getTexturedModelData, including the fists nested
     * inside the arms.
     */
    public EmberWardenModel(class_630 root) {
        this.root = root;
        legR    = root.method_32086("legR");
        legL    = root.method_32086("legL");
        torso   = root.method_32086("torso");
        core    = root.method_32086("torso").method_32086("core");
        door    = root.method_32086("torso").method_32086("door");
        chimney = root.method_32086("torso").method_32086("chimney");
        head    = root.method_32086("torso").method_32086("head");
        armR    = root.method_32086("torso").method_32086("armR");
        fistR   = root.method_32086("torso").method_32086("armR").method_32086("fistR");
        armL    = root.method_32086("torso").method_32086("armL");
        fistL   = root.method_32086("torso").method_32086("armL").method_32086("fistL");
    }

    public static class_5607 getTexturedModelData() {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();

        // legs, 6x6x6 each, under the torso at x=±4.5
        root.method_32117("legR", class_5606.method_32108()
                .method_32101(28, 26).method_32097(-3f, 0f, -3f, 6f, 6f, 6f),
                class_5603.method_32091(-4.5f, 18f, 0f, 0f, 0f, 0f));
        // The legs span y=18..24 from their pivots. This puts the feet at y=24 and the torso pivot
        // at y=18, right on top of the legs.
        root.method_32117("legL", class_5606.method_32108()
                .method_32101(52, 26).method_32097(-3f, 0f, -3f, 6f, 6f, 6f),
                class_5603.method_32091(4.5f, 18f, 0f, 0f, 0f, 0f));

        // torso spans y=2..18, pivot at its base (y=18); door and head sit on the -z face
        class_5610 torso = root.method_32117("torso", class_5606.method_32108()
                .method_32101(0, 0).method_32097(-8f, -16f, -4f, 16f, 16f, 10f)     // the boiler body
                .method_32101(0, 49).method_32097(-8f, -16f, -6f, 16f, 3f, 2f)      // top rim
                .method_32101(64, 39).method_32097(-8f, -4f, -6f, 16f, 4f, 2f)      // base rim
                .method_32101(76, 26).method_32097(-8f, -13f, -6f, 2f, 9f, 2f)      // door hinge
                .method_32101(84, 26).method_32097(6f, -13f, -6f, 2f, 9f, 2f),      // latch
                class_5603.method_32091(0f, 18f, 0f, 0f, 0f, 0f));

        // core plate sits just behind the door and shows when the door swings open
        torso.method_32117("core", class_5606.method_32108()
                .method_32101(92, 26).method_32097(-6f, -4.5f, 0f, 12f, 9f, 0.2f),
                class_5603.method_32091(0f, -8.5f, -4.2f, 0f, 0f, 0f));
        // With the pivot at x=-6 and the box running from 0 to 12, the hinge is on the left edge,
        // so yaw swings the door around it. The door's box spans z=-7..-6, in front of the core
        // plate at z=-4.2..-4.
        torso.method_32117("door", class_5606.method_32108()
                .method_32101(0, 39).method_32097(0f, 0f, -0.8f, 12f, 9f, 1f),        // hinged at its left edge
                class_5603.method_32091(-6f, -13f, -6.2f, 0f, 0f, 0f));
        torso.method_32117("chimney", class_5606.method_32108()
                .method_32101(26, 39).method_32097(-2f, -6f, -2f, 4f, 6f, 4f)        // stack
                .method_32101(36, 49).method_32097(-1.5f, -6.5f, -1.5f, 3f, 1f, 3f),
                class_5603.method_32091(3f, -16f, 2f, 0f, 0f, 0f));
        torso.method_32117("head", class_5606.method_32108()
                .method_32101(42, 39).method_32097(-3f, -4f, -3f, 6f, 4f, 5f)        // bucket head
                .method_32101(72, 49).method_32097(-2.5f, -2.5f, -3.5f, 5f, 1f, 1f),  // brim
                class_5603.method_32091(-2f, -16f, -3f, 0f, 0f, 0f));
        // Each fist hangs from y=10, the lower end of its 11-tall arm box. The two arms have small
        // opposite rolls that mirror each other.
        class_5610 armR = torso.method_32117("armR", class_5606.method_32108()
                .method_32101(52, 0).method_32097(-2.5f, -1f, -2.5f, 5f, 11f, 5f),   // arm
                class_5603.method_32091(-10.5f, -14f, 1f, 0f, 0f, 0.06f));
        armR.method_32117("fistR", class_5606.method_32108()
                .method_32101(92, 0).method_32097(-3.5f, 0f, -3.5f, 7f, 6f, 7f)     // fist
                .method_32101(48, 49).method_32097(-2.5f, 3f, -4f, 5f, 2f, 1f),
                class_5603.method_32091(0f, 10f, 0f, 0f, 0f, 0f));
        class_5610 armL = torso.method_32117("armL", class_5606.method_32108()
                .method_32101(72, 0).method_32097(-2.5f, -1f, -2.5f, 5f, 11f, 5f),
                class_5603.method_32091(10.5f, -14f, 1f, 0f, 0f, -0.06f));
        armL.method_32117("fistL", class_5606.method_32108()
                .method_32101(0, 26).method_32097(-3.5f, 0f, -3.5f, 7f, 6f, 7f)
                .method_32101(60, 49).method_32097(-2.5f, 3f, -4f, 5f, 2f, 1f),
                class_5603.method_32091(0f, 10f, 0f, 0f, 0f, 0f));
        // Every UV offset above must stay inside this 128x64 texture.
        return class_5607.method_32110(data, 128, 64);
    }

    public class_630 method_32008() {
        return root;
    }

    @Override
    public void method_2819(EmberWardenEntity entity, float limbAngle, float limbDistance,
                          float age, float headYaw, float headPitch) {
        // Resetting every part to its default pose first lets the += offsets and the ability poses
        // start from the same base each frame.
        root.method_32088().forEach(class_630::method_41923);

        // The head follows half the yaw and 0.4 of the pitch. 0.0174533 converts degrees to
        // radians.
        head.field_3675 = headYaw * 0.0174533f * 0.5f;
        head.field_3654 = headPitch * 0.0174533f * 0.4f;

        // walk cycle: legs swing opposite each other
        float walk = class_3532.method_15362(limbAngle * 0.5f) * limbDistance;
        // walk is zero when limbDistance is 0, so legs, arms and torso rock all stay at rest while
        // standing.
        legR.field_3654 = walk * 0.8f;
        legL.field_3654 = -walk * 0.8f;
        // arms counter-swing against the legs
        armR.field_3654 += -walk * 0.4f;
        armL.field_3654 += walk * 0.4f;
        // slow idle bob of the torso
        torso.field_3656 += class_3532.method_15374(age * 0.07f) * 0.3f;
        torso.field_3674 = walk * 0.05f;                          // and a slight rock with the stride

        // the chimney throbs slightly in height
        chimney.field_37939 = 1f + class_3532.method_15374(age * 0.2f) * 0.04f;
        // the door stays shut unless the core is exposed
        boolean exposed = entity.exposed();
        // Open is about -1.9 radians, roughly 109 degrees, with a ±0.08 wobble. Ability 3 sets the
        // door yaw again below, whether the core is exposed or not.
        door.field_3675 = exposed ? -1.9f + class_3532.method_15374(age * 0.3f) * 0.08f : 0f;
        // the exposed core pulses in width and height
        core.field_37940 = 1f;
        if (exposed) {
            // Width and height pulse together between 1.0 and 1.1, while depth stays at 1.
            float base = 1.05f + class_3532.method_15374(age * 0.5f) * 0.05f;
            core.field_37938 = core.field_37939 = base;
        }
        // each active ability has its own pose; otherwise the arms windmill while attacking
        int ability = entity.ability();
        // The abilities are checked after the walk and idle code, so their fixed angles win.
        // Ability 2 sets only the right arm, so the left arm keeps its counter-swing.
        if (ability == 1) {                                  // both arms raised high
            armR.field_3654 = -2.9f;
            armL.field_3654 = -2.9f;
            armR.field_3674 = 0.2f;
            armL.field_3674 = -0.2f;
            torso.field_3654 = -0.15f;
        } else if (ability == 2) {                           // one arm raised
            armR.field_3654 = -1.2f;
            torso.field_3654 = 0.45f;                             // hunches forward
        } else if (ability == 3) {                           // arms spread, door rattles
            torso.field_3654 = 0.35f;                             // leans forward
            armR.field_3674 = 1.2f;
            armL.field_3674 = -1.2f;
            // Taking abs of the sine keeps the door between -0.25 and -0.5, so it never closes
            // fully. It rattles about every 3.5 ticks (π / 0.9).
            door.field_3675 = -0.25f - class_3532.method_15379(class_3532.method_15374(age * 0.9f)) * 0.25f;
        } else if (ability == 4) {
            // crouch: torso and head bent forward, arms forward, torso lowered
            torso.field_3654 = 0.6f;
            head.field_3654 = 0.5f;
            armR.field_3654 = 0.4f;
            armL.field_3654 = 0.4f;
            // Positive y points down in this model, so this lowers the torso by 2.
            torso.field_3656 += 2f;
        } else if (entity.method_6510()) {                        // no ability active: windmill
            // Both arms sit near -1.5 radians and swing in opposite directions by up to 0.4.
            armR.field_3654 = -1.5f + class_3532.method_15374(age * 0.35f) * 0.4f;
            armL.field_3654 = -1.5f - class_3532.method_15374(age * 0.35f) * 0.4f;
        }
    }
}
