/*
 * Only count, rarity_filter, in_square, random_offset, heightmap, height_range and biome placement
 * modifiers are read here, and any other type throws, while the game also decodes modifiers such
 * as block_predicate_filter, surface_water_depth_filter and environment_scan.
 */
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Minecraft 1.21.1's PlacedFeature (world.gen.feature.PlacedFeature): a configured feature and the
 * placement modifiers that turn a chunk's origin into the positions it is tried at. Read from
 * data/&lt;ns&gt;/worldgen/placed_feature/&lt;path&gt;.json; the configured feature is inline or named
 * (worldgen/configured_feature), its "type" a Feature of Registries.FEATURE, its "config" read with that feature's
 * codec. Modifiers understood: count, rarity_filter, in_square, random_offset, heightmap, height_range, biome.
 */
public final class class_6796 {
    private static final Map<class_2960, class_6796> LOADED = new ConcurrentHashMap<>();

    private final class_5321<class_6796> key;
    private final class_3031<Object> feature;
    private final Object config;
    private final List<Modifier> placement;

    private class_6796(class_5321<class_6796> key, class_3031<Object> feature, Object config, List<Modifier> placement) {
        this.key = key;
        this.feature = feature;
        this.config = config;
        this.placement = placement;
    }

    /** The placed feature with this key, read from the data files on first use. */
    public static class_6796 load(class_5321<class_6796> key) {
        return LOADED.computeIfAbsent(key.method_29177(), id -> read(key));
    }

    public class_5321<class_6796> getKey() { return key; }

    /**
     * generate(world, generator, random, origin): runs the placement modifiers from origin and tries the feature at
     * every resulting position; true if it placed anything.
     */
    public boolean generate(class_5281 world, class_2794 generator, class_5819 random, class_2338 origin) {
        List<class_2338> positions = List.of(origin);
        for (Modifier m : placement) {
            List<class_2338> next = new ArrayList<>();
            for (class_2338 p : positions) m.apply(this, world, generator, random, p, next);
            positions = next;
        }
        boolean placed = false;
        for (class_2338 p : positions) placed |= feature.generateIfValid(config, world, generator, random, p);
        return placed;
    }

    @FunctionalInterface
    private interface Modifier {
        void apply(class_6796 self, class_5281 world, class_2794 generator, class_5819 random, class_2338 pos, List<class_2338> out);
    }

    @SuppressWarnings("unchecked")
    private static class_6796 read(class_5321<class_6796> key) {
        class_2960 id = key.method_29177();
        JsonObject json = DataFiles.read("worldgen/placed_feature", id)
                .orElseThrow(() -> new IllegalStateException("Missing placed feature " + id)).getAsJsonObject();
        JsonElement cf = json.get("feature");
        JsonObject configured = cf.isJsonPrimitive()
                ? DataFiles.read("worldgen/configured_feature", class_2960.method_60654(cf.getAsString()))
                        .orElseThrow(() -> new IllegalStateException("Missing configured feature " + cf.getAsString())).getAsJsonObject()
                : cf.getAsJsonObject();
        class_2960 type = class_2960.method_60654(configured.get("type").getAsString());
        class_3031<Object> feature = (class_3031<Object>) class_7923.field_41144.method_17966(type)
                .orElseThrow(() -> new IllegalStateException("Unknown feature type " + type + " in " + id));
        JsonElement configJson = configured.has("config") ? configured.get("config") : new JsonObject();
        Object config = feature.getCodec().parse(JsonOps.INSTANCE, configJson).getOrThrow();
        List<Modifier> placement = new ArrayList<>();
        if (json.has("placement"))
            for (JsonElement m : json.getAsJsonArray("placement")) placement.add(modifier(m.getAsJsonObject(), id));
        return new class_6796(key, feature, config, List.copyOf(placement));
    }

    private static Modifier modifier(JsonObject m, class_2960 id) {
        String type = class_2960.method_60654(m.get("type").getAsString()).toString();
        switch (type) {
            case "minecraft:count" -> {
                IntProvider count = IntProvider.read(m.get("count"));
                return (self, world, gen, random, pos, out) -> {
                    for (int i = count.get(random); i > 0; i--) out.add(pos);
                };
            }
            case "minecraft:rarity_filter" -> {
                int chance = m.get("chance").getAsInt();
                return (self, world, gen, random, pos, out) -> {
                    if (random.method_43057() < 1.0f / chance) out.add(pos);
                };
            }
            case "minecraft:in_square" -> {
                return (self, world, gen, random, pos, out) -> out.add(pos.method_10069(random.method_43048(16), 0, random.method_43048(16)));
            }
            case "minecraft:random_offset" -> {
                IntProvider xz = IntProvider.read(m.get("xz_spread")), y = IntProvider.read(m.get("y_spread"));
                return (self, world, gen, random, pos, out) -> out.add(pos.method_10069(xz.get(random), y.get(random), xz.get(random)));
            }
            case "minecraft:heightmap" -> {
                class_2902.class_2903 heightmap = heightmap(m.get("heightmap").getAsString(), id);
                return (self, world, gen, random, pos, out) -> {
                    int y = world.method_8624(heightmap, pos.method_10263(), pos.method_10260());
                    if (y > world.method_31607()) out.add(new class_2338(pos.method_10263(), y, pos.method_10260()));
                };
            }
            case "minecraft:height_range" -> {
                HeightProvider height = HeightProvider.read(m.get("height"));
                return (self, world, gen, random, pos, out) ->
                        out.add(new class_2338(pos.method_10263(), height.get(random, world), pos.method_10260()));
            }
            case "minecraft:biome" -> {
                return (self, world, gen, random, pos, out) -> {
                    if (gen.biomeAt(pos).comp_349().hasFeature(self.key)) out.add(pos);
                };
            }
            default -> throw new IllegalArgumentException("Unsupported placement modifier " + type + " in " + id);
        }
    }

    /** The heightmap of a data name; the stand-in's world keeps the three generation heightmaps. */
    static class_2902.class_2903 heightmap(String name, class_2960 id) {
        // Several names share one heightmap here, so WORLD_SURFACE and WORLD_SURFACE_WG give the
        // same heights and MOTION_BLOCKING_NO_LEAVES counts leaves as MOTION_BLOCKING does, while
        // the game keeps each of these as its own heightmap.
        return switch (name) {
            case "WORLD_SURFACE_WG", "WORLD_SURFACE" -> class_2902.class_2903.field_13194;
            case "OCEAN_FLOOR_WG", "OCEAN_FLOOR" -> class_2902.class_2903.field_13195;
            case "MOTION_BLOCKING", "MOTION_BLOCKING_NO_LEAVES" -> class_2902.class_2903.field_13203;
            default -> throw new IllegalArgumentException("Unknown heightmap " + name + " in " + id);
        };
    }

    /** A height from data: a y offset ({absolute|above_bottom|below_top: n}), or {type: constant|uniform ...}. */
    private interface HeightProvider {
        int get(class_5819 random, class_5281 world);

        static HeightProvider read(JsonElement e) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("type")) return (r, w) -> offset(o, w);
            String type = class_2960.method_60654(o.get("type").getAsString()).toString();
            // Only a bare offset, constant and uniform are read here; the game also has
            // biased_to_bottom, very_biased_to_bottom, trapezoid and weighted_list height
            // providers, which throw here.
            return switch (type) {
                case "minecraft:constant" -> (r, w) -> offset(o.getAsJsonObject("value"), w);
                case "minecraft:uniform" -> (r, w) -> {
                    int min = offset(o.getAsJsonObject("min_inclusive"), w), max = offset(o.getAsJsonObject("max_inclusive"), w);
                    return min + r.method_43048(max - min + 1);
                };
                default -> throw new IllegalArgumentException("Unsupported height provider " + type);
            };
        }

        /** YOffset: absolute, or counted from the world's bottom or top. */
        private static int offset(JsonObject o, class_5281 world) {
            if (o.has("absolute")) return o.get("absolute").getAsInt();
            if (o.has("above_bottom")) return world.method_31607() + o.get("above_bottom").getAsInt();
            return world.method_31600() - 1 - o.get("below_top").getAsInt();
        }
    }

    /** An int from data: a number, or {type: constant|uniform|biased_to_bottom ...}. */
    private interface IntProvider {
        int get(class_5819 random);

        static IntProvider read(JsonElement e) {
            if (e.isJsonPrimitive()) {
                int v = e.getAsInt();
                return r -> v;
            }
            JsonObject o = e.getAsJsonObject();
            String type = class_2960.method_60654(o.get("type").getAsString()).toString();
            // Only plain numbers, constant and uniform are read here; the game's int providers
            // also include clamped, clamped_normal and weighted_list, which throw here.
            return switch (type) {
                case "minecraft:constant" -> {
                    int v = o.get("value").getAsInt();
                    yield r -> v;
                }
                case "minecraft:uniform" -> {
                    int min = o.get("min_inclusive").getAsInt(), max = o.get("max_inclusive").getAsInt();
                    yield r -> min + r.method_43048(max - min + 1);
                }
                default -> throw new IllegalArgumentException("Unsupported int provider " + type);
            };
        }
    }
}
