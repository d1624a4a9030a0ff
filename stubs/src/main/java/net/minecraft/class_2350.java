package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Direction (util.math.Direction): the six block faces. */
public enum class_2350 {
    field_11033(0, -1, 0, -1), field_11036(0, 1, 0, -1), field_11043(0, 0, -1, 2), field_11035(0, 0, 1, 0),
    field_11039(-1, 0, 0, 1), field_11034(1, 0, 0, 3);

    private final int dx, dy, dz, horizontal;

    class_2350(int dx, int dy, int dz, int horizontal) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.horizontal = horizontal;
    }

    /**
     * method_10139 wraps a negative index with floorMod, so -1 gives east; Minecraft takes the
     * absolute value of the remainder and gives west.
     */
    private static final class_2350[] HORIZONTAL = {field_11035, field_11039, field_11043, field_11034};

    /** fromHorizontal(index): south, west, north, east */
    public static class_2350 method_10139(int i) { return HORIZONTAL[Math.floorMod(i, 4)]; }
    /** fromRotation(yaw) */
    public static class_2350 method_10150(double yaw) { return method_10139((int) Math.floor(yaw / 90.0 + 0.5) & 3); }
    /** getFacing(x, y, z): the direction closest to a vector */
    public static class_2350 method_10142(double x, double y, double z) {
        class_2350 best = field_11043;
        // A zero vector ends on down, the first value whose dot of 0 beats this start; Minecraft
        // starts from the smallest positive float, so it keeps north.
        double bestDot = -Double.MAX_VALUE;
        for (class_2350 d : values()) {
            double dot = x * d.dx + y * d.dy + z * d.dz;
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }
    public float method_10144() { return (horizontal & 3) * 90; }
    public int method_10148() { return dx; }
    public int method_10164() { return dy; }
    public int method_10165() { return dz; }
    public int method_10161() { return horizontal; }
    public class_2350 method_10153() {
        return switch (this) {
            case field_11033 -> field_11036; case field_11036 -> field_11033; case field_11043 -> field_11035;
            case field_11035 -> field_11043; case field_11039 -> field_11034; case field_11034 -> field_11039;
        };
    }
    /** rotateYClockwise */
    public class_2350 method_10170() {
        return switch (this) {
            case field_11043 -> field_11034; case field_11034 -> field_11035; case field_11035 -> field_11039;
            case field_11039 -> field_11043; default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }
    /** rotateYCounterclockwise */
    public class_2350 method_10160() {
        return switch (this) {
            case field_11043 -> field_11039; case field_11039 -> field_11035; case field_11035 -> field_11034;
            case field_11034 -> field_11043; default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
        };
    }
    public class_2350.class_2351 method_10166() { return dx != 0 ? class_2351.field_11048 : dy != 0 ? class_2351.field_11052 : class_2351.field_11051; }

    /** Stand-in for Minecraft 1.21.1's Direction$Axis (util.math.Direction$Axis). */
    public enum class_2351 {
        field_11048, field_11052, field_11051;
    }

    /** Stand-in for Minecraft 1.21.1's Direction$Type (util.math.Direction$Type). */
    public enum class_2353 implements Iterable<class_2350> {
        field_11062, field_11064;

        /** random(random) */
        public class_2350 method_10183(class_5819 random) {
            // The index picks from south, west, north, east, so a given random roll names a
            // different side than in Minecraft, whose horizontal type holds north, east, south,
            // west.
            return this == field_11062 ? HORIZONTAL[random.method_43048(4)] : random.method_43056() ? field_11036 : field_11033;
        }

        @Override
        public java.util.Iterator<class_2350> iterator() {
            // Horizontal iteration runs south, west, north, east here; Minecraft's horizontal type
            // iterates north, east, south, west.
            return (this == field_11062 ? java.util.List.of(HORIZONTAL) : java.util.List.of(field_11036, field_11033)).iterator();
        }
    }
}
