package dev.zallalin.armageddon;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.LoggerFactory;

/**
 * Settings read from config/armageddon.properties: riftFrequency, ruinFrequency and screenShake.
 * Each is 1.0 when the file or the value is missing or unreadable; 0 turns rifts, ruins or screen
 * shake off.
 */
public final class ArmageddonConfig {
    public static float riftFrequency = 1.0f;
    public static float ruinFrequency = 1.0f;
    public static float screenShake = 1.0f;
    private static volatile boolean loaded;

    private ArmageddonConfig() {
    }

    /**
     * Reads the file on the first call only. Called from world generation threads, so later calls
     * return at once, and it never throws.
     */
    public static void load() {
        if (loaded) return;
        synchronized (ArmageddonConfig.class) {
            if (loaded) return;
            Properties p = new Properties();
            try {
                Path file = FabricLoader.getInstance().getConfigDir().resolve("armageddon.properties");
                if (Files.isRegularFile(file)) {
                    try (Reader r = Files.newBufferedReader(file)) {
                        p.load(r);
                    }
                }
            } catch (Exception e) {
                LoggerFactory.getLogger("armageddon").warn("Could not read armageddon.properties; using defaults", e);
            }
            riftFrequency = value(p, "riftFrequency");
            ruinFrequency = value(p, "ruinFrequency");
            screenShake = value(p, "screenShake");
            loaded = true;
        }
    }

    private static float value(Properties p, String key) {
        try {
            float v = Float.parseFloat(p.getProperty(key, "1.0").trim());
            return Float.isFinite(v) ? v : 1.0f;
        } catch (NumberFormatException e) {
            return 1.0f;
        }
    }
}
