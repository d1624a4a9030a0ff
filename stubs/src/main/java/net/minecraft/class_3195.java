package net.minecraft;

import com.google.gson.JsonElement;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in for Minecraft 1.21.1's Structure (world.gen.structure.Structure): a kind of structure with its config
 * (the biomes it may start in, its generation step), which finds where in a chunk it starts and which pieces it
 * has. Structure entries are read from data/&lt;ns&gt;/worldgen/structure/&lt;path&gt;.json with the codec of the
 * StructureType their "type" names ({@link #loadAll}).
 */
public abstract class class_3195 {
    private static volatile Map<class_2960, class_3195> loaded;

    private final class_7302 config;

    protected class_3195(class_7302 config) {
        this.config = config;
    }

    public class_7302 getConfig() { return config; }

    /**
     * createCodec(constructor): the codec of a structure that has only the common config fields: "biomes" (an id, a
     * #tag, or a list of ids), "step", "spawn_overrides" and the optional "terrain_adaptation" (read, not applied).
     */
    public static <S extends class_3195> MapCodec<S> method_42699(Function<class_7302, S> constructor) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(S input, DynamicOps<T> ops, Map<String, T> out) {
                class_7302 c = input.getConfig();
                out.put("biomes", c.biomes().size() == 1 ? ops.createString(c.biomes().get(0))
                        : ops.createList(c.biomes().stream().map(ops::createString)));
                out.put("step", ops.createString(c.step().asString()));
                out.put("spawn_overrides", ops.createMap(Map.of()));
                return DataResult.success(out);
            }

            @Override
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> input) {
                T biomes = input.get("biomes"), step = input.get("step");
                if (biomes == null) return DataResult.error(() -> "No key biomes");
                if (step == null) return DataResult.error(() -> "No key step");
                if (!input.containsKey("spawn_overrides")) return DataResult.error(() -> "No key spawn_overrides");
                DataResult<List<String>> list = ops.getStringValue(biomes).map(List::of);
                if (list.isError()) list = ops.getStream(biomes).flatMap(s -> {
                    List<String> ids = new ArrayList<>();
                    for (T t : (Iterable<T>) s::iterator) {
                        DataResult<String> id = ops.getStringValue(t);
                        if (id.isError()) return DataResult.error(() -> "biomes: not an id");
                        ids.add(id.getOrThrow());
                    }
                    return DataResult.success(ids);
                });
                return list.flatMap(ids -> ops.getStringValue(step).flatMap(name -> {
                    class_2893.class_2895 s = class_2893.class_2895.byName(name);
                    if (s == null) return DataResult.error(() -> "Unknown generation step " + name);
                    return DataResult.success(constructor.apply(new class_7302(ids, s)));
                }));
            }
        };
    }

    /** getStructurePosition(context): where this structure starts in the context's chunk, and its pieces; empty if not here. */
    protected abstract Optional<class_7150> method_38676(class_7149 context);

    /** getType() */
    public abstract class_7151<?> method_41618();

    /**
     * getValidStructurePosition(context): the structure's position, kept only if the biome at that position passes
     * the context's biome predicate.
     */
    public Optional<class_7150> getValidStructurePosition(class_7149 context) {
        return method_38676(context).filter(p -> context.comp_570().test(context.comp_562().biomeAt(p.position())));
    }

    /** The pieces of a start at this position, collected from its generator. */
    public static List<class_3443> collectPieces(class_7150 position) {
        List<class_3443> pieces = new ArrayList<>();
        position.generator().accept(pieces::add);
        return Collections.unmodifiableList(pieces);
    }

    /** Every structure entry in the data files, by id, read once (after the structure types are registered). */
    public static Map<class_2960, class_3195> loadAll() {
        Map<class_2960, class_3195> m = loaded;
        if (m == null) {
            synchronized (class_3195.class) {
                if (loaded == null) {
                    Map<class_2960, class_3195> out = new LinkedHashMap<>();
                    for (Map.Entry<class_2960, JsonElement> e : DataFiles.readAll("worldgen/structure").entrySet())
                        out.put(e.getKey(), read(e.getKey(), e.getValue()));
                    loaded = Collections.unmodifiableMap(out);
                }
                m = loaded;
            }
        }
        return m;
    }

    private static class_3195 read(class_2960 id, JsonElement json) {
        class_2960 typeId = class_2960.method_60654(json.getAsJsonObject().get("type").getAsString());
        class_7151<?> type = class_7923.field_41147.method_17966(typeId)
                .orElseThrow(() -> new IllegalStateException("Unknown structure type " + typeId + " in " + id));
        Map<String, JsonElement> map = JsonOps.INSTANCE.getMap(json).getOrThrow();
        DataResult<? extends class_3195> r = type.codec().decode(JsonOps.INSTANCE, map);
        return r.result().orElseThrow(() -> new IllegalStateException("Structure " + id + ": " + r.error().orElseThrow().message()));
    }

    /**
     * Stand-in for Minecraft 1.21.1's Structure$Context (world.gen.structure.Structure$Context): what a structure
     * start test sees: the generator, the noise, a random seeded for the chunk, the chunk, the world's height
     * limits and the biome predicate of the structure.
     */
    public record class_7149(class_2794 comp_562, class_7138 comp_564, class_2919 comp_566, class_1923 comp_568,
                             class_5539 comp_569, Predicate<class_6880<class_1959>> comp_570) {
    }

    /**
     * Stand-in for Minecraft 1.21.1's Structure$StructurePosition (world.gen.structure.Structure$StructurePosition):
     * where a structure starts and what adds its pieces.
     */
    public record class_7150(class_2338 position, Consumer<class_6130> generator) {
    }

    /**
     * Stand-in for Minecraft 1.21.1's Structure$Config (world.gen.structure.Structure$Config): the biomes a
     * structure may start in (ids and #tags of worldgen/biome) and its generation step.
     */
    public record class_7302(List<String> biomes, class_2893.class_2895 step) {
        public class_7302 {
            biomes = List.copyOf(biomes);
        }

        /** Whether the biome is one of the config's biomes. */
        public boolean allows(class_6880<class_1959> biome) {
            for (String b : biomes) {
                if (b.startsWith("#")) {
                    if (biome.method_40220(class_6862.method_40092(class_7924.field_41236, class_2960.method_60654(b.substring(1)))))
                        return true;
                } else if (biome.method_40225(class_5321.method_29179(class_7924.field_41236, class_2960.method_60654(b)))) {
                    return true;
                }
            }
            return false;
        }
    }
}
