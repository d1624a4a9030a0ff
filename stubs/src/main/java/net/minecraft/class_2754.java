package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Stand-in for Minecraft 1.21.1's EnumProperty (state.property.EnumProperty): some or all constants of an enum,
 * named by their string form (direction and axis names, or the host enums' {@link Named} names).
 */
public class class_2754<T extends Enum<T>> extends class_2769<T> {
    /** The host's form of StringIdentifiable: an enum constant's name in block states. */
    public interface Named {
        String asString();
    }

    private final List<T> values;
    private final Map<String, T> byName = new LinkedHashMap<>();

    protected class_2754(String name, Class<T> type, Collection<T> values) {
        super(name, type);
        if (values.isEmpty()) throw new IllegalArgumentException("No values for " + name);
        this.values = List.copyOf(values);
        for (T v : this.values) byName.put(nameOf(v), v);
    }

    /** of(name, type): every constant */
    public static <T extends Enum<T>> class_2754<T> method_11850(String name, Class<T> type) {
        return new class_2754<>(name, type, List.of(type.getEnumConstants()));
    }

    public Collection<T> method_11898() { return values; }

    public String method_11901(T value) { return nameOf(value); }

    public Optional<T> method_11900(String name) { return Optional.ofNullable(byName.get(name)); }

    /** The name an enum constant has in block states. */
    static String nameOf(Enum<?> value) {
        if (value instanceof Named n) return n.asString();
        if (value instanceof class_2350 d) return switch (d) {
            case field_11033 -> "down";
            case field_11036 -> "up";
            case field_11043 -> "north";
            case field_11035 -> "south";
            case field_11039 -> "west";
            case field_11034 -> "east";
        };
        if (value instanceof class_2350.class_2351 a) return switch (a) {
            case field_11048 -> "x";
            case field_11052 -> "y";
            case field_11051 -> "z";
        };
        return value.name().toLowerCase(java.util.Locale.ROOT);
    }
}
