package net.minecraft;

/** Stand-in for Minecraft 1.21.1's PlayerEntityRenderer (client.render.entity.PlayerEntityRenderer): the player model (wide or slim arms) with the skin texture. */
public class class_1007 extends class_922<class_742, class_591<class_742>> {
    public class_1007(class_5617.class_5618 ctx, boolean slim) {
        super(ctx, new class_591<>(class_591.texturedModelData(slim).method_32109()), 0.5F);
    }

    @Override
    public class_2960 method_3931(class_742 player) {
        return player.method_52814().texture();
    }

    /** Players are drawn at 15/16 of the model's size. */
    @Override
    protected void method_4042(class_742 player, class_4587 matrices, float tickDelta) {
        matrices.method_22905(0.9375F, 0.9375F, 0.9375F);
    }
}
