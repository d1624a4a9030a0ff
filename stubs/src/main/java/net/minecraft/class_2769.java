package net.minecraft;

import java.util.Collection;
import java.util.Optional;

/**
 * Stand-in for Minecraft 1.21.1's Property (state.property.Property): a named block-state property with a fixed,
 * ordered set of values, each with a name as it is written in NBT and parsed back.
 */
public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;

    protected class_2769(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    /** getName */
    public String method_11899() { return name; }

    /** getType */
    public Class<T> method_11902() { return type; }

    /** getValues, in order; the first is the value of a fresh state */
    public abstract Collection<T> method_11898();

    /** name(value): the value as written in NBT */
    public abstract String method_11901(T value);

    /** parse(name) */
    public abstract Optional<T> method_11900(String name);

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_2769<?> p && type == p.type && name.equals(p.name)
                && method_11898().equals(p.method_11898());
    }

    @Override
    public int hashCode() { return 31 * (31 * type.hashCode() + name.hashCode()) + method_11898().hashCode(); }

    @Override
    public String toString() { return getClass().getSimpleName() + "{name=" + name + ", values=" + method_11898() + "}"; }
}
