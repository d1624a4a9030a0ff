package dev.zallalin.armageddon.ruin;

import dev.zallalin.armageddon.ArmageddonMod;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * The mother's three effects — spikes, launched pods, ground patches — as one
 * small payload sent only to players near the effect.
 */
public final class ThornFx {
    /**
     * The kind is sent as a plain int; the receiving side must use the same numbers.
     */
    public static final int SPIKE = 0;
    public static final int POD = 1;
    public static final int PATCH = 2;

    private ThornFx() {}

    /**
     * @param a origin (spike: emergence point; pod: launch point; patch: centre)
     * @param b pod: landing point; patch/spike: unused
     * @param size growth height (spike) / arc height (pod) / radius (patch)
     * @param life lifetime ticks (spike/patch) / flight ticks (pod)
     */
    public record Payload(int kind, class_243 a, class_243 b, float size, int life) implements class_8710 {
        public static final class_8710.class_9154<Payload> ID = new class_8710.class_9154<>(ArmageddonMod.id("thorn_fx"));
        /**
         * The field order must match Payload's component order, because Payload::new takes them as
         * kind, a, b, size, life.
         */
        public static final class_9139<class_9129, Payload> CODEC = class_9139.method_56906(
                class_9135.field_48550, Payload::kind,
                class_9139.<class_9129, class_243>method_56438((v, buf) -> buf.method_52955(v), buf -> buf.method_52996()), Payload::a,
                class_9139.<class_9129, class_243>method_56438((v, buf) -> buf.method_52955(v), buf -> buf.method_52996()), Payload::b,
                class_9135.field_48552, Payload::size,
                class_9135.field_48550, Payload::life,
                Payload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    static void send(class_3218 world, int kind, class_243 a, class_243 b, float size, int life) {
        Payload p = new Payload(kind, a, b, size, life);
        // Players are chosen only by distance from a (96 blocks), so a pod's landing point b does
        // not widen the audience.
        for (class_3222 player : PlayerLookup.around(world, a, 96.0)) {
            // Players whose client cannot take this payload are skipped rather than sent to.
            if (ServerPlayNetworking.canSend(player, Payload.ID)) {
                ServerPlayNetworking.send(player, p);
            }
        }
    }

    public static void spike(class_3218 world, class_243 at, float height, int life) {
        // b is unused for spikes and patches, so the zero vector fills it.
        send(world, SPIKE, at, class_243.field_1353, height, life);
    }

    public static void pod(class_3218 world, class_243 from, class_243 to, float arc, int flight) {
        send(world, POD, from, to, arc, flight);
    }

    public static void patch(class_3218 world, class_243 at, float radius, int life) {
        send(world, PATCH, at, class_243.field_1353, radius, life);
    }
}
