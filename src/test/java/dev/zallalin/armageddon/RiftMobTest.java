package dev.zallalin.armageddon;

import static org.junit.jupiter.api.Assertions.*;

import dev.zallalin.armageddon.anomaly.*;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(InLoader.class)
class RiftMobTest {
    private static final double BASE = 5000;

    /** M1: the Riftling telegraphs, then blinks 2.2 behind its target, faces it and hits it. */
    @Test
    void m1Riftling() {
        class_3222 p = Game.reset(BASE + 0.5, 20.5);
        RiftlingEntity mob = Game.spawn(AnomalyMod.RIFTLING, BASE + 0.5, 64, 30.5);
        mob.method_5980(p);
        // The player backs away (facing the mob, +Z) until the telegraph starts.
        assertTrue(Game.until(200, () -> {
            if (mob.isBlinking()) return true;
            if (mob.method_23321() - p.method_23321() < 5) p.method_5808(BASE + 0.5, 64, mob.method_23321() - 12, 0, 0);
            return false;
        }));
        class_243 stood = p.method_19538(), from = mob.method_19538();
        float hp = p.method_6032();
        assertTrue(Game.until(30, () -> mob.method_19538().method_1022(from) > 3));
        // Arrival: the surface block centre 2.2 behind the target, facing it.
        assertEquals(Math.floor(stood.field_1350 - 2.2) + 0.5, mob.method_23321(), 1e-6);
        assertEquals(BASE + 0.5, mob.method_23317(), 1e-6);
        assertEquals(64, mob.method_23318(), 1e-6);
        assertEquals(0, class_3532.method_15393(mob.method_36454()), 1);
        Game.tick(25);
        assertTrue(p.method_6032() < hp - 5, "the riftling's melee lands: " + p.method_6032());
        Game.clear(e -> e == mob);
    }

    /** M2: the Gravity Caster backs off to 7+, slams the target's spot (6 and a launch), and blinks away from hits. */
    @Test
    void m2GravityCaster() {
        class_3222 p = Game.reset(BASE + 100.5, 20.5);
        GravityCasterEntity mob = Game.spawn(AnomalyMod.GRAVITY_CASTER, BASE + 100.5, 64, 24.5);
        mob.method_5980(p);
        Game.tick(45);
        assertTrue(mob.method_5739(p) > 7, "keeps its distance: " + mob.method_5739(p));
        assertTrue(Game.until(60, mob::isCasting));
        float hp = p.method_6032();
        double[] up = {0};
        assertTrue(Game.until(40, () -> { up[0] = Math.max(up[0], p.method_18798().field_1351); return !mob.isCasting(); }));
        assertEquals(hp - 6, p.method_6032(), 0.01);
        assertTrue(up[0] > 1, "launched: " + up[0]);
        // Dodge: some of the player's hits make it blink 5-8 away.
        boolean dodged = false;
        for (int i = 0; i < 40 && !dodged; i++) {
            p.method_6033(20);
            if (mob.isCasting()) { Game.tick(31); continue; }
            class_243 at = mob.method_19538();
            p.attackEntity(mob);
            double moved = Math.hypot(mob.method_23317() - at.field_1352, mob.method_23321() - at.field_1350);
            dodged = moved > 4.5 && moved < 8.5;
            Game.tick(12);
        }
        assertTrue(dodged);
        Game.clear(e -> e == mob);
    }

    /** M3: the Rift Warden slams, pulls, blinks behind its target when low, and calls minions at 67 % and 34 %. */
    @Test
    void m3RiftWarden() {
        class_3222 p = Game.reset(BASE + 200.5, 20.5);
        RiftBlockEntity rift = openRift("singularity");
        RiftWardenEntity w = (RiftWardenEntity) guardian(rift);
        Fight f = new Fight(p, w, rift);
        assertTrue(f.run(1500, () -> f.hurt[1] > 0 && f.hurt[2] > 0 && f.pulled, w::ability));
        assertEquals(2, f.wound(w, 0.6f, AnomalyMod.RIFTLING), "reinforcements at 67 %");
        f.wound(w, 0.45f, AnomalyMod.RIFTLING);
        // Below half: a blink lands behind the target and strikes at once.
        assertTrue(f.run(2000, () -> f.hurt[3] > 0, w::ability));
        assertEquals(2, f.wound(w, 0.3f, AnomalyMod.RIFTLING), "reinforcements at 34 %");
        // Saved and loaded again, as when its chunk reloads, it calls no reinforcements a second time.
        RiftWardenEntity loaded = AnomalyMod.RIFT_WARDEN.method_5883(Game.world());
        loaded.method_5651(w.method_5647(new class_2487()));
        w.method_31472();
        Game.world().method_8649(loaded);
        assertEquals(0, f.wound(loaded, 0.3f, AnomalyMod.RIFTLING), "no reinforcements again after loading");
        close(rift);
    }

    /** M4: the Slagling roots and bursts (10 and a push), then cools: no melee, 1.5x damage taken. */
    @Test
    void m4Slagling() {
        class_3222 p = Game.reset(BASE + 300.5, 20.5);
        SlaglingEntity mob = Game.spawn(AnomalyMod.SLAGLING, BASE + 300.5, 64, 22.5);
        mob.method_5980(p);
        // The player stands its ground (healed between the slagling's swings).
        class_243 spot = p.method_19538();
        assertTrue(Game.until(100, () -> mob.phase() == SlaglingEntity.BURSTING || stand(p, spot)));
        Game.tick(1);
        class_243 rooted = mob.method_19538();
        assertTrue(Game.until(30, () -> mob.phase() != SlaglingEntity.BURSTING || stand(p, spot)));
        assertTrue(rooted.method_1022(mob.method_19538()) < 0.3, "rooted");
        assertEquals(SlaglingEntity.COOLED, mob.phase());
        assertEquals(10, 20 - p.method_6032(), 0.01);
        assertTrue(p.method_18798().field_1351 > 0.3, "thrown up");
        // Cooled: it stands next to the player and does not swing.
        float hp = p.method_6032(), mobHp = mob.method_6032();
        Game.tick(30);
        assertEquals(hp, p.method_6032());
        p.attackEntity(mob);
        float cooledHit = mobHp - mob.method_6032();
        assertTrue(Game.until(40, () -> mob.phase() == SlaglingEntity.NORMAL));
        Game.tick(11);
        float before = mob.method_6032();
        p.attackEntity(mob);
        assertEquals(1.5, cooledHit / (before - mob.method_6032()), 0.2);
        Game.clear(e -> e == mob);
    }

    /** M5: the Cinder Caller's columns rise at the target's feet, also for a target well below the caster. */
    @Test
    void m5CinderCaller() {
        class_3222 p = Game.reset(BASE + 400.5, 20.5);
        // The caster stands on a pillar, its feet four blocks above the player's.
        pillar(BASE + 400, 30, 0, 67, class_2246.field_10340);
        CinderCallerEntity mob = Game.spawn(AnomalyMod.CINDER_CALLER, BASE + 400.5, 68, 30.5);
        mob.method_5980(p);
        assertTrue(Game.until(60, mob::isCasting));
        assertEquals(68, mob.method_23318(), 0.01);
        float hp = p.method_6032();
        double[] up = {0};
        assertTrue(Game.until(40, () -> { up[0] = Math.max(up[0], p.method_18798().field_1351); return !mob.isCasting(); }));
        assertEquals(hp - 6, p.method_6032(), 0.01);
        assertTrue(up[0] > 0.3, "lifted: " + up[0]);
        Game.clear(e -> e == mob);
        pillar(BASE + 400, 30, 0, 67, class_2246.field_10124);
    }

    /** M6: the Ember Warden keeps three fissures; a slam on one closes it, exposes (x2 damage) and staggers the warden. */
    @Test
    void m6EmberWarden() {
        class_3222 p = Game.reset(BASE + 500.5, 20.5);
        RiftBlockEntity rift = openRift("ember");
        EmberWardenEntity w = (EmberWardenEntity) guardian(rift);
        Game.tick(1);
        List<class_2338[]> fissures = Game.field(w, "fissures");
        assertEquals(3, fissures.size());
        for (class_2338[] strip : fissures) for (class_2338 b : strip) assertTrue(Game.world().method_8320(b).method_27852(class_2246.field_10092));
        Game.tick(61);
        assertTrue(p.actionBar.stream().anyMatch(t -> t.getString().equals(Game.tr("message.armageddon.ember_warden.hint"))));
        // Lines and waves land on a player 7-12 blocks away.
        Fight f = new Fight(p, w, rift);
        assertTrue(f.run(2500, () -> f.hurt[EmberWardenEntity.LINE] > 0 && f.hurt[EmberWardenEntity.WAVE] > 0, w::ability));
        // Then the player stands on a fissure until a slam lands there.
        class_2338[] strip = fissures.get(0);
        f.stand = class_243.method_24955(strip[1].method_10084());
        assertTrue(f.run(2500, () -> !fissures.contains(strip), w::ability));
        assertTrue(f.hurt[EmberWardenEntity.SLAM] > 0);
        for (class_2338 b : strip) assertTrue(Game.world().method_8320(b).method_27852(class_2246.field_23869));
        assertTrue(w.exposed());
        // Staggered for 40 ticks (no swing); exposed: double damage.
        for (int i = 0; i < 36; i++) {
            Game.tick(1);
            assertEquals(EmberWardenEntity.STAGGER, w.ability(), "tick " + i);
            assertFalse(w.method_6121(p));
        }
        float before = w.method_6032();
        w.method_5643(Game.world().method_48963().method_48802(p), 10);
        assertEquals(19.04, before - w.method_6032(), 0.1);
        close(rift);
    }

    /** M7: a landed Time Echo hit leaves an echo that strikes 20 ticks later; a Time Warden's stop freezes it. */
    @Test
    void m7TimeEcho() {
        class_3222 p = Game.reset(BASE + 600.5, 20.5);
        // On a pillar (standing at 70), out of the Time Warden's melee reach later on.
        pillar(BASE + 600, 20, 1, 69, class_2246.field_10340);
        class_243 spot = new class_243(BASE + 600.5, 70, 20.5);
        stand(p, spot);
        TimeEchoEntity mob = Game.spawn(AnomalyMod.TIME_ECHO, BASE + 601.5, 70, 20.5);
        mob.method_5980(p);
        assertTrue(Game.until(40, mob::isEchoing));
        mob.method_5977(true); // no further swings
        assertEquals(7, 20 - p.method_6032(), 0.01);
        int t = ticksUntil(40, () -> !mob.isEchoing());
        assertEquals(13, 20 - p.method_6032(), 0.01);
        assertTrue(t >= 18 && t <= 21, "echo after " + t);
        // A Time Warden below stops time: an echo left meanwhile waits for the stop to end.
        p.method_6092(new class_1293(class_1294.field_5907, 2400, 3));
        TimeWardenEntity w = Game.spawn(AnomalyMod.TIME_WARDEN, BASE + 600.5, 64, 35.5);
        w.method_5980(p);
        assertTrue(Game.until(2000, () -> TimeWardenEntity.stopped(Game.world(), mob.method_19538()) || stand(p, spot)));
        mob.method_5977(false);
        assertTrue(Game.until(40, () -> mob.isEchoing() || stand(p, spot)));
        mob.method_5977(true);
        int frozen = ticksUntil(80, () -> !TimeWardenEntity.stopped(Game.world(), mob.method_19538()));
        Game.clear(e -> e == w);
        assertTrue(mob.isEchoing());
        // The countdown only ran once the stop was over.
        int after = ticksUntil(40, () -> !mob.isEchoing());
        assertTrue(frozen >= 5 && after >= 18 && after <= 21, "frozen " + frozen + " then " + after);
        Game.clear(e -> e == mob);
        pillar(BASE + 600, 20, 1, 69, class_2246.field_10124);
    }

    /** M8: the Chrono Weaver's ring hits (4), then its bubble slows whoever stands in it. */
    @Test
    void m8ChronoWeaver() {
        class_3222 p = Game.reset(BASE + 700.5, 20.5);
        ChronoWeaverEntity mob = Game.spawn(AnomalyMod.CHRONO_WEAVER, BASE + 700.5, 64, 30.5);
        mob.method_5980(p);
        assertTrue(Game.until(70, mob::isCasting));
        assertTrue(Game.until(30, () -> !mob.isCasting()));
        assertEquals(4, 20 - p.method_6032(), 0.01);
        Game.tick(12);
        class_1293 slow = p.method_6112(class_1294.field_5909);
        assertNotNull(slow, "slowed in the bubble");
        assertEquals(1, slow.method_5578());
        assertTrue(p.method_45325(class_5134.field_23719) < 0.1 * 0.8);
        Game.clear(e -> e == mob);
    }

    /** M9: the Time Warden's volley, echoes and stop land; it rewinds through a surviving anchor, and staggers when the anchor dies. */
    @Test
    void m9TimeWarden() {
        class_3222 p = Game.reset(BASE + 800.5, 20.5);
        RiftBlockEntity rift = openRift("time");
        TimeWardenEntity w = (TimeWardenEntity) guardian(rift);
        Fight f = new Fight(p, w, rift);
        boolean[] stopHeld = {false};
        assertTrue(f.run(2500, () -> {
            if (w.ability() == TimeWardenEntity.STOP && TimeWardenEntity.stopped(Game.world(), p.method_19538())) stopHeld[0] = true;
            return f.after[1] > 0 && f.after[2] > 0 && f.after[3] > 0;
        }, w::ability));
        // Nothing lands while time stands still; the frozen bolts and marks land once it runs again.
        assertTrue(stopHeld[0]);
        assertEquals(0, f.hurt[TimeWardenEntity.STOP]);
        assertEquals(2, f.wound(w, 0.45f, AnomalyMod.TIME_ECHO), "reinforcements at 67 %");
        // Below half: a rewind through an anchor that survives heals 8 % and moves the warden to it.
        assertTrue(f.run(300, () -> w.ability() == TimeWardenEntity.REWIND, w::ability));
        TimeAnchorEntity anchor = Game.world().method_8390(TimeAnchorEntity.class, w.method_5829().method_1014(12), e -> true).get(0);
        float hp = w.method_6032();
        assertTrue(f.run(110, () -> w.ability() != TimeWardenEntity.REWIND, w::ability));
        assertTrue(anchor.method_31481());
        assertEquals(anchor.method_23317(), w.method_23317(), 0.5);
        assertEquals(anchor.method_23321(), w.method_23321(), 0.5);
        assertEquals(hp + 36, w.method_6032(), 0.5);
        // Below a quarter: the player breaks the anchor and the warden staggers (x1.5 damage taken).
        f.wound(w, 0.2f, AnomalyMod.TIME_ECHO);
        assertTrue(f.run(300, () -> w.ability() == TimeWardenEntity.REWIND, w::ability));
        TimeAnchorEntity second = Game.world().method_8390(TimeAnchorEntity.class, w.method_5829().method_1014(12), e -> true).get(0);
        second.method_5643(Game.world().method_48963().method_48802(p), 40);
        assertTrue(f.run(5, () -> w.ability() == TimeWardenEntity.STAGGER, w::ability));
        float before = w.method_6032();
        w.method_5643(Game.world().method_48963().method_48802(p), 10);
        assertEquals(15 * (1 - 1.6 / 25), before - w.method_6032(), 0.1);
        close(rift);
    }

    /** M10: a Time Anchor floats still, takes damage only from players, and expires after 200 ticks; loaded without a Life entry, it keeps its life. */
    @Test
    void m10TimeAnchor() {
        class_3222 p = Game.reset(BASE + 850.5, 20.5);
        TimeAnchorEntity a = Game.spawn(AnomalyMod.TIME_ANCHOR, BASE + 850.5, 66, 22.5);
        a.setMaxLife(24);
        Game.tick(5);
        assertEquals(66, a.method_23318(), 1e-6);
        class_1308 mob = Game.spawn(AnomalyMod.TIME_ECHO, BASE + 851.5, 64, 22.5);
        assertFalse(a.method_5643(Game.world().method_48963().method_48812(mob), 10));
        Game.clear(e -> e == mob);
        assertEquals(24, a.method_6032());
        p.attackEntity(a);
        assertEquals(23, a.method_6032(), 0.01);
        int life = ticksUntil(210, a::method_31481);
        assertEquals(195, life, 1);
        // Loaded from data without a Life entry, it keeps its full life.
        TimeAnchorEntity plain = Game.spawn(AnomalyMod.TIME_ANCHOR, BASE + 852.5, 66, 22.5);
        plain.method_5651(new class_2487());
        Game.tick(5);
        assertFalse(plain.method_31481());
        Game.clear(e -> e == plain);
    }

    /** M11: each mob draws its model (at its scale) and glow layer from its tracked data; the anchor draws its mesh, sized by health. */
    @Test
    void m11Rendering() {
        class_3222 p = Game.reset(BASE + 850.5, 60.5);
        List<class_1299<? extends class_1308>> types = List.of(AnomalyMod.RIFTLING, AnomalyMod.GRAVITY_CASTER, AnomalyMod.RIFT_WARDEN,
                AnomalyMod.SLAGLING, AnomalyMod.CINDER_CALLER, AnomalyMod.EMBER_WARDEN, AnomalyMod.TIME_ECHO,
                AnomalyMod.CHRONO_WEAVER, AnomalyMod.TIME_WARDEN);
        for (var type : types) {
            class_1308 e = Game.spawn(type, BASE + 850.5, 64, 75.5);
            e.method_5977(true);
            Game.tick(1);
            String name = class_7923.field_41177.method_10221(type).method_12832();
            var drawn = draw(e);
            assertTrue(layerVertices(drawn, "textures/entity/" + name + ".png") > 0, name);
            assertTrue(layerVertices(drawn, "textures/entity/" + name + "_glow.png") > 0, name + " glow");
            // Drawn at its size: the wardens' scale attribute (2.2-2.3) scales the model too.
            assertTrue(top(drawn, name) > 0.6 * e.method_17682(), name + " height");
            Game.clear(x -> x == e);
        }
        // Tracked data: a cooled Slagling's glow goes out; a casting Gravity Caster takes another pose.
        SlaglingEntity slag = Game.spawn(AnomalyMod.SLAGLING, BASE + 850.5, 64, 62.5);
        slag.method_5980(p);
        assertTrue(Game.until(100, () -> { p.method_6033(20); return slag.phase() == SlaglingEntity.COOLED; }));
        assertEquals(0, layerVertices(draw(slag), "textures/entity/slagling_glow.png"));
        assertTrue(layerVertices(draw(slag), "textures/entity/slagling.png") > 0);
        // Two casters of the same age: the one that casts raises its arms.
        GravityCasterEntity caster = Game.spawn(AnomalyMod.GRAVITY_CASTER, BASE + 850.5, 64, 72.5);
        GravityCasterEntity idle = Game.spawn(AnomalyMod.GRAVITY_CASTER, BASE + 845.5, 64, 72.5);
        idle.method_5977(true);
        caster.method_5980(p);
        assertTrue(Game.until(60, caster::isCasting));
        assertEquals(idle.field_6012, caster.field_6012);
        assertTrue(top(draw(caster), "gravity_caster") > top(draw(idle), "gravity_caster") + 0.1,
                top(draw(caster), "gravity_caster") + " " + top(draw(idle), "gravity_caster"));
        Game.clear(x -> x == slag || x == caster || x == idle);
        // The anchor's health ring shrinks as it is hurt.
        TimeAnchorEntity a = Game.spawn(AnomalyMod.TIME_ANCHOR, BASE + 850.5, 64, 66.5);
        a.setMaxLife(24);
        double full = meshRadius(draw(a));
        a.method_5643(Game.world().method_48963().method_48802(p), 12);
        double half = meshRadius(draw(a));
        assertTrue(full > 1.1 && half < full - 0.3, full + " / " + half);
        Game.clear(x -> x == a);
    }

    // --- helpers ---------------------------------------------------------------------------------

    /** Builds a rift 6 blocks ahead by command and opens it by holding use on it for 40 ticks. */
    private static RiftBlockEntity openRift(String kind) {
        class_3222 p = Game.player();
        class_2338 pos = Game.placed("/armageddon rift here " + kind);
        RiftBlockEntity rift = (RiftBlockEntity) Game.world().method_8321(pos);
        // The player first clears the arena of its debris and spikes (they block sight and teleports).
        for (class_2338 b : class_2338.method_10097(pos.method_10069(-12, -3, -12), pos.method_10069(12, 5, 12)))
            if (!b.equals(pos) && !Game.world().method_22347(b)) Game.world().method_8652(b, class_2246.field_10124.method_9564(), 3);
        p.holdUseBlock(pos, class_2350.field_11043, class_1268.field_5808);
        assertTrue(Game.until(60, rift::active));
        p.releaseUse();
        return rift;
    }

    /** Clears each wave as it comes (its mobs are removed) until the rift's guardian stands. */
    private static class_1308 guardian(RiftBlockEntity rift) {
        class_1308[] g = {null};
        assertTrue(Game.until(1500, () -> {
            for (class_1297 e : List.copyOf(Game.world().entities())) {
                if (e.method_19538().method_1022(rift.center()) > 24) continue;
                if (e.method_5864() == rift.kind().guardian()) g[0] = (class_1308) e;
                else if (e instanceof RiftMob && !e.method_31481()) e.method_31472();
            }
            return g[0] != null;
        }));
        assertEquals(RiftBlockEntity.GUARDIAN, rift.state());
        assertSame(Game.player(), g[0].method_5968());
        Game.player().method_6092(new class_1293(class_1294.field_5907, 20000, 3));
        return g[0];
    }

    /** Resets the rift by command (its guardian and mobs go) and removes what is left (anchors). */
    private static void close(RiftBlockEntity rift) {
        Game.get().command("/armageddon rift reset");
        assertFalse(rift.active());
        Game.clear(e -> e instanceof RiftMob);
    }

    /**
     * A guardian fight: the player keeps 7-12 blocks from the guardian (or stands on a given spot), is healed when
     * low (the shared player must not die), and each drop in its health is put down to the ability the guardian
     * shows (hurt) or, after it ended, showed last within 50 ticks (after).
     */
    private static final class Fight {
        final class_3222 p;
        final class_1308 w;
        final RiftBlockEntity rift;
        final int[] hurt = new int[6], after = new int[6];
        boolean pulled;
        class_243 stand;
        int last, since = 99;

        Fight(class_3222 p, class_1308 w, RiftBlockEntity rift) { this.p = p; this.w = w; this.rift = rift; }

        boolean run(int max, BooleanSupplier done, java.util.function.IntSupplier ability) {
            for (int i = 0; i < max; i++) {
                int a = ability.getAsInt();
                if (a != 0) { last = a; since = 0; } else since++;
                if (a == 2 && w instanceof RiftWardenEntity && p.method_18798().method_1026(w.method_19538().method_1020(p.method_19538())) > 0.05) pulled = true;
                if (done.getAsBoolean()) return true;
                if (a == 0) place();
                if (p.method_6032() < 10) p.method_6033(p.method_6063());
                float hp = p.method_6032();
                Game.tick(1);
                if (p.method_6032() < hp && ability.getAsInt() != 0) hurt[ability.getAsInt()]++;
                else if (p.method_6032() < hp && since < 50) after[last]++;
            }
            return done.getAsBoolean();
        }

        /** The player stands still while an ability runs; between abilities it keeps 7-12 blocks off, in the guardian's sight. */
        private void place() {
            if (stand != null) { put(stand); return; }
            double d = w.method_5739(p);
            if (d >= 7 && d <= 12 && w.method_6057(p)) return;
            for (int i = 0; i < 16; i++) {
                double a = Math.PI * i / 8;
                class_243 to = w.method_19538().method_1031(Math.cos(a) * 10, 0, Math.sin(a) * 10);
                if (to.method_1022(rift.ground()) > 20) continue;
                put(to);
                if (w.method_6057(p)) return;
            }
        }

        private void put(class_243 to) {
            class_2338 floor = RiftMob.floor(Game.world(), class_2338.method_49637(to.field_1352, rift.ground().field_1351, to.field_1350), 4);
            if (floor == null || p.method_24515().equals(floor)) return;
            p.method_5808(to.field_1352, floor.method_10264(), to.field_1350, 0, 0);
            Game.look(w.method_33571());
            p.method_18799(class_243.field_1353);
        }

        /** Sets the guardian's health to a fraction of its maximum and counts (and removes) the minions its rift calls in. */
        int wound(class_1308 g, float to, class_1299<?> minion) {
            g.method_6033(g.method_6063() * to);
            Game.tick(1);
            int n = 0;
            for (class_1297 e : List.copyOf(Game.world().entities())) if (e.method_5864() == minion) { n++; e.method_31472(); }
            return n;
        }
    }

    /** Fills (or clears, with air) a square pillar of radius r around x, z from the ground (64) up to top. */
    private static void pillar(double x, int z, int r, int top, class_2248 block) {
        for (class_2338 b : class_2338.method_10097(new class_2338((int) x - r, 64, z - r), new class_2338((int) x + r, top, z + r)))
            Game.world().method_8652(b, block.method_9564(), 3);
    }

    /** The player stays on its spot and is healed (the shared player must not die); always false. */
    private static boolean stand(class_3222 p, class_243 spot) {
        p.method_5808(spot.field_1352, spot.field_1351, spot.field_1350, p.method_36454(), p.method_36455());
        p.method_18799(class_243.field_1353);
        p.method_6033(p.method_6063());
        return false;
    }

    private static int ticksUntil(int max, BooleanSupplier done) {
        for (int i = 0; i <= max; i++) {
            if (done.getAsBoolean()) return i;
            Game.tick(1);
        }
        return fail("not within " + max);
    }

    /** Draws one entity through the client's entity render dispatcher into a fresh recording. */
    private static class_4597.class_4598 draw(class_1297 e) {
        class_4597.class_4598 out = new class_4597.class_4598();
        class_310.method_1551().getEntityRenderDispatcher().method_3954(e, 0, 0, 0, e.method_36454(), 1.0f, new class_4587(), out, 0xF000F0);
        out.method_22993();
        return out;
    }

    private static int layerVertices(class_4597.class_4598 drawn, String texture) {
        int n = 0;
        for (class_1921 layer : drawn.drawnLayers())
            if (layer.texture() != null && layer.texture().method_12832().equals(texture)) n += drawn.drawn(layer).size();
        return n;
    }

    /** The highest vertex drawn with the mob's own texture. */
    private static double top(class_4597.class_4598 drawn, String name) {
        double y = -99;
        for (class_1921 layer : drawn.drawnLayers())
            if (layer.texture() != null && layer.texture().method_12832().equals("textures/entity/" + name + ".png"))
                for (var v : drawn.drawn(layer)) y = Math.max(y, v.y);
        return y;
    }

    /** The widest horizontal reach of the anchor's mesh. */
    private static double meshRadius(class_4597.class_4598 drawn) {
        double r = 0;
        for (class_1921 layer : drawn.drawnLayers())
            for (var v : drawn.drawn(layer)) r = Math.max(r, Math.hypot(v.x, v.z));
        return r;
    }
}
