package net.minecraft.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.*;

/**
 * Stand-in for Minecraft 1.21.1's MinecraftServer (server.MinecraftServer): the overworld, the Nether and the End,
 * the players, the command manager, and the tick (each world, then END_WORLD_TICK, then END_SERVER_TICK).
 */
public class MinecraftServer {
    private final class_5455.Impl registries = new class_5455.Impl();
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final class_5285 options;
    private final class_1863 recipes = new class_1863();
    private final Map<String, class_2487> save;
    private class_2170 commandManager;
    private int ticks;
    private boolean running;

    public MinecraftServer() {
        this.options = new class_5285(0L, true);
        this.save = new HashMap<>();
        class_8111.bootstrap(registries.add(class_7924.field_42534));
        class_2370<class_3195> structures = registries.add(class_7924.field_41246);
        class_3195.loadAll().forEach((id, structure) -> structures.add(class_5321.method_29179(class_7924.field_41246, id), structure));
        worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179, generator(class_1937.field_25179), save));
        worlds.put(class_1937.field_25180, new class_3218(this, class_1937.field_25180, generator(class_1937.field_25180), new HashMap<>()));
        worlds.put(class_1937.field_25181, new class_3218(this, class_1937.field_25181, generator(class_1937.field_25181), new HashMap<>()));
    }

    /**
     * The flat generator of a dimension: the overworld's biomes in a checkerboard, its layers bedrock, stone, dirt and
     * grass up to 63; the Nether's netherrack up to 40 (a floor above its lava sea level of 32) under a bedrock roof at 127; the End's end stone up to 48. The
     * placed features that mods added for the dimension are added to its biomes.
     */
    private class_2794 generator(class_5321<class_1937> dim) {
        List<class_2680> layers = new java.util.ArrayList<>();
        class_1966 biomes;
        int minY;
        if (dim == class_1937.field_25179) {
            minY = -64;
            layers.add(class_2246.field_9987.method_9564());
            for (int y = -63; y < 60; y++) layers.add(class_2246.field_10340.method_9564());
            for (int y = 60; y < 63; y++) layers.add(class_2246.field_10566.method_9564());
            layers.add(class_2246.field_10219.method_9564());
            biomes = new class_1966(java.util.stream.Stream.of("plains", "forest", "swamp", "desert", "mangrove_swamp", "savanna", "meadow", "taiga")
                    .map(b -> class_1959.entry(class_2960.method_60656(b))).toList(), 4);
        } else if (dim == class_1937.field_25180) {
            minY = 0;
            layers.add(class_2246.field_9987.method_9564());
            for (int y = 1; y < 41; y++) layers.add(class_2246.field_10515.method_9564());
            for (int y = 41; y < 127; y++) layers.add(class_2246.field_10124.method_9564());
            layers.add(class_2246.field_9987.method_9564());
            biomes = class_1966.fixed(class_1959.entry(class_2960.method_60656("nether_wastes")));
        } else {
            minY = 0;
            for (int y = 0; y < 49; y++) layers.add(class_2246.field_10471.method_9564());
            biomes = class_1966.fixed(class_1959.entry(class_2960.method_60656("the_end")));
        }
        class_2794 generator = new class_2794(biomes, options, minY, layers, dim == class_1937.field_25180 ? 32 : 63, null);
        for (var addition : net.fabricmc.fabric.api.biome.v1.BiomeModifications.featuresFor(d -> d == dim))
            for (class_6880<class_1959> biome : biomes.getBiomes()) biome.comp_349().addFeature(addition.step(), addition.placedFeature());
        return generator;
    }

    public class_1863 recipes() { return recipes; }

    public class_5455 registries() { return registries; }
    public class_5219 method_27728() { return () -> options; }
    public class_3218 method_30002() { return worlds.get(class_1937.field_25179); }
    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }
    public class_3324 method_3760() { return playerManager; }
    public int method_3780() { return ticks; }
    public Map<String, class_2487> save() { return save; }

    /** Builds the command dispatcher (firing the command registration) and fires SERVER_STARTED. */
    public void start() {
        commandManager = new class_2170(class_2170.class_5364.field_25419, new class_7157(registries));
        running = true;
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public boolean running() { return running; }

    /** One server tick. */
    public void tick() {
        ticks++;
        for (class_3218 w : worlds.values()) {
            w.tick();
            ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(w);
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Saved player data by name (the save's playerdata): written when a player leaves, read when it joins again. */
    private final Map<String, class_2487> playerData = new HashMap<>();

    /** A player joins the overworld at its spawn (or where its saved data left it), with the given permission level. */
    public class_3222 join(String name, int permissionLevel) {
        class_3218 world = method_30002();
        class_3222 player = new class_3222(this, world, name);
        player.permissionLevel = permissionLevel;
        int y = world.method_8624(class_2902.class_2903.field_13197, 0, 0);
        player.method_5808(0.5, y, 0.5, 0, 0);
        class_2487 saved = playerData.get(name);
        if (saved != null) player.method_5651(saved);
        playerManager.method_14571().add(player);
        world.addPlayer(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, payload -> ServerPlayNetworking.send(player, payload), this);
        return player;
    }

    /**
     * respawnPlayer: the player comes back as a new player entity (same id and UUID, same connection) at the overworld
     * spawn. Alive (back from the End) it keeps its inventory and health; after a death only what survives death goes
     * over. Fabric's part: the attachments (after a death those marked copyOnDeath), then AFTER_RESPAWN.
     */
    public class_3222 respawn(class_3222 old, boolean alive) {
        class_3218 world = method_30002();
        class_3222 player = new class_3222(this, world, old.name());
        player.permissionLevel = old.permissionLevel;
        player.method_5838(old.method_5628());
        player.method_5826(old.method_5667());
        player.field_13987.clientSink = old.field_13987.clientSink;
        if (alive) {
            for (int i = 0; i < old.method_31548().method_5439(); i++) player.method_31548().method_5447(i, old.method_31548().method_5438(i));
            player.method_6033(old.method_6032());
        }
        net.fabricmc.fabric.api.attachment.v1.AttachmentTarget.transfer(old, player, !alive);
        int y = world.method_8624(class_2902.class_2903.field_13197, 0, 0);
        player.method_5808(0.5, y, 0.5, 0, 0);
        old.method_51469().removePlayer(old);
        List<class_3222> players = playerManager.method_14571();
        players.set(players.indexOf(old), player);
        world.addPlayer(player);
        net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, player, alive);
        return player;
    }

    public void leave(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, this);
        playerData.put(player.name(), player.method_5647(new class_2487()));
        player.setDisconnected(true);
        playerManager.method_14571().remove(player);
        player.method_51469().removePlayer(player);
    }

    /** A command typed by a player (or the console when player is null); what it sends back goes to output. */
    public int command(class_3222 player, String line, java.util.function.Consumer<class_2561> output) {
        class_3218 w = player != null ? player.method_51469() : method_30002();
        class_2168 source = new class_2168(w, player != null ? player.method_19538() : class_243.field_1353, player,
                player != null ? player.permissionLevel : 4, output);
        return commandManager.method_44252(source, line);
    }

    /** Saves every world's states and fires SERVER_STOPPED. */
    public void stop() {
        for (class_3218 w : worlds.values()) w.method_17983().method_125();
        running = false;
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }
}
