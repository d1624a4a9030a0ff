/*
 * On use, fires an instant beam from the player's eye up to RAIL_RANGE. It hits up to a pierce
 * limit of targets along the beam, deals a smaller blast to other targets around the end point,
 * sends beam FX and sounds, and then starts the cooldown. All effects are applied only on the
 * server, and a singular stack changes the ammo cost, beam width and pierce limit. Every early
 * return leaves the cooldown unset.
 */
package dev.zallalin.armageddon;

import dev.zallalin.armageddon.anomaly.Singularity;
import dev.zallalin.armageddon.net.FxPayload;
import dev.zallalin.armageddon.rebalance.Rebalance;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

/**
 * GODSPLITTER: a hitscan beam piercing up to 8 targets (100 dmg each) plus an R5
 * blast at the end point. A singular stack uses less ammo, widens the beam,
 * pierces up to 10 targets and puts a status effect on the pierced ones.
 */
public final class RailgunItem extends class_1792 {
    public RailgunItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The cooldown is checked first, so neither the client nor the server goes further while
        // it runs.
        if (user.method_7357().method_7904(this)) {
            return class_1271.method_22431(stack);
        }
        // The client returns here, before any server-only work.
        if (world.method_8608()) {
            return class_1271.method_22427(stack);
        }
        if (!(world instanceof class_3218 server) || !(user instanceof class_3222 player)) {
            return class_1271.method_22430(stack);
        }
        class_243 eye = player.method_33571();
        class_243 end = WeaponFx.rayEnd(server, player, Balance.RAIL_RANGE);
        class_243 segment = end.method_1020(eye);
        // A squared length below 0.01 (a length under 0.1) means the ray ended at the eye. No shot
        // is fired and no ammo is spent.
        if (segment.method_1027() < 0.01) {
            return class_1271.method_22430(stack);
        }
        boolean singular = Singularity.is(stack);
        // Ammo is checked only after the beam is known to be valid. Singular stacks pass 2 instead
        // of 3, and a false result ends the use without starting the cooldown.
        if (!Rebalance.railAmmo(player, singular ? 2 : 3)) {
            return class_1271.method_22431(stack);
        }
        // Uses literal widths: 2.0 for singular stacks and 1.5 otherwise.
        List<class_1309> hits = WeaponFx.beamTargets(server, player, eye, end, singular ? 2.0 : 1.5);
        // Capped by the number of hits. For example, 3 hits pierces all 3, while 12 hits pierces
        // the first 8 in beamTargets order (10 for a singular stack).
        int pierce = Math.min(singular ? 10 : Balance.RAIL_PIERCE, hits.size());
        List<class_1309> piercedTargets = hits.subList(0, pierce);
        // Each pierced target takes RAIL_DAMAGE and has RAIL_BURN_SECONDS applied through
        // method_5639. Singular stacks also add a 40-tick class_1293 at amplifier 4.
        for (class_1309 living : piercedTargets) {
            living.field_6008 = 0;
            living.method_5643(server.method_48963().method_48802(player), Balance.RAIL_DAMAGE);
            living.method_5639(Balance.RAIL_BURN_SECONDS);
            if (singular) {
                living.method_37222(new class_1293(class_1294.field_5909, 40, 4), player);
            }
        }
        // The blast skips pierced targets so they aren't hit twice. Beam targets past the pierce
        // cap that fall inside the blast radius still take blast damage.
        for (class_1309 living : WeaponFx.targets(server, player, end, Balance.RAIL_BLAST_RADIUS)) {
            if (piercedTargets.contains(living)) {
                continue;
            }
            living.field_6008 = 0;
            living.method_5643(server.method_48963().method_48802(player), Balance.RAIL_BLAST_DAMAGE);
            living.method_5639(Balance.RAIL_BURN_SECONDS);
            // Pushes targets away from the end point at strength 1.6 horizontally, with a fixed
            // upward component of 0.6.
            class_243 push = living.method_19538().method_1020(end).method_1029().method_1021(1.6);
            living.method_5762(push.field_1352, 0.6, push.field_1350);
            living.field_6037 = true;
        }
        // The payload carries the beam's endpoints and the pierce count.
        WeaponFx.broadcast(server, eye, FxPayload.between(2, eye, end, pierce));
        server.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                ModSounds.RAIL_SHOT, class_3419.field_15248, 5.0f, 0.9f);
        server.method_43128(null, end.field_1352, end.field_1351, end.field_1350, ModSounds.RAIL_IMPACT,
                class_3419.field_15248, 6.0f, 0.8f);
        // The cooldown is set only here, after a shot has actually fired.
        user.method_7357().method_7906(this, Balance.RAIL_COOLDOWN);
        return class_1271.method_22427(stack);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip,
                            class_1836 type) {
        // Two translated lines are added after the tooltip lines the base class provides.
        super.method_7851(stack, context, tooltip, type);
        tooltip.add(class_2561.method_43471("tooltip.armageddon.godsplitter.1").method_27692(class_124.field_1075));
        tooltip.add(class_2561.method_43471("tooltip.armageddon.godsplitter.2").method_27692(class_124.field_1080));
    }
}
