package net.minecraft;

/** Stand-in for Minecraft 1.21.1's CollisionView (world.CollisionView). */
public interface class_1941 extends class_1922 {
    /** isSpaceEmpty(entity, box): no solid block in the box (a box only touching a block, within 1.0E-7, is free) */
    default boolean method_8587(class_1297 entity, class_238 box) {
        for (int x = class_3532.method_15357(box.field_1323 + 1.0E-7); x <= class_3532.method_15357(box.field_1320 - 1.0E-7); x++)
            for (int y = class_3532.method_15357(box.field_1322 + 1.0E-7); y <= class_3532.method_15357(box.field_1325 - 1.0E-7); y++)
                for (int z = class_3532.method_15357(box.field_1321 + 1.0E-7); z <= class_3532.method_15357(box.field_1324 - 1.0E-7); z++)
                    if (method_8320(new class_2338(x, y, z)).isSolidBlock()) return false;
        return true;
    }

    class_2784 method_8621();
}
