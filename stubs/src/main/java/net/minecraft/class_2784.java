package net.minecraft;

/** Stand-in for Minecraft 1.21.1's WorldBorder (world.border.WorldBorder): a square around the centre. */
public class class_2784 {
    private double size = 5.9999968E7;

    public void method_11969(double size) { this.size = size; }
    public boolean method_11952(class_2338 pos) {
        return Math.abs(pos.method_10263() + 0.5) < size / 2 && Math.abs(pos.method_10260() + 0.5) < size / 2;
    }
    public boolean method_11966(class_238 box) {
        return box.field_1320 > -size / 2 && box.field_1323 < size / 2 && box.field_1324 > -size / 2 && box.field_1321 < size / 2;
    }
}
