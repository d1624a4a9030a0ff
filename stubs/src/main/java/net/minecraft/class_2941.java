package net.minecraft;

/** Stand-in for Minecraft 1.21.1's TrackedDataHandler (entity.data.TrackedDataHandler): a kind of tracked value. */
public interface class_2941<T> {
    /** create(id) */
    default class_2940<T> create(int id) { return new class_2940<>(id, this); }

    static <T> class_2941<T> of(String name) {
        return new class_2941<>() {
            @Override
            public String toString() { return name; }
        };
    }
}
