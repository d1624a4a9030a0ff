/*
 * Integer property over min to max inclusive, requiring 0 <= min < max; parsing gives empty for
 * non-numbers or values outside the range.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

/** Stand-in for Minecraft 1.21.1's IntProperty (state.property.IntProperty): the integers from min to max. */
public class class_2758 extends class_2769<Integer> {
    private final int min;
    private final int max;
    private final List<Integer> values;

    protected class_2758(String name, int min, int max) {
        super(name, Integer.class);
        if (min < 0 || max <= min) throw new IllegalArgumentException("Bad range " + min + ".." + max + " for " + name);
        this.min = min;
        this.max = max;
        List<Integer> v = new ArrayList<>();
        for (int i = min; i <= max; i++) v.add(i);
        this.values = List.copyOf(v);
    }

    /** of(name, min, max) */
    public static class_2758 method_11867(String name, int min, int max) { return new class_2758(name, min, max); }

    public Collection<Integer> method_11898() { return values; }

    public String method_11901(Integer value) { return value.toString(); }

    public Optional<Integer> method_11900(String name) {
        try {
            int v = Integer.parseInt(name);
            return v >= min && v <= max ? Optional.of(v) : Optional.empty();
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }
}
