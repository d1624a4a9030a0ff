package dev.zallalin.armageddon.anomaly;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2743;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** A mob that belongs to a rift. */
public interface RiftMob {
    RiftBound bound();

    /**
     * Living targets within {@code radius} around {@code center}, from one block below up to {@code height};
     * rift mobs, creative and spectator players are skipped.
     */
    static List<class_1309> victims(class_3218 level, class_243 center, double radius, double height) {
        // The box spans the radius and runs from one block below the centre up to height. The
        // hypot test trims it to a cylinder: with radius 3, a box corner 4.24 away is excluded.
        return level.method_8390(class_1309.class, new class_238(
                center.field_1352 - radius, center.field_1351 - 1, center.field_1350 - radius,
                center.field_1352 + radius, center.field_1351 + height, center.field_1350 + radius),
                e -> e.method_5805() && !(e instanceof RiftMob)
                        && (!(e instanceof class_1657 p) || (!p.method_7337() && !p.method_7325()))
                        && Math.hypot(e.method_23317() - center.field_1352, e.method_23321() - center.field_1350) <= radius);
    }

    /** First air-above-solid-ground spot near a point (scans down, then up). */
    static class_2338 floor(class_1937 level, class_2338 at, int range) {
        class_2338.class_2339 pos = new class_2338.class_2339();
        // Offsets run 1, 0, -1 down to 1 - range, then 2 up to range + 1. Range 2 gives 1, 0, -1,
        // 2, 3.
        for (int i = 0; i <= range * 2; i++) {
            int dy = i <= range ? -i + 1 : i - range + 1;
            pos.method_10103(at.method_10263(), at.method_10264() + dy, at.method_10260());
            // Needs two air blocks, a block below passing method_26212, and no fluid at the spot.
            if (level.method_22347(pos) && level.method_22347(pos.method_10084())
                    && level.method_8320(pos.method_10074())
                            .method_26212(level, pos.method_10074())
                    && level.method_8316(pos).method_15769()) {
                return pos.method_10062();
            }
        }
        return null;
    }

    static class_243 floorVec(class_1937 level, class_243 at, int range) {
        class_2338 found = floor(level, class_2338.method_49638(at), range);
        // Null when floor finds nothing within range.
        return found == null ? null : class_243.method_24955(found);
    }

    /** Add velocity to an entity and, for players, send the new motion to the client. */
    static void push(class_1309 e, double x, double y, double z) {
        e.method_5762(x, y, z);
        e.field_6037 = true;
        if (e instanceof class_3222 sp) {
            sp.field_13987.method_14364(new class_2743(sp));
        }
    }
}
