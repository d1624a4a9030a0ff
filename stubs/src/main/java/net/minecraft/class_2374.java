package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Position (util.math.Position): something with x, y, z. */
public interface class_2374 {
    double method_10216();
    double method_10214();
    double method_10215();
}
