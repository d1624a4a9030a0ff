package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Minecraft 1.21.1's StructureAccessor (world.gen.StructureAccessor): one world's structure starts, per
 * chunk, as its ChunkGenerator worked them out, and the generator options (seed, whether structures generate).
 */
public class class_5138 {
    private final class_5285 options;
    private final Map<Long, Map<class_3195, Start>> starts = new ConcurrentHashMap<>();

    public class_5138(class_5285 options) {
        this.options = options;
    }

    public class_5285 getOptions() { return options; }

    /** shouldGenerateStructures() */
    public boolean shouldGenerateStructures() { return options.method_28029(); }

    /** The starts worked out for a chunk, or null if the chunk was not looked at yet. */
    public Map<class_3195, Start> getStarts(int chunkX, int chunkZ) {
        return starts.get(key(chunkX, chunkZ));
    }

    public void setStarts(int chunkX, int chunkZ, Map<class_3195, Start> chunkStarts) {
        starts.put(key(chunkX, chunkZ), Map.copyOf(chunkStarts));
    }

    private static long key(int x, int z) {
        return (long) x & 0xFFFFFFFFL | (long) z << 32;
    }

    /**
     * A structure start (what Minecraft keeps as a StructureStart): the structure and its id, the chunk it starts
     * in, its position and its pieces.
     */
    public record Start(class_3195 structure, class_2960 id, int chunkX, int chunkZ, class_2338 position, List<class_3443> pieces) {
        public Start {
            pieces = List.copyOf(pieces);
        }
    }
}
