package dev.zallalin.armageddon.anomaly;

import dev.zallalin.armageddon.rework.MeshFx;

import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

import org.joml.Vector3f;

/** Rift particle and sound helpers. */
public final class RiftFx {
    /**
     * VIOLET holds the same values as SINGULARITY's dust. EMBER and CYAN only come close to the
     * EMBER and TIME dust, so each set must be edited on its own.
     */
    public static final class_2390 VIOLET = new class_2390(new Vector3f(0.62F, 0.3F, 1.0F), 1.4F);
    public static final class_2390 PALE = new class_2390(new Vector3f(0.92F, 0.8F, 1.0F), 1.0F);
    public static final class_2390 EMBER = new class_2390(new Vector3f(1.0F, 0.45F, 0.08F), 1.4F);
    public static final class_2390 ASH = new class_2390(new Vector3f(0.35F, 0.33F, 0.33F), 1.2F);
    public static final class_2390 CYAN = new class_2390(new Vector3f(0.3F, 0.9F, 0.95F), 1.3F);
    public static final class_2390 GOLD = new class_2390(new Vector3f(1.0F, 0.85F, 0.4F), 1.2F);
    public static final class_2390 WARN = new class_2390(new Vector3f(1.0F, 0.25F, 0.55F), 1.6F);

    /**
     * Static helpers only; never instantiated.
     */
    private RiftFx() {
    }

    /**
     * The ring, line, column and burst helpers forward their arguments to MeshFx unchanged.
     */
    public static void ring(class_3218 level, class_243 center, double radius, class_2394 particle, int points) {
        MeshFx.ring(level, center, radius, particle, points);
    }

    public static void line(class_3218 level, class_243 from, class_243 to, class_2394 particle, double spacing) {
        MeshFx.line(level, from, to, particle, spacing);
    }

    public static void column(class_3218 level, class_243 center, double height, class_2394 particle, int count) {
        MeshFx.column(level, center, height, particle, count);
    }

    public static void burst(class_3218 level, class_243 center, int amount) {
        MeshFx.burst(level, center, amount);
    }

    public static void burst(class_3218 level, class_243 center, int amount, RiftKind kind) {
        MeshFx.burst(level, center, amount, kind);
    }

    /**
     * Plays at the centre in the same sound category RiftCompassItem.arrive uses for the rift-open
     * sound.
     */
    public static void sound(class_3218 level, class_243 center, class_3414 sound, float volume, float pitch) {
        level.method_43128(null, center.field_1352, center.field_1351, center.field_1350, sound, class_3419.field_15251, volume, pitch);
    }
}
