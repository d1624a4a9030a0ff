package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BufferBuilderStorage (client.render.BufferBuilderStorage): the client's shared vertex consumer providers. */
public class class_4599 {
    private final class_4597.class_4598 entityVertexConsumers = new class_4597.class_4598();

    /** getEntityVertexConsumers() */
    public class_4597.class_4598 method_23000() { return entityVertexConsumers; }
}
