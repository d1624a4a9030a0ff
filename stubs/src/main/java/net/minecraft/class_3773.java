package net.minecraft;

/** Stand-in for Minecraft 1.21.1's StructurePieceType (structure.StructurePieceType): reads a saved piece of its kind back. */
@FunctionalInterface
public interface class_3773 {
    /** load(context, nbt) */
    class_3443 load(class_6625 context, class_2487 nbt);

    /** Stand-in for Minecraft 1.21.1's StructurePieceType$Simple (structure.StructurePieceType$Simple): a type whose pieces load from their NBT alone. */
    @FunctionalInterface
    interface class_6615 extends class_3773 {
        /** load(nbt) */
        class_3443 load(class_2487 nbt);

        @Override
        default class_3443 load(class_6625 context, class_2487 nbt) { return load(nbt); }
    }
}
