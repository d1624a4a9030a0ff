// Stand-in for DataFixerUpper's Codec (com.mojang.serialization): turns a value of A into a T of
// any DynamicOps and back; the primitive codecs and the few combinators the host needs.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Boolean> BOOL = new PrimitiveCodec<>(PrimitiveCodec.Kind.BOOL);
    Codec<Integer> INT = new PrimitiveCodec<>(PrimitiveCodec.Kind.INT);
    Codec<Long> LONG = new PrimitiveCodec<>(PrimitiveCodec.Kind.LONG);
    Codec<Float> FLOAT = new PrimitiveCodec<>(PrimitiveCodec.Kind.FLOAT);
    Codec<Double> DOUBLE = new PrimitiveCodec<>(PrimitiveCodec.Kind.DOUBLE);
    Codec<String> STRING = new PrimitiveCodec<>(PrimitiveCodec.Kind.STRING);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, B input) {
                return self.encodeStart(ops, from.apply(input));
            }

            public <T> DataResult<B> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).map(to);
            }
        };
    }

    /** This codec as the value of an entry {@code name} that may be absent. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new FieldCodec<>(name, this);
    }

    /** This codec as the value of an entry {@code name} that reads as {@code defaultValue} when absent. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                a -> a.equals(defaultValue) ? Optional.empty() : Optional.of(a));
    }
}
