package dev.zallalin.armageddon;

import static org.junit.jupiter.api.Assertions.*;

import dev.zallalin.armageddon.artifact.Artifacts;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Runs in its own JVM with -Dfabric.hideMods=trinkets (pom.xml, execution no-trinkets). */
@ExtendWith(InLoader.class)
class NoTrinketsTest {
    /** F6 without Trinkets: the worn artifact lives in the codex attachment, which the player's save keeps over a rejoin, and a respawn keeps it and the breath's recharge. */
    @Test
    void f6WithoutTrinkets() {
        var game = Game.get();
        assertFalse(Artifacts.trinkets());
        class_3222 v = game.server.join("Traveller", 0);
        v.method_5808(6800.5, 64, 700.5, 0, 0);
        v.method_6122(class_1268.field_5808, new class_1799(Artifacts.LAST_BREATH));
        v.useItem(class_1268.field_5808);
        assertTrue(v.getAttached(Artifacts.CODEX_SLOT).method_31574(Artifacts.LAST_BREATH));
        game.server.leave(v);
        class_3222 back = game.server.join("Traveller", 0);
        assertTrue(Artifacts.wearing(back, Artifacts.LAST_BREATH));

        back.method_5643(back.method_48923().generic(), 100);
        assertEquals(1, back.method_6032(), 0.01);
        back.field_6008 = 0;
        back.method_5643(back.method_48923().generic(), 100);
        assertTrue(back.method_29504(), "no second breath while it recharges");
        class_3222 reborn = game.server.respawn(back, false);
        assertTrue(Artifacts.wearing(reborn, Artifacts.LAST_BREATH), "the codex slot is kept over death");
        assertTrue(Artifacts.breathCooldown(reborn) > 0, "and so is the recharge");
        game.server.leave(reborn);
    }
}
