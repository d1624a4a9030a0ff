// Stand-in for Fabric API's EntityModelLayerRegistry (net.fabricmc.fabric.api.client.rendering.v1): the textured model data provider of each mod model layer, which the host bakes into model parts.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.class_5601;
import net.minecraft.class_5607;
import org.jetbrains.annotations.Nullable;

public final class EntityModelLayerRegistry {
    private static final Map<class_5601, TexturedModelDataProvider> PROVIDERS = new LinkedHashMap<>();

    private EntityModelLayerRegistry() {
    }

    public static void registerModelLayer(class_5601 modelLayer, TexturedModelDataProvider provider) {
        Objects.requireNonNull(modelLayer, "modelLayer");
        Objects.requireNonNull(provider, "provider");
        synchronized (PROVIDERS) {
            if (PROVIDERS.containsKey(modelLayer))
                throw new IllegalArgumentException("Model layer " + modelLayer + " is already registered");
            PROVIDERS.put(modelLayer, provider);
        }
    }

    /** Host read: the provider registered for layer, or null. */
    public static @Nullable TexturedModelDataProvider get(class_5601 layer) {
        synchronized (PROVIDERS) {
            return PROVIDERS.get(layer);
        }
    }

    @FunctionalInterface
    public interface TexturedModelDataProvider {
        class_5607 createModelData();
    }
}
