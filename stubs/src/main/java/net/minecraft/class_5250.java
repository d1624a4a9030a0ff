package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.21.1's MutableText (text.MutableText): a text with its style and siblings. */
public class class_5250 implements class_2561 {
    private final String content;
    private final boolean translatable;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String content, boolean translatable, Object[] args) {
        this.content = content;
        this.translatable = translatable;
        this.args = args;
    }

    public String key() { return translatable ? content : null; }
    public Object[] args() { return args; }

    public class_5250 method_10852(class_2561 t) {
        siblings.add(t);
        return this;
    }
    public class_5250 method_27693(String s) { return method_10852(class_2561.method_43470(s)); }
    public class_5250 method_10862(class_2583 s) {
        style = s;
        return this;
    }
    public class_5250 method_27692(class_124 f) { return method_10862(style.method_10977(f)); }
    public class_5250 method_27695(class_124... fs) {
        for (class_124 f : fs) method_27692(f);
        return this;
    }
    public class_2583 method_10866() { return style; }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder();
        if (translatable) {
            Object[] resolved = new Object[args.length];
            for (int i = 0; i < args.length; i++) resolved[i] = args[i] instanceof class_2561 t ? t.getString() : args[i];
            String pattern = Language.get(content);
            try {
                // String.format applies any Java format specifier, such as %d, where Minecraft's
                // translations accept only %s, %n$s and %%.
                sb.append(String.format(pattern, resolved));
            } catch (java.util.IllegalFormatException e) {
                sb.append(pattern);
            }
        } else {
            sb.append(content);
        }
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    @Override
    public String toString() { return getString(); }

    /** The English lang files (assets/<mod id>/lang/en_us.json of each mod on the classpath) that translatable text reads. */
    public static final class Language {
        private static java.util.Map<String, String> map;

        /**
         * This reads only each classpath mod's en_us file, once, on first use, whereas Minecraft's
         * Language comes from the selected language's resources.
         */
        public static synchronized String get(String key) {
            if (map == null) {
                map = new java.util.HashMap<>();
                try {
                    for (var mod : net.fabricmc.loader.impl.ModJson.all()) {
                        var url = class_5250.class.getClassLoader().getResource("assets/" + mod.id() + "/lang/en_us.json");
                        if (url == null) continue;
                        try (var in = new java.io.InputStreamReader(url.openStream(), java.nio.charset.StandardCharsets.UTF_8)) {
                            com.google.gson.JsonParser.parseReader(in).getAsJsonObject().entrySet()
                                    .forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
            return map.getOrDefault(key, key);
        }
    }
}
