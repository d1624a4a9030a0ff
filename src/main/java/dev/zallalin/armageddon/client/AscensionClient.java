/*
 * Plays the client visuals for the Heavenfall spear and Chronobreak abilities, driven by
 * CombatPayload stages 10 to 18 from handle. Each packet can mark its owner busy, which also
 * blocks melee attacks, and can set the local player's pose. Packets also start, retarget or end a
 * tracked spear and queue timed ring, tube and bolt effects. All timing uses a private tick clock
 * advanced by tick and reset, along with all state, by sync whenever the world changes. The render
 * hook draws the effects and spear trails into one energy layer, draws that layer, then draws each
 * spear item model.
 */
package dev.zallalin.armageddon.client;

import dev.zallalin.armageddon.ArmageddonMod;
import dev.zallalin.armageddon.arsenal.AscensionMod;
import dev.zallalin.armageddon.arsenal.AscensionWeapon;
import dev.zallalin.armageddon.arsenal.CombatPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5272;
import net.minecraft.class_638;
import net.minecraft.class_7833;
import net.minecraft.class_811;

@Environment(EnvType.CLIENT)
public final class AscensionClient {
    private AscensionClient() {}

    /**
     * Colours are packed 0xRRGGBB values passed to EnergyMesh.
     */
    private static final int GOLD = 0xFFE494;
    private static final int WHITE = 0xFFFFEF;
    private static final int TIME = 0x587EFF;
    private static final int ICE = 0xAFDBFF;
    /**
     * Keyed by owner entity id. Insertion order lets the oldest spear be evicted first when the
     * cap is reached.
     */
    private static final Map<Integer, Spear> SPEARS = new LinkedHashMap<>();
    private static final List<Effect> FX = new ArrayList<>();
    /**
     * Owner entity id mapped to the clock value when that owner became busy.
     */
    private static final Map<Integer, Double> BUSY = new HashMap<>();
    private static class_638 world;
    private static double clock;

    public static void init() {
        // Block melee attacks while the player is busy with an ability
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) ->
                world.field_9236 && BUSY.containsKey(player.method_5628()) ? class_1269.field_5814 : class_1269.field_5811);
        // The Heavenfall "thrown" predicate is 1 while the holder has a tracked spear, so the held
        // item can look empty.
        WorldRenderEvents.AFTER_TRANSLUCENT.register(AscensionClient::render);
        class_5272.method_27879(AscensionMod.HEAVENFALL, ArmageddonMod.id("thrown"),
                (stack, level, entity, seed) -> entity != null
                        && SPEARS.containsKey(entity.method_5628()) ? 1.0f : 0.0f);
        class_5272.method_27879(AscensionMod.CHRONOBREAK, ArmageddonMod.id("echoes"),
                (stack, level, entity, seed) -> AscensionWeapon.charges(stack) / 10.0f);
    }

    /**
     * Called at the start of tick, handle and render, so whichever runs first after a world change
     * clears spears, effects, busy owners and the local pose.
     */
    private static void sync(class_638 newWorld) {
        if (world == newWorld) return;
        world = newWorld;
        SPEARS.clear();
        FX.clear();
        BUSY.clear();
        clock = 0.0;
        pose = -1;
        started = -100.0;
    }

    public static void tick(class_310 client) {
        sync(client.field_1687);
        if (world == null || client.method_1493()) return;
        clock++;
        // An effect is kept for life ticks after its start. A spear is kept for 75 ticks and a
        // busy mark for 180, so marks whose ending packet never arrived still expire.
        FX.removeIf(effect -> clock - effect.start > effect.life);
        SPEARS.values().removeIf(spear -> clock - spear.launched > 75.0);
        BUSY.values().removeIf(d -> clock - d > 180.0);
    }

    public static void handle(CombatPayload combatPayload) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return;
        sync(client.field_1687);
        // Stages outside 10 to 18, negative owners and non-finite or out-of-range endpoints are
        // dropped before any state changes.
        if (combatPayload.stage() < 10 || combatPayload.stage() > 18
                || combatPayload.owner() < 0
                || !finite(combatPayload.from()) || !finite(combatPayload.to())) return;
        // Ignore packets whose endpoints lie implausibly far apart
        if (combatPayload.stage() != 16 && combatPayload.stage() != 18
                && combatPayload.from().method_1025(combatPayload.to()) > 96.0 * 96.0) return;
        // Stages 10 and 16 mark the owner busy; stages 14 and 18 clear it.
        if (combatPayload.stage() == 10 || combatPayload.stage() == 16) BUSY.put(combatPayload.owner(), clock);
        if (combatPayload.stage() == 14 || combatPayload.stage() == 18) BUSY.remove(combatPayload.owner());
        // Only packets owned by the local player set the pose, its start time and its variant.
        // Stages 12 and 17 also shake the screen at the target point.
        if (client.field_1724 != null && combatPayload.owner() == client.field_1724.method_5628()) {
            pose = combatPayload.stage();
            started = clock;
            variant = combatPayload.variant();
            if (combatPayload.stage() == 12) ScreenShake.impactAt(combatPayload.to(), 0.85f, 64.0);
            if (combatPayload.stage() == 17) ScreenShake.impactAt(combatPayload.to(), 0.28f, 24.0);
        }
        if (combatPayload.stage() == 11) {
            // At 16 spears the first key in insertion order is removed. Replacing an existing
            // owner keeps that owner's original position in the order.
            if (SPEARS.size() >= 16) SPEARS.remove(SPEARS.keySet().iterator().next());
            SPEARS.put(combatPayload.owner(), new Spear(combatPayload));
        }
        Spear spear;
        if (combatPayload.stage() == 12 && (spear = SPEARS.get(combatPayload.owner())) != null) {
            spear.impact = combatPayload.to();
        }
        Spear spear1;
        // Stage 13 starts the return from the packet's from point and records when the return
        // began.
        if (combatPayload.stage() == 13 && (spear1 = SPEARS.get(combatPayload.owner())) != null) {
            spear1.impact = combatPayload.from();
            spear1.returning = clock;
        }
        if (combatPayload.stage() == 14) SPEARS.remove(combatPayload.owner());
        if (combatPayload.stage() == 10 || combatPayload.stage() == 12 || combatPayload.stage() == 15
                || combatPayload.stage() == 16 || combatPayload.stage() == 17 || combatPayload.stage() == 18) {
            // At 48 effects the oldest is dropped. Lifetimes are 100 ticks for stage 10, 38 for
            // 12, 14 for 17, and 12 for 15, 16 and 18.
            if (FX.size() >= 48) FX.removeFirst();
            FX.add(new Effect(combatPayload, combatPayload.stage() == 10 ? 100 : combatPayload.stage() == 12 ? 38
                    : combatPayload.stage() == 16 ? 12 : combatPayload.stage() == 17 ? 14 : 12));
        }
    }

    /**
     * Rejects NaN and infinities, x or z beyond 31,000,000 and y beyond 1,000,000 in magnitude.
     */
    private static boolean finite(class_243 vec) {
        return Double.isFinite(vec.field_1352) && Double.isFinite(vec.field_1351) && Double.isFinite(vec.field_1350)
                && Math.abs(vec.field_1352) < 31_000_000.0 && Math.abs(vec.field_1351) < 1_000_000.0
                && Math.abs(vec.field_1350) < 31_000_000.0;
    }

    /**
     * Returns -1 once the current pose's duration has passed. The initial start of -100 keeps it
     * at -1 before any packet.
     */
    public static int pose(float tickDelta) {
        return clock + tickDelta - started > duration(pose) ? -1 : pose;
    }

    public static double progress(float tickDelta) {
        return Math.max(0.0, Math.min(1.0, (clock + tickDelta - started) / duration(pose)));
    }

    public static int variant() {
        return variant;
    }

    /**
     * The default of 1 covers pose -1 and stage 12, so progress never divides by zero.
     */
    private static int duration(int stage) {
        return switch (stage) {
            case 10 -> 100;
            case 11, 13, 16, 17, 18 -> 12;
            case 14 -> 8;
            case 15 -> 6;
            default -> 1;
        };
    }

    /**
     * Smoothstep on t clamped to 0 to 1: 0.25 gives 0.15625, 0.5 gives 0.5, and 1 gives 1.
     */
    private static double ease(double t) {
        t = Math.clamp(t, 0.0, 1.0);
        return t * t * (3.0 - 2.0 * t);
    }

    /**
     * Rises for 12 ticks from the start to a point 24 blocks above the target, then falls for 10
     * ticks onto the target. The total of 22 ticks matches the threshold used in point and render.
     * At t = 17 the eased value is 0.5, halfway from the apex down to the target.
     */
    public static class_243 flight(class_243 from, class_243 to, double t) {
        class_243 apex = to.method_1031(0.0, 24.0, 0.0);
        if (t < 12.0) return from.method_35590(apex, ease(t / 12.0));
        return apex.method_35590(to, ease((t - 12.0) / 10.0));
    }

    private static class_243 point(Spear spear, float tickDelta) {
        // A returning value of -1 means the spear is still outbound.
        if (spear.returning >= 0.0) {
            // A returning spear flies back to a spot beside the owner's head
            class_1297 owner = world.method_8469(spear.packet.owner());
            class_243 position = spear.packet.from();
            if (owner != null) {
                class_243 look = owner.method_5828(tickDelta);
                class_243 side = look.method_1036(EnergyMesh.Y).method_1029();
                // The side is mirrored when method_6068 returns field_6182, and mirrored again
                // when the method_6047 stack is not Heavenfall.
                double sign = owner instanceof class_1309 && ((class_1309) owner).method_6068()
                        == class_1306.field_6182 ? -1.0 : 1.0;
                if (owner instanceof class_1309 casting
                        && !casting.method_6047().method_31574(AscensionMod.HEAVENFALL)) sign = -sign;
                // The spot is 0.4 above eye height, 0.65 forward along the look and 0.35 to the
                // side. If the owner is not loaded, the spear heads for the packet's start point
                // instead.
                position = owner.method_30950(tickDelta).method_1031(0.0, owner.method_5751() + 0.4, 0.0)
                        .method_1019(look.method_1021(0.65)).method_1019(side.method_1021(sign * 0.35));
            }
            return spear.impact.method_35590(position, ease((clock + tickDelta - spear.returning) / 12.0));
        }
        double elapsed = clock + tickDelta - spear.launched;
        // After 22 ticks an outbound spear rests at its impact point.
        return elapsed >= 22.0 ? spear.impact : flight(spear.packet.from(), spear.packet.to(), elapsed);
    }

    private static void render(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        sync(client.field_1687);
        // The first mesh pass covers effects and spear trails, and the flush below draws that
        // layer before spear items go into the same buffer source.
        if (world == null || context.matrixStack() == null || FX.isEmpty() && SPEARS.isEmpty()) return;
        float tickDelta = context.tickCounter().method_60637(false);
        class_243 cameraPos = context.camera().method_19326();
        class_4597.class_4598 consumers = client.method_22940().method_23000();
        EnergyMesh energyMesh = new EnergyMesh(consumers.getBuffer(class_1921.method_23593()),
                context.matrixStack().method_23760().method_23761(), cameraPos, 10000);
        for (Effect effect : FX) {
            // Effects are culled by their start point and spears by their target, both beyond 96
            // blocks from the camera.
            if (effect.packet.from().method_1025(cameraPos) >= 96.0 * 96.0) continue;
            effectMesh(energyMesh, effect.packet, clock + tickDelta - effect.start, effect.life);
        }
        for (Spear spear : SPEARS.values()) {
            if (spear.packet.to().method_1025(cameraPos) >= 96.0 * 96.0) continue;
            class_243 pos = point(spear, tickDelta);
            double elapsed = clock + tickDelta - spear.launched;
            // The trail runs from a point 2 ticks behind on the flight path, or from the impact
            // point while returning, and ends at the spear.
            if (elapsed < 22.0 || spear.returning >= 0.0) energyMesh.glow(
                    spear.returning >= 0.0 ? spear.impact
                            : flight(spear.packet.from(), spear.packet.to(), Math.max(0.0, elapsed - 2.0)),
                    pos, 0.12, GOLD, 0.8);
            energyMesh.ring(pos, EnergyMesh.X, EnergyMesh.Z, 0.35, 0.025, elapsed * 0.2, GOLD, 0.6, 24);
        }
        consumers.method_22994(class_1921.method_23593());
        for (Spear spear : SPEARS.values()) {
            if (spear.packet.to().method_1025(cameraPos) >= 96.0 * 96.0) continue;
            class_243 pos = point(spear, tickDelta);
            // Pull eases from 0 to 1 over the 12-tick return. Spin goes from pi to 0 and scale
            // from 1.5 to 1. The offset moves from 1.35 above the path point to 0.9 below it.
            double pull = spear.returning >= 0.0 ? ease((clock + tickDelta - spear.returning) / 12.0) : 0.0;
            double spin = Math.PI * (1.0 - pull);
            double scale = 1.5 - 0.5 * pull;
            double radius = 0.9 * scale;
            class_4587 matrices = context.matrixStack();
            matrices.method_22903();
            matrices.method_22904(pos.field_1352 - cameraPos.field_1352 + Math.sin(spin) * radius,
                    pos.field_1351 - cameraPos.field_1351 - Math.cos(spin) * radius, pos.field_1350 - cameraPos.field_1350);
            matrices.method_22907(class_7833.field_40718.rotation((float) spin));
            // The model turns 14 degrees per tick since launch. It is drawn with the packed
            // full-bright light value.
            matrices.method_22907(class_7833.field_40716.rotationDegrees((float) (clock + tickDelta - spear.launched) * 14.0f));
            matrices.method_22905((float) scale, (float) scale, (float) scale);
            client.method_1480().method_23178(new class_1799(AscensionMod.HEAVENFALL), class_811.field_4319,
                    15728880, class_4608.field_21444, matrices, consumers, world, 0);
            matrices.method_22909();
        }
    }

    /**
     * Fade eases from 1 to 0 over the effect's life. The origin is the packet's target, though
     * stages 16 and 18 draw at its from point.
     */
    public static void effectMesh(EnergyMesh energyMesh, CombatPayload combatPayload, double age, int life) {
        double fade = 1.0 - ease(age / life);
        class_243 origin = combatPayload.to();
        if (combatPayload.stage() == 10) {
            energyMesh.ring(origin, EnergyMesh.X, EnergyMesh.Z,
                    0.8 + ease(age / 8.0) * 1.4, 0.035, age * 0.15, GOLD, fade, 40);
        } else if (combatPayload.stage() == 12) {
            // The shockwave radius grows from 0.3 to 6.3 over 18 ticks. The white inner ring stays
            // 0.7 smaller but never below 0.2, and the vertical tube thins away within 10 ticks.
            double radius = 0.3 + 6.0 * ease(age / 18.0);
            energyMesh.ring(origin, EnergyMesh.X, EnergyMesh.Z, radius, 0.12, age * 0.1, GOLD, fade, 64);
            energyMesh.ring(origin.method_1031(0.0, 0.35, 0.0), EnergyMesh.X, EnergyMesh.Z,
                    Math.max(0.2, radius - 0.7), 0.045, -age * 0.15, WHITE, fade * 0.6, 48);
            if (age < 10.0) energyMesh.tube(origin, origin.method_1031(0.0, 24.0, 0.0), 0.28 * (1.0 - age / 10.0),
                    WHITE, 0.7 * (1.0 - age / 10.0), 12);
            for (int i = 0; i < 8; ++i) {
                // Eight spokes 45 degrees apart. Each crest arc rises to 2.6 above the ground at
                // age 14 and sinks back by age 28.
                double angle = i * Math.PI / 4.0;
                class_243 dir = new class_243(Math.cos(angle), 0.0, Math.sin(angle));
                energyMesh.bolt(origin.method_1019(dir.method_1021(0.5)), origin.method_1019(dir.method_1021(radius)), age, i, 0.035, GOLD, fade, 8);
                class_243 crest = origin.method_1019(dir.method_1021(radius * 0.75))
                        .method_1031(0.0, Math.max(0.0, 2.6 * Math.sin(Math.min(1.0, age / 28.0) * Math.PI)), 0.0);
                energyMesh.arc(crest, EnergyMesh.X, EnergyMesh.Y, 0.2, age * 0.1, Math.PI * 1.5, 0.025,
                        GOLD, fade, 12);
            }
        } else if (combatPayload.stage() == 15 || combatPayload.stage() == 17) {
            class_243 axis = combatPayload.to().method_1020(combatPayload.from()).method_1029();
            // When from and to coincide, or the axis is vertical, the cross product is too short,
            // so fixed axes keep the basis usable.
            if (axis.method_1027() < 0.01) axis = EnergyMesh.Z;
            class_243 side = axis.method_1036(EnergyMesh.Y);
            if (side.method_1027() < 0.01) side = EnergyMesh.X;
            side = side.method_1029();
            class_243 up = axis.method_1036(side).method_1029();
            // For stage 17 the tip retracts 1.6 blocks back along the axis over 10 ticks.
            double shrink = combatPayload.stage() == 17 ? 1.0 - ease(age / 10.0) : 1.0;
            class_243 tip = combatPayload.to().method_1020(axis.method_1021((1.0 - shrink) * 1.6));
            energyMesh.tube(tip.method_1020(axis.method_1021(0.55)), tip, 0.24, TIME,
                    fade * 0.55, 4);
            for (int i = 0; i < 4; ++i) {
                // The four nodes sit at side offsets of -0.18, -0.06, 0.06 and 0.18.
                class_243 node = tip.method_1019(side.method_1021((i - 1.5) * 0.12));
                energyMesh.glow(node.method_1020(up.method_1021(0.09)), node.method_1019(up.method_1021(0.09)), 0.045, ICE, fade);
            }
            energyMesh.glow(combatPayload.from(), tip, 0.04, TIME, fade * 0.4);
            energyMesh.ring(combatPayload.to(), side, up,
                    0.2 + 2.0 * ease(age / 10.0), 0.045, age * 0.1, ICE, fade, 40);
        } else if (combatPayload.stage() == 16) {
            // Three arcs of radius 0.5, 0.73 and 0.96, with phases 2 apart.
            for (int i = 0; i < 3; ++i)
                energyMesh.arc(combatPayload.from(), EnergyMesh.X, EnergyMesh.Y, 0.5 + i * 0.23,
                        age * 0.12 + i * 2, Math.PI * 1.3, 0.03, TIME, fade, 32);
        } else if (combatPayload.stage() == 18) {
            // Stage 18 draws a ring whose radius grows from 0.6 to 2.1 over 10 ticks.
            energyMesh.ring(combatPayload.from(), EnergyMesh.X, EnergyMesh.Z,
                    0.6 + 1.5 * ease(age / 10.0), 0.04, age * 0.1, TIME, fade, 40);
        }
    }

    /**
     * Clock value when the local pose began. Pose is -1 when there is none, and variant comes from
     * the latest local packet.
     */
    private static double started = -100;
    private static int pose = -1, variant;

    @Environment(EnvType.CLIENT)
    private static final class Spear {
        CombatPayload packet;
        double launched, returning = -1.0;
        class_243 impact;

        Spear(final CombatPayload combatPayload) {
            packet = combatPayload;
            launched = AscensionClient.clock;
            impact = combatPayload.to();
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class Effect {
        final CombatPayload packet;
        final int life;
        double start;

        Effect(final CombatPayload combatPayload, int life) {
            packet = combatPayload;
            this.life = life;
            start = AscensionClient.clock;
        }
    }
}
