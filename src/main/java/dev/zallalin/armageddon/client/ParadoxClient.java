package dev.zallalin.armageddon.client;

import dev.zallalin.armageddon.anomaly.AnomalyMod;
import dev.zallalin.armageddon.arsenal.CombatPayload;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7833;

import org.joml.Matrix4f;

/**
 * Client for the Paradox. Two things: the trail while you hold it (kept on
 * the client), and the rewind effect plus the brief own-arm pose when the
 * phase lands.
 */
@Environment(EnvType.CLIENT)
public final class ParadoxClient {

    private static final int CYAN = 0x38D8E0;
    private static final int PALE = 0xD8FFFF;
    private static final int GOLD = 0xF2D890;

    // Recent own positions, newest last, one per client tick
    private static final ArrayDeque<class_243> TRAIL = new ArrayDeque<>();
    /**
     * Active rewind effects. tick drops each one once it is older than its life, and sync clears
     * them all on a world change.
     */
    private static final List<Fx> FX = new ArrayList<>();
    /**
     * Counts unpaused client ticks. Effect starts and the arm pose are timed against it, so a
     * paused game freezes them instead of letting them expire.
     */
    private static double clock;
    private static class_638 world;

    @Environment(EnvType.CLIENT)
    private record Fx(CombatPayload packet, double start, double life) {}

    private ParadoxClient() {}

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(ParadoxClient::tick);
        WorldRenderEvents.AFTER_TRANSLUCENT.register(ParadoxClient::render);
    }

    // Reset across dimension change (positions differ by world anyway)
    private static void sync() {
        // Compared by reference. tick, handle and render all call this, so whichever runs first
        // after a world change does the reset.
        class_638 w = class_310.method_1551().field_1687;
        if (w != world) {
            world = w;
            FX.clear();
            TRAIL.clear();
            // Drops an unfinished arm pose so it does not carry into the new world.
            pose = -1;
        }
    }

    private static boolean holding(class_746 p) {
        return p.method_6047().method_31574(AnomalyMod.PARADOX)
                || p.method_6079().method_31574(AnomalyMod.PARADOX)
                || hasInInventory(p);
    }

    private static boolean hasInInventory(class_746 p) {
        for (int i = 0; i < p.method_31548().method_5439(); i++) {
            if (p.method_31548().method_5438(i).method_31574(AnomalyMod.PARADOX)) return true;
        }
        return false;
    }

    private static void tick(class_310 mc) {
        sync();
        if (mc.method_1493()) return;
        clock++;
        // Between expiry passes, render also skips any entry whose fraction has passed 1.
        FX.removeIf(f -> clock - f.start() > f.life());
        if (mc.field_1724 == null) return;

        if (holding(mc.field_1724)) {
            class_243 now = mc.field_1724.method_19538();
            // Big jump = we were moved far (rewind target, death, teleport)
            if (!TRAIL.isEmpty() && TRAIL.peekLast().method_1025(now) > 64 * 64) {
                TRAIL.clear();
            }
            // Keeps at most 61 samples, about three seconds at 20 ticks per second. The oldest
            // sample is where the ghost is drawn.
            TRAIL.addLast(now);
            while (TRAIL.size() > 61) TRAIL.removeFirst();
        } else {
            // Not carried anywhere, so the next trail starts from scratch instead of bridging the
            // gap.
            TRAIL.clear();
        }
    }

    /**
     * Server packet. Only stage 50 (the phase arrival) is handled.
     */
    public static void handle(CombatPayload p) {
        sync();
        // Null world means no level is loaded yet.
        if (world == null || p.stage() != 50) return;
        class_310 mc = class_310.method_1551();
        // Lasts 26 ticks. The strand reaches the destination by 6.5 of them.
        FX.add(new Fx(p, clock, 26));
        // Owner-only arm pose + backlash, keyed by my id.
        if (mc.field_1724 != null && mc.field_1724.method_5628() == p.owner()) {
            TRAIL.clear(); // the trail snapped to the destination
            // Any value of 0 or more means a pose is active. pose() clears it back to -1.
            pose = p.stage();
            poseStart = clock;
            ScreenShake.impact(0.25f);
        }
    }

    private static double ease(double f) {
        f = class_3532.method_15350(f, 0, 1);
        // Smoothstep on the clamped input: 0 gives 0, 0.5 gives 0.5, 1 gives 1, and it is flat at
        // both ends.
        return f * f * (3 - 2 * f);
    }

    private static int pose = -1;       // phase landing
    private static double poseStart;

    /**
     * Own-arm pose after the phase lands: a full turn with a short reach
     * out and back. The first argument gives the side the arm is on.
     */
    public static void pose(class_4587 m, int owner, float tickDelta) {
        if (pose < 0) return;
        // Over 10 ticks the turn eases 0 to 360 degrees, and the reach peaks at t = 5. At t = 10
        // both the reach and the net turn are back to zero, so clearing the pose causes no jump.
        double t = clock + tickDelta - poseStart;
        double spin = ease(t / 10);                                              // the turn: 360deg
        double out = Math.sin(Math.min(1, t / 10) * Math.PI);                    // reach out & return
        // The sign of owner mirrors both the sideways offset and the turn direction.
        m.method_22904(-owner * 0.12 * out, 0.08 * out, -0.10 * out);
        m.method_22907(class_7833.field_40718.rotationDegrees((float) (owner * 360 * spin)));
        m.method_22907(class_7833.field_40714.rotationDegrees((float) (-20 * out)));
        if (t > 10) pose = -1;
    }

    private static void render(WorldRenderContext ctx) {
        sync();
        class_310 mc = class_310.method_1551();
        if (world == null || ctx.matrixStack() == null || mc.field_1724 == null) return;

        // Needs at least 20 samples (one second). tick records while the item is anywhere in the
        // inventory, but the trail is drawn only when it is in a hand and not on cooldown.
        boolean trail = TRAIL.size() >= 20
                && !mc.field_1724.method_7357().method_7904(AnomalyMod.PARADOX)
                && (mc.field_1724.method_6047().method_31574(AnomalyMod.PARADOX)
                    || mc.field_1724.method_6079().method_31574(AnomalyMod.PARADOX));
        if (!trail && FX.isEmpty()) return;

        float td = ctx.tickCounter().method_60637(false);
        class_243 cam = ctx.camera().method_19326();
        class_4597.class_4598 buf = class_310.method_1551().method_22940().method_23000();
        Matrix4f mat = ctx.matrixStack().method_23760().method_23761();
        EnergyMesh mesh = new EnergyMesh(buf.getBuffer(class_1921.method_23593()), mat, cam, 6000);
        double now = clock + td;

        if (trail) renderTrail(mesh, now);
        for (Fx fx : FX) {
            CombatPayload p = fx.packet();
            double f = (now - fx.start()) / fx.life();
            // Also guards partial-tick times just past the end, before the next expiry pass.
            if (f < 0 || f > 1) continue;
            renderRewind(mesh, p.from(), p.to(), f, now);
        }
        buf.method_22994(class_1921.method_23593());
    }

    /**
     * A short fading trail in your wake, with a ghost marker at its oldest point.
     */
    private static void renderTrail(EnergyMesh mesh, double now) {
        // The trail itself: a fading cyan ribbon of where you've been
        class_243 prev = null;
        int i = 0, n = TRAIL.size();
        for (class_243 v : TRAIL) {
            class_243 p = v.method_1031(0, 0.08, 0);
            // Only every second sample is joined. Alpha is highest at the oldest end. With n = 61,
            // i = 2 gives about 0.49 and i = 60 gives about 0.16.
            if (prev != null && i % 2 == 0) {
                double a = 0.15 + 0.35 * (1 - (double) i / n); // fade with age
                mesh.strip(prev, p, 0.025, CYAN, a);
            }
            if (i % 2 == 0) prev = p;
            i++;
        }

        // The GHOST at the oldest sample.
        class_243 ghost = TRAIL.peekFirst();
        // Swings between 0.5 and 1.0.
        double pulse = 0.75 + 0.25 * Math.sin(now * 0.3);
        mesh.ring(ghost.method_1031(0, 0.05, 0), EnergyMesh.X, EnergyMesh.Z, 0.55, 0.04, now * 0.10, CYAN, 0.7 * pulse, 28);
        mesh.glow(ghost.method_1031(0, 0.1, 0), ghost.method_1031(0, 1.5, 0), 0.12, CYAN, 0.22 * pulse);
        mesh.strip(ghost.method_1031(0, 0.1, 0), ghost.method_1031(0, 1.5, 0), 0.02, PALE, 0.5 * pulse);
        mesh.sphere(ghost.method_1031(0, 1.62, 0), 0.20, PALE, 0.4 * pulse, 5, 8);

        // A gold ring with four rotating strands around the ghost's middle.
        class_243 c = ghost.method_1031(0, 1.0, 0);
        mesh.ring(c, EnergyMesh.X, EnergyMesh.Z, 0.75, 0.025, now * 0.2, GOLD, 0.55 * pulse, 24);
        // s = 0, 3, 6, 9 gives strands at 0, 90, 180 and 270 degrees.
        for (int s = 0; s < 12; s += 3) {
            double sa = s * Math.PI / 6 - now * 0.12;
            mesh.strip(c.method_1031(Math.cos(sa) * 0.62, 0, Math.sin(sa) * 0.62),
                    c.method_1031(Math.cos(sa) * 0.80, 0, Math.sin(sa) * 0.80), 0.02, GOLD, 0.6 * pulse);
        }
    }

    /**
     * The snap-back: a cyan strand from the start position to the destination,
     * with after-images between them.
     */
    private static void renderRewind(EnergyMesh mesh, class_243 from, class_243 to, double f, double now) {
        double fade = 1 - f;
        // The strand reaches the destination within the first quarter of the effect.
        class_243 a = from.method_1031(0, 0.9, 0), b = to.method_1031(0, 0.9, 0);
        // Fully extended once f reaches 0.25.
        double reach = ease(f / 0.25);
        class_243 tip = a.method_35590(b, reach);
        mesh.glow(a, tip, 0.28, CYAN, 0.45 * fade);
        mesh.strip(a, tip, 0.05, PALE, 0.9 * fade);
        mesh.bolt(a, tip, 0.03, now * 0.6, 0.25, PALE, 0.7 * fade, 10);

        // Short after-image ghosts from the landing spot back toward the start
        for (int seg = 1; seg <= 4; seg++) {
            // Points 20, 40, 60 and 80 percent of the way from the destination back to the start,
            // with alpha 0.42, 0.34, 0.26 and 0.18 times fade.
            class_243 g = to.method_35590(from, seg / 5.0);
            double ga = fade * (0.5 - seg * 0.08);
            mesh.glow(g.method_1031(0, 0.1, 0), g.method_1031(0, 1.6, 0), 0.14, CYAN, ga);
            mesh.ring(g.method_1031(0, 0.05, 0), EnergyMesh.X, EnergyMesh.Z, 0.5, 0.03, 0, CYAN, ga, 20);
        }

        // Departure: a cyan flash expanding at where you vanished
        double k = ease(f);
        // Radius grows from 0.5 to 3.5 over the whole effect.
        mesh.ring(from.method_1031(0, 0.05, 0), EnergyMesh.X, EnergyMesh.Z, 0.5 + 3.0 * k, 0.08, 0, CYAN, 0.8 * fade, 40);
        for (int s = 0; s < 8; s++) {
            double ang = s * Math.PI / 4 + 0.3;
            class_243 sp = a.method_1031(Math.cos(ang) * 2.2 * k, Math.sin(s * 1.3) * 0.8 * k, Math.sin(ang) * 2.2 * k);
            mesh.sphere(sp, 0.08, PALE, 0.8 * fade, 3, 5);
        }

        // Arrival: rings close in on the destination
        double close = 1 - ease(f / 0.5);
        mesh.ring(b, EnergyMesh.X, EnergyMesh.Z, 0.7 + 2.2 * close, 0.05, -now * 0.4, GOLD, 0.8 * fade, 36);
        mesh.ring(b, EnergyMesh.X, new class_243(0, 1, 0), 1.0 + 1.5 * close, 0.04, now * 0.3, CYAN, 0.6 * fade, 36);
        // Only the first 30 percent: radius grows from 0.6 to 2.2 while alpha falls to 0.
        if (f < 0.3) mesh.sphere(b, 0.6 + 1.6 * (f / 0.3), PALE, 0.5 * (1 - f / 0.3), 8, 12);
    }
}
