/*
 * Runs two timed server-side abilities, a multi-target dash sequence (rift) and a hooking chain.
 * Each is kept as per-player state in a map keyed by UUID. rift and chain create that state, whip
 * schedules a fling on a latched chain, and tick(world) advances the entries of that world by one
 * step, dropping them once they finish or become invalid. busy lets other ability code refuse
 * overlapping casts. Each visible step is sent as a CombatPayload stage, 0 to 9, to nearby
 * players, together with a world sound.
 */
package dev.zallalin.armageddon.arsenal;

import dev.zallalin.armageddon.ModSounds;
import dev.zallalin.armageddon.WeaponFx;
import dev.zallalin.armageddon.anomaly.Singularity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2743;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public final class CombatServer {
    /**
     * Holds at most one rift and one chain per player. A new cast replaces the old entry without
     * ending it.
     */
    private static final Map<UUID, Rift> RIFTS = new HashMap<>();
    private static final Map<UUID, Chain> CHAINS = new HashMap<>();

    private CombatServer() {
    }

    public static void clear() {
        RIFTS.clear();
        CHAINS.clear();
    }

    public static boolean busy(class_3222 player) {
        return RIFTS.containsKey(player.method_5667()) || CHAINS.containsKey(player.method_5667());
    }

    public static boolean hasChain(class_3222 player) {
        return CHAINS.containsKey(player.method_5667());
    }

    /**
     * Requires WeaponFx.canHit to allow the hit and excludes entities that method_5722 matches
     * against the player.
     */
    private static boolean eligible(class_3222 player, class_1309 target) {
        return WeaponFx.canHit(player, target) && !player.method_5722(target);
    }

    /**
     * Checked every tick: the player must be alive, connected, not spectating, not riding, in the
     * same world, and still holding the casting item in the same hand. Otherwise the ability is
     * dropped.
     */
    private static boolean valid(class_3218 world, class_3222 player, class_1268 hand, class_1792 item) {
        return player.method_5805() && !player.method_14239() && !player.method_7325() && !player.method_5765()
            && player.method_51469() == world && player.method_5998(hand).method_31574(item);
    }

    public static boolean rift(class_3218 world, class_3222 player, class_1268 hand) {
        class_243 view = player.method_5828(1.0F);
        // Candidates must be within 14 blocks (196 squared), visible, and in front. The dot
        // product of the unit direction with the view vector must exceed 0.05, so targets beside
        // or behind the player are ignored.
        List<class_1309> targets = new ArrayList<>(world.method_8390(class_1309.class, player.method_5829().method_1014(14.0),
            target -> eligible(player, target) && player.method_5858(target) <= 196.0 && player.method_6057(target)
                && target.method_19538().method_1020(player.method_19538()).method_1029().method_1026(view) > 0.05));
        // Nearest first: dashes follow this order, and the first payload aims at the nearest
        // target.
        targets.sort(Comparator.comparingDouble(player::method_5858));
        if (targets.isEmpty()) {
            // Shows a message to the player and reports failure, so the caller sets no cooldown.
            player.method_7353(class_2561.method_43471("message.armageddon.no_rift_target"), true);
            return false;
        }
        boolean singular = Singularity.is(player.method_5998(hand));
        int maxTargets = singular ? 5 : 4;
        if (targets.size() > maxTargets) {
            // Copies the sublist so the stored list does not share storage with the full candidate
            // list.
            targets = new ArrayList<>(targets.subList(0, maxTargets));
        }
        Rift rift = new Rift(world, player, hand, targets);
        rift.singular = singular;
        RIFTS.put(player.method_5667(), rift);
        emit(world, player, new CombatPayload(0, player.method_5628(), -1, player.method_33571(), targets.getFirst().method_5829().method_1005(), 0));
        sound(world, player.method_19538(), ModSounds.RIFT_CAST, 3f, 1.0f);
        return true;
    }

    public static boolean chain(class_3218 world, class_3222 player, class_1268 hand) {
        class_243 eye = player.method_33571();
        boolean singular = Singularity.is(player.method_5998(hand));
        class_243 end = eye.method_1019(player.method_5828(1f).method_1021(singular ? 28.0 : 20.0));
        // The throw stops at the first block hit along the line; fluids are ignored.
        end = world.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player)).method_17784();
        class_1309 target = null;
        // Starting at the full throw length means only entities hit before the block stop can be
        // chosen.
        double best = eye.method_1022(end);
        // Pick the closest eligible entity whose slightly inflated box the throw line passes through
        for (class_1309 candidate : world.method_8390(class_1309.class, new class_238(eye, end).method_1014(1.0),
            value -> eligible(player, value))) {
            Optional<class_243> hit = candidate.method_5829().method_1014(0.45).method_992(eye, end);
            if (hit.isPresent() && eye.method_1022(hit.get()) < best) {
                target = candidate;
                best = eye.method_1022(hit.get());
            }
        }
        if (target != null) {
            end = target.method_5829().method_1005();
        }
        // Registered even when nothing was hit. Such a chain ends at age 12 because it has no
        // target to latch.
        Chain chain = new Chain(world, player, hand, target, end);
        chain.singular = singular;
        CHAINS.put(player.method_5667(), chain);
        emit(world, player, new CombatPayload(3, player.method_5628(), target == null ? -1 : target.method_5628(), eye, end, 0));
        sound(world, eye, ModSounds.CHAIN_THROW, 2.5f, 1.0f);
        return true;
    }

    public static boolean whip(class_3222 player) {
        Chain chain = CHAINS.get(player.method_5667());
        // A whip needs a latched chain of at least 24 ticks whose fling still lands by the 72-tick
        // limit, and only one whip may be scheduled per chain.
        if (chain == null || !chain.latched || chain.age < 24 || chain.age + 6 > 72 || chain.whipAt >= 0) {
            return false;
        }
        chain.whipAt = chain.age + 6;
        // Stops the pull step so the owner stops reeling the target in before the fling.
        chain.throwing = true;
        emit(chain.world, player, new CombatPayload(6, player.method_5628(), chain.target.method_5628(), player.method_33571(),
            chain.target.method_5829().method_1005(), 0));
        return true;
    }

    public static void tick(class_3218 world) {
        Iterator<Rift> riftIterator = RIFTS.values().iterator();
        while (riftIterator.hasNext()) {
            Rift rift = riftIterator.next();
            // Entries belonging to other worlds are left for their own world's tick call.
            if (rift.world != world) {
                continue;
            }
            class_3222 player = rift.player;
            if (!valid(world, player, rift.hand, ArsenalMod.RIFTWALKER)) {
                riftIterator.remove();
                continue;
            }
            rift.age++;
            // One dash every 6 ticks after an 8 tick wind-up
            if (rift.age >= 8 && rift.index < rift.targets.size() && (rift.age - 8) % 6 == 0) {
                // index advances even when this target is skipped below, so a lost target still
                // uses up its dash slot.
                class_1309 target = rift.targets.get(rift.index++);
                // The target must still be within 22 blocks (484 squared), which allows for its
                // movement since the cast check at 14 blocks.
                if (target.method_37908() == world && eligible(player, target) && player.method_6057(target)
                    && player.method_5858(target) < 484) {
                    class_243 origin = player.method_19538();
                    class_243 landing = safeDash(world, player, target);
                    if (landing != null) {
                        // Aims from the player's eye height at the landing spot toward the
                        // target's box center. The yaw and pitch below are derived from that
                        // vector.
                        class_243 look = target.method_5829().method_1005().method_1020(landing.method_1031(0, player.method_5751(), 0));
                        float yaw = (float) Math.toDegrees(Math.atan2(-look.field_1352, look.field_1350));
                        float pitch = (float) -Math.toDegrees(Math.atan2(look.field_1351, Math.sqrt(look.field_1352 * look.field_1352 + look.field_1350 * look.field_1350)));
                        sound(world, origin, ModSounds.RIFT_DASH, 2.0f, 0.9f + 0.1f * rift.index);
                        // Creative players and singular casts dash for free. Otherwise each dash
                        // costs 1 health, and at 1 health or less the whole rift is dropped before
                        // any marks detonate.
                        boolean cost = !player.method_7337() && !rift.singular;
                        if (cost && player.method_6032() <= 1f) {
                            riftIterator.remove();
                            continue;
                        }
                        player.method_14251(world, landing.field_1352, landing.field_1351, landing.field_1350, yaw, pitch);
                        if (cost) {
                            player.method_6033(player.method_6032() - 1f);
                        }
                        // Clears velocity and fall distance so the player does not keep momentum
                        // or take fall damage from the teleport.
                        player.method_18799(class_243.field_1353);
                        player.field_6017 = 0f;
                        emit(world, player, new CombatPayload(1, player.method_5628(), target.method_5628(), origin.method_1031(0, 1, 0),
                            landing.method_1031(0, 1, 0), rift.index % 2));
                        // Strikes only if the landing put the player within 4 blocks (16 squared)
                        // with line of sight. The target is marked only when the 24 damage
                        // actually applies.
                        if (player.method_5858(target) < 16 && player.method_6057(target)) {
                            if (target.method_5643(world.method_48963().method_48802(player), 24f)) {
                                rift.marked.add(target);
                                emit(world, player, new CombatPayload(9, player.method_5628(), target.method_5628(),
                                    target.method_5829().method_1005(), target.method_5829().method_1005(), rift.index % 2));
                            }
                            rift.lastHit = rift.age;
                            sound(world, target.method_19538(), ModSounds.RIFT_SLASH, 2.0f, 0.95f + 0.08f * rift.index);
                        }
                    }
                }
            }
            // Ten ticks after the last dash slot. With four targets: 8 + 6*3 + 10 = 36.
            int end = 8 + 6 * (rift.targets.size() - 1) + 10;
            if (rift.age >= end) {
                // Detonate every mark that is still in reach
                for (class_1309 target : rift.marked) {
                    // Marks farther than 32 blocks (1024 squared), in another world, or no longer
                    // eligible are skipped without damage.
                    if (target.method_37908() == world && eligible(player, target) && player.method_5858(target) < 1024) {
                        target.method_5643(world.method_48963().method_48802(player), 36f);
                        emit(world, player, new CombatPayload(2, player.method_5628(), target.method_5628(), target.method_5829().method_1005(), target.method_5829().method_1005(), 0));
                        sound(world, target.method_19538(), ModSounds.RIFT_DETONATE, 2.5f, 1.0f);
                    }
                }
                riftIterator.remove();
            }
        }

        Iterator<Chain> chainIterator = CHAINS.values().iterator();
        while (chainIterator.hasNext()) {
            Chain chain = chainIterator.next();
            if (chain.world != world) {
                continue;
            }
            class_3222 player = chain.player;
            // A chain ends after 72 ticks, or when its target changes world, becomes ineligible,
            // or moves beyond 34 blocks (singular) or 26 blocks.
            if (!valid(world, player, chain.hand, ArsenalMod.ABYSSAL_CHAIN) || chain.age >= 72
                || chain.target != null && (chain.target.method_37908() != world || !eligible(player, chain.target)
                || player.method_5858(chain.target) > (chain.singular ? 34 * 34.0 : 26 * 26.0))) {
                end(chain);
                chainIterator.remove();
                continue;
            }
            chain.age++;
            // Age 12 is the hook moment: the chain latches only to a visible target, then hinders
            // it and deals 20 damage.
            if (chain.age == 12) {
                if (chain.target == null || !player.method_6057(chain.target)) {
                    end(chain);
                    chainIterator.remove();
                    continue;
                }
                chain.latched = true;
                hinder(chain.target, player);
                chain.target.method_5643(world.method_48963().method_48802(player), 20f);
                emit(world, player, new CombatPayload(4, player.method_5628(), chain.target.method_5628(), player.method_33571(),
                    chain.target.method_5829().method_1005(), 0));
                sound(world, chain.target.method_19538(), ModSounds.CHAIN_HOOK, 2.5f, 1.0f);
            }
            // A latched chain breaks as soon as line of sight to the target is lost.
            if (chain.latched && !player.method_6057(chain.target)) {
                end(chain);
                chainIterator.remove();
                continue;
            }
            if (chain.latched && chain.age == 14) {
                emit(world, player, new CombatPayload(5, player.method_5628(), chain.target.method_5628(), player.method_33571(),
                    chain.target.method_5829().method_1005(), 0));
                sound(world, player.method_19538(), ModSounds.CHAIN_PULL, 2.0f, 1.0f);
            }
            // Pulls from age 14 to 60, only while the target is more than 2.5 blocks away. Speed
            // is (distance - 2.4) * 0.18, capped at 0.95: 5 blocks gives 0.468, and 8 blocks hits
            // the cap.
            if (chain.latched && chain.age >= 14 && chain.age <= 60 && !chain.throwing) {
                class_243 pull = player.method_19538().method_1020(chain.target.method_19538());
                if (pull.method_1033() > 2.5) {
                    pull = pull.method_1029().method_1021(Math.min(0.95, (pull.method_1033() - 2.4) * .18));
                    // The vertical part gets a 0.08 lift and is clamped to -0.25..0.35, so targets
                    // are not launched or slammed.
                    chain.target.method_18800(pull.field_1352, Math.max(-0.25, Math.min(0.35, pull.field_1351 + .08)), pull.field_1350);
                    chain.target.field_6037 = true;
                    if (chain.target instanceof class_3222 targetPlayer) {
                        // Player targets get an explicit velocity packet so their own client
                        // applies the pull.
                        targetPlayer.field_13987.method_14364(new class_2743(targetPlayer));
                    }
                }
            }
            // Once the target is reeled to within 2.5 blocks, it is hinders and stopped, and the
            // chain ends, unless a whip is pending.
            if (chain.latched && chain.age >= 15 && player.method_5739(chain.target) <= 2.5f && chain.whipAt < 0) {
                hinder(chain.target, player);
                chain.target.method_18799(class_243.field_1353);
                chain.target.field_6037 = true;
                end(chain);
                chainIterator.remove();
                continue;
            }
            if (chain.whipAt == chain.age) {
                class_243 away = chain.target.method_19538().method_1020(player.method_19538());
                // Flattens the direction so the fling is horizontal away from the owner. The fixed
                // 0.8 upward push is added separately.
                away = new class_243(away.field_1352, 0, away.field_1350).method_1029();
                // Target stands right on top of the owner: fling along the owner's facing instead
                if (away.method_1027() < .01) {
                    away = class_243.method_1030(0, player.method_36454());
                }
                hinder(chain.target, player);
                chain.target.method_5762(away.field_1352 * 2.2, .8, away.field_1350 * 2.2);
                chain.target.field_6037 = true;
                if (chain.target instanceof class_3222 flung) {
                    flung.field_13987.method_14364(new class_2743(flung));
                }
                emit(world, player, new CombatPayload(8, player.method_5628(), chain.target.method_5628(), chain.target.method_5829().method_1005(), away, 0));
                sound(world, chain.target.method_19538(), ModSounds.CHAIN_WHIP, 3.0f, 1.0f);
                if (chain.singular) {
                    class_1309 flungTarget = chain.target;
                    class_3222 owner = player;
                    // Singular chains open a well at the target's position 10 ticks later, if the
                    // target is still in this world and the owner is alive.
                    Singularity.later(world, 10, () -> {
                        if (flungTarget.method_37908() == world && owner.method_5805()) {
                            class_243 at = flungTarget.method_19538();
                            Singularity.well(world, owner, at, 4.0, 0, 8, 14f, 4.0);
                        }
                    });
                }
                end(chain);
                chainIterator.remove();
            }
        }
    }

    // Walks towards a point just past the target and returns the furthest free spot with ground below, or null
    private static class_243 safeDash(class_3218 world, class_3222 player, class_1309 target) {
        class_243 towards = target.method_19538().method_1020(player.method_19538());
        double distance = towards.method_1033();
        // When the target is almost on the player, the direction cannot be normalized, so the
        // player stays where they are.
        if (distance < .3) return player.method_19538();
        class_243 desired = target.method_19538().method_1019(towards.method_1029().method_1021(1.8));
        class_243 delta = desired.method_1020(player.method_19538());
        if (delta.method_1033() > 14.0) delta = delta.method_1029().method_1021(14.0);
        class_243 safest = null;
        int steps = Math.max(1, (int) Math.ceil(delta.method_1033() * 4.0));
        for (int i = 1; i <= steps; i++) {
            class_243 next = player.method_19538().method_1019(delta.method_1021(i / (double) steps));
            // The player's box is moved to the sample and shrunk by 0.01, so surfaces it only
            // touches do not count as collisions.
            class_238 footprint = player.method_5829().method_997(next.method_1020(player.method_19538())).method_1011(0.01);
            if (!world.method_22340(class_2338.method_49638(next)) || !world.method_8621().method_11966(footprint)
                || !world.method_8587(player, footprint)) {
                break;
            }
            class_3965 floor = world.method_17742(new class_3959(next.method_1031(0, .15, 0), next.method_1031(0, -1.35, 0),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
            if (floor.method_17783() != class_239.class_240.field_1333) {
                safest = next;
            }
        }
        return safest;
    }

    /**
     * Applies two status effects for 40 ticks at amplifier 49, credited to the owner.
     */
    private static void hinder(class_1309 target, class_3222 owner) {
        target.method_37222(new class_1293(class_1294.field_5911, 40, 49), owner);
        target.method_37222(new class_1293(class_1294.field_5909, 40, 49), owner);
    }

    private static void end(Chain chain) {
        // The cooldown shrinks the longer the chain lasted: ending at age 40 gives 80, with a
        // floor of 20.
        chain.player.method_7357().method_7906(ArsenalMod.ABYSSAL_CHAIN, Math.max(20, 120 - chain.age));
        emit(chain.world, chain.player, new CombatPayload(7, chain.player.method_5628(), chain.target == null ? -1 : chain.target.method_5628(),
            chain.player.method_33571(), chain.end, 0));
    }

    private static void emit(class_3218 world, class_3222 owner, CombatPayload payload) {
        // Sends to players within 96 blocks of the payload's start point, plus the owner even when
        // farther. The set keeps the owner from receiving the payload twice.
        HashSet<class_3222> receivers = new HashSet<>(PlayerLookup.around(world, payload.from(), 96.0));
        receivers.add(owner);
        for (class_3222 player : receivers) {
            // Skips disconnected players and clients that cannot receive this payload type.
            if (!player.method_14239() && ServerPlayNetworking.canSend(player, CombatPayload.ID)) {
                ServerPlayNetworking.send(player, payload);
            }
        }
    }

    private static void sound(class_3218 world, class_243 pos, class_3414 sound, float volume, float pitch) {
        world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, sound, class_3419.field_15248, volume, pitch);
    }

    /**
     * One rift cast. targets is fixed at cast time, index is the next dash slot, and marked
     * collects targets to detonate at the end.
     */
    private static final class Rift {
        final class_3222 player;
        final class_3218 world;
        final class_1268 hand;
        final List<class_1309> targets;
        final List<class_1309> marked = new ArrayList<>();
        int age;
        int index;
        int lastHit = -1;
        boolean singular;

        Rift(class_3218 world, class_3222 player, class_1268 hand, List<class_1309> targets) {
            this.world = world;
            this.player = player;
            this.hand = hand;
            this.targets = targets;
        }
    }

    /**
     * One chain cast. target is null when the throw missed, end is the thrown end point sent on
     * the final payload, and whipAt stays -1 until a whip is scheduled.
     */
    private static final class Chain {
        final class_3222 player;
        final class_3218 world;
        final class_1268 hand;
        final class_1309 target;
        final class_243 end;
        int age;
        boolean latched;
        boolean throwing;
        int whipAt = -1;
        boolean singular;

        Chain(class_3218 world, class_3222 player, class_1268 hand, class_1309 target, class_243 end) {
            this.world = world;
            this.player = player;
            this.hand = hand;
            this.target = target;
            this.end = end;
        }
    }
}
