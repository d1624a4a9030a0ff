package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Stand-in for Minecraft 1.21.1's State (state.State): one combination of property values of an owner (a block).
 * All combinations are made up front by the owner's StateManager, so {@code with} hands back the shared state of
 * the new combination and states compare by identity.
 */
public abstract class class_2688<O, S> {
    /** owner */
    protected final O field_24739;
    private final Map<class_2769<?>, Comparable<?>> entries;
    Map<Map<class_2769<?>, Comparable<?>>, S> all = Map.of();

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> entries) {
        this.field_24739 = owner;
        this.entries = Collections.unmodifiableMap(new LinkedHashMap<>(entries));
    }

    /** get(property) */
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> v = entries.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + field_24739);
        return property.method_11902().cast(v);
    }

    /** with(property, value) */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        Comparable<?> old = entries.get(property);
        if (old == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + field_24739);
        if (old.equals(value)) return (S) this;
        Map<class_2769<?>, Comparable<?>> next = new LinkedHashMap<>(entries);
        next.put(property, value);
        S s = all.get(next);
        if (s == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + field_24739 + ", it is not an allowed value");
        return s;
    }

    /** cycle(property): the next value, wrapping to the first */
    public <T extends Comparable<T>> S method_28493(class_2769<T> property) {
        T current = method_11654(property);
        Iterator<T> it = property.method_11898().iterator();
        T first = null;
        while (it.hasNext()) {
            T v = it.next();
            if (first == null) first = v;
            if (v.equals(current)) return method_11657(property, it.hasNext() ? it.next() : first);
        }
        return method_11657(property, first);
    }

    /** contains(property) */
    public boolean method_28498(class_2769<?> property) { return entries.containsKey(property); }

    /** getProperties */
    public Collection<class_2769<?>> method_28501() { return entries.keySet(); }

    /** The value of a property as written in NBT. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String nameOf(class_2769<?> property) {
        return ((class_2769) property).method_11901(method_11654((class_2769) property));
    }

    /** This state with a property, named as in NBT, set to a value named as in NBT; unknown names leave it as it is. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public S withName(String property, String value) {
        for (class_2769<?> p : entries.keySet()) {
            if (!p.method_11899().equals(property)) continue;
            Optional<?> v = p.method_11900(value);
            if (v.isPresent()) return (S) method_11657((class_2769) p, (Comparable) v.get());
        }
        return (S) this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(String.valueOf(field_24739));
        if (!entries.isEmpty()) {
            sb.append('[');
            boolean first = true;
            for (class_2769<?> p : entries.keySet()) {
                if (!first) sb.append(',');
                first = false;
                sb.append(p.method_11899()).append('=').append(nameOf(p));
            }
            sb.append(']');
        }
        return sb.toString();
    }
}
