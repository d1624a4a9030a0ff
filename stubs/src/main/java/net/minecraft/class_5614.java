package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BlockEntityRendererFactory (client.render.block.entity.BlockEntityRendererFactory): makes a block entity renderer from the context. */
@FunctionalInterface
public interface class_5614<T extends class_2586> {
    class_827<T> create(class_5615 ctx);

    /**
     * Stand-in for Minecraft 1.21.1's BlockEntityRendererFactory$Context (client.render.block.entity.BlockEntityRendererFactory$Context):
     * what a block entity renderer is made with; the mod's renderer reads nothing from it.
     */
    final class class_5615 {
    }
}
