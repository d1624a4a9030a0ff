// Stand-in for DataFixerUpper's DataResult (com.mojang.serialization): the outcome of an encode or
// decode, either a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {
    static <R> DataResult<R> success(R result) {
        return new Success<>(result);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message);
    }

    Optional<R> result();

    Optional<Error<R>> error();

    <U> DataResult<U> map(Function<? super R, ? extends U> function);

    <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> function);

    default boolean isError() {
        return this instanceof Error;
    }

    default R getOrThrow() {
        return result().orElseThrow(() -> new IllegalStateException(error().orElseThrow().message()));
    }

    /**
     * DataFixerUpper's Success also carries a lifecycle; this one holds just the value.
     */
    record Success<R>(R value) implements DataResult<R> {
        public Optional<R> result() {
            return Optional.ofNullable(value);
        }

        public Optional<Error<R>> error() {
            return Optional.empty();
        }

        public <U> DataResult<U> map(Function<? super R, ? extends U> function) {
            return new Success<>(function.apply(value));
        }

        public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> function) {
            return function.apply(value);
        }
    }

    /**
     * Unlike DataFixerUpper's Error, this one has no partial result or lifecycle, so map and
     * flatMap only pass the message on.
     */
    record Error<R>(Supplier<String> messageSupplier) implements DataResult<R> {
        public String message() {
            return messageSupplier.get();
        }

        public Optional<R> result() {
            return Optional.empty();
        }

        public Optional<Error<R>> error() {
            return Optional.of(this);
        }

        public <U> DataResult<U> map(Function<? super R, ? extends U> function) {
            return new Error<>(messageSupplier);
        }

        public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> function) {
            return new Error<>(messageSupplier);
        }

        @Override
        public String toString() {
            return "DataResult.Error[" + message() + "]";
        }
    }
}
