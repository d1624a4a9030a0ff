package net.minecraft;

/** Stand-in for Minecraft 1.21.1's TrackedData (entity.data.TrackedData): a tracked value's id within its class, and its handler. */
public record class_2940<T>(int id, class_2941<T> dataType) {
}
