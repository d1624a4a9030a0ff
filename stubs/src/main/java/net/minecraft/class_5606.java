package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Minecraft 1.21.1's ModelPartBuilder (client.model.ModelPartBuilder): collects a part's boxes, each with its texture offset. */
public class class_5606 {
    /** One box in pixels: texture offset (u, v), corner (x, y, z) and size. */
    public record Cuboid(int u, int v, float x, float y, float z, float sizeX, float sizeY, float sizeZ) {}

    private final List<Cuboid> cuboids = new ArrayList<>();
    private int u;
    private int v;

    /** create() */
    public static class_5606 method_32108() { return new class_5606(); }

    /** uv(u, v): texture offset of the boxes added next. */
    public class_5606 method_32101(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    /** cuboid(x, y, z, sizeX, sizeY, sizeZ) */
    public class_5606 method_32097(float x, float y, float z, float sizeX, float sizeY, float sizeZ) {
        cuboids.add(new Cuboid(u, v, x, y, z, sizeX, sizeY, sizeZ));
        return this;
    }

    /** build(): the boxes added so far. */
    public List<Cuboid> build() { return Collections.unmodifiableList(new ArrayList<>(cuboids)); }
}
