/*
 * Draws one rift block entity per frame from its state, kind, hold fraction and a per-rift seed.
 * method_3569 reads the rift and picks one path: shock rings in state 5, a sinking orb in state 4
 * once INTRO_CLOSE has passed, a clock for TIME, a geode for EMBER, or else the jagged slab built
 * in layers. Every random-looking shape comes from hash(seed, i), so a rift keeps the same outline
 * from frame to frame and only t animates it. Solid void surfaces go through quadPos into the
 * method_23574 buffer, and glow goes through EnergyMesh into the method_23593 buffer. The
 * detonation timing is measured from rift.clientIntroStart, which this class writes, and each path
 * closes every method_22903 it opens with a method_22909.
 */
package dev.zallalin.armageddon.client.anomaly;

import dev.zallalin.armageddon.anomaly.RiftBlockEntity;
import dev.zallalin.armageddon.anomaly.RiftKind;
import dev.zallalin.armageddon.client.EnergyMesh;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2246;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5614;
import net.minecraft.class_776;
import net.minecraft.class_7833;
import net.minecraft.class_827;

import org.joml.Matrix4f;

/**
 * Renders a rift as a jagged, camera-facing energy slab (or a clock for
 * time rifts and a geode for ember rifts), plus the detonation sequence
 * in which the mass collapses into an orb that sinks and bursts.
 * Void quads are written in FACE-PAIR order (front+back per quad).
 */
@Environment(EnvType.CLIENT)
public final class RiftRenderer implements class_827<RiftBlockEntity> {

    /**
     * Number of vertical segments in the slab's edge curves; the left, rightE and mid arrays hold
     * SEG + 1 points, and branch roots are picked from 3 to SEG - 3.
     */
    private static final int SEG = 22;

    public RiftRenderer(class_5614.class_5615 ctx) {
    }

    /** Cheap deterministic 0..1 noise from (seed, index). */
    private static double hash(long seed, int i) {
        // Mixes seed and index with two large multipliers, xor-shifts, multiplies again, then
        // keeps 20 bits and divides by 1048575, so the result spans 0 to 1 inclusive; adding a
        // fixed offset to i (100 jag, 200 and 300 edge scale, 400 kink, 500 to 900 branches and so
        // on) gives each purpose its own stream from one seed.
        long h = seed * 6364136223846793005L + i * 1442695040888963407L;
        h ^= h >>> 29;
        h *= -4658895280553007687L;
        h ^= h >>> 32;
        return ((h >>> 11) & 0xFFFFF) / 1048575.0;
    }

    /**
     * Chooses one drawing path from the rift's state and kind; burst, orb, clock and geode each
     * return early, so the slab layers below run only for other kinds outside the late detonation
     * states.
     */
    @Override
    public void method_3569(RiftBlockEntity rift, float tickDelta, class_4587 matrices,
                            class_4597 buffers, int light, int overlay) {
        // The clock used for t and for the intro timing comes from method_10997(), so nothing is
        // drawn while that returns null.
        if (rift.method_10997() == null) {
            return;
        }

        // Divides by 20, so t grows by 1 for every 20 counts of the same clock that 'now' reads
        // below, with tickDelta smoothing between counts.
        double t = (rift.method_10997().method_8510() + tickDelta) / 20.0;
        boolean active = rift.active();
        boolean charged = rift.overcharged();
        double hold = rift.holdFraction();
        // The seed is derived only from method_11016(), so two renders of the same rift give the
        // same edge, branch and plate layout.
        long seed = rift.method_11016().method_10063();

        // Size grows with the hold fraction; active rifts are larger.
        double height = (active ? 8.5 : 6.5) + hold * 1.0;
        // For example, an active rift at hold 0.5 gets height 8.5 + 0.5 = 9.0 and width 1.0 + 0.2
        // = 1.2.
        double width = (active ? 1.0 : 0.5) + hold * 0.4;
        // Fixed base below the block origin; renderGeode passes this same -2.6, together with the
        // inactive hold-0 height of 6.5, to renderKind.
        double bottom = -2.6;

        RiftKind kind = rift.kind();
        // An overcharged rift swaps in the kind's charged colour pair; main colours the glows and
        // hot colours the thin cores.
        int main = charged ? kind.chargedMain : kind.main;
        int hot = charged ? kind.chargedHot : kind.hot;

        class_243 cam = class_310.method_1551().field_1773.method_19418().method_19326()
            .method_1020(class_243.method_24954(rift.method_11016()));
        // Horizontal middle of the block, which is the anchor for every shape in this class.
        class_243 center = new class_243(0.5, 0.0, 0.5);

        // Detonation intro: state 4 collapses the mass for 30 ticks, then
        // the orb sinks. Timing is measured client-side from the first
        // state-4 tick seen.
        int st = rift.state();
        long now = rift.method_10997().method_8510();
        // Only the first frame that sees state 4 while clientIntroStart is negative writes it, so
        // later frames keep measuring from that same tick.
        if (st == 4 && rift.clientIntroStart < 0) {
            rift.clientIntroStart = now;
        }
        // When no start was recorded, 'it' becomes 1e9; in state 5 renderBurst then gets f far
        // above 1 and draws nothing. In state 4 the start is set just above, so the first frame
        // gets it = tickDelta.
        double it = rift.clientIntroStart < 0 ? 1e9
            : (now - rift.clientIntroStart) + tickDelta;

        // State 5 is checked before state 4 so the burst replaces every other shape.
        if (st == 5) {
            renderBurst(matrices, buffers, cam, center, it, main, hot);
            return;
        }
        if (st == 4 && it >= RiftBlockEntity.INTRO_CLOSE) {
            renderOrb(matrices, buffers, cam, center, it, t, main, hot);
            return;
        }
        // Eased collapse from 0 to 1 over the intro; it stays 0 outside state 4, so the later
        // collapse branches run only during the intro.
        double collapse = (st == 4) ? ease(it / RiftBlockEntity.INTRO_CLOSE) : 0.0;

        // Time rift -> a circular temporal anomaly instead of the slab.
        if (kind == RiftKind.TIME) {
            // The clock receives collapse so its radius shrinks while the orb grows.
            renderClock(rift, matrices, buffers, cam, center, t, active, charged, hold, collapse, main, hot, seed);
            return;
        }
        // Ember rift -> a spherical geode instead of the slab.
        if (kind == RiftKind.EMBER) {
            // The geode receives the block light value, which it uses for most of its block
            // plates.
            renderGeode(rift, matrices, buffers, cam, center, t, active, hold, collapse, main, hot, seed, light);
            return;
        }

        // Worked example: height 9, width 1.2 and collapse 0.5 give midY = -2.6 + 4.5 = 1.9,
        // height 4.5, width 1.2 × 0.7 = 0.84 and bottom 1.9 - 2.25 = -0.35, so the slab keeps its
        // centre.
        if (collapse > 0) {
            // Shrink toward the mid-height while collapsing.
            double midY = bottom + height / 2.0;
            height *= 1.0 - collapse;
            width *= 1.0 - collapse * 0.6;
            bottom = midY - height / 2.0;
        }

        // Horizontal direction from the centre toward cam; y is zeroed so the slab stays upright.
        // A near-zero offset falls back to +z so that normalizing has a direction to work on.
        class_243 dir = new class_243(cam.field_1352 - center.field_1352, 0, cam.field_1350 - center.field_1350);
        if (dir.method_1027() < 1e-4) {
            dir = new class_243(0, 0, 1);
        }
        dir = dir.method_1029();
        // (-dir.z, 0, dir.x) has zero dot product with dir, so 'right' lies across the view; every
        // sideways offset below is measured along it.
        class_243 right = new class_243(-dir.field_1350, 0, dir.field_1352);

        // Jagged edge curves (faces the camera, decorrelated both sides).
        class_243[] left = new class_243[SEG + 1];
        class_243[] rightE = new class_243[SEG + 1];
        class_243[] mid = new class_243[SEG + 1];
        double drift = 0;
        // Each step builds one centre point and two edge points at height bottom + f·height, with
        // f running from 0 to 1.
        for (int i = 0; i <= SEG; i++) {
            double f = i / (double) SEG;
            if (i > 0 && i < SEG) {
                drift += (hash(seed, i) - 0.5) * 0.9;
            }
            // The decay pulls the centre line back toward the axis, so the random walk stays near
            // zero instead of wandering off.
            drift *= 0.75;
            double kink = (i > 0 && i < SEG)
                ? ((i % 2 == 0 ? -0.18 : 0.18) * (0.5 + hash(seed, i + 400)))
                : 0.0;
            // sin(πf) is 0 at both ends, so the left edge, the right edge and mid meet at a single
            // point at the bottom and at the top.
            double profile = Math.sin(Math.PI * f);
            double jag = 0.55 + 0.9 * hash(seed, i + 100);
            double breathe = 1.0 + 0.08 * Math.sin(t * (active ? 5.0 : 2.0) + i * 0.9)
                + (active ? 0.05 * Math.sin(t * 17.0 + i * 3) : 0.0);
            // Half-width at this row: the profile times a jag factor from 0.55 to 1.45, times a
            // breathing term near 1 that moves faster while active.
            double w = width * profile * jag * breathe;
            double y = bottom + f * height;

            class_243 m = center.method_1019(right.method_1021(drift + kink)).method_1031(0, y, 0);
            mid[i] = m;
            // Each side gets its own 0.8 to 1.2 scale from different hash offsets, so the two
            // edges are not mirror images.
            left[i] = m.method_1019(right.method_1021(-w * (0.8 + 0.4 * hash(seed, i + 200))));
            rightE[i] = m.method_1019(right.method_1021(w * (0.8 + 0.4 * hash(seed, i + 300))));
        }

        // ---- Layer 1: the void mass itself (face-pair order) ----
        matrices.method_22903();
        // This offset by cam is matched by quadPos subtracting cam from every vertex; EnergyMesh
        // is handed cam as well.
        matrices.method_22904(cam.field_1352, cam.field_1351, cam.field_1350);
        Matrix4f mat = matrices.method_23760().method_23761();

        // One quad per segment between consecutive rows; because the ends are pinched, the first
        // and last quads collapse to triangles.
        class_4588 voidBuf = buffers.getBuffer(class_1921.method_23574());
        for (int i = 0; i < SEG; i++) {
            quadPos(voidBuf, mat, cam, left[i], rightE[i], rightE[i + 1], left[i + 1]);
        }

        // ---- Layer 2: energy — edges, lightning ----
        EnergyMesh mesh = new EnergyMesh(buffers.getBuffer(class_1921.method_23593()),
            mat, cam, 3000);
        // Varies between 0.7 and 1.0 as the product of two sines at unrelated rates.
        double flicker = 0.85 + 0.15 * Math.sin(t * 9.0) * Math.sin(t * 3.7);

        // Each edge segment gets a wide glow in main under a thin strip in hot.
        for (int i = 0; i < SEG; i++) {
            mesh.glow(left[i], left[i + 1], 0.05, main, 0.9 * flicker);
            mesh.glow(rightE[i], rightE[i + 1], 0.05, main, 0.9 * flicker);
            mesh.strip(left[i], left[i + 1], 0.012, hot, 0.9);
            mesh.strip(rightE[i], rightE[i + 1], 0.012, hot, 0.9);
        }

        // Shared top/bottom terminal bolts.
        mesh.bolt(mid[SEG],
            mid[SEG].method_1019(right.method_1021((hash(seed, 7) - 0.5) * 0.8)).method_1031(0, 0.9 + hold * 0.4, 0),
            0.02, t * 6.0, 0.15, main, 0.8, 6);
        // Mirrors the top bolt at the pinched bottom point, with a fixed 0.5 drop and a phase
        // offset of 3 so the two bolts do not flicker together.
        mesh.bolt(mid[0],
            mid[0].method_1019(right.method_1021((hash(seed, 8) - 0.5) * 0.8)).method_1031(0, -0.5, 0),
            0.02, t * 6.0 + 3.0, 0.12, main, 0.7, 5);

        // ---- Layer 3: arcs branching off the edges ----
        int branches = active ? 9 : 5;
        for (int b = 0; b < branches; b++) {
            // hash reaches 1.0, so idx runs from 3 to 3 + 16 = 19, which keeps branch roots away
            // from the pinched ends.
            int idx = 3 + (int) (hash(seed, b + 500) * (SEG - 6));
            boolean onLeft = hash(seed, b + 600) < 0.5;
            class_243 from = onLeft ? left[idx] : rightE[idx];
            // Each arc cycles once per 1/1.6 of t while active; it shows only during the first 45
            // % of its cycle, rising and falling as a sine, and frames below 0.01 alpha are
            // skipped.
            double phase = ((t * (active ? 1.6 : 0.8) + hash(seed, b + 700)) % 1.0);
            double a = phase < 0.45 ? Math.sin(phase / 0.45 * Math.PI) : 0.0;
            if (a <= 0.01) {
                continue;
            }
            // Arcs point outward, to -right on the left edge and +right on the right, with a
            // vertical drift of up to half their length either way.
            double len = 0.5 + hash(seed, b + 800) * (active ? 1.4 : 0.8);
            class_243 to = from.method_1019(right.method_1021(onLeft ? -len : len))
                .method_1031(0, (hash(seed, b + 900) - 0.5) * len, 0);
            mesh.bolt(from, to, 0.015, t * 8.0 + b, 0.18, hot, 0.85 * a, 5);
        }

        // ---- Layer 4: per-kind interior ----
        renderKind(mesh, kind, center, bottom, height, t, active, main, hot, seed);

        // ---- Layer 5: orbiting shards for the singularity kind ----
        int shards = (kind == RiftKind.SINGULARITY) ? (active ? 10 : 6) : 0;
        // Shards are spaced evenly by 2π/shards and orbit together; the glow segment follows (-sin
        // a, cos a), which is the direction of travel as a grows.
        for (int i = 0; i < shards; i++) {
            double a = t * (active ? 1.1 : 0.5) + i * Math.PI * 2.0 / shards;
            double r = (active ? 2.6 : 2.0) + 0.3 * Math.sin(t * 1.3 + i);
            double y = bottom + height * (0.2 + 0.6 * hash(seed, i + 1000))
                + 0.3 * Math.sin(t * 1.7 + i);
            class_243 p = center.method_1031(Math.cos(a) * r, y, Math.sin(a) * r);
            mesh.sphere(p, 0.06, hot, 0.9, 4, 6);
            mesh.glow(p, p.method_1031(-Math.sin(a) * 0.3, 0, Math.cos(a) * 0.3), 0.018, main, 0.5);
        }

        // While collapsing, the shrinking mass is joined by the growing orb.
        if (collapse > 0) {
            // During the collapse the matrix state is closed here before drawOrb, and the method
            // returns so the ground bolts are skipped.
            matrices.method_22909();
            class_243 orbC = center.method_1031(0, 1.65, 0);
            drawOrb(matrices, buffers, cam, orbC, 1.3 * collapse, t, main, hot, 1.0);
            return;
        }

        // Active rifts throw bolts from the mass down to the ground around it.
        if (active) {
            for (int i = 0; i < 4; i++) {
                double a = t * 1.3 + i * Math.PI / 2;
                // Bolts start at mid[2], mid[3], mid[4], mid[2], all near the bottom of the mass.
                class_243 from = mid[2 + (i % 3)];
                class_243 end = center.method_1031(Math.cos(a) * 3.2, bottom - 0.4, Math.sin(a) * 3.2);
                mesh.bolt(from, end, 0.03, t * 10.0 + i, 0.3, main, 0.6, 8);
            }
        }

        // Closes the method_22903 above, which every path past the early returns reaches exactly
        // once.
        matrices.method_22909();
    }

    // ------------------------------------------------------------------

    /** Per-kind extra effects, drawn into the shared energy mesh. */
    private void renderKind(EnergyMesh mesh, RiftKind kind, class_243 center,
                            double bottom, double height, double t, boolean active,
                            int main, int hot, long seed) {
        // Only EMBER and TIME add anything; every other kind falls to the empty default.
        switch (kind) {
            case EMBER: {
                // Rising ember columns: little plasma spheres climbing.
                int n = active ? 18 : 10;
                for (int i = 0; i < n; i++) {
                    // life is a per-mote phase from 0 to 1 that wraps, at a rate from 0.35 to 0.55
                    // per unit of t and with a random start; each mote rises from bottom +
                    // 0.2·height to bottom + 1.1·height and drifts outward by 0.6.
                    double life = (t * (0.35 + 0.2 * hash(seed, i + 1200))
                        + hash(seed, i + 1300)) % 1.0;
                    double a = hash(seed, i + 1400) * Math.PI * 2 + t * 0.3;
                    double r = 0.4 + 1.8 * hash(seed, i + 1500) + life * 0.6;
                    class_243 p = center.method_1031(Math.cos(a) * r,
                        bottom + height * 0.2 + life * (height * 0.9),
                        Math.sin(a) * r);
                    // sin(π·life) fades each mote in and out, so the wrap from 1 back to 0 is
                    // invisible; motes are hot in the lower half of their climb and main above.
                    double alpha = Math.sin(life * Math.PI);
                    mesh.sphere(p, 0.05 + 0.03 * (1 - life), life < 0.5 ? hot : main,
                        0.9 * alpha, 3, 5);
                }
                // Hearth ring at the base.
                mesh.ring(center.method_1031(0, bottom - 0.35, 0), EnergyMesh.X, EnergyMesh.Z,
                    2.4 + 0.2 * Math.sin(t * 2.0), 0.12, 0.0, main,
                    active ? 0.5 : 0.3, 40);
                break;
            }
            case TIME: {
                // Clock face, two hands and ticking motes.
                class_243 c = center.method_1031(0, bottom + height * 0.5, 0);
                // Clock radius for this interior variant, which is fixed and does not scale with
                // hold.
                double r = active ? 3.2 : 2.6;
                mesh.ring(c, EnergyMesh.X, EnergyMesh.Z, r, 0.04, 0.0, hot, active ? 0.7 : 0.45, 48);
                for (int h = 0; h < 12; h++) { // hour ticks
                    double a = h * Math.PI / 6.0;
                    mesh.strip(c.method_1031(Math.cos(a) * (r - 0.3), 0, Math.sin(a) * (r - 0.3)),
                        c.method_1031(Math.cos(a) * r, 0, Math.sin(a) * r), 0.03, hot, 0.7);
                }
                // Both hands turn with -t, and the short hand turns at one fifth the rate of the
                // long one.
                double big = -t * (active ? 2.0 : 0.6);
                double small = -t * (active ? 0.4 : 0.1);
                mesh.strip(c, c.method_1031(Math.cos(big) * (r - 0.4), 0, Math.sin(big) * (r - 0.4)), 0.03, main, 0.8);
                mesh.strip(c, c.method_1031(Math.cos(small) * (r - 1.1), 0, Math.sin(small) * (r - 1.1)), 0.05, hot, 0.8);
                int n = active ? 10 : 6;
                for (int i = 0; i < n; i++) {
                    double a = hash(seed, i + 1600) * Math.PI * 2;
                    double rr = 1.6 + 1.4 * hash(seed, i + 1700);
                    // 'back' is the fraction of the current tick; for the first 0.15 of each tick
                    // the mote is lifted by (0.15 - back)·2, which is 0.3 at the start and falls
                    // to 0, giving a hop and then a settle.
                    double tick = Math.floor(t * 1.5 + hash(seed, i + 1800) * 3.0);
                    double back = (t * 1.5 + hash(seed, i + 1800) * 3.0) - tick;
                    double jump = back < 0.15 ? (0.15 - back) * 2.0 : 0.0; // tick jump
                    class_243 p = center.method_1031(Math.cos(a) * rr,
                        bottom + height * (0.2 + 0.6 * hash(seed, i + 1900)) + jump,
                        Math.sin(a) * rr);
                    mesh.sphere(p, 0.07, hot, 0.9, 3, 5);
                    mesh.glow(p, p.method_1031(0, 0.35 + jump, 0), 0.02, main, 0.5);
                }
                break;
            }
            default:
                break;
        }
    }

    /** Time rift: a camera-facing clock with ticks, hands, gear teeth and a pendulum. */
    private void renderClock(RiftBlockEntity rift, class_4587 matrices, class_4597 buffers, class_243 cam,
                             class_243 center, double t, boolean active, boolean charged, double hold,
                             double collapse, int main, int hot, long seed) {
        // Example: active with hold 1 gives 3.5, and halfway through the collapse that shrinks to
        // 1.75.
        double r = ((active ? 3.0 : 2.4) + hold * 0.5) * (1.0 - collapse);
        // The face sits 1.65 up, the same height as the growing orb and ORB_START_Y.
        class_243 c = center.method_1031(0, 1.65, 0);
        class_243 dir = new class_243(cam.field_1352 - c.field_1352, 0, cam.field_1350 - c.field_1350);
        if (dir.method_1027() < 1e-4) {
            dir = new class_243(0, 0, 1);
        }
        dir = dir.method_1029();
        class_243 right = new class_243(-dir.field_1350, 0, dir.field_1352);
        class_243 up = new class_243(0, 1, 0);

        matrices.method_22903();
        matrices.method_22904(cam.field_1352, cam.field_1351, cam.field_1350);
        Matrix4f mat = matrices.method_23760().method_23761();

        // Void disc as a triangle fan (each quad's last corner doubled).
        if (r > 0.05) {
            class_4588 voidBuf = buffers.getBuffer(class_1921.method_23574());
            int seg = 40;
            for (int i = 0; i < seg; i++) {
                double a0 = 2 * Math.PI * i / seg;
                double a1 = 2 * Math.PI * (i + 1) / seg;
                class_243 p0 = c.method_1019(right.method_1021(Math.cos(a0) * r))
                    .method_1019(up.method_1021(Math.sin(a0) * r));
                class_243 p1 = c.method_1019(right.method_1021(Math.cos(a1) * r))
                    .method_1019(up.method_1021(Math.sin(a1) * r));
                // Passing p1 twice makes a degenerate quad, so each segment is a triangle from the
                // centre, and the 40 of them form the disc.
                quadPos(voidBuf, mat, cam, c, p0, p1, p1);
            }
        }

        // Set up even when r is tiny, but then every draw below is skipped by the same r > 0.05
        // test.
        EnergyMesh mesh = new EnergyMesh(buffers.getBuffer(class_1921.method_23593()), mat, cam, 3500);
        if (r > 0.05) {
            // Hands and ticks sit just in front of the disc.
            class_243 front = c.method_1019(dir.method_1021(0.02));
            double flicker = 0.85 + 0.15 * Math.sin(t * 7.0);
            mesh.ring(c, right, up, r, 0.16, 0.0, main, 0.55 * flicker, 56);
            mesh.ring(c, right, up, r, 0.05, 0.0, hot, 0.95, 56);

            for (int h = 0; h < 12; h++) { // hour ticks, longer every third
                double a = h * Math.PI / 6.0;
                // Tick length scales with r / 2.4, so at r = 2.4 the major ticks are exactly 0.42
                // long and at r = 3.5 they are about 0.61.
                double len = h % 3 == 0 ? 0.42 : 0.24;
                class_243 o = front.method_1019(right.method_1021(Math.cos(a) * (r - 0.08)))
                    .method_1019(up.method_1021(Math.sin(a) * (r - 0.08)));
                class_243 in = front.method_1019(right.method_1021(Math.cos(a) * (r - 0.08 - len * r / 2.4)))
                    .method_1019(up.method_1021(Math.sin(a) * (r - 0.08 - len * r / 2.4)));
                mesh.strip(o, in, h % 3 == 0 ? 0.07 : 0.04, hot, 0.9);
            }

            double speed = active ? 2.2 : 0.35;
            // The angle π/2 lines the hand up with 'up', so all hands start at the top; the hour
            // hand turns at 1/12 the minute rate.
            double minute = Math.PI / 2 + t * speed;
            double hour = Math.PI / 2 + t * speed / 12.0;
            // Floor makes the second hand step by π/30, so 60 steps make a full turn, at 4 steps
            // per unit of t while active and 1 step otherwise.
            double second = Math.PI / 2 + Math.floor(t * (active ? 4 : 1)) * Math.PI / 30.0;
            mesh.glow(front,
                front.method_1019(right.method_1021(Math.cos(minute) * r * 0.8))
                    .method_1019(up.method_1021(Math.sin(minute) * r * 0.8)), 0.09, main, 0.6);
            mesh.strip(front,
                front.method_1019(right.method_1021(Math.cos(minute) * r * 0.8))
                    .method_1019(up.method_1021(Math.sin(minute) * r * 0.8)), 0.05, hot, 0.95);
            mesh.strip(front,
                front.method_1019(right.method_1021(Math.cos(hour) * r * 0.5))
                    .method_1019(up.method_1021(Math.sin(hour) * r * 0.5)), 0.09, hot, 0.95);
            mesh.strip(front,
                front.method_1019(right.method_1021(Math.cos(second) * r * 0.9))
                    .method_1019(up.method_1021(Math.sin(second) * r * 0.9)), 0.02, main, 0.9);
            mesh.sphere(front, 0.12, hot, 0.95, 4, 6);

            // Gear teeth turning around the rim.
            int teeth = 24;
            for (int i = 0; i < teeth; i++) {
                // The teeth sit in a band from r + 0.12 to r + 0.38 and turn with -t, against the
                // direction of the hands.
                double a = i * Math.PI * 2.0 / teeth - t * (active ? 0.6 : 0.15);
                class_243 b = c.method_1019(right.method_1021(Math.cos(a) * (r + 0.12)))
                    .method_1019(up.method_1021(Math.sin(a) * (r + 0.12)));
                class_243 e = c.method_1019(right.method_1021(Math.cos(a) * (r + 0.38)))
                    .method_1019(up.method_1021(Math.sin(a) * (r + 0.38)));
                mesh.strip(b, e, 0.09, main, 0.75);
            }

            // Pendulum hanging below the face.
            double swing = Math.sin(t * (active ? 3.2 : 1.6)) * 0.45;
            // The pivot sits 0.4 below the rim, and a 1.6-long arm swings up to 0.45 rad either
            // side.
            class_243 top = c.method_1019(up.method_1021(-r - 0.4));
            class_243 bob = top.method_1019(right.method_1021(Math.sin(swing) * 1.6))
                .method_1019(up.method_1021(-Math.cos(swing) * 1.6));
            mesh.strip(top, bob, 0.035, hot, 0.85);
            mesh.sphere(bob, 0.22, main, 0.85, 5, 8);
            mesh.sphere(bob, 0.32, hot, 0.25, 5, 8);

            // Ticking motes around the clock.
            int n = active ? 10 : 6;
            for (int i = 0; i < n; i++) {
                double a = hash(seed, i + 1600) * Math.PI * 2;
                // Motes orbit beyond the rim at r + 0.8 to r + 2.0, squashed vertically by 0.8 and
                // scattered up to 0.75 in depth along dir.
                double rr = r + 0.8 + 1.2 * hash(seed, i + 1700);
                double ph = t * 1.5 + hash(seed, i + 1800) * 3.0;
                double back = ph - Math.floor(ph);
                double jump = back < 0.15 ? (0.15 - back) * 2.0 : 0.0; // tick jump
                class_243 p = c.method_1019(right.method_1021(Math.cos(a) * rr))
                    .method_1019(up.method_1021(Math.sin(a) * rr * 0.8 + jump))
                    .method_1019(dir.method_1021((hash(seed, i + 1900) - 0.5) * 1.5));
                mesh.sphere(p, 0.07, hot, 0.9, 3, 5);
            }
        }
        // The matrix state is closed before drawOrb, because drawOrb opens its own.
        matrices.method_22909();
        // With collapse at c the orb radius is 1.3·c, while the face radius above shrinks by (1 -
        // c).
        if (collapse > 0.0) {
            class_243 orbC = center.method_1031(0, 1.65, 0);
            drawOrb(matrices, buffers, cam, orbC, 1.3 * collapse, t, main, hot, 1.0);
        }
    }

    // ------------------------------------------------------------------

    /** Golden-angle sphere directions for the geode's plates. */
    private static final class_243[] PLATES = new class_243[16];

    // Orb geometry for the detonation sequence.
    private static final double ORB_R = 1.3;
    /**
     * These three values match the 1.3 and 1.65 literals used in the collapse calls and the -1.7
     * used in renderBurst, so a change here needs those changed too.
     */
    private static final double ORB_START_Y = 1.65;
    private static final double ORB_END_Y = -1.7;

    static {
        // Spreads 16 unit directions over a sphere: y steps from 1 - 1/16 down to -1 + 1/16 in
        // even bands, rr is the matching horizontal radius, and each point turns by a further
        // 2.39996 rad.
        for (int i = 0; i < PLATES.length; i++) {
            double y = 1.0 - (i + 0.5) * 2.0 / PLATES.length;
            double rr = Math.sqrt(1.0 - y * y);
            double a = i * 2.39996; // golden angle
            PLATES[i] = new class_243(Math.cos(a) * rr, y, Math.sin(a) * rr);
        }
    }

    /** Ember rift: a void core ringed by tumbling block plates that
     *  open outward while active, wrapped in energy. */
    private void renderGeode(RiftBlockEntity rift, class_4587 matrices, class_4597 buffers,
                             class_243 cam, class_243 center, double t, boolean active,
                             double hold, double collapse, int main, int hot, long seed, int light) {
        // Same structure as the clock radius: hold adds up to 0.25, and the collapse shrinks the
        // core to zero.
        double coreR = ((active ? 1.5 : 1.25) + hold * 0.25) * (1.0 - collapse);
        // The core bobs ±0.12 around 1.4 up.
        class_243 c = center.method_1031(0, 1.4 + Math.sin(t * 1.1) * 0.12, 0);

        matrices.method_22903();
        matrices.method_22904(cam.field_1352, cam.field_1351, cam.field_1350);
        Matrix4f mat = matrices.method_23760().method_23761();

        // The void core (face-pair sphere quads).
        if (coreR > 0.05) {
            // Latitudes run from -π/2 to π/2 in 10 bands and longitudes in 16 slices; each cell
            // becomes one quadPos quad.
            class_4588 voidBuf = buffers.getBuffer(class_1921.method_23574());
            int lat = 10, lon = 16;
            for (int i = 0; i < lat; i++) {
                double a0 = Math.PI * i / lat - Math.PI / 2;
                double a1 = Math.PI * (i + 1) / lat - Math.PI / 2;
                for (int j = 0; j < lon; j++) {
                    double b0 = 2 * Math.PI * j / lon;
                    double b1 = 2 * Math.PI * (j + 1) / lon;
                    quadPos(voidBuf, mat, cam, sph(c, coreR, a0, b0), sph(c, coreR, a0, b1),
                        sph(c, coreR, a1, b1), sph(c, coreR, a1, b0));
                }
            }
        }
        // Closed before the plates, because each plate opens and closes its own matrix state
        // around a separate offset.
        matrices.method_22909();

        // Block plates around the core, flattened and facing outward.
        if (coreR > 0.05) {
            class_776 blocks = class_310.method_1551().method_1541();
            double spin = t * (active ? 0.35 : 0.12); // continuous tumble
            // While active the plates sit 0.4 to 0.7 further out and pulse; otherwise they stay
            // between 0.07 and 0.17.
            double open = active ? (0.55 + 0.15 * Math.sin(t * 2.0)) : (0.12 + 0.05 * Math.sin(t * 1.3));
            for (int i = 0; i < PLATES.length; i++) {
                class_243 d0 = PLATES[i];
                // Turns the fixed PLATES direction about the vertical axis by spin, so the whole
                // shell tumbles while y stays the same.
                double cs = Math.cos(spin), sn = Math.sin(spin);
                class_243 d = new class_243(d0.field_1352 * cs - d0.field_1350 * sn, d0.field_1351,
                    d0.field_1352 * sn + d0.field_1350 * cs);
                // Distance from the core centre is coreR + 0.18 plus 'open' times a per-plate
                // factor from 0.6 to 1.0.
                double rr = coreR + 0.18 + open * (0.6 + 0.4 * hash(seed, i + 2000));
                class_243 p = c.method_1019(d.method_1021(rr));
                // Cycles through four block states by plate index; the same i % 4 == 0 plates get
                // the lighting override below.
                class_2680 state = switch (i % 4) {
                    case 0 -> class_2246.field_10092.method_9564();
                    case 1 -> class_2246.field_23869.method_9564();
                    case 2 -> class_2246.field_22091.method_9564();
                    default -> class_2246.field_23873.method_9564();
                };
                // Scaled by coreR / 1.25, so plates shrink with the core during the collapse; at
                // coreR 1.25 they range from 0.75 to 1.0.
                double size = (0.75 + 0.25 * hash(seed, i + 2100)) * coreR / 1.25;

                matrices.method_22903();
                matrices.method_22904(p.field_1352, p.field_1351, p.field_1350);
                matrices.method_22907(class_7833.field_40716.rotation((float) Math.atan2(d.field_1352, d.field_1350)));
                // The direction has unit length, but rounding after the rotation can push y just
                // past ±1, where asin returns NaN; clamp keeps it in range.
                matrices.method_22907(class_7833.field_40714.rotation((float) -Math.asin(clamp(d.field_1351))));
                matrices.method_22907(class_7833.field_40718.rotation((float) (hash(seed, i + 2200) * 6.28)));
                // Only the third axis is squashed to 0.4, turning each block into a thin plate.
                matrices.method_22905((float) size, (float) size, (float) (size * 0.4)); // slabs for slivers
                // Half-unit shift so the rotations and scale above act about the block's centre.
                matrices.method_22904(-0.5, -0.5, -0.5);
                int l = (i % 4 == 0) ? 0xF000F0 : light; // every fourth plate renders fully lit
                blocks.method_3353(state, matrices, buffers, l, class_4608.field_21444);
                matrices.method_22909();
            }
        }

        // Energy layer around the core.
        matrices.method_22903();
        // A fresh matrix is taken because the earlier one belonged to the state that was closed at
        // the start of the plates.
        matrices.method_22904(cam.field_1352, cam.field_1351, cam.field_1350);
        mat = matrices.method_23760().method_23761();
        EnergyMesh mesh = new EnergyMesh(buffers.getBuffer(class_1921.method_23593()), mat, cam, 3500);

        if (coreR > 0.05) {
            double flicker = 0.8 + 0.2 * Math.sin(t * 8) * Math.sin(t * 3.1);
            mesh.sphere(c, coreR * 1.08, main, 0.22 * flicker, 10, 14);
            mesh.sphere(c, coreR * 1.35, main, 0.08 * flicker, 8, 12);
            mesh.ring(c, EnergyMesh.X, EnergyMesh.Z, coreR * 1.12, 0.06, t * 2.0, hot, 0.8, 40);

            // Drips falling from the core's underside.
            for (int i = 0; i < 3; i++) {
                // Three drips are staggered by a third of a cycle; each grows from 0.4 to 3.0 long
                // while its alpha falls linearly to zero.
                double ph = (t * 0.6 + i / 3.0) % 1.0;
                double a = i * 2.1 + 0.5;
                class_243 top = c.method_1031(Math.cos(a) * coreR * 0.5, -coreR * 0.85, Math.sin(a) * coreR * 0.5);
                class_243 bot = top.method_1031(0, -0.4 - ph * 2.6, 0);
                mesh.glow(top, bot, 0.06, main, 0.6 * (1 - ph));
                mesh.strip(top, bot, 0.025, hot, 0.9 * (1 - ph));
                mesh.sphere(bot, 0.07, hot, 0.9 * (1 - ph), 3, 5);
            }

            // Active: arcs from the core down to the ground.
            if (active) {
                for (int i = 0; i < 4; i++) {
                    double a = t * 1.1 + i * Math.PI / 2;
                    mesh.bolt(c, center.method_1031(Math.cos(a) * 3.0, -2.9, Math.sin(a) * 3.0),
                        0.03, t * 9.0 + i, 0.3, main, 0.55, 8);
                }
            }
        }

        // Fixed -2.6 and 6.5 are passed here, so the rising embers keep their full size while the
        // core collapses.
        renderKind(mesh, rift.kind(), center, -2.6, 6.5, t, active, main, hot, seed);
        matrices.method_22909();
        // The orb is drawn after the energy layer's matrix state has been closed.
        if (collapse > 0.0) {
            class_243 orbC = center.method_1031(0, 1.65, 0);
            drawOrb(matrices, buffers, cam, orbC, 1.3 * collapse, t, main, hot, 1.0);
        }
    }

    /**
     * Smoothstep on a clamped input: 0.25 maps to 0.15625 and 0.5 maps to 0.5, with zero slope at
     * both ends.
     */
    private static double ease(double f) {
        f = Math.max(0, Math.min(1, f));
        return f * f * (3 - 2 * f);
    }

    /**
     * Limits v to [-1, 1] for asin.
     */
    private static double clamp(double v) {
        return Math.max(-1, Math.min(1, v));
    }

    /** The orb sinking after the collapse, charging up before the burst. */
    private void renderOrb(class_4587 matrices, class_4597 buffers,
                           class_243 cam, class_243 center, double it, double t, int main, int hot) {
        // Over 50 ticks after INTRO_CLOSE the orb eases from ORB_START_Y down to ORB_END_Y and
        // then stays there.
        double sink = ease((it - RiftBlockEntity.INTRO_CLOSE) / 50.0);
        double y = ORB_START_Y + (ORB_END_Y - ORB_START_Y) * sink;
        // The orb swells luminous as the burst nears.
        double charge = Math.max(0, Math.min(1, (it - RiftBlockEntity.INTRO_SINK) / 15.0));
        // charge ramps from 0 to 1 over 15 ticks after INTRO_SINK; at full charge the radius is
        // about 1.3 × 1.25 ≈ 1.63 with a ±0.06·1.3 wobble.
        double r = ORB_R * (1.0 + 0.25 * charge + 0.06 * charge * Math.sin(it * 2.2));
        // energy runs from 1.0 to 2.5; drawOrb caps its effect on alpha at 2 and starts outward
        // bolts once it passes 1.05, which is about charge 0.033.
        drawOrb(matrices, buffers, cam, center.method_1031(0, y, 0), r, t, main, hot, 1.0 + charge * 1.5);
    }

    private void drawOrb(class_4587 matrices, class_4597 buffers,
                         class_243 cam, class_243 c, double r, double t, int main, int hot, double energy) {
        // For the collapse calls r = 1.3·collapse, so the orb appears once collapse passes about
        // 0.015; returning before method_22903 keeps the matrix state balanced.
        if (r < 0.02) {
            return;
        }
        matrices.method_22903();
        matrices.method_22904(cam.field_1352, cam.field_1351, cam.field_1350);
        Matrix4f mat = matrices.method_23760().method_23761();

        // Void sphere (face-pair quads).
        class_4588 voidBuf = buffers.getBuffer(class_1921.method_23574());
        // Same 10 × 16 sphere grid as the geode core.
        int lat = 10, lon = 16;
        for (int i = 0; i < lat; i++) {
            double a0 = Math.PI * i / lat - Math.PI / 2;
            double a1 = Math.PI * (i + 1) / lat - Math.PI / 2;
            for (int j = 0; j < lon; j++) {
                double b0 = 2 * Math.PI * j / lon;
                double b1 = 2 * Math.PI * (j + 1) / lon;
                quadPos(voidBuf, mat, cam, sph(c, r, a0, b0), sph(c, r, a0, b1),
                    sph(c, r, a1, b1), sph(c, r, a1, b0));
            }
        }

        EnergyMesh mesh = new EnergyMesh(buffers.getBuffer(class_1921.method_23593()), mat, cam, 2000);
        // A higher energy also speeds up the pulse, since energy multiplies the sine rate.
        double pulse = 0.8 + 0.2 * Math.sin(t * 6.0 * energy);
        mesh.sphere(c, r * 1.12, main, 0.28 * pulse * Math.min(2, energy), 10, 14);
        mesh.sphere(c, r * 1.3, main, 0.10 * pulse * Math.min(2, energy), 8, 12);
        mesh.ring(c, EnergyMesh.X, EnergyMesh.Z, r * 1.15, 0.03, t * 3.0, hot, 0.8, 32);
        // The second ring lies in the plane spanned by X and a direction at right angles to both
        // tilt and X, and spins opposite to the flat ring.
        class_243 tilt = new class_243(0.3, 1, 0.2).method_1029();
        mesh.ring(c, EnergyMesh.X, tilt.method_1036(EnergyMesh.X).method_1029(), r * 1.22,
            0.02, -t * 4.0, main, 0.6, 32);
        // Outward bolts once the orb is charged.
        if (energy > 1.05) {
            // Six bolts 60° apart reach 2.2·r out, alternating above and below centre, with alpha
            // 0.5·(energy - 1).
            for (int i = 0; i < 6; i++) {
                double a = t * 2.0 + i * Math.PI / 3;
                class_243 out = c.method_1031(Math.cos(a) * r * 2.2, (i % 2 == 0 ? 0.6 : -0.4) * r,
                    Math.sin(a) * r * 2.2);
                mesh.bolt(c, out, 0.02, t * 12.0 + i, 0.25, hot, 0.5 * (energy - 1), 6);
            }
        }
        matrices.method_22909();
    }

    /**
     * Point on a sphere of radius r: lat -π/2 is the bottom pole and lat π/2 the top pole.
     */
    private static class_243 sph(class_243 c, double r, double lat, double lon) {
        return c.method_1031(Math.cos(lat) * Math.cos(lon) * r, Math.sin(lat) * r,
            Math.cos(lat) * Math.sin(lon) * r);
    }

    /** Shock rings expanding along the ground after the detonation. */
    private void renderBurst(class_4587 matrices, class_4597 buffers,
                             class_243 cam, class_243 center, double it, int main, int hot) {
        // f runs from 0 to 1 over 30 ticks after INTRO_BURST; outside that window nothing is
        // drawn.
        double f = (it - RiftBlockEntity.INTRO_BURST) / 30.0;
        if (f < 0 || f > 1) {
            return;
        }
        matrices.method_22903();
        matrices.method_22904(cam.field_1352, cam.field_1351, cam.field_1350);
        EnergyMesh mesh = new EnergyMesh(buffers.getBuffer(class_1921.method_23593()),
            matrices.method_23760().method_23761(), cam, 2000);
        // Ground level just below the slab's lowest bolt targets.
        class_243 g = center.method_1031(0, -2.9, 0);
        double e = ease(f);
        // Eased radius grows from 0.5 to 10.5 while alpha falls linearly to 0; the inner ring
        // grows from 0.3 to 6.8.
        mesh.ring(g, EnergyMesh.X, EnergyMesh.Z, 0.5 + 10.0 * e, 0.12, 0.0, hot, (1 - f) * 0.9, 64);
        mesh.ring(g.method_1031(0, 0.2, 0), EnergyMesh.X, EnergyMesh.Z, 0.3 + 6.5 * e, 0.06, 0.0, main, (1 - f) * 0.8, 48);
        // The orb remnant expanding, thin and transparent.
        if (f < 0.4) {
            // During the first 40 % of the burst, k runs from 0 to 1: the remnant sits at the
            // orb's final height of -1.7 and grows from 1.56 to 5.2 in radius while fading.
            double k = f / 0.4;
            mesh.sphere(center.method_1031(0, -1.7, 0), 1.3 * (1.2 + 2.8 * k), 0xFFFFFF, 0.8 * (1 - k), 10, 14);
            mesh.sphere(center.method_1031(0, -1.7, 0), 1.3 * (1.6 + 3.5 * k), main, 0.4 * (1 - k), 8, 12);
        }
        matrices.method_22909();
    }

    /**
     * Writes 8 vertices per call: the quad a, b, c, d, then the same corners reversed, giving both
     * windings, which is the face-pair order the void buffer relies on.
     */
    private static void quadPos(class_4588 buf, Matrix4f mat, class_243 cam,
                                class_243 a, class_243 b, class_243 c, class_243 d) {
        class_243[] q = {a, b, c, d, d, c, b, a};
        for (class_243 v : q) {
            // Subtracting cam before the float cast keeps the coordinates small near the origin
            // instead of casting large absolute values.
            buf.method_22918(mat, (float) (v.field_1352 - cam.field_1352), (float) (v.field_1351 - cam.field_1351),
                (float) (v.field_1350 - cam.field_1350));
        }
    }

    @Override
    public boolean method_3563(RiftBlockEntity rift) {
        return true; // the portal mass extends well beyond the block
    }

    public int method_33893() {
        return 128;
    }
}
