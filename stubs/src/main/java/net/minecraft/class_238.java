package net.minecraft;

import java.util.Optional;

/** Stand-in for Minecraft 1.21.1's Box (util.math.Box): an axis-aligned box of doubles. */
public class class_238 {
    private static final double EPSILON = 1.0E-7;
    /** minX */
    public final double field_1323;
    /** minY */
    public final double field_1322;
    /** minZ */
    public final double field_1321;
    /** maxX */
    public final double field_1320;
    /** maxY */
    public final double field_1325;
    /** maxZ */
    public final double field_1324;

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        field_1323 = Math.min(x1, x2);
        field_1322 = Math.min(y1, y2);
        field_1321 = Math.min(z1, z2);
        field_1320 = Math.max(x1, x2);
        field_1325 = Math.max(y1, y2);
        field_1324 = Math.max(z1, z2);
    }

    /** The block's full cube. */
    public class_238(class_2338 pos) {
        this(pos.method_10263(), pos.method_10264(), pos.method_10260(), pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1);
    }

    public class_238(class_243 a, class_243 b) {
        this(a.field_1352, a.field_1351, a.field_1350, b.field_1352, b.field_1351, b.field_1350);
    }

    /**
     * Minecraft's Box takes a Direction.Axis for this; this int form reads z for any value other
     * than 0 or 1.
     */
    public double min(int axis) { return axis == 0 ? field_1323 : axis == 1 ? field_1322 : field_1321; }
    public double max(int axis) { return axis == 0 ? field_1320 : axis == 1 ? field_1325 : field_1324; }

    /** getCenter() */
    public class_243 method_1005() { return new class_243((field_1323 + field_1320) / 2, (field_1322 + field_1325) / 2, (field_1321 + field_1324) / 2); }

    /** contains(point): min inclusive, max exclusive */
    public boolean method_1006(class_243 p) { return method_1008(p.field_1352, p.field_1351, p.field_1350); }

    /** contains(x, y, z) */
    public boolean method_1008(double x, double y, double z) {
        return x >= field_1323 && x < field_1320 && y >= field_1322 && y < field_1325 && z >= field_1321 && z < field_1324;
    }

    /** intersects(box): the interiors overlap */
    public boolean method_994(class_238 o) {
        return field_1323 < o.field_1320 && field_1320 > o.field_1323 && field_1322 < o.field_1325 && field_1325 > o.field_1322
                && field_1321 < o.field_1324 && field_1324 > o.field_1321;
    }

    /** expand(x, y, z): grown by the amounts on both sides of each axis */
    public class_238 method_1009(double x, double y, double z) {
        return new class_238(field_1323 - x, field_1322 - y, field_1321 - z, field_1320 + x, field_1325 + y, field_1324 + z);
    }

    /** expand(value) */
    public class_238 method_1014(double value) { return method_1009(value, value, value); }

    /** contract(value) */
    public class_238 method_1011(double value) { return method_1014(-value); }

    /** union(box) */
    public class_238 method_991(class_238 o) {
        return new class_238(Math.min(field_1323, o.field_1323), Math.min(field_1322, o.field_1322), Math.min(field_1321, o.field_1321),
                Math.max(field_1320, o.field_1320), Math.max(field_1325, o.field_1325), Math.max(field_1324, o.field_1324));
    }

    /** offset(x, y, z) */
    public class_238 method_989(double x, double y, double z) {
        return new class_238(field_1323 + x, field_1322 + y, field_1321 + z, field_1320 + x, field_1325 + y, field_1324 + z);
    }

    /** offset(vec) */
    public class_238 method_997(class_243 v) { return method_989(v.field_1352, v.field_1351, v.field_1350); }

    /** stretch(x, y, z): extended on the side each amount points to */
    public class_238 method_18804(double x, double y, double z) {
        double x1 = field_1323, y1 = field_1322, z1 = field_1321, x2 = field_1320, y2 = field_1325, z2 = field_1324;
        if (x < 0) x1 += x; else x2 += x;
        if (y < 0) y1 += y; else y2 += y;
        if (z < 0) z1 += z; else z2 += z;
        return new class_238(x1, y1, z1, x2, y2, z2);
    }

    /** stretch(vec) */
    public class_238 method_18804(class_243 v) { return method_18804(v.field_1352, v.field_1351, v.field_1350); }

    /**
     * raycast(from, to): where the segment from-&gt;to enters the box, empty when it misses or starts inside.
     */
    public Optional<class_243> method_992(class_243 from, class_243 to) {
        double[] o = {from.field_1352, from.field_1351, from.field_1350};
        double[] d = {to.field_1352 - o[0], to.field_1351 - o[1], to.field_1350 - o[2]};
        double enter = 0, exit = 1;
        boolean entered = false;
        for (int axis = 0; axis < 3; axis++) {
            double lo = min(axis), hi = max(axis);
            if (Math.abs(d[axis]) < EPSILON) {
                if (o[axis] < lo || o[axis] > hi) return Optional.empty();
                continue;
            }
            double t1 = (lo - o[axis]) / d[axis], t2 = (hi - o[axis]) / d[axis];
            double near = Math.min(t1, t2), far = Math.max(t1, t2);
            if (near > enter) {
                enter = near;
                entered = true;
            }
            exit = Math.min(exit, far);
            if (enter > exit) return Optional.empty();
        }
        if (!entered) return Optional.empty();
        return Optional.of(new class_243(o[0] + d[0] * enter, o[1] + d[1] * enter, o[2] + d[2] * enter));
    }

    /**
     * The part of delta that moving can travel along axis (0 x, 1 y, 2 z) before it would enter obstacle; delta itself
     * when the two do not overlap on the other two axes or obstacle is not ahead.
     */
    public static double clipAxis(class_238 moving, class_238 obstacle, double delta, int axis) {
        // Minecraft's Box has no such method.
        for (int other = 0; other < 3; other++) {
            if (other == axis) continue;
            if (moving.max(other) <= obstacle.min(other) + EPSILON || moving.min(other) >= obstacle.max(other) - EPSILON) return delta;
        }
        if (delta > 0 && moving.max(axis) <= obstacle.min(axis) + EPSILON) {
            double gap = obstacle.min(axis) - moving.max(axis);
            if (gap < delta) return Math.max(0, gap);
        } else if (delta < 0 && moving.min(axis) >= obstacle.max(axis) - EPSILON) {
            double gap = obstacle.max(axis) - moving.min(axis);
            if (gap > delta) return Math.min(0, gap);
        }
        return delta;
    }

    @Override
    public boolean equals(Object o) {
        // Fields compare with == here, so 0.0 matches -0.0 and NaN matches nothing; Minecraft
        // compares each field with Double.compare, which does the opposite in both cases.
        return o instanceof class_238 b && b.field_1323 == field_1323 && b.field_1322 == field_1322 && b.field_1321 == field_1321
                && b.field_1320 == field_1320 && b.field_1325 == field_1325 && b.field_1324 == field_1324;
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(field_1323, field_1322, field_1321, field_1320, field_1325, field_1324); }

    @Override
    public String toString() {
        return "AABB[" + field_1323 + ", " + field_1322 + ", " + field_1321 + "] -> [" + field_1320 + ", " + field_1325 + ", " + field_1324 + "]";
    }
}
