package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for Minecraft 1.21.1's DataTracker (entity.data.DataTracker): an owner's tracked values by id; setting a
 * changed value tells the owner.
 */
public class class_2945 {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private static final int MAX_ID = 254;

    private final class_9221 trackedEntity;
    private final Entry<?>[] entries;

    private class_2945(class_9221 trackedEntity, Entry<?>[] entries) {
        this.trackedEntity = trackedEntity;
        this.entries = entries;
    }

    /** registerData(ownerClass, handler): the next id of that class, counting on from its nearest registering superclass */
    public static synchronized <T> class_2940<T> method_12791(Class<? extends class_9221> ownerClass, class_2941<T> handler) {
        int id;
        if (LAST_ID.containsKey(ownerClass)) {
            id = LAST_ID.get(ownerClass) + 1;
        } else {
            id = lastIdOf(ownerClass.getSuperclass()) + 1;
        }
        if (id > MAX_ID) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is " + MAX_ID + ")");
        LAST_ID.put(ownerClass, id);
        return handler.create(id);
    }

    /** The last id registered by a class or its nearest registering superclass, -1 when none. */
    private static synchronized int lastIdOf(Class<?> c) {
        for (; c != null; c = c.getSuperclass()) {
            Integer last = LAST_ID.get(c);
            if (last != null) return last;
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private <T> Entry<T> entry(class_2940<T> data) {
        if (data.id() < 0 || data.id() >= entries.length || entries[data.id()] == null)
            throw new IllegalArgumentException("Unknown data " + data.id() + " for " + trackedEntity.getClass().getName());
        return (Entry<T>) entries[data.id()];
    }

    /** get(data) */
    public <T> T method_12789(class_2940<T> data) { return entry(data).value; }

    /** set(data, value) */
    public <T> void method_12778(class_2940<T> data, T value) {
        Entry<T> e = entry(data);
        if (!Objects.equals(value, e.value)) {
            // Only the value is replaced here; Minecraft's DataTracker also marks the entry and
            // the tracker dirty so the change is later sent to clients, but this stub keeps no
            // dirty state.
            e.value = value;
            trackedEntity.method_5674(data);
        }
    }

    /** A tracked value. */
    static final class Entry<T> {
        T value;

        Entry(T value) {
            this.value = value;
        }
    }

    /** Stand-in for Minecraft 1.21.1's DataTracker$Builder (entity.data.DataTracker$Builder). */
    public static class class_9222 {
        private final class_9221 entity;
        private final Entry<?>[] entries;

        public class_9222(class_9221 entity) {
            this.entity = entity;
            this.entries = new Entry<?>[lastIdOf(entity.getClass()) + 1];
        }

        /** add(data, value) */
        public <T> class_2945.class_9222 method_56912(class_2940<T> data, T value) {
            int id = data.id();
            if (id < 0 || id >= entries.length)
                throw new IllegalArgumentException("Data value id " + id + " is out of range for " + entity.getClass().getName());
            if (entries[id] != null) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
            entries[id] = new Entry<>(value);
            return this;
        }

        /** build() */
        public class_2945 method_56913() {
            for (int i = 0; i < entries.length; i++)
                if (entries[i] == null)
                    throw new IllegalStateException("Entity " + entity.getClass() + " has not defined synched data value " + i);
            return new class_2945(entity, entries);
        }
    }
}
