package dev.zallalin.armageddon.client;

import dev.zallalin.armageddon.anomaly.AnomalyMod;
import dev.zallalin.armageddon.anomaly.SlagbreakerItem;
import dev.zallalin.armageddon.arsenal.CombatPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_7833;

import org.joml.Matrix4f;

/** Client for the Slagbreaker: overheat particles, vent and eruption effects, own-arm poses. */
@Environment(EnvType.CLIENT)
public final class SlagClient {

    private static final int ORANGE = 0xFF6A10;
    private static final int HOT = 0xFFD27A;
    private static final int WHITE = 0xFFF4D0;
    private static final int DEEP = 0xC02A08;

    @Environment(EnvType.CLIENT)
    private record Fx(CombatPayload packet, double start, double life) {}

    private static final List<Fx> FX = new ArrayList<>();
    private static double clock;
    private static class_638 world;

    private SlagClient() {}

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(mc -> tick(mc));
        WorldRenderEvents.AFTER_TRANSLUCENT.register(SlagClient::render);
    }

    private static void sync() {
        class_638 w = class_310.method_1551().field_1687;
        if (w != world) {
            world = w;
            FX.clear();
            pose = -1;
        }
    }

    private static void tick(class_310 mc) {
        sync();
        // Unlike the pause check below, this clock keeps running while paused, so effects and
        // poses still expire during a pause.
        clock++;
        FX.removeIf(f -> clock - f.start() > f.life());
        if (mc.field_1724 == null || world == null || mc.method_1493()) return;

        // When the sword is overheated (>= 100), particles drift off it.
        class_1799 held = mc.field_1724.method_6047();
        // clock counts whole ticks, so this emits on every third tick while the held blade's heat
        // is 100 or more.
        if (held.method_31574(AnomalyMod.SLAGBREAKER) && SlagbreakerItem.heat(held) >= 100 && (int) clock % 3 == 0) {
            class_243 look = mc.field_1724.method_5828(1);
            // right = look × worldUp
            class_243 right = look.method_1036(new class_243(0, 1, 0)).method_1029();
            // 0.9 ahead of the eyes, 0.45 to the right, 0.25 down. The particle drifts up at 0.02
            // per tick.
            class_243 p = mc.field_1724.method_33571().method_1019(look.method_1021(0.9))
                    .method_1019(right.method_1021(0.45))
                    .method_1031(0, -0.25, 0);
            world.method_8406(class_2398.field_27783, p.field_1352, p.field_1351, p.field_1350, 0, 0.02, 0);
        }
    }

    /** Server packet: stages 40-42 start effects; 40 and 41 also pose my own arm. */
    public static void handle(CombatPayload p) {
        sync();
        if (world == null) return;
        class_310 mc = class_310.method_1551();
        boolean self = mc.field_1724 != null && mc.field_1724.method_5628() == p.owner();

        switch (p.stage()) {
            case 40 -> FX.add(new Fx(p, clock, 9));   // the Vent spits: brief reach burst
            case 41 -> {           // heat releases: the eruption blooms at `to`
                FX.add(new Fx(p, clock, 30));
                // Strength goes from 0.35 at variant 0 to 0.70 at variant 100.
                ScreenShake.impactAt(p.to(), 0.35f + 0.35f * p.variant() / 100f, 26);
            }
            case 42 -> FX.add(new Fx(p, clock, 14));  // the overheat turn-on roar
            default -> {
            }
        }
        // Stage 42 never poses the arm.
        if (self && (p.stage() == 40 || p.stage() == 41)) {
            pose = p.stage();
            poseStart = clock;
        }
    }

    private static double ease(double f) {
        f = class_3532.method_15350(f, 0, 1);
        return f * f * (3 - 2 * f);
    }

    // ---------- own-arm poses ----------
    // pose 40: THE VENT: sword drawn up, a small roar-shake, resolve.
    // pose 41: THE CLEAVE: the drawn sword SWINGS down-across (short and heavy).

    private static int pose = -1;
    private static double poseStart;

    private static void rot(class_4587 m, double x, double y, double z) {
        m.method_22907(class_7833.field_40714.rotationDegrees((float) x));
        m.method_22907(class_7833.field_40716.rotationDegrees((float) y));
        m.method_22907(class_7833.field_40718.rotationDegrees((float) z));
    }

    public static void pose(class_4587 m, int owner, float tickDelta) {
        if (pose < 0) return;
        // Pose 41 starts from the same values pose 40 reaches when fully raised (-78, 0.42, 0.12,
        // yaw 10, roll -18). Keep the two in step, or the cleave jumps.
        double t = clock + tickDelta - poseStart;
        if (pose == 40) { // THE VENT: hold the blade up and breathe it out.
            double up = ease(t / 8);
            // Driven by the absolute clock, so the tremor phase does not restart with each pose.
            double shake = Math.sin((clock + tickDelta) * 2.7) * 0.006 * up; // roar tremor
            m.method_22904(-owner * 0.08 * up + shake, 0.42 * up, 0.12 * up);
            rot(m, -78.0 * up, owner * 10 * up, -owner * 18 * up);
            if (t > 12) pose = -1;
        } else if (pose == 41) {
            // THE CLEAVE: snap down from the raised guard, then recover.
            double down = ease(t / 2);
            double back = ease((t - 6) / 10);
            double ang = -78.0 + 128.0 * down; // drawn pitch (-78) -> fully across (+50)
            double y = 0.42 - 0.72 * down;     // drawn lift -> planted low
            double z = 0.12 - 0.40 * down;     // pull in -> drive out
            double rx = ang * (1 - back), ry = y * (1 - back), rz = z * (1 - back);
            m.method_22904(-owner * 0.08 * (1 - back), ry, rz);
            rot(m, rx, owner * 10 * (1 - down) * (1 - back), -owner * 18 * (1 - back));
            if (t > 16) pose = -1;
        }
    }

    /** Per-hit swing: a down-and-through sweep. */
    public static void melee(class_4587 m, int owner, float f) {
        // f: 0..1 over the swing. Sweep up-and-back, then slam down and settle.
        double lift = ease(f / 0.3) * (1 - ease((f - 0.3) / 0.25));
        // lift rises over f 0 to 0.3 and falls over 0.3 to 0.55. hit rises over 0.3 to 0.55 and
        // falls over 0.6 to 1. Both are zero at f = 1, so the swing ends at rest.
        double hit = ease((f - 0.3) / 0.25) * (1 - ease((f - 0.6) / 0.4));
        m.method_22904(-owner * 0.05 * lift, 0.22 * lift - 0.22 * hit, 0.05 * lift - 0.35 * hit);
        rot(m, -55 * lift + 60.0 * hit, owner * 6 * lift, -owner * 10 * lift);
    }

    // ---------- the fire ----------

    private static void render(WorldRenderContext ctx) {
        sync();
        if (world == null || FX.isEmpty() || ctx.matrixStack() == null) return;

        class_310 mc = class_310.method_1551();
        float td = ctx.tickCounter().method_60637(false);
        class_243 cam = ctx.camera().method_19326();
        class_4597.class_4598 buf = mc.method_22940().method_23000();
        Matrix4f mat = ctx.matrixStack().method_23760().method_23761();
        EnergyMesh mesh = new EnergyMesh(buf.getBuffer(class_1921.method_23593()), mat, cam, 9000);
        double now = clock + td;

        for (Fx fx : FX) {
            CombatPayload p = fx.packet();
            double age = now - fx.start();
            double f = age / fx.life();
            if (f < 0 || f > 1) continue;
            // Squared-distance cull at 96 blocks. It tests p.to() for every stage, including those
            // drawn at the caster.
            if (p.to().method_1025(cam) > 96 * 96) continue;
            // Clamped to 0.3..1: variant 10 gives 0.3, 50 gives 0.5, and 150 gives 1.
            double heat = class_3532.method_15350(p.variant() / 100.0, 0.3, 1); // bigger, brighter hotter

            switch (p.stage()) {
                case 40 -> { // THE VENT: a brief flame burst gathering at the head.
                    class_1297 caster = world.method_8469(p.owner());
                    // Caster not loaded in this world: skip this entry for this frame only.
                    if (caster == null) continue;
                    class_243 head = caster.method_30950(td).method_1031(0, caster.method_17682() + 0.6, 0);
                    double k = ease(f);
                    mesh.sphere(head, 0.25 + 0.25 * k, HOT, 0.35 * k * heat, 6, 8);
                    for (int s = 0; s < 6; s++) { // strands drawn in to the head
                        double a = s * Math.PI / 3 + now * 0.4;
                        // Strands start 1.4 out and pull in to the head as k reaches 1.
                        class_243 from = head.method_1031(Math.cos(a) * 1.4 * (1 - k), -0.4 + 0.3 * Math.sin(s), Math.sin(a) * 1.4 * (1 - k));
                        mesh.glow(from, head, 0.03, ORANGE, 0.6 * k);
                    }
                    // Radius grows from 1.4 to 3.5.
                    mesh.ring(p.to().method_1031(0, 0.05, 0), EnergyMesh.X, EnergyMesh.Z,
                            3.5 * (0.4 + 0.6 * k), 0.05, 0, ORANGE, 0.5 * k, 40);
                }
                case 41 -> renderEruption(mesh, p.to().method_1031(0, 0.06, 0), age, f, heat, now);
                case 42 -> { // overheat: the heat-up charge curling off the caster.
                    class_1297 caster = world.method_8469(p.owner());
                    if (caster == null) continue;
                    class_243 c = caster.method_30950(td).method_1031(0, caster.method_17682() * 0.6, 0);
                    mesh.ring(c, EnergyMesh.X, EnergyMesh.Z, 0.6 + 1.6 * ease(f), 0.06, 0, HOT, 0.8 * (1 - f), 40);
                    mesh.sphere(c, 0.4 + 0.8 * f, ORANGE, 0.25 * (1 - f), 6, 10);
                }
                default -> {
                }
            }
        }
        buf.method_22994(class_1921.method_23593());
    }

    /** Heat flash, expanding rings, fissure cracks and rising flame columns. */
    private static void renderEruption(EnergyMesh mesh, class_243 c, double age, double f, double heat, double now) {
        // Timed on a fixed 12 ticks, not on the 30-tick life. r grows from 3.5 to 9.0.
        double waveF = class_3532.method_15350(age / 12.0, 0, 1);
        double r = 3.5 + 5.5 * ease(waveF);
        double fade = 1 - f;

        // Immediate heat flash over the first 6 ticks.
        if (age < 6) {
            double k = age / 6.0;
            mesh.sphere(c.method_1031(0, 0.6, 0), 0.8 + 2.4 * k, WHITE, 0.7 * (1 - k) * heat, 8, 12);
            mesh.sphere(c.method_1031(0, 0.6, 0), 1.2 + 3.2 * k, ORANGE, 0.35 * (1 - k), 8, 12);
        }

        // Expanding rings over the first 12 ticks, gone once they reach full radius.
        if (waveF < 1) {
            mesh.ring(c, EnergyMesh.X, EnergyMesh.Z, r, 0.22, 0, ORANGE, 0.75 * heat, 72);
            mesh.ring(c.method_1031(0, 0.12, 0), EnergyMesh.X, EnergyMesh.Z, r, 0.07, 0, WHITE, 0.9, 72);
            mesh.ring(c, EnergyMesh.X, EnergyMesh.Z, Math.max(0.3, r - 1.2), 0.3, 0, DEEP, 0.4, 64);
        }

        // Lingering crater ring keeps its outer edge longer.
        mesh.ring(c, EnergyMesh.X, EnergyMesh.Z, 3.5, 0.12, 0, HOT, 0.8 * fade, 56);

        // Fissure cracks radiating from the heat point.
        int cracks = 10;
        for (int k = 0; k < cracks; k++) {
            // The jitter comes from sin of the index, so it is the same every frame and the cracks
            // do not flicker. Lengths run from 0.5r to r.
            double a = k * Math.PI * 2 / cracks + 0.37 * Math.sin(k * 2.1);
            double len = r * (0.75 + 0.25 * Math.sin(k * 1.7));
            class_243 end = c.method_1031(Math.cos(a) * len, 0, Math.sin(a) * len);
            mesh.bolt(c, end, 0.05, k * 2.3, 0.35, k % 2 == 0 ? ORANGE : HOT, 0.85 * fade, 9);
        }

        // Erupting flame columns that rise then fall as the heat cools.
        if (f < 0.6) {
            // Peaks at f = 0.3 (tick 9 of 30) and is gone by f = 0.6. The heat scale runs from
            // 0.72 to 1.0.
            double h = 2.6 * Math.sin(Math.min(1, f / 0.6) * Math.PI) * (0.6 + 0.4 * heat);
            for (int k = 0; k < 6; k++) {
                double a = k * Math.PI / 3 + 0.4;
                // Each column sits between 0.6 and 2.2 from the centre.
                double rr = 1.4 + 0.8 * Math.sin(k * 2.7);
                class_243 base = c.method_1031(Math.cos(a) * rr, 0, Math.sin(a) * rr);
                class_243 top = base.method_1031(0, h * (0.7 + 0.3 * Math.sin(k + now * 0.5)), 0);
                mesh.glow(base, top, 0.12, ORANGE, 0.7 * fade);
                mesh.strip(base, base.method_1031(0, h * 0.8, 0), 0.04, WHITE, 0.8 * fade);
            }
        }
    }
}
