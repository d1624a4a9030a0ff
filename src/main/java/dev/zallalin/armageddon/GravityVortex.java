/*
 * Keeps a static list of gravity wells, each tied to a world, an owner's UUID and a fixed center.
 * create() adds a well and sends its opening FX and sound. tick(), run at the end of each world's
 * tick, pulls targets toward that world's wells and damages them every VOID_TICK_INTERVAL ticks.
 * When a well's age reaches VOID_DURATION, tick() calls detonate() and, for singular wells,
 * Singularity.well. A well is dropped early once its owner can't be found or is in another world,
 * and clear() empties the list.
 */
package dev.zallalin.armageddon;

import dev.zallalin.armageddon.anomaly.Singularity;
import dev.zallalin.armageddon.net.FxPayload;
import dev.zallalin.armageddon.rebalance.Rebalance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

/**
 * Voidreaper's gravity well: spawns at the strike point, drags mobs inward, then
 * detonates into a burst that damages nearby targets and throws them outward.
 */
public final class GravityVortex {
    private GravityVortex() {
    }

    /**
     * Per-well state. age counts the ticks that have run for this well in its own world.
     */
    private static final class Active {
        final class_3218 world;
        final UUID owner;
        final class_243 center;
        int age;
        boolean singular; // ends with a singularity well

        Active(class_3218 world, UUID owner, class_243 center) {
            this.world = world;
            this.owner = owner;
            this.center = center;
        }
    }

    /**
     * Shared by all worlds. tick() only touches entries whose world matches the world being
     * ticked.
     */
    private static final List<Active> ACTIVE = new ArrayList<>();

    public static void create(class_3218 world, class_3222 owner, class_243 center,
                              boolean singular) {
        // Only the UUID is kept, so the owner is looked up again on every tick.
        Active active = new Active(world, owner.method_5667(), center);
        active.singular = singular;
        ACTIVE.add(active);
        FxPayload vortex = FxPayload.at(0, center, 90.0F);
        WeaponFx.broadcast(world, center, vortex);
        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, ModSounds.VOID_CAST,
                class_3419.field_15248, 5.0f, 0.9f);
    }

    public static void clear() {
        ACTIVE.clear();
    }

    public static void tick(class_3218 world) {
        // An explicit iterator lets finished or orphaned wells be removed during the loop.
        Iterator<Active> iterator = ACTIVE.iterator();
        while (iterator.hasNext()) {
            Active state = iterator.next();
            if (state.world != world) {
                continue;
            }
            // Looked up by UUID each tick. The result is null once the player has left the server.
            class_3222 owner = world.method_8503().method_3760().method_14602(state.owner);
            if (owner == null || owner.method_37908() != world) {
                iterator.remove();
                continue;
            }
            class_243 center = state.center;
            int age = state.age;
            // The pull strength is 0.3 + 0.65/distance + 0.012*age, with distance clamped to at
            // least 1. For example, a target 10 blocks away gets 0.365 at age 0 and 1.445 at age
            // 90, while one at the center gets 0.95 at age 0.
            for (class_1309 living : WeaponFx.targets(world, owner, center, Balance.VOID_RADIUS)) {
                // Adds half the entity's height, so the pull aims from mid-body rather than from
                // its feet.
                class_243 feet = living.method_19538().method_1031(0.0, living.method_17682() * 0.5, 0.0);
                class_243 delta = center.method_1020(feet);
                double distance = Math.max(1.0, delta.method_1033());
                double strength = 0.3 + 0.65 / distance + 0.012 * age;
                class_243 pull = delta.method_1029().method_1021(strength);
                // The vertical part is scaled by 0.6 and floored at 0.1, so targets get some lift
                // even when the center is below them.
                living.method_5762(pull.field_1352, Math.max(0.1, pull.field_1351 * 0.6), pull.field_1350);
                // Within 2.5 blocks the entity's motion vector is scaled by 0.45 after the pull is
                // added, which slows targets near the center.
                if (distance < 2.5) {
                    living.method_18799(living.method_18798().method_1021(0.45));
                }
                living.field_6017 = 0.0F;
                living.field_6037 = true;
                // Runs on ages 0, 8 and so on up to 88. That gives 12 hits of VOID_TICK_DAMAGE (48
                // in total) before the burst, and field_6008 is zeroed before each one.
                if (age % Balance.VOID_TICK_INTERVAL == 0) {
                    living.field_6008 = 0;
                    living.method_5643(world.method_48963().method_48802(owner),
                            Balance.VOID_TICK_DAMAGE);
                }
            }
            // On the tick where age equals VOID_DURATION the pull still runs before detonation.
            // Because age only increments otherwise, a well lasts 91 of its world's ticks.
            if (age >= Balance.VOID_DURATION) {
                detonate(world, owner, center);
                if (state.singular) {
                    Singularity.well(world, owner, center, 9.0, 6, 30, 24.0f, 7.0);
                }
                iterator.remove();
            } else {
                state.age++;
            }
        }
    }

    private static void detonate(class_3218 world, class_3222 owner, class_243 center) {
        // Uses VOID_BURST_RADIUS (11), so targets between 11 and 18 blocks out are pulled but
        // never burst.
        for (class_1309 living : WeaponFx.targets(world, owner, center, Balance.VOID_BURST_RADIUS)) {
            living.field_6008 = 0;
            living.method_5643(world.method_48963().method_48802(owner), Balance.VOID_BURST_DAMAGE);
            // Pushes targets outward from the center at strength 3.2 horizontally, with a fixed
            // upward component of 1.1.
            class_243 push = living.method_19538().method_1020(center).method_1029().method_1021(3.2);
            living.method_5762(push.field_1352, 1.1, push.field_1350);
            living.field_6037 = true;
        }
        // The crater is centered 0.7 below the well's center.
        Rebalance.crater(world, owner, center.method_1031(0.0, -0.7, 0.0), 3.0, 64);
        WeaponFx.broadcast(world, center, FxPayload.at(1, center, 0.0f));
        // The same burst sound is played twice, at pitch 1.0 and 0.6, to layer it.
        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, ModSounds.VOID_BURST,
                class_3419.field_15248, 8.0f, 1.0f);
        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, ModSounds.VOID_BURST,
                class_3419.field_15248, 8.0f, 0.6f);
    }
}
