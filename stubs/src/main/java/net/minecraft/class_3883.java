package net.minecraft;

/** Stand-in for Minecraft 1.21.1's FeatureRendererContext (client.render.entity.feature.FeatureRendererContext): what a feature renderer reads from its renderer. */
public interface class_3883<T extends class_1297, M extends class_583<T>> {
    /** getModel() */
    M method_4038();

    /** getTexture(entity) */
    class_2960 method_3931(T entity);
}
