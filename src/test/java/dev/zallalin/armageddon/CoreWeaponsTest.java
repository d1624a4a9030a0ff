package dev.zallalin.armageddon;

import static org.junit.jupiter.api.Assertions.*;

import dev.zallalin.armageddon.anomaly.AnomalyMod;
import dev.zallalin.armageddon.anomaly.RiftFx;
import dev.zallalin.armageddon.anomaly.RiftlingEntity;
import dev.zallalin.armageddon.anomaly.Singularity;
import dev.zallalin.armageddon.anomaly.SingularityRiftFeature;
import dev.zallalin.armageddon.client.ArmageddonClient;
import dev.zallalin.armageddon.net.FxPayload;
import dev.zallalin.armageddon.rebalance.Rebalance;
import dev.zallalin.armageddon.rework.Fx;
import dev.zallalin.armageddon.rework.MeshFx;
import java.util.List;
import java.util.Set;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Core weapons and their effects (C1-C8), the config defaults (C9) and a woven mixin at work (issue 5). */
@ExtendWith(InLoader.class)
class CoreWeaponsTest {
    /** C1: three hits charge the Voidreaper; the cast pulls and hurts, detonates, digs, wears armour; cooldown 360. */
    @Test
    void c1Voidreaper() {
        class_3222 p = Game.reset(1100.5, 100.5);
        Game.give(ArmageddonMod.VOIDREAPER);
        class_1799 armour = new class_1799(new class_1792(new class_1792.class_1793().method_7895(200)));
        p.method_5673(class_1304.field_6174, armour);
        RiftlingEntity dummy = mob(1100.5, 102.5);
        for (int i = 0; i < 3; i++) {
            p.attackEntity(dummy);
            Game.tick(20);
        }
        assertEquals("Void charge: 3/3", p.lastActionBar());
        RiftlingEntity pulled = mob(1100.5, 143.5);
        Game.look(new class_243(1100.5, 64, 130.5));
        assertEquals(class_1269.field_5812, p.useItem(class_1268.field_5808));
        assertTrue(p.method_7357().method_7904(ArmageddonMod.VOIDREAPER));
        Game.tick(1);
        assertTrue(pulled.method_6032() < 40, "hurt by the pull");
        Game.tick(40);
        assertTrue(pulled.method_23321() < 142, "pulled in: " + pulled.method_19538());
        Game.tick(50);
        assertFalse(pulled.method_5805(), "detonation");
        assertTrue(Game.world().method_8320(new class_2338(1100, 63, 130)).method_26215(), "crater");
        assertFalse(Game.world().method_8390(class_1542.class, new class_238(1096, 60, 126, 1105, 66, 135), e -> true).isEmpty(), "drops");
        assertEquals(10, armour.method_7919(), "5 % of 200");
        assertEquals(class_1269.field_5811, p.useItem(class_1268.field_5808), "cooling down");
        clear();
    }

    /** C1: with fewer than three charges the count is shown and nothing is cast. */
    @Test
    void c1VoidreaperUncharged() {
        class_3222 p = Game.reset(1100.5, 300.5);
        Rebalance.voidCharge(Game.give(ArmageddonMod.VOIDREAPER), 2);
        assertEquals(class_1269.field_5814, p.useItem(class_1268.field_5808));
        assertEquals("Void charge: 2/3", p.lastActionBar());
        assertFalse(p.method_7357().method_7904(ArmageddonMod.VOIDREAPER));
    }

    /** C2: the beam kills what it pierces, the blast at its end hurts, burns and pushes; three cells used; cooldown 240. */
    @Test
    void c2Godsplitter() {
        class_3222 p = Game.reset(1200.5, 100.5);
        Game.give(ArmageddonMod.GODSPLITTER);
        for (int slot = 1; slot <= 3; slot++) p.method_31548().method_5447(slot, new class_1799(Rebalance.RAIL_CELL));
        RiftlingEntity inBeam = mob(1200.5, 110.5), nearEnd = mob(1204.5, 120.5);
        Game.look(new class_243(1200.5, 64, 120.5));
        assertEquals(class_1269.field_5812, p.useItem(class_1268.field_5808));
        assertFalse(inBeam.method_5805());
        assertTrue(nearEnd.method_5805() && nearEnd.method_6032() < 12 && nearEnd.method_5809());
        assertTrue(nearEnd.method_18798().field_1352 > 0, "pushed away from the end");
        for (int slot = 1; slot <= 3; slot++) assertTrue(p.method_31548().method_5438(slot).method_7960());
        assertTrue(p.method_7357().method_7904(ArmageddonMod.GODSPLITTER));
        clear();
    }

    /** C2: no cells: the message, no shot, no cooldown. */
    @Test
    void c2GodsplitterWithoutCells() {
        class_3222 p = Game.reset(1200.5, 300.5);
        Game.give(ArmageddonMod.GODSPLITTER);
        p.method_31548().method_5447(1, new class_1799(Rebalance.RAIL_CELL));
        RiftlingEntity target = mob(1200.5, 305.5);
        assertEquals(class_1269.field_5814, p.useItem(class_1268.field_5808));
        assertEquals("Not enough Rail Cells: 3 needed", p.lastActionBar());
        assertEquals(40, target.method_6032());
        assertFalse(p.method_31548().method_5438(1).method_7960());
        assertFalse(p.method_7357().method_7904(ArmageddonMod.GODSPLITTER));
        clear();
    }

    /** C3: a kill adds a soul; the storm hurts and withers targets in sight, heals 4 per soul, spends the souls. */
    @Test
    void c3SoulHarvester() {
        class_3222 p = Game.reset(1300.5, 100.5);
        class_1799 sword = Game.give(ArmageddonMod.SOUL_HARVESTER);
        RiftlingEntity victim = mob(1300.5, 102.5);
        victim.method_6033(1);
        Game.tick(1);
        p.attackEntity(victim);
        assertFalse(victim.method_5805());
        assertEquals(1, SpecialSword.getSouls(sword));
        assertEquals("Souls: 1/5", p.lastActionBar());
        RiftlingEntity a = mob(1305.5, 100.5), b = mob(1300.5, 110.5), hidden = mob(1290.5, 100.5);
        for (int y = 64; y <= 66; y++) Game.world().method_8652(new class_2338(1295, y, 100), class_2246.field_10340.method_9564(), 3);
        p.method_6033(10);
        assertEquals(class_1269.field_5812, p.useItem(class_1268.field_5808));
        assertEquals(40, hidden.method_6032(), "out of sight");
        for (RiftlingEntity t : List.of(a, b)) {
            assertTrue(t.method_6032() < 40);
            assertEquals(30, t.method_6112(class_1294.field_5920).method_5584(), "wither 30 per soul");
        }
        assertEquals(14, p.method_6032(), 0.01);
        assertEquals(0, SpecialSword.getSouls(sword));
        assertTrue(p.method_7357().method_7904(ArmageddonMod.SOUL_HARVESTER));
        clear();
    }

    /** C4: the slam hurts and throws what is in front, digs, and weighs the holder down; holding it keeps that on. */
    @Test
    void c4WorldBreaker() {
        class_3222 p = Game.reset(1400.5, 100.5);
        Game.give(ArmageddonMod.WORLD_BREAKER);
        RiftlingEntity near = mob(1400.5, 106.5), high = mob(1400.5, 108.5);
        high.method_5808(1400.5, 72, 108.5, 0, 0);
        high.method_5875(true);
        near.method_6092(new class_1293(class_1294.field_5907, 100, 3));
        assertEquals(class_1269.field_5812, p.useItem(class_1268.field_5808));
        assertTrue(near.method_6032() < 40 - 13, "70, less resistance");
        assertTrue(near.method_18798().field_1350 > 3 && near.method_18798().field_1351 > 1, "thrown: " + near.method_18798());
        assertEquals(40, high.method_6032(), "|dy| > 6 is spared");
        assertTrue(Game.world().method_8320(new class_2338(1400, 63, 103)).method_26215(), "crater");
        assertEquals(400, p.method_6112(class_1294.field_5909).method_5584());
        assertNotNull(p.method_6112(class_1294.field_5910));
        p.method_6016(class_1294.field_5909);
        Game.tick(1);
        assertNotNull(p.method_6112(class_1294.field_5909), "held: heavy again");
        clear();
    }

    /** C5: both ammo items craft from their recipes at a crafting table, and sit in the combat tab. */
    @Test
    void c5Ammo() {
        Game.reset(1450.5, 100.5);
        assertSame(Rebalance.RAIL_CELL, craft("iron_ingot", "copper_ingot", "iron_ingot", "redstone", "gold_ingot").method_7909());
        class_1799 arrows = craft("feather", "end_rod", "gold_ingot", "feather");
        assertSame(Rebalance.STAR_ARROW, arrows.method_7909());
        assertEquals(4, arrows.method_7947());
        class_1761 combat = class_7923.field_44687.method_29107(class_7706.field_40202);
        assertTrue(combat.contains(new class_1799(Rebalance.RAIL_CELL)) && combat.contains(new class_1799(Rebalance.STAR_ARROW)));
    }

    /** C6: a singular Voidreaper's detonation ends in a gravity well; a singular Soul Harvester draws souls from nearby deaths. */
    @Test
    void c6Singular() {
        class_3222 p = Game.reset(1500.5, 100.5);
        class_1799 reaper = Game.give(ArmageddonMod.VOIDREAPER);
        reaper.method_57379(Singularity.SINGULARIZED, true);
        Rebalance.voidCharge(reaper, 3);
        Game.look(new class_243(1500.5, 64, 130.5));
        p.useItem(class_1268.field_5808);
        Game.tick(92);
        RiftlingEntity late = mob(1500.5, 134.5);
        Game.tick(40);
        assertTrue(late.method_6032() < 40 && late.method_23321() < 134.5, "the well pulled and crushed it");

        class_1799 harvester = Game.give(ArmageddonMod.SOUL_HARVESTER);
        harvester.method_57379(Singularity.SINGULARIZED, true);
        RiftlingEntity dying = mob(1505.5, 100.5), far = mob(1515.5, 100.5);
        dying.method_5643(Game.world().method_48963().method_48831(), 100);
        assertEquals(1, SpecialSword.getSouls(harvester));
        far.method_5643(Game.world().method_48963().method_48831(), 100);
        assertEquals(1, SpecialSword.getSouls(harvester), "beyond 10 blocks");
        clear();
    }

    /** C7: FxPayload kinds 0-4 and the melee slash reach ClientFx and are drawn after translucent; cast timing follows the cooldown. */
    @Test
    void c7ClientEffects() {
        class_3222 p = Game.reset(1600.5, 100.5);
        class_310 client = class_310.method_1551();
        class_3218 w = Game.world();
        class_243 at = new class_243(1600.5, 64.5, 112.5);
        int[][] colours = {{0x9B43FF, 0xFF68EA}, {0xE9C9FF}, {0x35DCFF}, {0x40FFD7}, {0xFF7028, 0xFFD063}};
        for (int kind = 0; kind <= 4; kind++) {
            WeaponFx.broadcast(w, at, kind == 2 || kind == 4 ? FxPayload.between(kind, at, kind == 2 ? at.method_1031(0, 0, 20) : new class_243(0, 0, 1), 3)
                    : FxPayload.at(kind, at, 40));
            Game.tick(1);
            client.render(0.5f);
            Set<Integer> drawn = Game.rgb(client, class_1921.method_23593());
            for (int colour : colours[kind]) assertTrue(drawn.contains(colour), "kind " + kind + " colour " + Integer.toHexString(colour));
            if (kind == 0) assertFalse(client.method_22940().method_23000().drawn(class_1921.method_49042()).isEmpty(), "vortex shell");
            Game.tick(60);
        }
        assertFalse(client.field_1687.particles.isEmpty(), "accents");
        Game.give(ArmageddonMod.WORLD_BREAKER);
        p.method_6104(class_1268.field_5808);
        Game.tick(1);
        client.render(0.5f);
        assertTrue(Game.rgb(client, class_1921.method_23593()).contains(0xFF7028), "slash");
        p.useItem(class_1268.field_5808);
        Game.tick(1);
        double progress = ArmageddonClient.abilityProgress(ArmageddonMod.WORLD_BREAKER, 0);
        assertTrue(progress >= 0 && progress < 1, "cast timing " + progress);
        clear();
    }

    /** C7 and issue 5: an impact shakes the camera through the woven CameraMixin (screenShake 1.0 by default), then settles. */
    @Test
    void c7CameraShake() {
        class_3222 p = Game.reset(1600.5, 500.5);
        class_310 client = class_310.method_1551();
        class_243 at = new class_243(1600.5, 64, 504.5);
        WeaponFx.broadcast(Game.world(), at, FxPayload.at(1, at, 0));
        Game.tick(1);
        client.render(0.5f);
        class_4184 camera = client.field_1773.method_19418();
        assertNotEquals(p.method_36454(), camera.getYaw(), 1e-4, "shaken");
        Game.tick(60);
        client.render(0.5f);
        assertEquals(p.method_36454(), camera.getYaw(), 1e-4, "settled");
    }

    /** C8: Fx, RiftFx and MeshFx calls reach MeshFxClient as stages 80-84 and are drawn in their dust's own colour. */
    @Test
    void c8MeshEffects() {
        Game.reset(1700.5, 100.5);
        class_3218 w = Game.world();
        class_310 client = class_310.method_1551();
        class_243 c = new class_243(1700.5, 64.2, 106.5);
        Fx.ring(w, c, 2.0, Fx.VIOLET, 12);
        RiftFx.line(w, c.method_1031(-3, 0, 0), c.method_1031(-3, 3, 4), RiftFx.EMBER, 0.5);
        RiftFx.column(w, c.method_1031(3, 0, 0), 3.0, RiftFx.CYAN, 6);
        MeshFx.spawn(w, Fx.GOLD, c.field_1352, c.field_1351 + 1, c.field_1350 + 3, 20, 0.5, 0.5, 0.5, 0, 0);
        MeshFx.spawn(w, RiftFx.WARN, c.field_1352, c.field_1351 + 1, c.field_1350 - 3, 6, 0.5, 0.5, 0.5, 0, 0);
        Game.tick(1);
        client.render(0.5f);
        Set<Integer> drawn = Game.rgb(client, class_1921.method_23593());
        List<Integer> dust = List.of(0xA05CEF, 0xFF771E, 0x55D9DE, 0xD9AE56, 0xF17978);
        for (int colour : dust) assertTrue(drawn.contains(colour), Integer.toHexString(colour) + " in " + drawn);
        assertEquals(5, Set.copyOf(dust).size());
    }

    /** C9 (defaults): no config file: every value 1.0, and a rift feature places as world generation would. */
    @Test
    void c9ConfigDefaults() {
        Game.reset(1800.5, 450.5);
        assertEquals(1.0f, ArmageddonConfig.riftFrequency);
        assertEquals(1.0f, ArmageddonConfig.ruinFrequency);
        assertEquals(1.0f, ArmageddonConfig.screenShake);
        // in the End, at this area's spot: placed as generation would, but not announced to the rift records others read
        class_3218 w = Game.get().server.method_3847(class_1937.field_25181);
        class_2338 origin = new class_2338(1800, 49, 470); // on the End's flat ground (top block 48)
        var feature = (SingularityRiftFeature) class_7923.field_41144.method_10223(ArmageddonMod.id("singularity_rift"));
        assertTrue(feature.method_13151(new class_5821<>(w, w.method_14178().method_12129(), class_5819.method_43049(Game.lowSeed()), origin, class_3111.INSTANCE)));
        assertSame(AnomalyMod.RIFT, w.method_8320(origin.method_10086(3)).method_26204());
    }

    /** Removes the entities left in this area. */
    private static void clear() { Game.clear(1000, 1900); }

    private static RiftlingEntity mob(double x, double z) {
        RiftlingEntity mob = Game.spawn(AnomalyMod.RIFTLING, x, 64, z);
        mob.method_5977(true);
        return mob;
    }

    /** What a crafting table shows for these stacks laid in its 3x3 grid, row by row. */
    private static class_1799 craft(String... ids) {
        List<class_1799> grid = new java.util.ArrayList<>();
        for (int i = 0; i < 9; i++) grid.add(i < ids.length ? new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(ids[i]))) : class_1799.field_8037);
        class_9694 input = class_9694.create(3, 3, grid);
        class_3218 w = Game.world();
        return w.method_8433().getFirstMatch(input, w).map(e -> e.comp_1933().craft(input, w.method_30349())).orElse(class_1799.field_8037);
    }
}
