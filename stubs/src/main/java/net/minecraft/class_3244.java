package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ServerPlayNetworkHandler (server.network.ServerPlayNetworkHandler): the player's
 * connection. A sent packet is handed on to the connected client, if any.
 */
public class class_3244 extends class_8609 implements class_5629 {
    public final class_3222 field_14140;

    public class_3244(net.minecraft.server.MinecraftServer server, class_3222 player) {
        super(server);
        this.field_14140 = player;
    }

    /** The connected client's side of the connection (set by the start), or null. */
    public java.util.function.Consumer<class_2596<?>> clientSink;

    @Override
    public void method_14364(class_2596<?> packet) {
        if (clientSink != null) clientSink.accept(packet);
    }
}
