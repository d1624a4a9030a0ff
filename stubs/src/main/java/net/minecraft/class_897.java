package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's EntityRenderer (client.render.entity.EntityRenderer): draws one
 * kind of entity. The host calls render with the matrix stack already at the entity's position
 * (relative to the camera); the base draws the name label of custom-named entities.
 */
public abstract class class_897<T extends class_1297> {
    protected final class_327 textRenderer;
    protected float field_4673; // shadowRadius

    protected class_897(class_5617.class_5618 ctx) {
        this.textRenderer = ctx.getTextRenderer();
    }

    /** render(entity, yaw, tickDelta, matrices, vertexConsumers, light) */
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        if (method_3921(entity)) renderLabelIfPresent(entity, entity.method_5476(), matrices, vertexConsumers, light, tickDelta);
    }

    /** getTexture(entity) */
    public abstract class_2960 method_3931(T entity);

    /** hasLabel(entity): custom-named entities show their name. */
    protected boolean method_3921(class_1297 entity) {
        return entity.method_16914();
    }

    /** getShadowRadius(entity) */
    protected float method_55831(class_1297 entity) {
        return field_4673;
    }

    /** renderLabelIfPresent: the name, centred above the entity, facing the camera. */
    protected void renderLabelIfPresent(T entity, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light, float tickDelta) {
        matrices.method_22903();
        matrices.method_22904(0.0, entity.method_17682() + 0.5, 0.0);
        matrices.method_22907(class_310.method_1551().field_1773.method_19418().getRotation());
        matrices.method_22905(0.025F, -0.025F, 0.025F);
        String s = text.getString();
        textRenderer.draw(s, -textRenderer.method_1727(s) / 2.0F, 0, 0xFFFFFFFF, false,
                matrices.method_23760().method_23761(), vertexConsumers, light);
        matrices.method_22909();
    }
}
