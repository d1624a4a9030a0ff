package net.minecraft;

import java.util.Optional;
import java.util.UUID;

/** Stand-in for Minecraft 1.21.1's NbtHelper (nbt.NbtHelper): positions, UUIDs and block states as NBT. */
public class class_2512 {
    public static class_2520 method_10692(class_2338 pos) {
        return new class_2495(new int[] {pos.method_10263(), pos.method_10264(), pos.method_10260()});
    }

    public static Optional<class_2338> method_10691(class_2487 nbt, String key) {
        int[] a = nbt.method_10561(key);
        return a.length == 3 ? Optional.of(new class_2338(a[0], a[1], a[2])) : Optional.empty();
    }

    public static class_2495 method_25929(UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        return new class_2495(new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    public static UUID method_25930(class_2520 e) {
        if (!(e instanceof class_2495 a) || a.value().length != 4) throw new IllegalArgumentException("Expected a UUID int array, got " + e);
        int[] v = a.value();
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }

    /** fromBlockState: the block id and its properties */
    public static class_2487 method_10686(class_2680 state) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("Name", class_7923.field_41175.method_10221(state.method_26204()).toString());
        class_2487 props = new class_2487();
        for (class_2769<?> p : state.method_28501()) props.method_10582(p.method_11899(), state.nameOf(p));
        if (!props.method_33133()) nbt.method_10566("Properties", props);
        return nbt;
    }

    /** toBlockState(blockLookup, nbt): the named block's state (air when the lookup has no such block) with the saved properties */
    public static class_2680 method_10681(class_7871<class_2248> lookup, class_2487 nbt) {
        class_5321<class_2248> key = class_5321.method_29179(class_7924.field_41254, class_2960.method_60654(nbt.method_10558("Name")));
        class_2680 state = lookup.method_46746(key).map(e -> e.comp_349().method_9564()).orElse(class_2246.field_10124.method_9564());
        class_2487 props = nbt.method_10562("Properties");
        for (String k : props.method_10541()) state = state.withName(k, props.method_10558(k));
        return state;
    }
}
