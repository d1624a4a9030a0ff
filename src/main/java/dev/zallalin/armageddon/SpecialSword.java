/*
 * Implements one sword item whose Kind picks one of three right-click abilities run on the server:
 * a vortex placed where the player looks, a storm around the player that spends stored souls, or a
 * level ground slam ahead of the player that launches nearby foes. Melee hits feed these
 * abilities: the void kind gains one charge per hit up to three, and kills with the soul kind add
 * a soul stored in the stack's custom data. Each ability sets its own cooldown after it fires. The
 * tooltip shows lines for the kind and the current soul count.
 */
package dev.zallalin.armageddon;

import dev.zallalin.armageddon.anomaly.Singularity;
import dev.zallalin.armageddon.net.FxPayload;
import dev.zallalin.armageddon.rebalance.Rebalance;
import dev.zallalin.armageddon.rework.Fx;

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
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2743;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public final class SpecialSword extends class_1829 {
    public enum Kind { VOID, SOUL, HAMMER }
    /**
     * Key in the stack's custom data NBT that holds the soul count; within this class only
     * getSouls reads it and only setSouls writes it.
     */
    private static final String SOULS_KEY = "ArmageddonSouls";

    /**
     * Fixed for each instance; it picks the branch taken in the use handler, the hit handler and
     * the tooltip.
     */
    private final Kind kind;

    public SpecialSword(Kind kind, class_1832 material, class_1792.class_1793 settings) {
        super(material, settings);
        this.kind = kind;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // A cooldown that is still running fails at once, before any charge or soul is spent.
        if (user.method_7357().method_7904(this)) return class_1271.method_22431(stack);
        // The client only reports success, and every effect below runs on the server.
        if (world.method_8608()) return class_1271.method_22427(stack);
        // The helpers below need a server world and a server player, so any other pairing passes
        // with no effect.
        if (!(world instanceof class_3218 sw) || !(user instanceof class_3222 sp)) {
            return class_1271.method_22430(stack);
        }

        switch (kind) {
            case VOID -> {
                // When spendVoid refuses, the use fails and no cooldown is set, so the player can
                // try again at once.
                if (!Rebalance.spendVoid(sp, stack)) {
                    return class_1271.method_22431(stack);
                }

                // The vortex centre is where a 40-block look ray first meets a block, or the ray's
                // full end, raised by 0.6 blocks.
                class_243 center = WeaponFx.rayEnd(sw, sp, 40.0).method_1031(0.0, 0.6, 0.0);
                GravityVortex.create(sw, sp, center, Singularity.is(stack));
                user.method_7357().method_7906(this, 360);
            }
            case SOUL -> {
                // All stored souls go into one storm and the count resets to 0. With 0 souls the
                // storm still deals damage, but it adds no effect and no healing.
                int charges = getSouls(stack);
                soulStorm(sw, sp, charges);
                setSouls(stack, 0);
                user.method_7357().method_7906(this, 200);
            }
            case HAMMER -> {
                // Targets are chosen before hammerSlam runs, using the same centre 2.5 blocks
                // ahead, the same 16-block radius, and the same sight, team and 6-block height
                // rules. The list therefore matches the slam's victims as they stood before
                // knockback or death.
                class_243 forwardAt = sp.method_19538().method_1019(class_243.method_1030(0.0f, sp.method_36454()).method_1021(2.5));
                List<class_1309> launched = WeaponFx.targets(sw, sp, forwardAt, 16.0).stream()
                    .filter(candidate -> sp.method_6057(candidate)
                        && !sp.method_5722(candidate)
                        && Math.abs(candidate.method_23318() - sp.method_23318()) <= 6.0)
                    .toList();
                hammerSlam(sw, sp);
                if (Singularity.is(stack)) {
                    for (class_1309 target : launched) {
                        // Twelve ticks after the launch, each target still alive in the same world
                        // is driven down at -2.8 and keeps a fifth of its horizontal speed. A
                        // player target is also sent an explicit velocity packet so its client
                        // applies the change.
                        Singularity.later(sw, 12, () -> {
                            if (target.method_5805() && target.method_37908() == sw) {
                                target.method_18800(target.method_18798().field_1352 * 0.2, -2.8, target.method_18798().field_1350 * 0.2);
                                target.field_6037 = true;
                                if (target instanceof class_3222 tp) tp.field_13987.method_14364(new class_2743(tp));
                                sw.method_14199(Fx.VIOLET, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 12, 0.3, 0.6, 0.3, 0.0);
                            }
                        });
                        // At 20 ticks a well opens wherever the target now is. Both scheduled
                        // steps skip targets that died or changed world.
                        Singularity.later(sw, 20, () -> {
                            if (target.method_5805() && target.method_37908() == sw) {
                                Singularity.well(sw, sp, target.method_19538(), 3.0, 0, 1, 16.0f, 3.0);
                            }
                        });
                    }
                    Rebalance.heavy(sp, 100);
                } else {
                    Rebalance.heavy(sp, 400);
                }
                user.method_7357().method_7906(this, 240);
            }
        }
        return class_1271.method_22427(stack);
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        // This hook runs after the blow lands, so a target that is no longer alive here was killed
        // by this hit.
        boolean result = super.method_7873(stack, target, attacker);
        if (kind == Kind.VOID && attacker instanceof class_3222 player) {
            // Each hit adds one void charge, capped at 3: a stack at 2 becomes 3, and a stack at 3
            // stays at 3. The action bar shows the charge out of 3.
            int hits = Math.min(3, Rebalance.voidCharge(stack) + 1);
            Rebalance.voidCharge(stack, hits);
            player.method_7353(class_2561.method_43469("message.armageddon.void_charge", hits, 3), true);
        }
        if (kind == Kind.SOUL && !target.method_5805()
            && attacker instanceof class_3222 attackerPlayer
            && attacker.method_37908() instanceof class_3218 sw) {
            gainSoul(sw, attackerPlayer, stack, target);
        }
        return result;
    }

    public static int maxSouls(class_1799 stack) {
        // A singularity stack holds six souls and any other stack holds five; the clamp at 6 in
        // getSouls covers both.
        return Singularity.is(stack) ? 6 : 5;
    }

    public static void gainSoul(class_3218 sw, class_3222 player, class_1799 stack, class_1309 from) {
        int max = maxSouls(stack);
        // A kill made at the cap leaves the count unchanged but still plays the message, particles
        // and sound.
        int updated = Math.min(max, getSouls(stack) + 1);
        setSouls(stack, updated);
        player.method_7353(class_2561.method_43469("message.armageddon.souls", updated, max).method_27692(class_124.field_1075), true);
        sw.method_14199(class_2398.field_23114, from.method_23317(), from.method_23318() + 0.9, from.method_23321(), 20, 0.35, 0.5, 0.35, 0.05);
        // The pitch rises with the count: the fifth soul plays at 0.85 + 0.5 = 1.35.
        sw.method_43128(null, from.method_23317(), from.method_23318(), from.method_23321(),
            ModSounds.SOUL_GAIN, class_3419.field_15248, 1.0f, 0.85f + 0.1f * updated);
    }

    public static int getSouls(class_1799 stack) {
        class_9279 data = stack.method_57824(class_9334.field_49628);
        if (data == null) return 0;
        // Missing data reads as 0, and stored values are clamped to 0..6, so a stray -2 reads as 0
        // and 9 reads as 6.
        return Math.max(0, Math.min(6, data.method_57461().method_10550(SOULS_KEY)));
    }

    private static void setSouls(class_1799 stack, int value) {
        // Writes through the custom-data component, so other keys in the stack's NBT are kept.
        class_9279.method_57452(class_9334.field_49628, stack, nbt -> nbt.method_10569(SOULS_KEY, value));
    }

    private static void soulStorm(class_3218 world, class_3222 player, int charges) {
        // The storm is centred 0.9 blocks above the player's feet and takes every visible
        // non-teammate within 16 blocks.
        class_243 c = player.method_19538().method_1031(0.0, 0.9, 0.0);
        List<class_1309> enemies = WeaponFx.targets(world, player, c, 16.0).stream()
            .filter(entity -> !player.method_5722(entity) && player.method_6057(entity))
            .toList();
        // Damage grows with the crowd as 3 * (1 + 0.5n), with n the number of enemies capped at
        // 10. Four enemies take 9 each, and ten or more take 18 each.
        float damage = 3.0f * (1.0f + 0.5f * Math.min(10, enemies.size()));

        WeaponFx.broadcast(world, c, FxPayload.at(3, c, charges));
        int targets = 0;
        for (class_1309 target : enemies) {
            // Clearing the damage-immunity timer lets the hit land even on a target struck moments
            // before.
            target.field_6008 = 0;
            if (target.method_5643(world.method_48963().method_48802(player), damage)) {
                targets++;
                // Only targets whose damage call succeeded are counted. Each one gets an effect
                // lasting 30 ticks per charge at amplifier 1, so six souls give 180 ticks.
                if (charges > 0) {
                    target.method_37222(new class_1293(class_1294.field_5920, 30 * charges, 1), player);
                }
                world.method_14199(class_2398.field_23114, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 30, 0.55, 0.75, 0.55, 0.1);
            }
        }
        // Healing of 4 per charge needs at least one successful hit. The storm sound deepens with
        // more charges, down to pitch 0.64 at six.
        if (targets > 0 && charges > 0) player.method_6025(4.0f * charges);
        world.method_43128(null, c.field_1352, c.field_1351, c.field_1350, ModSounds.SOUL_STORM, class_3419.field_15248, 6.0f, 1.0f - 0.06f * charges);
    }

    private static class_243 hammerSlam(class_3218 world, class_3222 player) {
        // Forward uses the player's yaw with pitch 0, so the slam stays level wherever the player
        // looks.
        class_243 forward = class_243.method_1030(0.0f, player.method_36454());
        class_243 center = player.method_19538().method_1019(forward.method_1021(2.5));

        WeaponFx.broadcast(world, center, FxPayload.between(4, center, forward, 0.0f));
        for (class_1309 target : WeaponFx.targets(world, player, center, 16.0)) {
            if (!player.method_6057(target) || player.method_5722(target)
                || Math.abs(target.method_23318() - player.method_23318()) > 6.0) {
                continue;
            }
            target.field_6008 = 0;
            target.method_5643(world.method_48963().method_48802(player), 70.0f);

            // Knockback points horizontally away from the centre, scaled to 3.4, with 1.4 upward.
            // A target 3 east and 4 south gets (2.04, 1.4, 2.72). A target within 0.1 blocks of
            // the centre is pushed along forward instead.
            class_243 offset = target.method_19538().method_1020(center);
            offset = new class_243(offset.field_1352, 0.0, offset.field_1350);
            if (offset.method_1027() < 0.01) offset = forward;
            offset = offset.method_1029().method_1021(3.4);
            target.method_5762(offset.field_1352, 1.4, offset.field_1350);
            // Flags the velocity change so it is sent on to clients.
            target.field_6037 = true;
        }
        Rebalance.crater(world, player, center.method_1031(0.0, -0.1, 0.0), 4.0, 100);
        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
            ModSounds.HAMMER_SLAM, class_3419.field_15248, 8.0f, 1.0f);
        // A second copy at pitch 0.6 lays a deeper tone under the first.
        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
            ModSounds.HAMMER_SLAM, class_3419.field_15248, 8.0f, 0.6f);
        return center;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        super.method_7851(stack, context, tooltip, type);
        switch (kind) {
            case VOID -> {
                tooltip.add(class_2561.method_43471("tooltip.armageddon.voidreaper.1").method_27692(class_124.field_1076));
                tooltip.add(class_2561.method_43471("tooltip.armageddon.voidreaper.2").method_27692(class_124.field_1080));
            }
            case SOUL -> {
                tooltip.add(class_2561.method_43471("tooltip.armageddon.soul_harvester.1").method_27692(class_124.field_1062));
                tooltip.add(class_2561.method_43469("tooltip.armageddon.soul_harvester.2", getSouls(stack), maxSouls(stack)).method_27692(class_124.field_1075));
            }
            case HAMMER -> {
                tooltip.add(class_2561.method_43471("tooltip.armageddon.world_breaker.1").method_27692(class_124.field_1065));
                tooltip.add(class_2561.method_43471("tooltip.armageddon.world_breaker.2").method_27692(class_124.field_1080));
            }
        }
    }
}
