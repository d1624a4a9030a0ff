// Stand-in for Fabric Loader's mod metadata (fabric.mod.json): id, entrypoints by key and the
// mixin configs that apply on the client, read from every fabric.mod.json on the classpath.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public record ModJson(String id, Map<String, List<String>> entrypoints, List<String> mixinConfigs) {
    private static List<ModJson> all;

    /** Every fabric.mod.json on the classpath, in classpath order. */
    public static synchronized List<ModJson> all() {
        if (all == null) {
            List<ModJson> mods = new ArrayList<>();
            try {
                for (URL url : Collections.list(ModJson.class.getClassLoader().getResources("fabric.mod.json"))) {
                    try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        mods.add(parse(JsonParser.parseReader(in).getAsJsonObject()));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            all = List.copyOf(mods);
        }
        return all;
    }

    static ModJson parse(JsonObject json) {
        Map<String, List<String>> entrypoints = new LinkedHashMap<>();
        if (json.has("entrypoints")) {
            for (Map.Entry<String, JsonElement> key : json.getAsJsonObject("entrypoints").entrySet()) {
                List<String> classes = new ArrayList<>();
                // An entry is a class name, or an object whose "value" is one.
                for (JsonElement e : key.getValue().getAsJsonArray()) {
                    classes.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
                }
                entrypoints.put(key.getKey(), List.copyOf(classes));
            }
        }
        List<String> mixins = new ArrayList<>();
        if (json.has("mixins")) {
            // A config is a file name, or an object with "config" and an optional "environment";
            // the stand-in runs the client, so "server"-only configs are left out.
            for (JsonElement e : json.getAsJsonArray("mixins")) {
                if (!e.isJsonObject()) {
                    mixins.add(e.getAsString());
                    continue;
                }
                JsonObject config = e.getAsJsonObject();
                String env = config.has("environment") ? config.get("environment").getAsString() : "*";
                if (!env.equals("server")) mixins.add(config.get("config").getAsString());
            }
        }
        return new ModJson(json.get("id").getAsString(), Map.copyOf(entrypoints), List.copyOf(mixins));
    }

    public List<String> entrypoints(String key) {
        return entrypoints.getOrDefault(key, List.of());
    }
}
