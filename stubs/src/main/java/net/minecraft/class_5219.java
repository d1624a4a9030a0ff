package net.minecraft;

/** Stand-in for Minecraft 1.21.1's SaveProperties (world.SaveProperties). */
public interface class_5219 {
    class_5285 method_28057();
}
