package net.minecraft;

/** Stand-in for Minecraft 1.21.1's NamedScreenHandlerFactory (screen.NamedScreenHandlerFactory): something with a screen title. */
public interface class_3908 {
    /** getDisplayName */
    class_2561 method_5476();
}
