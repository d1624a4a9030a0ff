package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;

/** Stand-in for Minecraft 1.21.1's EntityRendererFactory (client.render.entity.EntityRendererFactory): makes a renderer from the context. */
@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 ctx);

    /**
     * Stand-in for Minecraft 1.21.1's EntityRendererFactory$Context (client.render.entity.EntityRendererFactory$Context):
     * the client's renderers and the model layers. getPart bakes the TexturedModelData registered for a
     * layer (EntityModelLayerRegistry) into a fresh ModelPart tree.
     */
    final class class_5618 {
        private static final Map<class_5601, class_5607> MODEL_DATA = new ConcurrentHashMap<>();

        private final class_310 client;

        public class_5618(class_310 client) {
            this.client = client;
        }

        /** The model data of a registered layer, made once from its provider. */
        public static class_5607 modelData(class_5601 layer) {
            return MODEL_DATA.computeIfAbsent(layer, l -> {
                EntityModelLayerRegistry.TexturedModelDataProvider provider = EntityModelLayerRegistry.get(l);
                if (provider == null) throw new IllegalArgumentException("No model for layer " + l);
                return provider.createModelData();
            });
        }

        /** getPart(layer) */
        public class_630 method_32167(class_5601 layer) { return modelData(layer).method_32109(); }

        public class_327 getTextRenderer() { return client.field_1772; }
    }
}
