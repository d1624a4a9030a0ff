package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ComponentHolder (component.ComponentHolder): something that carries data components. */
public interface class_9322 {
    /** get: the value of that type, or null */
    <T> T method_57824(class_9331<? extends T> type);

    /** contains */
    default boolean method_57826(class_9331<?> type) { return method_57824(type) != null; }

    /** getOrDefault */
    default <T> T method_57825(class_9331<? extends T> type, T fallback) {
        T value = method_57824(type);
        return value != null ? value : fallback;
    }
}
