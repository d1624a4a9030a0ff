package net.minecraft;

/** Stand-in for Minecraft 1.21.1's NbtList (nbt.NbtList): a list of elements. */
public class class_2499 extends java.util.AbstractList<class_2520> implements class_2520 {
    private final java.util.List<class_2520> items = new java.util.ArrayList<>();

    public class_2520 get(int i) { return items.get(i); }
    public int size() { return items.size(); }
    public class_2520 set(int i, class_2520 e) { return items.set(i, e); }
    /**
     * Accepts any element type; Minecraft's list throws when types mix.
     */
    public void add(int i, class_2520 e) { items.add(i, e); }
    public class_2520 remove(int i) { return items.remove(i); }

    public byte method_10711() { return 9; }

    public class_2520 method_10707() {
        class_2499 copy = new class_2499();
        for (class_2520 e : items) copy.add(e.method_10707());
        return copy;
    }
}
