// Stand-in for Fabric API's PayloadTypeRegistry (net.fabricmc.fabric.api.networking.v1): per direction, the payload id -> packet codec table that sending encodes with and receiving decodes with.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B extends class_2540> {
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>("play S2C");
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>("play C2S");

    private final String name;
    private final Map<class_8710.class_9154<?>, class_9139<? super B, ? extends class_8710>> codecs = new LinkedHashMap<>();

    private PayloadTypeRegistry(String name) {
        this.name = name;
    }

    /** Payloads the server sends to clients during play. */
    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    /** Payloads clients send to the server during play. */
    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    public synchronized <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (id == null || codec == null) throw new NullPointerException("payload id and codec are required");
        if (codecs.containsKey(id)) throw new IllegalArgumentException(name + " payload type " + id + " is already registered");
        codecs.put(id, codec);
    }

    /** The codec registered for id; an id without one is refused. */
    private synchronized class_9139<? super B, ? extends class_8710> codec(class_8710.class_9154<?> id) {
        class_9139<? super B, ? extends class_8710> codec = codecs.get(id);
        if (codec == null) throw new IllegalArgumentException("no " + name + " payload type registered for " + id);
        return codec;
    }

    public synchronized boolean isRegistered(class_8710.class_9154<?> id) {
        return codecs.containsKey(id);
    }

    /** The registered ids, in registration order. */
    public synchronized Set<class_8710.class_9154<?>> ids() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(codecs.keySet()));
    }

    /** Writes payload into buf with the codec registered for its id. */
    @SuppressWarnings("unchecked")
    public void encode(B buf, class_8710 payload) {
        ((class_9139<B, class_8710>) codec(payload.method_56479())).encode(buf, payload);
    }

    /** Reads a payload of type id from buf with the codec registered for id. */
    public class_8710 decode(class_8710.class_9154<?> id, B buf) {
        return codec(id).decode(buf);
    }
}
