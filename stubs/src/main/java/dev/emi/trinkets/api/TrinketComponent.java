// Stand-in for the Trinkets API's TrinketComponent (dev.emi.trinkets.api): one entity's trinket
// inventories, group name -> slot name -> inventory, plus the inventories marked for syncing.
package dev.emi.trinkets.api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrinketComponent {
    private final Map<String, Map<String, TrinketInventory>> inventory = new LinkedHashMap<>();
    private final Set<TrinketInventory> trackingUpdates = new LinkedHashSet<>();

    TrinketComponent(List<SlotType> slots) {
        for (SlotType type : slots)
            inventory.computeIfAbsent(type.getGroup(), g -> new LinkedHashMap<>())
                    .put(type.getName(), new TrinketInventory(type, this));
        inventory.replaceAll((group, bySlot) -> Collections.unmodifiableMap(bySlot));
    }

    public Map<String, Map<String, TrinketInventory>> getInventory() {
        return Collections.unmodifiableMap(inventory);
    }

    /** Inventories changed through markUpdate and not yet synced; whoever syncs them clears the set. */
    public Set<TrinketInventory> getTrackingUpdates() {
        return trackingUpdates;
    }

    void trackUpdate(TrinketInventory inv) {
        trackingUpdates.add(inv);
    }
}
