/*
 * Carries one step of a combat effect from server to client: the stage number, the entity ids of
 * the owner and target (target is -1 when there is none), start and end points, and a small
 * variant number. The codec writes the fields in declaration order and reads them back in that
 * same order.
 */
package dev.zallalin.armageddon.arsenal;

import dev.zallalin.armageddon.ArmageddonMod;

import net.minecraft.class_243;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record CombatPayload(int stage, int owner, int target, class_243 from, class_243 to, int variant) implements class_8710 {
    public static final class_8710.class_9154<CombatPayload> ID = new class_8710.class_9154<>(ArmageddonMod.id("combat"));
    public static final class_9139<class_9129, CombatPayload> CODEC = new class_9139<>() {
        @Override
        public CombatPayload decode(class_9129 buf) {
            // Java evaluates the constructor arguments left to right, so this reads stage, owner,
            // target, from, to and variant in the order encode writes them.
            return new CombatPayload(buf.method_10816(), buf.method_10816(), buf.method_10816(),
                buf.method_52996(), buf.method_52996(), buf.method_10816());
        }

        @Override
        public void encode(class_9129 buf, CombatPayload value) {
            buf.method_10804(value.stage);
            buf.method_10804(value.owner);
            buf.method_10804(value.target);
            buf.method_52955(value.from);
            buf.method_52955(value.to);
            buf.method_10804(value.variant);
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
