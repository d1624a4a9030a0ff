package dev.zallalin.armageddon;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import dev.zallalin.armageddon.anomaly.AnomalyMod;
import dev.zallalin.armageddon.net.FxPayload;
import java.nio.file.Files;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * C9 with a config file that turns everything off. The config is read once per JVM, so this runs in its own
 * (pom.xml, surefire execution config-off, config folder src/test/resources/config-off).
 */
@ExtendWith(InLoader.class)
class ConfigOffTest {
    /** C9: riftFrequency 0 stops every rift feature from placing; screenShake 0 keeps the camera still. */
    @Test
    void c9ConfigOff() {
        assumeTrue(Files.isRegularFile(FabricLoader.getInstance().getConfigDir().resolve("armageddon.properties")), "config-off execution only");
        class_3222 p = Game.reset(1800.5, 650.5);
        assertEquals(0f, ArmageddonConfig.riftFrequency);
        class_3218 w = Game.get().server.method_3847(class_1937.field_25181);
        for (String id : new String[] {"singularity_rift", "ember_rift", "time_rift"}) {
            class_3031<?> feature = class_7923.field_41144.method_10223(ArmageddonMod.id(id));
            class_2338 origin = new class_2338(1800, 49, 680);
            @SuppressWarnings("unchecked")
            boolean placed = ((class_3031<class_3111>) feature).method_13151(new class_5821<>(w, w.method_14178().method_12129(),
                    class_5819.method_43049(Game.lowSeed()), origin, class_3111.INSTANCE));
            assertFalse(placed, id);
            for (class_2338 pos : class_2338.method_10097(origin.method_10069(-12, -4, -12), origin.method_10069(12, 12, 12)))
                assertNotSame(AnomalyMod.RIFT, w.method_8320(pos).method_26204(), id + " at " + pos);
        }
        class_243 at = new class_243(1800.5, 64, 654.5);
        WeaponFx.broadcast(Game.world(), at, FxPayload.at(1, at, 0));
        Game.tick(1);
        class_310.method_1551().render(0.5f);
        assertEquals(p.method_36454(), class_310.method_1551().field_1773.method_19418().getYaw(), 1e-4, "no shake");
    }
}
