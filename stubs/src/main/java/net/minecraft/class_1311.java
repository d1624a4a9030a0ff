package net.minecraft;

/** Stand-in for Minecraft 1.21.1's SpawnGroup (entity.SpawnGroup): the group an entity type spawns and is capped in. */
public enum class_1311 {
    /** MONSTER */
    field_6302,
    /** MISC */
    field_17715
}
