/*
 * Item that aims a compass needle at a rift and, when used, tells the player how far away it is
 * and in which direction. It only works in two dimensions. Both the periodic inventory pass and
 * the use action resolve the goal through target. target prefers the nearest registered rift
 * within 900 blocks. Otherwise it uses a per-player sensed spot kept in AnomalyState, and once the
 * player is within 40 blocks of that spot it opens a rift there through arrive. Because the
 * inventory pass also calls target, just carrying the compass can open a rift. The inventory pass
 * writes the goal into the stack's tracker component, while the use action sends a message, plays
 * a sound and sets a cooldown.
 */
package dev.zallalin.armageddon.anomaly;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4208;
import net.minecraft.class_9291;
import net.minecraft.class_9334;

/** Rift compass - finds the nearest known (opened) rift up to {@link #KNOWN_RANGE}; opens one itself if none are near. */
public final class RiftCompassItem extends class_1792 {
    /**
     * Horizontal search radius in blocks. target compares squared distances, so the real limit is
     * 900 * 900 = 810000.
     */
    private static final int KNOWN_RANGE = 900;
    /**
     * Arrival radius in blocks. It is squared at the check in target (40 * 40 = 1600).
     */
    private static final int ARRIVE = 40;

    public RiftCompassItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 level, class_1297 holder, int slot, boolean selected) {
        // Runs only on the server for a server player. It also needs the holder's counter and the
        // slot index to match modulo 20. Each slot therefore does the work once per 20 counter
        // steps, with different slots on different steps; for example, slot 3 runs at counter
        // values 3, 23 and 43.
        if (!(level instanceof class_3218 server) || !(holder instanceof class_3222 player)
                || player.field_6012 % 20 != slot % 20) {
            return;
        }
        if (!works(server)) {
            // Outside the two accepted dimensions the tracker is removed, so the needle does not
            // keep a stale position.
            if (stack.method_57826(class_9334.field_49614)) {
                stack.method_57381(class_9334.field_49614);
            }
            return;
        }
        // announce is false here, so a newly chosen spot is not reported; an arrival still opens
        // the rift and sends the arrival message.
        class_2338 target = target(server, player, false);
        class_9291 now = stack.method_57824(class_9334.field_49614);
        // The goal is tied to this level's dimension key, so the needle follows it only inside
        // that dimension.
        class_4208 want = target == null ? null : class_4208.method_19443(server.method_27983(), target);
        // The component is rewritten only when the goal changed, so an unchanged target leaves the
        // stack untouched. When there is no target, any existing tracker is cleared.
        if (want == null) {
            if (now != null) {
                stack.method_57381(class_9334.field_49614);
            }
        } else if (now == null || !now.comp_2402().equals(Optional.of(want))) {
            // untracked: the needle points at the position without a lodestone being there
            stack.method_57379(class_9334.field_49614, new class_9291(Optional.of(want), false));
        }
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // On the client, or for a player that is not a server player, the stack comes back with no
        // effect.
        if (!(level instanceof class_3218 server) || !(player instanceof class_3222 sp)) {
            return class_1271.method_22427(stack);
        }
        if (!works(server)) {
            sp.method_7353(class_2561.method_43471("message.armageddon.compass.dimension")
                    .method_27692(class_124.field_1080), true);
            return class_1271.method_22431(stack);
        }
        // With announce set, a freshly chosen sensed spot is also reported in chat.
        class_2338 target = target(server, sp, true);
        if (target != null) {
            // The player's own y is used in place of the target's y, so the distance is
            // essentially horizontal. A player at x=0, z=0 and a target at x=30, z=40 shows about
            // 50.
            int dist = (int) Math.sqrt(sp.method_24515().method_40081(
                    target.method_10263(), sp.method_23318(), target.method_10260()));
            sp.method_7353(class_2561.method_43469("message.armageddon.compass.distance",
                    dist, direction(sp, target)).method_27692(class_124.field_1076), true);
            server.method_43128(null, sp.method_23317(), sp.method_23318(), sp.method_23321(),
                    class_3417.field_43154, class_3419.field_15248, 1.0F, 0.7F);
            // The cooldown of 20 is applied only when a target was found. A failed landing that
            // returns null leaves the item free to use again at once.
            sp.method_7357().method_7906(this, 20);
        }
        return class_1271.method_22427(stack);
    }

    /**
     * Accepts exactly two dimension keys. The second one is the key that target treats as nether.
     */
    private static boolean works(class_3218 level) {
        return level.method_27983() == class_1937.field_25179 || level.method_27983() == class_1937.field_25180;
    }

    /**
     * Resolve the compass target: the nearest opened rift within range, otherwise
     * open one somewhere out there and guide that.
     */
    static class_2338 target(class_3218 level, class_3222 player, boolean announce) {
        AnomalyState state = AnomalyState.get(level.method_8503());

        // 1) nearest OPENED rift on this level within KNOWN_RANGE
        class_2338 best = null;
        // The bound starts at the squared range, so only rifts strictly closer than 900 blocks
        // qualify. Each hit then tightens the bound to that rift's distance.
        double bestD = KNOWN_RANGE * (double) KNOWN_RANGE;
        class_2338 dead = null;
        boolean nether = level.method_27983() == class_1937.field_25180;
        for (long packed : state.rifts(level)) {
            class_2338 p = class_2338.method_10092(packed);
            double d = horiz(player, p);
            // Rifts no nearer than the current best are skipped without touching their chunk.
            if (d >= bestD) {
                continue;
            }
            // unloaded chunks are trusted; a loaded one must still hold the rift
            if (!level.method_37116(class_1923.method_37232(p))
                    || level.method_8320(p).method_26204() instanceof RiftBlock) {
                best = p;
                bestD = d;
            } else {
                // Only the last crumbled rift seen is kept, so at most one stale entry is removed
                // per call and later calls clear the rest.
                dead = p; // chunk loaded, but the rift since crumbled
            }
        }
        if (dead != null) {
            state.removeRift(level, dead);
        }
        if (best != null) {
            return best;
        }

        // 2) else guide towards one being opened out ahead (sensed on approach)
        class_2338 sensed = state.sensed(level, player.method_5667());
        // The sensed spot is stored per player UUID, so repeated calls keep aiming at the same
        // place until it is cleared.
        if (sensed == null) {
            // A random angle, with a distance of 150 to 250 blocks in the nether and 400 to 700
            // blocks elsewhere.
            double a = player.method_59922().method_43058() * Math.PI * 2;
            double r = nether ? 150 + player.method_59922().method_43058() * 100
                    : 400 + player.method_59922().method_43058() * 300;
            // The height is fixed at 64 because only horizontal distance is used until arrival,
            // when the real surface is searched.
            sensed = class_2338.method_49637(player.method_23317() + Math.cos(a) * r, 64,
                    player.method_23321() + Math.sin(a) * r);
            // If the point lies outside the world border, it is mirrored through the player to the
            // opposite side; the mirrored point is not checked again.
            if (!level.method_8621().method_11952(sensed)) {
                sensed = class_2338.method_49637(player.method_23317() - Math.cos(a) * r, 64,
                        player.method_23321() - Math.sin(a) * r);
            }
            state.sensed(level, player.method_5667(), sensed);
            if (announce) {
                player.method_7353(class_2561.method_43471("message.armageddon.compass.sensed")
                        .method_27692(class_124.field_1064), false);
            }
        }

        // 3) arrived -> open it now
        if (horiz(player, sensed) < 40 * (double) ARRIVE && level.method_37116(class_1923.method_37232(sensed))) {
            if (nether) {
                // search around the player's height first, then a wider band
                class_2338 floor = EmberRiftFeature.findFloor(level, sensed.method_10263(),
                        player.method_31478() + 12, sensed.method_10260(), 40);
                if (floor == null) {
                    floor = EmberRiftFeature.findFloor(level, sensed.method_10263(), 110, sensed.method_10260(), 80);
                }
                if (floor == null) {
                    // Clearing the sensed spot makes the next call pick a new one. Returning null
                    // clears the needle.
                    state.sensed(level, player.method_5667(), null);
                    return null;
                }
                return arrive(level, player, state, RiftKind.EMBER, floor);
            }
            // The column top is taken from a heightmap. The fluid checks that follow decide
            // whether the spot is over water.
            class_2338 ground = level.method_8598(class_2902.class_2903.field_13203, sensed);
            if (!level.method_8316(ground).method_15769() || !level.method_8316(ground.method_10074()).method_15769()) {
                // Over water, nearby dry land is searched. If none is found, the spot is dropped
                // just as in the nether branch.
                class_2338 land = findLand(level, sensed);
                if (land == null) {
                    state.sensed(level, player.method_5667(), null);
                    return null;
                }
                ground = land;
            }
            // with two or more seals, a time rift may open instead
            RiftKind kind = state.sealed(player.method_5667()) >= 2
                    && level.method_8409().method_43057() < 0.35F ? RiftKind.TIME : RiftKind.SINGULARITY;
            return arrive(level, player, state, kind, ground);
        }
        return sensed;
    }

    private static class_2338 arrive(class_3218 level, class_3222 player, AnomalyState state,
            RiftKind kind, class_2338 surface) {
        // The returned rift position comes from the kind's builder and can differ from the surface
        // passed in.
        class_2338 rift = kind.build(level, surface, level.method_8409());
        // Registering the rift lets later target calls find it in the first step.
        state.addRift(level, rift);
        state.sensed(level, player.method_5667(), null);
        // The sound pitch depends on the kind: 0.45 for ember, 0.85 for time and 0.6 for
        // singularity.
        level.method_8396(null, rift, AnomalyMod.RIFT_OPEN, class_3419.field_15251, 3.0F,
                kind == RiftKind.EMBER ? 0.45F : (kind == RiftKind.TIME ? 0.85F : 0.6F));
        player.method_7353(class_2561.method_43471("message.armageddon.compass.arrived")
                .method_27692(class_124.field_1076), false);
        return rift;
    }

    /** Search rings around a point over water for a dry spot on solid ground. */
    private static class_2338 findLand(class_3218 level, class_2338 around) {
        // Checks 8 rings, with radii 4 to 32 in steps of 4, and 12 points per ring at 30° steps,
        // for 96 candidates. The nearest ring is tried first. Offsets are truncated toward zero,
        // so ring 4 at angle 0 gives (4, 0).
        for (int ring = 4; ring <= 32; ring += 4) {
            for (int i = 0; i < 12; i++) {
                double a = Math.PI * 2 * i / 12;
                class_2338 column = around.method_10069((int) (Math.cos(a) * ring), 0, (int) (Math.sin(a) * ring));
                // Columns in unloaded chunks are skipped so the search does not load them.
                if (!level.method_37116(class_1923.method_37232(column))) {
                    continue;
                }
                class_2338 top = level.method_8598(class_2902.class_2903.field_13203, column);
                // Both the top block and the block below must hold no fluid, and the block below
                // must pass the solidity check.
                if (level.method_8316(top).method_15769() && level.method_8316(top.method_10074()).method_15769()
                        && level.method_8320(top.method_10074()).method_26216(level, top.method_10074())) {
                    return top;
                }
            }
        }
        return null;
    }

    /**
     * Returns the squared horizontal distance to the block's centre. An entity at x=10.5, z=0.5
     * and block (0, y, 0) give 100.
     */
    private static double horiz(class_1297 e, class_2338 p) {
        double dx = e.method_23317() - (p.method_10263() + 0.5);
        double dz = e.method_23321() - (p.method_10260() + 0.5);
        return dx * dx + dz * dz;
    }

    private static class_2561 direction(class_3222 player, class_2338 target) {
        // The angle is 0 when the target lies in +z and -90 when it lies in +x.
        double ang = Math.toDegrees(Math.atan2(
                -(target.method_10263() + 0.5 - player.method_23317()), target.method_10260() + 0.5 - player.method_23321()));
        // Rounds to the nearest 45° sector and wraps negatives. For a target in +x: -90/45 = -2,
        // floorMod gives 6, which selects "e".
        int idx = Math.floorMod(Math.round((float) (ang / 45.0)), 8);
        String[] keys = {"s", "sw", "w", "nw", "n", "ne", "e", "se"};
        return class_2561.method_43471("direction.armageddon." + keys[idx]);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip,
            class_1836 flag) {
        // Adds two fixed tooltip lines no matter what the stack holds.
        tooltip.add(class_2561.method_43471("tooltip.armageddon.rift_compass.1")
                .method_27692(class_124.field_1076));
        tooltip.add(class_2561.method_43471("tooltip.armageddon.rift_compass.2")
                .method_27692(class_124.field_1080));
    }
}
