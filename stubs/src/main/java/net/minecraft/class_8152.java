package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Targeter (entity.Targeter). */
public interface class_8152 {
    class_1309 method_5968();
}
