package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ClientWorld (client.world.ClientWorld). In the stand-in's single process the client
 * world is a client-side view of the server world the player is in: the same chunks (blocks) and entities, with
 * isClient set, and its own copies of the block entities; particles added here are what the client draws.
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
    /** The other players as this client sees them, one client entity per server player. */
    private final java.util.Map<class_3222, class_745> otherPlayers = new java.util.IdentityHashMap<>();

    /** getEntities(): the world's entities, players as client players (the local one, the others as class_745). */
    public Iterable<class_1297> method_18112() {
        class_746 local = class_310.method_1551().field_1724;
        java.util.List<class_1297> out = new java.util.ArrayList<>();
        for (class_1297 e : java.util.List.copyOf(entities)) {
            if (!(e instanceof class_3222 sp)) out.add(e);
            else if (local != null && local.serverPlayer() == sp) out.add(local);
            else {
                class_745 other = otherPlayers.computeIfAbsent(sp, p -> new class_745(this, p));
                other.mirror();
                out.add(other);
            }
        }
        otherPlayers.keySet().removeIf(p -> !entities.contains(p));
        return out;
    }

    /** The client's own block entities: for each position, the server's entity it was made for and the copy. */
    private final java.util.Map<class_2338, class_2586[]> blockEntities = new java.util.HashMap<>();

    /**
     * getBlockEntity: the client's own copy of the block entity at pos, made by the block from the server entity's
     * chunk data (toInitialChunkDataNbt) when first seen or when the server's was replaced; update packets
     * (BlockEntityUpdateS2CPacket) keep it current.
     */
    @Override
    public class_2586 method_8321(class_2338 pos) {
        class_2586 source = server.method_8321(pos);
        class_2586[] known = blockEntities.get(pos);
        if (source == null || source.method_11015()) {
            if (known != null) blockEntities.remove(pos)[1].method_11012();
            return null;
        }
        if (known == null || known[0] != source) {
            class_2680 state = method_8320(pos);
            if (!(state.method_26204() instanceof class_2343 provider)) return null;
            class_2586 copy = provider.method_10123(pos.method_10062(), state);
            if (copy == null) return null;
            copy.method_31662(this);
            copy.method_58690(source.method_16887(method_30349()), method_30349());
            known = new class_2586[] {source, copy};
            blockEntities.put(pos.method_10062(), known);
        }
        known[1].method_31664(method_8320(pos));
        return known[1];
    }
}
