package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft 1.21.1's RegistryEntryList (registry.entry.RegistryEntryList): a list of registry entries. */
public interface class_6885<T> extends Iterable<class_6880<T>> {
    @SafeVarargs
    static <T> class_6885.class_6886<T> method_40246(class_6880<T>... entries) { return new class_6886<>(List.of(entries)); }

    List<class_6880<T>> entries();

    default java.util.Iterator<class_6880<T>> iterator() { return entries().iterator(); }

    /** Stand-in for Minecraft 1.21.1's RegistryEntryList$Direct (registry.entry.RegistryEntryList$Direct). */
    record class_6886<T>(List<class_6880<T>> entries) implements class_6885<T> {
    }
}
