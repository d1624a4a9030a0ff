package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Monster (entity.mob.Monster): marks hostile creatures. */
public interface class_1569 {
}
