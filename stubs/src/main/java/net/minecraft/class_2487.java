package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Stand-in for Minecraft 1.21.1's NbtCompound (nbt.NbtCompound): string keys to elements. */
public class class_2487 implements class_2520 {
    /**
     * Keys iterate in insertion order here, unlike Minecraft's compound, which keeps its entries
     * in a hash map with no set order.
     */
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public byte method_10711() { return 10; }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v.method_10707()));
        return copy;
    }

    public class_2520 method_10707() { return method_10553(); }

    public Set<String> method_10541() { return entries.keySet(); }
    public boolean method_10545(String key) { return entries.containsKey(key); }
    public class_2520 method_10566(String key, class_2520 value) { return entries.put(key, value); }
    public class_2520 method_10580(String key) { return entries.get(key); }
    public boolean method_33133() { return entries.isEmpty(); }
    public int method_10546() { return entries.size(); }

    private Number num(String key) { return entries.get(key) instanceof Num n ? n.value : 0; }

    public void method_10569(String key, int v) { entries.put(key, new Num((byte) 3, v)); }
    public void method_10544(String key, long v) { entries.put(key, new Num((byte) 4, v)); }
    public void method_10548(String key, float v) { entries.put(key, new Num((byte) 5, v)); }
    public void method_10556(String key, boolean v) { entries.put(key, new Num((byte) 1, v ? (byte) 1 : (byte) 0)); }
    public void method_10567(String key, byte v) { entries.put(key, new Num((byte) 1, v)); }
    public void method_10582(String key, String v) { entries.put(key, new class_2519(v)); }
    public void method_10539(String key, int[] v) { entries.put(key, new class_2495(v)); }
    public void method_10564(String key, long[] v) { entries.put(key, new Longs(v)); }
    public void method_25927(String key, UUID id) { entries.put(key, class_2512.method_25929(id)); }

    public int method_10550(String key) { return num(key).intValue(); }
    public long method_10537(String key) { return num(key).longValue(); }
    public float method_10583(String key) { return num(key).floatValue(); }
    public byte method_10571(String key) { return num(key).byteValue(); }
    public boolean method_10577(String key) { return num(key).byteValue() != 0; }
    public String method_10558(String key) { return entries.get(key) instanceof class_2519 s ? s.value() : ""; }
    public int[] method_10561(String key) { return entries.get(key) instanceof class_2495 a ? a.value() : new int[0]; }
    public long[] method_10565(String key) { return entries.get(key) instanceof Longs a ? a.value : new long[0]; }
    public class_2487 method_10562(String key) { return entries.get(key) instanceof class_2487 c ? c : new class_2487(); }
    /** getList(key, elementType): the list if its elements have that type (or it is empty) */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.get(0).method_10711() == type)) return l;
        return new class_2499();
    }
    public boolean method_25928(String key) { return entries.get(key) instanceof class_2495 a && a.value().length == 4; }
    public UUID method_25926(String key) { return class_2512.method_25930(entries.get(key)); }

    @Override
    public boolean equals(Object o) { return o instanceof class_2487 c && c.entries.equals(entries); }

    @Override
    public int hashCode() { return entries.hashCode(); }

    /**
     * Gives Java's map text such as {key=value} with bare numbers, unlike Minecraft, which writes
     * SNBT with quoted strings and type suffixes.
     */
    @Override
    public String toString() { return entries.toString(); }

    /** A numeric element (byte, int, long, float, double). */
    public record Num(byte type, Number value) implements class_2520 {
        public byte method_10711() { return type; }
        public class_2520 method_10707() { return this; }
        public String toString() { return String.valueOf(value); }
    }

    /** A long array element. */
    public record Longs(long[] value) implements class_2520 {
        public byte method_10711() { return 12; }
        public class_2520 method_10707() { return new Longs(value.clone()); }
    }
}
