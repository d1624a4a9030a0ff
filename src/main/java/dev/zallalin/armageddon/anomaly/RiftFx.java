/*
 * Static helpers for rift effects. The colour fields point at Fx's dust instances, and each
 * particle method forwards its arguments to the MeshFx method of the same name. The burst variant
 * that takes a RiftKind passes that kind's main colour. sound plays at a point with no player
 * excluded.
 */
package dev.zallalin.armageddon.anomaly;

import dev.zallalin.armageddon.rework.Fx;
import dev.zallalin.armageddon.rework.MeshFx;

import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

/** Rift particle and sound helpers. */
public final class RiftFx {
    /**
     * Fx's own instances, as MeshFx.color knows colours by identity. VIOLET, EMBER and CYAN are
     * also the SINGULARITY, EMBER and TIME dust.
     */
    public static final class_2390 VIOLET = Fx.VIOLET;
    public static final class_2390 PALE = Fx.PALE;
    public static final class_2390 EMBER = Fx.EMBER;
    public static final class_2390 ASH = Fx.ASH;
    public static final class_2390 CYAN = Fx.CYAN;
    public static final class_2390 GOLD = Fx.GOLD;
    public static final class_2390 WARN = Fx.WARN;

    /**
     * Private constructor, so this class only holds static members.
     */
    private RiftFx() {
    }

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
        // Passes the kind's numeric main colour rather than its dust instance.
        MeshFx.burst(level, center, amount, kind.main);
    }

    public static void sound(class_3218 level, class_243 center, class_3414 sound, float volume, float pitch) {
        // Passing null as the player excludes no listener. The volume and pitch are passed through
        // unchanged.
        level.method_43128(null, center.field_1352, center.field_1351, center.field_1350, sound, class_3419.field_15251, volume, pitch);
    }
}
