package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Difficulty (world.Difficulty). */
public enum class_1267 {
    /** PEACEFUL */
    field_5801,
    /** EASY */
    field_5805,
    /** NORMAL */
    field_5802,
    /** HARD */
    field_5807
}
