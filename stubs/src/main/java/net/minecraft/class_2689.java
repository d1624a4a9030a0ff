package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.21.1's StateManager (state.StateManager): an owner's properties and every state made
 * from them (the cartesian product of their values, the first value of each property first).
 */
public class class_2689<O, S extends class_2688<O, S>> {
    /** Makes the state of an owner with given property values. */
    public interface class_2691<O, S> {
        S create(O owner, Map<class_2769<?>, Comparable<?>> entries);
    }

    private final List<S> states;

    protected class_2689(O owner, class_2691<O, S> factory, Map<String, class_2769<?>> properties) {
        List<Map<class_2769<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        // Properties go in the order they were added, unlike Minecraft, which sorts them by name,
        // so only the order of getStates can differ.
        for (class_2769<?> p : properties.values()) {
            List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> c : combos) {
                for (Comparable<?> v : p.method_11898()) {
                    Map<class_2769<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        Map<Map<class_2769<?>, Comparable<?>>, S> all = new java.util.HashMap<>();
        List<S> list = new ArrayList<>();
        for (Map<class_2769<?>, Comparable<?>> c : combos) {
            S s = factory.create(owner, c);
            all.put(c, s);
            list.add(s);
        }
        Map<Map<class_2769<?>, Comparable<?>>, S> shared = Collections.unmodifiableMap(all);
        for (S s : list) s.all = shared;
        this.states = List.copyOf(list);
    }

    /** getStates */
    public List<S> method_11662() { return states; }

    /** getDefaultState: the first state */
    public S method_11664() { return states.get(0); }

    /** Stand-in for Minecraft 1.21.1's StateManager$Builder (state.StateManager$Builder). */
    public static class class_2690<O, S extends class_2688<O, S>> {
        private final O owner;
        private final Map<String, class_2769<?>> properties = new LinkedHashMap<>();

        public class_2690(O owner) {
            this.owner = owner;
        }

        /** add(properties) */
        public class_2690<O, S> method_11667(class_2769<?>... props) {
            for (class_2769<?> p : props) {
                // Only a repeated name is refused here; Minecraft also refuses a malformed name or
                // a property with fewer than two values.
                if (properties.containsKey(p.method_11899()))
                    throw new IllegalArgumentException(owner + " has already a property named " + p.method_11899());
                properties.put(p.method_11899(), p);
            }
            return this;
        }

        /** build(factory) */
        public class_2689<O, S> method_11668(class_2691<O, S> factory) {
            return new class_2689<>(owner, factory, properties);
        }
    }
}
