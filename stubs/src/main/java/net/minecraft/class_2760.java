package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BlockHalf (block.enums.BlockHalf): the top or bottom half of a stair or trapdoor. */
public enum class_2760 implements class_2754.Named {
    /** TOP */
    field_12619("top"),
    /** BOTTOM */
    field_12617("bottom");

    private final String id;

    class_2760(String id) { this.id = id; }

    public String asString() { return id; }

    @Override
    public String toString() { return id; }
}
