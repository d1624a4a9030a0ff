/*
 * Runs the server side of a charged weapon: flying star shots, delayed blooms at their impact
 * points, a cone-shaped discharge wave, and a forced discharge once a full charge is held too
 * long. fire queues a Shot; blocked turns blocked damage into energy on the held stack and may
 * schedule an Overload; burst spends that energy to start a Wave. All four kinds of entry live in
 * static collections shared across worlds, so each records its world and tick(world) advances only
 * that world's entries, in the order overloads, shots, blooms, waves. Every stage reports to
 * nearby clients through send with an integer event code and plays a sound; clear empties
 * everything and restarts shot ids.
 */
package dev.zallalin.armageddon.arsenal;

import dev.zallalin.armageddon.ModSounds;
import dev.zallalin.armageddon.WeaponFx;
import dev.zallalin.armageddon.anomaly.Singularity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8110;
import net.minecraft.class_8111;

/** Server-authoritative Last Light shot, wave, AoE, overload and block accounting. */
public final class FinisherServer {
    /**
     * Shots in flight, capped at 128 by fire; each is removed on impact, after its step limit, or
     * once its owner is gone.
     */
    private static final List<Shot> SHOTS = new ArrayList<>();
    /**
     * Pending secondary blasts created at each shot impact; when 128 are queued the oldest is
     * dropped to make room.
     */
    private static final List<Bloom> BLOOMS = new ArrayList<>();
    /**
     * Keyed by player UUID, so a player has at most one active wave; the key's presence is what
     * busy reports.
     */
    private static final Map<UUID, Wave> WAVES = new HashMap<>();
    /**
     * Last shot id issued; it is incremented before use, so the first shot after clear gets id 1,
     * and clients match launch, impact and bloom events by it.
     */
    private static int sequence;
    /**
     * Players whose stored energy reached 100 on an ordinary (non-singularity) stack, each
     * awaiting a forced burst at its due tick.
     */
    private static final Map<UUID, Overload> OVERLOADS = new HashMap<>();

    private FinisherServer() {}

    public static void clear() {
        SHOTS.clear();
        BLOOMS.clear();
        WAVES.clear();
        sequence = 0;
        OVERLOADS.clear();
    }

    /**
     * True from a successful burst until the wave ends at age 20 or is cancelled; fire, burst and
     * LastLightItem use all refuse while it holds.
     */
    public static boolean busy(class_3222 player) {
        return WAVES.containsKey(player.method_5667());
    }

    /**
     * Target filter for every damage search in this class; teammates of the player are excluded on
     * top of WeaponFx.canHit.
     */
    private static boolean enemy(class_3222 player, class_1309 target) {
        return WeaponFx.canHit(player, target) && !player.method_5722(target);
    }

    public static boolean fire(class_3222 player, double power) {
        return fire(player, power, false);
    }

    /**
     * Refuses, with no side effect, when 128 shots already fly, the player is a spectator or
     * riding, or any of the three combat systems is busy. Event 20 carries power as a percentage
     * (power 0.5 sends 50), and pitch rises with power (0.85 at 0, 1.15 at 1).
     */
    public static boolean fire(class_3222 player, double power, boolean singular) {
        if (SHOTS.size() >= 128 || player.method_7325() || player.method_5765()
            || CombatServer.busy(player) || AscensionServer.busy(player) || busy(player)) return false;
        Shot shot = new Shot(player, power);
        shot.singular = singular;
        SHOTS.add(shot);
        send(shot.world, player, 20, shot.pos, shot.velocity, shot.id, (int)(power * 100));
        sound(shot.world, shot.pos, ModSounds.STAR_SHOT, 5, 0.85f + 0.3f * (float)power);
        return true;
    }

    /**
     * Converts damage absorbed while blocking into energy on the stack in use. A block counts as
     * perfect when the item has been in use 5 to 10 ticks, or 3 to 12 for a singularity stack; for
     * example 4 damage gives ceil(4 × 3) = 12 energy, or 20 when perfect.
     */
    public static void blocked(class_3222 player, float damage) {
        if (!player.method_6039() || player.method_7325()) return;
        class_1799 stack = player.method_6030();
        boolean singularity = Singularity.is(stack);
        boolean perfect;
        if (singularity) {
            int used = player.method_6048();
            perfect = used >= 3 && used <= 12;
        } else {
            int used = player.method_6048();
            perfect = used >= 5 && used <= 10;
        }
        int gain = LastLightItem.storedGain(damage, perfect);
        if (gain == 0) return;
        int energy = Math.min(100, LastLightItem.energy(stack) + gain);
        LastLightItem.energy(stack, energy);
        // Only ordinary stacks reaching the 100 cap start an overload, and never a second one for
        // the same player; it fires 40 ticks later unless tick cancels it.
        if (energy >= 100 && !singularity && !OVERLOADS.containsKey(player.method_5667())) {
            OVERLOADS.put(player.method_5667(), new Overload(player, stack, player.method_6058(),
                player.method_51469().method_8510() + 40));
            player.method_7353(class_2561.method_43471("message.armageddon.overload"), true);
        }
        // A perfect block empowers the stack for 60 ticks; burst reads this to mark its wave
        // perfect.
        if (perfect) LastLightItem.empower(stack, player.method_51469().method_8510() + 60);
        // Event 23 packs energy into the low bits and adds 256 for a perfect block, so 70 perfect
        // is sent as 326; energy never exceeds 100, so the flag bit stays separate.
        send(player.method_51469(), player, 23,
            player.method_33571().method_1019(player.method_5828(1.0F).method_1021(0.8)),
            player.method_5828(1.0F), player.method_6058().ordinal(),
            energy + (perfect ? 256 : 0));
        player.method_7353(class_2561.method_43469("message.armageddon.light", energy, 100), true);
        // An ordinary block's pitch climbs with stored energy, from 0.9 at 0 to 1.1 at 100.
        sound(player.method_51469(), player.method_19538(),
            perfect ? ModSounds.LIGHT_PARRY : ModSounds.LIGHT_BLOCK,
            perfect ? 3 : 2, perfect ? 1 : 0.9f + 0.002f * energy);
    }

    /**
     * Needs at least 10 energy. Energy and the empowered flag are captured before both are zeroed
     * on the stack, then blocking stops, any pending overload is dropped and a Wave is registered
     * with a 120-tick item cooldown. On refusal nothing is changed and false is returned.
     */
    public static boolean burst(class_3222 player, class_1268 hand, class_1799 stack) {
        if (player.method_7325() || player.method_5765() || busy(player) || CombatServer.busy(player)
            || AscensionServer.busy(player) || LastLightItem.energy(stack) < 10) return false;
        int energy = LastLightItem.energy(stack);
        boolean perfect = LastLightItem.empowered(stack, player.method_51469().method_8510());
        player.method_6075();
        OVERLOADS.remove(player.method_5667());
        LastLightItem.energy(stack, 0);
        LastLightItem.empower(stack, 0);
        Wave wave = new Wave(player, hand, energy, perfect);
        // Singularity stacks give the wave 25% more range.
        wave.reach = Singularity.is(stack) ? 1.25 : 1;
        WAVES.put(player.method_5667(), wave);
        player.method_7357().method_7906(FinisherMod.LAST_LIGHT, 120);
        send(player.method_51469(), player, 24, player.method_33571(), player.method_5828(1.0F),
            hand.ordinal(), energy + (perfect ? 256 : 0));
        return true;
    }

    public static void tick(class_3218 world) {
        // Iterates a copy because burst, called below, removes entries from OVERLOADS.
        for (Overload overload : new ArrayList<>(OVERLOADS.values())) {
            class_3222 player = overload.player();
            if (player.method_51469() != world) continue;
            // Cancels the overload and drains the stack when the player died, disconnected, no
            // longer holds that exact stack instance in the recorded hand, or energy fell below
            // 100.
            if (!player.method_5805() || player.method_14239()
                || player.method_5998(overload.hand()) != overload.stack()
                || LastLightItem.energy(overload.stack()) < 100) {
                LastLightItem.energy(overload.stack(), 0);
                OVERLOADS.remove(player.method_5667());
                continue;
            }
            long left = overload.due() - world.method_8510();
            // Countdown message every 10 ticks: 20 ticks left shows "1.0" seconds.
            if (left > 0 && left % 10 == 0) player.method_7353(class_2561.method_43469(
                "message.armageddon.overload_count", String.format(Locale.ROOT, "%.1f", left / 20.0)), true);
            // When due, a refused burst (for example because another system is busy) still drains
            // the energy and drops the overload; a successful burst has already removed it. Either
            // way the 160-tick cooldown replaces burst's 120.
            if (left <= 0) {
                if (!burst(player, overload.hand(), overload.stack())) {
                    player.method_6075();
                    LastLightItem.energy(overload.stack(), 0);
                    OVERLOADS.remove(player.method_5667());
                }
                player.method_7357().method_7906(FinisherMod.LAST_LIGHT, 160);
            }
        }
        for (var iterator = SHOTS.iterator(); iterator.hasNext();) {
            Shot shot = iterator.next();
            if (shot.world != world) continue;
            // A departed owner cancels the shot with event 27.
            if (!shot.owner.method_5805() || shot.owner.method_14239() || shot.owner.method_51469() != world) {
                send(world, shot.owner, 27, shot.pos, shot.pos, shot.id, 0);
                iterator.remove();
                continue;
            }
            class_243 end = shot.pos.method_1019(shot.velocity);
            shot.age++;
            // Shots last at most 45 steps and stop before entering an unloaded chunk or leaving
            // the world border.
            if (shot.age > 45 || !world.method_22340(class_2338.method_49638(end))
                || !world.method_8621().method_11952(class_2338.method_49638(end))) {
                send(world, shot.owner, 27, shot.pos, shot.pos, shot.id, 0);
                iterator.remove();
                continue;
            }
            // Block collision ray over this step; on a miss the hit position is the step end, so
            // nearest starts as the full step length.
            class_3965 blockHit = world.method_17742(new class_3959(shot.pos, end,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, shot.owner));
            class_243 hitPos = blockHit.method_17784();
            double nearest = shot.pos.method_1022(hitPos);
            class_1309 direct = null;
            // Each enemy's box, grown by 0.2, is ray-tested along the step, and the intersection
            // closest to the start wins if it lies before the block hit.
            for (class_1309 candidate : world.method_8390(class_1309.class,
                new class_238(shot.pos, end).method_1014(0.6), entity -> enemy(shot.owner, entity))) {
                var threat = candidate.method_5829().method_1014(0.2).method_992(shot.pos, end);
                if (threat.isPresent() && shot.pos.method_1022(threat.get()) < nearest) {
                    direct = candidate;
                    hitPos = threat.get();
                    nearest = shot.pos.method_1022(hitPos);
                }
            }
            // Nothing struck: advance and apply drag and gravity for the next step.
            if (direct == null && blockHit.method_17783() == class_239.class_240.field_1333) {
                shot.pos = end;
                shot.velocity = stepVelocity(shot.velocity);
                continue;
            }
            // Direct damage is 20 + 44 × power, so power 0.5 deals 42.
            if (direct != null) direct.method_5643(new LocatedDamage(world, class_8111.field_42321,
                shot.owner, hitPos), 20 + (float)shot.power * 44);
            // Splash covers radius 2.5 + 2 × power around the hit, skips the direct target and
            // anything out of sight, and deals 12 + 12 × power.
            double radius = 2.5 + shot.power * 2;
            for (class_1309 target : world.method_8390(class_1309.class,
                new class_238(hitPos, hitPos).method_1014(radius), entity -> enemy(shot.owner, entity))) {
                if (target == direct || target.method_5707(hitPos) > radius * radius
                    || !visible(world, shot.owner, hitPos, target)) continue;
                target.method_5643(new LocatedDamage(world, class_8111.field_42332,
                    shot.owner, hitPos), 12 + (float)shot.power * 12);
            }
            // Event 21 reports the impact and 22 the scheduled bloom.
            send(world, shot.owner, 21, shot.pos, hitPos, shot.id, (int)(shot.power * 100));
            sound(world, hitPos, ModSounds.STAR_IMPACT, 6, 1);
            if (BLOOMS.size() >= 128) BLOOMS.removeFirst();
            // The bloom goes off 24 ticks after impact.
            BLOOMS.add(new Bloom(world, shot.owner, hitPos, shot.id, shot.power, world.method_8510() + 24));
            send(world, shot.owner, 22, hitPos, hitPos, shot.id, (int)(shot.power * 100));
            if (shot.singular) Singularity.well(world, shot.owner, hitPos,
                3 + shot.power * 3 + 1.5, 0, 18, 0, 0);
            iterator.remove();
        }
        // Due blooms are removed first, then skipped silently if the owner is gone or the centre's
        // chunk is unloaded.
        for (var iterator = BLOOMS.iterator(); iterator.hasNext();) {
            Bloom bloom = iterator.next();
            if (bloom.world() != world || world.method_8510() < bloom.due()) continue;
            iterator.remove();
            if (!bloom.owner().method_5805() || bloom.owner().method_14239()
                || bloom.owner().method_51469() != world
                || !world.method_22340(class_2338.method_49638(bloom.center()))) continue;
            // Radius 3 + 3 × power; targets within 2 blocks (squared distance 4 or less) take 20,
            // the rest 10.
            double radius = 3 + bloom.power() * 3;
            for (class_1309 target : world.method_8390(class_1309.class,
                new class_238(bloom.center(), bloom.center()).method_1014(radius),
                entity -> enemy(bloom.owner(), entity))) {
                if (target.method_5707(bloom.center()) >= radius * radius
                    || !visible(world, bloom.owner(), bloom.center(), target)) continue;
                target.method_5643(new LocatedDamage(world, class_8111.field_42332,
                    bloom.owner(), bloom.center()), target.method_5707(bloom.center()) <= 4 ? 20 : 10);
            }
            sound(world, bloom.center(), ModSounds.STAR_BLOOM, 4, 0.9f + 0.2f * (float)bloom.power());
        }
        for (var iterator = WAVES.values().iterator(); iterator.hasNext();) {
            Wave wave = iterator.next();
            if (wave.world != world) continue;
            class_3222 player = wave.owner;
            // A wave is cancelled with end event 26 if its owner is gone or no longer holds the
            // weapon in the hand that started it.
            if (!player.method_5805() || player.method_14239() || player.method_51469() != world ||
                !player.method_5998(wave.hand).method_31574(FinisherMod.LAST_LIGHT)) {
                send(world, player, 26, player.method_33571(), player.method_5828(1.0F), wave.hand.ordinal(), 0);
                iterator.remove();
                continue;
            }
            wave.age++;
            // Ticks 1 to 7 are wind-up; at age 8 the aim is frozen and the origin fixed beside the
            // casting hand.
            if (wave.age == 8) {
                wave.direction = player.method_5828(1.0F);
                class_243 side = wave.direction.method_1036(new class_243(0, 1, 0));
                // Looking straight up or down makes the cross product vanish, so a side vector is
                // rebuilt from yaw alone.
                if (side.method_1027() < 1.0E-3) {
                    side = class_243.method_1030(0, player.method_36454()).method_1036(new class_243(0, 1, 0));
                }
                side = side.method_1029();
                class_243 up = side.method_1036(wave.direction).method_1029();
                // Sign is +1 when the casting hand is on the right: the main hand of a
                // right-handed player or the offhand of a left-handed one.
                int sign = (wave.hand == class_1268.field_5808 ? player.method_6068()
                    : player.method_6068().method_5928()) == class_1306.field_6183 ? 1 : -1;
                wave.origin = player.method_33571().method_1019(wave.direction.method_1021(0.6))
                    .method_1019(side.method_1021(sign * 0.33)).method_1019(up.method_1021(-0.22));
                // Data is energy plus 256 when perfect plus 512 for extended reach.
                send(world, player, 25, wave.origin, wave.direction, wave.hand.ordinal(),
                    wave.energy + (wave.perfect ? 256 : 0) + (wave.reach > 1 ? 512 : 0));
                sound(world, wave.origin, ModSounds.LIGHT_DISCHARGE, 6,
                    wave.perfect ? 1.1f : 0.95f);
            }
            // Damage runs over ages 9 to 18. With energy 100 and reach 1 the range is 12 blocks
            // and damage 48, or 60 when perfect; the front grows by waveFront across those ten
            // ticks.
            if (wave.age >= 9 && wave.age <= 18) {
                class_243 direction = wave.direction;
                double range = (6 + wave.energy * 0.06) * wave.reach;
                double front = waveFront(wave.age - 8, range);
                float damage = 12 + (float)wave.energy * 0.36f + (wave.perfect ? 12 : 0);
                class_238 area = new class_238(wave.origin,
                    wave.origin.method_1019(direction.method_1021(front))).method_1014(0.5 + front * 0.8);
                for (class_1309 target : world.method_8390(class_1309.class, area,
                    entity -> enemy(player, entity))) {
                    class_243 local = target.method_5829().method_1005().method_1020(wave.origin);
                    // Each target is struck at most once per wave, and is recorded even if the
                    // damage is rejected.
                    if (wave.hit.contains(target.method_5667())
                        || !inWave(local, direction, front) || !visible(world, player, wave.origin, target)) {
                        continue;
                    }
                    wave.hit.add(target.method_5667());
                    if (target.method_5643(new LocatedDamage(world, class_8111.field_42320,
                        player, wave.origin), damage)) {
                        // Knockback only follows accepted damage: 1.4 times the horizontal aim
                        // plus 0.35 upward, flagged so the changed velocity is sent out.
                        target.method_5762(direction.field_1352 * 1.4, 0.35, direction.field_1350 * 1.4);
                        target.field_6037 = true;
                    }
                }
            }
            // At age 20 the wave ends and clients get event 26.
            if (wave.age < 20) continue;
            send(world, player, 26, player.method_33571(), player.method_5828(1.0F), wave.hand.ordinal(), 0);
            iterator.remove();
        }
    }

    /**
     * Builds a right/up/forward basis from the look vector and offsets from the eyes toward the
     * casting hand. At power 0 the point sits about 0.70 right, 0.52 down and 1.07 forward; the
     * reach × cos term is added after the sign, so it is not mirrored for the left hand.
     */
    public static class_243 muzzle(class_3222 player, double power) {
        class_243 forward = player.method_5828(1.0F);
        class_243 right = forward.method_1036(new class_243(0, 1, 0));
        if (right.method_1027() < 1.0E-3) {
            right = class_243.method_1030(0, player.method_36454()).method_1036(new class_243(0, 1, 0));
        }
        right = right.method_1029();
        class_243 up = right.method_1036(forward).method_1029();
        int sign = (player.method_6058() == class_1268.field_5808
            ? player.method_6068() : player.method_6068().method_5928()) == class_1306.field_6183 ? 1 : -1;
        double reach = 0.375 - 0.5 * power;
        double angle = Math.toRadians(68 - 9 * power);
        return player.method_33571()
            .method_1019(right.method_1021(sign * (0.56 - 0.11 * power) + reach * Math.cos(angle)))
            .method_1019(up.method_1021(-0.52 + 0.045 * power))
            .method_1019(forward.method_1021(0.72 - 0.13 * power + reach * Math.sin(angle)));
    }

    /**
     * Smoothstep over ten ticks: elapsed 5 gives t = 0.5 and half the range, and 10 or more gives
     * the full range.
     */
    public static double waveFront(double elapsed, double range) {
        double t = Math.clamp(elapsed / 10.0, 0.0, 1.0);
        return t * t * (3 - 2 * t) * range;
    }

    /**
     * Cone test around the ray from the origin: ahead is the distance along the unit direction,
     * residual the squared sideways distance, and the allowed radius widens from 0.5 by 0.8 per
     * block, so 5 blocks ahead allows 4.5.
     */
    public static boolean inWave(class_243 local, class_243 direction, double front) {
        double ahead = local.method_1026(direction);
        double residual = local.method_1027() - ahead * ahead;
        double radius = 0.5 + ahead * 0.8;
        return ahead >= 0 && ahead <= front && residual <= radius * radius;
    }

    /**
     * 1% drag and 0.035 downward pull per step.
     */
    public static class_243 stepVelocity(class_243 velocity) {
        return velocity.method_1021(0.99).method_1031(0, -0.035, 0);
    }

    /**
     * Line of sight from 0.1 above the source to the target's box centre; any block collider in
     * between hides the target.
     */
    private static boolean visible(class_3218 world, class_3222 player, class_243 source, class_1309 target) {
        class_3965 result = world.method_17742(new class_3959(source.method_1031(0, 0.1, 0),
            target.method_5829().method_1005(), class_3959.class_3960.field_17558,
            class_3959.class_242.field_1348, player));
        return result.method_17783() == class_239.class_240.field_1333;
    }

    /**
     * Receivers are all players within 96 blocks of the origin plus the actor, deduplicated by the
     * set; disconnected players, those in another world and clients without the payload channel
     * are skipped.
     */
    private static void send(class_3218 world, class_3222 actor, int event,
                             class_243 origin, class_243 direction, int result, int data) {
        Set<class_3222> receivers = new HashSet<>(PlayerLookup.around(world, origin, 96));
        receivers.add(actor);
        for (class_3222 receiver : receivers) {
            if (!receiver.method_14239() && receiver.method_51469() == world
                && ServerPlayNetworking.canSend(receiver, CombatPayload.ID)) {
                ServerPlayNetworking.send(receiver, new CombatPayload(event, actor.method_5628(),
                    result, origin, direction, data));
            }
        }
    }

    private static void sound(class_3218 world, class_243 position, class_3414 sound,
                              float volume, float pitch) {
        // A null player makes the sound reach every nearby listener, the actor included.
        world.method_43128(null, position.field_1352, position.field_1351, position.field_1350, sound,
            class_3419.field_15248, volume, pitch);
    }

    /**
     * Straight-line projectile stepped by tick; the velocity aims at a point 96 blocks along the
     * owner's look, so the offset muzzle still converges on the crosshair, at speed 1.7 + 1.1 ×
     * power.
     */
    private static final class Shot {
        final class_3218 world;
        final class_3222 owner;
        final int id;
        final double power;
        class_243 pos;
        class_243 velocity;
        int age;
        boolean singular;

        Shot(class_3222 owner, double power) {
            this.owner = owner;
            world = owner.method_51469();
            id = ++sequence;
            this.power = power;
            pos = muzzle(owner, power);
            class_243 aim = owner.method_33571()
                .method_1019(owner.method_5828(1.0F).method_1021(96));
            velocity = aim.method_1020(pos).method_1029().method_1021(1.7 + power * 1.1);
        }
    }

    /**
     * Origin and direction stay null until age 8, which is why damage only starts at age 9.
     */
    private static final class Wave {
        final class_3218 world;
        final class_3222 owner;
        final class_1268 hand;
        final int energy;
        final boolean perfect;
        final Set<UUID> hit = new HashSet<>();
        class_243 origin;
        class_243 direction;
        int age;
        double reach = 1;

        Wave(class_3222 owner, class_1268 hand, int energy, boolean perfect) {
            this.owner = owner;
            world = owner.method_51469();
            this.hand = hand;
            this.energy = energy;
            this.perfect = perfect;
        }
    }

    /**
     * Damage source whose reported position is the given point instead of the attacker's, with the
     * player as both attacker and direct source; the damage type is looked up by key and
     * orElseThrow fails if it is not registered.
     */
    private static final class LocatedDamage extends class_1282 {
        final class_243 at;

        LocatedDamage(class_3218 world, class_5321<class_8110> type,
                      class_3222 source, class_243 at) {
            super(world.method_30349().method_30530(class_7924.field_42534).method_40264(type).orElseThrow(),
                source, source);
            this.at = at;
        }

        @Override
        public class_243 method_5510() {
            return at;
        }
    }

    private record Bloom(class_3218 world, class_3222 owner, class_243 center, int id,
                         double power, long due) {}

    /**
     * The stack is compared by identity in tick, so a swapped or replaced stack cancels the
     * overload.
     */
    private record Overload(class_3222 player, class_1799 stack, class_1268 hand, long due) {}
}
