package net.minecraft;

/** Stand-in for Minecraft 1.21.1's TestableWorld (world.TestableWorld). */
public interface class_3746 {
    class_2338 method_8598(class_2902.class_2903 type, class_2338 pos);
}
