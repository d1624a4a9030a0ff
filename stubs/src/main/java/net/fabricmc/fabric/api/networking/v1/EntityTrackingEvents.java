// Stand-in for Fabric API's EntityTrackingEvents (net.fabricmc.fabric.api.networking.v1): fired when a player's client starts tracking an entity; every listener runs.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1297;
import net.minecraft.class_3222;

public final class EntityTrackingEvents {
    private EntityTrackingEvents() {
    }

    /** Fired through PlayerLookup.startTracking, after the entity was recorded as tracked. */
    public static final Event<StartTracking> START_TRACKING = EventFactory.createArrayBacked(StartTracking.class,
            listeners -> (trackedEntity, player) -> {
                for (StartTracking listener : listeners) listener.onStartTracking(trackedEntity, player);
            });

    @FunctionalInterface
    public interface StartTracking {
        void onStartTracking(class_1297 trackedEntity, class_3222 player);
    }
}
