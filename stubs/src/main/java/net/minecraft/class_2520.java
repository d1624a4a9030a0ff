package net.minecraft;

/** Stand-in for Minecraft 1.21.1's NbtElement (nbt.NbtElement): a node of the NBT tree. */
public interface class_2520 {
    /** getType: 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array, 12 long array */
    byte method_10711();

    class_2520 method_10707();

    /** asString */
    default String method_10714() { return toString(); }
}
