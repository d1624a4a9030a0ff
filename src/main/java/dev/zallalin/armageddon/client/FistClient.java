/*
 * Turns combat payloads into client-side state and draws it: init hooks tick to the end of each
 * client tick and render to world rendering after translucent geometry. handle turns each
 * CombatPayload into a per-owner stage, keyed by owner entity id, plus timed effects, and sets the
 * hand pose when the payload's owner is the local player. tick advances a shared tick clock and
 * expires effects and stale owners, while render draws a spiral funnel per owner plus tether and
 * impact effects into one EnergyMesh. pose and punch move and rotate a matrix stack for the
 * first-person hand. sync runs before handle, tick and render and wipes all state whenever the
 * client's world reference changes.
 */
package dev.zallalin.armageddon.client;

import dev.zallalin.armageddon.arsenal.CombatPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_7833;

import org.joml.Matrix4f;

/**
 * Client-side renderer. Holds the first-person hand pose, the replicated
 * vortex fields of each owner, and short-lived impact effects.
 */
@Environment(EnvType.CLIENT)
public final class FistClient {
    private static final int VIOLET = 0xA05AFF;
    private static final int PALE = 0xE6D2FF;
    private static final int HOT = 0xFF8AF0;

    /**
     * One timed effect: start is the clock when it was queued and life its length in ticks; tick
     * drops it once clock - start exceeds life, and render maps its age onto t from 0 to 1.
     */
    @Environment(EnvType.CLIENT)
    private record Fx(CombatPayload packet, double start, double life) {}

    @Environment(EnvType.CLIENT)
    private static final class Owner {
        /**
         * -1 means no stage has been set; render skips such owners, which is what an owner created
         * only by a stage-31 payload stays at.
         */
        int state = -1;
        /**
         * Clock value when state was last set; render measures animation age from it and tick
         * measures expiry from it.
         */
        double since;
    }

    private static final Map<Integer, Owner> OWNERS = new HashMap<>();
    private static final List<Fx> FX = new ArrayList<>();
    /**
     * Counts client ticks and is never reset, even by sync; render adds the partial tick to it for
     * smooth motion between ticks.
     */
    private static double clock;
    /**
     * The world the stored state belongs to, compared by reference in sync.
     */
    private static class_638 world;

    private FistClient() {}

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> tick());
        WorldRenderEvents.AFTER_TRANSLUCENT.register(FistClient::render);
    }

    /**
     * Stored owner ids are looked up in the current world, so on any world change all owners,
     * effects and the local hand pose are dropped rather than resolved against a different world.
     */
    private static void sync() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == world) return;
        world = mc.field_1687;
        OWNERS.clear();
        FX.clear();
        pose = -1;
    }

    private static void tick() {
        sync();
        clock++;
        // Example: an effect with life 16 queued at clock 100 survives through clock 116 and is
        // removed when clock reaches 117.
        FX.removeIf(f -> clock - f.start() > f.life());
        // Owners left at stage 30 or 32 for more than 80 ticks are dropped; stage-35 owners are
        // not expired here and are only removed by a stage 33 or 34 payload or by sync.
        OWNERS.values().removeIf(o ->
            (o.state == 32 && clock - o.since > 80)
                || (o.state == 30 && clock - o.since > 80));
    }

    public static void handle(CombatPayload p) {
        sync();
        class_310 mc = class_310.method_1551();
        // Payloads that arrive while there is no client world are ignored.
        if (world == null) return;
        int s = p.stage();
        // Creates an entry for every payload, even for stages that never set a state; stages 33
        // and 34 remove it again right away.
        Owner o = OWNERS.computeIfAbsent(p.owner(), id -> new Owner());
        boolean self = mc.field_1724 != null && mc.field_1724.method_5628() == p.owner();

        // Stages 30, 32 and 35 set the owner's stage and restart its timer; 30, 31 and 33 queue
        // effects of 16, 14 and 26 ticks; 33 and 34 drop the owner. Any other stage value changes
        // nothing here.
        switch (s) {
            case 30 -> {
                o.state = s;
                o.since = clock;
                FX.add(new Fx(p, clock, 16));
            }
            case 31 -> FX.add(new Fx(p, clock, 14));
            case 32 -> {
                o.state = s;
                o.since = clock;
            }
            case 33 -> {
                OWNERS.remove(p.owner());
                FX.add(new Fx(p, clock, 26));
                ScreenShake.impactAt(p.to(), 0.55f, 28);
            }
            case 34 -> OWNERS.remove(p.owner());
            case 35 -> {
                o.state = s;
                o.since = clock;
            }
        }

        if (self && s != 31) {
            // Stage 34 clears the hand pose and stage 31 (a per-target tether) leaves it as it is;
            // any other stage becomes the pose, and a stage without a case in pose() leaves the
            // hand untouched.
            pose = s == 34 ? -1 : s;
            poseStart = clock;
        }
        // Each call queues at most one effect, so dropping index 0, the oldest entry, keeps the
        // list at 96 or fewer.
        if (FX.size() > 96) FX.remove(0);
    }

    // Animation math
    private static double ease(double t) {
        // Smoothstep: the result rises from 0 to 1 with zero slope at both ends; for example t =
        // 0.5 gives 0.25 * 2 = 0.5.
        t = class_3532.method_15350(t, 0, 1);
        return t * t * (3 - 2 * t);
    }

    /**
     * Applies pitch, then yaw, then roll; the order matters because each rotation acts in the
     * frame left by the one before.
     */
    private static void rot(class_4587 pose, double pitch, double yaw, double roll) {
        pose.method_22907(class_7833.field_40714.rotationDegrees((float) pitch));
        pose.method_22907(class_7833.field_40716.rotationDegrees((float) yaw));
        pose.method_22907(class_7833.field_40718.rotationDegrees((float) roll));
    }

    /**
     * Stage driving the local hand, -1 for none; handle and sync set it, and pose() also advances
     * it from 30 to 32 and from 33 back to -1.
     */
    private static int pose = -1;
    private static double poseStart;

    /**
     * Applies the first-person hand pose for the local player's current
     * stage. Does nothing when no pose is active.
     */
    public static void pose(class_4587 pose, int side, float partial) {
        if (FistClient.pose < 0) return;
        // Elapsed ticks since the pose began, including the partial tick.
        double e = clock + partial - poseStart;
        switch (FistClient.pose) {
            case 30 -> {
                // Raise runs over ticks 0 to 4 and settle over ticks 4 to 12; at e = 12 both are
                // 1, giving offset (-side*0.04, 0.05, 0.10), pitch 8 and roll -side*8, the same
                // offset, pitch and roll as the stage-32 base.
                double raise = ease(e / 4), settle = ease((e - 4) / 8);
                double z = -0.42 * raise + 0.52 * settle;
                pose.method_22904(-side * 0.04 * raise, 0.07 * raise - 0.02 * settle, z);
                rot(pose, -18 * raise + 26 * settle, side * 6 * raise, -side * 8 * settle);
                // The hold stage starts from here, with no stage-32 payload needed.
                if (e > 12) FistClient.pose = 32;
            }
            case 32 -> {
                // Two sines with amplitudes 0.006 and 0.004 keep the tremor within 0.010;
                // multiplied by 300 it tilts the pitch by up to 3 degrees.
                double tremor = Math.sin((clock + partial) * 1.9) * 0.006
                        + Math.sin((clock + partial) * 3.1) * 0.004;
                pose.method_22904(-side * 0.04 + tremor, 0.05 + tremor, 0.10);
                rot(pose, 8 + tremor * 300, 0, -side * 8);
            }
            case 35 -> {
                // Over 5 ticks the hand lifts from y 0.05 to 0.37 and pitches from 8 to -50
                // degrees, then holds there.
                double windup = ease(e / 5);
                pose.method_22904(-side * 0.04, 0.05 + 0.32 * windup, 0.10 - 0.02 * windup);
                rot(pose, 8 - 58 * windup, side * 4 * windup, -side * 8);
            }
            case 33 -> {
                // Starts from y 0.37, z 0.08 and pitch -50, the end state of stage 35, swings to y
                // -0.25, z -0.38 and pitch 55 within 2.5 ticks, then settle blends all three to
                // zero between ticks 4 and 14.
                double t = ease(e / 2.5), settle = ease((e - 4) / 10);
                double y = 0.37 - 0.62 * t, z = 0.08 - 0.46 * t, r = -50 + 105 * t;
                y += (0 - y) * settle;
                z += (0 - z) * settle;
                r += (0 - r) * settle;
                pose.method_22904(-side * 0.04 * (1 - settle), y, z);
                rot(pose, r, 0, -side * 8 * (1 - settle));
                if (e > 14) FistClient.pose = -1;
            }
        }
    }

    /**
     * Punch swing transform for the given swing progress.
     */
    public static void punch(class_4587 pose, int side, float partial) {
        // Here partial is read as swing progress from 0 to 1: s peaks at 0.5, while swung reaches
        // 1 at 0.35 and falls back to 0 by 1.0, so the forward thrust of 0.38 comes early and
        // returns slowly.
        double s = Math.sin(partial * Math.PI);
        double swung = ease(partial / 0.35) * (1 - ease((partial - 0.35) / 0.65));
        pose.method_22904(-side * 0.05 * s, 0.03 * s, -0.38 * swung);
        rot(pose, -12 * swung, side * 6 * s, 0);
    }

    // Render

    private static class_243 point(class_1297 entity, float partial) {
        // Returns the entity's interpolated position pushed 3 units along the vector method_1030
        // builds from 0 and method_5705(partial); render lifts it 0.9 to anchor vortices and
        // tethers.
        class_243 feet = entity.method_30950(partial);
        class_243 eye = class_243.method_1030(0, entity.method_5705(partial));
        return feet.method_1019(eye.method_1021(3.0));
    }

    private static class_243 hand(class_1297 entity, float partial) {
        class_243 eye = entity.method_5836(partial);
        class_243 look = entity.method_5828(partial);
        class_243 right = look.method_1036(new class_243(0, 1, 0));
        // When the look vector is nearly vertical its cross product with up is near zero, so a
        // fixed X axis is used instead of normalizing it.
        right = right.method_1027() < 1.0E-4 ? new class_243(1, 0, 0) : right.method_1029();
        // Starts at the eye, goes 0.6 forward, 0.35 to the side and 0.35 down.
        return eye.method_1019(look.method_1021(0.6)).method_1019(right.method_1021(0.35)).method_1031(0, -0.35, 0);
    }

    private static void render(WorldRenderContext context) {
        sync();
        if (world == null || context.matrixStack() == null
                || (FX.isEmpty() && OWNERS.isEmpty())) return;
        class_310 mc = class_310.method_1551();
        float partial = context.tickCounter().method_60637(false);
        class_243 camera = context.camera().method_19326();
        class_4597.class_4598 buffers = mc.method_22940().method_23000();
        Matrix4f matrix = context.matrixStack().method_23760().method_23761();
        EnergyMesh mesh = new EnergyMesh(buffers.getBuffer(class_1921.method_23593()), matrix, camera, 9000);
        // All animation below uses this fractional tick time.
        double now = clock + partial;

        for (var entry : OWNERS.entrySet()) {
            class_1297 caster = world.method_8469(entry.getKey());
            Owner o = entry.getValue();
            // Skips owners whose entity is gone, farther than 96 units (the check uses squared
            // distance), or with no stage set.
            if (caster == null || caster.method_5707(camera) > 96 * 96 || o.state < 0) continue;
            class_243 origin = point(caster, partial).method_1031(0, 0.9, 0);
            double age = now - o.since;
            boolean start = o.state == 30;
            // A stage-30 funnel grows over 12 ticks; a stage-35 one gets release rising over 5
            // ticks, which also shrinks its ground ring from radius 3.6 to 1.44.
            double appear = start ? ease(age / 12) : 1;
            double release = o.state == 35 ? ease(age / 5) : 0;
            vortex(mesh, caster, partial, now, appear, release);
            if (release <= 0) continue;
            mesh.ring(origin.method_1031(0, -0.85, 0), EnergyMesh.X, EnergyMesh.Z,
                3.6 * (1 - 0.6 * release), 0.05, 0, HOT, 0.8, 40);
        }

        for (Fx fx : FX) {
            CombatPayload p = fx.packet();
            double t = (now - fx.start()) / fx.life();
            if (t < 0 || t > 1 || p.to().method_1025(camera) > 96 * 96) continue;
            switch (p.stage()) {
                case 31 -> {
                    var target = world.method_8469(p.target());
                    var caster = world.method_8469(p.owner());
                    if (target == null || caster == null) break;
                    class_243 a = target.method_30950(partial).method_1031(0, target.method_17682() * 0.55, 0);
                    class_243 b = point(caster, partial).method_1031(0, 0.9, 0);
                    // Fades in over the first 15% of life and out linearly; at t = 0.1 alpha is
                    // 0.9 * 0.667, about 0.6.
                    double alpha = (1 - t) * (t < 0.15 ? t / 0.15 : 1);
                    class_243 last = a;
                    // Twelve segments from target to caster, bowed by sin(u*PI), which is 0 at
                    // both ends and 1 midway: up to 0.4 upward plus a sideways wobble up to 0.3
                    // that turns with time.
                    for (int i = 1; i <= 12; i++) {
                        double u = i / 12.0;
                        class_243 next = a.method_1019(b.method_1020(a).method_1021(u))
                                .method_1031(Math.sin(u * Math.PI) * Math.sin(now * 0.3 + u * 7) * 0.3,
                                    Math.sin(u * Math.PI) * 0.4,
                                    Math.sin(u * Math.PI) * Math.cos(now * 0.3 + u * 7) * 0.3);
                        mesh.strip(last, next, 0.025, VIOLET, 0.5 * alpha);
                        last = next;
                    }
                }
                case 33 -> {
                    class_243 impact = p.to().method_1031(0, 0.06, 0);
                    double fade = 1 - t, bloom = ease(t / 0.6);
                    var caster = world.method_8469(p.owner());
                    // During the first 30% of the effect the owner's funnel collapses: its far end
                    // slides down to the throat while range and alpha shrink to zero.
                    if (t < 0.3 && caster != null) {
                        double off = ease(t / 0.3);
                        class_243 handPos = hand(caster, partial);
                        class_243 throat = point(caster, partial).method_1031(0, 0.9 * (1 - off), 0);
                        funnel(mesh, handPos, throat, now, 2.3 * (1 - off), 0.5 * (1 - off));
                    }
                    // Once bloom reaches 1 at t = 0.6 the outer ring spans radius 4.875 and the
                    // inner one 3.1.
                    mesh.ring(impact, EnergyMesh.X, EnergyMesh.Z, 0.5 + 8.75 * 0.5 * bloom,
                        0.14, 0, PALE, 0.9 * fade, 56);
                    mesh.ring(impact.method_1031(0, 0.05, 0), EnergyMesh.X, EnergyMesh.Z,
                        0.3 + 3.5 * 0.8 * bloom, 0.07, 0, VIOLET, 0.8 * fade, 44);
                    for (int i = 0; i < 9; i++) {
                        // Nine spokes 40 degrees apart; sin(i*2.3) scales each length between 1.75
                        // and 3.5, and all grow in over the first 30%.
                        double ang = i * Math.PI * 2 / 9 + 0.2;
                        double len = 3.5 * (0.75 + 0.25 * Math.sin(i * 2.3)) * ease(t / 0.3);
                        class_243 tip = impact.method_1031(Math.cos(ang) * len, 0, Math.sin(ang) * len);
                        mesh.bolt(impact, tip, 0.04, i * 3.1, 0.35, HOT, 0.9 * fade, 8);
                        if (t < 0.6) {
                            // Rises from 0 to 1.4 and back to 0 as t goes from 0 to 0.6.
                            double lift = 1.4 * Math.sin(Math.min(1, t / 0.6) * Math.PI);
                            mesh.glow(tip, tip.method_1031(0, lift, 0), 0.05, VIOLET, 0.8 * fade);
                        }
                    }
                }
                default -> {}
            }
        }
        // Submits what was written into the buffer for this same layer so the mesh appears this
        // frame.
        buffers.method_22994(class_1921.method_23593());
    }

    private static void vortex(EnergyMesh mesh, class_1297 caster, float partial,
                               double now, double appear, double release) {
        // The narrow end sits at the hand and the wide end 8 units out and 1.3 up; appear scales
        // range from 30% to full 2.8, while release narrows it to 2.3 and raises alpha from 0.55
        // to 0.7.
        class_243 mouth = hand(caster, partial);
        class_243 aim = class_243.method_1030(0, caster.method_5705(partial));
        class_243 apex = caster.method_30950(partial).method_1019(aim.method_1021(8.0)).method_1031(0, 1.3, 0);
        funnel(mesh, mouth, apex, now, (2.8 - 0.5 * release) * (0.3 + 0.7 * appear),
            0.55 + 0.15 * release);
    }

    private static class_243 surface(class_243 apex, class_243 axis, class_243 before, class_243 after,
                                double t, double angle, double range) {
        // Radius grows as range * t^0.9, from 0 at apex (t = 0) to range at base (t = 1); negative
        // t is held at radius 0.
        double radius = range * Math.pow(Math.max(0, t), 0.9);
        return apex.method_1019(axis.method_1021(t))
            .method_1019(before.method_1021(Math.cos(angle) * radius))
            .method_1019(after.method_1021(Math.sin(angle) * radius));
    }

    private static void funnel(EnergyMesh mesh, class_243 apex, class_243 base, double now,
                               double range, double alpha) {
        class_243 axis = base.method_1020(apex);
        // Ends too close together leave no axis to build a cone on, so nothing is drawn.
        if (axis.method_1027() < 0.001) return;
        // before is perpendicular to the axis and Y, falling back to X for a vertical axis; after
        // is perpendicular to both, giving the unit pair that surface uses to sweep each ring.
        class_243 before = axis.method_1036(EnergyMesh.Y);
        before = before.method_1027() < 0.001 ? EnergyMesh.X : before.method_1029();
        class_243 after = axis.method_1029().method_1036(before).method_1029();

        // Shell of 10 rows by 16 columns of 22.5-degree quads; checking mesh.full() at each step
        // stops adding geometry once the mesh reports full.
        for (int row = 0; row < 10 && !mesh.full(); row++)
            for (int col = 0; col < 16 && !mesh.full(); col++) {
                double v0 = row / 10.0, v1 = (row + 1) / 10.0;
                double a0 = col * Math.PI / 8.0, a1 = (col + 1) * Math.PI / 8.0;
                mesh.quad(surface(apex, axis, before, after, v0, a0, range),
                    surface(apex, axis, before, after, v1, a0, range),
                    surface(apex, axis, before, after, v1, a1, range),
                    surface(apex, axis, before, after, v0, a1, range),
                    0x6525B5, 0.055 * alpha);
            }

        for (int turn = 0; turn < 3; turn++) {
            class_243 last = null;
            for (int i = 0; i <= 48 && !mesh.full(); i++) {
                double t = i / 48.0;
                // Three spirals 120 degrees apart, each making 2.5 turns from apex to base and
                // turning 0.24 radians per tick; each segment is drawn wide and dim, then thin and
                // brighter toward the base.
                double theta = t * Math.PI * 5.0 + now * 0.24 + turn * Math.PI * 2 / 3;
                class_243 point = surface(apex, axis, before, after, t, theta, range);
                if (last != null) {
                    mesh.strip(last, point, 0.075, 0x7430C9, 0.14 * alpha);
                    mesh.strip(last, point, 0.025, 0xB66BF0, alpha * (0.4 + 0.6 * t));
                }
                last = point;
            }
        }

        for (int rung = 0; rung < 18 && !mesh.full(); rung++) {
            double step = rung / 18.0;
            // Dashes creep toward the apex by 0.028 of the length per tick; Java's % keeps the
            // sign, so negatives are wrapped, e.g. step 0 at now 10 gives -0.28, then 0.72.
            double stepT = (step - now * 0.028) % 1;
            if (stepT < 0) stepT += 1;
            double theta = stepT * Math.PI * 5.0 + now * 0.24 + (rung % 3) * Math.PI * 2 / 3;
            class_243 start = surface(apex, axis, before, after, stepT, theta, range * 0.92);
            // Each dash reaches 0.055 further toward the apex, held at the apex by the 0 floor.
            double nextT = Math.max(0, stepT - 0.055);
            class_243 finish = surface(apex, axis, before, after, nextT,
                nextT * Math.PI * 5.0 + now * 0.24 + (rung % 3) * Math.PI * 2 / 3, range * 0.92);
            mesh.strip(start, finish, 0.035, 0xD29AFF, alpha * 0.8);
        }
    }
}
