/*
 * Receives combat packets on the client and sends stages 10 and up to other client classes. It
 * turns stages 0–9 into short-lived effects, tethered chains and a posture for the local player.
 * handle fills EFFECTS and CHAINS, tick ages and expires them, and render draws them in three
 * passes after translucent world rendering. All state is static, and sync wipes it whenever the
 * client world instance changes; handle, tick and render each call sync before using that state.
 * pose, progress and variant expose the last posture started by the local player's own packets,
 * and deployed drives an item property.
 */
package dev.zallalin.armageddon.client;

import dev.zallalin.armageddon.ArmageddonMod;
import dev.zallalin.armageddon.arsenal.ArsenalMod;
import dev.zallalin.armageddon.arsenal.CombatPayload;
import dev.zallalin.armageddon.rework.MeshFxClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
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
import net.minecraft.class_9280;
import net.minecraft.class_9334;

import org.joml.Matrix4f;

/** Client-side combat effects: chain launch, tethered deployment, recall, and special-attack telegraphs. */
@Environment(EnvType.CLIENT)
public final class CombatClient {
    // Chain-combat colour palette.
    private static final int PURPLE = 0xE32239;
    private static final int PINK = 0xFF6674;
    private static final int BLUE = 0x25B6CD;

    /**
     * Transient effects, capped at 48 by add, which drops the oldest entry first; each entry
     * expires once its age reaches its lifetime.
     */
    private static final List<Fx> EFFECTS = new ArrayList<>();
    /**
     * Active chains keyed by owner entity id, one per owner. Insertion order lets handle evict the
     * first-inserted chain once 16 exist.
     */
    private static final Map<Integer, Chain> CHAINS = new LinkedHashMap<>();
    private static class_638 world;
    /**
     * Advances only in tick while the game is not paused; postures measure elapsed time against
     * it.
     */
    private static double clock;
    /**
     * With pose at -1 this reads as no posture: clock minus -100 is at least 100, which is past
     * every duration.
     */
    private static double poseStart = -100;
    private static int pose = -1;
    private static int variant;

    private CombatClient() {
    }

    public static void init() {
        // Packets arrive off the client thread, so execute defers handle to the client thread,
        // where tick and render also touch the static collections.
        ClientPlayNetworking.registerGlobalReceiver(CombatPayload.ID, (payload, context) ->
                context.client().execute(() -> handle(payload)));
        WorldRenderEvents.AFTER_TRANSLUCENT.register(CombatClient::render);
        // The chain item reports 1.0 for this property while deployed is true for the holding
        // entity's id, otherwise 0.0, including when there is no entity.
        class_5272.method_27879(ArsenalMod.ABYSSAL_CHAIN,
                ArmageddonMod.id("deployed"),
                (stack, world, entity, seed) -> entity != null && deployed(entity.method_5628()) ? 1.0F : 0.0F);
    }

    /** Reject malformed or hostile cosmetic coordinates before allocating VFX from them. */
    private static boolean finite(class_243 value) {
        // Requires finite values, with the first and third components under 31,000,000 in
        // magnitude and the middle component under 1,000,000.
        return Double.isFinite(value.field_1352) && Double.isFinite(value.field_1351) && Double.isFinite(value.field_1350)
                && Math.abs(value.field_1352) < 31_000_000 && Math.abs(value.field_1350) < 31_000_000
                && Math.abs(value.field_1351) < 1_000_000;
    }

    private static void sync(class_638 current) {
        // Compares world instances by identity, so entries holding entity ids from a previous
        // world never outlive it.
        if (world != current) {
            world = current;
            EFFECTS.clear();
            CHAINS.clear();
            clock = 0;
            pose = -1;
            poseStart = -100;
        }
    }

    /**
     * Stage bands: 80 and up go to MeshFxClient; of 30–79, 30–35 go to FistClient, 40–42 to
     * SlagClient and 50 to ParadoxClient; 20–29 go to FinisherClient, 10–19 go to AscensionClient,
     * and only 0–9 are handled here.
     */
    public static void handle(CombatPayload payload) {
        if (payload.stage() >= 80) {
            MeshFxClient.handle(payload);
            return;
        }
        if (payload.stage() >= 30) {
            // Stages 36–39, 43–49 and 51–79 match no branch here and are dropped.
            if (payload.stage() == 50) ParadoxClient.handle(payload);
            else if (payload.stage() >= 40 && payload.stage() <= 42) SlagClient.handle(payload);
            else if (payload.stage() <= 35) FistClient.handle(payload);
            return;
        }
        if (payload.stage() >= 20) {
            FinisherClient.handle(payload);
            return;
        }
        if (payload.stage() >= 10) {
            AscensionClient.handle(payload);
            return;
        }
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1687 == null) return;
        // Syncs before inserting, so a packet arriving just after a world change lands in freshly
        // cleared state.
        sync(minecraft.field_1687);
        // Negative owners, stages outside 0–9 and non-finite endpoints are ignored. The distance
        // check that follows compares squared distance against 9216, which is 96 blocks.
        if (payload.stage() < 0 || payload.stage() > 9 || payload.owner() < 0
                || !finite(payload.from()) || !finite(payload.to())) return;
        // Only stage 8 may span any distance; other combat packets stay local-sized.
        if (payload.stage() != 8 && payload.from().method_1025(payload.to()) > 9216) return;
        // Only packets owned by the local player set the posture, and stage 9 never does. A stage
        // 7 arriving within 8 ticks of a stage 8 posture is ignored for posture. For example,
        // stage 8 at clock 100 keeps its posture through a stage 7 at clock 105, but not through
        // one at clock 108.
        if (minecraft.field_1724 != null && payload.owner() == minecraft.field_1724.method_5628()
                && payload.stage() != 9
                && !(payload.stage() == 7 && pose == 8 && clock - poseStart < 8)) {
            pose = payload.stage();
            poseStart = clock;
            variant = payload.variant();
            // Shake is centred on the destination for stage 1 and on the source for stages 2 and
            // 8.
            if (payload.stage() == 1) ScreenShake.impactAt(payload.to(), 0.20F, 16);
            if (payload.stage() == 2) ScreenShake.impactAt(payload.from(), 0.35F, 24);
            if (payload.stage() == 8) ScreenShake.impactAt(payload.from(), 0.35F, 24);
        }

        // The numbers passed to add are lifetimes in ticks. Stages 3–7 manage chains instead of
        // adding effects.
        switch (payload.stage()) {
            case 0 -> add(payload, 8);
            case 1 -> add(payload, 16);
            case 2 -> {
                // An impact replaces any stage 9 telegraph with the same owner and target, so the
                // two never overlap.
                EFFECTS.removeIf(fx -> fx.packet.stage() == 9
                        && fx.packet.owner() == payload.owner()
                        && fx.packet.target() == payload.target());
                add(payload, 22);
            }
            case 3 -> {
                // Evicts the first-inserted chain before adding, keeping at most 16.
                if (CHAINS.size() >= 16) CHAINS.remove(CHAINS.keySet().iterator().next());
                CHAINS.put(payload.owner(), new Chain(payload));
            }
            case 4, 5, 6 -> {
                // Stages 4–6 update an existing chain's state and packet, so tip starts following
                // the new target. Without a chain they do nothing.
                Chain chain = CHAINS.get(payload.owner());
                if (chain != null) {
                    chain.state = payload.stage();
                    chain.packet = payload;
                }
            }
            case 7 -> {
                Chain chain = CHAINS.get(payload.owner());
                if (chain != null) {
                    // A chain younger than 6 ticks has not been drawn yet, so it is simply
                    // removed. An older one records the age at which recall began, and tick
                    // removes it 10 ticks later.
                    if (chain.age < 6) CHAINS.remove(payload.owner());
                    else chain.returning = chain.age;
                }
            }
            case 8 -> add(payload, 18);
            case 9 -> add(payload, 42);
        }
    }

    private static void add(CombatPayload payload, int lifetime) {
        if (EFFECTS.size() >= 48) EFFECTS.remove(0);
        EFFECTS.add(new Fx(payload, lifetime));
    }

    public static void tick(class_310 minecraft) {
        sync(minecraft.field_1687);
        // While paused or with no world, nothing ages and the clock holds.
        if (minecraft.method_1493() || minecraft.field_1687 == null) return;
        clock++;
        // Pre-increment means an effect with lifetime 8 is removed on its eighth tick.
        EFFECTS.removeIf(fx -> ++fx.age >= fx.life);
        // A chain goes after 90 ticks, 10 ticks after recall began, or as soon as its owner entity
        // is absent from the world.
        CHAINS.values().removeIf(chain -> ++chain.age > 90
                || chain.returning >= 0 && chain.age - chain.returning >= 10
                || world.method_8469(chain.packet.owner()) == null);
    }

    /** Active posture, or -1 once its duration has elapsed. */
    public static int pose(float tickDelta) {
        // Worked case: pose 2 starts at clock 40. At clock 50 with tickDelta 0.5, the elapsed 10.5
        // exceeds 10, so this returns -1.
        return clock + tickDelta - poseStart > duration(pose) ? -1 : pose;
    }

    public static int variant() {
        return variant;
    }

    /** Progress through the current posture, clamped to 0..1. */
    public static double progress(float tickDelta) {
        // Worked case: pose 0 starts at clock 40. At clock 44 with tickDelta 0, progress is 4 / 8
        // = 0.5.
        return Math.max(0, Math.min(1, (clock + tickDelta - poseStart) / duration(pose)));
    }

    /**
     * Posture lengths in ticks. The default covers -1, the no-posture value.
     */
    private static double duration(int stage) {
        return switch (stage) {
            case 0 -> 8;
            case 1 -> 6;
            case 2 -> 10;
            case 3 -> 12;
            case 4 -> 4;
            case 5, 6 -> 12;
            case 7 -> 10;
            case 8 -> 8;
            default -> 1;
        };
    }

    public static boolean deployed(int entityId) {
        Chain chain = CHAINS.get(entityId);
        // Worked case: recall starts at age 20. Age 27 still counts as deployed, age 28 does not,
        // and tick removes the chain at age 30.
        return chain != null && chain.age >= 6 && (chain.returning < 0 || chain.age - chain.returning < 8);
    }

    /** Torso-height point on the entity. */
    private static class_243 body(class_1297 entity, float tickDelta) {
        return entity.method_30950(tickDelta).method_1031(0, entity.method_17682() * 0.55, 0);
    }

    private static class_243 origin(class_1297 entity, float tickDelta) {
        // Starts just under eye height, then moves 0.55 forward and 0.27 sideways toward the hand.
        // A left main arm flips the side.
        class_243 center = entity.method_30950(tickDelta).method_1031(0, entity.method_5751() - 0.24, 0);
        class_243 forward = entity.method_5828(tickDelta);
        // The cross product with the vertical gives a horizontal sideways direction.
        class_243 side = forward.method_1036(EnergyMesh.Y).method_1029();
        double handedness = entity instanceof class_1309 livingEntity
                && livingEntity.method_6068() == class_1306.field_6182 ? -1 : 1;
        // Off-hand launches render from the actual off-hand.
        if (entity instanceof class_1309 living && !living.method_6047().method_31574(ArsenalMod.ABYSSAL_CHAIN)) {
            handedness = -handedness;
        }
        return center.method_1019(forward.method_1021(0.55)).method_1019(side.method_1021(0.27 * handedness));
    }

    private static class_243 tip(Chain chain, class_243 origin, float tickDelta) {
        class_243 tether = chain.packet.to();
        class_1297 owner = world.method_8469(chain.packet.target());
        // Once the state is 4 or more and the target entity exists, the tether follows that
        // entity's torso every frame instead of the packet destination.
        if (chain.state >= 4 && owner != null) tether = body(owner, tickDelta);
        double age = chain.age + tickDelta;
        // During recall the tip eases from the last drawn tip back to the hand over 10 ticks.
        if (chain.returning >= 0) return chain.lastTip.method_35590(origin, ease((age - chain.returning) / 10));
        // Stays at the hand for 6 ticks, then extends to the tether point over the next 6.
        if (age < 6) return origin;
        // Between ages 6 and 12 the tip eases outward from the hand. After age 12 it sits at the
        // tether.
        if (age < 12) tether = origin.method_35590(tether, ease((age - 6) / 6));
        // Records the latest drawn tip so a recall starts from where the chain actually appeared.
        chain.lastTip = tether;
        return tether;
    }

    private static double ease(double value) {
        // Smoothstep with input clamped to 0..1: 0.5 maps to 0.5, and 0.25 maps to 0.15625.
        value = Math.max(0, Math.min(1, value));
        return value * value * (3 - 2 * value);
    }

    private static void render(WorldRenderContext context) {
        class_310 minecraft = class_310.method_1551();
        sync(minecraft.field_1687);
        // Skips all buffer work when there is nothing to draw.
        if (world == null || context.matrixStack() == null || EFFECTS.isEmpty() && CHAINS.isEmpty()) return;
        float tickDelta = context.tickCounter().method_60637(false);
        class_243 camera = context.camera().method_19326();
        class_4597.class_4598 immediate = minecraft.method_22940().method_23000();
        Matrix4f pose = context.matrixStack().method_23760().method_23761();

        // First pass: solid chain links, drawn only for chains at least 6 ticks old whose owner is
        // within 96 blocks of the camera.
        EnergyMesh base = new EnergyMesh(immediate.getBuffer(class_1921.method_49042()), pose, camera, 6500);
        for (Chain chain : CHAINS.values()) {
            class_1297 owner = world.method_8469(chain.packet.owner());
            if (owner == null || owner.method_5707(camera) > 9216 || chain.age < 6) continue;
            class_243 from = origin(owner, tickDelta);
            class_243 to = tip(chain, from, tickDelta);
            chainMesh(base, from, to, chain.age + tickDelta, chain.state, chain.returning >= 0, false);
        }
        // Flushes this layer before the glow layer is filled, so each layer's geometry is drawn in
        // a single batch.
        immediate.method_22994(class_1921.method_49042());

        // Second pass: transient effects, then chain glow, on the second render layer.
        EnergyMesh glow = new EnergyMesh(immediate.getBuffer(class_1921.method_23593()), pose, camera, 12000);
        for (Fx fx : EFFECTS) {
            // Effects are culled by their packet source position, not by their target.
            if (fx.packet.from().method_1025(camera) > 9216) continue;
            effectMesh(glow, fx.packet, fx.age + tickDelta, fx.life, world.method_8469(fx.packet.target()));
        }
        for (Chain chain : CHAINS.values()) {
            class_1297 owner = world.method_8469(chain.packet.owner());
            if (owner == null || owner.method_5707(camera) > 9216 || chain.age < 6) continue;
            class_243 from = origin(owner, tickDelta);
            class_243 to = tip(chain, from, tickDelta);
            chainMesh(glow, from, to, chain.age + tickDelta, chain.state, chain.returning >= 0, true);
        }
        immediate.method_22994(class_1921.method_23593());

        // Third pass: draws the chain item model at each tip.
        for (Chain chain : CHAINS.values()) {
            class_1297 owner = world.method_8469(chain.packet.owner());
            if (owner == null || owner.method_5707(camera) > 9216 || chain.age < 6) continue;
            class_243 from = origin(owner, tickDelta);
            class_243 to = tip(chain, from, tickDelta);
            class_243 axis = to.method_1020(from).method_1029();
            class_4587 stack = context.matrixStack();
            stack.method_22903();
            stack.method_22904(to.field_1352 - camera.field_1352, to.field_1351 - camera.field_1351,
                    to.field_1350 - camera.field_1350);
            // Yaw and pitch from the from-to direction aim the model along the chain. The model
            // then spins 26 degrees per tick and is scaled to 0.8.
            stack.method_22907(class_7833.field_40716.rotation((float) Math.atan2(-axis.field_1352, -axis.field_1350)));
            stack.method_22907(class_7833.field_40714.rotation((float) (-Math.PI / 2 + Math.asin(axis.field_1351))));
            stack.method_22907(class_7833.field_40716.rotationDegrees((chain.age + tickDelta) * 26));
            stack.method_22905(0.8F, 0.8F, 0.8F);
            class_1799 chainStack = new class_1799(ArsenalMod.ABYSSAL_CHAIN);
            chainStack.method_57379(class_9334.field_49637, new class_9280(1001));
            minecraft.method_1480().method_23178(chainStack, class_811.field_4319, 15728880,
                    class_4608.field_21444, stack, immediate, world, 0);
            stack.method_22909();
        }
    }

    public static void chainMesh(EnergyMesh mesh, class_243 from, class_243 to, double age, int state, boolean rewinding, boolean glow) {
        class_243 span = to.method_1020(from);
        double length = span.method_1033();
        // Chains shorter than 0.15 draw nothing, which also avoids normalising a near-zero span.
        if (length < 0.15) return;
        class_243 axis = span.method_1029();
        class_243 side = axis.method_1036(EnergyMesh.Y);
        // A vertical chain has a near-zero cross product with the vertical, so X is used as the
        // side direction instead.
        if (side.method_1027() < 0.001) side = EnergyMesh.X;
        side = side.method_1029();
        class_243 up = axis.method_1036(side).method_1029();
        // One link per 0.23 blocks, clamped to 2–72. A 5-block chain gets 21 links; a 20-block
        // chain would get 86 and is clamped to 72.
        int rings = Math.min(72, Math.max(2, (int) (length / 0.23)));
        // A held chain sags a fixed 0.13. While extending (state 3) or rewinding, it sags 12% of
        // its length, capped at 1.8, so a 10-block chain sags 1.2.
        double sag = state != 3 && !rewinding ? 0.13 : Math.min(1.8, length * 0.12);
        for (int i = 0; i < rings && !mesh.full(); i++) {
            // Sampling link centres gives a sine sag that is deepest at mid-span and near zero at
            // both ends.
            double progress = (i + 0.5) / rings;
            class_243 center = from.method_1019(span.method_1021(progress))
                    .method_1031(0, -Math.sin(progress * Math.PI) * sag, 0);
            double aspect = 0.16;
            // Even links lie in the side plane and odd links in the up plane, so neighbouring
            // links interlock at right angles.
            class_243 top = i % 2 == 0 ? side : up;
            class_243 start = null;
            // Eleven points at 36-degree steps close an ellipse 0.16 along the chain and 0.075
            // across it.
            for (int segment = 0; segment <= 10; segment++) {
                double angle = segment * Math.PI / 5;
                class_243 point = center
                        .method_1019(axis.method_1021(Math.cos(angle) * aspect))
                        .method_1019(top.method_1021(Math.sin(angle) * 0.075));
                if (start != null) {
                    if (glow) {
                        // Only every third link glows, with brightness pulsing along the chain
                        // over time.
                        if (i % 3 == 0) {
                            double flow = Math.pow(Math.sin(age * 0.18 - progress * 8), 4);
                            mesh.glow(start, point, 0.009, BLUE, 0.26 + flow * 0.20);
                        }
                    } else {
                        mesh.tube(start, point, 0.022, 0x63818B, 0.98, 4);
                    }
                }
                start = point;
            }
        }
        // A pulsing ring marks the tip while the chain is attached (state 4 or more) and not
        // rewinding.
        if (glow && state >= 4 && !rewinding) {
            double pulse = 0.12 + 0.08 * Math.sin(age * 0.9);
            mesh.ring(to, EnergyMesh.X, EnergyMesh.Z, 0.55, pulse * 0.22, age * 0.2, BLUE, 0.65, 24);
        }
    }

    public static void effectMesh(EnergyMesh mesh, CombatPayload fx, double age, int life, class_1297 target) {
        // Fade runs eased from 1 to 0 over the effect's lifetime.
        double fade = 1 - ease(age / life);
        // Stages 2 and 9 centre on the target's torso when the target entity exists, otherwise on
        // the packet source.
        class_243 center = target != null
                ? target.method_19538().method_1031(0, target.method_17682() * 0.55, 0)
                : fx.from();
        if (fx.stage() == 0) {
            double phase = age / 8;
            double radius = 0.45 + ease(phase) * 0.80;
            mesh.arc(fx.from(), EnergyMesh.X, EnergyMesh.Y, radius, age * 0.25, Math.PI * 1.3, 0.035, PURPLE, fade, 32);
            return;
        }
        // Stage 1 draws two mirrored strands, purple and pink, that bow 0.22 to opposite sides and
        // rise 0.12 at mid-span, then a sweep arc at the destination.
        if (fx.stage() == 1) {
            class_243 direction = fx.to().method_1020(fx.from());
            class_243 side = direction.method_1029().method_1036(EnergyMesh.Y);
            if (side.method_1027() < 0.01) side = EnergyMesh.X;
            for (int pair : new int[]{-1, 1}) {
                class_243 previous = null;
                for (int i = 0; i <= 24; i++) {
                    double progress = i / 24.0;
                    double wave = pair * 0.22 * Math.sin(progress * Math.PI);
                    class_243 point = fx.from().method_1019(direction.method_1021(progress))
                            .method_1019(side.method_1021(wave))
                            .method_1031(0, Math.sin(progress * Math.PI) * 0.12, 0);
                    if (previous != null) {
                        mesh.glow(previous, point, 0.075, pair == 1 ? PURPLE : PINK, fade);
                    }
                    previous = point;
                }
            }
            mesh.arc(fx.to(), side.method_1029(), EnergyMesh.Y, 1.20, -1.0 + age * 0.06,
                    Math.PI * 1.35, 0.07, PINK, fade, 36);
        } else if (fx.stage() == 9) {
            // Stage 9 draws two crossed bars through the centre; the purple one pulses and the
            // pink one stays steady.
            class_243 rightChain = new class_243(0.65, 0.80, 0);
            class_243 leftChain = new class_243(-0.65, 0.80, 0);
            mesh.glow(center.method_1020(rightChain), center.method_1019(rightChain), 0.028, PURPLE, 0.50 + 0.25 * Math.sin(age * 0.50));
            mesh.glow(center.method_1020(leftChain), center.method_1019(leftChain), 0.028, PINK, 0.45);
        } else if (fx.stage() == 2) {
            // The burst radius grows from 0.25 to 2.85 over 12 ticks. Six spokes 60 degrees apart
            // extend 1.0 beyond it.
            double radius = 0.25 + ease(age / 12) * 2.60;
            mesh.arc(center, EnergyMesh.X, EnergyMesh.Y, radius, -0.8, Math.PI * 1.7, 0.09, PURPLE, fade, 40);
            mesh.arc(center, EnergyMesh.Z, EnergyMesh.Y, radius * 0.85, 0.7, Math.PI * 1.6, 0.05, PINK, fade, 36);
            for (int i = 0; i < 6; i++) {
                double angle = i * Math.PI / 3;
                class_243 spoke = new class_243(Math.cos(angle), Math.sin(angle), Math.sin(angle * 2)).method_1029();
                mesh.glow(center.method_1019(spoke.method_1021(radius * 0.40)),
                        center.method_1019(spoke.method_1021(radius + 1.0)), 0.055, PINK, fade);
            }
        } else if (fx.stage() == 8) {
            // Stage 8 treats to() as a direction rather than a point; the beam grows from 2 to 5
            // blocks long over 8 ticks from the source.
            class_243 axis = fx.to().method_1029();
            class_243 side = axis.method_1036(EnergyMesh.Y).method_1029();
            double radius = 0.40 + ease(age / 12) * 2.50;
            mesh.arc(fx.from(), side, EnergyMesh.Y, radius, -1.0, Math.PI * 1.7,
                    0.09, BLUE, fade, 40);
            mesh.glow(fx.from(), fx.from().method_1019(axis.method_1021(2.0 + ease(age / 8) * 3.0)), 0.07, BLUE, fade);
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class Chain {
        CombatPayload packet;
        int age;
        int state = 3;
        int returning = -1;
        class_243 lastTip;

        Chain(CombatPayload packet) {
            this.packet = packet;
            lastTip = packet.to();
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class Fx {
        final CombatPayload packet;
        final int life;
        int age;

        Fx(CombatPayload packet, int life) {
            this.packet = packet;
            this.life = life;
        }
    }
}
