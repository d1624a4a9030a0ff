package net.minecraft;

import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1's VoxelShape (util.shape.VoxelShape): a union of boxes in block-local coordinates
 * (0 to 1 on each axis for a full block).
 */
public final class class_265 {
    private final List<class_238> boxes;

    class_265(List<class_238> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    /** getBoundingBoxes */
    public List<class_238> method_1090() { return boxes; }

    /** isEmpty */
    public boolean method_1110() { return boxes.isEmpty(); }

    /** getBoundingBox: the smallest box holding the whole shape */
    public class_238 method_1107() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        double x0 = Double.MAX_VALUE, y0 = Double.MAX_VALUE, z0 = Double.MAX_VALUE;
        double x1 = -Double.MAX_VALUE, y1 = -Double.MAX_VALUE, z1 = -Double.MAX_VALUE;
        for (class_238 b : boxes) {
            x0 = Math.min(x0, b.field_1323); y0 = Math.min(y0, b.field_1322); z0 = Math.min(z0, b.field_1321);
            x1 = Math.max(x1, b.field_1320); y1 = Math.max(y1, b.field_1325); z1 = Math.max(z1, b.field_1324);
        }
        return new class_238(x0, y0, z0, x1, y1, z1);
    }

    /** Whether one box covers the whole unit cube. */
    public boolean isFullCube() {
        for (class_238 b : boxes)
            if (b.field_1323 <= 0 && b.field_1322 <= 0 && b.field_1321 <= 0 && b.field_1320 >= 1 && b.field_1325 >= 1 && b.field_1324 >= 1) return true;
        return false;
    }

    /** Whether one box covers the whole face of the unit cube on the given side. */
    public boolean coversFace(class_2350 side) {
        for (class_238 b : boxes) {
            boolean covers = switch (side) {
                case field_11033 -> b.field_1322 <= 0 && b.field_1323 <= 0 && b.field_1321 <= 0 && b.field_1320 >= 1 && b.field_1324 >= 1;
                case field_11036 -> b.field_1325 >= 1 && b.field_1323 <= 0 && b.field_1321 <= 0 && b.field_1320 >= 1 && b.field_1324 >= 1;
                case field_11043 -> b.field_1321 <= 0 && b.field_1323 <= 0 && b.field_1322 <= 0 && b.field_1320 >= 1 && b.field_1325 >= 1;
                case field_11035 -> b.field_1324 >= 1 && b.field_1323 <= 0 && b.field_1322 <= 0 && b.field_1320 >= 1 && b.field_1325 >= 1;
                case field_11039 -> b.field_1323 <= 0 && b.field_1322 <= 0 && b.field_1321 <= 0 && b.field_1325 >= 1 && b.field_1324 >= 1;
                case field_11034 -> b.field_1320 >= 1 && b.field_1322 <= 0 && b.field_1321 <= 0 && b.field_1325 >= 1 && b.field_1324 >= 1;
            };
            if (covers) return true;
        }
        return false;
    }

    @Override
    public String toString() { return "VoxelShape" + boxes; }
}
