// Stand-in for Fabric API's ServerPlayNetworking (net.fabricmc.fabric.api.networking.v1): server-side payload receivers per id, and sending to a player's client: the payload is encoded with its registered codec and handed to the host's clientSink.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    /**
     * Host hook: the connection to the players' clients. Null while no client is connected; then
     * canSend is false and sent payloads are encoded but go nowhere.
     */
    public static volatile ClientSink clientSink;

    private ServerPlayNetworking() {
    }

    /** Registers the handler for C2S payloads of this type; false if one is registered already. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        Objects.requireNonNull(handler, "handler");
        if (!PayloadTypeRegistry.playC2S().isRegistered(type))
            throw new IllegalArgumentException("no play C2S payload type registered for " + type);
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** Whether the player's client is connected and has a receiver for this payload type. */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        ClientSink sink = clientSink;
        return sink != null && PayloadTypeRegistry.playS2C().isRegistered(type) && sink.canReceive(player, type);
    }

    public static void send(class_3222 player, class_8710 payload) {
        Objects.requireNonNull(player, "player");
        class_9129 buf = new class_9129();
        PayloadTypeRegistry.playS2C().encode(buf, payload);
        ClientSink sink = clientSink;
        if (sink != null) sink.deliver(player, payload.method_56479(), buf);
    }

    /**
     * Host entry: an encoded C2S payload from player's client arrives (on the server thread). It is
     * decoded with the registered codec and handed to the receiver for its type, if any; returns
     * whether a receiver took it.
     */
    @SuppressWarnings("unchecked")
    public static boolean receive(class_3222 player, class_8710.class_9154<?> type, class_9129 buf) {
        class_8710 payload = PayloadTypeRegistry.playC2S().decode(type, buf);
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(type);
        if (handler == null) return false;
        handler.receive(payload, () -> player);
        return true;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** What a receiver learns about the packet: the player whose client sent it. */
    @FunctionalInterface
    public interface Context {
        class_3222 player();
    }

    /** Host hook type: carries encoded S2C payloads to the players' clients. */
    public interface ClientSink {
        /** Whether player's client is connected and has a receiver for type. */
        boolean canReceive(class_3222 player, class_8710.class_9154<?> type);

        /** Carries an encoded payload of this type to player's client. */
        void deliver(class_3222 player, class_8710.class_9154<?> type, class_9129 buf);
    }
}
