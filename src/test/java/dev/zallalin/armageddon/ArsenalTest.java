package dev.zallalin.armageddon;

import static org.junit.jupiter.api.Assertions.*;

import dev.zallalin.armageddon.anomaly.RiftlingEntity;
import dev.zallalin.armageddon.arsenal.*;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(InLoader.class)
class ArsenalTest {
    private static final class_1268 MAIN = class_1268.field_5808;

    /** A target that stands still: Game.dummy, and no knockback either. */
    private static RiftlingEntity dummy(double x, double z) {
        RiftlingEntity m = Game.dummy(x, z);
        m.method_5996(class_5134.field_23718).method_6192(1);
        return m;
    }

    /** Removes what the tests spawned in this class's area (x 2000-2900). */
    private static void cleanup() { Game.clear(2000, 2900); }

    private static class_243 center(class_1297 e) { return e.method_5829().method_1005(); }

    /** A1: no target gives "no_rift_target"; with two targets ahead the player dashes to each (1 health a dash), slashes (24), the marks detonate (36). */
    @Test
    void a1Riftwalker() {
        class_3222 p = Game.reset(2000.5, 0.5);
        Game.give(ArsenalMod.RIFTWALKER);
        p.useItem(MAIN);
        assertEquals("No enemy in reach", p.lastActionBar());
        assertFalse(p.method_7357().method_7904(ArsenalMod.RIFTWALKER));
        RiftlingEntity a = dummy(2000.5, 6.5), b = dummy(2001.5, 11.5);
        Game.look(center(a));
        assertEquals(class_1269.field_5812, p.useItem(MAIN));
        Game.tick(40);
        assertEquals(200 - 24 - 36, a.method_6032(), 0.01);
        assertEquals(200 - 24 - 36, b.method_6032(), 0.01);
        assertEquals(18, p.method_6032(), 0.01);
        assertEquals(13.2, p.method_23321(), 0.2, "landed 1.8 past the last target");
        assertTrue(p.method_7357().method_7904(ArsenalMod.RIFTWALKER));
        cleanup();
    }

    /** A2: the chain latches a target 16 ahead (20, slowed), pulls it in; a second right-click whips it away; cooldown at the end. */
    @Test
    void a2AbyssalChain() {
        class_3222 p = Game.reset(2100.5, 0.5);
        Game.give(ArsenalMod.ABYSSAL_CHAIN);
        RiftlingEntity a = dummy(2100.5, 16.5);
        Game.look(center(a));
        assertEquals(class_1269.field_5812, p.useItem(MAIN));
        Game.tick(13);
        assertEquals(180, a.method_6032(), 0.01);
        assertEquals(49, a.method_6112(class_1294.field_5909).method_5578());
        Game.tick(14);
        double pulled = a.method_23321();
        assertTrue(pulled < 12, "pulled in: " + pulled);
        assertEquals(class_1269.field_5812, p.useItem(MAIN));
        Game.tick(7);
        assertTrue(p.method_7357().method_7904(ArsenalMod.ABYSSAL_CHAIN));
        Game.tick(20);
        assertTrue(a.method_23321() > pulled + 4, "flung from " + pulled + " to " + a.method_23321());
        cleanup();
    }

    /** A3: no ground in reach: "spear_ground"; a roof over the mark: "spear_sky"; else a 100-tick charge (damage taken doubled, melee refused), then the strike: 72 within 2, 48 within 6. */
    @Test
    void a3Heavenfall() {
        class_3222 p = Game.reset(2200.5, 0.5);
        Game.give(AscensionMod.HEAVENFALL);
        p.method_36457(-90);
        p.useItem(MAIN);
        assertEquals("No ground to mark", p.lastActionBar());
        class_2338 roof = new class_2338(2200, 70, 8);
        Game.world().method_8652(roof, class_2246.field_10340.method_9564(), 3);
        Game.look(new class_243(2200.5, 64, 8.5));
        p.useItem(MAIN);
        assertEquals("The spear needs open sky above the mark", p.lastActionBar());
        Game.world().method_8652(roof, class_2246.field_10124.method_9564(), 3);
        assertFalse(p.method_7357().method_7904(AscensionMod.HEAVENFALL));
        RiftlingEntity near = dummy(2200.5, 9.5), far = dummy(2204.5, 8.5);
        assertEquals(class_1269.field_5812, p.useItem(MAIN));
        Game.tick(10);
        assertEquals("Heavenfall in 4.5s", p.lastActionBar());
        p.method_5643(Game.world().method_48963().generic(), 2);
        assertEquals(16, p.method_6032(), 0.01);
        assertEquals(class_1269.field_5814, p.attackEntity(near));
        assertEquals(200, near.method_6032(), 0.01);
        Game.tick(112);
        assertEquals(200 - 72, near.method_6032(), 0.01);
        assertEquals(200 - 48, far.method_6032(), 0.01);
        Game.tick(31);
        assertFalse(AscensionServer.busy(p));
        cleanup();
    }

    /** A4: melee hits bank echoes (n/10 on the stack); taking damage halves the bank; right-click strikes each marked target (14); nothing banked: "no_echoes". */
    @Test
    void a4Chronobreak() {
        class_3222 p = Game.reset(2300.5, 0.5);
        class_1799 blade = Game.give(AscensionMod.CHRONOBREAK);
        p.useItem(MAIN);
        assertEquals("No echoes to replay", p.lastActionBar());
        RiftlingEntity a = dummy(2300.5, 2.5);
        for (int i = 0; i < 3; i++) {
            Game.tick(11);
            p.attackEntity(a);
        }
        assertEquals("Echoes: 3/10", p.lastActionBar());
        assertEquals(3, AscensionWeapon.charges(blade));
        p.method_5643(Game.world().method_48963().generic(), 1);
        assertEquals(1, AscensionWeapon.charges(blade));
        assertEquals("Echoes: 1/10", p.lastActionBar());
        float before = a.method_6032();
        assertEquals(class_1269.field_5812, p.useItem(MAIN));
        Game.tick(13);
        assertEquals(before - 14, a.method_6032(), 0.01);
        assertEquals(0, AscensionWeapon.charges(blade));
        assertTrue(p.method_7357().method_7904(AscensionMod.CHRONOBREAK));
        cleanup();
    }

    private static long sounds(String id, int from) {
        var all = Game.world().sounds;
        return all.subList(from, all.size()).stream().filter(x -> x.startsWith(id + "@")).count();
    }

    /** A5: no star arrow: "arrow_needed"; the draw plays its charge sound at 6, 12 and 24 ticks drawn; released, the star hits (20+44) and blooms 24 ticks later; one arrow used, none in creative. */
    @Test
    void a5Extinction() {
        class_3222 p = Game.reset(2400.5, 0.5);
        Game.give(FinisherMod.EXTINCTION);
        p.useItem(MAIN);
        assertEquals("Needs a Star Arrow", p.lastActionBar());
        assertFalse(p.method_6115());
        p.method_31548().method_5447(20, new class_1799(dev.zallalin.armageddon.rebalance.Rebalance.STAR_ARROW, 2));
        RiftlingEntity a = dummy(2400.5, 12.5);
        Game.look(center(a));
        p.useItem(MAIN);
        int mark = Game.world().sounds.size();
        Game.tick(25);
        assertEquals(3, sounds("armageddon:extinction_charge", mark));
        p.releaseUse();
        assertEquals(1, p.method_31548().method_5438(20).method_7947());
        Game.tick(6);
        assertEquals(200 - 64, a.method_6032(), 0.01);
        Game.tick(24);
        assertTrue(a.method_6032() <= 200 - 64 - 10, "bloom: " + a.method_6032());
        assertTrue(p.method_7357().method_7904(FinisherMod.EXTINCTION));
        Game.tick(91);
        p.method_31549().field_7477 = true;
        p.useItem(MAIN);
        Game.tick(12);
        p.releaseUse();
        assertTrue(p.method_7357().method_7904(FinisherMod.EXTINCTION));
        assertEquals(1, p.method_31548().method_5438(20).method_7947());
        cleanup();
    }

    /** A6: a hit blocked 5-10 ticks into the raise is a parry that stores light (ShieldChargeMixin); sneak-use sends the wave (melee refused meanwhile). */
    @Test
    void a6LastLight() {
        class_3222 p = Game.reset(2500.5, 0.5);
        class_1799 shield = Game.give(FinisherMod.LAST_LIGHT);
        RiftlingEntity a = dummy(2500.5, 3.5);
        Game.look(center(a));
        p.useItem(MAIN);
        Game.tick(6);
        assertTrue(p.method_6039());
        a.method_6121(p);
        assertEquals(20, p.method_6032(), 0.01);
        assertEquals(40, LastLightItem.energy(shield));
        assertEquals("Light: 40/100", p.lastActionBar());
        assertTrue(LastLightItem.empowered(shield, Game.world().method_8510()));
        p.releaseUse();
        p.method_5660(true);
        assertEquals(class_1269.field_5812, p.useItem(MAIN));
        assertEquals(0, LastLightItem.energy(shield));
        assertEquals(class_1269.field_5814, p.attackEntity(a));
        Game.tick(20);
        assertEquals(200 - (12 + 0.36f * 40 + 12), a.method_6032(), 0.01);
        assertFalse(FinisherServer.busy(p));
        cleanup();
    }

    /** A6: an axe hitting the raised Last Light disables it: 100 ticks of cooldown on Last Light itself (ShieldChargeMixin). */
    @Test
    void a6LastLightAxe() {
        class_3222 p = Game.reset(2550.5, 0.5);
        Game.give(FinisherMod.LAST_LIGHT);
        RiftlingEntity a = dummy(2550.5, 3.5);
        a.method_6122(MAIN, new class_1799(class_1802.field_8475));
        Game.look(center(a));
        p.useItem(MAIN);
        Game.tick(6);
        a.method_6121(p);
        assertFalse(p.method_6115());
        assertTrue(p.method_7357().method_7904(FinisherMod.LAST_LIGHT));
        Game.tick(99);
        assertTrue(p.method_7357().method_7904(FinisherMod.LAST_LIGHT));
        Game.tick(2);
        assertFalse(p.method_7357().method_7904(FinisherMod.LAST_LIGHT));
        cleanup();
    }

    private static class_310 client() { return Game.get().client; }

    /** The item renders of the last frame in this mode. */
    private static java.util.List<class_918.Render> held(class_811 mode) {
        return client().method_1480().renders().stream().filter(r -> r.mode() == mode).toList();
    }

    /** The matrix a part of a finisher weapon (by its custom model data) was last drawn with. */
    private static org.joml.Matrix4f part(int data) {
        return new org.joml.Matrix4f(held(class_811.field_4319).stream().filter(r -> r.stack().method_57824(class_9334.field_49637) != null
                && r.stack().method_57824(class_9334.field_49637).value() == data).findFirst().orElseThrow().matrix());
    }

    /** A7: the chain's stages reach CombatClient: the throw pose, the chain drawn as quads (debug quads, glow, the spinning tip), "deployed" on the held chain. */
    @Test
    void a7CombatClient() {
        class_3222 p = Game.reset(2600.5, 0.5);
        Game.give(ArsenalMod.ABYSSAL_CHAIN);
        RiftlingEntity a = dummy(2600.5, 12.5);
        Game.look(center(a));
        p.useItem(MAIN);
        Game.tick(1);
        assertEquals(3, dev.zallalin.armageddon.client.CombatClient.pose(0));
        Game.tick(7);
        client().render(0.5f);
        var drawn = client().method_22940().method_23000();
        int quads = drawn.drawn(class_1921.method_49042()).size();
        assertTrue(quads > 0 && quads % 4 == 0, "chain links: " + quads);
        assertFalse(drawn.drawnLayers().contains(class_1921.method_49047()));
        assertFalse(drawn.drawn(class_1921.method_23593()).isEmpty());
        assertTrue(client().method_1480().renders().stream().anyMatch(r -> r.stack().method_57824(class_9334.field_49637) != null
                && r.stack().method_57824(class_9334.field_49637).value() == 1001), "the spinning tip");
        assertEquals(1f, Game.predicate(held(class_811.field_4322).getFirst(), "deployed"));
        cleanup();
    }

    /** A7: the client refuses melee while its own spear (stage 10) or wave (stage 24) is busy; the spear drawn in flight and "thrown" on the held one; Last Light drawn in its parts. */
    @Test
    void a7ClientBusy() {
        class_3222 p = Game.reset(2700.5, 0.5);
        class_746 local = client().field_1724;
        Game.give(AscensionMod.HEAVENFALL);
        RiftlingEntity a = dummy(2700.5, 2.5);
        Game.look(new class_243(2700.5, 64, 8.5));
        p.useItem(MAIN);
        Game.tick(1);
        assertEquals(class_1269.field_5814, local.attackEntity(a));
        assertEquals(200, a.method_6032(), 0.01);
        Game.tick(101);
        client().render(0);
        assertEquals(1f, Game.predicate(held(class_811.field_4322).getFirst(), "thrown"));
        assertTrue(held(class_811.field_4319).stream().anyMatch(r -> r.stack().method_31574(AscensionMod.HEAVENFALL)), "the spear in flight");
        Game.tick(60);
        assertNotEquals(class_1269.field_5814, local.attackEntity(a));
        assertTrue(a.method_6032() < 200);
        class_1799 shield = Game.give(FinisherMod.LAST_LIGHT);
        LastLightItem.energy(shield, 50);
        p.method_5660(true);
        Game.tick(1);
        assertEquals(class_1269.field_5812, p.useItem(MAIN));
        Game.tick(1);
        assertEquals(class_1269.field_5814, local.attackEntity(a));
        client().render(0);
        assertEquals(java.util.Set.of(2011, 2012, 2013), held(class_811.field_4319).stream()
                .map(r -> r.stack().method_57824(class_9334.field_49637).value()).collect(java.util.stream.Collectors.toSet()));
        cleanup();
    }

    /** A7: first-person poses (HeldItemAnimationMixin): a Riftwalker with a free off hand is drawn twice and its cast pose moves it; the predicates echoes, souls, cooldown read the held stack; the drawn Extinction bends. */
    @Test
    void a7HeldPoses() throws InterruptedException {
        class_3222 p = Game.reset(2800.5, 0.5);
        Game.give(ArsenalMod.RIFTWALKER);
        RiftlingEntity a = dummy(2800.5, 2.5);
        Game.look(center(a));
        Game.tick(1);
        client().render(1);
        assertEquals(2, client().method_1480().renders().stream().filter(r -> r.stack().method_31574(ArsenalMod.RIFTWALKER)).count());
        org.joml.Vector3f idle = held(class_811.field_4322).getFirst().matrix().getTranslation(new org.joml.Vector3f());
        p.useItem(MAIN);
        Game.tick(5);
        for (int i = 0; i < 4; i++) {
            Thread.sleep(60);
            client().render(1);
        }
        org.joml.Vector3f cast = held(class_811.field_4322).getFirst().matrix().getTranslation(new org.joml.Vector3f());
        assertTrue(cast.distance(idle) > 0.1, idle + " -> " + cast);
        Game.tick(40);
        Game.give(AscensionMod.CHRONOBREAK);
        Game.tick(11);
        p.attackEntity(a);
        Game.tick(11);
        p.attackEntity(a);
        Game.tick(1);
        client().render(0);
        assertEquals(0.2f, Game.predicate(held(class_811.field_4322).getFirst(), "echoes"), 1e-4);
        Game.give(ArmageddonMod.SOUL_HARVESTER);
        RiftlingEntity weak = dummy(2800.5, 2.5);
        weak.method_6033(1);
        Game.tick(11);
        p.attackEntity(weak);
        Game.tick(1);
        client().render(0);
        assertEquals(0.2f, Game.predicate(held(class_811.field_4322).getFirst(), "souls"), 1e-4);
        Game.give(ArmageddonMod.VOIDREAPER);
        p.method_7357().method_7906(ArmageddonMod.VOIDREAPER, 100);
        Game.tick(25);
        client().render(0);
        assertEquals(0.75f, Game.predicate(held(class_811.field_4322).getFirst(), "cooldown"), 0.02);
        // Drawn 30 ticks (the client's use time counts), the Extinction's upper limb bends the full 18 degrees from its grip.
        p.method_31548().method_5447(20, new class_1799(dev.zallalin.armageddon.rebalance.Rebalance.STAR_ARROW, 1));
        Game.give(FinisherMod.EXTINCTION);
        p.useItem(MAIN);
        Game.tick(30);
        client().render(0.5f);
        org.joml.Matrix4f limb = part(2001).invert().mul(part(2002));
        assertEquals(18, Math.toDegrees(Math.atan2(limb.m01(), limb.m00())), 0.5, "upper limb");
        p.releaseUse();
        cleanup();
    }
}
