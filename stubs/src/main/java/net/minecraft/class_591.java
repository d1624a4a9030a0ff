package net.minecraft;

/** Stand-in for Minecraft 1.21.1's PlayerEntityModel (client.render.entity.model.PlayerEntityModel): the biped with wide (4 px) or slim (3 px) arms. */
public class class_591<T extends class_1309> extends class_572<T> {
    public class_591(class_630 root) {
        super(root);
    }

    /** The player part tree on a 64x64 skin. */
    public static class_5607 texturedModelData(boolean slim) {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        root.method_32117("head", class_5606.method_32108().method_32101(0, 0).method_32097(-4, -8, -4, 8, 8, 8), class_5603.NONE);
        root.method_32117("hat", class_5606.method_32108().method_32101(32, 0).method_32097(-4, -8, -4, 8, 8, 8), class_5603.NONE);
        root.method_32117("body", class_5606.method_32108().method_32101(16, 16).method_32097(-4, 0, -2, 8, 12, 4), class_5603.NONE);
        float arm = slim ? 3 : 4;
        float armY = slim ? 2.5F : 2.0F;
        root.method_32117("right_arm", class_5606.method_32108().method_32101(40, 16).method_32097(1 - arm, -2, -2, arm, 12, 4),
                class_5603.method_32090(-5, armY, 0));
        root.method_32117("left_arm", class_5606.method_32108().method_32101(32, 48).method_32097(-1, -2, -2, arm, 12, 4),
                class_5603.method_32090(5, armY, 0));
        root.method_32117("right_leg", class_5606.method_32108().method_32101(0, 16).method_32097(-2, 0, -2, 4, 12, 4),
                class_5603.method_32090(-1.9F, 12, 0));
        root.method_32117("left_leg", class_5606.method_32108().method_32101(16, 48).method_32097(-2, 0, -2, 4, 12, 4),
                class_5603.method_32090(1.9F, 12, 0));
        return class_5607.method_32110(data, 64, 64);
    }
}
