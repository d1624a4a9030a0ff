/*
 * Holds a compass's optional target and tracked flag, with a hand-written codec that writes
 * tracked only when it is false.
 */
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Stand-in for Minecraft 1.21.1's LodestoneTrackerComponent (component.type.LodestoneTrackerComponent): where a
 * compass points, and whether a lodestone must be there.
 */
public record class_9291(Optional<class_4208> comp_2402, boolean tracked) {
    /** Saved as {target: {dimension, pos: [x, y, z]}, tracked}. */
    public static final Codec<class_9291> CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_9291 c) {
            Map<String, T> out = new LinkedHashMap<>();
            c.comp_2402().ifPresent(g -> {
                Map<String, T> target = new LinkedHashMap<>();
                target.put("dimension", ops.createString(g.comp_2207().method_29177().toString()));
                class_2338 p = g.comp_2208();
                target.put("pos", ops.createList(java.util.stream.Stream.of(
                        ops.createInt(p.method_10263()), ops.createInt(p.method_10264()), ops.createInt(p.method_10260()))));
                out.put("target", ops.createMap(target));
            });
            if (!c.tracked()) out.put("tracked", ops.createBoolean(false));
            return DataResult.success(ops.createMap(out));
        }

        public <T> DataResult<class_9291> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(m -> {
                boolean tracked = m.get("tracked") == null || ops.getBooleanValue(m.get("tracked")).result().orElse(true);
                T t = m.get("target");
                if (t == null) return DataResult.success(new class_9291(Optional.empty(), tracked));
                return ops.getMap(t).flatMap(tm -> {
                    Optional<String> dim = tm.get("dimension") == null ? Optional.empty() : ops.getStringValue(tm.get("dimension")).result();
                    // A pos element that is not a number reads as 0 in this stub, unlike
                    // Minecraft, whose block position codec fails the parse.
                    Optional<List<Integer>> pos = tm.get("pos") == null ? Optional.empty() : ops.getStream(tm.get("pos")).result()
                            .map(s -> s.map(e -> ops.getNumberValue(e).result().map(Number::intValue).orElse(0)).toList());
                    if (dim.isEmpty() || pos.isEmpty() || pos.get().size() != 3) return DataResult.error(() -> "Bad lodestone target: " + t);
                    class_2960 id = class_2960.method_12829(dim.get());
                    if (id == null) return DataResult.error(() -> "Bad dimension id: " + dim.get());
                    List<Integer> p = pos.get();
                    class_4208 g = class_4208.method_19443(class_5321.method_29179(class_7924.field_41223, id),
                            new class_2338(p.get(0), p.get(1), p.get(2)));
                    return DataResult.success(new class_9291(Optional.of(g), tracked));
                });
            });
        }
    };
}
