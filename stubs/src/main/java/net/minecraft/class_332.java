package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joml.Matrix4f;

/**
 * Stand-in for Minecraft 1.21.1's DrawContext (client.gui.DrawContext): screen drawing in scaled GUI
 * pixels through its matrix stack. Each call is kept in calls() (kind, text, stack, texture, the pose
 * matrix at the time and the int arguments) and also writes its vertices: fills and textures as quads
 * in the GUI layers, text as glyph quads, items through the item renderer.
 */
public class class_332 {
    /** One drawing call; args are the call's int arguments in order (see each method). */
    public record Call(String kind, String text, class_1799 stack, class_2960 texture, Matrix4f pose, int... args) {}

    private final class_310 client;
    private final class_4587 matrices = new class_4587();
    private final class_4597.class_4598 vertexConsumers;
    private final List<Call> calls = new ArrayList<>();

    public class_332(class_310 client, class_4597.class_4598 vertexConsumers) {
        this.client = client;
        this.vertexConsumers = vertexConsumers;
    }

    public List<Call> calls() { return Collections.unmodifiableList(calls); }

    /** The calls of one kind ("fill", "border", "text", "item", "item_slot", "tooltip", "texture"). */
    public List<Call> calls(String kind) { return calls.stream().filter(c -> c.kind().equals(kind)).toList(); }

    private void record(String kind, String text, class_1799 stack, class_2960 texture, int... args) {
        calls.add(new Call(kind, text, stack, texture, new Matrix4f(matrices.method_23760().method_23761()), args));
    }

    /** getScaledWindowWidth() */
    public int method_51421() { return client.scaledWidth(); }

    /** getScaledWindowHeight() */
    public int method_51443() { return client.scaledHeight(); }

    /** getMatrices() */
    public class_4587 method_51448() { return matrices; }

    /** getVertexConsumers() */
    public class_4597.class_4598 method_51450() { return vertexConsumers; }

    /** draw(): flushes every pending layer. */
    public void method_51452() { vertexConsumers.method_22993(); }

    /** fill(x1, y1, x2, y2, argb); args: x1, y1, x2, y2, color with x1 <= x2 and y1 <= y2. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        int minX = Math.min(x1, x2), maxX = Math.max(x1, x2), minY = Math.min(y1, y2), maxY = Math.max(y1, y2);
        record("fill", null, null, null, minX, minY, maxX, maxY, color);
        Matrix4f m = matrices.method_23760().method_23761();
        class_4588 vertices = vertexConsumers.getBuffer(class_1921.getGui());
        vertices.method_22918(m, minX, minY, 0).method_39415(color);
        vertices.method_22918(m, minX, maxY, 0).method_39415(color);
        vertices.method_22918(m, maxX, maxY, 0).method_39415(color);
        vertices.method_22918(m, maxX, minY, 0).method_39415(color);
    }

    /** drawBorder(x, y, width, height, argb): four one-pixel fills; args: x, y, width, height, color. */
    public void method_49601(int x, int y, int width, int height, int color) {
        record("border", null, null, null, x, y, width, height, color);
        method_25294(x, y, x + width, y + 1, color);
        method_25294(x, y + height - 1, x + width, y + height, color);
        method_25294(x, y + 1, x + 1, y + height - 1, color);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** drawText(renderer, string, x, y, argb, shadow); args: x, y, color, shadow (0/1). Returns the end x. */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        record("text", text, null, null, x, y, color, shadow ? 1 : 0);
        return textRenderer.draw(text, x, y, color, shadow, matrices.method_23760().method_23761(), vertexConsumers, 0xF000F0);
    }

    /** drawText(renderer, text, x, y, argb, shadow) */
    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, text.getString(), x, y, color, shadow);
    }

    /** drawText(renderer, orderedText, x, y, argb, shadow) */
    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, text.plain(), x, y, color, shadow);
    }

    /** drawCenteredTextWithShadow(renderer, string, centerX, y, argb) */
    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        method_51433(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color, true);
    }

    /** drawItem(stack, x, y): the item in a 16x16 slot; args: x, y. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7960()) return;
        record("item", null, stack, null, x, y);
        class_918 items = client.method_1480();
        matrices.method_22903();
        matrices.method_46416(x + 8, y + 8, 150);
        matrices.method_22905(16.0F, -16.0F, 16.0F);
        items.method_23179(stack, class_811.field_4317, false, matrices, vertexConsumers, 0xF000F0, class_4608.field_21444,
                items.method_4019(stack, client.field_1687, client.field_1724, 0));
        matrices.method_22909();
    }

    /** drawItemInSlot(renderer, stack, x, y): the stack count when it is not 1; args: x, y. */
    public void method_51431(class_327 textRenderer, class_1799 stack, int x, int y) {
        if (stack.method_7960()) return;
        String count = stack.method_7947() == 1 ? null : String.valueOf(stack.method_7947());
        record("item_slot", count, stack, null, x, y);
        if (count != null) {
            matrices.method_22903();
            matrices.method_46416(0, 0, 200);
            method_51433(textRenderer, count, x + 19 - 2 - textRenderer.method_1727(count), y + 6 + 3, 0xFFFFFFFF, true);
            matrices.method_22909();
        }
    }

    /** drawItemTooltip(renderer, stack, x, y): the stack's name as tooltip; args: x, y. */
    public void method_51446(class_327 textRenderer, class_1799 stack, int x, int y) {
        record("tooltip", stack.method_7964().getString(), stack, null, x, y);
    }

    /** drawTooltip(renderer, text, x, y); args: x, y. */
    public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) {
        record("tooltip", text.getString(), null, null, x, y);
    }

    /** drawTexture(texture, x, y, u, v, width, height, textureWidth, textureHeight); args: x, y, width, height. */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        record("texture", null, null, texture, x, y, width, height);
        Matrix4f m = matrices.method_23760().method_23761();
        float u0 = u / textureWidth, u1 = (u + width) / textureWidth, v0 = v / textureHeight, v1 = (v + height) / textureHeight;
        class_4588 vertices = vertexConsumers.getBuffer(class_1921.getGuiTextured(texture));
        vertices.method_22918(m, x, y, 0).method_39415(-1).method_22913(u0, v0);
        vertices.method_22918(m, x, y + height, 0).method_39415(-1).method_22913(u0, v1);
        vertices.method_22918(m, x + width, y + height, 0).method_39415(-1).method_22913(u1, v1);
        vertices.method_22918(m, x + width, y, 0).method_39415(-1).method_22913(u1, v0);
    }
}
