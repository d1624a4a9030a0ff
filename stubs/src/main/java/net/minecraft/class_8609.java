package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ServerCommonNetworkHandler: sends packets to its player's client. */
public abstract class class_8609 {
    protected final net.minecraft.server.MinecraftServer server;

    protected class_8609(net.minecraft.server.MinecraftServer server) { this.server = server; }

    public abstract void method_14364(class_2596<?> packet);
}
