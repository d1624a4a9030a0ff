package net.minecraft;

/** Stand-in for Minecraft 1.21.1's MovementType (entity.MovementType): what moved an entity. */
public enum class_1313 {
    /** SELF */
    field_6308,
    /** PLAYER */
    field_6305,
    /** PISTON */
    field_6310,
    /** SHULKER_BOX */
    field_6306,
    /** SHULKER */
    field_6309
}
