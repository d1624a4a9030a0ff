package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joml.Matrix4f;

/**
 * Stand-in for Minecraft 1.21.1's BlockRenderManager (client.render.block.BlockRenderManager): draws a
 * block state as a unit cube (0..1 on each axis of the current matrix) into the block-atlas entity
 * layer. Every draw is kept in renders() with its state and matrix.
 */
public class class_776 {
    /** One block draw. */
    public record Render(class_2680 state, Matrix4f matrix, int light, int overlay) {}

    private static final float[][][] FACES = {
            // each face: normal, then four corners wound counter-clockwise seen from outside
            {{0, -1, 0}, {0, 0, 0}, {1, 0, 0}, {1, 0, 1}, {0, 0, 1}},
            {{0, 1, 0}, {0, 1, 0}, {0, 1, 1}, {1, 1, 1}, {1, 1, 0}},
            {{0, 0, -1}, {0, 0, 0}, {0, 1, 0}, {1, 1, 0}, {1, 0, 0}},
            {{0, 0, 1}, {0, 0, 1}, {1, 0, 1}, {1, 1, 1}, {0, 1, 1}},
            {{-1, 0, 0}, {0, 0, 0}, {0, 0, 1}, {0, 1, 1}, {0, 1, 0}},
            {{1, 0, 0}, {1, 0, 0}, {1, 1, 0}, {1, 1, 1}, {1, 0, 1}},
    };

    private static final float[][] UV = {{0, 1}, {1, 1}, {1, 0}, {0, 0}};

    private final List<Render> renders = new ArrayList<>();

    public List<Render> renders() { return Collections.unmodifiableList(renders); }

    public void clearRenders() { renders.clear(); }

    /** renderBlockAsEntity(state, matrices, vertexConsumers, light, overlay) */
    public void method_3353(class_2680 state, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
        if (state.method_26215()) return;
        class_4587.class_4665 entry = matrices.method_23760();
        renders.add(new Render(state, new Matrix4f(entry.method_23761()), light, overlay));
        class_4588 vertices = vertexConsumers.getBuffer(class_1921.getEntitySolid(class_1921.BLOCK_ATLAS));
        for (float[][] face : FACES) {
            for (int i = 1; i <= 4; i++) {
                float[] c = face[i];
                vertices.method_22918(entry.method_23761(), c[0], c[1], c[2]).method_39415(-1)
                        .method_22913(UV[i - 1][0], UV[i - 1][1]).method_22922(overlay).method_60803(light)
                        .method_60831(entry, face[0][0], face[0][1], face[0][2]);
            }
        }
    }

    /**
     * renderBlock(state, pos, world, matrices, vertexConsumer, cull): the block as terrain, a unit cube into the given
     * buffer, each face lit by the light in front of it; with cull, faces an opaque full neighbour hides are left out.
     */
    public void method_3355(class_2680 state, class_2338 pos, class_1920 world, class_4587 matrices, class_4588 vertices, boolean cull) {
        class_4587.class_4665 entry = matrices.method_23760();
        for (float[][] face : FACES) {
            class_2338 side = pos.method_10069((int) face[0][0], (int) face[0][1], (int) face[0][2]);
            if (cull && world.method_8320(side).method_26216(world, side)) continue;
            int light = class_761.method_23794(world, side);
            for (int i = 1; i <= 4; i++) {
                float[] c = face[i];
                vertices.method_22918(entry.method_23761(), c[0], c[1], c[2]).method_39415(-1)
                        .method_22913(UV[i - 1][0], UV[i - 1][1]).method_60803(light)
                        .method_60831(entry, face[0][0], face[0][1], face[0][2]);
            }
        }
    }
}
