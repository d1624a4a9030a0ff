package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;

/**
 * Stand-in for Minecraft 1.21.1's ItemRenderer (client.render.item.ItemRenderer): resolves a stack's
 * model (its item and predicate values) and draws it as a flat, two-sided item card (the unit square
 * centred on the stack's origin) into the item layer of the item's texture. Every draw is kept in
 * renders() with the matrix it was drawn with.
 */
public class class_918 {
    /** One item draw. */
    public record Render(class_1799 stack, class_811 mode, boolean leftHanded, Matrix4f matrix, int light, int overlay,
                         class_1087 model) {}

    private final List<Render> renders = new ArrayList<>();

    public List<Render> renders() { return Collections.unmodifiableList(renders); }

    public void clearRenders() { renders.clear(); }

    /** The texture of an item: namespace:textures/item/path.png. */
    public static class_2960 itemTexture(class_1792 item) {
        class_2960 id = class_7923.field_41178.method_10221(item);
        return class_2960.method_60655(id.method_12836(), "textures/item/" + id.method_12832() + ".png");
    }

    /** getModel(stack, world, entity, seed) */
    public class_1087 method_4019(class_1799 stack, class_1937 world, class_1309 entity, int seed) {
        class_638 clientWorld = world instanceof class_638 cw ? cw : null;
        Map<class_2960, Float> values = new LinkedHashMap<>();
        class_5272.forItem(stack.method_7909()).forEach((id, provider) ->
                values.put(id, provider.call(stack, clientWorld, entity, seed)));
        return new class_1087.ItemModel(stack.method_7909(), Collections.unmodifiableMap(values));
    }

    /** renderItem(entity, stack, mode, leftHanded, matrices, vertexConsumers, world, light, overlay, seed) */
    public void method_23177(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices,
                             class_4597 vertexConsumers, class_1937 world, int light, int overlay, int seed) {
        if (stack.method_7960()) return;
        method_23179(stack, mode, leftHanded, matrices, vertexConsumers, light, overlay, method_4019(stack, world, entity, seed));
    }

    /** renderItem(stack, mode, light, overlay, matrices, vertexConsumers, world, seed) */
    public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices,
                             class_4597 vertexConsumers, class_1937 world, int seed) {
        method_23177(null, stack, mode, false, matrices, vertexConsumers, world, light, overlay, seed);
    }

    /** renderItem(stack, mode, leftHanded, matrices, vertexConsumers, light, overlay, model) */
    public void method_23179(class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices,
                             class_4597 vertexConsumers, int light, int overlay, class_1087 model) {
        if (stack.method_7960()) return;
        matrices.method_22903();
        if (leftHanded) matrices.method_22905(-1.0F, 1.0F, 1.0F);
        class_4587.class_4665 entry = matrices.method_23760();
        renders.add(new Render(stack.method_7972(), mode, leftHanded, new Matrix4f(entry.method_23761()), light, overlay, model));
        class_4588 vertices = vertexConsumers.getBuffer(class_1921.getItemEntityTranslucentCull(itemTexture(stack.method_7909())));
        float h = 0.5F, t = 1.0F / 32.0F;
        // Front face towards -z, back face towards +z; uv spans the whole item texture.
        card(entry, vertices, new float[][] {{-h, -h, -t, 0, 1}, {-h, h, -t, 0, 0}, {h, h, -t, 1, 0}, {h, -h, -t, 1, 1}}, -1, light, overlay);
        card(entry, vertices, new float[][] {{h, -h, t, 1, 1}, {h, h, t, 1, 0}, {-h, h, t, 0, 0}, {-h, -h, t, 0, 1}}, 1, light, overlay);
        matrices.method_22909();
    }

    private static void card(class_4587.class_4665 entry, class_4588 vertices, float[][] corners, float nz, int light, int overlay) {
        for (float[] c : corners) {
            vertices.method_22918(entry.method_23761(), c[0], c[1], c[2]).method_39415(-1).method_22913(c[3], c[4])
                    .method_22922(overlay).method_60803(light).method_60831(entry, 0, 0, nz);
        }
    }
}
