/*
 * Holds stateless server helpers that the weapon effects share. canHit decides who may be struck,
 * targets and beamTargets gather such entities in a sphere or along a segment, rayEnd finds where
 * a look ray stops, and broadcast sends an effect payload to nearby players. Both gathering
 * methods first query a box, then pass each candidate through canHit and refine the result with
 * exact geometry.
 */
package dev.zallalin.armageddon;

import dev.zallalin.armageddon.net.FxPayload;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1439;
import net.minecraft.class_1496;
import net.minecraft.class_1531;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3988;

/** Shared targeting and broadcast helpers for the weapon effects. */
public final class WeaponFx {
    private WeaponFx() {}

    /** A hittable opponent: alive, not spectating, attackable, and not a stand, tamed animal, merchant or built golem. */
    public static boolean canHit(class_1297 caster, class_1309 target) {
        // The caster itself, dead entities and spectators are rejected first.
        if (target == caster || !target.method_5805() || target.method_7325()) return false;
        if (!target.method_5732()) return false;
        if (target instanceof class_1531) return false;
        if (target instanceof class_1321 pet && pet.method_6181()) return false;
        if (target instanceof class_1496 horse && horse.method_6727()) return false;
        if (target instanceof class_3988) return false;
        if (target instanceof class_1439 golem && golem.method_6496()) return false;
        // skip players the casting player may not damage
        if (target instanceof class_1657 other && caster instanceof class_1657 attacker && !attacker.method_7256(other)) {
            return false;
        }
        return true;
    }

    /** Hittable entities within a sphere. */
    public static List<class_1309> targets(class_3218 world, class_1297 caster, class_243 center, double radius) {
        // The box query covers a cube of side 2r, and the squared-distance test trims it to a
        // sphere. With r = 16, an entity in a corner about 27.7 blocks away is dropped.
        double radiusSq = radius * radius;
        return world.method_8390(class_1309.class,
            new class_238(center, center).method_1014(radius),
            target -> canHit(caster, target) && target.method_5707(center) <= radiusSq);
    }

    /** A ray forward from the player's eyes, stopping early at blocks. */
    public static class_243 rayEnd(class_3218 world, class_1657 caster, double range) {
        class_243 start = caster.method_33571();
        class_243 end = start.method_1019(caster.method_5828(1.0f).method_1021(range));
        // The ray collides with block outline shapes and ignores fluids, so it passes through
        // water. With no block hit, the returned point is the end of the full range.
        class_3965 hit = world.method_17742(new class_3959(start, end, class_3959.class_3960.field_17558,
            class_3959.class_242.field_1348, caster));
        return hit.method_17784();
    }

    /** Hittable entities near the segment from start to end, nearest to start first. */
    public static List<class_1309> beamTargets(class_3218 world, class_1657 caster, class_243 start, class_243 end, double width) {
        class_243 delta = end.method_1020(start);
        double lengthSquared = delta.method_1027();
        // Segments shorter than 0.1 blocks return an empty list, which avoids dividing by a
        // near-zero length.
        if (lengthSquared < 0.01) return List.of();
        List<class_1309> all = world.method_8390(class_1309.class,
            new class_238(start, end).method_1014(width + 1.0),
            target -> canHit(caster, target));
        List<class_1309> hit = new ArrayList<>();
        for (class_1309 candidate : all) {
            class_243 center = candidate.method_5829().method_1005();
            // t projects the candidate's box centre onto the segment and is clamped to its ends.
            // For a segment from (0,0,0) to (10,0,0), a centre at (4,1,0) gives t = 0.4 and
            // nearest (4,0,0), one block away.
            double t = Math.max(0.0, Math.min(1.0, center.method_1020(start).method_1026(delta) / lengthSquared));
            class_243 nearest = start.method_1019(delta.method_1021(t));
            // Reach adds half the entity's width, so with width 0.5 an entity 0.6 wide must lie
            // within 0.8. The example above therefore misses.
            double reach = width + candidate.method_17681() * 0.5;
            if (center.method_1025(nearest) <= reach * reach) hit.add(candidate);
        }
        // The order uses the squared distance from each entity's position to start.
        hit.sort(Comparator.comparingDouble(entity -> entity.method_5707(start)));
        return hit;
    }

    /** Sends the payload to every player within 192 blocks who can receive it. */
    public static void broadcast(class_3218 world, class_243 at, FxPayload payload) {
        for (class_3222 player : PlayerLookup.around(world, at, 192.0)) {
            // Players whose client cannot receive this payload type are skipped instead of being
            // sent it.
            if (ServerPlayNetworking.canSend(player, FxPayload.ID)) ServerPlayNetworking.send(player, payload);
        }
    }

}
