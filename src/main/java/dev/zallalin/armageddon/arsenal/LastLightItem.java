/*
 * Keeps a charge (0 to 100) and a parry deadline in the stack's custom data and routes use:
 * sneak-use spends charge through FinisherServer.burst, plain use starts blocking. Reads and
 * writes both clamp the charge.
 */
package dev.zallalin.armageddon.arsenal;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/** Charged energy weapon: block to store hits, block at the right moment to parry, sneak-use to burst. */
public final class LastLightItem extends class_1819 {
    public LastLightItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * Missing data reads as 0, and the clamp also bounds stored values outside 0 to 100.
     */
    public static int energy(class_1799 stack) {
        var data = stack.method_57824(class_9334.field_49628);
        return data == null ? 0 : Math.clamp(data.method_57461().method_10550("ArmageddonLight"), 0, 100);
    }

    public static void energy(class_1799 stack, int value) {
        class_9279.method_57452(class_9334.field_49628,
            stack, tag -> tag.method_10569("ArmageddonLight", Math.clamp(value, 0, 100)));
    }

    /**
     * True while the stored deadline is later than now; empower(stack, 0) clears it.
     */
    public static boolean empowered(class_1799 stack, long now) {
        var data = stack.method_57824(class_9334.field_49628);
        return data != null && data.method_57461().method_10537("ArmageddonParryUntil") > now;
    }

    public static void empower(class_1799 stack, long until) {
        class_9279.method_57452(class_9334.field_49628,
            stack, tag -> tag.method_10544("ArmageddonParryUntil", until));
    }

    /**
     * Three energy per damage point, five on a parry, rounded up and held to 1 to 40: 2.2 parried
     * gives 11, 10 blocked gives 30, 10 parried is capped at 40. Non-finite or non-positive damage
     * gives 0.
     */
    public static int storedGain(float blocked, boolean parry) {
        if (!Float.isFinite(blocked) || blocked <= 0) return 0;
        return Math.clamp((int)Math.ceil(blocked * (parry ? 5 : 3)), 1, 40);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // Fails during the item cooldown set by burst or overload.
        if (user.method_7357().method_7904(this)) return class_1271.method_22431(stack);
        if (user.method_5715()) {
            if (energy(stack) < 10) return class_1271.method_22431(stack);
            // The client reports success without running burst; the server performs the burst.
            if (world.field_9236) return class_1271.method_22427(stack);
            if (user instanceof class_3222 player && FinisherServer.burst(player, hand, stack)) {
                return class_1271.method_22427(stack);
            }
            return class_1271.method_22431(stack);
        }
        // Blocking is refused while any combat system is busy.
        if (user instanceof class_3222 player
            && (CombatServer.busy(player) || AscensionServer.busy(player) || FinisherServer.busy(player))) {
            return class_1271.method_22431(stack);
        }
        // Starts holding the item in use, which is what blocked later checks for.
        user.method_6019(hand);
        return class_1271.method_22428(stack);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip,
                            class_1836 type) {
        tooltip.add(class_2561.method_43471("tooltip.armageddon.last_light.1").method_27692(class_124.field_1065));
        // The middle tooltip line shows the current stored energy.
        tooltip.add(class_2561.method_43469("tooltip.armageddon.last_light.2", energy(stack))
            .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.armageddon.last_light.3").method_27692(class_124.field_1063));
    }
}
