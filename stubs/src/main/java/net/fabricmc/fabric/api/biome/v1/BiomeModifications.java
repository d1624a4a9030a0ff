// Stand-in for Fabric API's BiomeModifications (net.fabricmc.fabric.api.biome.v1): records the placed features mods add to selected biomes, for the host's chunk generation to run.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.class_2893;
import net.minecraft.class_5321;
import net.minecraft.class_6796;

public final class BiomeModifications {
    private static final List<FeatureAddition> FEATURES = new ArrayList<>();

    private BiomeModifications() {
    }

    public static void addFeature(Predicate<BiomeSelectionContext> selector, class_2893.class_2895 step,
            class_5321<class_6796> placedFeatureKey) {
        FeatureAddition addition = new FeatureAddition(Objects.requireNonNull(selector), Objects.requireNonNull(step),
                Objects.requireNonNull(placedFeatureKey));
        synchronized (FEATURES) {
            FEATURES.add(addition);
        }
    }

    /** Host read: the additions whose selector accepts context, in the order added. */
    public static List<FeatureAddition> featuresFor(BiomeSelectionContext context) {
        List<FeatureAddition> all;
        synchronized (FEATURES) {
            all = List.copyOf(FEATURES);
        }
        List<FeatureAddition> selected = new ArrayList<>();
        for (FeatureAddition addition : all)
            if (addition.selector().test(context)) selected.add(addition);
        return selected;
    }

    /** One addFeature call: the biomes it applies to, the generation step, the placed feature's key. */
    public record FeatureAddition(Predicate<BiomeSelectionContext> selector, class_2893.class_2895 step,
            class_5321<class_6796> placedFeature) {
    }
}
