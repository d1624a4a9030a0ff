package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Stand-in for Minecraft 1.21.1's VertexConsumer (client.render.VertexConsumer): the chained vertex
 * builder. vertex(...) starts a vertex; color/texture/overlay/light/normal set its attributes.
 */
public interface class_4588 {
    /** vertex(x, y, z): starts a vertex at this (already transformed) position. */
    class_4588 method_22912(float x, float y, float z);

    /** color(r, g, b, a), each 0..255 */
    class_4588 method_1336(int red, int green, int blue, int alpha);

    /** texture(u, v) */
    class_4588 method_22913(float u, float v);

    /** overlay(packed uv) */
    class_4588 method_22922(int overlay);

    /** light(packed block/sky light) */
    class_4588 method_60803(int light);

    /** normal(x, y, z) */
    class_4588 method_22914(float x, float y, float z);

    /** color(argb) */
    default class_4588 method_39415(int argb) {
        return method_1336(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24);
    }

    /** vertex(matrix, x, y, z): the position transformed by the matrix. */
    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(x, y, z, new Vector3f());
        return method_22912(p.x, p.y, p.z);
    }

    /** normal(entry, x, y, z): the normal turned by the entry's normal matrix, unit length. */
    default class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
        Vector3f n = entry.method_23762().transform(x, y, z, new Vector3f());
        if (n.lengthSquared() > 0) n.normalize();
        return method_22914(n.x, n.y, n.z);
    }

    /** vertex(x, y, z, color, u, v, overlay, light, nx, ny, nz): one full vertex. */
    default void method_23919(float x, float y, float z, int color, float u, float v, int overlay, int light,
                              float nx, float ny, float nz) {
        method_22912(x, y, z).method_39415(color).method_22913(u, v).method_22922(overlay).method_60803(light)
                .method_22914(nx, ny, nz);
    }
}
