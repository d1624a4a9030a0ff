package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BlockRenderType (block.BlockRenderType): how a block state is drawn. */
public enum class_2464 {
    /** INVISIBLE */
    field_11455,
    /** ENTITYBLOCK_ANIMATED */
    field_11456,
    /** MODEL */
    field_11458;
}
