package net.minecraft;

/** Stand-in for Minecraft 1.21.1's RegistryByteBuf (network.RegistryByteBuf): a packet buffer that knows the registries. */
public class class_9129 extends class_2540 {
    private final class_5455 registries;

    public class_9129() { this(null); }

    public class_9129(class_5455 registries) { this.registries = registries; }

    public class_5455 method_56349() { return registries; }
}
