/*
 * Runs one rift as a state machine that the server ticks, held in the block entity at the rift's
 * anchor. A player holding use calls use() each tick until the hold fills. activate() then records
 * participants and creates a boss bar. serverTick routes each tick to tickDormant for ambience and
 * discovery, or to tickEvent, which steps OPENING, WAVE and INTERMISSION until the kind's wave
 * table is spent, then runs the guardian entrance and the guardian fight. complete() drops loot,
 * credits every participant and swaps the anchor for air with a scar below it, while reset()
 * abandons the fight. A shared weak set of loaded instances serves nearest(), and sync() pushes
 * state, charge and hold progress to clients through the update tag.
 */
package dev.zallalin.armageddon.anomaly;

import dev.zallalin.armageddon.codex.CodexMod;
import dev.zallalin.armageddon.rework.MeshFx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_5819;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

/**
 * The brain of one rift. A small state machine that the server ticks: spawn the
 * waves, flip to the entrance, spawn the boss, and on its death drop the loot
 * and close.
 */
public final class RiftBlockEntity extends class_2586 {
    /**
     * Values of state. The raw int is sent to clients as ClientState and read back unchanged in
     * method_11014, so these numbers are what the client-side state() returns.
     */
    public static final int DORMANT = 0;
    public static final int OPENING = 1;
    public static final int WAVE = 2;
    public static final int INTERMISSION = 3;
    public static final int GUARDIAN_INTRO = 4;
    public static final int GUARDIAN = 5;

    /**
     * Hold length needed to activate. use() caps holdProgress here and holdFraction() divides by
     * it, so a progress of 20 reads as 0.5.
     */
    public static final int HOLD_TICKS = 40;

    /** Every loaded rift, so nearest() can find them without scanning chunks. */
    private static final Set<RiftBlockEntity> LOADED =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    // --- state ------------------------------------------------------------

    private int state = DORMANT;
    private boolean overcharged;
    /**
     * Ticks since the current phase began. serverTick increments it every tick, even while
     * dormant, and each phase change sets it back to zero.
     */
    private int timer;
    /**
     * Number of waves started so far, so during a wave it is one past that wave's index in
     * waves(). waveTotal() subtracts one to look the wave up.
     */
    private int wave;
    /**
     * Consecutive 20-tick checks that found no living non-spectator within 40 blocks. Twelve in a
     * row, about 240 ticks, fails the event.
     */
    private int lonely;
    /**
     * Players who have already come within 14 blocks. The set is persisted, so each player gets
     * the discovery messages and codex offer once per rift.
     */
    private final Set<UUID> discovered = new HashSet<>();
    /**
     * Players credited with the event, kept in insertion order. Only activate() clears it, so it
     * just grows while an event runs.
     */
    private final Set<UUID> participants = new LinkedHashSet<>();
    /**
     * UUIDs of the current wave's mobs plus any minions the guardian summons. aliveMobs() counts
     * them and reset() discards them. startWave empties the set at each new wave.
     */
    private final Set<UUID> mobs = new HashSet<>();
    @Nullable private UUID guardian;
    /**
     * Player whose hold is being counted. Another player taking over, or a gap of more than 8
     * ticks, restarts the hold from zero.
     */
    @Nullable private UUID holder;
    /** Drives the hold visuals; synced to clients in the update tag. */
    private int holdProgress;
    /**
     * Game time of the latest use() call. It sizes each hold increment and lets tickDormant drop a
     * stale hold.
     */
    private long lastUse;

    /**
     * Boss bar of the running event. It is null while dormant and after complete() or reset()
     * clears its players.
     */
    @Nullable private class_3213 bar;

    /** Entrance timings, in ticks since the guardian intro began. */
    public static final int INTRO_CLOSE = 30;
    /**
     * INTRO_SINK only times the second charge sound. The sinking stream itself eases over 50 ticks
     * starting at INTRO_CLOSE, so it reaches the ground at tick 80, and INTRO_BURST spawns the
     * guardian.
     */
    public static final int INTRO_SINK = 80;
    public static final int INTRO_BURST = 95;

    public RiftBlockEntity(class_2338 pos, class_2680 state) {
        super(AnomalyMod.RIFT_BE, pos, state);
    }

    public int state() { return state; }
    public boolean overcharged() { return overcharged; }
    /**
     * Ranges from 0 to 1. On the client it reads the mirrored ClientHold value.
     */
    public float holdFraction() { return holdProgress / (float) HOLD_TICKS; }
    /**
     * Derived from the cached block state on every call rather than stored, so everything keyed on
     * kind follows the block this entity sits on.
     */
    public RiftKind kind() { return RiftKind.of(method_11010()); }
    /** Translation key for one of this rift kind's own messages. */
    private String msg(String suffix) { return "message.armageddon." + kind().key + "." + suffix; }
    public boolean active() { return state != DORMANT; }
    /**
     * True only while active, so entities left over from a finished or reset event no longer count
     * as the rift's own.
     */
    public boolean owns(UUID id) { return active() && (mobs.contains(id) || id.equals(guardian)); }
    /**
     * Center of the anchor block. ground() is the bottom center of the block three below it.
     */
    public class_243 center() { return class_243.method_24953(field_11867); }
    /** Where packs spawn: three blocks below the anchor. */
    public class_243 ground() { return class_243.method_24955(field_11867.method_10087(3)); }

    /**
     * Returns the closest loaded rift in the given level whose squared distance to pos is under
     * range squared, or null if there is none. A rift exactly at range is excluded, and removed
     * entries are skipped.
     */
    @Nullable
    public static RiftBlockEntity nearest(class_3218 level, class_243 pos, double range) {
        RiftBlockEntity best = null;
        double bestD = range * range;
        // The ArrayList copy is made through the synchronized set's own toArray, so rifts
        // registering from their ticks cannot disturb the loop. Client instances never match,
        // because level is a server level.
        for (RiftBlockEntity be : new ArrayList<>(LOADED)) {
            if (be.method_11015() || be.method_10997() != level) continue;
            double d = be.center().method_1025(pos);
            if (d < bestD) { bestD = d; best = be; }
        }
        return best;
    }

    // --- activation -------------------------------------------------------

    /** One tick of holding use on the rift; activates once the hold fills. */
    public void use(class_3222 player) {
        // Any non-dormant state refuses a new hold and only tells the player so in the action bar.
        if (state != DORMANT) {
            player.method_7353(class_2561.method_43471("message.armageddon.rift.busy").method_27692(color()), true);
            return;
        }
        class_3218 level = (class_3218) field_11863;
        long now = level.method_8510();
        // The hold restarts when nobody holds it, another player takes over, or more than 8 ticks
        // passed. lastUse is not reset here, so the first call of a fresh hold adds the full 6.
        if (holder == null || !holder.equals(player.method_5667()) || now - lastUse > 8) {
            holder = player.method_5667();
            holdProgress = 0;
        }
        // Tick blocks make the cadence uneven, so count what actually elapsed.
        holdProgress = Math.min(HOLD_TICKS, holdProgress + (int) Math.max(1, Math.min(6, now - lastUse)));
        // The step above is clamped to 1..6. Calls 4 ticks apart add 4, two calls in the same tick
        // still add 1 each, and a 7- or 8-tick gap adds only 6.
        lastUse = now;

        // Sneaking selects the overcharged activation. It is read on every call, but only the
        // final call's value reaches activate().
        boolean charge = player.method_5715();
        // Ten-cell progress bar. At 20 of 40, the fraction 0.5 gives five filled cells.
        int filled = Math.round(holdFraction() * 10);
        String bar = "▮".repeat(filled) + "▯".repeat(10 - filled);
        player.method_7353(class_2561.method_43469(charge
                        ? "message.armageddon.rift.hold_charge" : "message.armageddon.rift.hold", bar)
                .method_27692(charge ? class_124.field_1076 : color()), true);

        // The ring widens from radius 1.2 to 4.2 as the hold fills, and turns to the warning dust
        // when charging.
        RiftFx.ring(level, ground(), 1.2 + holdFraction() * 3.0, charge ? RiftFx.WARN : kind().dust, 18);
        // Sends the new hold progress to clients so the hold visuals follow it.
        sync();

        if (holdProgress >= HOLD_TICKS) activate(player, charge);
    }

    /**
     * Starts an event from scratch by clearing all per-event state. It then credits every
     * non-spectator within 32 blocks, plus the starter even if the starter is farther away.
     */
    public void activate(class_3222 starter, boolean charged) {
        class_3218 level = (class_3218) field_11863;
        overcharged = charged;
        state = OPENING;
        timer = 0;
        wave = 0;
        holdProgress = 0;
        holder = null;
        participants.clear();
        mobs.clear();
        guardian = null;
        for (class_3222 p : nearbyPlayers(32)) participants.add(p.method_5667());
        participants.add(starter.method_5667());

        // The bar starts with no players. tickEvent adds everyone within 40 blocks on its next
        // 20-tick check.
        bar = new class_3213(
                class_2561.method_43471("bossbar.armageddon." + kind().key + ".opening"), barColor(),
                class_1259.class_1261.field_5791);
        bar.method_5408(1f);

        RiftFx.sound(level, center(), AnomalyMod.RIFT_OPEN, 6f, charged ? 0.8f : 1f);
        // The opening announcement reaches a wider 48-block radius than the participant sweep.
        for (class_3222 p : nearbyPlayers(48)) {
            p.method_7353(class_2561.method_43471(msg(charged ? "opened_charged" : "opened"))
                    .method_27692(charged ? class_124.field_1076 : color()), false);
        }
        method_5431();
        sync();
    }

    // --- server tick ------------------------------------------------------

    public static void clientTick(class_1937 level, class_2338 pos, class_2680 state, RiftBlockEntity be) {
        // Client instances register too, but nearest() takes a server level, so they never match
        // there.
        LOADED.add(be);
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, RiftBlockEntity be) {
        // Adding every tick is cheap because the set ignores duplicates, and it re-registers an
        // instance after it is loaded again.
        LOADED.add(be);
        class_3218 sl = (class_3218) level;
        // The timer advances before the phase handler runs, so the first tick after a phase change
        // sees timer 1, which tickEntrance relies on for its opening sound.
        be.timer++;

        if (be.state == DORMANT) be.tickDormant(sl);
        else be.tickEvent(sl);
    }

    private void tickDormant(class_3218 level) {
        long t = level.method_8510();
        // A hold abandoned for more than 10 ticks is cleared and synced so the client visuals
        // drain, even if the player never returns.
        if (holdProgress > 0 && t - lastUse > 10) {
            holdProgress = 0;
            holder = null;
            sync();
        }

        // Ambient particles and hum while dormant.
        if (t % 5 == 0) {
            class_243 c = center();
            // Singularity gets a denser stream.
            MeshFx.spawn(level, kind().stream(), c.field_1352, c.field_1351, c.field_1350,
                    kind() == RiftKind.SINGULARITY ? 4 : 2, 0.5, 0.5, 0.5, 0.02, kind().ordinal());
            // Adds one dust particle near the ground point, offset by a Gaussian with a 2.5-block
            // scale on each horizontal axis.
            class_243 g = ground();
            class_5819 r = level.method_8409();
            MeshFx.spawn(level, kind().dust, g.field_1352 + r.method_43059() * 2.5, g.field_1351 + 0.2,
                    g.field_1350 + r.method_43059() * 2.5, 1, 0.0, 0.6, 0.0, 0.0, kind().ordinal());
        }
        // Plays the hum every 60 ticks, only while a non-spectator is within 24 blocks, with the
        // kind's pitch raised by up to 0.15 at random.
        if (t % 60 == 0 && !nearbyPlayers(24).isEmpty()) {
            RiftFx.sound(level, center(), AnomalyMod.RIFT_HUM, 1.6f, pitch() + level.method_8409().method_43057() * 0.15f);
        }

        // Discovery: the first time a player comes within range.
        if (t % 20 == 0) {
            // discovered.add returns false for known players, so this block runs once per player.
            // It records the find server-wide, sends both messages, offers a codex, and marks the
            // entity dirty so the set is saved.
            for (class_3222 p : nearbyPlayers(14)) {
                if (discovered.add(p.method_5667())) {
                    AnomalyState.get(level.method_8503()).addFound(p.method_5667());
                    p.method_7353(class_2561.method_43471(msg("discovered")).method_27692(color()), false);
                    p.method_7353(class_2561.method_43471(msg("hint"))
                            .method_27695(class_124.field_1080, class_124.field_1056), false);
                    // Hand over a codex if there is room for it.
                    if (p.method_31548().method_7394(new class_1799(CodexMod.BOOK))) {
                        p.method_7353(class_2561.method_43471("message.armageddon.rift.codex")
                                .method_27692(class_124.field_1065), true);
                    }
                    // The codex data is synced whether or not the book fit in the inventory.
                    CodexMod.sync(p, false);
                    method_5431();
                }
            }
        }
    }

    /**
     * Handles every non-dormant tick: the 20-tick participant and abandonment check, the ambient
     * stream, then the per-state step.
     */
    private void tickEvent(class_3218 level) {
        // Keep the bar honest about who is in it, and give up when nobody is left to fight.
        if (timer % 20 == 0) {
            // Anyone within 40 blocks joins participants and the bar. Removal uses a wider
            // 56-block limit, so a player between 40 and 56 blocks keeps the bar without being
            // re-added.
            List<class_3222> near = nearbyPlayers(40);
            for (class_3222 p : near) {
                participants.add(p.method_5667());
                if (bar != null) bar.method_14088(p);
            }
            if (bar != null) {
                // Iterates a copy because removing a player changes the bar's own player
                // collection.
                for (class_3222 p : new ArrayList<>(bar.method_14092())) {
                    if (p.method_31481() || p.method_51469() != level || p.method_5707(center()) > 56 * 56) bar.method_14089(p);
                }
            }
            // nearbyPlayers already drops spectators, so this only asks whether any of them is
            // alive.
            boolean alive = near.stream().anyMatch(p -> p.method_5805() && !p.method_7325());
            lonely = alive ? 0 : lonely + 1;
            // At 12 empty checks, every online participant is told the event failed, and
            // reset(true) discards what was spawned. The return skips the state step afterward.
            if (lonely >= 12) {
                for (UUID id : participants) {
                    class_3222 p = level.method_8503().method_3760().method_14602(id);
                    if (p != null) p.method_7353(
                            class_2561.method_43471("message.armageddon.rift.failed").method_27692(class_124.field_1080), false);
                }
                reset(true);
                return;
            }
        }

        // The rift itself keeps breathing even when it isn't killing anyone.
        class_243 c = center();
        // Every third tick, the particle count is 6 or 10, halved unless the kind is Singularity.
        // For example, a plain Ember rift gives 3 and an overcharged Singularity gives 10.
        if (timer % 3 == 0) {
            MeshFx.spawn(level, kind().stream(), c.field_1352, c.field_1351, c.field_1350,
                    (overcharged ? 10 : 6) / (kind() == RiftKind.SINGULARITY ? 1 : 2), 0.8, 0.8, 0.8, 0.06,
                    kind().ordinal());
        }

        switch (state) {
            case OPENING -> {
                // Every 10 ticks the ring radius is 1 + timer/12, so 3.5 at tick 30 and 6 at tick
                // 60, when the first wave starts.
                if (timer % 10 == 0) RiftFx.ring(level, ground(), 1.0 + timer / 12.0, kind().dust, 24);
                if (timer >= 60) startWave(level);
            }
            case WAVE -> {
                // The bar shows living tracked mobs over the wave's planned size. For example, 3
                // alive of 8 reads as 0.375.
                int alive = aliveMobs(level);
                int total = waveTotal();
                if (bar != null) bar.method_5408(total == 0 ? 0 : alive / (float) total);
                // The timer > 20 guard keeps each wave at least 21 ticks long. This also covers a
                // wave whose spawns all failed and so starts with nobody alive.
                if (alive == 0 && timer > 20) {
                    state = INTERMISSION;
                    timer = 0;
                    if (bar != null) {
                        bar.method_5413(class_2561.method_43471("bossbar.armageddon." + kind().key + ".calm"));
                        bar.method_5408(1f);
                    }
                    sync();
                }
            }
            case INTERMISSION -> {
                if (timer == 20) RiftFx.sound(level, c, AnomalyMod.RIFT_HUM, 3f, 0.7f);
                // After 70 calm ticks, the next wave starts while any remain. With a three-wave
                // table, wave reaches 3 after the third wave and the guardian intro begins
                // instead.
                if (timer >= 70) {
                    if (wave < waves().length) startWave(level);
                    else {
                        state = GUARDIAN_INTRO;
                        timer = 0;
                        if (bar != null) bar.method_5413(class_2561.method_43471("bossbar.armageddon.rift.guardian_coming"));
                        RiftFx.sound(level, c, AnomalyMod.GRAVITY_CHARGE, 5f, 0.6f);
                        sync();
                    }
                }
            }
            case GUARDIAN_INTRO -> tickEntrance(level);
            case GUARDIAN -> {
                // A guardian that is loaded but dead completes at once. One that cannot be found
                // completes only once timer reaches 40, which counts from its spawn because
                // spawnGuardian zeroed the timer.
                class_1297 g = guardian == null ? null : level.method_14190(guardian);
                if (g == null || !g.method_5805()) {
                    // Give an unloaded boss a grace period to be found again.
                    if (g != null || timer >= 40) complete(level);
                } else if (bar != null && g instanceof class_1309 living) {
                    // The bar tracks guardian health over max health. For example, 150 of 300
                    // shows as 0.5.
                    bar.method_5408(living.method_6032() / living.method_6063());
                }
            }
            default -> {}
        }
    }

    // --- waves ------------------------------------------------------------

    private int[][] waves() { return kind().waves(overcharged); }

    private class_124 color() {
        // Each switch names all three kinds and has no default, so a new RiftKind constant will
        // not compile here until it is handled.
        return switch (kind()) {
            case SINGULARITY -> class_124.field_1064;
            case EMBER -> class_124.field_1065;
            case TIME -> class_124.field_1062;
        };
    }

    private class_1259.class_1260 barColor() {
        return switch (kind()) {
            case SINGULARITY -> class_1259.class_1260.field_5783;
            case EMBER -> class_1259.class_1260.field_5784;
            case TIME -> class_1259.class_1260.field_5780;
        };
    }

    private float pitch() {
        // Base pitch of the dormant hum per kind. tickDormant adds up to 0.15 of jitter.
        return switch (kind()) {
            case SINGULARITY -> 0.9f;
            case EMBER -> 0.6f;
            case TIME -> 1.25f;
        };
    }

    /**
     * Takes the block column at the given angle and radius around a point, at that point's height,
     * and passes it to RiftMob.floor with 5. If that yields null, the mob uses the center point's
     * own block. Returns the bottom center of the chosen block.
     */
    private class_243 spawnPoint(class_3218 level, class_243 around, double radius, double angle) {
        class_2338 column = class_2338.method_49637(around.field_1352 + Math.cos(angle) * radius, around.field_1351, around.field_1350 + Math.sin(angle) * radius);
        class_2338 floor = RiftMob.floor(level, column, 5);
        if (floor == null) floor = class_2338.method_49638(around);
        return class_243.method_24955(floor);
    }

    /**
     * Positions the mob with a random yaw and marks it persistent so it does not despawn. Rift
     * mobs are bound to this anchor. Overcharged mobs get 1.3 times base max health and are healed
     * to the new maximum, so 20 becomes 26. The mob is then spawned, tracked and aimed.
     */
    private void prepare(class_3218 level, class_1308 mob, class_243 at) {
        mob.method_5808(at.field_1352, at.field_1351, at.field_1350, level.method_8409().method_43057() * 360f, 0);
        mob.method_5971();
        if (mob instanceof RiftMob rm) rm.bound().rift = field_11867;
        if (overcharged) {
            class_1324 hp = mob.method_5996(class_5134.field_23716);
            if (hp != null) {
                hp.method_6192(hp.method_6201() * 1.3);
                mob.method_6033(mob.method_6063());
            }
        }
        level.method_8649(mob);
        mobs.add(mob.method_5667());
        // Targets the closest eligible participant, if any. Otherwise the mob keeps its own
        // targeting.
        class_3222 target = closestParticipant(level, mob.method_19538());
        if (target != null) mob.method_5980(target);
        RiftFx.burst(level, mob.method_19538().method_1031(0, 1, 0), 30, kind());
    }

    /**
     * Returns the planned size of the current wave as melee plus ranged counts, so {4, 2} gives 6.
     * Math.max keeps the index at 0 before any wave has started.
     */
    private int waveTotal() {
        int[] w = waves()[Math.max(0, wave - 1)];
        return w[0] + w[1];
    }

    private void startWave(class_3218 level) {
        // Reads the row before incrementing. The INTERMISSION check guarantees wave is still below
        // the table length here.
        int[] w = waves()[wave];
        wave++;
        state = WAVE;
        timer = 0;
        mobs.clear();
        if (bar != null) {
            bar.method_5413(class_2561.method_43469("bossbar.armageddon." + kind().key + ".wave", wave, waves().length));
            bar.method_5408(1f);
        }
        RiftFx.sound(level, center(), AnomalyMod.RIFT_SPAWN, 5f, 1f);

        // The first w[0] slots are melee and the rest ranged. A failed create skips its slot, so
        // the bar can start below full.
        int count = w[0] + w[1];
        for (int i = 0; i < count; i++) {
            class_1308 mob = (class_1308) (i < w[0] ? kind().melee() : kind().ranged()).method_5883(level);
            if (mob == null) continue;
            // Spaces mobs evenly around the circle with up to 0.5 radians of jitter, for example
            // 60 degrees apart for six mobs. The radius varies from 4.5 to 7.5 blocks.
            double ang = Math.PI * 2 * i / count + level.method_8409().method_43058() * 0.5;
            class_243 sp = spawnPoint(level, ground(), 4.5 + level.method_8409().method_43058() * 3.0, ang);
            prepare(level, mob, sp);
        }
        method_5431();
        sync();
    }

    /** Spawns melee minions around a point; only while the guardian is up. */
    public void summonMinions(class_3218 level, class_243 at, int count) {
        if (state != GUARDIAN) return;
        for (int i = 0; i < count; i++) {
            class_1308 mob = (class_1308) kind().melee().method_5883(level);
            if (mob == null) continue;
            // Minions go in a 3-block circle around the given point with up to one radian of
            // jitter. They join mobs, so reset() discards them too.
            prepare(level, mob, spawnPoint(level, at, 3.0, Math.PI * 2 * i / count + level.method_8409().method_43058()));
        }
        RiftFx.sound(level, at, AnomalyMod.RIFT_SPAWN, 4f, 1.2f);
        method_5431();
    }

    /** Client-side: game time at which the guardian entrance started, or -1. */
    public long clientIntroStart = -1;

    /** Chance of a relic per participant, plain and overcharged. */
    public static final float FIST_CHANCE = 0.25F;
    public static final float FIST_CHANCE_CHARGED = 0.6F;
    /** Seals of one kind after which a first relic is guaranteed. */
    public static final int FIST_PITY = 5;

    /**
     * Rolls one participant's relic after a seal, and an offline player gets nothing. A player
     * without this kind's relic who has at least FIST_PITY seals, counting the one complete() just
     * added, gets it without a roll. Anyone else needs a float under 0.6 when overcharged or 0.25
     * otherwise.
     */
    private void rollRelic(class_3218 level, AnomalyState anomalies, UUID id) {
        class_3222 p = level.method_8503().method_3760().method_14602(id);
        if (p == null) return;
        RiftKind kind = kind();
        // Captured before giveRelic, so the message reports whether this was the player's first
        // relic of the kind.
        boolean first = !anomalies.hasRelic(kind, id);
        boolean pity = first && anomalies.sealed(id, kind) >= FIST_PITY;
        if (!pity && level.method_8409().method_43057() >= (overcharged ? 0.6f : 0.25f)) return;
        anomalies.giveRelic(kind, id);
        // Dropped at their feet and bound to them.
        class_1799 relic = new class_1799(kind.relicItem());
        class_243 at = p.method_19538().method_1031(0, 0.5, 0);
        class_1542 item = new class_1542(level, at.field_1352, at.field_1351, at.field_1350, relic, 0, 0.2, 0);
        // The owner is set to the player's UUID, and pickup waits 10 ticks.
        item.method_48349(id);
        item.method_6982(10);
        level.method_8649(item);
        String key = switch (kind) {
            case SINGULARITY -> "warden_fist";
            case EMBER -> "slagbreaker";
            case TIME -> "paradox";
        };
        p.method_7353(class_2561.method_43471("message.armageddon." + key + (first ? ".first" : ".again"))
                .method_27692(color()), false);
        RiftFx.sound(level, at, AnomalyMod.WARDEN_ROAR, 1.5f, 1.6f);
    }

    /** Guardian entrance: the rift sinks into the ground, then the guardian bursts out of it. */
    private void tickEntrance(class_3218 level) {
        class_243 c = center();
        class_243 g = ground();

        // Timer is 1 on the first intro tick, so the collapse sound plays exactly once.
        if (timer == 1) RiftFx.sound(level, c, AnomalyMod.RIFT_COLLAPSE, 5f, 0.7f);
        if (timer == INTRO_CLOSE) RiftFx.sound(level, c, AnomalyMod.GRAVITY_CHARGE, 4f, 0.5f);

        // The rift sinks into the ground, dragging the stream down with it.
        if (timer > INTRO_CLOSE && timer < INTRO_BURST && timer % 3 == 0) {
            // The smoothstep eases the stream downward. At timer 55, t is 0.5 and ease is 0.5,
            // placing it halfway from 1.15 above the center to 1.3 above the ground point. From
            // timer 80, t stays at 1.
            double t = Math.min(1.0, (timer - INTRO_CLOSE) / 50.0);
            double ease = t * t * (3 - 2 * t);
            double y = c.field_1351 + 1.15 + (g.field_1351 + 1.3 - c.field_1351 - 1.15) * ease;
            MeshFx.spawn(level, kind().stream(), c.field_1352, y, c.field_1350, 8, 0.6, 0.6, 0.6, 0.1, kind().ordinal());
        }

        if (timer == INTRO_SINK) RiftFx.sound(level, g, AnomalyMod.GRAVITY_CHARGE, 5f, 0.9f);

        // Uses >= so the burst still fires past tick 95. spawnGuardian either moves to GUARDIAN
        // or, through complete(), to DORMANT, so the burst runs once.
        if (timer >= INTRO_BURST) {
            MeshFx.spawn(level, class_2398.field_11221, g.field_1352, g.field_1351 + 1.0, g.field_1350, 1, 0.0, 0.0,
                    0.0, 0.0, kind().ordinal());
            MeshFx.spawn(level, kind().stream(), g.field_1352, g.field_1351 + 1.0, g.field_1350, 120, 1.5, 1.5, 1.5,
                    0.6, kind().ordinal());
            RiftFx.burst(level, g.method_1031(0.0, 1.2, 0.0), 80, kind());
            level.method_43128(null, g.field_1352, g.field_1351, g.field_1350,
                    class_3417.field_15152.comp_349(), class_3419.field_15251, 4f, 0.6f);
            spawnGuardian(level);
        }
    }

    /**
     * If the guardian cannot be created, the fight is skipped and the rift completes straight
     * away, loot included.
     */
    private void spawnGuardian(class_3218 level) {
        class_1308 warden = (class_1308) kind().guardian().method_5883(level);
        if (warden == null) { complete(level); return; }
        class_243 g = ground();
        warden.method_5808(g.field_1352, g.field_1351, g.field_1350, level.method_8409().method_43057() * 360f, 0);
        warden.method_5971();
        if (warden instanceof RiftGuardian rg) {
            rg.bound().rift = field_11867;
            rg.empower(overcharged);
        }
        level.method_8649(warden);
        guardian = warden.method_5667();
        state = GUARDIAN;
        timer = 0;

        class_3222 target = closestParticipant(level, g);
        if (target != null) warden.method_5980(target);
        // Pitch multiplies a charge factor by a kind factor. For example, an overcharged Ember
        // guardian gives 0.75 × 0.8 = 0.6, and a plain Time guardian gives 0.9 × 1.15 = 1.035.
        RiftFx.sound(level, g, AnomalyMod.WARDEN_ROAR, 8f, (overcharged ? 0.75f : 0.9f)
                * (kind() == RiftKind.TIME ? 1.15f : kind() == RiftKind.EMBER ? 0.8f : 1f));

        if (bar != null) {
            bar.method_5413(class_2561.method_43471("bossbar.armageddon." + kind().key + ".guardian"));
            // The bar switches to a guardian-specific color per kind for the boss fight.
            bar.method_5416(switch (kind()) {
                case SINGULARITY -> class_1259.class_1260.field_5788;
                case EMBER -> class_1259.class_1260.field_5782;
                case TIME -> class_1259.class_1260.field_5786;
            });
            bar.method_5408(1f);
        }
        method_5431();
        sync();
    }

    /**
     * Finishes an event with effects, a loot drop scaled by overcharge, experience, and sealing
     * plus a relic roll for each participant. It then clears the bar and state, and swaps the
     * anchor for air and the scar block.
     */
    private void complete(class_3218 level) {
        class_243 c = center();
        RiftFx.sound(level, c, AnomalyMod.RIFT_COLLAPSE, 6f, 1f);
        MeshFx.spawn(level, class_2398.field_11221, c.field_1352, c.field_1351, c.field_1350, 1, 0.0, 0.0, 0.0, 0.0,
                kind().ordinal());
        MeshFx.spawn(level, kind().stream(), c.field_1352, c.field_1351, c.field_1350, 160, 1.5, 1.5, 1.5, 0.4,
                kind().ordinal());
        MeshFx.spawn(level, class_2398.field_11207, c.field_1352, c.field_1351, c.field_1350, 60, 0.3, 0.3, 0.3, 0.25,
                kind().ordinal());

        class_5819 r = level.method_8409();
        List<class_1799> loot = new ArrayList<>();
        loot.add(new class_1799(AnomalyMod.SINGULARITY_CORE, overcharged ? 2 : 1));
        switch (kind()) {
            case SINGULARITY -> {
                // Stack sizes are a base plus a random bound. The plain Singularity first stack is
                // 4 + nextInt(5), or 4 to 8, and overcharged is 8 + nextInt(7), or 8 to 14.
                loot.add(new class_1799(class_1802.field_27063, (overcharged ? 8 : 4) + r.method_43048(overcharged ? 7 : 5)));
                loot.add(new class_1799(class_1802.field_8634, (overcharged ? 3 : 2) + r.method_43048(2)));
                loot.add(new class_1799(class_1802.field_22421, 2 + r.method_43048(3)));
            }
            case EMBER -> {
                // Plain clears give 1 item with a 35 percent chance of a second, and overcharged
                // clears give 2 or 3.
                loot.add(new class_1799(class_1802.field_22021, (overcharged ? 2 : 1) + (r.method_43057() < 0.35f ? 1 : 0)));
                loot.add(new class_1799(class_1802.field_8894, (overcharged ? 4 : 2) + r.method_43048(3)));
                loot.add(new class_1799(class_1802.field_8135, 3 + r.method_43048(4)));
                loot.add(new class_1799(class_1802.field_8695, (overcharged ? 6 : 3) + r.method_43048(4)));
            }
            case TIME -> {
                loot.add(new class_1799(class_1802.field_38746, (overcharged ? 3 : 2) + r.method_43048(2)));
                loot.add(new class_1799(class_1802.field_8557, 1));
                loot.add(new class_1799(class_1802.field_8687, (overcharged ? 8 : 4) + r.method_43048(5)));
                loot.add(new class_1799(class_1802.field_8287, (overcharged ? 6 : 3) + r.method_43048(3)));
            }
        }
        // Overcharged clears have even odds of a plan on top.
        if (overcharged && r.method_43057() < 0.5f) {
            // The plan is picked uniformly from CodexMod.PLANS.
            loot.add(new class_1799(CodexMod.PLANS[r.method_43048(CodexMod.PLANS.length)]));
        }
        // Every stack drops one block above the ground point with a small Gaussian sideways push,
        // 0.35 upward, and a 20-tick pickup delay.
        class_243 drop = ground().method_1031(0, 1, 0);
        for (class_1799 stack : loot) {
            class_1542 item = new class_1542(level, drop.field_1352, drop.field_1351, drop.field_1350, stack,
                    r.method_43059() * 0.12, 0.35, r.method_43059() * 0.12);
            item.method_6982(20);
            level.method_8649(item);
        }
        // Spawns a total of 80 experience, or 160 when overcharged, as orbs at the drop point.
        class_1303.method_31493(level, drop, overcharged ? 160 : 80);

        AnomalyState anomalies = AnomalyState.get(level.method_8503());
        anomalies.removeRift(level, field_11867);
        // Every participant is sealed, online or not. Messages and the codex sync only reach
        // online players.
        for (UUID id : participants) {
            anomalies.addSealed(id, kind());
            rollRelic(level, anomalies, id);
            class_3222 p = level.method_8503().method_3760().method_14602(id);
            if (p != null) {
                p.method_7353(class_2561.method_43471(msg("sealed")).method_27692(class_124.field_1065), false);
                CodexMod.sync(p, false);
            }
        }
        if (bar != null) { bar.method_14094(); bar = null; }

        RiftKind kind = kind();
        // Captures the kind before the anchor block changes, since kind() reads the block state.
        kind.cool(level, field_11867);

        // Leave a scar four blocks below the anchor, or one lower if that block is air.
        class_2338 groundBlock = field_11867.method_10087(4);
        class_2338 scar = level.method_8320(groundBlock).method_26215() ? groundBlock.method_10074() : groundBlock;
        // State is cleared before the anchor is replaced with air, since that replacement removes
        // this block entity and method_11012 then runs.
        state = DORMANT;
        mobs.clear();
        guardian = null;
        // Flag 3 updates neighbors and sends the change to clients.
        level.method_8652(field_11867, class_2246.field_10124.method_9564(), 3);
        level.method_8652(scar, AnomalyMod.RIFT_SCAR.method_9564(), 3);
    }

    /** Abandon the fight and clear everything it spawned. */
    public void reset(boolean discardMobs) {
        // Discards only on a server level and when asked. Either way the tracked UUIDs are
        // forgotten, so owns() stops claiming survivors. participants stays until the next
        // activate().
        if (field_11863 instanceof class_3218 sl && discardMobs) {
            for (UUID id : mobs) { class_1297 e = sl.method_14190(id); if (e != null) e.method_31472(); }
            if (guardian != null) { class_1297 e = sl.method_14190(guardian); if (e != null) e.method_31472(); }
        }
        mobs.clear();
        guardian = null;
        state = DORMANT;
        timer = 0;
        wave = 0;
        overcharged = false;
        holdProgress = 0;
        lonely = 0;
        if (bar != null) { bar.method_14094(); bar = null; }
        method_5431();
        sync();
    }

    @Override
    public void method_11012() {
        super.method_11012();
        if (bar != null) bar.method_14094();
        LOADED.remove(this);
    }

    /**
     * Counts tracked mobs that are loaded and alive. A mob outside loaded chunks is not found, so
     * it counts as gone.
     */
    private int aliveMobs(class_3218 level) {
        int n = 0;
        for (UUID id : mobs) {
            class_1297 e = level.method_14190(id);
            if (e != null && e.method_5805()) n++;
        }
        return n;
    }

    /**
     * Returns non-spectators in this level within range of the center, compared by squared
     * distance. On a client level it returns an empty list.
     */
    private List<class_3222> nearbyPlayers(double range) {
        List<class_3222> out = new ArrayList<>();
        if (!(field_11863 instanceof class_3218 sl)) return out;
        for (class_3222 p : sl.method_18456()) {
            if (!p.method_7325() && p.method_5707(center()) <= range * range) out.add(p);
        }
        return out;
    }

    @Nullable
    private class_3222 closestParticipant(class_3218 level, class_243 at) {
        class_3222 best = null;
        double bd = Double.MAX_VALUE;
        for (UUID id : participants) {
            class_3222 p = level.method_8503().method_3760().method_14602(id);
            if (p != null && p.method_5805() && p.method_51469() == level && !p.method_7325() && !p.method_7337()) {
                double d = p.method_5707(at);
                if (d < bd) { bd = d; best = p; }
            }
        }
        return best;
    }

    // --- persistence and sync --------------------------------------------

    private void sync() {
        // Server-only. Re-sending the unchanged block state with flag 2 makes clients receive the
        // method_38235 packet, whose tag comes from method_16887.
        if (field_11863 != null && !field_11863.field_9236) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
        }
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 lookup) {
        // Only the discovered set is written. State, participants and the bar are not saved, so a
        // rift loaded from disk starts dormant with no bar.
        super.method_11007(tag, lookup);
        class_2499 list = new class_2499();
        for (UUID id : discovered) list.add(class_2519.method_23256(id.toString()));
        tag.method_10566("Discovered", list);
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 lookup) {
        // Reads both saved data and client updates. Saved data has Discovered but no ClientState,
        // and the update tag has the reverse, so on the client discovered ends up empty.
        super.method_11014(tag, lookup);
        discovered.clear();
        // Type 8 selects string entries. Strings that are not valid UUIDs are skipped instead of
        // failing the load.
        for (class_2520 t : tag.method_10554("Discovered", 8)) {
            try { discovered.add(UUID.fromString(t.method_10714())); } catch (IllegalArgumentException ignored) {}
        }
        // Client mirror: what renderers and the hold UI read.
        if (tag.method_10545("ClientState")) {
            int next = tag.method_10550("ClientState");
            // The intro start is stamped only on the transition into GUARDIAN_INTRO, so repeated
            // updates during the intro keep the first time.
            if (next == GUARDIAN_INTRO && state != GUARDIAN_INTRO && field_11863 != null) {
                clientIntroStart = field_11863.method_8510();
            }
            state = next;
            overcharged = tag.method_10577("ClientCharged");
            holdProgress = tag.method_10550("ClientHold");
        }
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 lookup) {
        class_2487 tag = new class_2487();
        tag.method_10569("ClientState", state);
        tag.method_10556("ClientCharged", overcharged);
        tag.method_10569("ClientHold", holdProgress);
        return tag;
    }

    @Nullable
    @Override
    public class_2596<class_2602> method_38235() {
        // Builds the update packet from method_16887, so clients only ever receive the mirrored
        // fields.
        return class_2622.method_38585(this);
    }
}
