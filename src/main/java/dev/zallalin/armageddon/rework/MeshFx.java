/*
 * Turns server-side effect requests into CombatPayload packets for players within 80 blocks of the
 * start point. Each effect method picks a stage code (80 ring, 81 line, 82 column, 83 burst, 84
 * small spawn), packs its shape into the to vector, resolves a color and calls send. send drops
 * non-finite points and clamps lifetime and count to the ranges MeshFxClient.handle accepts.
 */
package dev.zallalin.armageddon.rework;

import dev.zallalin.armageddon.arsenal.CombatPayload;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2394;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Server facade that sends compact mesh effects to nearby clients. */
public final class MeshFx {
    private static long serial;

    private MeshFx() {}

    /**
     * Maps the Fx constants by reference to fixed hex colors. Any other particle gets a color
     * chosen by kind: 1 and 2 each have their own, and every other value shares a third.
     */
    public static int color(class_2394 particle, int kind) {
        if (particle == Fx.WARN) return 0xF17978;
        if (particle == Fx.EMBER) return 0xFF771E;
        if (particle == Fx.ASH) return 0x777080;
        if (particle == Fx.CYAN) return 0x55D9DE;
        if (particle == Fx.GOLD) return 0xD9AE56;
        if (particle == Fx.PALE) return 0xC7A5F5;
        if (particle == Fx.VIOLET) return 0xA05CEF;
        return kind == 1 ? 0xFF832C : kind == 2 ? 0x64DFE6 : 0xAD72F0;
    }

    public static void send(class_3218 world, int stage, class_243 from, class_243 to, int color, int count, int life) {
        if (!finite(from) || !finite(to)) return;
        // Lifetime is clamped to 3..40 and count to 1..32, matching the client's bounds; for
        // example life 50 becomes 40 and count 0 becomes 1.
        CombatPayload payload = new CombatPayload(stage, color, Math.min(40, Math.max(3, life)), from, to, Math.min(32, Math.max(1, count)));
        // Players whose client cannot receive this payload type are skipped.
        for (class_3222 player : PlayerLookup.around(world, from, 80.0D))
            if (ServerPlayNetworking.canSend(player, CombatPayload.ID)) ServerPlayNetworking.send(player, payload);
    }

    private static boolean finite(class_243 p) {
        return Double.isFinite(p.field_1352) && Double.isFinite(p.field_1351)
                && Double.isFinite(p.field_1350);
    }

    public static void ring(class_3218 world, class_243 center, double radius, class_2394 particle, int points) {
        // The radius travels in the x of to and is not clamped here; the client discards rings
        // whose radius is outside 0..64.
        send(world, 80, center, new class_243(radius, 0.0D, 0.0D), color(particle, 0), points, 7);
    }

    public static void line(class_3218 world, class_243 from, class_243 to, class_2394 particle, double spacing) {
        send(world, 81, from, to, color(particle, 0), 18, 8);
    }

    public static void column(class_3218 world, class_243 center, double height, class_2394 particle, int count) {
        send(world, 82, center, new class_243(0.0D, height, 0.0D), color(particle, 0), count, 9);
    }

    public static void burst(class_3218 world, class_243 center, int amount) {
        // Bursts carry a spread of 1.4 across and 1.8 up in to, cap the count at 20 and live 16
        // ticks.
        send(world, 83, center, new class_243(1.4D, 1.8D, 0.0D), 0xA05CEF, Math.min(20, amount), 16);
    }

    public static void burst(class_3218 world, class_243 center, int amount, int color) {
        send(world, 83, center, new class_243(1.4D, 1.8D, 0.0D), color, Math.min(20, amount), 16);
    }

    public static int spawn(class_3218 world, class_2394 particle, double x, double y, double z,
                            int count, double dx, double dy, double dz, double speed, int kind) {
        // Small spawns are sent only on every other tick.
        if (count <= 2 && (world.method_8510() & 1L) == 1L) return 0;
        // Example: count 20 gives n 12 and stage 83 with life 14, while count 5 gives n 5 and
        // stage 84 with life 6. The returned n is the count actually sent, or 0 when the spawn was
        // skipped.
        int n = Math.max(1, Math.min(12, count));
        send(world, count >= 14 ? 83 : 84,
                new class_243(x, y, z), new class_243(Math.max(0.12D, dx), Math.max(0.15D, dy), Math.max(0.12D, dz)),
                color(particle, kind), n, count >= 14 ? 14 : 6);
        return n;
    }
}
