package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Style (text.Style): colour, formatting and font of a text. */
public record class_2583(Integer color, java.util.Set<class_124> formats, class_2960 font) {
    public static final class_2583 field_24360 = new class_2583(null, java.util.Set.of(), null);

    /** withFormatting(formatting) */
    public class_2583 method_10977(class_124 f) {
        if (f.method_543()) return new class_2583(f.method_532(), formats, font);
        java.util.Set<class_124> s = new java.util.HashSet<>(formats);
        s.add(f);
        return new class_2583(color, java.util.Set.copyOf(s), font);
    }

    /** withFont(id) */
    public class_2583 method_27704(class_2960 id) { return new class_2583(color, formats, id); }
}
