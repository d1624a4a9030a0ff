package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft 1.21.1's BipedEntityModel (client.render.entity.model.BipedEntityModel): head, hat, body, two arms and two legs with a walking pose. */
public class class_572<T extends class_1309> extends class_583<T> {
    public final class_630 field_3398; // head
    public final class_630 field_3394; // hat
    public final class_630 field_3391; // body
    public final class_630 field_3401; // rightArm
    public final class_630 field_27433; // leftArm
    public final class_630 field_3392; // rightLeg
    public final class_630 field_3397; // leftLeg

    public class_572(class_630 root) {
        super(class_1921::method_23578);
        field_3398 = root.method_32086("head");
        field_3394 = root.method_32086("hat");
        field_3391 = root.method_32086("body");
        field_3401 = root.method_32086("right_arm");
        field_27433 = root.method_32086("left_arm");
        field_3392 = root.method_32086("right_leg");
        field_3397 = root.method_32086("left_leg");
    }

    protected List<class_630> parts() {
        return List.of(field_3398, field_3391, field_3401, field_27433, field_3392, field_3397, field_3394);
    }

    @Override
    public void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        for (class_630 part : parts()) part.method_41923();
        float rad = (float) Math.PI / 180.0F;
        field_3398.field_3675 = headYaw * rad;
        field_3398.field_3654 = headPitch * rad;
        field_3394.setTransform(field_3398.getTransform());
        // Arms and legs swing in opposite phase with the stride.
        float stride = limbAngle * 0.6662F;
        field_3401.field_3654 = (float) Math.cos(stride + Math.PI) * limbDistance;
        field_27433.field_3654 = (float) Math.cos(stride) * limbDistance;
        field_3392.field_3654 = (float) Math.cos(stride) * 1.4F * limbDistance;
        field_3397.field_3654 = (float) Math.cos(stride + Math.PI) * 1.4F * limbDistance;
        if (handSwingProgress > 0) {
            // The swinging arm lifts forward and comes down over the swing.
            class_630 arm = entity.method_6068() == class_1306.field_6182 ? field_27433 : field_3401;
            arm.field_3654 -= (float) Math.sin(handSwingProgress * Math.PI) * 1.2F;
        }
    }

    @Override
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        for (class_630 part : parts()) part.method_22699(matrices, vertices, light, overlay, color);
    }
}
