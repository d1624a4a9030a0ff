// Stand-in for Fabric Loader's FabricLoader (net.fabricmc.loader.api): the mods found in the
// fabric.mod.json files on the classpath, Trinkets when its API is on the classpath, unless hidden by the property
// fabric.hideMods (to run without a mod that is on the classpath); the config folder.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.impl.ModJson;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The mods named (comma-separated) in the system property fabric.hideMods are reported as not loaded. */
    public boolean isModLoaded(String id) {
        for (String hidden : System.getProperty("fabric.hideMods", "").split(","))
            if (hidden.trim().equals(id)) return false;
        for (ModJson mod : ModJson.all()) {
            if (mod.id().equals(id)) return true;
        }
        // Trinkets ships no fabric.mod.json here; it is present when its API is.
        return id.equals("trinkets")
            && FabricLoader.class.getClassLoader().getResource("dev/emi/trinkets/api/TrinketsApi.class") != null;
    }

    /** The system property fabric.configDir if set, else ./config; created if missing. */
    public Path getConfigDir() {
        String dir = System.getProperty("fabric.configDir");
        Path path = Path.of(dir != null ? dir : "config").toAbsolutePath();
        try {
            return Files.createDirectories(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
