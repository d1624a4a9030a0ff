/*
 * Raycast samples the line eight times per block and hits solid blocks only as full cubes, reading
 * just the context's endpoints, unlike Minecraft, which walks each voxel and uses block shapes.
 */
package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BlockView (world.BlockView): blocks, fluids and block entities by position; raycast. */
public interface class_1922 extends class_5539 {
    class_2680 method_8320(class_2338 pos);
    class_3610 method_8316(class_2338 pos);
    class_2586 method_8321(class_2338 pos);

    /** raycast(context): the first solid block the line meets, else a miss */
    default class_3965 method_17742(class_3959 ctx) {
        class_243 from = ctx.method_17750(), to = ctx.method_17747();
        class_243 d = to.method_1020(from);
        double len = d.method_1033();
        if (len < 1.0E-7) return class_3965.method_17778(to, class_2350.method_10142(d.field_1352, d.field_1351, d.field_1350), class_2338.method_49638(to));
        class_2338 last = null;
        int steps = (int) Math.ceil(len * 8) + 1;
        for (int i = 0; i <= steps; i++) {
            class_243 p = from.method_35590(to, (double) i / steps);
            class_2338 bp = class_2338.method_49638(p);
            if (bp.equals(last)) continue;
            last = bp;
            if (!method_8320(bp).isSolidBlock()) continue;
            java.util.Optional<class_243> hit = new class_238(bp).method_992(from, to);
            if (hit.isEmpty()) continue;
            class_243 h = hit.get();
            return new class_3965(h, faceOf(bp, h), bp);
        }
        return class_3965.method_17778(to, class_2350.method_10142(d.field_1352, d.field_1351, d.field_1350), class_2338.method_49638(to));
    }

    private static class_2350 faceOf(class_2338 bp, class_243 h) {
        double lx = h.field_1352 - bp.method_10263(), ly = h.field_1351 - bp.method_10264(), lz = h.field_1350 - bp.method_10260();
        double[] dist = {ly, 1 - ly, lz, 1 - lz, lx, 1 - lx};
        class_2350[] faces = {class_2350.field_11033, class_2350.field_11036, class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034};
        int best = 0;
        for (int i = 1; i < 6; i++) if (dist[i] < dist[best]) best = i;
        return faces[best];
    }
}
