package net.minecraft;

/** Stand-in for Minecraft 1.21.1's CommandSource (command.CommandSource). */
public interface class_2172 {
    boolean method_9259(int level);
}
