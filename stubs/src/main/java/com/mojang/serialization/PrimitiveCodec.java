// Part of the stand-in for DataFixerUpper's Codec (com.mojang.serialization): the codec of one
// primitive (Codec.BOOL, INT, LONG, FLOAT, DOUBLE, STRING), written with the matching create* of
// the DynamicOps and read back through its get*Value.
package com.mojang.serialization;

final class PrimitiveCodec<A> implements Codec<A> {
    enum Kind { BOOL, INT, LONG, FLOAT, DOUBLE, STRING }

    private final Kind kind;

    PrimitiveCodec(Kind kind) {
        this.kind = kind;
    }

    @Override
    public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return DataResult.success(switch (kind) {
            case BOOL -> ops.createBoolean((Boolean) input);
            case INT -> ops.createInt((Integer) input);
            case LONG -> ops.createLong((Long) input);
            case FLOAT -> ops.createFloat((Float) input);
            case DOUBLE -> ops.createDouble((Double) input);
            case STRING -> ops.createString((String) input);
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        DataResult<?> r = switch (kind) {
            case BOOL -> ops.getBooleanValue(input);
            case INT -> ops.getNumberValue(input).map(Number::intValue);
            case LONG -> ops.getNumberValue(input).map(Number::longValue);
            case FLOAT -> ops.getNumberValue(input).map(Number::floatValue);
            case DOUBLE -> ops.getNumberValue(input).map(Number::doubleValue);
            case STRING -> ops.getStringValue(input);
        };
        return (DataResult<A>) r;
    }

    @Override
    public String toString() {
        return kind.name();
    }
}
