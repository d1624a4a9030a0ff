package net.minecraft;

import java.util.function.Function;

/** Stand-in for Minecraft 1.21.1's Model (client.model.Model): something drawn into a vertex consumer, with the layer it wants for a texture. */
public abstract class class_3879 {
    protected final Function<class_2960, class_1921> layerFactory;

    protected class_3879(Function<class_2960, class_1921> layerFactory) {
        this.layerFactory = layerFactory;
    }

    /** getLayer(texture) */
    public final class_1921 method_23500(class_2960 texture) { return layerFactory.apply(texture); }

    /** render(matrices, vertices, light, overlay, argb) */
    public abstract void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, int color);
}
