/*
 * A chargeable bow-like item. Drawing starts only when the player is off cooldown, not busy in any
 * of three server attack systems, and either holds an arrow or has the field_7477 ability flag.
 * While drawing, a charge sound plays at 6, 12 and 24 ticks. On release, the time drawn becomes a
 * power value, and the shot goes to FinisherServer.fire, whose result decides whether the arrow
 * and the cooldown are spent.
 */
package dev.zallalin.armageddon.arsenal;

import dev.zallalin.armageddon.ModSounds;
import dev.zallalin.armageddon.anomaly.Singularity;
import dev.zallalin.armageddon.rebalance.Rebalance;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1753;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

public final class ExtinctionItem extends class_1753 {
    public ExtinctionItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /** 0..1 from the number of ticks drawn; full at 24 ticks. */
    public static double power(double drawn) {
        // Example: 6 ticks gives 0.25, the minimum power that fires. 30 ticks still gives 1.0
        // because of the clamp, and a negative count gives 0.
        return Math.clamp(drawn / 24.0, 0.0D, 1.0D);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // refused while on cooldown or while another attack is in progress
        if (user.method_7357().method_7904(this)
                || (user instanceof class_3222 sp && (CombatServer.busy(sp) || AscensionServer.busy(sp) || FinisherServer.busy(sp)))) {
            return class_1271.method_22431(stack);
        }
        // This uses the same arrow test as release, so a player who could not fire never starts
        // drawing.
        if (!user.method_31549().field_7477 && Rebalance.arrow(user).method_7960()) {
            if (!world.field_9236) {
                user.method_7353(class_2561.method_43471("message.armageddon.arrow_needed"), true);
            }
            return class_1271.method_22431(stack);
        }
        user.method_6019(hand);
        return class_1271.method_22428(stack);
    }

    @Override
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        if (!(user instanceof class_3222 player) || player.method_7325()
                || player.method_7357().method_7904(this)) {
            return;
        }
        // Ticks drawn are the full use duration minus the ticks still remaining. For example, 10
        // ticks held gives 10/24, about 0.42.
        double power = power(this.method_7881(stack, user) - remainingUseTicks);
        if (power < 0.25D) {
            return;  // released too early: nothing is fired
        }
        // The arrow is checked again because the player's arrows may have changed during the draw.
        class_1799 arrow = Rebalance.arrow(player);
        if (arrow.method_7960() && !player.method_31549().field_7477) {
            return;
        }
        boolean singular = Singularity.is(stack);  // singular bows have a 25% chance to keep the arrow
        // The arrow and the cooldown are spent only when fire reports success, so a refused shot
        // costs nothing.
        if (FinisherServer.fire(player, power, singular)) {
            if (!player.method_31549().field_7477 && !(singular && player.method_59922().method_43057() < 0.25F)) {
                arrow.method_7934(1);
                // An emptied stack is passed on to the inventory's method_7378.
                if (arrow.method_7960()) {
                    player.method_31548().method_7378(arrow);
                }
            }
            // While this 120-tick cooldown runs, both use and release return early.
            player.method_7357().method_7906(this, 120);
        }
    }

    @Override
    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
        int drawn = this.method_7881(stack, user) - remainingUseTicks;
        // The sound plays only where field_9236 is false. Its pitch rises from 0.85 at 6 ticks to
        // 1.0 at 12 and 1.3 at 24, and the first cue matches the minimum firing power.
        if (!world.field_9236 && (drawn == 6 || drawn == 12 || drawn == 24)) {
            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), ModSounds.STAR_CHARGE, class_3419.field_15248, 1.6F, 0.7F + drawn * 0.025F);
        }
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> lore, class_1836 type) {
        lore.add(class_2561.method_43471("tooltip.armageddon.extinction.1").method_27692(class_124.field_1076));
        lore.add(class_2561.method_43471("tooltip.armageddon.extinction.2").method_27692(class_124.field_1080));
        lore.add(class_2561.method_43471("tooltip.armageddon.extinction.3").method_27692(class_124.field_1063));
    }
}
