/*
 * Joins four world interfaces and adds event, sound and particle calls.
 */
package net.minecraft;

/** Stand-in for Minecraft 1.21.1's WorldAccess (world.WorldAccess). */
public interface class_1936 extends class_1924, class_4538, class_1945, class_3746 {
    void method_20290(int event, class_2338 pos, int data);
    void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch);
    void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz);
    class_1267 method_8407();
    class_5819 method_8409();
    net.minecraft.server.MinecraftServer method_8503();
}
