package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.21.1's ChunkGenerator (world.gen.chunk.ChunkGenerator) of one world: flat terrain (layers
 * of block states from minY up, then a fluid up to below sea level, then air), a biome source, the world's structure
 * starts, and the decoration of a chunk: the pieces of every structure start that reaches it, then the placed
 * features of its biome, step by step. Structures come from the data files (worldgen/structure, placed by
 * worldgen/structure_set with random_spread placement).
 */
public class class_2794 {
    /** Structure starts reach at most this many chunks from the chunk they start in. */
    public static final int STRUCTURE_RANGE = 8;
    private static volatile List<StructureSet> structureSets;

    private final class_1966 biomeSource;
    private final class_5138 structureAccessor;
    private final class_7138 noiseConfig;
    private final int minY, seaLevel;
    private final List<class_2680> layers;
    private final class_2680 fluid;

    /**
     * @param layers the terrain's block states from minY upward
     * @param fluid  what fills the air below seaLevel, or null
     */
    public class_2794(class_1966 biomeSource, class_5285 options, int minY, List<class_2680> layers, int seaLevel, class_2680 fluid) {
        this.biomeSource = biomeSource;
        this.structureAccessor = new class_5138(options);
        this.noiseConfig = new class_7138(options.getSeed());
        this.minY = minY;
        this.layers = List.copyOf(layers);
        this.seaLevel = seaLevel;
        this.fluid = fluid;
    }

    /** getBiomeSource() */
    public class_1966 method_12098() { return biomeSource; }

    /** getSeaLevel() */
    public int method_16398() { return seaLevel; }

    /** The world's structure starts (ServerWorld.getStructureAccessor() gives this one). */
    public class_5138 getStructureAccessor() { return structureAccessor; }

    /** The terrain's state at height y (the same in every column). */
    public class_2680 getTerrainState(int y) {
        if (y >= minY && y < minY + layers.size()) return layers.get(y - minY);
        if (fluid != null && y < seaLevel) return fluid;
        return class_2246.field_10124.method_9564();
    }

    /**
     * getHeight(x, z, heightmap, world, noiseConfig): one above the highest terrain block the heightmap counts
     * (WORLD_SURFACE_WG: any non-air block; OCEAN_FLOOR_WG: non-air blocks without fluid; MOTION_BLOCKING_NO_LEAVES:
     * any non-air block), or the world's bottom.
     */
    public int method_16397(int x, int z, class_2902.class_2903 heightmap, class_5539 world, class_7138 noiseConfig) {
        for (int y = world.method_31600() - 1; y >= world.method_31607(); y--) {
            class_2680 s = getTerrainState(y);
            if (s.method_26215()) continue;
            if (heightmap == class_2902.class_2903.field_13195 && !s.method_26227().method_15769()) continue;
            return y + 1;
        }
        return world.method_31607();
    }

    /** The biome at a block position. */
    public class_6880<class_1959> biomeAt(class_2338 pos) {
        return biomeSource.method_38109(class_5742.method_33100(pos.method_10263()), class_5742.method_33100(pos.method_10264()),
                class_5742.method_33100(pos.method_10260()), noiseConfig.method_42371());
    }

    private long seed() { return structureAccessor.getOptions().getSeed(); }

    // ---- decoration ----

    /**
     * generateFeatures(world, chunk): decorates a freshly generated chunk. Per generation step, each structure start
     * within STRUCTURE_RANGE chunks whose pieces reach this chunk generates those pieces clipped to the chunk's box;
     * then each placed feature of the biome at the chunk's centre runs from the chunk's first block.
     */
    public void generateFeatures(class_5281 world, class_1923 chunk) {
        int startX = chunk.method_33940() - 8, startZ = chunk.method_33942() - 8;
        int cx = startX >> 4, cz = startZ >> 4;
        class_3341 chunkBox = new class_3341(startX, world.method_31607(), startZ, startX + 15, world.method_31600() - 1, startZ + 15);
        List<class_5138.Start> starts = new ArrayList<>();
        if (structureAccessor.shouldGenerateStructures())
            for (int dx = -STRUCTURE_RANGE; dx <= STRUCTURE_RANGE; dx++)
                for (int dz = -STRUCTURE_RANGE; dz <= STRUCTURE_RANGE; dz++)
                    for (class_5138.Start s : getStructureStarts(world, cx + dx, cz + dz).values())
                        if (s.pieces().stream().anyMatch(p -> p.intersectsColumns(chunkBox))) starts.add(s);
        starts.sort((a, b) -> a.id().compareTo(b.id()));
        class_2919 random = new class_2919(0);
        long population = random.setPopulationSeed(seed(), startX, startZ);
        class_1959 biome = biomeAt(new class_2338(startX + 8, seaLevel, startZ + 8)).comp_349();
        class_2338 origin = new class_2338(startX, world.method_31607(), startZ);
        for (class_2893.class_2895 step : class_2893.class_2895.values()) {
            int index = 0;
            for (class_5138.Start s : starts) {
                if (s.structure().getConfig().step() != step) continue;
                random.setDecoratorSeed(population, 1000 + index++, step.ordinal());
                for (class_3443 piece : s.pieces())
                    if (piece.intersectsColumns(chunkBox))
                        piece.method_14931(world, structureAccessor, this, random, chunkBox, chunk, s.position());
            }
            List<class_5321<class_6796>> features = biome.getFeatures(step);
            for (int i = 0; i < features.size(); i++) {
                random.setDecoratorSeed(population, i, step.ordinal());
                class_6796.load(features.get(i)).generate(world, this, random, origin);
            }
        }
    }

    // ---- structure starts ----

    /** The structure starts of a chunk, worked out on first request (nothing when structures are off). */
    public Map<class_3195, class_5138.Start> getStructureStarts(class_5539 world, int chunkX, int chunkZ) {
        Map<class_3195, class_5138.Start> known = structureAccessor.getStarts(chunkX, chunkZ);
        if (known != null) return known;
        Map<class_3195, class_5138.Start> found = new LinkedHashMap<>();
        if (structureAccessor.shouldGenerateStructures())
            for (StructureSet set : structureSets()) {
                if (!set.placement().isStartChunk(seed(), chunkX, chunkZ)) continue;
                class_5138.Start start = trySet(world, set, chunkX, chunkZ);
                if (start != null) found.put(start.structure(), start);
            }
        structureAccessor.setStarts(chunkX, chunkZ, found);
        return structureAccessor.getStarts(chunkX, chunkZ);
    }

    /** Tries the set's structures in a weighted random order; the first that starts here wins. */
    private class_5138.Start trySet(class_5539 world, StructureSet set, int chunkX, int chunkZ) {
        List<StructureSet.Entry> left = new ArrayList<>(set.structures());
        class_2919 order = new class_2919(0);
        order.setCarverSeed(seed() ^ set.placement().salt(), chunkX, chunkZ);
        while (!left.isEmpty()) {
            int total = left.stream().mapToInt(StructureSet.Entry::weight).sum();
            int pick = order.method_43048(total);
            StructureSet.Entry e = left.get(0);
            for (StructureSet.Entry c : left) {
                if (pick < c.weight()) {
                    e = c;
                    break;
                }
                pick -= c.weight();
            }
            left.remove(e);
            class_5138.Start start = tryStart(world, e.id(), e.structure(), chunkX, chunkZ);
            if (start != null) return start;
        }
        return null;
    }

    private class_5138.Start tryStart(class_5539 world, class_2960 id, class_3195 structure, int chunkX, int chunkZ) {
        class_2919 random = new class_2919(0);
        random.setCarverSeed(seed(), chunkX, chunkZ);
        class_3195.class_7149 context = new class_3195.class_7149(this, noiseConfig, random, new class_1923(chunkX, chunkZ),
                world, structure.getConfig()::allows);
        return structure.getValidStructurePosition(context)
                .map(p -> new class_5138.Start(structure, id, chunkX, chunkZ, p.position(), class_3195.collectPieces(p)))
                .filter(s -> !s.pieces().isEmpty())
                .orElse(null);
    }

    /**
     * locateStructure(world, structures, center, radius, skipReferencedStructures): the nearest start of one of the
     * structures, searched ring by ring over the placement regions of their structure sets, up to radius rings; the
     * position is the first block of the start's chunk at y 0. Null if none (or structures are off). References are
     * not tracked, so skipReferencedStructures has no effect.
     */
    public Pair<class_2338, class_6880<class_3195>> method_12103(class_3218 world, class_6885<class_3195> structures,
            class_2338 center, int radius, boolean skipReferencedStructures) {
        if (!structureAccessor.shouldGenerateStructures()) return null;
        Pair<class_2338, class_6880<class_3195>> best = null;
        double bestDistance = Double.MAX_VALUE;
        for (StructureSet set : structureSets()) {
            Map<class_3195, class_6880<class_3195>> wanted = new LinkedHashMap<>();
            for (StructureSet.Entry e : set.structures())
                for (class_6880<class_3195> entry : structures)
                    if (entry.comp_349() == e.structure()
                            || entry.method_40225(class_5321.method_29179(class_7924.field_41246, e.id()))) wanted.put(e.structure(), entry);
            if (wanted.isEmpty()) continue;
            Placement pl = set.placement();
            int rx = Math.floorDiv(center.method_10263() >> 4, pl.spacing()), rz = Math.floorDiv(center.method_10260() >> 4, pl.spacing());
            for (int r = 0; r <= radius; r++) {
                boolean found = false;
                for (int dx = -r; dx <= r; dx++)
                    for (int dz = -r; dz <= r; dz++) {
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                        int[] chunk = pl.startChunk(seed(), rx + dx, rz + dz);
                        if (!pl.passesFrequency(seed(), chunk[0], chunk[1])) continue;
                        for (class_3195 s : getStructureStarts(world, chunk[0], chunk[1]).keySet()) {
                            class_6880<class_3195> entry = wanted.get(s);
                            if (entry == null) continue;
                            class_2338 pos = new class_2338(chunk[0] << 4, 0, chunk[1] << 4);
                            double d = Math.pow(pos.method_10263() - center.method_10263(), 2) + Math.pow(pos.method_10260() - center.method_10260(), 2);
                            found = true;
                            if (d < bestDistance) {
                                bestDistance = d;
                                best = Pair.of(pos, entry);
                            }
                        }
                    }
                if (found) break;
            }
        }
        return best;
    }

    // ---- structure sets ----

    private static List<StructureSet> structureSets() {
        List<StructureSet> sets = structureSets;
        if (sets == null) {
            synchronized (class_2794.class) {
                if (structureSets == null) {
                    Map<class_2960, class_3195> all = class_3195.loadAll();
                    List<StructureSet> out = new ArrayList<>();
                    for (Map.Entry<class_2960, JsonElement> f : DataFiles.readAll("worldgen/structure_set").entrySet())
                        out.add(StructureSet.read(f.getKey(), f.getValue().getAsJsonObject(), all));
                    structureSets = List.copyOf(out);
                }
                sets = structureSets;
            }
        }
        return sets;
    }

    /** A structure set (worldgen/structure_set): weighted structures sharing one placement. */
    private record StructureSet(List<Entry> structures, Placement placement) {
        record Entry(class_2960 id, class_3195 structure, int weight) {
        }

        static StructureSet read(class_2960 id, JsonObject json, Map<class_2960, class_3195> all) {
            List<Entry> entries = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray("structures")) {
                JsonObject o = e.getAsJsonObject();
                class_2960 sid = class_2960.method_60654(o.get("structure").getAsString());
                class_3195 s = all.get(sid);
                if (s == null) throw new IllegalStateException("Structure set " + id + " names unknown structure " + sid);
                entries.add(new Entry(sid, s, o.has("weight") ? o.get("weight").getAsInt() : 1));
            }
            return new StructureSet(List.copyOf(entries), Placement.read(id, json.getAsJsonObject("placement")));
        }
    }

    /**
     * random_spread placement: the world is cut into regions of spacing x spacing chunks; each region has one start
     * chunk, at a seeded offset below spacing - separation (linear, or the mean of two draws for triangular), which
     * then passes a seeded roll against frequency.
     */
    private record Placement(int spacing, int separation, int salt, boolean triangular, float frequency) {
        static Placement read(class_2960 id, JsonObject p) {
            String type = class_2960.method_60654(p.get("type").getAsString()).toString();
            if (!type.equals("minecraft:random_spread"))
                throw new IllegalArgumentException("Unsupported structure placement " + type + " in " + id);
            int spacing = p.get("spacing").getAsInt(), separation = p.get("separation").getAsInt();
            if (separation >= spacing) throw new IllegalArgumentException("separation must be below spacing in " + id);
            return new Placement(spacing, separation, p.get("salt").getAsInt(),
                    p.has("spread_type") && p.get("spread_type").getAsString().equals("triangular"),
                    p.has("frequency") ? p.get("frequency").getAsFloat() : 1.0f);
        }

        int[] startChunk(long seed, int regionX, int regionZ) {
            class_2919 r = new class_2919(0);
            r.setRegionSeed(seed, regionX, regionZ, salt);
            int range = spacing - separation;
            int ox = triangular ? (r.method_43048(range) + r.method_43048(range)) / 2 : r.method_43048(range);
            int oz = triangular ? (r.method_43048(range) + r.method_43048(range)) / 2 : r.method_43048(range);
            return new int[] {regionX * spacing + ox, regionZ * spacing + oz};
        }

        boolean passesFrequency(long seed, int chunkX, int chunkZ) {
            if (frequency >= 1.0f) return true;
            class_2919 r = new class_2919(0);
            r.setRegionSeed(seed, chunkX, chunkZ, ~salt);
            return r.method_43057() < frequency;
        }

        boolean isStartChunk(long seed, int chunkX, int chunkZ) {
            int[] c = startChunk(seed, Math.floorDiv(chunkX, spacing), Math.floorDiv(chunkZ, spacing));
            return c[0] == chunkX && c[1] == chunkZ && passesFrequency(seed, chunkX, chunkZ);
        }
    }
}
