/*
 * Runs the rift feature end to end inside one live game driven by Game: rifts are placed by
 * command, opened by holding use, fought wave by wave through the guardian, and checked for
 * rewards, discovery, generation, commands, compass, saved state and client drawing. The helpers
 * place, open, bar and riftMobs are shared by the tests, and Game.tick advances server and client
 * together, so waits are counted in ticks. The player and AnomalyState carry over between tests.
 * Tests therefore compare against values read beforehand and put riftFrequency and permissionLevel
 * back in finally blocks.
 */
package dev.zallalin.armageddon;

import static org.junit.jupiter.api.Assertions.*;

import dev.zallalin.armageddon.anomaly.*;
import java.util.List;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * All tests run in the same loaded game, so recorded rifts, found and sealed counts persist from
 * one test to the next; each test moves the player to its own spot, mostly offset from BASE.
 */
@ExtendWith(InLoader.class)
class RiftTest {
    /**
     * Block x offset shared by most tests; r3 turns it into a chunk coordinate with BASE >> 4,
     * which is 250.
     */
    private static final int BASE = 4000;

    /** Places a rift with the command and returns its block entity. */
    private static RiftBlockEntity place(String kind) {
        // The kind is appended to the command and trim drops the trailing space when kind is
        // empty, so place("") uses the command's default kind, as r4 relies on in the Nether; the
        // cast throws if the placed position holds no RiftBlockEntity.
        return (RiftBlockEntity) Game.world().method_8321(Game.placed(("/armageddon rift here " + kind).trim()));
    }

    /** Holds use on the rift (sneaking with empty hands to overcharge) until it opens; returns the ticks it took. */
    private static int open(RiftBlockEntity rift, boolean charged) {
        class_3222 p = Game.player();
        // The flag set here is what makes the opening overcharged; it is reset at the end so later
        // plain uses by other tests are not charged.
        p.method_5660(charged);
        // The codex handed over on discovery may sit in the first slot: sneaking with an item in hand skips the block.
        p.method_31548().field_7545 = 8;
        p.holdUseBlock(rift.method_11016(), class_2350.field_11036, class_1268.field_5808);
        int t = 0;
        // Polls one tick at a time until the server-side rift reports active, capped at 80 ticks
        // so a rift that never opens returns 80 instead of looping forever; r1 expects 36 to 44,
        // well under the cap.
        while (!rift.active() && t < 80) { Game.tick(1); t++; }
        // Release comes before the sneak flag is cleared, so the hold ends with the same stance it
        // started in.
        p.releaseUse();
        p.method_5660(false);
        return t;
    }

    /**
     * Reads the rift's field named bar through Game.field, so renaming that field breaks these
     * tests; r1Failure expects null here once a rift has failed.
     */
    private static class_3213 bar(RiftBlockEntity rift) { return Game.field(rift, "bar"); }

    /**
     * Collects every live RiftMob within a 64-block margin around the player; a kill below only
     * counts once the entity drops out of this filter.
     */
    private static List<class_1308> riftMobs() {
        return Game.player().method_51469().method_8390(class_1308.class, Game.player().method_5829().method_1014(64), e -> e instanceof RiftMob && e.method_5805());
    }

    /**
     * Expected ring colour per kind, indexed by RiftKind ordinal, so its order must follow
     * RiftKind.values().
     */
    private static final int[] RING = {0xA05CEF, 0xFF771E, 0x55D9DE};

    /**
     * Expected kind loot, indexed by ordinal like RING.
     */
    private static final class_1792[] KIND_ITEM = {class_1802.field_27063, class_1802.field_8894, class_1802.field_38746};

    /** R1: hold to open (sneaking: overcharged), rings in the kind's colour, waves that target the player and fill the bar, the guardian, the rewards; each kind once, the ember rift overcharged. */
    @Test
    void r1Encounter() {
        // Each kind runs 60 blocks further along z, so drops and scars from the previous kind lie
        // outside the 8-block search boxes.
        int z = 20;
        for (RiftKind kind : RiftKind.values()) {
            // Only the ember rift is overcharged, which doubles the expected cores and experience
            // and adds a fourth wave.
            boolean charged = kind == RiftKind.EMBER;
            class_3222 p = Game.reset(BASE + 20.5, z + 0.5);
            class_3218 w = p.method_51469();
            AnomalyState anomalies = AnomalyState.get(w.method_8503());
            RiftBlockEntity rift = place(kind.id);
            class_2338 pos = rift.method_11016();
            // Sealed count and relic ownership are read before the fight because earlier tests may
            // already have raised them.
            int sealed = anomalies.sealed(p.method_5667(), kind);
            boolean hadRelic = anomalies.hasRelic(kind, p.method_5667());
            int took = open(rift, charged);
            // The window allows a few ticks either side of the required hold, since the loop in
            // open counts whole ticks.
            assertTrue(took >= 36 && took <= 44, kind + " opened after " + took);
            // The opening rings are drawn in the kind's own dust colour.
            java.util.Set<Integer> drawn = new java.util.HashSet<>();
            // Ten rendered frames at partial tick 0.5 give the opening rings time to appear;
            // colours are gathered from the same layer frame() treats as the energy layer.
            for (int t = 0; t < 10; t++) {
                Game.tick(1);
                Game.get().client.render(0.5f);
                drawn.addAll(Game.rgb(Game.get().client, class_1921.method_23593()));
            }
            assertTrue(drawn.contains(RING[kind.ordinal()]), kind + " ring in " + drawn);
            assertEquals(charged, rift.overcharged());
            assertTrue(p.chat.stream().anyMatch(t -> t.getString().contains(charged ? "overcharged" : "Hold your ground")));
            int waves = 0, guardians = 0;
            // Runs until the block at pos is no longer a RiftBlock, which is the seal, with a
            // 1500-tick guard.
            for (int t = 0; t < 1500 && w.method_8320(pos).method_26204() instanceof RiftBlock; t++) {
                Game.tick(1);
                List<class_1308> mobs = riftMobs();
                // Ticks without living rift mobs, between waves or during the guardian's intro,
                // are skipped so nothing is counted twice.
                if (mobs.isEmpty()) continue;
                // Every mob is killed at the end of each tick, so each wave shows up here on
                // exactly one tick and waves doubles as the row index into kind.waves.
                if (rift.state() == RiftBlockEntity.WAVE) {
                    waves++;
                    // The expected wave size is the sum of the two counts in that row; a row of
                    // {3, 2} would expect 5 mobs.
                    int planned = kind.waves(charged)[waves - 1][0] + kind.waves(charged)[waves - 1][1];
                    assertEquals(planned, mobs.size(), kind + " wave " + waves);
                    assertTrue(bar(rift).method_14092().contains(p));
                    for (class_1308 m : mobs) {
                        assertSame(p, m.method_5968(), kind + " mob target");
                        if (charged) assertEquals(m.method_6063(), m.method_6032());
                    }
                    // Killing one mob with 1e6 damage and ticking once must lower the bar to the
                    // surviving share: with 5 planned, (5 - 1) / 5 = 0.8.
                    mobs.get(0).method_5643(w.method_48963().genericKill(), 1e6f);
                    Game.tick(1);
                    assertEquals((planned - 1) / (float) planned, bar(rift).getPercent(), 1e-3, kind + " bar");
                } else if (rift.state() == RiftBlockEntity.GUARDIAN) {
                    guardians++;
                    assertInstanceOf(RiftGuardian.class, mobs.get(0));
                    assertSame(kind.guardian(), mobs.get(0).method_5864());
                    assertSame(p, mobs.get(0).method_5968());
                }
                // Clearing the rest lets the rift advance to its next wave or to the seal on a
                // later tick.
                for (class_1308 m : mobs) m.method_5643(w.method_48963().genericKill(), 1e6f);
            }
            assertEquals(charged ? 4 : 3, waves, kind.id);
            assertEquals(1, guardians, kind.id);
            // Sealed: the rift is gone, a scar sits in the ground, the loot and experience lie at the rift's foot.
            assertTrue(w.method_8320(pos).method_26215(), kind + " still open");
            class_2338 scar = w.method_8320(pos.method_10087(4)).method_27852(AnomalyMod.RIFT_SCAR) ? pos.method_10087(4) : pos.method_10087(5);
            assertTrue(w.method_8320(scar).method_27852(AnomalyMod.RIFT_SCAR), kind + " scar");
            assertEquals(sealed + 1, anomalies.sealed(p.method_5667(), kind));
            // Sealing must also drop the rift's packed position from the dimension's recorded
            // list.
            assertFalse(anomalies.rifts(w).contains(pos.method_10063()));
            assertTrue(p.chat.stream().anyMatch(t -> t.getString().contains("is sealed")));
            // Drops are searched in an 8-block box around the rift's block so the count covers
            // only this encounter.
            List<class_1542> items = w.method_8390(class_1542.class, new class_238(pos).method_1014(8), e -> true);
            // Core stack sizes are summed rather than counting entities, since two cores may share
            // one stack.
            assertEquals(charged ? 2 : 1, items.stream().filter(i -> i.method_6983().method_31574(AnomalyMod.SINGULARITY_CORE))
                    .mapToInt(i -> i.method_6983().method_7947()).sum(), kind + " cores");
            assertTrue(items.stream().anyMatch(i -> i.method_6983().method_31574(KIND_ITEM[kind.ordinal()])), kind + " loot");
            assertEquals(charged ? 160 : 80, w.method_8390(class_1303.class, new class_238(pos).method_1014(8), e -> true)
                    .stream().mapToInt(class_1303::method_5919).sum());
            // The relic roll: a new relic is dropped bound to the player.
            if (!hadRelic && anomalies.hasRelic(kind, p.method_5667()))
                assertTrue(items.stream().anyMatch(i -> i.method_6983().method_31574(kind.relicItem()) && p.method_5667().equals(i.getOwner())));
            // The scar drops itself by its loot table.
            w.method_8651(scar, true, p);
            assertEquals(1, w.method_8390(class_1542.class, new class_238(scar).method_1014(1), i -> i.method_6983().method_31574(AnomalyMod.RIFT_SCAR_ITEM)).size());
            // Drops, orbs and leftover rift mobs are cleared so the next kind starts with empty
            // counts.
            Game.clear(e -> e instanceof class_1542 || e instanceof class_1303 || e instanceof RiftMob);
            z += 60;
        }
    }

    /** R1: an open rift is busy; with every participant gone it fails, drops its mobs and goes dormant again. */
    @Test
    void r1Failure() {
        class_3222 p = Game.reset(BASE + 80.5, 20.5);
        RiftBlockEntity rift = place("singularity");
        // Opening uncharged, then a second use while open must be turned away with the action-bar
        // message.
        open(rift, false);
        p.useBlock(rift.method_11016(), class_2350.field_11036, class_1268.field_5808);
        assertEquals("This rift is already open", p.lastActionBar());
        // Seventy ticks is enough for the first wave to spawn, so mobs exist to check for removal
        // later.
        Game.tick(70);
        assertEquals(RiftBlockEntity.WAVE, rift.state());
        List<class_1308> mobs = riftMobs();
        assertFalse(mobs.isEmpty());
        // Resetting to z 120.5 puts the player about 100 blocks from the rift, which leaves it
        // without participants.
        Game.reset(BASE + 80.5, 120.5);
        // Three hundred ticks lets the rift notice nobody is left and fail.
        Game.tick(300);
        assertTrue(p.chat.stream().anyMatch(t -> t.getString().equals("Nobody is left to hold it. The rift closes again.")), p.chat.toString());
        assertEquals(RiftBlockEntity.DORMANT, rift.state());
        // After failure the bar field is null, and every mob listed earlier must have been
        // removed.
        assertNull(bar(rift));
        assertTrue(mobs.stream().allMatch(class_1297::method_31481));
    }

    /** R2: a player within 14 of a dormant rift discovers it once (messages, found count) and gets a codex if there is room. */
    @Test
    void r2Discovery() {
        class_3222 p = Game.reset(BASE + 200.5, 20.5);
        AnomalyState state = AnomalyState.get(p.method_5682());
        int found = state.found(p.method_5667());
        // The rift lands 6 blocks along +Z of the player, well inside the 14-block discovery
        // range.
        place("singularity");
        Game.tick(60);
        assertEquals(found + 1, state.found(p.method_5667()));
        // Sixty ticks give repeated chances to fire the discovery, yet the message must appear
        // exactly once.
        assertEquals(1, p.chat.stream().filter(t -> t.getString().equals("You found a singularity rift.")).count(), p.chat.toString());
        assertTrue(p.chat.stream().anyMatch(t -> t.getString().startsWith("Hold right-click on it")));
        assertTrue(p.method_31548().method_7379(new class_1799(dev.zallalin.armageddon.codex.CodexMod.BOOK)));
        assertTrue(p.actionBar.stream().anyMatch(t -> t.getString().contains("Arsenal Codex")));
        // Out of range nothing happens; in range with a full inventory: discovered, but no codex.
        p = Game.reset(BASE + 200.5, 60.5);
        // This rift sits near z 66, 6 blocks ahead of the reset point at z 60.5.
        place("time");
        // At z 90.5 the player is about 24.5 blocks away, beyond 14, so the found count must not
        // change.
        p.method_5808(BASE + 200.5, 64, 90.5, 0, 0);
        // Every main inventory slot is filled with a stack of 64 so the codex has no room.
        for (int i = 0; i < p.method_31548().field_7547.size(); i++) p.method_31548().method_5447(i, new class_1799(class_1802.field_8687, 64));
        Game.tick(40);
        assertEquals(found + 1, state.found(p.method_5667()));
        // At z 75.5 the distance is about 9.5 blocks along z and 3 in height, roughly 10 in all,
        // so the rift is discovered.
        p.method_5808(BASE + 200.5, 64, 75.5, 0, 0);
        Game.tick(20);
        assertEquals(found + 2, state.found(p.method_5667()));
        assertTrue(p.chat.stream().anyMatch(t -> t.getString().equals("You found a time rift.")));
        assertFalse(p.method_31548().method_7379(new class_1799(dev.zallalin.armageddon.codex.CodexMod.BOOK)));
        assertTrue(p.actionBar.stream().noneMatch(t -> t.getString().contains("Arsenal Codex")));
    }

    /** Loads the chunks of a region as the host does around players; returns the rifts they hold. */
    private static List<RiftBlockEntity> generate(class_3218 w, int cx0, int cz0, int width, int depth) {
        List<RiftBlockEntity> rifts = new java.util.ArrayList<>();
        for (int cx = cx0; cx < cx0 + width; cx++)
            for (int cz = cz0; cz < cz0 + depth; cz++)
                for (class_2586 be : w.loadChunk(cx, cz).method_12214().values()) if (be instanceof RiftBlockEntity r) rifts.add(r);
        return rifts;
    }

    /** R3: new chunks get singularity and time rifts in the overworld, ember rifts in the Nether (recorded); riftFrequency gates each. */
    @Test
    void r3Generation() {
        Game.reset(BASE + 20.5, 20.5);
        var server = Game.get().server;
        class_3218 nether = server.method_3847(class_1937.field_25180), end = server.method_3847(class_1937.field_25181);
        // 56 by 28 overworld chunks starting at BASE's chunk, and a larger 80 by 40 area in the
        // Nether, give the random generation room to place each kind.
        List<RiftBlockEntity> over = generate(server.method_30002(), BASE >> 4, 0, 56, 28);
        List<RiftBlockEntity> hot = generate(nether, 0, 0, 80, 40);
        // One tick passes before the records are read.
        Game.tick(1);
        AnomalyState state = AnomalyState.get(server);
        for (RiftKind k : List.of(RiftKind.SINGULARITY, RiftKind.TIME)) assertTrue(over.stream().anyMatch(r -> r.kind() == k), k.id);
        assertFalse(hot.isEmpty());
        assertTrue(hot.stream().allMatch(r -> r.kind() == RiftKind.EMBER));
        // Every generated rift must be in its dimension's list under its packed block position.
        for (RiftBlockEntity r : over) assertTrue(state.rifts(server.method_30002()).contains(r.method_11016().method_10063()));
        for (RiftBlockEntity r : hot) assertTrue(state.rifts(nether).contains(r.method_11016().method_10063()));
        // The gate, feature by feature, on the End's ground (not recorded there).
        class_2794 gen = end.method_14178().method_12129();
        // The config is loaded before overriding riftFrequency; the finally block puts it back to
        // 1 for later tests.
        ArmageddonConfig.load();
        try {
            for (float freq : new float[] {0f, 1f}) {
                ArmageddonConfig.riftFrequency = freq;
                for (class_3031<class_3111> f : List.of(AnomalyMod.RIFT_FEATURE, AnomalyMod.TIME_FEATURE, AnomalyMod.EMBER_FEATURE)) {
                    int placed = 0;
                    // A fresh random with seed 7 per feature makes each of the 40 attempts repeat
                    // the same way on every run.
                    class_5819 random = class_5819.method_43049(7);
                    for (int i = 0; i < 40; i++) {
                        // Origins step 64 blocks in x, with z rows at 0, 128 and 256 for the three
                        // features, plus 400 for the frequency-1 pass so neither pass reuses
                        // ground the other changed.
                        class_2338 origin = new class_2338(64 * i, 60, 64 * (f == AnomalyMod.RIFT_FEATURE ? 0 : f == AnomalyMod.TIME_FEATURE ? 2 : 4) + (freq > 0 ? 400 : 0));
                        if (f.method_13151(new class_5821<>(end, gen, random, origin, class_3111.INSTANCE))) placed++;
                    }
                    // At frequency 0 the gate must block every attempt; at 1 more than 5 of the 40
                    // must succeed.
                    if (freq == 0) assertEquals(0, placed, f.toString());
                    else assertTrue(placed > 5, f + " placed " + placed);
                }
            }
        } finally {
            ArmageddonConfig.riftFrequency = 1f;
        }
    }

    /** R4: /armageddon rift here [kind] builds 6 blocks along +Z and records it; rift reset; level 2 needed. */
    @Test
    void r4Commands() {
        class_3222 p = Game.reset(BASE + 140.5, 20.5);
        class_3218 w = p.method_51469();
        AnomalyState state = AnomalyState.get(p.method_5682());
        // The player stands at x 4140.5, z 20.5, so the reply names block x 4140 and z 26, six
        // blocks along +Z.
        assertEquals("Rift placed at 4140, 67, 26", Game.get().command("/armageddon rift here"));
        class_2338 pos = new class_2338(BASE + 140, 67, 26);
        assertSame(AnomalyMod.RIFT, w.method_8320(pos).method_26204());
        assertTrue(state.rifts(w).contains(pos.method_10063()));
        Game.reset(BASE + 140.5, 60.5);
        assertSame(AnomalyMod.EMBER_RIFT, place("ember").method_11010().method_26204());
        Game.reset(BASE + 140.5, 100.5);
        RiftBlockEntity rift = place("time");
        assertSame(AnomalyMod.TIME_RIFT, rift.method_11010().method_26204());
        // The time rift is opened and given 70 ticks to spawn its first wave before the reset is
        // tested.
        open(rift, false);
        Game.tick(70);
        List<class_1308> mobs = riftMobs();
        assertFalse(mobs.isEmpty());
        assertEquals("The nearest rift was reset", Game.get().command("/armageddon rift reset"));
        assertEquals(RiftBlockEntity.DORMANT, rift.state());
        assertTrue(mobs.stream().allMatch(class_1297::method_31481));
        // At x BASE + 300 the nearest rift is 160 blocks away, beyond the command's 64-block
        // reach.
        Game.reset(BASE + 300.5, 100.5);
        assertEquals("No rift within 64 blocks", Game.get().command("/armageddon rift reset"));
        // The Nether's default kind is ember.
        p.method_14251(p.method_5682().method_3847(class_1937.field_25180), BASE + 140.5, 41, 20.5, 0, 0);
        // An empty kind is trimmed away in place, so the command picks the dimension's default.
        assertSame(AnomalyMod.EMBER_RIFT, place("").method_11010().method_26204());
        // Below permission level 2 the command is refused.
        Game.reset(BASE + 140.5, 140.5);
        // Permission is put back to 4 in the finally block because every later command needs level
        // 2.
        p.permissionLevel = 1;
        try {
            String reply = Game.get().command("/armageddon rift here");
            assertFalse(reply.contains("Rift placed"), reply);
            // z 146 is where the rift would stand, 6 blocks ahead of the reset point at z 140.5.
            assertFalse(w.method_8320(new class_2338(BASE + 140, 67, 146)).method_26204() instanceof RiftBlock);
        } finally {
            p.permissionLevel = 4;
        }
    }

    /** R5: the compass points to the nearest recorded rift, else to a sensed point where a rift opens on arrival. */
    @Test
    void r5Compass() {
        class_3222 p = Game.reset(BASE + 260.5, 20.5);
        class_2338 rift = place("singularity").method_11016();
        class_1799 compass = Game.give(AnomalyMod.RIFT_COMPASS);
        // Twenty ticks let the held compass update its target before the component is read.
        Game.tick(20);
        assertEquals(class_4208.method_19443(class_1937.field_25179, rift), compass.method_57824(class_9334.field_49614).comp_2402().orElseThrow());
        p.useItem(class_1268.field_5808);
        // The rift is 6 blocks along +Z, which the action bar reports as south, and using the
        // compass starts its cooldown.
        assertEquals("Rift: 6 blocks to the south", p.lastActionBar());
        assertTrue(p.method_7357().method_7904(AnomalyMod.RIFT_COMPASS));
        Game.tick(20);
        // Far out in the Nether nothing is recorded: a point is sensed; arriving there opens an ember rift
        // (natural rifts are turned off meanwhile, so none in the chunks loaded on the way takes its place).
        class_3218 nether = p.method_5682().method_3847(class_1937.field_25180);
        p.method_14251(nether, -2999.5, 41, -2999.5, 0, 0);
        ArmageddonConfig.load();
        // Natural rifts are switched off as the existing comment explains; the finally block puts
        // the frequency back to 1.
        ArmageddonConfig.riftFrequency = 0;
        try {
            p.useItem(class_1268.field_5808);
            assertTrue(p.chat.stream().anyMatch(t -> t.getString().startsWith("The needle twitches")), p.chat.toString());
            class_2338 sensed = AnomalyState.get(p.method_5682()).sensed(nether, p.method_5667());
            // Horizontal distance from the sensed block's centre must fall in 149 to 251, a band
            // around 150 to 250 with a block of slack.
            double d = Math.hypot(sensed.method_10263() + 0.5 - p.method_23317(), sensed.method_10260() + 0.5 - p.method_23321());
            assertTrue(d >= 149 && d <= 251, "sensed " + d);
            Game.tick(20);
            assertEquals(sensed, compass.method_57824(class_9334.field_49614).comp_2402().orElseThrow().comp_2208());
            // Arriving 20 blocks east of the sensed point is close enough for the rift to open.
            p.method_14251(nether, sensed.method_10263() + 20.5, 41, sensed.method_10260() + 0.5, 0, 0);
            Game.tick(20);
            assertTrue(p.chat.stream().anyMatch(t -> t.getString().startsWith("The ground splits open")), p.chat.toString());
            // After the opening the compass points at the new rift, which is recorded, and the
            // sensed point is cleared.
            class_2338 opened = compass.method_57824(class_9334.field_49614).comp_2402().orElseThrow().comp_2208();
            assertSame(AnomalyMod.EMBER_RIFT, nether.method_8320(opened).method_26204());
            assertTrue(AnomalyState.get(p.method_5682()).rifts(nether).contains(opened.method_10063()));
            assertNull(AnomalyState.get(p.method_5682()).sensed(nether, p.method_5667()));
        } finally {
            ArmageddonConfig.riftFrequency = 1;
        }
        // In the End it says so and the needle is dropped.
        p.method_14251(p.method_5682().method_3847(class_1937.field_25181), -2999.5, 49, -2999.5, 0, 0);
        Game.tick(20);
        p.useItem(class_1268.field_5808);
        assertTrue(p.lastActionBar().startsWith("The needle spins"), p.lastActionBar());
        assertNull(compass.method_57824(class_9334.field_49614));
        Game.reset(BASE + 260.5, 20.5);
    }

    /** R6: counts, rift lists, sensed points and relic owners survive a save and a load of armageddon_anomalies. */
    @Test
    void r6SavedState() {
        var server = Game.get().server;
        class_3218 over = server.method_30002(), nether = server.method_3847(class_1937.field_25180);
        AnomalyState s = AnomalyState.get(server);
        // A fresh random UUID keeps these counts apart from the live player's.
        java.util.UUID id = java.util.UUID.randomUUID();
        s.addFound(id);
        s.addFound(id);
        // Sealed once as ember, twice as time and once as singularity: 4 in total, read back below
        // as 1, 1, 2 in singularity, ember, time order.
        for (RiftKind k : List.of(RiftKind.EMBER, RiftKind.TIME, RiftKind.TIME, RiftKind.SINGULARITY)) s.addSealed(id, k);
        class_2338 a = new class_2338(BASE + 850, 67, 850), b = new class_2338(BASE + 850, 44, -850);
        s.addRift(over, a);
        s.addRift(nether, b);
        s.sensed(over, id, a.method_10069(400, 0, 0));
        s.sensed(nether, id, b.method_10069(0, 0, 200));
        s.giveRelic(RiftKind.EMBER, id);
        s.giveRelic(RiftKind.SINGULARITY, id);
        // Game.reload saves and reads back the state stored as armageddon_anomalies, returning a
        // new instance.
        AnomalyState l = Game.reload(AnomalyState.TYPE, "armageddon_anomalies");
        assertNotSame(s, l);
        assertEquals(2, l.found(id));
        assertEquals(4, l.sealed(id));
        assertEquals(List.of(1, 1, 2), List.of(l.sealed(id, RiftKind.SINGULARITY), l.sealed(id, RiftKind.EMBER), l.sealed(id, RiftKind.TIME)));
        assertEquals(s.rifts(over), l.rifts(over));
        assertEquals(s.rifts(nether), l.rifts(nether));
        // Each dimension's list must hold only its own rift; a is overworld-only and b
        // Nether-only.
        assertTrue(l.rifts(over).contains(a.method_10063()) && !l.rifts(over).contains(b.method_10063()));
        assertEquals(a.method_10069(400, 0, 0), l.sensed(over, id));
        assertEquals(b.method_10069(0, 0, 200), l.sensed(nether, id));
        assertTrue(l.hasRelic(RiftKind.EMBER, id) && l.hasRelic(RiftKind.SINGULARITY, id) && !l.hasRelic(RiftKind.TIME, id));
        // The two fabricated rifts, which have no blocks, are removed again through s once the
        // checks are done.
        s.removeRift(over, a);
        s.removeRift(nether, b);
    }

    /** One client frame's rift draws: vertices of the void layer and their height, the energy layer's colours. */
    private record Frame(int voids, java.util.Set<Integer> colours, float height) {}

    private static Frame frame() {
        class_310 client = Game.get().client;
        // Renders one frame at partial tick 1, then reads vertices from two layers: method_23574
        // as the void layer and method_23593 as the energy layer.
        client.render(1f);
        var immediate = client.method_22940().method_23000();
        List<class_287.Vertex> v = immediate.vertices(class_1921.method_23574()), e = immediate.vertices(class_1921.method_23593());
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        float lo = Float.MAX_VALUE, hi = -Float.MAX_VALUE;
        // Colours are masked to their low 24 bits so alpha does not split a colour into several
        // entries.
        for (var x : e) colours.add(x.color & 0xFFFFFF);
        for (var x : v) { lo = Math.min(lo, x.y); hi = Math.max(hi, x.y); }
        // Height is the vertical spread of the void layer's vertices; with no vertices it is 0,
        // not MAX_VALUE minus -MAX_VALUE.
        return new Frame(v.size(), colours, v.isEmpty() ? 0 : hi - lo);
    }

    /** R7: RiftRenderer draws each kind in each state from the client's own copy of the rift, kept by update packets. */
    @Test
    void r7RiftRenderer() {
        class_3222 p = Game.player();
        class_3218 end = p.method_5682().method_3847(class_1937.field_25181);
        class_310 client = Game.get().client;
        int z = 0;
        for (RiftKind kind : RiftKind.values()) {
            // Each kind gets its own End spot 300 blocks apart along z, and the client is synced
            // before placing.
            p.method_14251(end, -3000.5, 49, z + 0.5, 0, 0);
            Game.get().syncClient();
            RiftBlockEntity rift = place(kind.id);
            class_2338 pos = rift.method_11016();
            // One tick lets the update packet reach the client, which then holds its own copy of
            // the rift.
            Game.tick(1);
            Frame dormant = frame();
            RiftBlockEntity copy = (RiftBlockEntity) client.field_1687.method_8321(pos);
            assertNotSame(rift, copy);
            assertTrue(dormant.voids > 0 && dormant.colours.contains(kind.main), kind + " " + dormant);
            // A 16-tick hold is well short of the 36 or more needed to open, so it shows a partial
            // charge that raises the drawing and falls back after release.
            p.holdUseBlock(pos, class_2350.field_11036, class_1268.field_5808);
            Game.tick(16);
            p.releaseUse();
            assertTrue(copy.holdFraction() > 0, kind.id);
            assertTrue(frame().height > dormant.height, kind.id);
            Game.tick(20);
            assertEquals(dormant.height, frame().height, 1e-3, kind.id);
            // Opening charged must replace the main colour with chargedMain.
            open(rift, true);
            Game.tick(1);
            assertTrue(copy.active() && copy.overcharged(), kind.id);
            Frame opening = frame();
            assertTrue(opening.height > dormant.height && opening.colours.contains(kind.chargedMain) && !opening.colours.contains(kind.main), kind + " " + opening);
            Frame orb = null, burst = null, after = null;
            for (int t = 0; t < 1500 && end.method_8320(pos).method_26204() instanceof RiftBlock; t++) {
                // The previous state is kept so the intro and guardian frames are captured only on
                // the tick each state starts.
                int before = copy.state();
                Game.tick(1);
                if (copy.state() == RiftBlockEntity.GUARDIAN_INTRO && before != RiftBlockEntity.GUARDIAN_INTRO) {
                    // Fifty ticks into the intro the rift has collapsed into the orb; then 5 ticks
                    // into the guardian the burst shows and 65 the drawing is gone.
                    Game.tick(50);
                    orb = frame();
                } else if (copy.state() == RiftBlockEntity.GUARDIAN && before != RiftBlockEntity.GUARDIAN) {
                    Game.tick(5);
                    burst = frame();
                    Game.tick(60);
                    after = frame();
                }
                // Mobs are killed according to the server rift's state so the encounter keeps
                // moving to the seal.
                if (rift.state() == RiftBlockEntity.WAVE || rift.state() == RiftBlockEntity.GUARDIAN)
                    for (class_1308 m : riftMobs()) m.method_5643(end.method_48963().genericKill(), 1e6f);
            }
            // Collapsed into the orb, burst into rings, then nothing of the rift; sealed: the client's copy is gone.
            assertTrue(orb.voids > 0 && orb.height < opening.height, kind + " " + orb);
            assertTrue(burst.voids == 0 && burst.colours.contains(kind.chargedMain), kind + " " + burst);
            assertTrue(after.voids == 0 && !after.colours.contains(kind.chargedMain), kind + " " + after);
            // One tick after the seal the client must have dropped its copy, and no void vertices
            // remain.
            Game.tick(1);
            assertNull(client.field_1687.method_8321(pos));
            assertEquals(0, frame().voids);
            Game.clear(e -> e instanceof class_1542 || e instanceof class_1303 || e instanceof RiftMob);
            z += 300;
        }
        // Moves the player back to the overworld for the tests that follow.
        Game.reset(BASE + 20.5, 20.5);
    }

    /** R7: the Singularity Core's glint and tooltip, the singularized tooltip, and the item model predicates. */
    @Test
    void r7ItemClient() {
        Game.reset(BASE + 20.5, 20.5);
        class_746 cp = Game.get().client.field_1724;
        class_638 cw = Game.get().client.field_1687;
        class_1799 core = new class_1799(AnomalyMod.SINGULARITY_CORE);
        // The core must have a glint and exactly these three tooltip lines.
        assertTrue(core.method_7958());
        assertEquals(List.of("Singularity Core", "The heart of a sealed rift.", "It still bends the light around it."),
                core.method_7950(class_1792.class_9635.DEFAULT, cp, class_1836.field_41070).stream().map(class_2561::getString).toList());
        class_1799 reaper = new class_1799(ArmageddonMod.VOIDREAPER);
        class_6395 sing = class_5272.get(ArmageddonMod.VOIDREAPER, ArmageddonMod.id("singularized"));
        // The singularized predicate reads 0 until the SINGULARIZED component is set, then 1, and
        // the tooltip gains two lines after the item name, hence subList(1, 3).
        assertEquals(0f, sing.unclampedCall(reaper, cw, cp, 0));
        assertFalse(reaper.method_7950(class_1792.class_9635.DEFAULT, cp, class_1836.field_41070).stream().anyMatch(t -> t.getString().equals("Singularity")));
        reaper.method_57379(Singularity.SINGULARIZED, true);
        assertEquals(1f, sing.unclampedCall(reaper, cw, cp, 0));
        List<String> lines = reaper.method_7950(class_1792.class_9635.DEFAULT, cp, class_1836.field_41070).stream().map(class_2561::getString).toList();
        assertEquals(List.of("Singularity", "The collapse leaves a gravity well behind."), lines.subList(1, 3));
        // Clenched fist, slag heat, paradox cooldown, compass angle.
        class_1799 fist = new class_1799(AnomalyMod.WARDEN_FIST), slag = new class_1799(AnomalyMod.SLAGBREAKER), paradox = new class_1799(AnomalyMod.PARADOX);
        class_6395 clenched = class_5272.get(AnomalyMod.WARDEN_FIST, ArmageddonMod.id("clenched"));
        assertEquals(0f, clenched.unclampedCall(fist, cw, cp, 0));
        fist.method_57379(Singularity.CLENCHED, true);
        assertEquals(1f, clenched.unclampedCall(fist, cw, cp, 0));
        // A heat of 60 must read back as 0.6.
        slag.method_57379(SlagbreakerItem.HEAT, 60);
        assertEquals(0.6f, class_5272.get(AnomalyMod.SLAGBREAKER, ArmageddonMod.id("heat")).unclampedCall(slag, cw, cp, 0), 1e-4);
        class_6395 cooldown = class_5272.get(AnomalyMod.PARADOX, ArmageddonMod.id("cooldown"));
        assertEquals(0f, cooldown.unclampedCall(paradox, cw, cp, 0));
        // A 300-tick cooldown with 30 ticks gone leaves 270 of 300, so 0.9.
        Game.player().method_7357().method_7906(AnomalyMod.PARADOX, 300);
        Game.tick(30);
        assertEquals(0.9f, cooldown.unclampedCall(paradox, cw, cp, 0), 0.01);
        class_1799 compass = new class_1799(AnomalyMod.RIFT_COMPASS);
        // The compass target is set 50 blocks along +X from the player's block, and the angle
        // predicate must read 0.75 within 0.01.
        compass.method_57379(class_9334.field_49614, new class_9291(java.util.Optional.of(class_4208.method_19443(class_1937.field_25179,
                cp.method_24515().method_10069(50, 0, 0))), false));
        assertEquals(0.75f, class_5272.get(AnomalyMod.RIFT_COMPASS, class_2960.method_60656("angle")).unclampedCall(compass, cw, cp, 0), 0.01);
    }
}
