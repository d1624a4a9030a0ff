package net.minecraft;

/** Stand-in for Minecraft 1.21.1's WorldView (world.WorldView). */
public interface class_4538 extends class_1920, class_1941 {
    boolean method_8393(int chunkX, int chunkZ);
    default boolean method_22340(class_2338 pos) { return method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4); }
    default boolean method_22347(class_2338 pos) { return method_8320(pos).method_26215(); }
    class_2791 method_22350(class_2338 pos);
    class_5455 method_30349();
    class_2338 method_8598(class_2902.class_2903 type, class_2338 pos);
    boolean method_8608();
    int method_8624(class_2902.class_2903 type, int x, int z);
}
