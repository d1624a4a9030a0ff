package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.21.1's Chunk (world.chunk.Chunk): a 16-wide column; blocks that differ from the flat
 * ground it was generated with, and its block entities.
 */
public abstract class class_2791 implements class_1922 {
    protected final class_1923 pos;
    protected final class_1937 world;
    final Map<Long, class_2680> changed = new HashMap<>();
    final Map<class_2338, class_2586> blockEntities = new java.util.LinkedHashMap<>();
    int maxChangedY = Integer.MIN_VALUE;

    protected class_2791(class_1937 world, class_1923 pos) {
        this.world = world;
        this.pos = pos;
    }

    public class_1923 method_12004() { return pos; }
    public int method_31600() { return world.method_31600(); }
    public int method_31607() { return world.method_31607(); }

    public class_2680 method_8320(class_2338 p) {
        if (p.method_10264() < method_31607() || p.method_10264() >= method_31600()) return class_2246.field_10124.method_9564();
        class_2680 s = changed.get(p.method_10063());
        return s != null ? s : world.terrain(p.method_10263(), p.method_10264(), p.method_10260());
    }

    public class_3610 method_8316(class_2338 p) { return method_8320(p).method_26227(); }
    public class_2586 method_8321(class_2338 p) { return blockEntities.get(p); }

    void set(class_2338 p, class_2680 state) {
        changed.put(p.method_10063(), state);
        maxChangedY = Math.max(maxChangedY, p.method_10264());
    }

    /** sampleHeightmap(type, x, z): the top block that counts in the chunk's column x & 15, z & 15 (bottom - 1 if none) */
    public int method_12005(class_2902.class_2903 type, int x, int z) {
        int top = Math.min(method_31600() - 1, Math.max(world.terrainTop() + 1, maxChangedY));
        int bx = (pos.field_9181 << 4) + (x & 15), bz = (pos.field_9180 << 4) + (z & 15);
        for (int y = top; y >= method_31607(); y--) if (type.counts(method_8320(new class_2338(bx, y, bz)))) return y;
        return method_31607() - 1;
    }

    public void method_12039(class_2338 p) {}
}
