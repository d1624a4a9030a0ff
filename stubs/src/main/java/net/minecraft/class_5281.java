package net.minecraft;

/** Stand-in for Minecraft 1.21.1's StructureWorldAccess (world.StructureWorldAccess). */
public interface class_5281 extends class_5425 {
}
