package dev.zallalin.armageddon;

import static org.junit.jupiter.api.Assertions.*;

import dev.zallalin.armageddon.anomaly.*;
import dev.zallalin.armageddon.artifact.Artifacts;
import dev.zallalin.armageddon.client.artifact.ArtifactClient;
import dev.zallalin.armageddon.ruin.*;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(InLoader.class)
class ArtifactTest {
    /** Wears an artifact as a creative player would (exempt from the combat lock other tests leave behind). */
    private static void wear(class_3222 p, class_1792 item) {
        p.method_31549().field_7477 = true;
        Game.give(item);
        p.useItem(class_1268.field_5808);
        p.method_31549().field_7477 = false;
        assertTrue(Artifacts.wearing(p, item));
    }

    /** The vertices the last frame drew with a texture of the mod (entity layers by texture path). */
    private static java.util.List<class_287.Vertex> drawn(String texture) {
        var buffers = Game.get().client.method_22940().method_23000();
        java.util.List<class_287.Vertex> out = new java.util.ArrayList<>();
        for (class_1921 layer : buffers.drawnLayers())
            if (ArmageddonMod.id(texture).equals(layer.texture())) out.addAll(buffers.vertices(layer));
        return out;
    }

    /** F1: using an artifact wears it, a swap puts the old one back in that hand; the codex payload unequips; combat and a guardian lock the slot. */
    @Test
    void f1Wearing() {
        class_3222 p = Game.reset(6400.5, 100.5);
        p.method_31549().field_7477 = true;
        Game.give(Artifacts.FORGE_HEART);
        p.useItem(class_1268.field_5808);
        assertTrue(Artifacts.wearing(p, Artifacts.FORGE_HEART));
        assertTrue(p.method_6047().method_7960());
        Game.give(Artifacts.LIVING_VINE);
        p.useItem(class_1268.field_5808);
        assertTrue(Artifacts.wearing(p, Artifacts.LIVING_VINE));
        assertTrue(p.method_6047().method_31574(Artifacts.FORGE_HEART), "the old one comes back to that slot");

        ArtifactClient.unequip();
        Game.tick(1);
        p.method_31549().field_7477 = false;
        assertTrue(Artifacts.equipped(p).method_7960());
        assertTrue(Artifacts.owns(p, Artifacts.LIVING_VINE));

        RiftlingEntity mob = Game.dummy(6401.5, 100.5);
        mob.method_6121(p);
        ArtifactClient.equip(p.method_31548().field_7545);
        Game.tick(1);
        assertEquals(Game.tr("message.armageddon.artifact.locked"), p.lastActionBar());
        assertTrue(Artifacts.equipped(p).method_7960());
        Game.tick(200);
        ArtifactClient.equip(p.method_31548().field_7545);
        Game.tick(1);
        assertTrue(Artifacts.wearing(p, Artifacts.FORGE_HEART));

        ForgeColossusEntity guardian = Game.spawn(RuinMod.FORGE_COLOSSUS, 6420.5, 64, 100.5);
        guardian.method_5977(true);
        Game.give(Artifacts.LAST_BREATH);
        p.useItem(class_1268.field_5808);
        assertEquals(Game.tr("message.armageddon.artifact.locked"), p.lastActionBar());
        assertTrue(Artifacts.wearing(p, Artifacts.FORGE_HEART));
        Game.clear(6000, 6900);
    }

    /** F2: hits taken heat the pendant (7 per point); a full-strength attack at 25+ discharges around the target a tick later. */
    @Test
    void f2ForgeHeart() {
        class_3222 p = Game.reset(6500.5, 100.5);
        wear(p, Artifacts.FORGE_HEART);
        RiftlingEntity target = Game.dummy(6500.5, 102.5), side = Game.dummy(6502.5, 102.5), far = Game.dummy(6500.5, 108.5);
        target.method_6121(p);
        assertEquals(63, Artifacts.heat(p), 0.01);
        Game.tick(20);
        float sideHp = side.method_6032();
        p.attackEntity(target);
        assertEquals(0, Artifacts.heat(p), 0.01);
        Game.tick(1);
        assertEquals(2 + 6.3f, sideHp - side.method_6032(), 0.01);
        assertEquals(200, far.method_6032(), 0.01);
        Game.clear(6000, 6900);
    }

    /** F3: hits dealt charge the vine (1.2 per point, 12 at most); after 80 quiet ticks it heals 1 a second for 8 charge. */
    @Test
    void f3LivingVine() {
        class_3222 p = Game.reset(6600.5, 100.5);
        wear(p, Artifacts.LIVING_VINE);
        Game.give(AnomalyMod.SLAGBREAKER);
        RiftlingEntity mob = Game.dummy(6600.5, 102.5);
        Game.tick(20);
        p.attackEntity(mob);
        assertEquals(12, Artifacts.energy(p), 0.01);
        mob.method_6121(p);
        float hp = p.method_6032();
        Game.tick(79);
        assertEquals(hp, p.method_6032(), 0.01);
        Game.tick(45);
        assertEquals(hp + 1.5f, p.method_6032(), 0.01);
        assertEquals(0, Artifacts.energy(p), 0.01);
        Game.clear(6000, 6900);
    }

    /** F4: a hit that would kill leaves 1 health, throws everything nearby away, and the breath then recharges for 12000 ticks. */
    @Test
    void f4LastBreath() {
        class_3222 p = Game.reset(6700.5, 400.5);
        wear(p, Artifacts.LAST_BREATH);
        RiftlingEntity near = Game.dummy(6700.5, 405.5);
        p.method_5643(p.method_48923().method_48812(near), 100);
        assertEquals(1, p.method_6032(), 0.01);
        assertEquals(Artifacts.BREATH_COOLDOWN, Artifacts.breathCooldown(p));
        assertEquals(Game.tr("message.armageddon.artifact.last_breath"), p.lastActionBar());
        Game.tick(20);
        assertTrue(near.method_23321() > 430, "thrown away: " + near.method_19538());
        p.field_6008 = 0;
        p.method_5643(p.method_48923().method_48812(near), 0.5f);
        assertEquals(0.5f, p.method_6032(), 0.01, "no second breath while it recharges");
        Game.clear(6000, 6900);
    }

    /** F5: the sync reaches the owner (HUD slot and heat bar) and a tracking player; the vine and pendant are drawn on players. */
    @Test
    void f5ArtifactClient() {
        var game = Game.get();
        class_3222 p = Game.reset(6800.5, 100.5);
        wear(p, Artifacts.FORGE_HEART);
        Game.dummy(6800.5, 102.5).method_6121(p);
        Game.tick(6);
        assertEquals(Artifacts.FORGE_HEART, ArtifactClient.of(p.method_5628()).item());
        assertEquals(63, ArtifactClient.myHeat());
        game.client.render(1.0f);
        var hud = game.client.field_1773.lastDrawContext();
        int x = hud.method_51421() / 2 + 99, y = hud.method_51443() - 22;
        assertTrue(hud.calls("item").stream().anyMatch(c -> c.stack().method_31574(Artifacts.FORGE_HEART)), "slot drawn");
        assertTrue(hud.calls("fill").stream().anyMatch(c -> java.util.Arrays.equals(c.args(), new int[] {x + 23, y + 8, x + 26, y + 21, 0xFFFF8A20})), "heat bar 13 of 20");

        class_3222 v = game.server.join("Visitor", 0);
        v.method_5808(6803.5, 64, 104.5, 180, 0);
        v.method_6122(class_1268.field_5808, new class_1799(Artifacts.LIVING_VINE));
        v.useItem(class_1268.field_5808);
        Game.tick(2);
        assertEquals(Artifacts.LIVING_VINE, ArtifactClient.of(v.method_5628()).item(), "sent on tracking");
        game.client.field_1690.thirdPerson = true;
        game.client.render(1.0f);
        game.client.field_1690.thirdPerson = false;
        assertFalse(drawn("textures/entity/artifact/forge_heart_pendant.png").isEmpty(), "pendant on the own player");
        var vine = drawn("textures/entity/artifact/living_vine.png");
        var bud = drawn("textures/entity/artifact/living_vine_glow.png");
        assertFalse(bud.isEmpty(), "vine on the visitor");
        for (var b : bud)
            assertTrue(vine.stream().anyMatch(w -> Math.abs(w.x - b.x) + Math.abs(w.y - b.y) + Math.abs(w.z - b.z) < 1e-4), "glow on its bud");
        game.server.leave(v);
        Game.clear(6000, 6900);
    }

    /** F6: with Trinkets the worn artifact lives in the chest/artifact trinket slot; a codex-held one from an older save moves there on join; it stays over death. */
    @Test
    void f6Trinkets() {
        var game = Game.get();
        class_3222 p = Game.reset(6800.5, 500.5);
        assertTrue(Artifacts.trinkets());
        wear(p, Artifacts.LAST_BREATH);
        var slot = dev.emi.trinkets.api.TrinketsApi.getTrinketComponent(p).orElseThrow().getInventory().get("chest").get("artifact");
        assertTrue(slot.method_5438(0).method_31574(Artifacts.LAST_BREATH));
        assertNull(p.getAttached(Artifacts.CODEX_SLOT));

        class_3222 v = game.server.join("Traveller", 0);
        v.method_5808(6810.5, 64, 500.5, 0, 0);
        v.setAttached(Artifacts.CODEX_SLOT, new class_1799(Artifacts.LIVING_VINE));
        game.server.leave(v);
        class_3222 back = game.server.join("Traveller", 0);
        assertNull(back.getAttached(Artifacts.CODEX_SLOT));
        assertTrue(Artifacts.wearing(back, Artifacts.LIVING_VINE));
        assertTrue(dev.emi.trinkets.api.TrinketsApi.getTrinketComponent(back).orElseThrow().getInventory().get("chest").get("artifact")
                .method_5438(0).method_31574(Artifacts.LIVING_VINE));
        back.method_5643(back.method_48923().generic(), 100);
        class_3222 reborn = game.server.respawn(back, false);
        assertTrue(Artifacts.wearing(reborn, Artifacts.LIVING_VINE), "kept over death (drop rule KEEP)");
        game.server.leave(reborn);
    }
}
