// Stand-in for Fabric API's BlockRenderLayerMap (net.fabricmc.fabric.api.blockrenderlayer.v1): the render layer each mod block is drawn in, read by the host's block rendering.
package net.fabricmc.fabric.api.blockrenderlayer.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.class_1921;
import net.minecraft.class_2248;
import org.jetbrains.annotations.Nullable;

public final class BlockRenderLayerMap {
    public static final BlockRenderLayerMap INSTANCE = new BlockRenderLayerMap();

    private final Map<class_2248, class_1921> blockLayers = new LinkedHashMap<>();

    private BlockRenderLayerMap() {
    }

    public synchronized void putBlock(class_2248 block, class_1921 renderLayer) {
        blockLayers.put(Objects.requireNonNull(block, "block"), Objects.requireNonNull(renderLayer, "renderLayer"));
    }

    /** Host read: the layer put for block, or null (the host's default layer then). */
    public synchronized @Nullable class_1921 getBlockLayer(class_2248 block) {
        return blockLayers.get(block);
    }
}
