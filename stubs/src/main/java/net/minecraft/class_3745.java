package net.minecraft;

/** Stand-in for Minecraft 1.21.1's CrossbowUser (entity.CrossbowUser): a mob that shoots crossbows at its target. */
public interface class_3745 {
    /** getTarget */
    class_1309 method_5968();
}
