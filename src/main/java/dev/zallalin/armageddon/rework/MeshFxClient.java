/*
 * Keeps a list of received mesh effects for the current client world and draws them after
 * translucent geometry each frame. handle checks an incoming payload against the same bounds the
 * server clamps to, collapses repeated rings, lines and columns, and stamps the entry with world
 * time. render expires old entries, sorts the rest and turns each stage into strips and cubes on
 * one EnergyMesh until it reports full. Both paths call sync first, so entries from a previous
 * world are cleared before use.
 */
package dev.zallalin.armageddon.rework;

import dev.zallalin.armageddon.arsenal.CombatPayload;
import dev.zallalin.armageddon.client.EnergyMesh;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4597;
import net.minecraft.class_638;

import org.joml.Matrix4f;

/** Client renderer for mesh effects received from the server; keeps a short-lived effect list per world. */
@Environment(EnvType.CLIENT)
public final class MeshFxClient implements ClientModInitializer {
    /**
     * Pairs a payload with the world time at which it arrived; render measures each effect's age
     * from start.
     */
    @Environment(EnvType.CLIENT)
    private record Fx(CombatPayload payload, double start) {}

    /**
     * Shared by handle and render and capped at 256 entries.
     */
    private static final List<Fx> FX = new ArrayList<>();
    private static class_638 world;
    private static final int LIMIT = 12000;

    @Override
    public void onInitializeClient() {
        WorldRenderEvents.AFTER_TRANSLUCENT.register(MeshFxClient::render);
    }

    /**
     * Compares the client's current world with the cached one by reference and clears every stored
     * effect when it changes, including to or from null.
     */
    private static void sync() {
        class_638 current = class_310.method_1551().field_1687;
        if (current == world) return;
        world = current;
        FX.clear();
    }

    public static void handle(CombatPayload payload) {
        sync();
        if (world == null) return;
        if (payload.stage() < 80 || payload.stage() > 84)
            return;
        if (!finite(payload.from()) || !finite(payload.to()))
            return;
        if (payload.target() < 3 || payload.target() > 40
            || payload.variant() < 1 || payload.variant() > 32)
            return;
        // For rings the x of to is the radius, and only 0..64 is allowed.
        if (payload.stage() == 80
            && (payload.to().field_1352 < 0.0D || payload.to().field_1352 > 64.0D))
            return;
        // Lines longer than 64 blocks, compared as squared distance, are rejected.
        if (payload.stage() == 81
            && payload.from().method_1025(payload.to()) > 64.0D * 64.0D)
            return;
        // For columns, bursts and shards to is a size vector, so its own length is bounded
        // instead.
        if ((payload.stage() == 82
            || payload.stage() == 83
            || payload.stage() == 84)
            && payload.to().method_1027() > 64.0D * 64.0D)
            return;
        // now is in whole ticks here, while render adds the partial tick. Two entries count as
        // identical when stage and color match and both endpoints lie within 0.1 of each other
        // (squared distance under 0.01).
        double now = world.method_8510();
        // Rings, lines and columns replace an identical effect instead of stacking.
        if (payload.stage() == 80 || payload.stage() == 81
                || payload.stage() == 82)
            FX.removeIf(fx -> fx.payload.stage() == payload.stage()
                && fx.payload.owner() == payload.owner()
                && fx.payload.from().method_1025(payload.from()) < 0.01D
                && fx.payload.to().method_1025(payload.to()) < 0.01D);
        FX.add(new Fx(payload, now));
        // Entries are appended in arrival order, so removing index 0 drops the oldest.
        if (FX.size() > 256) FX.remove(0);
    }

    private static boolean finite(class_243 p) {
        return Double.isFinite(p.field_1352) && Double.isFinite(p.field_1351)
                && Double.isFinite(p.field_1350);
    }

    private static class_243 at(class_243 center, double x, double y, double z) {
        return center.method_1031(x, y, z);
    }

    /**
     * Draws a faint halo strip 2.8 times as wide at 12% of the alpha, then the core strip, both
     * between a and b.
     */
    private static void stroke(EnergyMesh mesh, class_243 a, class_243 b, double width, int color, double alpha) {
        mesh.strip(a, b, width * 2.8D, color, alpha * 0.12D);
        mesh.strip(a, b, width, color, alpha);
    }

    /**
     * Draws a full circle as 32 segments of pi/16 radians. Each segment's alpha is scaled by 0.5 +
     * 0.5*cos^4(3a - spin), which gives six bright lobes over the circle that move as spin grows.
     * Eight short ticks then run from 87% to 97% of the radius and rotate slowly. Drawing stops
     * early once the mesh is full, and radii under 0.01 draw nothing.
     */
    private static void ring(EnergyMesh mesh, class_243 center, double radius, double spin, int color, double alpha) {
        if (radius < 0.01D) return;
        for (int i = 0; i < 32 && !mesh.full(); i++) {
            double a = i * Math.PI / 16.0D;
            double b = (i + 1) * Math.PI / 16.0D;
            double glow = 0.5D + 0.5D * Math.pow(Math.cos(a * 3.0D - spin), 4.0D);
            stroke(mesh, at(center, Math.cos(a) * radius, 0.0D, Math.sin(a) * radius),
                    at(center, Math.cos(b) * radius, 0.0D, Math.sin(b) * radius), 0.018D, color, alpha * glow);
        }
        for (int i = 0; i < 8 && !mesh.full(); i++) {
            double a = i * Math.PI / 4.0D + spin * 0.04D;
            stroke(mesh, at(center, Math.cos(a) * radius * 0.87D, 0.006D, Math.sin(a) * radius * 0.87D),
                    at(center, Math.cos(a) * radius * 0.97D, 0.006D, Math.sin(a) * radius * 0.97D), 0.024D, color, alpha * 0.8D);
        }
    }

    /**
     * Builds the eight corners from the bits of i (bit 0 x, bit 1 y, bit 2 z) at plus or minus
     * size, rotates them by angle about the vertical axis, then emits six quads, one per face.
     */
    private static void cube(EnergyMesh mesh, class_243 center, double size, double angle, int color, double alpha) {
        class_243[] p = new class_243[8];
        for (int i = 0; i < 8; i++) {
            double x = (i & 1) == 0 ? -size : size;
            double y = (i & 2) == 0 ? -size : size;
            double z = (i & 4) == 0 ? -size : size;
            p[i] = at(center, x * Math.cos(angle) - z * Math.sin(angle), y,
                    x * Math.sin(angle) + z * Math.cos(angle));
        }
        int[][] fs = {{0, 1, 3, 2}, {4, 6, 7, 5}, {0, 4, 5, 1},
                {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 5, 7, 3}};
        for (int[] f : fs) mesh.quad(p[f[0]], p[f[1]], p[f[2]], p[f[3]], color, alpha);
    }

    /**
     * side is the horizontal perpendicular to dir, or X when dir is vertical. The arc sweeps a
     * from -1.3 to 1.3 in 16 steps, offset 1.2*sin(a) sideways and 0.7*cos(a) up. Alpha follows
     * sin(i*pi/17), so both ends are faint; the first point only seeds prev.
     */
    private static void slash(EnergyMesh mesh, class_243 center, class_243 dir, double phase, int color, double alpha) {
        class_243 side = dir.method_1036(EnergyMesh.Y);
        if (side.method_1027() < 0.001D) side = EnergyMesh.X;
        side = side.method_1029();
        class_243 prev = null;
        for (int i = 0; i <= 16; i++) {
            double a = -1.3D + i * 2.6D / 16.0D;
            class_243 q = center.method_1019(side.method_1021(Math.sin(a) * 1.2D))
                    .method_1031(0.0D, Math.cos(a) * 0.7D, 0.0D);
            if (prev != null) stroke(mesh, prev, q, 0.020D, color, alpha * Math.sin(i * Math.PI / 17.0D));
            prev = q;
        }
    }

    private static void render(WorldRenderContext context) {
        sync();
        if (world == null || context.matrixStack() == null) return;
        float tickDelta = context.tickCounter().method_60637(false);
        // Adding the partial tick keeps fades and spins smooth between ticks.
        double now = world.method_8510() + tickDelta;
        // An entry is dropped two ticks after its lifetime ends, or when now is more than a tick
        // before its start, which happens if world time moves backwards.
        FX.removeIf(fx -> now - fx.start > fx.payload.target() + 2
                || now < fx.start - 1.0D);
        class_310 client = class_310.method_1551();
        class_243 camera = context.camera().method_19326();
        class_4597.class_4598 buffers = client.method_22940().method_23000();
        Matrix4f matrix = context.matrixStack().method_23760().method_23761();
        EnergyMesh mesh = new EnergyMesh(buffers.getBuffer(class_1921.method_23593()), matrix, camera, 12000);
        // Rings, lines and columns first, then bursts and shards; nearest first within each group.
        List<Fx> ordered = new ArrayList<>(FX);
        ordered.sort(Comparator.comparingInt((Fx fx) -> fx.payload.stage() <= 82 ? 0 : 1)
                .thenComparingDouble(fx -> fx.payload.from().method_1025(camera)));
        for (Fx fx : ordered) {
            if (mesh.full()) break;
            CombatPayload payload = fx.payload;
            // Effects whose start is more than 80 blocks from the camera are skipped but stay in
            // the list.
            if (payload.from().method_1025(camera) > 80.0D * 80.0D) continue;
            double age = now - fx.start;
            // t runs from 0 to 1 over the lifetime. fade stays at 1 until t reaches 0.75, then
            // falls linearly to 0; for example life 8 and age 7 give t 0.875 and fade 0.5.
            double t = Math.max(0.0D, Math.min(1.0D, age / payload.target()));
            double fade = Math.min(1.0D, (1.0D - t) * 4.0D);
            int color = payload.owner();
            // Effects are drawn 0.07 above the start; the line case uses the unlifted from.
            class_243 center = at(payload.from(), 0.0D, 0.07D, 0.0D);
            switch (payload.stage()) {
                case 80 -> ring(mesh, center, payload.to().field_1352, now * 0.4D, color, 0.72D * fade);
                case 81 -> {
                    class_243 a = payload.from();
                    class_243 b = payload.to();
                    class_243 d = b.method_1020(a);
                    class_243 side = d.method_1036(EnergyMesh.Y);
                    if (side.method_1027() < 0.001D) side = EnergyMesh.X;
                    side = side.method_1029();
                    class_243 prev = a;
                    // Eighteen segments run from a toward b, each point pushed sideways by
                    // sin(i*2.4)*0.09 for a jagged look. The last point is offset too, so the line
                    // ends near b rather than on it.
                    for (int i = 1; i <= 18; i++) {
                        double s = i / 18.0D;
                        class_243 q = a.method_1019(d.method_1021(s))
                                .method_1019(side.method_1021(Math.sin(i * 2.4D) * 0.09D));
                        stroke(mesh, prev, q, 0.035D, color, 0.65D * fade);
                        prev = q;
                    }
                }
                case 82 -> {
                    // Three strokes 120 degrees apart rotate at 0.1 radians per tick. Each starts
                    // 0.16 from center and leans 0.14 further out over the height h, which is at
                    // least 0.1.
                    double h = Math.max(0.1D, payload.to().field_1351);
                    for (int i = 0; i < 3; i++) {
                        double a = now * 0.1D + i * Math.PI * 2.0D / 3.0D;
                        class_243 start = at(center, Math.cos(a) * 0.16D, 0.0D, Math.sin(a) * 0.16D);
                        stroke(mesh, start, at(start, Math.cos(a) * 0.14D, h, Math.sin(a) * 0.14D), 0.035D, color, fade * 0.6D);
                    }
                }
                case 83, 84 -> {
                    // Bursts draw at most 16 cubes and shards at most 7. The radius comes from the
                    // x of to and is at least 0.2.
                    int n = Math.min(payload.variant(), payload.stage() == 83 ? 16 : 7);
                    double radius = Math.max(0.2D, payload.to().field_1352);
                    if (payload.stage() == 83)
                        ring(mesh, center, Math.max(0.12D, radius * (0.35D + t * 1.8D)), now * 0.5D, color, fade * 0.65D);
                    // The low 8 bits of the bit pattern of a weighted coordinate sum give a start
                    // angle offset of 0 to 1 radian, the same each frame for a given position.
                    long seed = Double.doubleToLongBits(center.field_1352 * 7 + center.field_1350 * 17 + center.field_1351 * 3);
                    for (int i = 0; i < n && !mesh.full(); i++) {
                        // Stepping about 2.4 radians per cube spreads them around the circle
                        // without lining up. Two of every three cubes sit 25% or 50% farther out
                        // and 0.06 or 0.12 higher.
                        double a = i * 2.399963D + (seed & 255L) / 255.0D;
                        double r = radius * (0.30D + t) * (1.0D + (i % 3) * 0.25D);
                        // Bursts rise and fall back, peaking at 0.3 plus the y of to when t is
                        // 0.5; shards rise steadily to the y of to.
                        double y = payload.stage() == 83
                                ? Math.sin(t * Math.PI) * (0.30D + payload.to().field_1351)
                                : t * payload.to().field_1351;
                        class_243 q = at(center, Math.cos(a) * r, y + (i % 3) * 0.06D, Math.sin(a) * r);
                        // Cube size shrinks to 35% by the end; for example a burst cube at t 0.5
                        // is 0.075 * 0.675, about 0.051.
                        cube(mesh, q, (payload.stage() == 83 ? 0.075D : 0.040D) * (1.0D - t * 0.65D),
                                a + now * 0.04D, color, fade * 0.80D);
                    }
                }
                default -> {}
            }
        }
        // Flushes the buffer of the same render layer the mesh wrote to, once every effect has
        // been queued.
        buffers.method_22994(class_1921.method_23593());
    }
}
