/*
 * Checks after Game.get() that the mod's content reached the game: the voidreaper lookup by id,
 * armageddon ids in each listed registry, registered play S2C payload types and the godsplitter in
 * the main item group; then, after Game.reset, the rift command places a RiftBlock carrying the
 * rift block entity at the returned position.
 */
package dev.zallalin.armageddon;

import static org.junit.jupiter.api.Assertions.*;

import dev.zallalin.armageddon.anomaly.AnomalyMod;
import dev.zallalin.armageddon.anomaly.RiftBlock;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(InLoader.class)
class StartTest {
    /** S1: every entrypoint ran; the registries hold the mod's content; the console takes commands. */
    @Test
    void s1Start() {
        Game.get();
        assertEquals(ArmageddonMod.VOIDREAPER, class_7923.field_41178.method_10223(ArmageddonMod.id("voidreaper")));
        // The registry's toString is passed as the failure message, so a failed assertion names
        // the registry that lacks armageddon content.
        for (var registry : java.util.List.of(class_7923.field_41178, class_7923.field_41175, class_7923.field_41177,
                class_7923.field_41172, class_7923.field_41181, class_7923.field_49658, class_7923.field_41144, class_7923.field_41147))
            assertTrue(registry.method_10235().stream().anyMatch(id -> id.method_12836().equals("armageddon")), registry.toString());
        assertFalse(net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.playS2C().ids().isEmpty());
        class_1761 group = class_7923.field_44687.method_10223(ArmageddonMod.id("main"));
        assertTrue(group.contains(new class_1799(ArmageddonMod.GODSPLITTER)));
        Game.reset(0.5, 0.5);
        class_2338 pos = Game.placed("/armageddon rift here");
        assertInstanceOf(RiftBlock.class, Game.world().method_8320(pos).method_26204());
        assertSame(AnomalyMod.RIFT_BE, Game.world().method_8321(pos).method_11017());
    }
}
