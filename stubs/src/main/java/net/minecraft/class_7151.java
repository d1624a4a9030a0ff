package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft 1.21.1's StructureType (world.gen.structure.StructureType): a structure kind, named by the codec that reads it. */
@FunctionalInterface
public interface class_7151<S extends class_3195> {
    MapCodec<S> codec();
}
