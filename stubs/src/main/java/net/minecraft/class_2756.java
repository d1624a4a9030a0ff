package net.minecraft;

/** Stand-in for Minecraft 1.21.1's DoubleBlockHalf (block.enums.DoubleBlockHalf): the halves of a two-block plant or door. */
public enum class_2756 implements class_2754.Named {
    /** UPPER */
    field_12609("upper"),
    /** LOWER */
    field_12607("lower");

    private final String id;

    class_2756(String id) { this.id = id; }

    public String asString() { return id; }

    @Override
    public String toString() { return id; }
}
