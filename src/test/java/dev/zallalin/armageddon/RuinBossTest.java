package dev.zallalin.armageddon;

import static org.junit.jupiter.api.Assertions.*;

import dev.zallalin.armageddon.arsenal.CombatPayload;
import dev.zallalin.armageddon.artifact.Artifacts;
import dev.zallalin.armageddon.ruin.*;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(InLoader.class)
class RuinBossTest {
    /** The players a boss's bar is shown to. */
    private static java.util.Collection<class_3222> bar(class_1297 boss) { return Game.<class_3213>field(boss, "bar").method_14092(); }

    /** Ticks n times, keeping the payloads of type id that reach the client. */
    private static <T extends class_8710> List<T> record(class_8710.class_9154<T> id, int n) {
        var sink = ServerPlayNetworking.clientSink;
        List<T> seen = new ArrayList<>();
        ServerPlayNetworking.clientSink = new ServerPlayNetworking.ClientSink() {
            public boolean canReceive(class_3222 p, class_8710.class_9154<?> type) { return sink.canReceive(p, type); }
            @SuppressWarnings("unchecked")
            public void deliver(class_3222 p, class_8710.class_9154<?> type, class_9129 buf) {
                class_8710 payload = PayloadTypeRegistry.playS2C().decode(type, buf);
                if (type == id) seen.add((T) payload);
                class_9129 copy = new class_9129();
                PayloadTypeRegistry.playS2C().encode(copy, payload);
                sink.deliver(p, type, copy);
            }
        };
        try { Game.tick(n); }
        finally { ServerPlayNetworking.clientSink = sink; }
        return seen;
    }

    private static void heal(class_3222 p) { if (p.method_6032() < 12) p.method_6033(20); }

    /** Puts the player on the ground d blocks from the boss along f (a fighter keeping its distance). */
    private static void keep(class_3222 p, class_1297 boss, class_2350 f, int d) {
        class_2338 at = class_2338.method_49638(boss.method_19538()).method_10079(f, d);
        p.method_5808(at.method_10263() + 0.5, Game.world().method_8624(class_2902.class_2903.field_13203, at.method_10263(), at.method_10260()), at.method_10260() + 0.5, 0, 0);
    }

    private static class_1282 hit(class_3222 p) { return Game.world().method_48963().method_48802(p); }

    /** B1: the forge heart wakes the Colossus; leaving resets it; spark, slam, heat and vent; its death pays out. */
    @Test
    void b1Forge() {
        class_3222 p = Game.reset(8100.5, 100.5);
        class_2338 heart = Game.placed("/armageddon ruin here forge");
        class_3218 w = Game.world();
        var be = assertInstanceOf(ForgeHeartBlockEntity.class, w.method_8321(heart));
        class_2350 f = w.method_8320(heart).method_11654(ForgeHeartBlock.FACING);
        class_243 c = class_243.method_24955(be.center());
        p.method_5808(c.field_1352, c.field_1351, c.field_1350, 0, 0);
        Game.tick(10);
        assertEquals(RuinCoreBlockEntity.AWAKE, be.state());
        ForgeColossusEntity first = assertInstanceOf(ForgeColossusEntity.class, w.method_14190(be.boss()));
        assertFalse(first.method_5643(hit(p), 50), "refused while waking");

        // Leaving the site for 60 checks puts it back to sleep.
        class_243 away = class_243.method_24955(be.center().method_10079(f, 55));
        p.method_5808(away.field_1352, away.field_1351, away.field_1350, 0, 0);
        assertTrue(Game.until(620, () -> be.state() == RuinCoreBlockEntity.DORMANT));
        assertTrue(first.method_31481());

        // Back in: a new Colossus with its bar. Kept at 14 blocks, it casts a spark line at the fighter.
        p.method_5808(c.field_1352, c.field_1351, c.field_1350, 0, 0);
        Game.tick(10);
        ForgeColossusEntity boss = assertInstanceOf(ForgeColossusEntity.class, w.method_14190(be.boss()));
        assertTrue(Game.until(60, () -> boss.awakening() == 0));
        assertTrue(Game.until(20, () -> bar(boss).contains(p)));
        assertTrue(Game.until(200, () -> { if (boss.free()) keep(p, boss, f, 14); heal(p); return boss.ability() == ForgeColossusEntity.SPARK; }));
        p.method_6033(20);
        List<CombatPayload> fx = record(CombatPayload.ID, 40);
        CombatPayload warn = fx.stream().filter(x -> x.stage() == 81).findFirst().orElseThrow();
        List<CombatPayload> sparks = fx.stream().filter(x -> x.stage() == 84 && x.owner() == 0xFFD27A).toList();
        assertEquals(12, sparks.size(), "one burst per step");
        class_243 dir = warn.to().method_1020(warn.from()).method_1029();
        assertEquals(1.65, sparks.get(0).from().method_1020(warn.from()).method_1026(dir), 0.01, "first spark one step past the warning's start");
        assertEquals(0, sparks.get(11).from().method_1020(warn.to()).method_1033(), 0.01);
        assertEquals(10, p.method_6032(), 0.01, "the line hit the fighter");

        // Close in: a slam.
        assertTrue(Game.until(200, () -> { if (boss.free()) keep(p, boss, f, 5); heal(p); return boss.ability() == ForgeColossusEntity.SLAM; }));
        float hp = p.method_6032();
        assertTrue(Game.until(40, () -> p.method_6032() < hp));

        // Below two thirds it overheats (a quarter of the damage), then vents (more damage).
        assertTrue(Game.until(60, boss::free));
        assertTrue(boss.method_5643(hit(p), 180));
        assertTrue(Game.until(60, () -> boss.ability() == ForgeColossusEntity.HEAT));
        Game.tick(11);
        float before = boss.method_6032();
        assertTrue(boss.method_5643(hit(p), 40) && before - boss.method_6032() < 12, "a quarter while overheating");
        assertTrue(Game.until(100, () -> { heal(p); return boss.ability() == ForgeColossusEntity.VENTED; }));
        assertEquals(1f, boss.glow(), 0.02f);
        float hot = boss.method_6032();
        assertTrue(boss.method_5643(hit(p), 40) && hot - boss.method_6032() > 40, "more while vented");
        Game.tick(20);
        assertTrue(boss.glow() < 1f);

        // Its death: the victory chest, the pendant, the heart goes out, the storage hall opens.
        assertFalse(w.method_8320(ForgePiece.at(heart, f, 10, 0, -1)).method_26215());
        p.chat.clear();
        assertTrue(boss.method_5643(hit(p), 1000));
        assertTrue(boss.method_29504());
        assertEquals(RuinCoreBlockEntity.DONE, be.state());
        assertFalse(w.method_8320(heart).method_11654(ForgeHeartBlock.LIT));
        var chest = assertInstanceOf(class_2595.class, w.method_8321(heart.method_10079(f, 4)));
        assertEquals(RuinMod.FORGE_LOOT, chest.method_54869());
        assertFalse(chest.method_5442(), "filled from its loot table");
        assertTrue(Artifacts.owns(p, Artifacts.FORGE_HEART));
        for (int sx = 10; sx <= 11; sx++) for (int y = 0; y < 3; y++)
            assertTrue(w.method_8320(ForgePiece.at(heart, f, sx, y, -1)).method_26215());
        assertTrue(said(p, "message.armageddon.ruin.storage"));
        Game.clear(e -> e == boss);
    }

    /** B2: the mother seed wakes the Thorn Mother with three Root Tubers; her sweeps break them and expose her; victory. */
    @Test
    void b2Greenhouse() {
        class_3222 p = Game.reset(8300.5, 100.5);
        class_2338 seed = Game.placed("/armageddon ruin here greenhouse");
        class_3218 w = Game.world();
        var be = assertInstanceOf(MotherSeedBlockEntity.class, w.method_8321(seed));
        class_2350 f = w.method_8320(seed).method_11654(MotherSeedBlock.FACING);
        class_243 c = class_243.method_24955(be.center());
        p.method_5808(c.field_1352 + 3, c.field_1351, c.field_1350, 0, 0);
        Game.tick(10);
        assertEquals(RuinCoreBlockEntity.AWAKE, be.state());
        ThornMotherEntity boss = assertInstanceOf(ThornMotherEntity.class, w.method_14190(be.boss()));
        assertTrue(Game.until(80, () -> boss.awakening() == 0));
        Game.tick(1);
        assertEquals(3, boss.aliveTubers());
        assertTrue(bar(boss).contains(p));

        // Closed, she takes a fifth through her arms; the tubers refuse a player's blow.
        float hp = boss.method_6032();
        p.attackEntity(boss.armParts().get(5));
        assertTrue(boss.method_6032() < hp);
        assertEquals(Game.tr("message.armageddon.thorn.bark"), p.lastActionBar());
        Game.tick(20);
        RootTuberEntity tuber = (RootTuberEntity) w.method_14190(boss.tubers().get(0));
        p.attackEntity(tuber);
        assertEquals(40, tuber.method_6032());
        assertEquals(Game.tr("message.armageddon.thorn.tuber_hint"), p.lastActionBar());

        // Standing on each tuber's line draws her sweep across it; with all three broken she opens up.
        for (var id : List.copyOf(boss.tubers())) {
            class_243 t = w.method_14190(id).method_19538(), at = boss.method_19538().method_1019(t.method_1020(boss.method_19538()).method_1029().method_1021(10));
            assertTrue(Game.until(400, () -> {
                if (boss.free()) p.method_5808(at.field_1352, at.field_1351, at.field_1350, 0, 0);
                heal(p);
                return w.method_14190(id) == null;
            }), "tuber broken by the sweep");
        }
        assertEquals(3, boss.tubersBroken);
        assertTrue(Game.until(30, () -> boss.ability() == ThornMotherEntity.EXPOSED));
        assertEquals(Game.tr("message.armageddon.thorn.exposed"), p.lastActionBar());

        // Exposed, her death: the chest, the Living Vine, the seed goes out, the roots barring the exit are cleared.
        class_2338 exit = GreenhousePiece.at(seed.method_10079(f, MotherSeedBlockEntity.CENTER), f, 26, 0, -17);
        assertTrue(w.method_8320(exit).method_27852(class_2246.field_37546) || w.method_8320(exit).method_27852(class_2246.field_37547));
        p.chat.clear();
        assertTrue(boss.armParts().get(0).method_5643(hit(p), 2000));
        assertTrue(boss.method_29504());
        assertEquals(RuinCoreBlockEntity.DONE, be.state());
        assertFalse(w.method_8320(seed).method_11654(MotherSeedBlock.LIT));
        var chest = assertInstanceOf(class_2595.class, w.method_8321(seed.method_10079(f, 3)));
        assertEquals(RuinMod.GREENHOUSE_LOOT, chest.method_54869());
        assertTrue(Artifacts.owns(p, Artifacts.LIVING_VINE));
        assertTrue(w.method_8320(exit).method_26215());
        assertTrue(said(p, "message.armageddon.greenhouse.workplace"));
        Game.tick(2);
        assertTrue(w.entities().stream().noneMatch(e -> e.method_5707(c) < 64 * 64 && (e instanceof RootTuberEntity || e instanceof ThornArmPartEntity)));
    }

    private static boolean said(class_3222 p, String key) {
        return p.chat.stream().anyMatch(t -> t.getString().equals(Game.tr(key)));
    }

    /** B3: the sluice wheel drains the moat and wakes the Moat King; ram, pier and stun, bite and throat, armour break, tail; victory; a reset refills the moat. */
    @Test
    void b3Moat() {
        class_3222 p = Game.reset(8600.5, 100.5);
        class_2338 wheel = Game.placed("/armageddon ruin here moat");
        class_3218 w = Game.world();
        var be = assertInstanceOf(SluiceWheelBlockEntity.class, w.method_8321(wheel));
        class_2338 c = be.center();
        class_2350 z = w.method_8320(wheel).method_11654(SluiceWheelBlock.FACING).method_10153();
        java.util.function.Function<int[], class_2338> at = l -> FortressPiece.at(c, z, l[0], l[1], l[2]);
        java.util.function.Consumer<class_2338> go = b -> p.method_5808(b.method_10263() + 0.5, b.method_10264(), b.method_10260() + 0.5, 0, 0);
        go.accept(wheel);
        java.util.function.Predicate<class_1297> mine = e -> e instanceof MoatKingEntity k && k.dormant() && k.method_5707(class_243.method_24955(c)) < 256;
        assertTrue(Game.until(60, () -> w.entities().stream().anyMatch(mine)));
        MoatKingEntity sleeper = (MoatKingEntity) w.entities().stream().filter(mine).findFirst().orElseThrow();
        assertFalse(sleeper.method_5643(hit(p), 50), "asleep");
        class_2338 cell = at.apply(new int[] {5, 0, 20}), top = at.apply(new int[] {5, 3, 20});
        assertTrue(w.method_8320(cell).method_27852(class_2246.field_10382) && w.method_8320(top).method_27852(class_2246.field_10382));

        // The wheel opens the sluice; a second turn while it drains is refused; 100 ticks later the moat is dry and the King wakes.
        p.useBlock(wheel, class_2350.field_11036, class_1268.field_5808);
        assertEquals(Game.tr("message.armageddon.moat.opening"), p.lastActionBar());
        assertTrue(w.method_8320(wheel).method_11654(SluiceWheelBlock.OPEN));
        Game.tick(4);
        p.useBlock(wheel, class_2350.field_11036, class_1268.field_5808);
        assertEquals(Game.tr("message.armageddon.moat.wheel_stuck"), p.lastActionBar());
        Game.tick(38);
        assertTrue(w.method_8320(top).method_26215() && w.method_8320(cell).method_27852(class_2246.field_10382), "drains from the top");
        assertTrue(Game.until(70, () -> be.state() == RuinCoreBlockEntity.AWAKE));
        assertTrue(w.method_8320(cell).method_26215());
        assertSame(sleeper, w.method_14190(be.boss()));
        assertFalse(sleeper.dormant());
        assertTrue(said(p, "message.armageddon.moat.corridor"));
        MoatKingEntity king = sleeper;

        // Behind a pier, far off: the King rams, breaks the pier (its blocks flung) and is stunned.
        go.accept(at.apply(new int[] {0, 0, -40}));
        assertTrue(Game.until(400, () -> { heal(p); return king.ability() == 3; }), "stunned");
        assertEquals("pier", king.lastImpact);
        assertNotEquals(0, be.brokenPiers());
        java.util.function.Predicate<class_1297> flung = e -> e instanceof class_1540 && e.method_5707(class_243.method_24955(c)) < 100 * 100;
        assertTrue(w.entities().stream().anyMatch(flung));
        assertTrue(Game.until(10, king::stunned));
        assertTrue(bar(king).contains(p));
        float hp = king.method_6032();
        assertTrue(p.attackEntity(king.parts().get(6)).method_23665());
        assertTrue(king.method_6032() < hp, "a part's hit lands on the King");

        // In front, out of reach: the bite misses, the throat is stuck out; only then does it take hits.
        assertFalse(king.parts().get(1).method_5643(hit(p), 10), "the throat is shut");
        assertTrue(Game.until(300, () -> {
            heal(p);
            if (king.free()) go.accept(class_2338.method_49638(king.method_19538().method_1019(class_243.method_1030(0, king.method_36454()).method_1021(17))));
            return king.ability() == 7;
        }), "stuck");
        assertTrue(Game.until(5, king::throatExposed));
        assertTrue(w.entities().stream().noneMatch(flung), "the flung blocks have landed and gone");
        hp = king.method_6032();
        assertTrue(king.parts().get(1).method_5643(hit(p), 100));
        assertTrue(hp - king.method_6032() > 200, "the throat takes 2.5 times");

        // Below half: the armour breaks.
        assertTrue(Game.until(120, () -> king.ability() != 7));
        assertTrue(king.method_5643(hit(p), 200) && king.method_6032() < king.method_6063() / 2);
        assertTrue(Game.until(200, king::broken));

        // Behind it: the tail.
        assertTrue(Game.until(300, () -> {
            if (king.free()) go.accept(class_2338.method_49638(king.method_19538().method_1019(class_243.method_1030(0, king.method_36454()).method_1021(-9))));
            heal(p);
            return king.ability() == 5;
        }), "tail");
        assertTrue(Game.until(80, () -> p.method_6032() < 12 || king.ability() != 5), "the tail hits");

        // His death: the chest, Last Breath, the lore a little later.
        p.chat.clear();
        assertTrue(king.parts().get(0).method_5643(hit(p), 5000));
        assertEquals(RuinCoreBlockEntity.DONE, be.state());
        var chest = assertInstanceOf(class_2595.class, w.method_8321(at.apply(new int[] {2, 7, 47})));
        assertEquals(RuinMod.MOAT_LOOT, chest.method_54869());
        assertTrue(Artifacts.owns(p, Artifacts.LAST_BREATH));
        assertTrue(said(p, "message.armageddon.moat.victory"));
        Game.tick(51);
        assertTrue(said(p, "message.armageddon.moat.lore"));

        // The operator's reset refills the moat, rebuilds the pier and closes the sluice.
        go.accept(wheel);
        assertEquals(Game.tr("message.armageddon.ruin.reset"), Game.get().command("/armageddon ruin reset"));
        Game.tick(21);
        assertEquals(RuinCoreBlockEntity.DORMANT, be.state());
        assertTrue(w.method_8320(cell).method_27852(class_2246.field_10382) && w.method_8320(top).method_27852(class_2246.field_10382));
        assertEquals(0, be.brokenPiers());
        assertFalse(w.method_8320(wheel).method_11654(SluiceWheelBlock.OPEN));
        Game.clear(e -> e.method_5707(class_243.method_24955(c)) < 100 * 100 && (e instanceof MoatKingEntity || e instanceof class_1540 || e instanceof class_1542));
    }

    /** B4: logs, leaves and plants that grew into the forge's site are cleared, once per chunk. */
    @Test
    void b4SiteSweep() {
        Game.reset(8800.5, 400.5);
        class_2338 heart = Game.placed("/armageddon ruin here forge");
        class_3218 w = Game.world();
        class_2350 f = w.method_8320(heart).method_11654(ForgeHeartBlock.FACING);
        class_2338 log = ForgePiece.at(heart, f, 14, 6, 25), leaves = log.method_10084(), vine = log.method_10086(2),
                kept = log.method_10086(3), stripped = log.method_10086(4);
        w.method_8652(log, class_2246.field_10431.method_9564(), 3);
        w.method_8652(leaves, class_2246.field_28673.method_9564(), 3);
        w.method_8652(vine, class_2246.field_10597.method_9564(), 3);
        w.method_8652(kept, class_2246.field_28673.method_9564().method_11657(class_2397.field_11200, true), 3);
        w.method_8652(stripped, class_2246.field_10244.method_9564(), 3);
        Game.tick(10);
        assertTrue(w.method_8320(log).method_26215() && w.method_8320(leaves).method_26215() && w.method_8320(vine).method_26215());
        assertFalse(w.method_8320(kept).method_26215(), "persistent leaves stay");
        assertFalse(w.method_8320(stripped).method_26215(), "stripped logs stay");
        // The chunk is swept once: what grows there later stays.
        w.method_8652(log, class_2246.field_10431.method_9564(), 3);
        Game.tick(20);
        assertTrue(w.method_8320(log).method_27852(class_2246.field_10431));
    }

    /** Vertices the last frame drew in layers whose name or texture contains key. */
    private static int drawn(String key) {
        var drawn = Game.get().client.method_22940().method_23000();
        return drawn.drawnLayers().stream().filter(l -> (l.name() + l.texture()).contains(key)).mapToInt(l -> drawn.drawn(l).size()).sum();
    }

    /** B5: the bosses draw through their renderers and models; the moat and thorn effects are drawn; the clue block is drawn in the cutout layer. */
    @Test
    void b5RuinClient() {
        Game.reset(8450.5, 500.5);
        var client = Game.get().client;
        Game.spawn(RuinMod.FORGE_COLOSSUS, 8450.5, 64, 512.5);
        Game.spawn(RuinMod.THORN_MOTHER, 8430.5, 64, 530.5);
        Game.spawn(RuinMod.MOAT_KING, 8470.5, 64, 530.5);
        class_2338 clue = new class_2338(8452, 64, 505);
        Game.world().method_8652(clue, RuinMod.CLUE_BLOCK.method_9564(), 3);
        Game.tick(2);
        client.render(1f);
        for (String tex : List.of("forge_colossus.png", "forge_colossus_glow.png", "thorn_mother.png", "thorn_mother_glow.png",
                "root_tuber.png", "moat_king.png"))
            assertTrue(drawn(tex) > 0, tex);
        int quads = drawn("debug_quads");
        assertEquals(0, drawn("thorn_spike.png"));

        // The effect payloads reach the client and are drawn.
        ThornFx.spike(Game.world(), new class_243(8450.5, 64, 506.5), 2f, 30);
        MoatFx.breath(Game.world(), new class_243(8452.5, 64, 506.5), 10f);
        Game.tick(1);
        client.render(1f);
        assertTrue(drawn("thorn_spike.png") > 0);
        assertTrue(drawn("debug_quads") > quads);

        var cutout = client.method_22940().method_23000().drawn(class_1921.method_23581());
        assertFalse(cutout.isEmpty(), "the clue block in the cutout layer");
        class_243 cam = client.field_1773.method_19418().method_19326();
        for (var v : cutout) {
            double x = v.x + cam.field_1352 - clue.method_10263(), y = v.y + cam.field_1351 - clue.method_10264(), z = v.z + cam.field_1350 - clue.method_10260();
            assertTrue(x > -1e-3 && x < 1.001 && y > -1e-3 && y < 1.001 && z > -1e-3 && z < 1.001, v.toString());
        }
        Game.world().method_8652(clue, class_2246.field_10124.method_9564(), 3);
        Game.clear(e -> e.method_5707(class_243.method_24955(clue)) < 64 * 64 && (e instanceof RuinGuardian || e instanceof RootTuberEntity
                || e instanceof ThornArmPartEntity || e instanceof MoatPartEntity));
    }
}
