package net.minecraft;

/** Stand-in for Minecraft 1.21.1's TexturedModelData (client.model.TexturedModelData): a part tree with its texture size, baked on demand. */
public final class class_5607 {
    private final class_5609 data;
    private final int width;
    private final int height;

    private class_5607(class_5609 data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    /** of(data, textureWidth, textureHeight) */
    public static class_5607 method_32110(class_5609 data, int width, int height) {
        return new class_5607(data, width, height);
    }

    /** createModel(): a fresh ModelPart tree each call. */
    public class_630 method_32109() { return data.method_32111().createPart(width, height); }
}
