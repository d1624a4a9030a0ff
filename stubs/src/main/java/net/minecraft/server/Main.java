package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.*;

/**
 * Part of the host stand-in: the start. One game: the stand-in server with its three worlds, one local player with
 * operator rights, and the client of that player (a client world over the player's world, the client player,
 * payloads carried both ways through their codecs). run() ticks it 20 times a second and runs each console line
 * as the player's command.
 */
public final class Main {
    public final MinecraftServer server;
    public final class_3222 player;
    public final class_310 client;

    private Main(MinecraftServer server, class_3222 player, class_310 client) {
        this.server = server;
        this.player = player;
        this.client = client;
    }

    /** A new game: the server started, the player joined, the client connected. */
    public static Main boot() {
        MinecraftServer server = new MinecraftServer();
        server.start();
        class_310 client = class_310.method_1551();
        Main[] game = new Main[1];
        ServerPlayNetworking.clientSink = new ServerPlayNetworking.ClientSink() {
            // While booting, the one player joining is the local player, whose client is connected already.
            public boolean canReceive(class_3222 p, class_8710.class_9154<?> type) {
                return (game[0] == null || p == game[0].player) && ClientPlayNetworking.hasReceiver(type);
            }

            // Only the local player's payloads reach this client; other players have none connected.
            public void deliver(class_3222 p, class_8710.class_9154<?> type, class_9129 buf) {
                if (game[0] == null || p == game[0].player) ClientPlayNetworking.receive(client, type, buf);
            }
        };
        client.setNetworkHandler(new class_634(server.recipes())); // the recipes are synchronised on connecting
        class_3222 player = server.join("Player", 4);
        game[0] = new Main(server, player, client);
        ClientPlayNetworking.serverSink = (type, buf) -> ServerPlayNetworking.receive(player, type, buf);
        // Vanilla packets the client handles: block entity updates, on the client thread.
        player.field_13987.clientSink = packet -> {
            if (packet instanceof class_2622 update) client.execute(() -> { if (client.field_1687 != null) update.apply(client.field_1687); });
        };
        game[0].syncClient();
        for (class_1761 group : class_7923.field_44687) group.updateEntries(new class_1761.class_8128(true));
        return game[0];
    }

    /** Points the client at the player's current world and player. */
    public void syncClient() {
        if (client.field_1687 == null || client.field_1687.serverWorld() != player.method_51469()) {
            client.field_1687 = new class_638(player.method_51469());
            client.field_1724 = new class_746(client.field_1687, player);
        }
        client.field_1724.mirror();
    }

    /** One game tick: the server, then the client. */
    public void tick() {
        server.tick();
        syncClient();
        client.tick();
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    /** The player's command, as typed in chat; returns what it sent back. */
    public String command(String line) {
        StringBuilder out = new StringBuilder();
        server.command(player, line, t -> out.append(out.length() == 0 ? "" : "\n").append(t.getString()));
        return out.toString();
    }

    /** The player leaves (the client disconnects), then the server stops. */
    public void stop() {
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.method_1562(), client);
        server.leave(player);
        server.stop();
    }

    /** The start: 20 ticks a second, console lines as the player's commands, "stop" stops. */
    public static void run(String[] args) throws Exception {
        Main game = boot();
        System.out.println("Server started: overworld, the_nether, the_end; player " + game.player.name() + " (operator) at "
                + game.player.method_24515().method_10263() + " " + game.player.method_24515().method_10264() + " "
                + game.player.method_24515().method_10260() + ". Type commands; 'stop' stops.");
        Object lock = new Object();
        Thread ticker = new Thread(() -> {
            long next = System.nanoTime();
            while (game.server.running()) {
                synchronized (lock) {
                    game.tick();
                    game.client.render(1.0f);
                }
                next += 50_000_000L;
                long sleep = next - System.nanoTime();
                if (sleep > 0) {
                    try {
                        Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "Server thread");
        ticker.setDaemon(true);
        ticker.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("stop") || line.equals("/stop")) break;
            synchronized (lock) {
                String reply = game.command(line);
                System.out.println(reply.isEmpty() ? "(no reply)" : reply);
                for (class_2561 t : game.player.chat) System.out.println("[chat] " + t.getString());
                game.player.chat.clear();
            }
        }
        synchronized (lock) {
            game.stop();
        }
        System.out.println("Server stopped.");
    }
}
