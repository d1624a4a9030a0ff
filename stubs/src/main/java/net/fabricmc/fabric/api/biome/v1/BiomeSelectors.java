// Stand-in for Fabric API's BiomeSelectors (net.fabricmc.fabric.api.biome.v1): selectors for the biomes of the overworld and of the Nether.
package net.fabricmc.fabric.api.biome.v1;

import java.util.function.Predicate;

import net.minecraft.class_1937;

public final class BiomeSelectors {
    private BiomeSelectors() {
    }

    public static Predicate<BiomeSelectionContext> foundInOverworld() {
        return context -> context.canGenerateIn(class_1937.field_25179);
    }

    public static Predicate<BiomeSelectionContext> foundInTheNether() {
        return context -> context.canGenerateIn(class_1937.field_25180);
    }
}
