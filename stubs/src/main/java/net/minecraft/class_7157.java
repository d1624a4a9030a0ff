package net.minecraft;

/** Stand-in for Minecraft 1.21.1's CommandRegistryAccess (command.CommandRegistryAccess): registries for command arguments. */
public class class_7157 {
    private final class_5455 registries;

    public class_7157(class_5455 registries) { this.registries = registries; }

    public class_5455 registries() { return registries; }
}
