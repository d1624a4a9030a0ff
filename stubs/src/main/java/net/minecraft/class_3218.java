package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Stand-in for Minecraft 1.21.1's ServerWorld (server.world.ServerWorld): a world of the server; loads the chunks
 * around its players (a new chunk is decorated by its generator: structures and placed features), ticks time,
 * block entities and entities, and keeps its saved states.
 */
public class class_3218 extends class_1937 implements class_5281 {
    public static int loadRadius = 3;
    private final net.minecraft.server.MinecraftServer server;
    private final class_3215 chunkManager;
    private final class_26 persistentStates;

    public class_3218(net.minecraft.server.MinecraftServer server, class_5321<class_1937> key, class_2794 generator, Map<String, class_2487> save) {
        super(key, server.registries(), false, new HashMap<>(), new ArrayList<>());
        this.server = server;
        this.chunkManager = new class_3215(generator);
        this.persistentStates = new class_26(save, server.registries());
    }

    public net.minecraft.server.MinecraftServer method_8503() { return server; }
    public class_3218 method_8410() { return this; }
    public class_3215 method_14178() { return chunkManager; }
    public class_1863 method_8433() { return server.recipes(); }
    public class_26 method_17983() { return persistentStates; }
    public class_5138 method_27056() { return chunkManager.method_12129().getStructureAccessor(); }
    public Map<Long, class_2818> chunkMap() { return chunks; }

    @Override
    public class_2680 terrain(int x, int y, int z) { return chunkManager.method_12129().getTerrainState(y); }

    public class_1297 method_14190(UUID id) {
        for (class_1297 e : entities) if (e.method_5667().equals(id)) return e;
        return null;
    }

    public List<class_3222> method_18766(Predicate<? super class_3222> predicate) {
        List<class_3222> out = new ArrayList<>();
        for (class_1297 e : entities) if (e instanceof class_3222 p && predicate.test(p)) out.add(p);
        return out;
    }

    @Override
    public List<class_3222> method_18456() { return method_18766(p -> true); }

    /** spawnParticles: kept as a record; returns how many players were sent them */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(particle);
        return method_18456().size();
    }

    public boolean method_37116(long chunkPos) { return method_8393((int) chunkPos, (int) (chunkPos >>> 32)); }
    public boolean method_37118(class_2338 pos) { return method_22340(pos); }

    /** Loads (and so generates) a chunk: decorated once by the generator. */
    public class_2818 loadChunk(int cx, int cz) {
        class_2818 c = method_8497(cx, cz);
        if (!c.loaded) {
            c.loaded = true;
            chunkManager.method_12129().generateFeatures(this, c.method_12004());
        }
        return c;
    }

    public void addPlayer(class_3222 player) {
        player.setWorld(this);
        method_8649(player);
        loadAround(player);
    }

    public void removePlayer(class_3222 player) { entities.remove(player); }

    private void loadAround(class_1297 e) {
        int cx = e.method_31477() >> 4, cz = e.method_31479() >> 4;
        for (int dx = -loadRadius; dx <= loadRadius; dx++)
            for (int dz = -loadRadius; dz <= loadRadius; dz++) loadChunk(cx + dx, cz + dz);
    }

    public void tick() {
        time++;
        for (class_3222 p : method_18456()) loadAround(p);
        tickBlockEntities();
        tickEntities();
        sendBlockEntityUpdates();
        updateTracking();
    }

    /** Entities some player of this world tracks (for the tracker's stop when they leave). */
    private final java.util.Set<class_1297> tracked = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /**
     * The entity tracker: a player's client tracks each entity of its world within the entity type's tracking range,
     * capped by the chunks loaded around the player (horizontal distance); leaving that range, the world or the game
     * ends the tracking (Fabric's PlayerLookup / EntityTrackingEvents).
     */
    private void updateTracking() {
        List<class_3222> players = method_18456();
        if (players.isEmpty() && tracked.isEmpty()) return;
        java.util.Set<class_1297> present = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        present.addAll(entities);
        java.util.List<class_1297> all = new java.util.ArrayList<>(present);
        for (class_1297 e : tracked) if (!present.contains(e)) all.add(e);
        for (class_1297 e : all) {
            boolean here = !e.method_31481() && present.contains(e);
            double range = Math.min(e.method_5864().getMaxTrackDistance(), loadRadius) * 16.0;
            for (class_3222 p : net.fabricmc.fabric.api.networking.v1.PlayerLookup.tracking(e))
                if (!here || !players.contains(p) || !inTrackingRange(e, p, range))
                    net.fabricmc.fabric.api.networking.v1.PlayerLookup.stopTracking(e, p);
            if (here) for (class_3222 p : players)
                if (p != e && inTrackingRange(e, p, range)) net.fabricmc.fabric.api.networking.v1.PlayerLookup.startTracking(e, p);
            if (net.fabricmc.fabric.api.networking.v1.PlayerLookup.tracking(e).isEmpty()) tracked.remove(e);
            else tracked.add(e);
        }
    }

    private static boolean inTrackingRange(class_1297 e, class_3222 p, double range) {
        double dx = p.method_23317() - e.method_23317(), dz = p.method_23321() - e.method_23321();
        return !p.method_14239() && dx * dx + dz * dz <= range * range;
    }

    /** Positions whose block changed for clients (flag 2) this tick. */
    private final java.util.Set<class_2338> clientUpdates = new java.util.LinkedHashSet<>();

    /** updateListeners: a change for clients (flag 2) sends, at the end of the tick, the block entity's update packet. */
    @Override
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        if ((flags & 2) != 0) clientUpdates.add(pos.method_10062());
    }

    /** Each changed block's block entity update packet (toUpdatePacket), to the players of this world. */
    private void sendBlockEntityUpdates() {
        List<class_2338> changed = List.copyOf(clientUpdates);
        clientUpdates.clear();
        for (class_2338 pos : changed) {
            class_2586 be = method_8321(pos);
            class_2596<?> packet = be == null || be.method_11015() ? null : be.method_38235();
            if (packet != null) for (class_3222 p : method_18456()) p.field_13987.method_14364(packet);
        }
    }
}
