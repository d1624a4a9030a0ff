/*
 * Holds the shared particle option constants that serve as color keys and forwards ring, line,
 * column and burst calls unchanged to MeshFx, which turns them into network payloads. Sound is the
 * only effect handled here, played directly through the server world.
 */
package dev.zallalin.armageddon.rework;

import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

import org.joml.Vector3f;

/** Effect facade that forwards to {@link MeshFx}. */
public final class Fx {
    /**
     * Each constant pairs a float vector with a scale. MeshFx.color matches these exact instances
     * by reference, so an equal but separately built instance falls through to its fallback color.
     */
    public static final class_2390 VIOLET = new class_2390(new Vector3f(0.62F, 0.30F, 1.00F), 1.4F);
    public static final class_2390 PALE   = new class_2390(new Vector3f(0.92F, 0.80F, 1.00F), 1.0F);
    public static final class_2390 EMBER  = new class_2390(new Vector3f(1.00F, 0.45F, 0.08F), 1.4F);
    public static final class_2390 ASH    = new class_2390(new Vector3f(0.35F, 0.33F, 0.33F), 1.2F);
    public static final class_2390 CYAN   = new class_2390(new Vector3f(0.30F, 0.90F, 0.95F), 1.3F);
    public static final class_2390 GOLD   = new class_2390(new Vector3f(1.00F, 0.85F, 0.40F), 1.2F);
    public static final class_2390 WARN   = new class_2390(new Vector3f(1.00F, 0.25F, 0.55F), 1.6F);

    private Fx() {}

    public static void ring(class_3218 world, class_243 center, double radius, class_2394 particle, int points) {
        MeshFx.ring(world, center, radius, particle, points);
    }

    public static void line(class_3218 world, class_243 from, class_243 to, class_2394 particle, double spacing) {
        MeshFx.line(world, from, to, particle, spacing);
    }

    public static void column(class_3218 world, class_243 center, double height, class_2394 particle, int count) {
        MeshFx.column(world, center, height, particle, count);
    }

    public static void burst(class_3218 world, class_243 center, int amount) {
        MeshFx.burst(world, center, amount);
    }

    /**
     * Unlike the other methods this does not go through MeshFx: it calls the world directly with
     * center's x, y and z and a fixed sound category.
     */
    public static void sound(class_3218 world, class_243 center, class_3414 sound, float volume, float pitch) {
        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                sound, class_3419.field_15251, volume, pitch);
    }
}
