package net.minecraft;

/** Stand-in for Minecraft 1.21.1's SoundCategory (sound.SoundCategory): the volume group a sound plays in. */
public enum class_3419 {
    // master, music, record, weather, block, hostile, neutral, player, ambient, voice
    field_15250, field_15253, field_15247, field_15252, field_15245, field_15251, field_15254, field_15248, field_15256, field_15246
}
