package net.minecraft;

import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;

/**
 * Stand-in for Minecraft 1.21.1's RenderLayers (client.render.RenderLayers): the render layer a block is drawn in
 * as terrain: the one a mod put through Fabric's BlockRenderLayerMap, else solid.
 */
public final class class_4696 {
    private class_4696() {}

    /** getBlockLayer(state) */
    public static class_1921 method_23679(class_2680 state) {
        class_1921 layer = BlockRenderLayerMap.INSTANCE.getBlockLayer(state.method_26204());
        return layer != null ? layer : class_1921.method_23577();
    }
}
