package net.minecraft;

/** Stand-in for Minecraft 1.21.1's RegistryEntry (registry.entry.RegistryEntry): a registered value, or a direct one. */
public interface class_6880<T> {
    T comp_349();

    /** matchesKey(key) */
    default boolean method_40225(class_5321<T> key) { return false; }

    /** isIn(tag) */
    default boolean method_40220(class_6862<T> tag) { return this instanceof class_6883<T> r && class_6862.contains(tag, r.key().method_29177()); }

    /** Stand-in for Minecraft 1.21.1's RegistryEntry$Direct (registry.entry.RegistryEntry$Direct): a value with no id. */
    record class_6881<T>(T comp_349) implements class_6880<T> {
    }

    /** Stand-in for Minecraft 1.21.1's RegistryEntry$Reference (registry.entry.RegistryEntry$Reference): a value with its key. */
    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        public class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public T comp_349() { return value; }
        public class_5321<T> key() { return key; }
        @Override
        public boolean method_40225(class_5321<T> k) { return key.equals(k); }

        @Override
        public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
