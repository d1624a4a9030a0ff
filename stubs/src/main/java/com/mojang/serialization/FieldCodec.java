// Part of the stand-in for DataFixerUpper's MapCodec (com.mojang.serialization): one named entry of
// a map that may be absent, read and written with an element codec (Codec.optionalFieldOf).
package com.mojang.serialization;

import java.util.Map;
import java.util.Optional;

final class FieldCodec<A> extends MapCodec<Optional<A>> {
    private final String name;
    private final Codec<A> element;

    FieldCodec(String name, Codec<A> element) {
        this.name = name;
        this.element = element;
    }

    @Override
    public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> out) {
        if (input.isEmpty()) return DataResult.success(out);
        return element.encodeStart(ops, input.get()).map(t -> {
            out.put(name, t);
            return out;
        });
    }

    @Override
    public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
        T value = input.get(name);
        if (value == null) return DataResult.success(Optional.empty());
        DataResult<A> r = element.parse(ops, value);
        if (r.isError()) return DataResult.error(() -> name + ": " + r.error().orElseThrow().message());
        return r.map(Optional::of);
    }
}
