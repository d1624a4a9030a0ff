// Stand-in for Fabric API's ClientPlayNetworking (net.fabricmc.fabric.api.client.networking.v1): client-side payload receivers per id, and sending to the server: the payload is encoded with its registered codec and handed to the host's serverSink.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    /** Host hook: the connection to the server. Null while the client is not in a game. */
    public static volatile ServerSink serverSink;

    private ClientPlayNetworking() {
    }

    /** Registers the handler for S2C payloads of this type; false if one is registered already. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        Objects.requireNonNull(handler, "handler");
        if (!PayloadTypeRegistry.playS2C().isRegistered(type))
            throw new IllegalArgumentException("no play S2C payload type registered for " + type);
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static void send(class_8710 payload) {
        ServerSink sink = serverSink;
        if (sink == null) throw new IllegalStateException("Cannot send packets when not in game");
        class_9129 buf = new class_9129();
        PayloadTypeRegistry.playC2S().encode(buf, payload);
        sink.deliver(payload.method_56479(), buf);
    }

    /** Whether a receiver is registered for this type (what the client announces it can take). */
    public static boolean hasReceiver(class_8710.class_9154<?> type) {
        return RECEIVERS.containsKey(type);
    }

    /**
     * Host entry: an encoded S2C payload arrives at client. It is decoded with the registered codec
     * and handed to the receiver for its type, if any; returns whether a receiver took it.
     */
    @SuppressWarnings("unchecked")
    public static boolean receive(class_310 client, class_8710.class_9154<?> type, class_9129 buf) {
        class_8710 payload = PayloadTypeRegistry.playS2C().decode(type, buf);
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(type);
        if (handler == null) return false;
        handler.receive(payload, () -> client);
        return true;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** What a receiver learns about the packet: the client it arrived at. */
    @FunctionalInterface
    public interface Context {
        class_310 client();
    }

    /** Host hook type: carries encoded C2S payloads to the server (for the local player). */
    @FunctionalInterface
    public interface ServerSink {
        void deliver(class_8710.class_9154<?> type, class_9129 buf);
    }
}
