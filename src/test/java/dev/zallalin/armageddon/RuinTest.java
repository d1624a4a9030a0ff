/*
 * Exercises the ruin system through the game harness: commands that build and reset ruins, rotated
 * builds that must match state for state, natural generation and location of each ruin type, piece
 * generation confined to each chunk's box, clue blocks and paper transcripts, and ruin state
 * surviving a save and reload. Tests share the static site array, built lazily by site(), so the
 * clue tests read the same forge and greenhouse. Helpers build ruins by command ahead of a freshly
 * reset player, find clue blocks by scanning around a core, and wrap the world in a proxy that
 * records positions outside a box.
 */
package dev.zallalin.armageddon;

import static org.junit.jupiter.api.Assertions.*;

import dev.zallalin.armageddon.ruin.*;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(InLoader.class)
class RuinTest {
    /**
     * Offsets every x coordinate used here, so these tests work in their own strip; the cleanup
     * predicates match entities whose block x lies strictly between BASE and BASE + 900.
     */
    private static final int BASE = 7000;
    /**
     * Null until site() first runs, then holds the forge core (index 0) and greenhouse core (index
     * 1) for every later test in this class.
     */
    private static class_2338[] site;

    /** W1: "ruin here forge" builds a forge ahead; "ruin reset" puts its woken core back to sleep; far away: ruin.none. */
    @Test
    void w1Commands() {
        var game = Game.get();
        class_3222 p = Game.reset(BASE + 300.5, 100.5);
        class_2338 heart = Game.placed("/armageddon ruin here forge");
        assertTrue(heart.method_10260() > 110);                                // ahead: the player faces south (+z)
        assertEquals(64, heart.method_10264());                                 // on the ground (grass at 63)
        var core = assertInstanceOf(ForgeHeartBlockEntity.class, Game.world().method_8321(heart));
        assertInstanceOf(ForgeHeartBlock.class, Game.world().method_8320(heart).method_26204());
        class_2338 c = core.center();
        p.method_5808(c.method_10263() + 0.5, c.method_10264(), c.method_10260() + 0.5, 0, 0);
        Game.tick(20);                                                          // a fighter at the heart wakes the guardian
        assertEquals(RuinCoreBlockEntity.AWAKE, core.state());
        class_1297 boss = Game.world().method_14190(core.boss());
        // The reset acts on the core nearest the player, which stands at the heart, so this forge
        // is the one put back to sleep.
        assertEquals("The nearest ruin was reset", game.command("/armageddon ruin reset"));
        assertEquals(RuinCoreBlockEntity.DORMANT, core.state());
        assertTrue(boss.method_31481());
        // This spot is hundreds of blocks from every core built in this class, so the second reset
        // finds nothing; the same spot is reused below as a neutral standing place.
        Game.reset(BASE + 420.5, 520.5);
        assertEquals("No ruin core within 64 blocks", game.command("/armageddon ruin reset"));
        Game.clear(e -> e.method_31477() > BASE && e.method_31477() < BASE + 900);
    }

    /** W1 (mended flood / wallVines): a fortress and a greenhouse built facing east are the south-facing ones turned, state for state. */
    @Test
    void w1RotatedBuildsMatch() {
        class_3218 w = Game.world();
        Game.reset(BASE + 420.5, 520.5);
        // Each pair shares one seed (7 for the fortress, 9 for the greenhouse) so both builds make
        // the same choices; origins sit 300 blocks apart so the builds cannot overlap; the radius
        // is what each ruin needs around its origin.
        assertTurned(w, o -> FortressPiece.buildNow(w, o, class_2350.field_11034, 7L), o -> FortressPiece.buildNow(w, o, class_2350.field_11035, 7L),
                new class_2338(BASE + 550, 58, 400), new class_2338(BASE + 250, 58, 400), FortressPiece.H + 9);
        assertTurned(w, o -> GreenhousePiece.buildNow(w, o, class_2350.field_11034, 9L), o -> GreenhousePiece.buildNow(w, o, class_2350.field_11035, 9L),
                new class_2338(BASE + 550, 64, 620), new class_2338(BASE + 250, 64, 620), 48);
    }

    /** W2: each ruin starts on fitting terrain (biome tags over the checkerboard), is located, and generates as its chunks load. */
    @Test
    void w2NaturalRuins() {
        class_3218 w = Game.world();
        var structures = w.method_30349().method_30530(class_7924.field_41246);
        var generator = w.method_14178().method_12129();
        List<class_5321<class_3195>> keys = List.of(RuinMod.FORGE_STRUCTURE, RuinMod.GREENHOUSE, RuinMod.FORTRESS);
        List<Class<?>> cores = List.of(ForgeHeartBlockEntity.class, MotherSeedBlockEntity.class, SluiceWheelBlockEntity.class);
        // Index i ties keys, cores and the RuinState core lists together: 0 forge, 1 greenhouse, 2
        // fortress.
        for (int i = 0; i < 3; i++) {
            var entry = structures.method_40264(keys.get(i)).orElseThrow();
            // Locating starts from a fixed far point with radius 12 and without skipping already
            // generated chunks; a null result fails the assertion below with the structure key.
            var found = generator.method_12103(w, class_6885.method_40246(entry), new class_2338(30000, 64, 0), 12, false);
            assertNotNull(found, keys.get(i).toString());
            class_2338 start = found.getFirst();
            Game.reset(start.method_10263() + 8.5, start.method_10260() + 8.5);
            Game.tick(1);                                                       // chunks load and generate; the core registers
            RuinCoreBlockEntity core = null;
            List<String> signs = new ArrayList<>();
            // Scans a 7 by 7 chunk square centred on the start's chunk (block coordinates shifted
            // right by 4), keeping the block entity of the expected core type and the line at
            // index 1 of each sign that passes the check.
            for (int cx = -3; cx <= 3; cx++)
                for (int cz = -3; cz <= 3; cz++)
                    for (class_2586 be : w.method_8497((start.method_10263() >> 4) + cx, (start.method_10260() >> 4) + cz).method_12214().values()) {
                        if (cores.get(i).isInstance(be)) core = (RuinCoreBlockEntity) be;
                        if (be instanceof class_2625 sign && sign.method_49855()) signs.add(sign.method_49853().method_49859(1, false).getString());
                    }
            assertNotNull(core, "no core generated for " + keys.get(i));
            if (i == 1) assertTrue(signs.contains(Game.tr("sign.armageddon.bed.1a")), signs.toString());   // the bed signs are written
            assertTrue(RuinState.get(w.method_8503()).cores(i).contains(core.center()));
            // The squared distance is compared with 64 * 64, so the clue's located position must
            // lie within 64 blocks of the structure start.
            assertTrue(Clues.locate(w, start, i).method_10262(start) < 64 * 64);
        }
        // The frequency is restored in finally, so a failed assertion cannot leave ruins switched
        // off for later tests.
        float frequency = ArmageddonConfig.ruinFrequency;
        ArmageddonConfig.ruinFrequency = 0;                                    // ruins off: nothing starts
        try {
            for (var key : keys)
                assertNull(generator.method_12103(w, class_6885.method_40246(structures.method_40264(key).orElseThrow()),
                        new class_2338(60000, 64, 0), 3, false));
        } finally {
            ArmageddonConfig.ruinFrequency = frequency;
        }
    }

    /** W2 (mended forge reads): generated chunk by chunk, every ruin reads and writes only inside that chunk's box. */
    @Test
    void w2PiecesStayInChunkBox() {
        class_3218 w = Game.world();
        Game.reset(BASE + 420.5, 520.5);
        for (class_3443 piece : List.of(new ForgePiece(new class_2338(BASE + 800, 64, 820), class_2350.field_11035, 3L),
                new FortressPiece(new class_2338(BASE + 800, 58, 450), class_2350.field_11043, 3L),
                new GreenhousePiece(new class_2338(BASE + 800, 64, 650), class_2350.field_11039, 3L))) {
            // Every chunk the piece's box touches is generated on its own; for example a box from
            // x 7790 to 7830 spans chunks 486 (x 7776 to 7791) through 489 (x 7824 to 7839).
            class_3341 b = piece.getBoundingBox();
            for (int cx = b.method_35415() >> 4; cx <= b.method_35418() >> 4; cx++)
                for (int cz = b.method_35417() >> 4; cz <= b.method_35420() >> 4; cz++) {
                    // The chunk box covers the world's full height, so only horizontal escapes are
                    // recorded.
                    class_3341 chunk = new class_3341(cx << 4, w.method_31607(), cz << 4, (cx << 4) + 15, w.method_31600() - 1, (cz << 4) + 15);
                    List<String> outside = new ArrayList<>();
                    piece.method_14931(confined(w, chunk, outside), w.method_27056(), w.method_14178().method_12129(), null, chunk,
                            new class_1923(cx, cz), null);
                    assertTrue(outside.isEmpty(), piece.getClass().getSimpleName() + " in chunk " + cx + "," + cz + ": " + outside.size()
                            + " outside, e.g. " + outside.stream().findFirst().orElse(""));
                }
        }
    }

    /** W3: right-clicking clue blocks reads them: title and text, a survey heading to the greenhouse, new sighting and link. */
    @Test
    void w3ClueBlocks() {
        class_2338[] s = site();
        class_3222 p = Game.reset(BASE + 760.5, 200.5);
        RuinState st = RuinState.get(Game.get().server);
        // The survey tablet found near the forge core; its reading is measured from the tablet's
        // own position to the greenhouse's center.
        class_2338 tablet = clue(s[0], Clue.FORGE_SURVEY_GH);
        p.useBlock(tablet, class_2350.field_11036, class_1268.field_5808);
        class_2338 gh = ((RuinCoreBlockEntity) Game.world().method_8321(s[1])).center();
        // A first read gives four chat lines in this order: starred title, text, survey reading,
        // and the sighting of the greenhouse's land.
        assertEquals(List.of("✦ " + Game.tr(Clue.FORGE_SURVEY_GH.titleKey()), Game.tr(Clue.FORGE_SURVEY_GH.textKey()),
                class_2561.method_43469("clue.armageddon.survey.reading", Clues.direction(tablet, gh), Clues.distance(tablet, gh)).getString(),
                class_2561.method_43469("clue.armageddon.sighted", class_2561.method_43471("clue.armageddon.ruin.greenhouse.land")).getString()),
                strings(p.chat));
        assertEquals(Game.tr("clue.armageddon.new"), p.lastActionBar());
        // The target is stored as the greenhouse center's packed long, which the transcript test
        // later unpacks.
        assertEquals(gh.method_10063(), st.target(p.method_5667(), Clue.GREENHOUSE));
        assertNotEquals(0, st.clues(p.method_5667()) & Clue.FORGE_SURVEY_GH.bit());
        p.useBlock(clue(s[0], Clue.FORGE_ORDER), class_2350.field_11036, class_1268.field_5808);
        // Chat is cleared only after FORGE_ORDER is read, so the linked line checked next can come
        // only from reading GH_TOOLS.
        p.chat.clear();
        p.useBlock(clue(s[1], Clue.GH_TOOLS), class_2350.field_11036, class_1268.field_5808);
        assertTrue(strings(p.chat).contains(class_2561.method_43469("clue.armageddon.linked",
                class_2561.method_43471("clue.armageddon.link.tools")).getString()), strings(p.chat).toString());
        p.chat.clear();
        p.actionBar.clear();
        p.useBlock(tablet, class_2350.field_11036, class_1268.field_5808);   // a re-read: no news
        // Three lines rather than four: a known clue repeats title, text and reading, drops the
        // sighting line and puts nothing on the action bar.
        assertEquals(3, p.chat.size());
        assertTrue(p.actionBar.isEmpty());
    }

    /** W4: the codex copy button takes a paper and gives a transcript; using it re-reads the clue with the stored target. */
    @Test
    void w4Transcripts() {
        class_2338[] s = site();
        class_3222 p = Game.reset(BASE + 790.5, 200.5);
        Clue c = Clue.GH_SURVEY_FORGE;
        p.useBlock(clue(s[1], c), class_2350.field_11036, class_1268.field_5808);
        long target = RuinState.get(Game.get().server).target(p.method_5667(), Clue.FORGE);
        assertEquals(((RuinCoreBlockEntity) Game.world().method_8321(s[0])).center().method_10063(), target);
        // The copy request goes through the client networking path, the same route the codex
        // button would use.
        ClientPlayNetworking.send(new Clues.CopyPayload(c.ordinal()));          // no paper: refused
        assertEquals(Game.tr("clue.armageddon.copy.paper"), p.lastActionBar());
        // Two sheets are given so the count afterwards shows exactly one taken: one sheet remains
        // with a transcript beside it.
        p.method_31548().method_7394(new class_1799(class_1802.field_8407, 2));
        ClientPlayNetworking.send(new Clues.CopyPayload(c.ordinal()));
        int copy = -1, paper = 0;
        for (int i = 0; i < p.method_31548().method_5439(); i++) {
            class_1799 st = p.method_31548().method_5438(i);
            if (st.method_31574(RuinMod.TRANSCRIPT)) copy = i;
            if (st.method_31574(class_1802.field_8407)) paper += st.method_7947();
        }
        assertEquals(1, paper);
        // Slots 0 to 8 are the hotbar, which lets the transcript be selected in hand just below.
        assertTrue(copy >= 0 && copy < 9, "transcript in slot " + copy);
        assertEquals(target, Clues.targetOf(p.method_31548().method_5438(copy)));
        p.method_31548().field_7545 = copy;                                     // the transcript in hand
        p.method_5808(BASE + 790.5, 64, 500.5, 0, 0);                          // read elsewhere: measured from the player
        p.chat.clear();
        p.useItem(class_1268.field_5808);
        // The expected reading runs from the player's own block position to the stored target,
        // unlike the tablet read, which measures from the tablet.
        class_2338 to = class_2338.method_10092(target), from = p.method_24515();
        assertEquals(List.of("✦ " + Game.tr(c.titleKey()) + Game.tr("clue.armageddon.copy_suffix"), Game.tr(c.textKey()),
                class_2561.method_43469("clue.armageddon.survey.reading", Clues.direction(from, to), Clues.distance(from, to)).getString()),
                strings(p.chat));
        assertTrue(p.method_6047().method_31574(RuinMod.TRANSCRIPT));
    }

    /** W5: found/defeated counts, clues, targets and cores survive save and load; clearing the third ruin gives the finale. */
    @Test
    void w5StateAndFinale() {
        var game = Game.get();
        class_3218 w = Game.world();
        // Each build resets the player at its own z, so the three ruins sit 150 to 170 blocks
        // apart along one strip.
        class_2338 wheel = build(BASE + 70.5, 330.5, "moat"), seed = build(BASE + 70.5, 480.5, "greenhouse"),
                heart = build(BASE + 70.5, 650.5, "forge");
        Game.reset(BASE + 420.5, 520.5);                                        // out of reach of the victories
        // A second player joins so found, defeated, clue and target counts are checked per player
        // UUID; it leaves in finally even on failure.
        class_3222 q = game.server.join("Ruins", 0);
        try {
            q.method_31549().field_7477 = true;                                  // creative: the guardians stay asleep
            q.chat.clear();
            int n = 0;
            // Victories run forge, greenhouse, moat; the finale line is checked absent before each
            // victory call, so it must appear only after the third.
            for (class_2338 at : List.of(heart, seed, wheel)) {
                var core = (RuinCoreBlockEntity) w.method_8321(at);
                class_2338 c = core.center();
                q.method_5808(c.method_10263() + 0.5, c.method_10264(), c.method_10260() + 0.5, 0, 0);
                Game.tick(10);
                // Only one clue is read, on the first pass, which is why the reloaded clue mask
                // must equal exactly that one bit.
                if (n == 0) q.useBlock(clue(heart, Clue.FORGE_SURVEY_MOAT), class_2350.field_11036, class_1268.field_5808);
                assertFalse(strings(q.chat).contains(Game.tr("clue.armageddon.finale.0")));
                core.victory(w);
                n++;
            }
            assertTrue(strings(q.chat).contains(Game.tr("clue.armageddon.finale.0")), strings(q.chat).toString());
            RuinState before = RuinState.get(game.server);
            // Reloading builds a fresh instance from saved data; the assertNotSame guards against
            // comparing the live object with itself.
            RuinState after = Game.reload(RuinState.TYPE, "armageddon_ruins");
            assertNotSame(before, after);
            for (int k = 0; k < 3; k++) {
                assertEquals(1, after.found(q.method_5667(), k));
                assertEquals(1, after.defeated(q.method_5667(), k));
                assertEquals(before.cores(k), after.cores(k));
                assertEquals(before.target(q.method_5667(), k), after.target(q.method_5667(), k));
            }
            assertEquals(Clue.FORGE_SURVEY_MOAT.bit(), after.clues(q.method_5667()));
            assertNotEquals(RuinState.NONE, after.target(q.method_5667(), Clue.MOAT));
            assertTrue(after.cores(Clue.FORGE).contains(((RuinCoreBlockEntity) w.method_8321(heart)).center()));
        } finally {
            game.server.leave(q);
            Game.clear(e -> e.method_31477() > BASE && e.method_31477() < BASE + 900);
        }
    }

    // ---- helpers ----

    /** The forge and greenhouse the clue tests read, built once (the cores registered). */
    private static class_2338[] site() {
        // Built once; the tick afterwards lets the cores register before any test reads them.
        if (site == null) {
            site = new class_2338[] {build(BASE + 780.5, 100.5, "forge"), build(BASE + 780.5, 250.5, "greenhouse")};
            Game.tick(1);
        }
        return site;
    }

    /** Builds a ruin by command ahead of the player standing at x, z; the core's position. */
    private static class_2338 build(double x, double z, String kind) {
        // Resetting first places the player at x, z facing the same way, so the ruin lands ahead
        // as in the command test.
        Game.reset(x, z);
        return Game.placed("/armageddon ruin here " + kind);
    }

    /** Every cell of the first build is the second's (facing south) turned a quarter anticlockwise (south to east). */
    private static void assertTurned(class_3218 w, java.util.function.Consumer<class_2338> east, java.util.function.Consumer<class_2338> south,
            class_2338 oe, class_2338 os, int r) {
        east.accept(oe);
        south.accept(os);
        int turned = 0;
        for (int x = -r; x <= r; x++)
            for (int z = -r; z <= r; z++)
                for (int y = -12; y <= 40; y++) {
                    // South-local (x, y, z) is read against east-local (z, y, -x); for example
                    // local (1, 0, 0) of the south build is compared with (0, 0, -1) from the east
                    // origin.
                    class_2680 s = w.method_8320(os.method_10069(x, y, z)), e = w.method_8320(oe.method_10069(z, y, -x));
                    assertEquals(s.method_26186(class_2470.field_11465), e, "local " + x + "," + y + "," + z);
                    // Any block with a direction or axis property other than the excluded one must
                    // come out as a different state after turning, so a property left unturned
                    // fails here.
                    for (var property : s.method_28501())                      // what points sideways turns with the block
                        if (s.method_11654(property) instanceof class_2350 d && d.method_10166() != class_2350.class_2351.field_11052
                                || s.method_11654(property) instanceof class_2350.class_2351 axis && axis != class_2350.class_2351.field_11052)
                            assertNotEquals(s, e, s + " does not turn");
                    if (!s.equals(e)) turned++;
                }
        // Requiring more than 100 differing states keeps the check from passing vacuously on two
        // builds made mostly of air or unturned blocks.
        assertTrue(turned > 100, "only " + turned + " states differ");
    }

    /** A view of the world that records every position read or written outside the box. */
    private static class_5281 confined(class_3218 w, class_3341 box, List<String> outside) {
        // Every call is forwarded to the real world, so generation runs normally while out-of-box
        // reads and writes are only recorded, not refused.
        return (class_5281) java.lang.reflect.Proxy.newProxyInstance(class_5281.class.getClassLoader(), new Class<?>[] {class_5281.class}, (proxy, m, args) -> {
            if (args != null) {
                for (Object a : args)
                    if (a instanceof class_2338 p && !box.method_14662(p)) outside.add(m.getName() + " " + p);
                // This height query takes x and z as two int arguments rather than a position, so
                // it is checked separately with y set to 0.
                if (m.getName().equals("method_8624") && !box.method_14662(new class_2338((int) args[1], 0, (int) args[2])))
                    outside.add("method_8624 " + args[1] + "," + args[2]);
            }
            try {
                return m.invoke(w, args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                // Unwrapping the reflective exception lets the piece and the test see the
                // exception the world actually threw.
                throw e.getCause();
            }
        });
    }

    private static class_2338 clue(class_2338 around, Clue c) {
        class_3218 w = Game.world();
        // Scans a 97 by 97 by 33 block volume around the given position and returns the first
        // matching clue block in x, z, y order; with none found the test fails with the clue and
        // position.
        for (int x = -48; x <= 48; x++)
            for (int z = -48; z <= 48; z++)
                for (int y = -12; y <= 20; y++) {
                    class_2338 p = around.method_10069(x, y, z);
                    class_2680 s = w.method_8320(p);
                    if (s.method_26204() instanceof ClueBlock && ClueBlock.clue(s) == c) return p;
                }
        throw new AssertionError("no clue block " + c + " near " + around);
    }

    private static List<String> strings(List<class_2561> texts) { return texts.stream().map(class_2561::getString).toList(); }
}
