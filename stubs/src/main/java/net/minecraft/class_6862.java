package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in for Minecraft 1.21.1's TagKey (registry.tag.TagKey): a named tag of a registry. Membership comes from the
 * tag files on the classpath (data/<ns>/tags/<registry>/<path>.json) and from the host's built-in vanilla tags.
 */
public record class_6862<T>(class_5321<? extends class_2378<T>> comp_326, class_2960 comp_327) {
    private static final Map<class_6862<?>, Set<class_2960>> FILES = new HashMap<>();
    private static final Map<class_6862<?>, Predicate<class_2960>> BUILT_IN = new HashMap<>();

    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_6862<>(registry, id);
    }

    /** The host names a vanilla tag's members by a rule on their ids. */
    static <T> class_6862<T> builtIn(class_5321<? extends class_2378<T>> registry, String path, Predicate<class_2960> members) {
        class_6862<T> tag = method_40092(registry, class_2960.method_60656(path));
        BUILT_IN.put(tag, members);
        return tag;
    }

    public static synchronized boolean contains(class_6862<?> tag, class_2960 id) {
        Predicate<class_2960> rule = BUILT_IN.get(tag);
        if (rule != null && rule.test(id)) return true;
        return FILES.computeIfAbsent(tag, class_6862::load).contains(id);
    }

    private static Set<class_2960> load(class_6862<?> tag) {
        Set<class_2960> out = new HashSet<>();
        String folder = "tags/" + tag.comp_326.method_29177().method_12832();
        DataFiles.read(folder, tag.comp_327).ifPresent(json -> {
            for (var v : json.getAsJsonObject().getAsJsonArray("values")) {
                String s = v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString();
                if (s.startsWith("#")) out.addAll(load(new class_6862<>(tag.comp_326, class_2960.method_60654(s.substring(1)))));
                else out.add(class_2960.method_60654(s));
            }
        });
        return out;
    }
}
