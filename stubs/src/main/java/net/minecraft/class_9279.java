package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for Minecraft 1.21.1's NbtComponent (component.type.NbtComponent): an item's custom data, an NBT compound
 * that is copied on the way in and out so a stored component never changes.
 */
public final class class_9279 {
    /** DEFAULT: no data */
    public static final class_9279 field_49302 = new class_9279(new class_2487());
    /** Through NBT the compound is written as it is; through other formats it is converted element by element. */
    public static final Codec<class_9279> CODEC = new Codec<>() {
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_9279 c) {
            if (ops instanceof class_2509) return DataResult.success((T) c.nbt.method_10553());
            return DataResult.success(toOps(ops, c.nbt));
        }

        public <T> DataResult<class_9279> parse(DynamicOps<T> ops, T input) {
            if (input instanceof class_2487 n) return DataResult.success(new class_9279(n.method_10553()));
            class_2520 e = fromOps(ops, input);
            // A string input is not a compound here and gives this error, while Minecraft's own
            // codec also accepts a compound written as SNBT text.
            return e instanceof class_2487 n ? DataResult.success(new class_9279(n))
                    : DataResult.error(() -> "Not a compound: " + input);
        }
    };

    private final class_2487 nbt;

    private class_9279(class_2487 nbt) {
        this.nbt = nbt;
    }

    /** of: a component holding a copy of the compound */
    public static class_9279 method_57456(class_2487 nbt) { return new class_9279(nbt.method_10553()); }

    /**
     * set(type, stack, setter): edits a copy of the stack's data of that type and puts it back; empty data removes the
     * component.
     */
    public static void method_57452(class_9331<class_9279> type, class_1799 stack, Consumer<class_2487> setter) {
        class_9279 updated = stack.method_57825(type, field_49302).method_57451(setter);
        if (updated.nbt.method_33133()) stack.method_57381(type);
        else stack.method_57379(type, updated);
    }

    /** apply: a new component from a copy of this data, edited */
    public class_9279 method_57451(Consumer<class_2487> setter) {
        class_2487 copy = nbt.method_10553();
        setter.accept(copy);
        return new class_9279(copy);
    }

    /** contains(key) */
    public boolean method_57450(String key) { return nbt.method_10545(key); }

    /** copyNbt */
    public class_2487 method_57461() { return nbt.method_10553(); }

    @Override
    public boolean equals(Object o) { return o instanceof class_9279 c && c.nbt.equals(nbt); }

    @Override
    public int hashCode() { return nbt.hashCode(); }

    @Override
    public String toString() { return nbt.toString(); }

    private static <T> T toOps(DynamicOps<T> ops, class_2520 e) {
        if (e instanceof class_2487 c) {
            Map<String, T> m = new LinkedHashMap<>();
            for (String k : c.method_10541()) m.put(k, toOps(ops, c.method_10580(k)));
            return ops.createMap(m);
        }
        if (e instanceof class_2499 l) return ops.createList(l.stream().map(x -> toOps(ops, x)));
        if (e instanceof class_2519 s) return ops.createString(s.value());
        if (e instanceof class_2495 a) return ops.createList(java.util.Arrays.stream(a.value()).mapToObj(ops::createInt));
        if (e instanceof class_2487.Longs a) return ops.createList(java.util.Arrays.stream(a.value()).mapToObj(ops::createLong));
        if (e instanceof class_2487.Num n) {
            return switch (n.type()) {
                case 1 -> ops.createByte(n.value().byteValue());
                case 2 -> ops.createShort(n.value().shortValue());
                case 3 -> ops.createInt(n.value().intValue());
                case 4 -> ops.createLong(n.value().longValue());
                case 5 -> ops.createFloat(n.value().floatValue());
                default -> ops.createDouble(n.value().doubleValue());
            };
        }
        return ops.createString(e.method_10714());
    }

    private static <T> class_2520 fromOps(DynamicOps<T> ops, T input) {
        var map = ops.getMap(input).result();
        if (map.isPresent()) {
            class_2487 c = new class_2487();
            map.get().forEach((k, v) -> c.method_10566(k, fromOps(ops, v)));
            return c;
        }
        var str = ops.getStringValue(input).result();
        if (str.isPresent()) return new class_2519(str.get());
        var num = ops.getNumberValue(input).result();
        if (num.isPresent()) {
            Number v = num.get();
            byte type = (byte) (v instanceof Byte ? 1 : v instanceof Short ? 2 : v instanceof Integer ? 3 : v instanceof Long ? 4
                    : v instanceof Float ? 5 : 6);
            return new class_2487.Num(type, v);
        }
        var list = ops.getStream(input).result();
        if (list.isPresent()) {
            class_2499 l = new class_2499();
            list.get().forEach(x -> l.add(fromOps(ops, x)));
            return l;
        }
        return new class_2487();
    }
}
