// Stand-in for Fabric API's PlayerLookup (net.fabricmc.fabric.api.networking.v1): finds the players to send to: those within a radius of a point in a world, and those tracking an entity (the tracking table the host keeps here through startTracking/stopTracking).
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerLookup {
    private static final Map<class_1297, Set<class_3222>> TRACKERS = new IdentityHashMap<>();

    private PlayerLookup() {
    }

    /** The players in world whose position is within radius of pos. */
    public static Collection<class_3222> around(class_3218 world, class_243 pos, double radius) {
        double max = radius * radius;
        List<class_3222> found = new ArrayList<>();
        for (Object o : world.method_18766(p -> true)) {
            class_3222 player = (class_3222) o;
            if (player.method_5707(pos) <= max) found.add(player);
        }
        return found;
    }

    /** The players whose client currently tracks entity (as told by startTracking/stopTracking). */
    public static Collection<class_3222> tracking(class_1297 entity) {
        synchronized (TRACKERS) {
            Set<class_3222> players = TRACKERS.get(entity);
            return players == null ? List.of() : List.copyOf(players);
        }
    }

    /**
     * Host entry: player's client starts tracking entity (it came into the player's tracking
     * range). Records it and fires EntityTrackingEvents.START_TRACKING; does nothing if already
     * tracked.
     */
    public static void startTracking(class_1297 entity, class_3222 player) {
        boolean added;
        synchronized (TRACKERS) {
            added = TRACKERS.computeIfAbsent(entity, e -> new LinkedHashSet<>()).add(player);
        }
        if (added) EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(entity, player);
    }

    /** Host entry: player's client stops tracking entity (out of range, removed, disconnected). */
    public static void stopTracking(class_1297 entity, class_3222 player) {
        synchronized (TRACKERS) {
            Set<class_3222> players = TRACKERS.get(entity);
            if (players != null && players.remove(player) && players.isEmpty()) TRACKERS.remove(entity);
        }
    }
}
