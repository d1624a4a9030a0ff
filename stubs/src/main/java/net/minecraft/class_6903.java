/*
 * Forwards the listed DynamicOps calls to its delegate and keeps a registry lookup; unlike
 * Minecraft's RegistryOps, which forwards every call, other methods run DynamicOps's own defaults
 * here.
 */
package net.minecraft;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Map;
import java.util.stream.Stream;

/** Stand-in for Minecraft 1.21.1's RegistryOps (registry.RegistryOps): a format's ops that also know the registries. */
public class class_6903<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;
    private final class_7225.class_7874 registries;

    public class_6903(DynamicOps<T> delegate, class_7225.class_7874 registries) {
        this.delegate = delegate;
        this.registries = registries;
    }

    public class_7225.class_7874 registries() { return registries; }
    public T empty() { return delegate.empty(); }
    public T createNumeric(Number v) { return delegate.createNumeric(v); }
    public T createByte(byte v) { return delegate.createByte(v); }
    public T createInt(int v) { return delegate.createInt(v); }
    public T createLong(long v) { return delegate.createLong(v); }
    public T createFloat(float v) { return delegate.createFloat(v); }
    public T createDouble(double v) { return delegate.createDouble(v); }
    public T createBoolean(boolean v) { return delegate.createBoolean(v); }
    public T createString(String v) { return delegate.createString(v); }
    public T createList(Stream<T> s) { return delegate.createList(s); }
    public T createMap(Map<String, T> m) { return delegate.createMap(m); }
    public DataResult<Number> getNumberValue(T in) { return delegate.getNumberValue(in); }
    public DataResult<Boolean> getBooleanValue(T in) { return delegate.getBooleanValue(in); }
    public DataResult<String> getStringValue(T in) { return delegate.getStringValue(in); }
    public DataResult<Stream<T>> getStream(T in) { return delegate.getStream(in); }
    public DataResult<Map<String, T>> getMap(T in) { return delegate.getMap(in); }
}
