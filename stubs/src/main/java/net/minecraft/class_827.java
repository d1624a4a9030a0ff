package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BlockEntityRenderer (client.render.block.entity.BlockEntityRenderer): draws a block entity; the stack starts at the block's corner. */
public interface class_827<T extends class_2586> {
    /** render(blockEntity, tickDelta, matrices, vertexConsumers, light, overlay) */
    void method_3569(T entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay);

    /** rendersOutsideBoundingBox(blockEntity) */
    default boolean method_3563(T entity) { return false; }

    /** getRenderDistance() */
    default int method_33893() { return 64; }

    /** isInRenderDistance(blockEntity, cameraPos) */
    default boolean method_33892(T entity, class_243 pos) {
        class_2338 p = entity.method_11016();
        double dx = p.method_10263() + 0.5 - pos.field_1352, dy = p.method_10264() + 0.5 - pos.field_1351, dz = p.method_10260() + 0.5 - pos.field_1350;
        double range = method_33893();
        return dx * dx + dy * dy + dz * dz < range * range;
    }
}
