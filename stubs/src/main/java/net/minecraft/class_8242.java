package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Stand-in for Minecraft 1.21.1's SignText (block.entity.SignText): the four lines of one side of a sign, its dye
 * color and whether it glows. Its codec writes messages (each line as JSON text), color and has_glowing_text.
 */
public final class class_8242 {
    /** CODEC */
    public static final Codec<class_8242> field_43298 = new Codec<>() {
        // Writes no filtered_messages and writes the color as a bare string, unlike vanilla, which
        // has a filtered list and a dye color codec.
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_8242 text) {
            List<T> lines = new ArrayList<>();
            for (class_2561 m : text.messages) lines.add(ops.createString(toJson(m).toString()));
            Map<String, T> map = new LinkedHashMap<>();
            map.put("messages", ops.createList(lines.stream()));
            map.put("color", ops.createString(text.color));
            map.put("has_glowing_text", ops.createBoolean(text.glowing));
            return DataResult.success(ops.createMap(map));
        }

        public <T> DataResult<class_8242> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                T messages = map.get("messages");
                if (messages == null) return DataResult.error(() -> "No key messages in " + map.keySet());
                return ops.getStream(messages).flatMap(stream -> {
                    List<T> raw = stream.toList();
                    if (raw.size() != LINES) return DataResult.error(() -> "Sign text needs " + LINES + " messages, not " + raw.size());
                    class_2561[] lines = new class_2561[LINES];
                    for (int i = 0; i < LINES; i++) {
                        Optional<String> s = ops.getStringValue(raw.get(i)).result();
                        if (s.isEmpty()) return DataResult.error(() -> "A sign message is not a string");
                        lines[i] = fromJson(s.get());
                    }
                    String color = Optional.ofNullable(map.get("color")).flatMap(c -> ops.getStringValue(c).result()).orElse("black");
                    boolean glowing = Optional.ofNullable(map.get("has_glowing_text")).flatMap(g -> ops.getBooleanValue(g).result()).orElse(false);
                    return DataResult.success(new class_8242(lines, color, glowing));
                });
            });
        }
    };

    private static final int LINES = 4;

    /**
     * Only the unfiltered lines are kept; vanilla also keeps filtered copies, and getMessage here
     * returns the same line whatever its filtered flag.
     */
    private final class_2561[] messages;
    private final String color;
    private final boolean glowing;

    /** A blank, black, unlit side. */
    public class_8242() {
        this(new class_2561[]{class_2561.method_43473(), class_2561.method_43473(), class_2561.method_43473(), class_2561.method_43473()},
                "black", false);
    }

    private class_8242(class_2561[] messages, String color, boolean glowing) {
        this.messages = messages;
        this.color = color;
        this.glowing = glowing;
    }

    /** withMessage(line, message) */
    public class_8242 method_49857(int line, class_2561 message) {
        class_2561[] next = messages.clone();
        next[line] = message;
        return new class_8242(next, color, glowing);
    }

    /** getMessage(line, filtered) */
    public class_2561 method_49859(int line, boolean filtered) { return messages[line]; }

    /** The dye color's name. */
    public String color() { return color; }

    private static JsonElement toJson(class_2561 text) {
        JsonObject o = new JsonObject();
        // Keeps only a translation key with its arguments, or the plain string; styles and sibling
        // parts that vanilla's text codec writes are dropped.
        if (text instanceof class_5250 m && m.key() != null) {
            o.addProperty("translate", m.key());
            if (m.args().length > 0) {
                JsonArray with = new JsonArray();
                for (Object a : m.args()) {
                    if (a instanceof class_2561 t) with.add(toJson(t));
                    else with.add(String.valueOf(a));
                }
                o.add("with", with);
            }
        } else {
            o.addProperty("text", text.getString());
        }
        return o;
    }

    private static class_2561 fromJson(String json) {
        JsonElement e;
        try {
            e = JsonParser.parseString(json);
        } catch (RuntimeException ex) {
            return class_2561.method_43470(json);
        }
        return fromJson(e);
    }

    private static class_2561 fromJson(JsonElement e) {
        if (e.isJsonPrimitive()) return class_2561.method_43470(e.getAsString());
        if (!e.isJsonObject()) return class_2561.method_43473();
        JsonObject o = e.getAsJsonObject();
        if (o.has("translate")) {
            String key = o.get("translate").getAsString();
            if (!o.has("with")) return class_2561.method_43471(key);
            List<Object> args = new ArrayList<>();
            for (JsonElement a : o.getAsJsonArray("with")) args.add(a.isJsonObject() ? fromJson(a) : a.getAsString());
            return class_2561.method_43469(key, args.toArray());
        }
        return class_2561.method_43470(o.has("text") ? o.get("text").getAsString() : "");
    }
}
