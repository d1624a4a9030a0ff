package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Stand-in for Minecraft 1.21.1's SimpleRegistry (registry.SimpleRegistry): entries by id and key in insertion order,
 * a duplicate id refused; with a default id it answers misses with that entry, as a defaulted registry does.
 */
public class class_2370<T> implements class_7922<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final class_2960 defaultId;
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new java.util.IdentityHashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key, class_2960 defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public class_2370(String name) {
        this(class_5321.method_29180(class_2960.method_60656(name)), null);
    }

    /**
     * This stub never freezes, so entries can be added at any time; Minecraft's registries throw
     * once frozen.
     */
    @SuppressWarnings("unchecked")
    public synchronized class_6880.class_6883<T> add(class_5321<?> entryKey, T value) {
        class_2960 id = entryKey.method_29177();
        if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.method_29177());
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.method_29177());
        class_6880.class_6883<T> ref = new class_6880.class_6883<>((class_5321<T>) entryKey, value);
        byId.put(id, ref);
        byValue.put(value, ref);
        return ref;
    }

    public class_2960 method_10221(T entry) {
        class_6880.class_6883<T> ref = byValue.get(entry);
        return ref != null ? ref.key().method_29177() : defaultId;
    }
    public T method_10223(class_2960 id) {
        class_6880.class_6883<T> ref = id == null ? null : byId.get(id);
        if (ref == null && defaultId != null) ref = byId.get(defaultId);
        return ref == null ? null : ref.comp_349();
    }
    public Optional<T> method_17966(class_2960 id) { return Optional.ofNullable(byId.get(id)).map(class_6880.class_6883::comp_349); }
    public class_5321<? extends class_2378<T>> method_30517() { return key; }
    public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> k) { return Optional.ofNullable(byId.get(k.method_29177())); }
    public T method_29107(class_5321<T> k) { return k == null ? null : method_17966(k.method_29177()).orElse(null); }
    public Optional<class_5321<T>> method_29113(T entry) { return Optional.ofNullable(byValue.get(entry)).map(class_6880.class_6883::key); }
    public Set<class_2960> method_10235() { return java.util.Collections.unmodifiableSet(byId.keySet()); }
    public Stream<T> method_10220() { return byId.values().stream().map(class_6880.class_6883::comp_349); }
    public Iterator<T> iterator() { return method_10220().iterator(); }

    @Override
    public String toString() { return "Registry[" + key.method_29177() + "]"; }
}
