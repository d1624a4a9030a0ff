package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's StructurePiece (structure.StructurePiece): one part of a structure start with its
 * type, chain length and bounding box. When a chunk is decorated, each piece whose box reaches it is generated
 * once with that chunk's box. Saved as "id", "BB" (min x, y, z, max x, y, z) and "GD" plus what writeNbt adds.
 */
public abstract class class_3443 {
    protected final class_3773 type;
    protected int chainLength;
    protected class_3341 boundingBox;

    protected class_3443(class_3773 type, int chainLength, class_3341 boundingBox) {
        this.type = type;
        this.chainLength = chainLength;
        this.boundingBox = boundingBox;
    }

    public class_3443(class_3773 type, class_2487 nbt) {
        this(type, nbt.method_10550("GD"), box(nbt.method_10561("BB")));
    }

    private static class_3341 box(int[] bb) {
        if (bb.length != 6) throw new IllegalArgumentException("A structure piece needs a BB of 6 ints, got " + bb.length);
        return new class_3341(bb[0], bb[1], bb[2], bb[3], bb[4], bb[5]);
    }

    /** toNbt(context): the piece's id, box and chain length, then its own data. */
    public final class_2487 toNbt(class_6625 context) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", String.valueOf(class_7923.field_41146.method_10221(type)));
        nbt.method_10539("BB", new int[] {boundingBox.method_35415(), boundingBox.method_35416(), boundingBox.method_35417(),
                boundingBox.method_35418(), boundingBox.method_35419(), boundingBox.method_35420()});
        nbt.method_10569("GD", chainLength);
        method_14943(context, nbt);
        return nbt;
    }

    /** Reads a piece saved by toNbt, through its type. */
    public static class_3443 fromNbt(class_6625 context, class_2487 nbt) {
        class_2960 id = class_2960.method_60654(nbt.method_10558("id"));
        class_3773 type = class_7923.field_41146.method_17966(id)
                .orElseThrow(() -> new IllegalArgumentException("Unknown structure piece type " + id));
        return type.load(context, nbt);
    }

    /** writeNbt(context, nbt): the piece's own data. */
    protected abstract void method_14943(class_6625 context, class_2487 nbt);

    /**
     * generate(world, structureAccessor, chunkGenerator, random, chunkBox, chunkPos, pivot): places the part of the
     * piece that lies in chunkBox.
     */
    public abstract void method_14931(class_5281 world, class_5138 structureAccessor, class_2794 chunkGenerator,
            class_5819 random, class_3341 chunkBox, class_1923 chunkPos, class_2338 pivot);

    public class_3341 getBoundingBox() { return boundingBox; }

    public class_3773 getType() { return type; }


    /** Whether the box reaches the columns of chunkBox (boxes of chunks span the world's height). */
    public boolean intersectsColumns(class_3341 chunkBox) {
        return boundingBox.method_35418() >= chunkBox.method_35415() && boundingBox.method_35415() <= chunkBox.method_35418()
                && boundingBox.method_35420() >= chunkBox.method_35417() && boundingBox.method_35417() <= chunkBox.method_35420();
    }
}
