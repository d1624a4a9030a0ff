package net.minecraft;

/** Stand-in for Minecraft 1.21.1's EmptyEntityRenderer (client.render.entity.EmptyEntityRenderer): draws nothing but a label. */
public class class_6344<T extends class_1297> extends class_897<T> {
    public class_6344(class_5617.class_5618 ctx) {
        super(ctx);
    }

    @Override
    public class_2960 method_3931(T entity) { return class_1921.BLOCK_ATLAS; }
}
