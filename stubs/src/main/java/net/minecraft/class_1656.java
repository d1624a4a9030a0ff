package net.minecraft;

/** Stand-in for Minecraft 1.21.1's PlayerAbilities (entity.player.PlayerAbilities): what a player may do. */
public class class_1656 {
    public boolean field_7480; // invulnerable
    public boolean field_7477; // creativeMode
    public boolean field_7476 = true; // allowModifyWorld
}
