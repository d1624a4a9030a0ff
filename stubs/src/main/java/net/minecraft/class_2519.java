package net.minecraft;

/** Stand-in for Minecraft 1.21.1's NbtString (nbt.NbtString). */
public record class_2519(String value) implements class_2520 {
    /**
     * toString gives record text, not SNBT.
     */
    public static class_2519 method_23256(String s) { return new class_2519(s); }

    public byte method_10711() { return 8; }
    public class_2520 method_10707() { return this; }
    public String method_10714() { return value; }
}
