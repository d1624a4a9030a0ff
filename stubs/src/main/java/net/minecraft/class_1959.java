package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Minecraft 1.21.1's Biome (world.biome.Biome): a biome with the placed features it decorates with, per
 * generation step (its generation settings). The host knows each biome once, by id: {@link #entry} gives the one
 * registry entry of that id, which biome sources hand out and which biome tags are tested against.
 */
public class class_1959 {
    private static final Map<class_2960, class_6880.class_6883<class_1959>> ENTRIES = new ConcurrentHashMap<>();

    private final Map<class_2893.class_2895, List<class_5321<class_6796>>> features = new EnumMap<>(class_2893.class_2895.class);

    /** The registry entry of the biome with this id (worldgen/biome), made on first use. */
    public static class_6880.class_6883<class_1959> entry(class_2960 id) {
        return ENTRIES.computeIfAbsent(id, i -> new class_6880.class_6883<>(class_5321.method_29179(class_7924.field_41236, i), new class_1959()));
    }

    /** Adds a placed feature to the step (what BiomeModifications.addFeature does to a selected biome). */
    public synchronized void addFeature(class_2893.class_2895 step, class_5321<class_6796> feature) {
        List<class_5321<class_6796>> list = features.computeIfAbsent(step, s -> new ArrayList<>());
        if (!list.contains(feature)) list.add(feature);
    }

    /** The placed features of a step, in the order they were added. */
    public synchronized List<class_5321<class_6796>> getFeatures(class_2893.class_2895 step) {
        return List.copyOf(features.getOrDefault(step, List.of()));
    }

    public synchronized boolean hasFeature(class_5321<class_6796> feature) {
        for (List<class_5321<class_6796>> list : features.values()) if (list.contains(feature)) return true;
        return false;
    }
}
