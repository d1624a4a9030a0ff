// Stand-in for Fabric API's Event (net.fabricmc.fabric.api.event): keeps its listeners in registration order and an invoker built from them that runs them under the event's combining rule.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Objects;
import java.util.function.Function;

public class Event<T> {
    private final Function<T[], T> invokerFactory;
    private T[] listeners;
    private volatile T invoker;

    @SuppressWarnings("unchecked")
    Event(Class<? super T> type, Function<T[], T> invokerFactory) {
        this.invokerFactory = invokerFactory;
        this.listeners = (T[]) Array.newInstance(type, 0);
        this.invoker = invokerFactory.apply(listeners);
    }

    /** The combined listener: calling it runs every registered listener. */
    public final T invoker() {
        return invoker;
    }

    public void register(T listener) {
        Objects.requireNonNull(listener, "listener");
        synchronized (this) {
            // A new array each time, so an invoker already handed out keeps its own snapshot.
            T[] next = Arrays.copyOf(listeners, listeners.length + 1);
            next[listeners.length] = listener;
            listeners = next;
            invoker = invokerFactory.apply(next);
        }
    }
}
