package net.minecraft;

/** Stand-in for Minecraft 1.21.1's SlabType (block.enums.SlabType): a slab in the top half, the bottom half, or both. */
public enum class_2771 implements class_2754.Named {
    /** TOP */
    field_12679("top"),
    /** BOTTOM */
    field_12681("bottom"),
    /** DOUBLE */
    field_12682("double");

    private final String id;

    class_2771(String id) { this.id = id; }

    public String asString() { return id; }

    @Override
    public String toString() { return id; }
}
