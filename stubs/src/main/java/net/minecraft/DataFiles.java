/*
 * Reads data JSON straight from the classpath on every call, with no pack list or caching. Where
 * roots overlap, the first one found is kept, unlike Minecraft, where the highest-priority data
 * pack's file replaces those of lower packs.
 */
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Stand-in for Minecraft 1.21.1's resource manager and ResourceFinder (resource.ResourceManager,
 * resource.ResourceFinder): the server's view of the data files. Files are read from
 * data/&lt;namespace&gt;/&lt;folder&gt;/&lt;path&gt;.json on the classpath (the mod's resources, directories or
 * jars); the first root that has an id wins.
 */
public final class DataFiles {
    private DataFiles() {
    }

    /** Every JSON file under data/&lt;ns&gt;/&lt;folder&gt;/, by id ns:path (path without .json), sorted by id. */
    public static Map<class_2960, JsonElement> readAll(String folder) {
        Map<class_2960, JsonElement> out = new java.util.TreeMap<>();
        try {
            Enumeration<URL> roots = DataFiles.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("file")) readDir(Paths.get(root.toURI()), folder, out);
                else if (root.getProtocol().equals("jar")) readJar(root, folder, out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** The JSON file data/&lt;ns&gt;/&lt;folder&gt;/&lt;path&gt;.json for id ns:path, if present. */
    public static Optional<JsonElement> read(String folder, class_2960 id) {
        URL url = DataFiles.class.getClassLoader().getResource(
                "data/" + id.method_12836() + "/" + folder + "/" + id.method_12832() + ".json");
        if (url == null) return Optional.empty();
        try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return Optional.of(JsonParser.parseReader(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void readDir(Path data, String folder, Map<class_2960, JsonElement> out) throws IOException {
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path ns : (Iterable<Path>) namespaces::iterator) {
                Path dir = ns.resolve(folder);
                if (!Files.isDirectory(dir)) continue;
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path f : (Iterable<Path>) files::iterator) {
                        String rel = dir.relativize(f).toString().replace('\\', '/');
                        if (!Files.isRegularFile(f) || !rel.endsWith(".json")) continue;
                        class_2960 id = class_2960.method_60655(ns.getFileName().toString(), rel.substring(0, rel.length() - 5));
                        if (out.containsKey(id)) continue;
                        try (Reader in = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
                            // A malformed file throws here and ends the whole read, whereas
                            // Minecraft's JSON data loader logs such a file and skips it.
                            out.put(id, JsonParser.parseReader(in));
                        }
                    }
                }
            }
        }
    }

    private static void readJar(URL root, String folder, Map<class_2960, JsonElement> out) throws IOException {
        JarURLConnection conn = (JarURLConnection) root.openConnection();
        conn.setUseCaches(false);
        try (JarFile jar = conn.getJarFile()) {
            for (JarEntry e : (Iterable<JarEntry>) jar.stream()::iterator) {
                String name = e.getName();
                if (e.isDirectory() || !name.startsWith("data/") || !name.endsWith(".json")) continue;
                String[] parts = name.split("/", 3); // data, ns, rest
                if (parts.length < 3 || !parts[2].startsWith(folder + "/")) continue;
                String path = parts[2].substring(folder.length() + 1, parts[2].length() - 5);
                class_2960 id = class_2960.method_60655(parts[1], path);
                if (out.containsKey(id)) continue;
                try (Reader in = new InputStreamReader(jar.getInputStream(e), StandardCharsets.UTF_8)) {
                    out.put(id, JsonParser.parseReader(in));
                }
            }
        }
    }
}
