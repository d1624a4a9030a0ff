package net.minecraft;

/** Stand-in for Minecraft 1.21.1's StructurePiecesHolder (structure.StructurePiecesHolder): what a structure's pieces are added to. */
@FunctionalInterface
public interface class_6130 {
    /** addPiece(piece) */
    void method_35462(class_3443 piece);
}
