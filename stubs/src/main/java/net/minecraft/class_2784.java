package net.minecraft;

/** Stand-in for Minecraft 1.21.1's WorldBorder (world.border.WorldBorder): the default square around the centre. */
public class class_2784 {
    private static final double SIZE = 5.9999968E7;

    public boolean method_11952(class_2338 pos) {
        return Math.abs(pos.method_10263() + 0.5) < SIZE / 2 && Math.abs(pos.method_10260() + 0.5) < SIZE / 2;
    }
    public boolean method_11966(class_238 box) {
        return box.field_1320 > -SIZE / 2 && box.field_1323 < SIZE / 2 && box.field_1324 > -SIZE / 2 && box.field_1321 < SIZE / 2;
    }
}
