package dev.zallalin.armageddon.client.ruin;

import dev.zallalin.armageddon.ArmageddonMod;
import dev.zallalin.armageddon.ruin.ThornFx;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_638;
import net.minecraft.class_761;

import org.joml.Vector3f;

/**
 * Client side of the thorn ability visuals. Pure render: receives ephemeral {@link ThornFx} packets and draws
 * thorn spikes (wedge-fan meshes that rise, hold, then wither), drifting seed pods, and bramble/mat patches,
 * textured with {@code thorn_spike.png} / {@code seed_pod.png} / {@code bramble.png} / {@code thorn_mat.png}.
 */
@Environment(EnvType.CLIENT)
public final class ThornFxClient {
    @Environment(EnvType.CLIENT)
    private record Fx(ThornFx.Payload p, double start, long seed) {}

    private static final class_2960 SPIKE_TEX = ArmageddonMod.id("textures/fx/thorn_spike.png");
    private static final class_2960 POD_TEX = ArmageddonMod.id("textures/fx/seed_pod.png");
    private static final class_2960 BRAMBLE_TEX = ArmageddonMod.id("textures/fx/bramble.png");
    private static final class_2960 MAT_TEX = ArmageddonMod.id("textures/fx/thorn_mat.png");

    private static final List<Fx> FX = new ArrayList<>();
    private static class_638 world;

    private ThornFxClient() {
    }

    static void init() {
        ClientPlayNetworking.registerGlobalReceiver(ThornFx.Payload.ID,
                (payload, context) -> context.client().execute(() -> add(payload)));
        WorldRenderEvents.AFTER_ENTITIES.register(ThornFxClient::render);
    }

    private static boolean finite(class_243 v) {
        return Double.isFinite(v.field_1352) && Double.isFinite(v.field_1351) && Double.isFinite(v.field_1350);
    }

    /** Validate the payload; reject non-finite positions, out-of-range size/life and oversize pod range. */
    private static void add(ThornFx.Payload p) {
        class_638 w = class_310.method_1551().field_1687;
        // Switching or leaving the world drops every queued effect, so nothing from an old world
        // is drawn in a new one.
        if (w != world) { world = w; FX.clear(); }
        // Lives must be 1 to 400 ticks and sizes strictly between 0 and 16; the negated range test
        // also rejects a NaN size.
        if (w == null || !finite(p.a()) || !finite(p.b())
                || p.life() < 1 || p.life() > 400 || !(p.size() > 0 && p.size() < 16)) return;
        // This is a squared distance, so 4096 limits a pod's flight to 64 blocks.
        if (p.kind() == 1 && p.a().method_1025(p.b()) > 4096.0) return; // pod target too far away
        // The seed comes from the spawn position, so effects started at the same point get the
        // same random layout.
        FX.add(new Fx(p, w.method_8510(),
                java.lang.Double.doubleToLongBits(p.a().field_1352 * 31.0 + p.a().field_1350 * 17.0 + p.a().field_1351)));
        // Drops the oldest effect first once more than 300 are queued.
        if (FX.size() > 300) FX.remove(0); // safety cap
    }

    private static void render(WorldRenderContext ctx) {
        class_638 w = class_310.method_1551().field_1687;
        if (w != world) { world = w; FX.clear(); }
        if (w == null || FX.isEmpty() || ctx.matrixStack() == null) return;
        // Adding the partial tick keeps animation smooth between game ticks.
        double now = w.method_8510() + ctx.tickCounter().method_60637(false);
        // Effects linger 2 ticks past their life, and any start more than 2 ticks ahead of now
        // means the world clock went backwards.
        FX.removeIf(f -> now - f.start > f.p.life() + 2 || now < f.start - 2.0); // expired, or clock reset

        class_243 cam = ctx.camera().method_19326();
        class_4587 ms = ctx.matrixStack();
        ms.method_22903();
        // With the camera offset applied once here, every mesh helper can emit plain world
        // coordinates.
        ms.method_22904(-cam.field_1352, -cam.field_1351, -cam.field_1350);
        class_4587.class_4665 e = ms.method_23760();
        class_4597.class_4598 buffers = class_310.method_1551().method_22940().method_23000();
        class_1921 spikeL = class_1921.method_23578(SPIKE_TEX);
        class_1921 podL = class_1921.method_23578(POD_TEX);
        class_1921 brambleL = class_1921.method_23578(BRAMBLE_TEX);
        class_1921 matL = class_1921.method_23578(MAT_TEX);

        // one buffer per pass (spike, pod, mat, bramble), drawn once; mat and bramble both draw the patch kind.
        for (int pass = 0; pass < 4; pass++) {
            class_1921 layer = pass == 0 ? spikeL : pass == 1 ? podL : pass == 2 ? matL : brambleL;
            int kind = pass == 0 ? 0 : pass == 1 ? 1 : 2;
            class_4588 vc = null;
            for (Fx f : FX) {
                ThornFx.Payload p = f.p;
                // Effects whose origin is more than 96 blocks from the camera are culled.
                if (p.kind() != kind || p.a().method_1025(cam) > 96 * 96) continue;
                double age = now - f.start;
                if (age < 0)
                    continue;
                if (vc == null) vc = buffers.getBuffer(layer);
                int light = class_761.method_23794(w,
                        class_2338.method_49638(kind == 1 ? pod(p, age) : p.a().method_1031(0, 0.5, 0)));
                switch (pass) {
                    case 0 -> spike(e, vc, p.a(), p.size(), age, p.life(), f.seed, light);
                    case 1 -> {
                        class_243 at = pod(p, age);
                        podMesh(e, vc, at, age, light);
                        // On average one particle every second frame per pod, so the count rises
                        // with frame rate.
                        if (w.field_9229.method_43048(2) == 0) w.method_8406(class_2398.field_28802, at.field_1352, at.field_1351, at.field_1350, 0, 0, 0);
                    }
                    case 2 -> patch(e, vc, true, p.a(), p.size(), age, p.life(), f.seed, light);
                    default -> patch(e, vc, false, p.a(), p.size(), age, p.life(), f.seed, light);
                }
            }
            if (vc != null) buffers.method_22994(layer);
        }
        ms.method_22909();
    }

    /** Pod position: travels from a toward b over its life along a raised arc. */
    private static class_243 pod(ThornFx.Payload p, double age) {
        double t = class_3532.method_15350(age / p.life(), 0, 1);
        // The arc lift 4·size·t(1−t) peaks at t=0.5. Size 2 gives 2 blocks there, plus the
        // constant 0.25.
        return p.a().method_35590(p.b(), t).method_1031(0, 4.0F * p.size() * t * (1 - t) + 0.25, 0);
    }

    // ---- mesh helpers -------------------------------------------------------------------------

    private static void vertex(class_4588 vc, class_4587.class_4665 e, Vector3f pos, float u, float v,
            Vector3f n, int light, float shade) {
        int c = (int) (255 * shade);
        vc.method_22918(e.method_23761(), pos.x, pos.y, pos.z)
                .method_1336(c, c, c, 255).method_22913(u, v).method_22922(class_4608.field_21444)
                .method_60803(light).method_60831(e, n.x, n.y, n.z);
    }

    private static void tri(class_4588 vc, class_4587.class_4665 e, Vector3f a, Vector3f b, Vector3f c,
            float ua, float va, float ub, float vb, float uc, float vcv, int light) {
        // The normal follows the winding a→b→c, so vertex order decides which way a face points.
        Vector3f n = new Vector3f(b).sub(a).cross(new Vector3f(c).sub(a));
        // Collapsed triangles, such as a thorn with no height, emit nothing.
        if (n.lengthSquared() < 1.0e-8F) return; // degenerate
        n.normalize();
        float shade = 0.7F + 0.3F * Math.max(0, n.y) + 0.15F * Math.abs(n.x);
        vertex(vc, e, a, ua, va, n, light, shade);
        vertex(vc, e, b, ub, vb, n, light, shade);
        vertex(vc, e, c, uc, vcv, n, light, shade);
        // The fourth vertex equals the third, so the quad collapses onto this triangle.
        vertex(vc, e, c, uc, vcv, n, light, shade); // repeat the last vertex to fill out a quad
    }

    private static void quad(class_4588 vc, class_4587.class_4665 e, Vector3f a, Vector3f b, Vector3f c, Vector3f d,
            float u0, float v0, float u1, float v1, int light, float shade) {
        Vector3f n = new Vector3f(b).sub(a).cross(new Vector3f(d).sub(a));
        // A zero-area quad gets an upward normal instead of normalizing a zero vector.
        if (n.lengthSquared() < 1.0e-8F) n.set(0, 1, 0); else n.normalize();
        vertex(vc, e, a, u0, v1, n, light, shade);
        vertex(vc, e, b, u1, v1, n, light, shade);
        vertex(vc, e, c, u1, v0, n, light, shade);
        vertex(vc, e, d, u0, v0, n, light, shade);
    }

    private static float hash(long seed, int i) {
        // The same seed and index always give the same value; the top 24 bits divided by 2^24 keep
        // it in [0, 1).
        long z = seed + (long) i * 0x9E3779B97F4A7C15L; z = (z ^ (z >>> 33)) * 0xFF51AFD7ED558CCDL;
        z = (z ^ (z >>> 33)) * 0xC4CEB9FE1A85EC53L; return ((z ^ (z >>> 33)) >>> 40) / (float) (1 << 24);
    }

    /** Spike rise factor: overshoot over 3 ticks, settle to full by 6, hold, then wither over the last 9 ticks. */
    private static float rise(double age, int life) {
        // The branches are tested in order, so the burst and settle phases override the wither
        // until age 6. With life 20, age 1.5 gives 0.56, age 3 gives 1.12 and age 15.5 gives 0.5.
        if (age < 3.0)
            return (float) (age / 3.0) * 1.12F; // burst: overshoot past full height
        if (age < 6.0)
            return 1.12F - 0.12F * (float) ((age - 3.0) / 3.0); // settle to full
        double sink = life - 9;
        // Past the end of the life this clamps to 0, and spike then draws nothing.
        if (age > sink)
            return Math.max(0, 1 - (float) ((age - sink) / 9.0)); // wither
        return 1.0F;
    }

    // ---- geometry emitters --------------------------------------------------------------------

    /** A jagged cluster of a few tapered spikes (each a 4-sided pyramid of world-space triangles). */
    private static void spike(class_4587.class_4665 e, class_4588 vc, class_243 at, float height,
            double age, int life, long seed, int light) {
        float k = rise(age, life);
        if (k <= 0.01F) return;
        // The hash is below 1, so this is always 3 or 4.
        int n = 3 + (int) (hash(seed, 0) * 2); // 3-4 thorns
        for (int i = 0; i < n; i++) {
            float ang = (float) (i * Math.PI * 2 / n + hash(seed, i + 1) * 1.2); // spread around the centre
            float tilt = 0.18F + hash(seed, i + 10) * 0.30F;                     // leaning outward
            // Thorn 0 is full height; the others reach 55 to 90 percent of it.
            float h = height * (i == 0 ? 1.0F : 0.55F + hash(seed, i + 20) * 0.35F) * k; // a tall centre thorn
            float base = 0.16F + height * 0.07F;                              // base radius
            float ox = class_3532.method_15362(ang) * (i == 0 ? 0 : 0.30F);          // off-centre cluster spread
            float oz = class_3532.method_15374(ang) * (i == 0 ? 0 : 0.30F);
            Vector3f c = new Vector3f((float) at.field_1352 + ox, (float) at.field_1351 - 0.15F, (float) at.field_1350 + oz); // sunk slightly into the ground
            Vector3f tip = new Vector3f(c.x + class_3532.method_15362(ang) * tilt * h, c.y + h, c.z + class_3532.method_15374(ang) * tilt * h);
            Vector3f[] b = new Vector3f[4];
            for (int j = 0; j < 4; j++) {
                // Four base corners a quarter turn apart, rotated 0.4 rad off the thorn's angle.
                float a = ang + j * 1.5707964F + 0.4F;
                b[j] = new Vector3f(c.x + class_3532.method_15362(a) * base, c.y, c.z + class_3532.method_15374(a) * base);
            }
            for (int j = 0; j < 4; j++)
                tri(vc, e, b[(j + 1) % 4], b[j], tip, 1, 1, 0, 1, 0.5F, 0, light);
            // a couple of small barb spurs: a short thin wedge jutting out-and-up from a point partway up the thorn.
            for (int j = 0; j < 2; j++) {
                float t = 0.35F + 0.25F * j; // base-to-mid attachment point
                // Barbs sit 35 and 60 percent of the way from the base to the tip.
                Vector3f s = new Vector3f(c).lerp(tip, t);
                float sa = ang + (j == 0 ? 1.6F : -1.6F); // alternate sides
                Vector3f st = new Vector3f(s.x + class_3532.method_15362(sa) * 0.28F * k, s.y + 0.12F, s.z + class_3532.method_15374(sa) * 0.28F * k);
                Vector3f s2 = new Vector3f(s.x, s.y - 0.12F, s.z);
                tri(vc, e, s, s2, st, 0.2F, 0.6F, 0.4F, 0.7F, 0.5F, 0.05F, light);
            }
        }
    }

    /** A small faceted seed pod: two six-sided pyramids sharing a spinning equatorial ring. */
    private static void podMesh(class_4587.class_4665 e, class_4588 vc, class_243 at, double age, int light) {
        float r = 0.32F, len = 0.55F; // ring radius and pyramid height
        float spin = (float) age * 0.35F; // tumble speed
        Vector3f c = new Vector3f((float) at.field_1352, (float) at.field_1351, (float) at.field_1350);
        Vector3f top = new Vector3f(c.x + class_3532.method_15374(spin) * len * 0.3F, c.y + len, c.z + class_3532.method_15362(spin) * len * 0.3F);
        // The bottom apex is the top apex mirrored through the centre, so both pyramids tilt
        // together.
        Vector3f bot = new Vector3f(2 * c.x - top.x, 2 * c.y - top.y, 2 * c.z - top.z);
        Vector3f[] ring = new Vector3f[6];
        for (int i = 0; i < 6; i++) {
            float a = spin + i * 3.1415927F / 3.0F;
            ring[i] = new Vector3f(c.x + class_3532.method_15362(a) * r, c.y, c.z + class_3532.method_15374(a) * r);
        }
        for (int i = 0; i < 6; i++) {
            float u0 = i / 6.0F, u1 = (i + 1) / 6.0F; // the ring sits at v=0.5 of the texture
            tri(vc, e, ring[(i + 1) % 6], ring[i], top, u1, 0.5F, u0, 0.5F, (u0 + u1) / 2, 0, light);
            // The ring order is reversed so the lower faces wind opposite to the upper ones and
            // keep their normals pointing away from the centre.
            tri(vc, e, ring[i], ring[(i + 1) % 6], bot, u0, 0.5F, u1, 0.5F, (u0 + u1) / 2, 1, light);
        }
    }

    /** A sprawling patch: crossed vine sprites, or a flat leaf-vine mat quad on the mat pass. */
    private static void patch(class_4587.class_4665 e, class_4588 vc, boolean matPass, class_243 at, float radius,
            double age, int life, long seed, int light) {
        float grow = (float) class_3532.method_15350(age / 6.0, 0, 1);              // creep in over ~6t
        float wither = (float) class_3532.method_15350((life - age) / 15.0, 0, 1);  // shrivel over the last 15t
        // With life 40, age 3 gives k=0.5 and age 30 gives k≈0.67.
        float k = Math.min(grow, wither);
        if (k <= 0.01F) return;
        float y = (float) at.field_1351 + 0.03F;
        // The radius swells from 60 percent to the full radius over the growth phase.
        float R = radius * (0.6F + 0.4F * grow);   // swells outward as it grows
        float cx = (float) at.field_1352, cz = (float) at.field_1350;
        if (matPass) { // a textured ground carpet pressed to the surface
            quad(vc, e, new Vector3f(cx - R, y, cz + R), new Vector3f(cx + R, y, cz + R),
                    new Vector3f(cx + R, y, cz - R), new Vector3f(cx - R, y, cz - R), 0, 0, 1, 1, light, 0.9F);
            return;
        }
        int n = 9;
        for (int i = 0; i < n; i++) {
            float a = hash(seed, i * 3) * 6.2831855F; // random angle
            // Taking the square root spreads vines evenly over the disc's area instead of bunching
            // them at the centre.
            float d = class_3532.method_15355(hash(seed, i * 3 + 1)) * radius * 0.85F;
            float h = (0.55F + hash(seed, i * 3 + 2) * 0.6F) * k; // ragged, varied vine lengths
            float w = 0.45F + 0.2F * hash(seed, i + 50);            // crossed-quad half-width
            float px = cx + class_3532.method_15362(a) * d, pz = cz + class_3532.method_15374(a) * d;
            // A half turn is enough because each crossed pair repeats after 180 degrees.
            float rot = hash(seed, i + 80) * 3.1415927F;
            for (int j = 0; j < 2; j++) { // two perpendicular quads = a 3-D vine sprite
                float q = rot + j * 1.5707964F;
                float dx = class_3532.method_15362(q) * w, dz = class_3532.method_15374(q) * w;
                quad(vc, e, new Vector3f(px - dx, y, pz - dz), new Vector3f(px + dx, y, pz + dz),
                        new Vector3f(px + dx, y + h, pz + dz), new Vector3f(px - dx, y + h, pz - dz),
                        0, 0, 1, 1, light, 0.95F);
            }
        }
    }
}
