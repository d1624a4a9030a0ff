package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ChunkPos (util.math.ChunkPos): a chunk's column coordinates. */
public class class_1923 {
    /** x */
    public final int field_9181;
    /** z */
    public final int field_9180;

    public class_1923(int x, int z) {
        this.field_9181 = x;
        this.field_9180 = z;
    }

    public class_1923(class_2338 pos) {
        this(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    /** toLong(x, z) */
    public static long method_8331(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }

    /** toLong(pos): the packed chunk position holding the block */
    public static long method_37232(class_2338 pos) { return method_8331(pos.method_10263() >> 4, pos.method_10260() >> 4); }

    /** getCenterX() */
    public int method_33940() { return (field_9181 << 4) + 8; }
    /** getCenterZ() */
    public int method_33942() { return (field_9180 << 4) + 8; }

    @Override
    public boolean equals(Object o) { return o instanceof class_1923 c && c.field_9181 == field_9181 && c.field_9180 == field_9180; }

    @Override
    public int hashCode() { return Long.hashCode(method_8331(field_9181, field_9180)); }

    @Override
    public String toString() { return "[" + field_9181 + ", " + field_9180 + "]"; }
}
