package dev.zallalin.armageddon.anomaly;

import dev.zallalin.armageddon.arsenal.CombatPayload;
import dev.zallalin.armageddon.rework.MeshFx;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1834;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;

/**
 * The Paradox Blade — a personal near-death escape. Records the holder's position and health every
 * tick; on right-click it rewinds you to the oldest stored snapshot (up to {@value #REWIND_TICKS}
 * ticks ago) and restores the health you had then. The recall starts a {@link #DEBT_TICKS}-tick
 * debt window (see {@link #inDebt}). Long cooldown.
 */
public final class ParadoxItem extends class_1829 {

    /** Ticks back you jump on a recall (3 seconds). */
    public static final int REWIND_TICKS = 60;
    /** Minimum stored history needed to rewind at all (a second of play). */
    public static final int MIN_HISTORY = 20;

    /** Long cooldown — this is a last-second escape, not a rotation tool. */
    public static final int COOLDOWN = 300;
    /** Length of the debt window after a recall. */
    public static final int DEBT_TICKS = 60;

    public static final double PATH_RADIUS = 1.8;
    public static final float PATH_DAMAGE = 0.0f;

    /** Fx id sent in the combat payload for a recall. */
    public static final int FX_REWIND = 50;

    /**
     * One recorded tick: position, health, the world time it was taken at and its dimension.
     */
    private record Snap(class_243 pos, float health, long time, class_5321<class_1937> dim) {}

    /**
     * Keyed by player UUID and shared by every level. clear() empties all three maps together.
     */
    private static final Map<UUID, ArrayDeque<Snap>> HISTORY = new HashMap<>();
    private static final Map<UUID, Long> LAST_RECORD = new HashMap<>();
    /** Per-player world time until which the recall debt lasts. */
    private static final Map<UUID, Long> DEBT = new HashMap<>();

    public static int lastHits;

    public ParadoxItem(class_1792.class_1793 s) {
        super(class_1834.field_22033, s);
    }

    public static void clear() {
        HISTORY.clear();
        LAST_RECORD.clear();
        DEBT.clear();
    }

    /** True while the player is still in recall debt. */
    public static boolean inDebt(class_1309 e) {
        // Only players on the server side can be in debt.
        if (!(e instanceof class_1657) || e.method_37908().field_9236) return false;
        Long until = DEBT.get(e.method_5667());
        // The debt's end tick itself is already outside the debt, matching tick() removing entries
        // at now >= until.
        return until != null && e.method_37908().method_8510() < until;
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slot, boolean selected) {
        if (!(level instanceof class_3218 serverLevel) || !(entity instanceof class_3222 p)) return;
        long now = serverLevel.method_8510();
        Long last = LAST_RECORD.get(p.method_5667());
        if (last != null && last == now) return; // one snapshot per tick, however many stacks are carried
        LAST_RECORD.put(p.method_5667(), now);

        ArrayDeque<Snap> hist = HISTORY.computeIfAbsent(p.method_5667(), k -> new ArrayDeque<>());
        // A gap in recording or a jump of more than 64 blocks breaks the history.
        if (!hist.isEmpty() && (now - hist.peekLast().time() > 5
                || !hist.peekLast().dim().equals(serverLevel.method_27983())
                || hist.peekLast().pos().method_1025(p.method_19538()) > 64 * 64)) {
            hist.clear();
        }
        // Capped at REWIND_TICKS + 1 = 61 snapshots, so the oldest is 60 ticks back when recording
        // is continuous. Gaps of up to 5 ticks are tolerated, so entries need not be consecutive.
        hist.addLast(new Snap(p.method_19538(), p.method_6032(), now, serverLevel.method_27983()));
        while (hist.size() > REWIND_TICKS + 1) hist.removeFirst();
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (!(level instanceof class_3218 serverLevel) || !(user instanceof class_3222 p)) {
            return class_1271.method_22427(stack);
        }
        // Every refusal returns before the cooldown is set, so nothing is spent.
        if (p.method_7357().method_7904(this) || p.method_7325() || !p.method_5805()) {
            return class_1271.method_22431(stack);
        }
        ArrayDeque<Snap> hist = HISTORY.get(p.method_5667());
        // At least 20 snapshots are needed; a player with no history at all is refused the same
        // way.
        if (hist == null || hist.size() < MIN_HISTORY
                || !hist.peekFirst().dim().equals(serverLevel.method_27983())) {
            p.method_7353(class_2561.method_43471("message.armageddon.paradox.no_past").method_27692(class_124.field_1080), true);
            return class_1271.method_22431(stack);
        }
        // The oldest snapshot is up to 60 ticks back, fewer if the history was broken or cleared
        // recently.
        Snap dest = hist.peekFirst();
        class_243 from = p.method_19538();
        class_243 to = dest.pos();
        // The rewound path must be open ground, or the recall is refused (nothing lost, nothing spent).
        class_238 sweep = p.method_5829().method_997(to.method_1020(from));
        if (!serverLevel.method_8587(p, sweep)) {
            p.method_7353(class_2561.method_43471("message.armageddon.paradox.blocked").method_27692(class_124.field_1080), true);
            return class_1271.method_22431(stack);
        }
        int hits = 0;
        lastHits = hits;

        // Departure sound and effects play at from before the player is moved.
        serverLevel.method_43128(null, from.field_1352, from.field_1351, from.field_1350,
                class_3417.field_23117.comp_349(), class_3419.field_15248, 1f, 1.6f);
        fx(serverLevel, p, from, to, hits);
        p.method_14251(serverLevel, to.field_1352, to.field_1351, to.field_1350,
                p.method_36454(), p.method_36455());
        p.field_6017 = 0; // no fall damage carried over the jump
        // Restored health is clamped between 0.5 and the value of method_6063. E.g. 3.0 saved
        // restores 3.0, and 0 saved restores 0.5.
        p.method_6033(Math.min(p.method_6063(), Math.max(0.5f, dest.health())));
        // Debt runs 60 ticks from the recall.
        DEBT.put(p.method_5667(), serverLevel.method_8510() + DEBT_TICKS);
        hist.clear(); // the past was spent; rebuild history around the new present
        serverLevel.method_43128(null, to.field_1352, to.field_1351, to.field_1350,
                class_3417.field_19167, class_3419.field_15248, 1.2f, 1.8f);
        MeshFx.spawn(serverLevel, class_2398.field_11207, to.field_1352, to.field_1351 + 1, to.field_1350,
                30, 0.4, 0.8, 0.4, 0.06, 2);
        MeshFx.spawn(serverLevel, class_2398.field_23190, from.field_1352, from.field_1351 + 1, from.field_1350,
                40, 0.4, 0.8, 0.4, 0.1, 2);

        // Reached only on a successful recall.
        p.method_7357().method_7906(this, COOLDOWN);
        return class_1271.method_22427(stack);
    }

    /** Sends the recall fx to the owner and to players near either end of the jump. */
    static void fx(class_3218 level, class_3222 owner, class_243 from, class_243 to, int hits) {
        CombatPayload payload = new CombatPayload(FX_REWIND, owner.method_5628(), -1, from, to, hits);
        // A set, so a player near both ends, or the owner, is sent the payload only once. Each end
        // is searched within 96 blocks.
        Set<class_3222> watchers = new HashSet<>(PlayerLookup.around(level, to, 96));
        watchers.addAll(PlayerLookup.around(level, from, 96));
        watchers.add(owner);
        for (class_3222 w : watchers) {
            if (!w.method_14239() && ServerPlayNetworking.canSend(w, CombatPayload.ID)) {
                ServerPlayNetworking.send(w, payload);
            }
        }
    }

    /** Distance from a point to the segment a→b. */
    private static double distanceToSegment(class_243 p, class_243 a, class_243 b) {
        // Projects p onto a→b and clamps to the ends. E.g. a=(0,0,0), b=(10,0,0), p=(5,3,0) gives
        // t=0.5 and distance 3.
        class_243 ab = b.method_1020(a);
        double len2 = ab.method_1027();
        // A near-zero-length segment would divide by almost zero, so the distance to a is used
        // instead.
        if (len2 < 1.0E-6) return p.method_1022(a);
        double t = Math.max(0, Math.min(1, p.method_1020(a).method_1026(ab) / len2));
        return p.method_1022(a.method_1019(ab.method_1021(t)));
    }

    /** Drops lapsed debts and shows motes on players still in debt. */
    public static void tick(class_3218 level) {
        if (DEBT.isEmpty()) return;
        long now = level.method_8510();
        // Lapsed entries are dropped in the same pass that draws the motes.
        DEBT.entrySet().removeIf(e -> {
            if (now >= e.getValue()) return true;
            class_3222 p = level.method_8503().method_3760().method_14602(e.getKey());
            // Motes every fourth tick, only for players in this level. An entry whose player is
            // not found stays until its time lapses.
            if (p != null && p.method_51469() == level && now % 4 == 0) {
                // cyan motes on the player while the debt lasts
                MeshFx.spawn(level, RiftFx.CYAN,
                        p.method_23317(), p.method_23323(0.6), p.method_23321(), 2, 0.3, 0.5, 0.3, 0.0, 2);
            }
            return false;
        });
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43471("tooltip.armageddon.paradox.0").method_27695(
                new class_124[] { class_124.field_1062, class_124.field_1056 }));
        tooltip.add(class_2561.method_43471("tooltip.armageddon.paradox.1").method_27692(class_124.field_1075));
        tooltip.add(class_2561.method_43471("tooltip.armageddon.paradox.2").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.armageddon.paradox.3").method_27692(class_124.field_1063));
    }
}
