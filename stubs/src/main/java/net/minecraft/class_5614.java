package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BlockEntityRendererFactory (client.render.block.entity.BlockEntityRendererFactory): makes a block entity renderer from the context. */
@FunctionalInterface
public interface class_5614<T extends class_2586> {
    class_827<T> create(class_5615 ctx);

    /** Stand-in for Minecraft 1.21.1's BlockEntityRendererFactory$Context (client.render.block.entity.BlockEntityRendererFactory$Context): the client's renderers and model layers. */
    final class class_5615 {
        private final class_310 client;

        public class_5615(class_310 client) {
            this.client = client;
        }

        public class_776 getRenderManager() { return client.method_1541(); }
        public class_918 getItemRenderer() { return client.method_1480(); }
        public class_327 getTextRenderer() { return client.field_1772; }

        /** getLayerModelPart(layer) */
        public class_630 getLayerModelPart(class_5601 layer) { return class_5617.class_5618.modelData(layer).method_32109(); }
    }
}
