package net.minecraft;

/** Stand-in for Minecraft 1.21.1's NbtIntArray (nbt.NbtIntArray). */
public record class_2495(int[] value) implements class_2520 {
    public byte method_10711() { return 11; }
    public class_2520 method_10707() { return new class_2495(value.clone()); }

    @Override
    public boolean equals(Object o) { return o instanceof class_2495 a && java.util.Arrays.equals(a.value, value); }

    @Override
    public int hashCode() { return java.util.Arrays.hashCode(value); }
}
