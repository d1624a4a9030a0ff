package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's HeldItemRenderer (client.render.item.HeldItemRenderer): draws the
 * items in the local player's hands in first person. Each hand: push, swing translation, equip
 * offset, swing rotation (applySwingOffset), the item in the first-person transformation of its arm,
 * pop.
 */
public class class_759 {
    private final class_918 itemRenderer;

    public class_759(class_918 itemRenderer) {
        this.itemRenderer = itemRenderer;
    }

    /** renderItem(tickDelta, matrices, vertexConsumers, player, light): both hands, then a flush. */
    public void method_22976(float tickDelta, class_4587 matrices, class_4597.class_4598 vertexConsumers, class_746 player, int light) {
        float pitch = class_3532.method_16439(tickDelta, player.field_6004, player.method_36455());
        class_1268 swingHand = player.field_6266 == null ? class_1268.field_5808 : player.field_6266;
        float swing = player.method_6055(tickDelta);
        for (class_1268 hand : class_1268.values()) {
            method_3228(player, tickDelta, pitch, hand, hand == swingHand ? swing : 0.0F, player.method_5998(hand), 0.0F,
                    matrices, vertexConsumers, light);
        }
        vertexConsumers.method_22993();
    }

    /** renderFirstPersonItem(player, tickDelta, pitch, hand, swingProgress, item, equipProgress, matrices, vertexConsumers, light) */
    private void method_3228(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress, class_1799 item,
                             float equipProgress, class_4587 matrices, class_4597 vertexConsumers, int light) {
        if (item.method_7960()) return;
        class_1306 arm = hand == class_1268.field_5808 ? player.method_6068() : player.method_6068().method_5928();
        boolean right = arm == class_1306.field_6183;
        int side = right ? 1 : -1;
        matrices.method_22903();
        // The hand moves forward and up along the swing, then the arm is placed and turned.
        float root = (float) Math.sqrt(swingProgress);
        float dx = -0.4F * (float) Math.sin(root * Math.PI);
        float dy = 0.2F * (float) Math.sin(root * Math.PI * 2);
        float dz = -0.2F * (float) Math.sin(swingProgress * Math.PI);
        matrices.method_46416(side * dx, dy, dz);
        method_3224(matrices, arm, equipProgress);
        method_3217(matrices, arm, swingProgress);
        method_3233(player, item, right ? class_811.field_4322 : class_811.field_4321, !right, matrices, vertexConsumers, light);
        matrices.method_22909();
    }

    /** applyEquipOffset(matrices, arm, equipProgress): the hand's rest position, lowered while equipping. */
    private void method_3224(class_4587 matrices, class_1306 arm, float equipProgress) {
        int side = arm == class_1306.field_6183 ? 1 : -1;
        matrices.method_46416(side * 0.56F, -0.52F + equipProgress * -0.6F, -0.72F);
    }

    /** applySwingOffset(matrices, arm, swingProgress): the arm's turn over a swing. */
    private void method_3217(class_4587 matrices, class_1306 arm, float swingProgress) {
        int side = arm == class_1306.field_6183 ? 1 : -1;
        float quick = (float) Math.sin(swingProgress * swingProgress * Math.PI);
        float slow = (float) Math.sin(Math.sqrt(swingProgress) * Math.PI);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(side * (45.0F + quick * -20.0F)));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(side * slow * -20.0F));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(slow * -80.0F));
        matrices.method_22907(class_7833.field_40716.rotationDegrees(side * -45.0F));
    }

    /** renderItem(entity, stack, mode, leftHanded, matrices, vertexConsumers, light) */
    public void method_3233(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices,
                            class_4597 vertexConsumers, int light) {
        if (stack.method_7960()) return;
        itemRenderer.method_23177(entity, stack, mode, leftHanded, matrices, vertexConsumers, entity.method_37908(), light,
                class_4608.field_21444, entity.method_5628() + mode.ordinal());
    }
}
