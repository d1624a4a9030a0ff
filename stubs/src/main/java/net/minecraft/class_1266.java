package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's LocalDifficulty (world.LocalDifficulty). The mod names it only in the signature of
 * its mobs' initEquipment overrides, which nothing on the host's path calls; so it carries no state.
 */
public class class_1266 {
}
