// Stand-in for Fabric API's ItemGroupEvents (net.fabricmc.fabric.api.itemgroup.v1): one entries-modifying event per item group key; every listener runs, appending to the group's entries.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1761;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

public final class ItemGroupEvents {
    // Keyed by the group's id, so equal keys made separately share one event.
    private static final Map<class_2960, Event<ModifyEntries>> BY_GROUP = new ConcurrentHashMap<>();

    private ItemGroupEvents() {
    }

    /**
     * The event for one group. The host fires it (invoker().modifyEntries) while it collects that
     * group's entries, after the group's own entry collector ran.
     */
    public static Event<ModifyEntries> modifyEntriesEvent(class_5321<class_1761> registryKey) {
        return BY_GROUP.computeIfAbsent(registryKey.method_29177(), id -> EventFactory.createArrayBacked(ModifyEntries.class,
                listeners -> entries -> {
                    for (ModifyEntries listener : listeners) listener.modifyEntries(entries);
                }));
    }

    @FunctionalInterface
    public interface ModifyEntries {
        void modifyEntries(class_1761.class_7704 entries);
    }
}
