package net.minecraft;

/** Stand-in for Minecraft 1.21.1's AbstractServerCommandSource (server.command.AbstractServerCommandSource). */
public interface class_8839<S> extends class_2172 {
}
