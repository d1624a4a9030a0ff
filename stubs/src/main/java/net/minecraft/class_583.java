package net.minecraft;

import java.util.function.Function;

/** Stand-in for Minecraft 1.21.1's EntityModel (client.render.entity.model.EntityModel): a model posed from an entity each frame. */
public abstract class class_583<T extends class_1297> extends class_3879 {
    public float handSwingProgress;

    protected class_583() {
        this(class_1921::method_23578);
    }

    protected class_583(Function<class_2960, class_1921> layerFactory) {
        super(layerFactory);
    }

    /** setAngles(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch) */
    public abstract void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch);

    /** animateModel(entity, limbAngle, limbDistance, tickDelta): runs before setAngles. */
    public void method_2816(T entity, float limbAngle, float limbDistance, float tickDelta) {
    }
}
