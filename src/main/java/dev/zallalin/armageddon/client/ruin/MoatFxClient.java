/*
 * Receives effect payloads from the server, stores each with the world time it arrived, and draws
 * it after translucent world rendering until its lifetime runs out. init must run once to register
 * the packet receiver and the render hook. Packets are handed to the client thread, so add and
 * render share the FX list without the network thread touching it. Both add and render clear that
 * list when the client world instance changes. render draws every visible effect twice, first as
 * filled quads and then as glow lines, and picks one drawing routine per payload kind; each
 * routine derives its fade and growth factors from the effect's age in ticks.
 */
package dev.zallalin.armageddon.client.ruin;

import dev.zallalin.armageddon.client.EnergyMesh;
import dev.zallalin.armageddon.ruin.MoatFx;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_3532;

/**
 * Clientseitiges Rendering der MoatFx-Effekte aus kurzlebigen, radiusbegrenzten Netzen.
 */
@Environment(EnvType.CLIENT)
public final class MoatFxClient {
    private MoatFxClient() {
    }

    /**
     * Colours are plain 24-bit RGB with no alpha bits; each mesh call receives opacity as a
     * separate argument.
     */
    private static final int RED = 0xE8502A;
    private static final int AMBER = 0xFFA030;
    private static final int GOLD = 0xFFD070;
    private static final int GREEN = 0x7CE05A;
    private static final int COLD = 0xDDF2FF;
    private static final int PALE = 0xBFE4FF;

    /**
     * start is the world time in ticks when the payload arrived; render measures age from it.
     */
    private record Fx(MoatFx.Payload p, double start) {
    }

    /**
     * Live effects in arrival order, so the oldest entry sits at index 0, where add trims when the
     * list grows past 120.
     */
    private static final List<Fx> FX = new ArrayList<>();
    /**
     * The world that FX belongs to; when the current client world differs, the list is emptied.
     */
    private static net.minecraft.class_638 world;

    static void init() {
        // execute moves payload handling onto the client thread, so FX is only changed there.
        ClientPlayNetworking.registerGlobalReceiver(MoatFx.Payload.ID,
                (payload, context) -> context.client().execute(() -> add(payload)));
        WorldRenderEvents.AFTER_TRANSLUCENT.register(MoatFxClient::render);
    }

    /**
     * Rejects NaN or infinite coordinates, which would otherwise end up in vertex positions.
     */
    private static boolean finite(net.minecraft.class_243 v) {
        return Double.isFinite(v.field_1352) && Double.isFinite(v.field_1351) && Double.isFinite(v.field_1350);
    }

    private static void add(MoatFx.Payload p) {
        net.minecraft.class_638 w = net.minecraft.class_310.method_1551().field_1687;
        // world is updated before the null check below, so leaving a world also empties the list.
        if (w != world) {
            world = w;
            FX.clear();
        }
        // Accepted ranges are life 1..400 ticks, both radii in [0, 64) and finite angles; anything
        // else is dropped without a trace.
        if (w == null || !finite(p.pos()) || p.life() < 1 || p.life() > 400
                || p.r1() < 0.0F || p.r1() >= 64.0F || p.r2() < 0.0F || p.r2() >= 64.0F
                || !Float.isFinite(p.a0()) || !Float.isFinite(p.a1())) {
            return;
        }
        // Leitungen, Bögen und Bisse ersetzen ältere Effekte derselben Art in der Nähe
        if (p.kind() == 0 || p.kind() == 1 || p.kind() == 2) {
            // A squared distance under 400 means within 20 blocks. For example, a new lane 15
            // blocks from an older lane replaces it. Kinds 3 to 5 always stack.
            FX.removeIf(f -> f.p.kind() == p.kind() && f.p.pos().method_1025(p.pos()) < 400.0);
        }
        FX.add(new Fx(p, w.method_8510()));
        // Adding a 121st entry drops the oldest one, so at most 120 effects are kept.
        if (FX.size() > 120) {
            FX.remove(0);
        }
    }

    /**
     * Returns the point at angle a (radians) and horizontal radius r around c, raised by y; angle
     * 0 points along +X and π/2 along +Z.
     */
    private static net.minecraft.class_243 polar(net.minecraft.class_243 c, double a, double r, double y) {
        return new net.minecraft.class_243(c.field_1352 + Math.cos(a) * r, c.field_1351 + y,
                c.field_1350 + Math.sin(a) * r);
    }

    private static void render(WorldRenderContext ctx) {
        net.minecraft.class_638 w = net.minecraft.class_310.method_1551().field_1687;
        if (w != world) {
            world = w;
            FX.clear();
        }
        if (w == null || FX.isEmpty() || ctx.matrixStack() == null) {
            return;
        }
        // Adding the partial tick makes ages fractional, so animations move smoothly between
        // ticks.
        double now = w.method_8510() + ctx.tickCounter().method_60637(false);
        // An effect with life 40 that started at tick 100 is removed once now passes 142. Entries
        // that start more than two ticks in the future, as after the world clock jumps back, are
        // removed too.
        FX.removeIf(f -> now - f.start > f.p.life() + 2 || now < f.start - 2.0);
        net.minecraft.class_243 cam = ctx.camera().method_19326();
        org.joml.Matrix4f m = ctx.matrixStack().method_23760().method_23761();
        var buffers = net.minecraft.class_310.method_1551().method_22940().method_23000();

        // Zwei Pässe: zuerst die Flächen, dann die Leuchtlinien (glow).
        for (int pass = 0; pass < 2; pass++) {
            net.minecraft.class_1921 layer = pass == 0
                    ? net.minecraft.class_1921.method_49042()
                    : net.minecraft.class_1921.method_23593();
            EnergyMesh mesh = null;
            for (Fx f : FX) {
                // Effects more than 140 blocks from the camera are skipped; comparing squares
                // avoids a square root.
                if (f.p.pos().method_1025(cam) > 140.0 * 140.0) {
                    continue;
                }
                double age = now - f.start;
                if (age < 0.0) {
                    continue;
                }
                // The mesh is created only on the first visible effect, so a pass with nothing to
                // draw never fetches or flushes its layer.
                if (mesh == null) {
                    mesh = new EnergyMesh(buffers.getBuffer(layer), m, cam, 14000);
                }
                boolean glow = pass == 1;
                // Unknown kinds draw nothing, although they still cause a mesh to be created.
                switch (f.p.kind()) {
                    case 0 -> lane(mesh, f.p, age, glow);
                    case 1 -> arc(mesh, f.p, age, glow);
                    case 2 -> bite(mesh, f.p, age, glow);
                    case 3 -> impact(mesh, f.p, age, glow);
                    case 4 -> breath(mesh, f.p, age, glow);
                    case 5 -> weak(mesh, f.p, age, glow);
                    default -> {
                    }
                }
            }
            if (mesh != null) {
                // Flushes the layer's buffered geometry before the next pass switches to the other
                // layer.
                buffers.method_22994(layer);
            }
        }
    }

    // ---------- Energieleitung ----------
    private static void lane(EnergyMesh mesh, MoatFx.Payload p, double age, boolean glow) {
        net.minecraft.class_243 s = p.pos();
        double a = p.a0();
        double len = p.r1();
        double half = p.r2() / 2.0;
        // dir is the unit vector in the XZ plane for angle a0, and side is dir turned 90°. Offsets
        // of ±half along side give the two lane edges, so r2 is the full width.
        net.minecraft.class_243 dir = new net.minecraft.class_243(Math.cos(a), 0.0, Math.sin(a));
        net.minecraft.class_243 side = new net.minecraft.class_243(-dir.field_1350, 0.0, dir.field_1352);
        // The envelope ramps from 0 to 1 over the first 8 ticks and falls back over the last 4.
        // With life 40, k is 0.5 both at age 4 and at age 38.
        double k = class_3532.method_15350(age / 8.0, 0.0, 1.0)
                * (1.0 - class_3532.method_15350((age - p.life() + 4.0) / 4.0, 0.0, 1.0));
        // fill reaches 1 at 60% of the life; surface segments behind that front are drawn
        // brighter.
        double fill = class_3532.method_15350(age / Math.max(1.0, p.life() * 0.6), 0.0, 1.0);
        // a1 serves as a flag here: above 0.5, the head is drawn green with a pulsing ring instead
        // of amber.
        boolean pier = p.a1() > 0.5F;
        // For example, len 12 gives 8 segments, while len 3 still gets the minimum of 4.
        int n = Math.max(4, (int) (len / 1.5)); // je ~1.5 m ein Segment
        for (int i = 0; i < n; i++) {
            double d0 = len * i / n;
            double d1 = len * (i + 1) / n;
            net.minecraft.class_243 l0 = s.method_1019(dir.method_1021(d0)).method_1019(side.method_1021(-half));
            net.minecraft.class_243 r0 = s.method_1019(dir.method_1021(d0)).method_1019(side.method_1021(half));
            net.minecraft.class_243 l1 = s.method_1019(dir.method_1021(d1)).method_1019(side.method_1021(-half));
            net.minecraft.class_243 r1 = s.method_1019(dir.method_1021(d1)).method_1019(side.method_1021(half));
            if (glow) {
                mesh.glow(l0.method_1031(0, 0.08, 0), l1.method_1031(0, 0.08, 0), 0.10, RED, 0.85 * k);
                mesh.glow(r0.method_1031(0, 0.08, 0), r1.method_1031(0, 0.08, 0), 0.10, RED, 0.85 * k);
                // ein goldener Energietropfen läuft die Leitung entlang
                double ph = (age * 0.12) % 1.0;
                double t = (i + ph * 2.0) % 2.0;
                if (t < 1.0) {
                    double dm = len * (i + t) / n;
                    net.minecraft.class_243 tip = s.method_1019(dir.method_1021(dm)).method_1031(0, 0.10, 0);
                    // back lies one block behind the tip, so the two lines meet at the tip and
                    // form a chevron.
                    net.minecraft.class_243 back = s.method_1019(dir.method_1021(dm - 1.0)).method_1031(0, 0.10, 0);
                    mesh.glow(back.method_1019(side.method_1021(-half * 0.6)), tip, 0.08, GOLD, 0.8 * k);
                    mesh.glow(back.method_1019(side.method_1021(half * 0.6)), tip, 0.08, GOLD, 0.8 * k);
                }
            } else {
                double frac = (i + 0.5) / n;
                // At k = 1, filled segments get alpha 0.26 and unfilled ones 0.12.
                double alpha = (0.08 + (frac <= fill ? 0.18 : 0.04)) * k;
                mesh.quad(l0.method_1031(0, 0.05, 0), r0.method_1031(0, 0.05, 0),
                        r1.method_1031(0, 0.05, 0), l1.method_1031(0, 0.05, 0), RED, alpha);
            }
        }
        // Kopf am Ende der Leitung
        net.minecraft.class_243 end = s.method_1019(dir.method_1021(len));
        if (glow) {
            mesh.glow(end.method_1019(side.method_1021(-half)).method_1031(0, 0.10, 0),
                    end.method_1019(side.method_1021(half)).method_1031(0, 0.10, 0), 0.16,
                    pier ? GREEN : AMBER, 0.95 * k);
            if (pier) {
                // The alpha factor 0.6 + 0.4·sin ranges from 0.2 to 1.0, so the ring pulses within
                // 0.8·k.
                mesh.ring(end.method_1031(0, 0.12, 0), EnergyMesh.X, EnergyMesh.Z, half + 0.6, 0.12,
                        age * 0.30, GREEN, 0.8 * k * (0.6 + 0.4 * Math.sin(age * 0.5)), 32);
            }
        }
    }

    // ---------- roter Lichtbogen ----------
    private static void arc(EnergyMesh mesh, MoatFx.Payload p, double age, boolean glow) {
        net.minecraft.class_243 c = p.pos();
        double inner = p.r1();
        double outer = p.r2();
        double from = p.a0();
        double span = p.a1();
        // Twelve segments per radian, with a minimum of 8; a full circle of 2π gives 75. span may
        // be negative to sweep the other way, which is why abs is taken.
        int n = Math.max(8, (int) (Math.abs(span) * 12.0));
        // Fades in over 8 ticks and out over the last 3.
        double k = class_3532.method_15350(age / 8.0, 0.0, 1.0)
                * (1.0 - class_3532.method_15350((age - p.life() + 3.0) / 3.0, 0.0, 1.0));
        // fill reaches 1 ten ticks before the life ends; the max(1, …) keeps the divisor positive
        // when life is 10 or less.
        double fill = class_3532.method_15350(age / Math.max(1, p.life() - 10), 0.0, 1.0);
        for (int i = 0; i < n; i++) {
            double a0 = from + span * i / n;
            double a1 = from + span * (i + 1) / n;
            if (glow) {
                // Radial end caps are drawn only on the first and last segment.
                if (i == 0) {
                    mesh.glow(polar(c, a0, inner, 0.1), polar(c, a0, outer, 0.1), 0.10, RED, 0.9 * k);
                }
                if (i == n - 1) {
                    mesh.glow(polar(c, a1, inner, 0.1), polar(c, a1, outer, 0.1), 0.10, RED, 0.9 * k);
                }
                mesh.glow(polar(c, a0, outer, 0.1), polar(c, a1, outer, 0.1), 0.10, AMBER, 0.85 * k);
                double phase = (age * 0.08) % 1.0;
                // With a period of 3, drops sit in every third segment, and phase completes a
                // cycle every 12.5 ticks.
                double t = (i + phase * 3.0) % 3.0;
                if (t < 1.0) {
                    double am = from + span * (i + t) / n;
                    // signum(span) makes ab trail the tip against the sweep direction. Lines from
                    // mid−1 and mid+1 meet at the tip.
                    double ab = am - Math.signum(span) * 0.07;
                    double mid = (inner + outer) / 2.0;
                    mesh.glow(polar(c, ab, mid - 1.0, 0.12), polar(c, am, mid, 0.12), 0.07, GOLD, 0.8 * k);
                    mesh.glow(polar(c, ab, mid + 1.0, 0.12), polar(c, am, mid, 0.12), 0.07, GOLD, 0.8 * k);
                }
            } else {
                // Surface alpha rises from 0.10 to 0.25 as fill grows, scaled by k.
                double alpha = (0.10 + 0.15 * fill) * k;
                mesh.quad(polar(c, a0, inner, 0.06), polar(c, a1, inner, 0.06),
                        polar(c, a1, outer, 0.06), polar(c, a0, outer, 0.06), RED, alpha);
            }
        }
    }

    // ---------- Biss: roter Schrumpfring ----------
    private static void bite(EnergyMesh mesh, MoatFx.Payload p, double age, boolean glow) {
        net.minecraft.class_243 c = p.pos();
        double r = p.r1();
        // add guarantees life ≥ 1, so this division is never by zero. fill goes from 0 to 1 across
        // the life.
        double fill = class_3532.method_15350(age / p.life(), 0.0, 1.0);
        if (glow) {
            mesh.ring(c.method_1031(0, 0.08, 0), EnergyMesh.X, EnergyMesh.Z, r, 0.12,
                    age * 0.25, RED, 0.9, 40);
            // The gold ring shrinks from r toward the centre but never below 0.2.
            mesh.ring(c.method_1031(0, 0.08, 0), EnergyMesh.X, EnergyMesh.Z, Math.max(0.2, r * (1.0 - fill)), 0.08,
                    0.0, GOLD, 0.75, 32);
            // Nähte: Bögen vom äußeren Rand nach innen
            for (int i = 0; i < 10; i++) {
                double a = i * Math.PI * 2.0 / 10.0 + age * 0.02;
                // Ten chevrons turn slowly at 0.02 rad per tick; their depth grows from 0.35 to
                // 0.7 blocks as fill rises.
                mesh.glow(polar(c, a - 0.12, r, 0.09), polar(c, a, r - 0.7 * (0.5 + 0.5 * fill), 0.09), 0.07, AMBER, 0.85);
                mesh.glow(polar(c, a + 0.12, r, 0.09), polar(c, a, r - 0.7 * (0.5 + 0.5 * fill), 0.09), 0.07, AMBER, 0.85);
            }
        } else {
            int seg = 32;
            // The filled band runs from r·(1 − fill) to r, so it closes toward the centre over
            // time while alpha rises from 0.16 to 0.32.
            double inner = r * (1.0 - fill);
            for (int i = 0; i < seg; i++) {
                double a0 = i * Math.PI * 2.0 / seg;
                double a1 = (i + 1) * Math.PI * 2.0 / seg;
                mesh.quad(polar(c, a0, inner, 0.05), polar(c, a1, inner, 0.05),
                        polar(c, a1, r, 0.05), polar(c, a0, r, 0.05), RED, 0.16 + 0.16 * fill);
            }
        }
    }

    // ---------- Einschlag: Ringe und Kugel ----------
    private static void impact(EnergyMesh mesh, MoatFx.Payload p, double age, boolean glow) {
        net.minecraft.class_243 c = p.pos();
        // k falls linearly from 1 to 0, while the radius grows from 0.5·r1 to 1.3·r1; with r1 = 4,
        // r is 3.6 at half the life.
        double k = 1.0 - class_3532.method_15350(age / p.life(), 0.0, 1.0);
        double r = p.r1() * (0.5 + 0.8 * (1.0 - k));
        // a0 is used as a flag that chooses COLD over AMBER.
        int col = p.a0() > 0.5F ? COLD : AMBER;
        if (glow) {
            mesh.ring(c.method_1031(0, 0.10, 0), EnergyMesh.X, EnergyMesh.Z, r, 0.16, age * 0.5, col, k, 40);
            mesh.ring(c.method_1031(0, 0.8, 0), EnergyMesh.X, EnergyMesh.Z, r * 0.7, 0.10, -age * 0.5,
                    col, 0.7 * k, 32);
        } else {
            mesh.sphere(c.method_1031(0, 0.5, 0), r * 0.4, col, 0.10 * k, 6, 12);
        }
    }

    // ---------- Atem: expandierende Eisfront ----------
    private static void breath(EnergyMesh mesh, MoatFx.Payload p, double age, boolean glow) {
        net.minecraft.class_243 c = p.pos();
        // The front moves r1 blocks per tick. With r1 = 0.5 and r2 = 10, it appears at age 1 and
        // stops being drawn after age 22.
        double r = age * p.r1();
        if (r > p.r2() + 1.0F || r < 0.5) {
            return;
        }
        // Full strength up to 75% of r2, then a linear fade to 0 at r2; with r2 = 8, fade is 0.5
        // at r = 7.
        double fade = 1.0 - class_3532.method_15350((r - p.r2() * 0.75) / (p.r2() * 0.25), 0.0, 1.0);
        // Around 96 directions, each step gets a wall quad leaning inward from the ground at r up
        // to height h at r − 0.6, plus a ground band reaching 1.6 blocks behind the front.
        int dirs = 96;
        double da = Math.PI * 2.0 / dirs;
        double h = 2.6;
        for (int i = 0; i < dirs; i++) {
            double a0 = i * da;
            double a1 = a0 + da;
            if (glow) {
                mesh.glow(polar(c, a0, r, 0.15), polar(c, a1, r, 0.15), 0.14, COLD, 0.9 * fade);
                mesh.glow(polar(c, a0, r - 0.4, h), polar(c, a1, r - 0.4, h), 0.07, PALE, 0.55 * fade);
            } else {
                mesh.quad(polar(c, a0, r, 0.10), polar(c, a1, r, 0.10), polar(c, a1, r - 0.6, h),
                        polar(c, a0, r - 0.6, h), PALE, 0.22 * fade);
                mesh.quad(polar(c, a0, r - 1.6, 0.08), polar(c, a1, r - 1.6, 0.08),
                        polar(c, a1, r, 0.08), polar(c, a0, r, 0.08), COLD, 0.12 * fade);
            }
        }
    }

    // ---------- Schwäche: kalter, grün flackernder Ring ----------
    private static void weak(EnergyMesh mesh, MoatFx.Payload p, double age, boolean glow) {
        // Only the glow pass draws this kind.
        if (!glow) {
            return; // reines Leuchten, kein solider Kern
        }
        net.minecraft.class_243 c = p.pos();
        // There is no fade-in, only a fade-out over the last 6 ticks.
        double k = 1.0 - class_3532.method_15350((age - p.life() + 6.0) / 6.0, 0.0, 1.0);
        // pulse runs from 0.2 to 1.0, so the first ring's radius breathes between 0.94·r1 and
        // 1.1·r1. The second ring uses EnergyMesh.Y instead of Z and turns the opposite way.
        double pulse = 0.6 + 0.4 * Math.sin(age * 0.4);
        mesh.ring(c, EnergyMesh.X, EnergyMesh.Z, p.r1() * (0.9 + 0.2 * pulse), 0.08,
                age * 0.30, COLD, 0.85 * k * pulse, 32);
        mesh.ring(c, EnergyMesh.X, EnergyMesh.Y, p.r1() * 0.8, 0.06,
                -age * 0.30, GREEN, 0.6 * k, 28);
    }
}
