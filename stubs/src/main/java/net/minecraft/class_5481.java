package net.minecraft;

/** Stand-in for Minecraft 1.21.1's OrderedText (text.OrderedText): one wrapped line of text, kept as its string. */
public interface class_5481 {
    String plain();

    static class_5481 of(String s) { return () -> s; }
}
