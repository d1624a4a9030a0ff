package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

/**
 * Stand-in for Minecraft 1.21.1's TextRenderer (client.font.TextRenderer): the default font's
 * metrics (9 px lines, per-character advances) and drawing: one textured quad per visible glyph
 * into the text layer, with an optional shadow one pixel down-right.
 */
public class class_327 {
    /** The glyph sheet: a 16x16 grid of characters 0..255. */
    public static final class_2960 FONT_TEXTURE = class_2960.method_60656("textures/font/ascii.png");

    public final int field_2000 = 9; // fontHeight

    /** Horizontal advance of one character, in pixels (glyph width plus one pixel spacing). */
    public int advance(int c) {
        return switch (c) {
            case 'i', '!', ',', '.', ':', ';', '|', '\'' -> 2;
            case 'l', '`' -> 3;
            case ' ', 'I', 't', '[', ']' -> 4;
            case 'f', 'k', '<', '>', '(', ')', '{', '}', '"', '*' -> 5;
            case '@', '~' -> 7;
            default -> 6;
        };
    }

    /** getWidth(text), ignoring formatting codes (section sign plus one character). */
    public int method_1727(String text) {
        if (text == null) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                i++;
                continue;
            }
            width += advance(c);
        }
        return width;
    }

    /** getWidth(StringVisitable) */
    public int method_27525(class_5348 text) { return method_1727(text.getString()); }

    /** getWidth(OrderedText) */
    public int method_30880(class_5481 text) { return method_1727(text.plain()); }

    /** wrapLines(text, width): word-wrapped lines no wider than width (a single longer word is split). */
    public List<class_5481> method_1728(class_5348 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (method_1727(candidate) <= width) {
                    line.setLength(0);
                    line.append(candidate);
                    continue;
                }
                if (!line.isEmpty()) {
                    lines.add(class_5481.of(line.toString()));
                    line.setLength(0);
                }
                // A word wider than the line is cut into pieces that fit.
                while (method_1727(word) > width && word.length() > 1) {
                    int cut = 1;
                    while (cut < word.length() && method_1727(word.substring(0, cut + 1)) <= width) cut++;
                    lines.add(class_5481.of(word.substring(0, cut)));
                    word = word.substring(cut);
                }
                line.append(word);
            }
            lines.add(class_5481.of(line.toString()));
        }
        return lines;
    }

    /**
     * draw(text, x, y, argb, shadow, matrix, vertexConsumers, light): writes the glyph quads and
     * returns the x after the text (plus one if shadowed).
     */
    public int draw(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumers, int light) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        class_4588 vertices = vertexConsumers.getBuffer(class_1921.getText(FONT_TEXTURE));
        if (shadow) {
            int dim = color & 0xFF000000 | (color >> 2 & 0x3F3F3F);
            glyphs(text, x + 1, y + 1, dim, matrix, vertices, light);
        }
        float end = glyphs(text, x, y, color, matrix, vertices, light);
        return (int) end + (shadow ? 1 : 0);
    }

    private float glyphs(String text, float x, float y, int color, Matrix4f matrix, class_4588 vertices, int light) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                i++;
                continue;
            }
            int w = advance(c);
            if (c != ' ') {
                float u0 = (c & 15) / 16.0F, v0 = (c >> 4 & 15) / 16.0F, s = 1.0F / 16.0F;
                float x1 = x + w - 1, y1 = y + 8;
                vertices.method_22918(matrix, x, y, 0).method_39415(color).method_22913(u0, v0).method_60803(light);
                vertices.method_22918(matrix, x, y1, 0).method_39415(color).method_22913(u0, v0 + s).method_60803(light);
                vertices.method_22918(matrix, x1, y1, 0).method_39415(color).method_22913(u0 + s, v0 + s).method_60803(light);
                vertices.method_22918(matrix, x1, y, 0).method_39415(color).method_22913(u0 + s, v0).method_60803(light);
            }
            x += w;
        }
        return x;
    }
}
