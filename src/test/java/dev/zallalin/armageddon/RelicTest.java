/*
 * Tests the held relics (Warden Fist, Slagbreaker, Paradox Blade) on one shared game: each test
 * places a player through Game, gives or equips the item, advances the server with Game.tick and
 * checks health, positions, cooldowns and stack data. The client side is checked by rendering
 * first-person frames and comparing the held item's draw matrix against an idle one, and by
 * counting vertices in the effects layer. Positions stay inside x 6000–6900, which three tests
 * wipe with Game.clear before they return.
 */
package dev.zallalin.armageddon;

import static org.junit.jupiter.api.Assertions.*;

import dev.zallalin.armageddon.anomaly.*;
import net.minecraft.*;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * InLoader skips the normal call and runs the method again by class and method name through Knot.
 */
@ExtendWith(InLoader.class)
class RelicTest {
    /** Renders first-person frames (a little apart, so the smoothed pose settles) and returns the held item's last draw. */
    private static class_918.Render held(class_1792 item) throws InterruptedException {
        class_310 client = Game.get().client;
        class_918.Render last = null;
        for (int i = 0; i < 4; i++) {
            // Four frames 60 ms apart, about a quarter second in all.
            Thread.sleep(60);
            client.render(1.0f);
            // Later frames overwrite earlier matches, so the result is the last frame's draw of
            // this item in that display mode.
            for (var r : client.method_1480().renders()) if (r.stack().method_31574(item) && r.mode() == class_811.field_4322) last = r;
        }
        assertNotNull(last, "no first-person draw of " + item);
        return last;
    }

    private static double moved(class_918.Render a, class_918.Render b) {
        // Compares only the translation parts, so a pure rotation reads as 0; translations of
        // (0,0,0) and (0,0.06,0) give 0.06, which passes the 0.05 checks.
        return a.matrix().getTranslation(new Vector3f()).distance(b.matrix().getTranslation(new Vector3f()));
    }

    /** Vertices the last frame drew into the effects layer the relic clients use. */
    private static int fxVertices() {
        // A count above 0 means something drew into this layer during the last rendered frame.
        return Game.get().client.method_22940().method_23000().vertices(class_1921.method_23593()).size();
    }

    /** L1: a right-click grips a riftling in the cone and pulls it ahead; a second one slams it (70+); the client raises, then poses the fist. */
    @Test
    void l1WardenFist() throws Exception {
        class_3222 p = Game.reset(6000.5, 100.5);
        class_1799 fist = Game.give(AnomalyMod.WARDEN_FIST);
        // The warden stands 9 blocks ahead of the player's z of 100.5, inside the cone.
        RiftWardenEntity big = Game.spawn(AnomalyMod.RIFT_WARDEN, 6000.5, 64, 109.5);
        big.method_5996(class_5134.field_23724).method_6192(0);
        // At z 94.5 this riftling is 6 blocks behind the player, so the grip must leave it in
        // place.
        RiftlingEntity behind = Game.dummy(6000.5, 94.5);
        Game.tick(1);
        class_918.Render idle = held(AnomalyMod.WARDEN_FIST);
        float hp = big.method_6032();

        assertEquals(class_1269.field_5812, p.useItem(class_1268.field_5808));
        assertTrue(WardenFistItem.clenched(fist));
        Game.tick(2);
        assertTrue(moved(idle, held(AnomalyMod.WARDEN_FIST)) > 0.05, "raise pose while gripping");
        Game.tick(11);
        // 103.5 is 3 blocks ahead of the player, where the grip pulls its target.
        assertTrue(big.method_19538().method_1022(new class_243(6000.5, 64, 103.5)) < 1.5, "pulled to the point: " + big.method_19538());
        assertTrue(behind.method_19538().method_1022(new class_243(6000.5, 64, 94.5)) < 1, "outside the cone: " + behind.method_19538());
        class_918.Render hold = held(AnomalyMod.WARDEN_FIST);
        assertTrue(moved(idle, hold) > 0.05, "hold pose");
        assertEquals(1f, Game.predicate(hold, "clenched"));
        assertTrue(fxVertices() > 0, "vortex drawn");

        // The second use while clenched releases the slam.
        p.useItem(class_1268.field_5808);
        Game.tick(6);
        assertTrue(hp - big.method_6032() >= WardenFistItem.SLAM_DAMAGE, "slammed: " + big.method_6032());
        assertFalse(WardenFistItem.clenched(fist));
        // The slam leaves the holder at 18 health.
        assertEquals(18, p.method_6032(), 0.01);
        assertTrue(p.method_6059(class_1294.field_5909), "recoil slowness");
        assertTrue(p.method_7357().method_7904(AnomalyMod.WARDEN_FIST));
        // field_5811 is what use returns while the item is on cooldown.
        assertEquals(class_1269.field_5811, p.useItem(class_1268.field_5808), "on cooldown");
        Game.clear(6000, 6900);
    }

    /** L2: two hits heat the Slagbreaker to 40; a right-click erupts ahead (15 + 0.4 heat) and the ring hits farther out (half). */
    @Test
    void l2Slagbreaker() throws Exception {
        class_3222 p = Game.reset(6100.5, 100.5);
        class_1799 blade = Game.give(AnomalyMod.SLAGBREAKER);
        // With no heat the use only sends the cold message, and the asserts below require no
        // cooldown.
        p.useItem(class_1268.field_5808);
        assertEquals(Game.tr("message.armageddon.slagbreaker.cold"), p.lastActionBar());
        assertFalse(p.method_7357().method_7904(AnomalyMod.SLAGBREAKER));

        // The anvil stands beside the player to be hit; near is 2 blocks ahead and far is 8 ahead.
        RiftlingEntity anvil = Game.dummy(6097.5, 100.5), near = Game.dummy(6100.5, 102.5), far = Game.dummy(6100.5, 108.5);
        Game.tick(1);
        class_918.Render idle = held(AnomalyMod.SLAGBREAKER);
        // Hits 20 ticks apart each add 20 heat, so two hits give 40.
        for (int i = 0; i < 2; i++) {
            Game.tick(20);
            p.attackEntity(anvil);
        }
        assertEquals(40, SlagbreakerItem.heat(blade));
        float nearHp = near.method_6032(), farHp = far.method_6032();
        assertEquals(class_1269.field_5812, p.useItem(class_1268.field_5808));
        Game.tick(1);
        class_918.Render vent = held(AnomalyMod.SLAGBREAKER);
        assertTrue(moved(idle, vent) > 0.05, "vent pose");
        // The model predicate is heat over 100: 40 gives 0.4.
        assertEquals(0.4f, Game.predicate(vent, "heat"), 1e-6);
        assertTrue(fxVertices() > 0, "vent drawn");
        Game.tick(7);
        // Eruption damage is 15 + 0.4 × 40 = 31.
        assertEquals(31, nearHp - near.method_6032(), 0.01);
        assertEquals(0, SlagbreakerItem.heat(blade));
        Game.tick(14);
        // The ring deals half of 31, so 15.5.
        assertEquals(15.5, farHp - far.method_6032(), 0.01);
        assertTrue(p.method_7357().method_7904(AnomalyMod.SLAGBREAKER));
        Game.clear(6000, 6900);
    }

    /** L2: at full heat the blade in hand burns its holder (the heat is saved with the stack over a rejoin); out of hand it cools. */
    @Test
    void l2SlagbreakerOverheat() {
        var game = Game.get();
        Game.reset(6200.5, 100.5);
        class_3222 v = game.server.join("Smith", 0);
        v.method_5808(6200.5, 64, 104.5, 0, 0);
        v.method_6122(class_1268.field_5808, new class_1799(AnomalyMod.SLAGBREAKER));
        RiftlingEntity mob = Game.dummy(6200.5, 106.5);
        // The mob is healed before each hit so it survives all five; five hits of 20 reach 100
        // heat.
        for (int i = 0; i < 5; i++) {
            Game.tick(20);
            mob.method_6033(mob.method_6063());
            v.attackEntity(mob);
        }
        assertEquals(100, SlagbreakerItem.heat(v.method_6047()));
        game.server.leave(v);
        // Rejoining reloads the player from its save, so the heat must come back from the stored
        // stack.
        v = game.server.join("Smith", 0);
        assertEquals(100, SlagbreakerItem.heat(v.method_6047()), "saved with the stack");
        Game.tick(31);
        assertTrue(v.method_6032() < 20, "burnt: " + v.method_6032());
        class_1799 blade = v.method_6047();
        // Setting this inventory field to 1 takes the blade out of the main hand; blade still
        // refers to the same stack.
        v.method_31548().field_7545 = 1;
        Game.tick(20);
        assertTrue(SlagbreakerItem.heat(blade) < 100, "cools out of hand");
        game.server.leave(v);
        Game.clear(6000, 6900);
    }

    /** L3: the Paradox Blade rewinds to where and how healthy the holder was 3 s ago; then debt blocks healing and absorption. */
    @Test
    void l3Paradox() throws Exception {
        class_3222 p = Game.reset(6300.5, 100.5);
        Game.give(AnomalyMod.PARADOX);
        Game.tick(5);
        // After 5 ticks there is no history from 3 s (60 ticks) back yet.
        p.useItem(class_1268.field_5808);
        assertEquals(Game.tr("message.armageddon.paradox.no_past"), p.lastActionBar());
        Game.tick(60);
        class_918.Render idle = held(AnomalyMod.PARADOX);
        // Moving 10 blocks and dropping to 6 health makes the recorded past (6300.5, full 20
        // health) differ from now.
        p.method_5808(6310.5, 64, 100.5, 0, 0);
        p.method_6033(6);
        Game.tick(1);
        class_2338 past = new class_2338(6300, 65, 100);
        // Stone at head height over the past spot makes the rewind fail with field_5814 and the
        // blocked message.
        Game.world().method_8652(past, class_2246.field_10340.method_9564(), 3);
        assertEquals(class_1269.field_5814, p.useItem(class_1268.field_5808));
        assertEquals(Game.tr("message.armageddon.paradox.blocked"), p.lastActionBar());
        Game.world().method_8652(past, class_2246.field_10124.method_9564(), 3);
        assertEquals(class_1269.field_5812, p.useItem(class_1268.field_5808));
        assertTrue(p.method_19538().method_1022(new class_243(6300.5, 64, 100.5)) < 0.01, "rewound: " + p.method_19538());
        assertEquals(20, p.method_6032(), 0.01);
        Game.tick(4);
        assertTrue(moved(idle, held(AnomalyMod.PARADOX)) > 0.02, "rewind pose");

        // While the debt lasts, neither the heal nor the absorption has any effect.
        p.method_6033(10);
        p.method_6025(4);
        p.method_6073(4);
        assertEquals(10, p.method_6032(), 0.01);
        assertEquals(0, p.method_6067(), 0.01);
        // After another 60 ticks the debt is over and healing works again: 10 + 4 = 14.
        Game.tick(60);
        p.method_6025(4);
        assertEquals(14, p.method_6032(), 0.01);
    }
}
