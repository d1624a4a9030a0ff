package net.minecraft;

/** Stand-in for Minecraft 1.21.1's PistonBehavior (block.piston.PistonBehavior): what a piston does to a block. */
public enum class_3619 {
    /** NORMAL */
    field_15974,
    /** DESTROY */
    field_15971,
    /** BLOCK */
    field_15972,
    /** IGNORE */
    field_15975,
    /** PUSH_ONLY */
    field_15970;
}
