package net.minecraft;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Map;
import java.util.stream.Stream;

/** Stand-in for Minecraft 1.21.1's NbtOps (nbt.NbtOps): codecs read and write NBT through it. */
public class class_2509 implements DynamicOps<class_2520> {
    public static final class_2509 field_11560 = new class_2509();

    /**
     * Gives an empty compound, unlike Minecraft's ops, which give the end tag.
     */
    public class_2520 empty() { return new class_2487(); }
    public class_2520 createNumeric(Number v) { return new class_2487.Num((byte) 6, v.doubleValue()); }
    public class_2520 createByte(byte v) { return new class_2487.Num((byte) 1, v); }
    public class_2520 createInt(int v) { return new class_2487.Num((byte) 3, v); }
    public class_2520 createLong(long v) { return new class_2487.Num((byte) 4, v); }
    public class_2520 createFloat(float v) { return new class_2487.Num((byte) 5, v); }
    public class_2520 createString(String v) { return new class_2519(v); }
    public class_2520 createList(Stream<class_2520> elements) {
        class_2499 list = new class_2499();
        elements.forEach(list::add);
        return list;
    }
    public class_2520 createMap(Map<String, class_2520> entries) {
        class_2487 c = new class_2487();
        entries.forEach(c::method_10566);
        return c;
    }
    public DataResult<Number> getNumberValue(class_2520 in) {
        return in instanceof class_2487.Num n ? DataResult.success(n.value()) : DataResult.error(() -> "Not a number: " + in);
    }
    public DataResult<String> getStringValue(class_2520 in) {
        return in instanceof class_2519 s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + in);
    }
    public DataResult<Stream<class_2520>> getStream(class_2520 in) {
        return in instanceof class_2499 l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list: " + in);
    }
    public DataResult<Map<String, class_2520>> getMap(class_2520 in) {
        if (!(in instanceof class_2487 c)) return DataResult.error(() -> "Not a compound: " + in);
        Map<String, class_2520> m = new java.util.LinkedHashMap<>();
        for (String k : c.method_10541()) m.put(k, c.method_10580(k));
        return DataResult.success(m);
    }
}
