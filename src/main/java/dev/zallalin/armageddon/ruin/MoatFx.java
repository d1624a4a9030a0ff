/*
 * Sends telegraph shapes for the moat fight to players within 140 blocks. Each helper packs its
 * arguments into the generic Payload fields r1, r2, a0, a1 and life according to the kind
 * constant. send delivers to each player nearby that can receive the moat_fx channel. The meaning
 * of each field depends on kind, as the constant comments list.
 */
package dev.zallalin.armageddon.ruin;

import dev.zallalin.armageddon.ArmageddonMod;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Telegraph effects for the moat boss fight, sent to clients near the effect position.
 */
public final class MoatFx {

    /**
     * Kind numbers travel in the payload, so the receiving side must use the same values.
     */
    public static final int RAM_LANE = 0;     // pos=lane start, r1=length, r2=width, a0=heading, a1=1 for a pier strike
    public static final int TAIL_ARC = 1;     // pos=pivot, r1=inner radius, r2=outer, a0=start heading, a1=span
    public static final int BITE_ZONE = 2;    // pos=center, r1=radius
    public static final int IMPACT = 3;       // pos=at, r1=ring radius
    public static final int BREATH = 4;       // pos=origin (+y 0.05), r1=3, r2=length
    public static final int WEAK = 5;         // pos=center, r1=radius

    private MoatFx() {}

    /**
     * One record carries every kind. Fields a shape does not use are sent as 0, and life is the
     * telegraph's duration in ticks.
     */
    public record Payload(int kind, class_243 pos, float r1, float r2, float a0, float a1, int life) implements class_8710 {
        public static final class_8710.class_9154<Payload> ID =
                new class_8710.class_9154(ArmageddonMod.id("moat_fx"));
        /**
         * The writer and the reader must keep the same field order: kind, pos, r1, r2, a0, a1,
         * life. Changing one side alone breaks decoding.
         */
        public static final class_9139<class_9129, Payload> CODEC = class_9139.method_56438(
                (payload, buf) -> {
                    buf.method_10804(payload.kind);
                    buf.method_52955(payload.pos);
                    buf.method_52941(payload.r1);
                    buf.method_52941(payload.r2);
                    buf.method_52941(payload.a0);
                    buf.method_52941(payload.a1);
                    buf.method_10804(payload.life);
                },
                buf -> new Payload(buf.method_10816(), buf.method_52996(), buf.readFloat(), buf.readFloat(),
                        buf.readFloat(), buf.readFloat(), buf.method_10816())
        );

        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * The 140-block range is measured from payload.pos. Players who cannot receive the channel are
     * skipped rather than sent a packet.
     */
    static void send(class_3218 world, Payload payload) {
        for (class_3222 near : PlayerLookup.around(world, payload.pos(), 140.0))
            if (ServerPlayNetworking.canSend(near, Payload.ID)) ServerPlayNetworking.send(near, payload);
    }

    static void ramLane(class_3218 world, class_243 start, float heading, float length, float width, boolean pierStrike, int ticks) {
        // pierStrike is encoded as 1 or 0 in a1.
        send(world, new Payload(RAM_LANE, start, length, width, heading, pierStrike ? 1.0f : 0.0f, ticks));
    }

    static void tailArc(class_3218 world, class_243 pivot, float inner, float outer, float startHeading, float span, int ticks) {
        send(world, new Payload(TAIL_ARC, pivot, inner, outer, startHeading, span, ticks));
    }

    static void biteZone(class_3218 world, class_243 center, float radius, int ticks) {
        send(world, new Payload(BITE_ZONE, center, radius, 0.0f, 0.0f, 0.0f, ticks));
    }

    static void impact(class_3218 world, class_243 at, float radius) {
        // Impact rings always last 14 ticks.
        send(world, new Payload(IMPACT, at, radius, 0.0f, 0.0f, 0.0f, 14));
    }

    static void weak(class_3218 world, class_243 center, float radius, int ticks) {
        send(world, new Payload(WEAK, center, radius, 0.0f, 0.0f, 0.0f, ticks));
    }

    /** Breath telegraph of the given length plus an impact ring at its origin. */
    public static void breath(class_3218 world, class_243 vent, float length) {
        // The breath lasts one tick per 3 blocks of length, rounded up, plus 6. A length of 10
        // gives ceil(3.33) + 6 = 10 ticks.
        int travel = (int) Math.ceil(length / 3.0F) + 6;
        send(world, new Payload(BREATH, vent.method_1031(0, 0.05, 0), 3.0F, length, 0, 0, travel));
        // This impact ring has radius 4 and sets a0 to 1.0, which impact() leaves at 0.
        send(world, new Payload(IMPACT, vent.method_1031(0, 0.05, 0), 4.0F, 0.0f, 1.0f, 0.0f, 14));
    }
}
