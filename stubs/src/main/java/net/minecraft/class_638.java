package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ClientWorld (client.world.ClientWorld). In the stand-in's single process the client
 * world is a client-side view of the server world the player is in: the same chunks (blocks and block entities) and
 * entities, with isClient set; particles added here are what the client draws.
 */
public class class_638 extends class_1937 {
    private final class_3218 server;

    public class_638(class_3218 server) {
        super(server.method_27983(), server.method_30349(), true, server.chunkMap(), server.entities());
        this.server = server;
    }

    public class_3218 serverWorld() { return server; }
    public class_1863 method_8433() { return server.method_8433(); }
    public net.minecraft.server.MinecraftServer method_8503() { return null; }
    @Override
    public long method_8510() { return server.method_8510(); }
    @Override
    public class_2680 terrain(int x, int y, int z) { return server.terrain(x, y, z); }
    @Override
    public boolean method_8393(int cx, int cz) { return server.method_8393(cx, cz); }
    @Override
    public boolean method_8649(class_1297 entity) { return false; }
    public Iterable<class_1297> method_18112() { return java.util.List.copyOf(entities); }
}
