package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Text (text.Text): chat text, literal or translatable, resolved through the lang file. */
public interface class_2561 extends class_5348 {
    /** translatable(key, args) */
    static class_5250 method_43469(String key, Object... args) { return new class_5250(key, true, args); }
    /** literal(string) */
    static class_5250 method_43470(String s) { return new class_5250(s, false, new Object[0]); }
    /** translatable(key) */
    static class_5250 method_43471(String key) { return new class_5250(key, true, new Object[0]); }
    /** empty() */
    static class_5250 method_43473() { return method_43470(""); }

    class_2583 method_10866();
}
