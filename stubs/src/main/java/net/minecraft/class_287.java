package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1's BufferBuilder (client.render.BufferBuilder): a VertexConsumer for
 * one RenderLayer that keeps every vertex written to it (position, colour, uv, overlay, light, normal).
 */
public final class class_287 implements class_4588 {
    /** One recorded vertex. Colour is ARGB; attributes never set keep their defaults (white, 0). */
    public static final class Vertex {
        public final float x, y, z;
        public int color = -1;
        public float u, v;
        public int overlay, light;
        public float nx, ny, nz;

        Vertex(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public String toString() {
            return String.format("(%.3f, %.3f, %.3f #%08X)", x, y, z, color);
        }
    }

    private final List<Vertex> vertices = new ArrayList<>();

    /** The vertices written so far, in order. */
    public List<Vertex> vertices() { return Collections.unmodifiableList(vertices); }

    /** Hands over what was written and starts empty again. */
    List<Vertex> take() {
        List<Vertex> out = new ArrayList<>(vertices);
        vertices.clear();
        return out;
    }

    private Vertex current() {
        if (vertices.isEmpty()) throw new IllegalStateException("Not building a vertex");
        return vertices.get(vertices.size() - 1);
    }

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        vertices.add(new Vertex(x, y, z));
        return this;
    }

    @Override
    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        current().color = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        Vertex c = current();
        c.u = u;
        c.v = v;
        return this;
    }

    @Override
    public class_4588 method_22922(int overlay) {
        current().overlay = overlay;
        return this;
    }

    @Override
    public class_4588 method_60803(int light) {
        current().light = light;
        return this;
    }

    @Override
    public class_4588 method_22914(float x, float y, float z) {
        Vertex c = current();
        c.nx = x;
        c.ny = y;
        c.nz = z;
        return this;
    }
}
