package dev.zallalin.armageddon.ruin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * The ruins' persistent state: found and defeated counts per player per ruin kind,
 * learned clues, per-player targets, registered ruin cores and tablet surveys.
 */
public final class RuinState extends class_18 {
    /**
     * Per-player counts reserve six kinds, but targets hold only three slots, so a ruin index for
     * targets must be 0 to 2.
     */
    public static final int KINDS = 6;
    public static final class_18.class_8645<RuinState> TYPE = new class_18.class_8645<>(RuinState::new, RuinState::read, null);

    // [found, defeated] x KINDS per player
    private final Map<UUID, int[]> players = new HashMap<>();
    private final Map<UUID, Long> clues = new HashMap<>();
    // per player: one packed target position per ruin kind (NONE = no target)
    private final Map<UUID, long[]> targets = new HashMap<>();
    // every ruin core registered per kind; entries are never removed
    private final Map<Integer, Set<Long>> cores = new HashMap<>();
    // tablet position -> [target position | NONE, time]
    private final Map<Long, long[]> surveys = new HashMap<>();

    public static RuinState get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE, "armageddon_ruins");
    }

    /**
     * Marks an empty target or survey slot in the packed-position arrays.
     */
    public static final long NONE = Long.MIN_VALUE;

    /**
     * Any unrecognized key, "forge" included, maps to kind 0.
     */
    public static int kind(String key) {
        return switch (key) {
            case "greenhouse" -> 1;
            case "moat" -> 2;
            default -> 0;
        };
    }

    private int[] of(UUID id) {
        // Lazily creates twelve zeroed counters laid out as found at kind*2 and defeated at
        // kind*2+1. Kind 2 uses slots 4 and 5.
        return players.computeIfAbsent(id, k -> new int[KINDS * 2]);
    }

    /**
     * The readers never create entries; an unknown player reads zero.
     */
    public int found(UUID id, int kind) {
        int[] v = players.get(id);
        return v == null ? 0 : v[kind * 2];
    }

    public int defeated(UUID id, int kind) {
        int[] v = players.get(id);
        return v == null ? 0 : v[kind * 2 + 1];
    }

    public int found(UUID id) {
        int n = 0;
        for (int k = 0; k < KINDS; k++) n += found(id, k);
        return n;
    }

    public int defeated(UUID id) {
        int n = 0;
        for (int k = 0; k < KINDS; k++) n += defeated(id, k);
        return n;
    }

    public void addFound(UUID id, int kind) {
        of(id)[kind * 2]++;
        method_80();
    }

    public void addDefeated(UUID id, int kind) {
        of(id)[kind * 2 + 1]++;
        method_80();
    }

    /** Clue bits known to {@code id}. */
    public long clues(UUID id) {
        return clues.getOrDefault(id, 0L);
    }

    /** Teaches {@code id} a clue. Returns whether it was new. */
    public boolean learn(UUID id, Clue c) {
        long k = clues(id);
        // Learning a known clue changes nothing and returns false.
        if ((k & c.bit()) != 0) return false;
        clues.put(id, k | c.bit());
        method_80();
        return true;
    }

    /** The player's packed target position for a ruin kind, or NONE. */
    public long target(UUID id, int ruin) {
        long[] t = targets.get(id);
        return t == null ? NONE : t[ruin];
    }

    /** Sets the player's target for a ruin kind (null clears it). */
    public void setTarget(UUID id, int ruin, class_2338 pos) {
        long[] t = targets.computeIfAbsent(id, k -> new long[]{NONE, NONE, NONE});
        t[ruin] = pos == null ? NONE : pos.method_10063();
        method_80();
    }

    /** Records that a ruin core of {@code kind} stands at {@code center}. */
    public void registerCore(int kind, class_2338 center) {
        // The state is flagged only when the position is new. The linked set keeps registration
        // order through save and load.
        if (cores.computeIfAbsent(kind, k -> new java.util.LinkedHashSet<>()).add(center.method_10063()))
            method_80();
    }

    /** Every registered core position of {@code kind}. */
    public List<class_2338> cores(int kind) {
        List<class_2338> l = new ArrayList<>();
        for (long v : cores.getOrDefault(kind, java.util.Set.of())) l.add(class_2338.method_10092(v));
        return l;
    }

    /** The tablet's survey record [target | NONE, time], or null if it has none. */
    public long[] survey(class_2338 tablet) {
        // This returns the stored array itself, so changes to it alter the state.
        return surveys.get(tablet.method_10063());
    }

    /** Stores the tablet's survey record: {target|NONE, time}. */
    public void putSurvey(class_2338 tablet, class_2338 target, long time) {
        surveys.put(tablet.method_10063(), new long[]{
                target == null ? NONE : target.method_10063(), time});
        method_80();
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {
        class_2487 p = new class_2487();
        players.forEach((id, v) -> p.method_10539(id.toString(), v));
        nbt.method_10566("players", p);
        class_2487 c = new class_2487();
        clues.forEach((id, v) -> c.method_10544(id.toString(), v));
        nbt.method_10566("clues", c);
        class_2487 t = new class_2487();
        targets.forEach((id, v) -> t.method_10564(id.toString(), v));
        nbt.method_10566("targets", t);
        class_2487 r = new class_2487();
        // The kind number becomes the entry name because entry names are strings.
        cores.forEach((k, v) -> r.method_10564(String.valueOf(k),
                v.stream().mapToLong(Long::longValue).toArray()));
        nbt.method_10566("cores", r);
        class_2487 sv = new class_2487();
        surveys.forEach((k, v) -> sv.method_10564(String.valueOf(k), v));
        nbt.method_10566("surveys", sv);
        return nbt;
    }

    private static RuinState read(class_2487 nbt, class_7225.class_7874 lookup) {
        RuinState s = new RuinState();
        class_2487 p = nbt.method_10562("players");
        for (String k : p.method_10541()) {
            try {
                int[] v = p.method_10561(k);
                int[] w = new int[KINDS * 2];
                // Stored arrays are padded with zeros or cut to KINDS*2, so counts saved with a
                // different kind count still load.
                System.arraycopy(v, 0, w, 0, Math.min(v.length, w.length));
                // Keys that are not valid UUIDs are dropped without failing the load.
                s.players.put(UUID.fromString(k), w);
            } catch (IllegalArgumentException ignored) {
            }
        }
        class_2487 c = nbt.method_10562("clues");
        for (String k : c.method_10541()) {
            try {
                s.clues.put(UUID.fromString(k), c.method_10537(k));
            } catch (IllegalArgumentException ignored) {
            }
        }
        class_2487 t = nbt.method_10562("targets");
        for (String k : t.method_10541()) {
            try {
                long[] v = t.method_10565(k);
                // Targets not holding exactly three slots are discarded.
                if (v.length == 3) s.targets.put(UUID.fromString(k), v);
            } catch (IllegalArgumentException ignored) {
            }
        }
        class_2487 r = nbt.method_10562("cores");
        for (String k : r.method_10541()) {
            try {
                Set<Long> set = new java.util.LinkedHashSet<>();
                for (long v : r.method_10565(k)) set.add(v);
                s.cores.put(Integer.parseInt(k), set);
            } catch (NumberFormatException ignored) {
            }
        }
        class_2487 sv = nbt.method_10562("surveys");
        for (String k : sv.method_10541()) {
            try {
                long[] v = sv.method_10565(k);
                // Surveys must hold exactly two values, target and time; others are discarded.
                if (v.length == 2) s.surveys.put(Long.parseLong(k), v);
            } catch (NumberFormatException ignored) {
            }
        }
        return s;
    }
}
