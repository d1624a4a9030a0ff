/*
 * Keeps the mod's persistent anomaly progress in one saved-data object, fetched through get,
 * loaded by read and written by method_75. Every mutator calls method_80 after it runs, and the
 * set-based ones call it only when the add or remove actually changed something. Rift and sensed
 * positions are kept as packed longs, split by the world's key into an overworld collection and a
 * nether one, and per-player counters live in a four-slot int array. Relic owners are grouped by
 * the key that each RiftKind's relic() returns.
 */
package dev.zallalin.armageddon.anomaly;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2520;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/** Server-wide anomaly progress, stored with the overworld: per-player found/sealed counts, known rift
 *  positions, each player's last sensed rift, and relic owners. */
public final class AnomalyState extends class_18 {
    /**
     * Pairs the no-argument constructor, used when nothing is saved yet, with read, used for saved
     * data.
     */
    public static final class_18.class_8645<AnomalyState> TYPE = new class_18.class_8645<>(
            AnomalyState::new, AnomalyState::read, null);

    // found, sealed, ember sub-count, time sub-count
    private final Map<UUID, int[]> players = new HashMap<>();
    private final Set<Long> rifts = new HashSet<>(); // overworld
    private final Set<Long> netherRifts = new HashSet<>();
    private final Map<UUID, Long> sensed = new HashMap<>();
    private final Map<UUID, Long> sensedNether = new HashMap<>();
    private final Map<String, Set<UUID>> relics = new HashMap<>(); // relic owners, by relic key

    public static AnomalyState get(MinecraftServer server) {
        // Always goes through method_30002, so callers in any dimension get the same state; the
        // world arguments of the other methods only choose which collection is used.
        return server.method_30002().method_17983().method_17924(TYPE, "armageddon_anomalies");
    }

    /** Whether this player has been given the kind's relic. */
    public boolean hasRelic(RiftKind kind, UUID id) {
        // The Set.of() default lets a kind with no owners answer false without creating an entry.
        return relics.getOrDefault(kind.relic(), Set.of()).contains(id);
    }

    /** Records the kind's relic for this player. */
    public void giveRelic(RiftKind kind, UUID id) {
        // add returns false for an owner who is already present, so a repeat gift neither
        // duplicates the id nor marks the state dirty.
        if (relics.computeIfAbsent(kind.relic(), k -> new HashSet<>()).add(id)) this.method_80();
    }

    // the fist stays "this player has the singularity relic" — same owner set
    public boolean hasFist(UUID id) {
        return hasRelic(RiftKind.SINGULARITY, id);
    }

    public void giveFist(UUID id) {
        giveRelic(RiftKind.SINGULARITY, id);
    }

    private Set<Long> riftSet(class_1937 world) {
        // Only the world keyed field_25180 maps to the nether set; every other world, the End
        // included, maps to the overworld set, which is why addRift returns early for field_25181.
        return world.method_27983() == class_1937.field_25180 ? netherRifts : rifts;
    }

    public void addRift(class_1937 world, class_2338 pos) {
        if (world.method_27983() == class_1937.field_25181) return; // rifts aren't tracked in the End
        if (riftSet(world).add(pos.method_10063())) this.method_80();
    }

    public void removeRift(class_1937 world, class_2338 pos) {
        if (riftSet(world).remove(pos.method_10063())) this.method_80();
    }

    // Dimension-less overloads: adding goes to the overworld set, removing clears both sets.
    public void addRift(class_2338 pos) {
        if (rifts.add(pos.method_10063())) this.method_80();
    }

    public void removeRift(class_2338 pos) {
        // The non-short-circuit | makes both removals run; with || a position found in the
        // overworld set would stay in the nether set.
        if (rifts.remove(pos.method_10063()) | netherRifts.remove(pos.method_10063())) this.method_80();
    }

    public Set<Long> rifts(class_1937 world) {
        // Returns a read-only view, so callers see later additions and removals but cannot change
        // the set themselves.
        return Collections.unmodifiableSet(riftSet(world));
    }

    public Set<Long> rifts() {
        return Collections.unmodifiableSet(rifts);
    }

    public class_2338 sensed(class_1937 world, UUID id) {
        Long l = (world.method_27983() == class_1937.field_25180 ? sensedNether : sensed).get(id);
        // Unpacks the stored long back into a position; a player with nothing sensed in that
        // dimension gets null.
        return l == null ? null : class_2338.method_10092(l);
    }

    public void sensed(class_1937 world, UUID id, class_2338 pos) {
        Map<UUID, Long> m = world.method_27983() == class_1937.field_25180 ? sensedNether : sensed;
        // Passing null clears the entry; method_80 runs even when nothing changed.
        if (pos == null) m.remove(id);
        else m.put(id, pos.method_10063());
        this.method_80();
    }

    private int[] playerStats(UUID id) {
        // Creates a zeroed array on first write, while the read methods use containsKey so that
        // queries never add players.
        return players.computeIfAbsent(id, k -> new int[4]);
    }

    public int found(UUID id) {
        return players.containsKey(id) ? players.get(id)[0] : 0;
    }

    public int sealed(UUID id) {
        return players.containsKey(id) ? players.get(id)[1] : 0;
    }

    /** Seals of one kind: singularity seals are the total beyond the ember and time sub-counts. */
    public int sealed(UUID id, RiftKind kind) {
        if (!players.containsKey(id)) return 0;
        int[] v = players.get(id);
        return switch (kind) {
            // Only the total and the ember and time sub-counts are stored, so singularity seals
            // are derived: sealed 7, ember 2 and time 3 give 2. The clamp turns inconsistent saved
            // numbers, such as sealed 1 with ember 2, into 0 instead of -1.
            case SINGULARITY -> Math.max(0, v[1] - v[2] - v[3]);
            case EMBER -> v[2];
            case TIME -> v[3];
        };
    }

    public void addFound(UUID id) {
        playerStats(id)[0]++;
        this.method_80();
    }

    public void addSealed(UUID id) {
        // Without a kind, only the total rises, which sealed(id, kind) then counts as one more
        // singularity seal.
        addSealed(id, RiftKind.SINGULARITY);
    }

    public void addSealed(UUID id, RiftKind kind) {
        int[] v = playerStats(id);
        v[1]++;
        // Ember and time seals raise both the total and their own slot, so the total stays at
        // least ember plus time as long as every seal comes through here.
        if (kind == RiftKind.EMBER) v[2]++;
        if (kind == RiftKind.TIME) v[3]++;
        this.method_80();
    }

    private static void readUuids(class_2499 list, Set<UUID> into) {
        for (class_2520 el : list) {
            try {
                // An entry whose string is not a valid UUID is skipped instead of failing the
                // whole load.
                into.add(UUID.fromString(el.method_10714()));
            } catch (IllegalArgumentException ignored) {}
        }
    }

    private static void readSensed(class_2487 sn, Map<UUID, Long> into) {
        for (String key : sn.method_10541()) {
            try {
                into.put(UUID.fromString(key), sn.method_10537(key));
            } catch (IllegalArgumentException ignored) {}
        }
    }

    public static AnomalyState read(class_2487 nbt, class_7225.class_7874 lookup) {
        AnomalyState state = new AnomalyState();
        class_2487 users = nbt.method_10562("players");
        for (String key : users.method_10541()) {
            try {
                class_2487 v = users.method_10562(key);
                // A key that is not a valid UUID throws and that player is skipped. The four
                // values fill the same slots (found, sealed, ember, time) that method_75 writes.
                state.players.put(UUID.fromString(key), new int[] {
                        v.method_10550("found"), v.method_10550("sealed"), v.method_10550("ember"), v.method_10550("time") });
            } catch (IllegalArgumentException ignored) {}
        }
        for (long l : nbt.method_10565("rifts")) state.rifts.add(l);
        for (long l : nbt.method_10565("rifts_nether")) state.netherRifts.add(l);
        // the legacy "fist" string list loads alongside the per-kind relic sets
        readUuids(nbt.method_10554("fist", 8),
                state.relics.computeIfAbsent("fist", k -> new HashSet<>()));
        // If this compound also has a fist key, computeIfAbsent returns the set the top-level fist
        // list already filled, so the two sources merge instead of one replacing the other.
        class_2487 rel = nbt.method_10562("relics");
        for (String key : rel.method_10541())
            readUuids(rel.method_10554(key, 8),
                    state.relics.computeIfAbsent(key, k -> new HashSet<>()));
        readSensed(nbt.method_10562("sensed"), state.sensed);
        readSensed(nbt.method_10562("sensed_nether"), state.sensedNether);
        return state;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {
        class_2487 users = new class_2487();
        players.forEach((id, v) -> {
            class_2487 c = new class_2487();
            c.method_10569("found", v[0]);
            c.method_10569("sealed", v[1]);
            c.method_10569("ember", v[2]);
            c.method_10569("time", v[3]);
            users.method_10566(id.toString(), c);
        });
        nbt.method_10566("players", users);
        nbt.method_10564("rifts", rifts.stream().mapToLong(Long::longValue).toArray());
        nbt.method_10564("rifts_nether", netherRifts.stream().mapToLong(Long::longValue).toArray());
        class_2487 sn = new class_2487();
        sensed.forEach((id, l) -> sn.method_10544(id.toString(), l));
        nbt.method_10566("sensed", sn);
        class_2487 snn = new class_2487();
        sensedNether.forEach((id, l) -> snn.method_10544(id.toString(), l));
        nbt.method_10566("sensed_nether", snn);
        // relic owners by key, plus the legacy "fist" list
        class_2487 rel = new class_2487();
        relics.forEach((k, ids) -> {
            class_2499 l = new class_2499();
            ids.forEach(id -> l.add(class_2519.method_23256(id.toString())));
            rel.method_10566(k, l);
        });
        nbt.method_10566("relics", rel);
        class_2499 fl = new class_2499();
        // Fist owners are written twice, inside relics and as the top-level list; read merges both
        // into one set, so after a round trip each owner appears once.
        relics.getOrDefault("fist", Set.of()).forEach(id -> fl.add(class_2519.method_23256(id.toString())));
        nbt.method_10566("fist", fl);
        nbt.method_10569("schema", 3);
        return nbt;
    }
}
