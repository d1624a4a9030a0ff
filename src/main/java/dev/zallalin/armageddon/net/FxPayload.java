/*
 * Carries a cosmetic effect from server to client as one record: a kind, two positions and a
 * float. The custom codec writes and reads the fields in a fixed order. The at and between helpers
 * build payloads from vectors, and pos and pos2 turn the numbers back into vectors.
 */
package dev.zallalin.armageddon.net;

import dev.zallalin.armageddon.ArmageddonMod;

import net.minecraft.class_243;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Server -> client cosmetic fx trigger: an effect kind, one or two positions
 *  and a float parameter. */
public record FxPayload(int kind, double x, double y, double z,
                        double x2, double y2, double z2, float a) implements class_8710 {

    /**
     * Effect kinds; the values 0 to 4 fit in the single byte the codec uses.
     */
    public static final int VORTEX_START = 0;
    public static final int VORTEX_BURST = 1;
    public static final int RAIL_BEAM    = 2;
    public static final int SOUL_STORM   = 3;
    public static final int HAMMER_SLAM  = 4;

    public static final class_8710.class_9154<FxPayload> ID =
            new class_8710.class_9154<>(ArmageddonMod.id("fx"));

    public static final class_9139<class_9129, FxPayload> CODEC = new class_9139<class_9129, FxPayload>() {
        @Override
        public FxPayload decode(class_9129 buf) {
            // Kind is read as a signed byte, so only kinds from -128 to 127 survive the trip; the
            // read order must match encode exactly.
            int kind = buf.readByte();
            double x = buf.readDouble(), y = buf.readDouble(), z = buf.readDouble();
            double x2 = buf.readDouble(), y2 = buf.readDouble(), z2 = buf.readDouble();
            float power = buf.readFloat();
            return new FxPayload(kind, x, y, z, x2, y2, z2, power);
        }
        @Override
        public void encode(class_9129 buf, FxPayload p) {
            buf.method_52997(p.kind);
            buf.method_52940(p.x); buf.method_52940(p.y); buf.method_52940(p.z);
            buf.method_52940(p.x2); buf.method_52940(p.y2); buf.method_52940(p.z2);
            buf.method_52941(p.a);
        }
    };

    /**
     * Single-point effects send zeros for the second position.
     */
    public static FxPayload at(int kind, class_243 pos, float power) {
        return new FxPayload(kind, pos.field_1352, pos.field_1351, pos.field_1350, 0, 0, 0, power);
    }

    public static FxPayload between(int kind, class_243 from, class_243 to, float power) {
        return new FxPayload(kind, from.field_1352, from.field_1351, from.field_1350,
                to.field_1352, to.field_1351, to.field_1350, power);
    }

    /**
     * Each call returns a new vector built from the stored numbers.
     */
    public class_243 pos()  { return new class_243(x, y, z); }
    public class_243 pos2() { return new class_243(x2, y2, z2); }

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
