package net.minecraft;

/** Stand-in for Minecraft 1.21.1's StructureContext (structure.StructureContext): what saving and loading structure pieces may consult. */
public record class_6625(class_7225.class_7874 registryManager) {
}
