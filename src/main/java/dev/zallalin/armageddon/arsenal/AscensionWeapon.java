/*
 * Stores and shows a charge count (0 to 10) on the item stack, and lets a melee weapon cast one of
 * two abilities depending on its chrono flag. Charges live under "ArmageddonEchoes" in the stack's
 * custom data, and both accessors clamp to 0..10. With chrono set, qualifying hits are passed to
 * AscensionServer.record, and charges are cleared during inventory ticks when
 * AscensionServer.bankMatches rejects the holder. Using the item on the server calls
 * AscensionServer.release (chrono) or AscensionServer.spear (otherwise) and sets a cooldown only
 * if that call returns true.
 */
package dev.zallalin.armageddon.arsenal;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1834;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public final class AscensionWeapon extends class_1829 {
    /**
     * Picks the ability variant: it decides which server cast use runs, whether hits are recorded,
     * whether charges are reset, which cooldown applies and which tooltip keys are shown.
     */
    private final boolean chrono;

    public AscensionWeapon(boolean chrono, class_1792.class_1793 settings) {
        super(class_1834.field_22033, settings);
        this.chrono = chrono;
    }

    /**
     * A stack without custom data reads as 0, and stored values are clamped on read, so 15 reads
     * as 10 and -3 as 0.
     */
    public static int charges(class_1799 stack) {
        class_9279 data = stack.method_57824(class_9334.field_49628);
        return data == null ? 0 : Math.max(0, Math.min(10,
            data.method_57461().method_10550("ArmageddonEchoes")));
    }

    /**
     * Clamps before writing, so charges(stack, 12) stores 10.
     */
    public static void charges(class_1799 stack, int value) {
        class_9279.method_57452(class_9334.field_49628, stack,
            nbt -> nbt.method_10569("ArmageddonEchoes", Math.max(0, Math.min(10, value))));
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        super.method_7888(stack, world, entity, slot, selected);
        // Runs only on the server-player side, and only when there is something to clear, so
        // stacks with zero charges are never rewritten.
        if (chrono && entity instanceof class_3222 player && charges(stack) > 0
                && !AscensionServer.bankMatches(player, stack)) {
            charges(stack, 0);
        }
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        // The parent's return value is passed through unchanged; recording never affects it.
        boolean changed = super.method_7873(stack, target, attacker);
        // A hit is recorded only if the target survived it, neither server has an ability running
        // for this player, and this item is not on cooldown.
        if (chrono && attacker instanceof class_3222 player && target.method_5805()
                && !AscensionServer.busy(player) && !CombatServer.busy(player)
                && !player.method_7357().method_7904(this)) {
            AscensionServer.record(player, target, stack);
        }
        return changed;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The client returns the same result as a successful cast without acting; all checks and
        // the cast happen on the server.
        if (world.field_9236) {
            return class_1271.method_22427(stack);
        }
        // Refuses the cast while spectating, riding, on cooldown, or while any of the three
        // servers reports this player busy.
        if (!(world instanceof class_3218 server) || !(user instanceof class_3222 player)
                || user.method_7325() || user.method_5765() || user.method_7357().method_7904(this)
                || CombatServer.busy(player) || AscensionServer.busy(player) || FinisherServer.busy(player)) {
            return class_1271.method_22431(stack);
        }
        boolean cast = chrono ? AscensionServer.release(server, player, hand) : AscensionServer.spear(server, player, hand);
        if (!cast) {
            return class_1271.method_22431(stack);
        }
        // The cooldown is set only after a cast succeeds: 120 for chrono, 180 otherwise.
        player.method_7357().method_7906(this, chrono ? 120 : 180);
        return class_1271.method_22427(stack);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        super.method_7851(stack, context, tooltip, type);
        String id = chrono ? "chronobreak" : "heavenfall";
        tooltip.add(class_2561.method_43471("tooltip.armageddon." + id + ".1").method_27692(chrono ? class_124.field_1078 : class_124.field_1065));
        tooltip.add(class_2561.method_43471("tooltip.armageddon." + id + ".2").method_27692(class_124.field_1080));
        // The third line takes the clamped charge count as its format argument.
        tooltip.add(class_2561.method_43469("tooltip.armageddon." + id + ".3", charges(stack)).method_27692(class_124.field_1063));
    }
}
