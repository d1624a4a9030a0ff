package net.minecraft;

/** Stand-in for Minecraft 1.21.1's EntityLike (world.entity.EntityLike). */
public interface class_5568 {
    class_2338 method_24515();
    boolean method_31746();
    int method_5628();
    java.util.UUID method_5667();
    class_238 method_5829();
}
