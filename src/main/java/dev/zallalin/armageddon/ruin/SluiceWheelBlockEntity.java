/*
 * Runs the moat ruin from the wheel's block entity as a small state machine. open() sets drain to
 * 0; each tick() then advances tickDrain, which lifts the gate, drains four water layers in z
 * bands and, after DRAIN_TICKS, calls awaken so createBoss wakes the tracked king. reset() sets
 * restore, and tryRestore then runs every 20 game ticks to refill the moat chunk by chunk, put
 * back blocks that breakPier saved, and close the gate. All positions are given in local
 * coordinates around center(), mapped through at() and local(). Progress fields and saved blocks
 * are written to NBT, so a drain or restore in progress survives a reload.
 */
package dev.zallalin.armageddon.ruin;

import dev.zallalin.armageddon.anomaly.Singularity;
import dev.zallalin.armageddon.artifact.Artifacts;

import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1540;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2397;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2470;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_5172;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_7225;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

/**
 * Core of the moat ruin. Opening the sluice wheel drains the moat layer by layer and
 * wakes the Moat King sleeping in it; after a reset the moat is refilled, broken piers
 * are rebuilt and the gate closes again.
 */
public final class SluiceWheelBlockEntity extends RuinCoreBlockEntity {

    /**
     * One block taken from a broken pier: its immutable position and the state it had, so
     * tryRestore can set it back exactly.
     */
    private record Saved(class_2338 pos, class_2680 state) {}

    /** Length of the drain in ticks. */
    public static final int DRAIN_TICKS = 100;
    /** Ticks at which each water layer starts draining, top layer first. */
    static final int[] LAYER_AT = {25, 45, 65, 85};
    /** Each layer drains in this many bands along z. */
    static final int BANDS = 5;

    /** The dormant Moat King waiting in the moat. */
    @Nullable private UUID sleeper;
    /**
     * Counts ambient checks in a row that found no live king near the centre; a new one is spawned
     * at 3. It is not written to NBT, so a reload starts the count again.
     */
    private int sleeperMissing;
    /** -1 closed, ≥0 draining: ticks since the drain began. */
    private int drain = -1;
    /**
     * Bit idx is set once the chunk with that index in cleanup's loop order has been cleaned. The
     * 105-block box touches at most 8 chunks per axis, so idx stays within the 64 bits of a long.
     */
    private long cleaned;
    /**
     * Bit per chunk that tryRestore has already refilled during the current restore, using the
     * same index scheme as cleaned; it goes back to 0 when a restore finishes or a new one starts.
     */
    private long refilled;
    /**
     * True from reset() until tryRestore finishes; while it is set, tick() calls tryRestore and
     * ambient() does nothing beyond cleanup.
     */
    private boolean restore;
    /** Bit i set: pier i is broken. */
    private int brokenPiers;
    /** Blocks removed from broken piers, put back when the moat is restored. */
    private final java.util.List<Saved> saved = new java.util.ArrayList<>();

    /**
     * Binds this entity to the sluice wheel block entity type; all other state starts idle (drain
     * -1, no sleeper, nothing saved).
     */
    public SluiceWheelBlockEntity(class_2338 pos, class_2680 state) {
        super(RuinMod.SLUICE_WHEEL_BE, pos, state);
    }

    /**
     * The wheel block's FACING property orients the whole ruin; center(), plusZ(), rotation() and
     * local() all derive from it.
     */
    @Override protected class_2350 facing() { return method_11010().method_11654(SluiceWheelBlock.FACING); }
    @Override protected int centerDistance() { return 46; }

    /**
     * The centre is found from the wheel's own position: 46 blocks along facing() (the same 46
     * that centerDistance() returns), then shifted 7 blocks on y. Moving the wheel moves the whole
     * layout.
     */
    @Override public class_2338 center() { return field_11867.method_10087(7).method_10079(facing(), 46); }
    @Override protected String key() { return "moat"; }
    /** The ruin wakes when the moat has been drained, not by proximity. */
    @Override protected boolean wakesByProximity() { return false; }
    /**
     * Players are treated as finding the ruin within 62 blocks and as leaving it beyond 84; the
     * gap between the two keeps the state from flickering at a single boundary.
     */
    @Override protected double discoverRadius() { return 62.0; }
    @Override protected double leaveRadius() { return 84.0; }

    /**
     * drain counts ticks from 0 upward while the moat drains and goes back to -1 when the drain
     * ends or on reset.
     */
    public boolean draining() { return drain >= 0; }
    public boolean restoring() { return restore; }

    // === Layout =================================================================

    /** Local +z: away from the wheel, opposite its facing. */
    private class_2350 plusZ() { return facing().method_10153(); }

    /**
     * Local to world: x runs across the moat, y is height above the centre, and z runs along
     * plusZ() away from the wheel. FortressPiece does the rotation, so local() below is its
     * inverse.
     */
    class_2338 at(int x, int y, int z) { return FortressPiece.at(center(), plusZ(), x, y, z); }

    /**
     * Maps plusZ() to the block rotation that gate() applies to FortressPiece gate blocks, so the
     * gate pattern turns with the ruin; any direction not listed falls to the default case.
     */
    private class_2470 rotation() {
        return switch (plusZ()) {
            case field_11039 -> class_2470.field_11463;
            case field_11043 -> class_2470.field_11464;
            case field_11034 -> class_2470.field_11465;
            default -> class_2470.field_11467;
        };
    }

    /** World position → local (x, y, z) relative to the centre. */
    int[] local(class_2338 p) {
        // The inverse of at(): it projects the world offset (dx, dz) onto the sideways axis r and
        // the forward axis f by using each direction's unit x and z offsets, and y is a plain
        // difference.
        class_2338 c = center();
        class_2350 f = plusZ();
        // r is perpendicular to plusZ(); its sign decides which side has positive local x, so it
        // has to match the axis FortressPiece.at uses or local() would mirror the layout.
        class_2350 r = f.method_10160();
        int dx = p.method_10263() - c.method_10263(), dz = p.method_10260() - c.method_10260();
        return new int[]{
                dx * r.method_10148() + dz * r.method_10165(),
                p.method_10264() - c.method_10264(),
                dx * f.method_10148() + dz * f.method_10165()};
    }

    /** The sleeping Moat King, if it is still alive. */
    @Nullable MoatKingEntity sleeper(class_3218 world) {
        if (sleeper == null) return null;
        // The UUID lookup finds only entities this world can resolve. A stored sleeper that is
        // unloaded or dead gives null here, and ambient() treats null the same as no sleeper.
        class_1297 e = world.method_14190(sleeper);
        return e instanceof MoatKingEntity k && k.method_5805() ? k : null;
    }

    // === Piers ==================================================================

    /** Index of the standing pier this position belongs to, or -1. */
    public int pierAt(class_2338 p) {
        // Converts to local coordinates first because FortressPiece.PIERS stores pier footprints
        // and heights in local x, z and y.
        int[] l = local(p);
        int i = FortressPiece.pierAt(l[0], l[2]);
        // A broken pier no longer counts, so pierAt returns -1 for its area even if a stray block
        // is still standing there.
        if (i < 0 || (brokenPiers & (1 << i)) != 0) return -1;
        // Only heights 0 to the pier's top (PIERS[i][2]) belong to it; breakPier clears one layer
        // higher than this.
        return l[1] >= 0 && l[1] <= FortressPiece.PIERS[i][2] ? i : -1;
    }

    public int brokenPiers() { return brokenPiers; }

    /**
     * Breaks pier {@code i}: its blocks are removed, some of them flung as falling
     * blocks along {@code dir}, and all are remembered for the restore. Returns false
     * if the pier was already broken.
     */
    public boolean breakPier(class_3218 world, int i, class_243 dir) {
        // Bit i of brokenPiers guards against breaking the same pier twice; the bit is set before
        // any blocks change.
        if ((brokenPiers & (1 << i)) != 0) return false;
        brokenPiers |= 1 << i;
        // Each PIERS row holds the pier's local x, local z and top y.
        int px = FortressPiece.PIERS[i][0], pz = FortressPiece.PIERS[i][1],
                top = FortressPiece.PIERS[i][2];
        // Low piers carry bridges: they are cleared one block wider along x.
        boolean bridge = top <= 7;
        // The footprint is 5×5 (px±2, pz±2); bridge piers widen x to px±3, and those extra outer
        // columns are cleared only from y 5 upward.
        int r = 2;
        // n counts only blocks actually saved. Skipped air and water do not advance it, so
        // flinging and effects follow the count of removed blocks, not grid positions.
        int n = 0;
        for (int y = 0; y <= top + 1; y++)
            for (int x = px - r - (bridge ? 1 : 0); x <= px + r + (bridge ? 1 : 0); x++)
                for (int z = pz - r; z <= pz + r; z++) {
                    boolean foot = Math.abs(x - px) <= r;
                    if (!foot && y < 5) continue; // beside the foot only the upper part goes
                    class_2338 p = at(x, y, z);
                    class_2680 s = world.method_8320(p);
                    // Air and water stay as they are.
                    if (s.method_26215() || (!s.method_26227().method_15769() && s.method_26204() == class_2246.field_10382)) continue;
                    // Every removed block is recorded before it leaves the world, whether it is
                    // flung or set to air, so tryRestore can rebuild the pier completely.
                    saved.add(new Saved(p.method_10062(), s));
                    n++;
                    // Example: the 3rd, 6th, 9th saved block at y ≥ 2 turns into a falling block.
                    // Other blocks are set to air, and every 4th of all saved blocks (4, 8, …)
                    // also plays world event 2001 with the block's state id.
                    if (y >= 2 && n % 3 == 0) {
                        // Every third block above the base is flung away.
                        class_1540 fb = class_1540.method_40005(world, p, s);
                        fb.method_49181();
                        fb.field_7193 = false;
                        // Velocity follows dir's horizontal x and z scaled by 0.35, plus random
                        // spread of ±0.2 on each axis and a random upward part of 0.15–0.35, so
                        // the debris scatters in the direction the pier was hit from.
                        fb.method_18800(dir.field_1352 * 0.35 + (world.field_9229.method_43058() - 0.5) * 0.4,
                                0.15 + world.field_9229.method_43058() * 0.2,
                                dir.field_1350 * 0.35 + (world.field_9229.method_43058() - 0.5) * 0.4);
                    } else {
                        world.method_8652(p, class_2246.field_10124.method_9564(), 3);
                        if (n % 4 == 0) world.method_20290(2001, p, class_2248.method_9507(s));
                    }
                }
        // Sounds and particles come from the pier's centre at local height 2, given as world
        // coordinates of that block's centre.
        class_243 c = class_243.method_24953(at(px, 2, pz));
        world.method_43128(null, c.field_1352, c.field_1351, c.field_1350, class_3417.field_15152.comp_349(),
                class_3419.field_15245, 4.0f, 0.5f);
        world.method_43128(null, c.field_1352, c.field_1351, c.field_1350, class_3417.field_28968,
                class_3419.field_15245, 4.0f, 0.5f);
        world.method_14199(class_2398.field_11221, c.field_1352, c.field_1351, c.field_1350, 1, 0, 0, 0, 0);
        world.method_14199(new class_2388(
                class_2398.field_11217, class_2246.field_28900.method_9564()),
                c.field_1352, c.field_1351 + 1, c.field_1350, 200, 2.0, 2.5, 2.0, 0.3);
        // Marks the block entity dirty so brokenPiers and the new saved entries reach the NBT
        // written below.
        method_5431();
        return true;
    }

    // === Drain ==================================================================

    /** Opens the sluice and starts the drain. */
    void open(class_3218 world, class_1657 player) {
        // Setting drain to 0 is all it takes to start the drain; tick() sees drain ≥ 0 from the
        // next call.
        drain = 0;
        world.method_8652(field_11867, method_11010().method_11657(SluiceWheelBlock.OPEN, true), 3);
        world.method_8396(null, field_11867, class_3417.field_24063, class_3419.field_15245, 2.0f, 0.5f);
        world.method_8396(null, field_11867, class_3417.field_15134, class_3419.field_15245, 1.5f, 0.4f);
        class_243 c = class_243.method_24955(center());
        // Only players within 92 blocks of the centre get the message; the test compares squared
        // distance with 92² to avoid a square root.
        for (class_3222 p : world.method_18766(x -> x.method_5707(c) < 92 * 92))
            p.method_7353(class_2561.method_43471("message.armageddon.moat.opening").method_27692(class_124.field_1075), true);
        method_5431();
    }

    void tick(class_3218 world) {
        // Drain and restore are checked independently; reset() sets drain to -1, so in practice
        // only one of them runs at a time.
        if (drain >= 0) tickDrain(world);
        // The moat refills once a second while restoring.
        if (restore && world.method_8510() % 20 == 0) tryRestore(world);
    }

    private void tickDrain(class_3218 world) {
        // Post-increment: the first call works on t = 0, and drain already holds the next tick's
        // value, which is what gets saved if the world unloads.
        int t = drain++;

        // The gate lifts one block every ten ticks during the first 30 ticks.
        if (t <= 30 && t % 10 == 0) {
            // Runs at t = 0, 10, 20, 30, raising the gate to k = 1, 2, 3, 4, with sounds played at
            // local (0, 4, 44).
            gate(world, t / 10 + 1);
            class_243 g = class_243.method_24953(at(0, 4, 44));
            world.method_43128(null, g.field_1352, g.field_1351, g.field_1350, class_3417.field_24064,
                    class_3419.field_15245, 2.0f, 0.5f);
            world.method_43128(null, g.field_1352, g.field_1351, g.field_1350, class_3417.field_15215,
                    class_3419.field_15245, 1.5f, 0.5f);
        }

        // Example: t = 50 is past 25 and 45, so level = 1.
        int level = waterLevel(t);

        // Outflow at the gate and bubbles over the sinking surface while water remains.
        if (t >= 8 && t % 2 == 0 && level >= 0) {
            for (int k = 0; k < 3; k++) {
                // The outflow particles appear across the 5-block gate width (x −2 to 2) at z 44,
                // spread up to the current water height, with more at the inflow side at z 47.
                int x = world.field_9229.method_43048(5) - 2;
                class_243 g = class_243.method_24953(at(x, 0, 44))
                        .method_1031(0, world.field_9229.method_43058() * Math.max(0.5, level), 0);
                class_243 in = class_243.method_24953(at(x, 0, 47));
                world.method_14199(class_2398.field_11202, g.field_1352, g.field_1351, g.field_1350,
                        12, 0.6, 0.4, 0.6, 0.2);
                world.method_14199(class_2398.field_18306, in.field_1352, in.field_1351 + 1.5, in.field_1350,
                        8, 1.2, 0.8, 1.2, 0.0);
                world.method_14199(class_2398.field_11247, g.field_1352, g.field_1351, g.field_1350 - 1.0,
                        6, 0.8, 0.5, 0.8, 0.1);
            }
            for (int k = 0; k < 14; k++) {
                // Bubbles rise at random points with local x −30 to 30 and z 10 to 40, placed just
                // below the current surface height (level + 1).
                int x = world.field_9229.method_43048(61) - 30, z = 10 + world.field_9229.method_43048(31);
                class_243 s = class_243.method_24955(at(x, level + 1, z)).method_1031(0, -0.1, 0);
                world.method_14199(class_2398.field_11244, s.field_1352, s.field_1351, s.field_1350,
                        2, 0.3, 0, 0.3, 0.02);
            }
        }

        // Sounds play every 15 ticks (t = 0, 15, …, 90) from the gate base at local (0, 1, 45).
        if (t % 15 == 0 && t < 100) {
            class_243 g = class_243.method_24953(at(0, 1, 45));
            world.method_43128(null, g.field_1352, g.field_1351, g.field_1350, class_3417.field_15237,
                    class_3419.field_15245, 4.0f, 0.6f);
            world.method_43128(null, g.field_1352, g.field_1351, g.field_1350, class_3417.field_14650,
                    class_3419.field_15245, 3.0f, 0.6f);
            world.method_43128(null, g.field_1352, g.field_1351, g.field_1350, class_3417.field_14737,
                    class_3419.field_15245, 2.0f, 0.5f);
        }

        // Layers drain from the top down, each in bands three ticks apart.
        for (int i = 0; i < LAYER_AT.length; i++)
            for (int band = 0; band < BANDS; band++)
                if (t == LAYER_AT[i] + band * 3) drainLayer(world, 3 - i, band);

        // Drained: the ruin wakes.
        if (t >= DRAIN_TICKS) {
            // Clearing drain before awaken ends the drain path, so awaken runs only once per
            // drain.
            drain = -1;
            method_5431();
            awaken(world, class_243.method_24955(center()));
            class_243 mid = class_243.method_24955(center());
            // This message reaches players within leaveRadius() (84), compared as squared
            // distance.
            for (class_3222 p : world.method_18766(x -> x.method_5707(mid) < leaveRadius() * leaveRadius()))
                p.method_7353(class_2561.method_43471("message.armageddon.moat.corridor").method_27692(class_124.field_1080), false);
        }
    }

    /** Top y of the remaining water at tick {@code t}; -1 once all layers are drained. */
    static int waterLevel(int t) {
        // Starts at the top layer, 3, and loses one for each LAYER_AT threshold reached. Values by
        // t: 3 before 25, 2 up to 44, 1 up to 64, 0 up to 84, and -1 from 85 on.
        int level = 3;
        for (int at : LAYER_AT) if (t >= at) level--;
        return level;
    }

    private static boolean waterish(class_2680 s) {
        // These are the block kinds drainLayer turns to air; blocks that only carry a waterlogged
        // property are handled separately in drainLayer.
        return s.method_27852(class_2246.field_10382) || s.method_27852(class_2246.field_10376)
                || s.method_27852(class_2246.field_10238) || s.method_27852(class_2246.field_9993)
                || s.method_27852(class_2246.field_10463) || s.method_27852(class_2246.field_10422);
    }

    /** Drains one band of the water layer at local height {@code y}. */
    void drainLayer(class_3218 world, int y, int band) {
        // The drained square spans local x and z from −43 to 43, 87 blocks wide; tryRestore
        // refills the same square.
        int b = 43;
        int n = 2 * b + 1;
        // Integer division splits the 87 rows into bands 0–4 covering z −43..−27, −26..−10, −9..8,
        // 9..25 and 26..43 (17 or 18 rows each). Each band starts one row after the previous one
        // ends, so no row is skipped or drained twice.
        int z0 = -b + band * n / BANDS;
        int z1 = -b + (band + 1) * n / BANDS - 1;
        for (int x = -b; x <= b; x++)
            for (int z = z0; z <= z1; z++) {
                class_2338 p = at(x, y, z);
                class_2680 s = world.method_8320(p);
                if (waterish(s)) {
                    world.method_8652(p, class_2246.field_10124.method_9564(), 18);
                    drainedCells++;
                } else if (s.method_28498(class_2741.field_12508) && s.method_11654(class_2741.field_12508)) {
                    world.method_8652(p, s.method_11657(class_2741.field_12508, false), 18);
                }
                // The top layer also clears what floats on the surface.
                if (y == 3) {
                    // Only the top layer clears one specific block type sitting just above the
                    // water line; the deeper layers leave whatever is above them alone.
                    class_2338 up = p.method_10084();
                    if (world.method_8320(up).method_27852(class_2246.field_10588))
                        world.method_8652(up, class_2246.field_10124.method_9564(), 18);
                }
            }
    }

    /** Sets the gate raised by {@code k} blocks; {@code k = 0} closes it. */
    void gate(class_3218 world, int k) {
        // The gate is a 5-wide, 11-high slab at local z 44. It is redrawn in full on each call, so
        // one call sets any height k from scratch.
        class_2470 rot = rotation();
        for (int x = -2; x <= 2; x++)
            for (int y = 0; y <= 10; y++) {
                class_2338 p = at(x, y, 44);
                class_2680 s;
                // Rows k to k+3 hold the 4-row gate pattern; y − k picks the pattern row, so
                // raising k moves the whole pattern up unchanged.
                if (y >= k && y <= k + 3)
                    s = FortressPiece.Builder.gateBlock(x, y - k).method_26186(rot);
                else if (Math.abs(x) == 1 && y > k + 3)
                    s = class_2246.field_23985.method_9564()
                            .method_11657(class_5172.field_11459, class_2350.class_2351.field_11052);
                else if (x == 0 && y == 10) continue;
                else s = class_2246.field_10124.method_9564();
                // Example: k = 0 puts the gate in rows 0–3 and the axis blocks at x = ±1 in rows
                // 4–10. k = 4 puts the gate in rows 4–7, air in rows 0–3, and axis blocks in rows
                // 8–10. The cell at x = 0, y = 10 is never overwritten.
                world.method_8652(p, s, 18);
            }
    }

    /** Refills the moat chunk by chunk, rebuilds broken piers and closes the gate. */
    private void tryRestore(class_3218 world) {
        // A 3×3 patch at local x −44 (z −1 to 1, y 0 to 2) gets a block wherever the existing
        // state fails the method_26212 check. The patch lies just past the drained square's −43
        // edge.
        for (int z = -1; z <= 1; z++)
            for (int y = 0; y <= 2; y++) {
                class_2338 p = at(-44, y, z);
                // Fetching the chunk first makes sure the position is loaded before its state is
                // read and replaced.
                world.method_22350(p);
                if (!world.method_8320(p).method_26212(world, p))
                    world.method_8652(p, class_2246.field_10416.method_9564(), 18);
            }

        // The chunk loop uses world x and z. A square centred on center() is the same after any
        // quarter turn, so centre ± 43 covers exactly the local square from drainLayer.
        int b = 43;
        class_2338 c = center();
        int x0 = c.method_10263() - b, x1 = c.method_10263() + b, z0 = c.method_10260() - b, z1 = c.method_10260() + b;
        boolean done = true;
        int idx = 0;
        // Chunks are numbered in x-major order with idx, matching the bits in refilled; at most 7
        // chunks per axis, 49 bits.
        for (int cx = x0 >> 4; cx <= x1 >> 4; cx++)
            for (int cz = z0 >> 4; cz <= z1 >> 4; cz++, idx++) {
                long bit = 1L << idx;
                if ((refilled & bit) != 0) continue;
                // Loads the chunk before writing into it, so the refill does not depend on players
                // being nearby.
                world.method_8497(cx, cz);
                for (int x = -b; x <= b; x++)
                for (int z = -b; z <= b; z++) {
                    class_2338 base = at(x, 0, z);
                    // Each local column is refilled only during the pass for the chunk that holds
                    // it in world coordinates, so every column is handled exactly once per
                    // restore.
                    if (base.method_10263() >> 4 != cx || base.method_10260() >> 4 != cz) continue;
                    for (int y = 0; y <= 3; y++) {
                        class_2338 p = base.method_10086(y);
                        class_2680 s = world.method_8320(p);
                        // Heights 0–3 are the four drained layers; air and two other listed block
                        // kinds are replaced with water, and any other block stays.
                        if (s.method_26215() || s.method_27852(class_2246.field_28680) || s.method_27852(class_2246.field_10479)) {
                            world.method_8652(p, class_2246.field_10382.method_9564(), 18);
                            refilledCells++;
                        } else if (s.method_28498(class_2741.field_12508) && !s.method_11654(class_2741.field_12508)) {
                            world.method_8652(p, s.method_11657(class_2741.field_12508, true), 18);
                        }
                    }

                }
                // Marks the chunk as done so later calls in the same restore skip it.
                refilled |= bit;
            }
        // Every saved block is set back at its position and removed from the list, rebuilding
        // broken piers.
        saved.removeIf(sv -> { world.method_8652(sv.pos(), sv.state(), 18); return true; });
        if (!saved.isEmpty()) done = false; else brokenPiers = 0;
        // k = 0 closes the gate, and OPEN is reset only when it is still set, to avoid a needless
        // block update.
        gate(world, 0);
        if (world.method_8320(field_11867).method_11654(SluiceWheelBlock.OPEN))
            world.method_8652(field_11867, method_11010().method_11657(SluiceWheelBlock.OPEN, false), 3);
        // Clearing refilled here lets the next restore refill every chunk again.
        if (done) { restore = false; refilled = 0; }
        method_5431();
    }

    /**
     * Stops any drain at once and starts a restore; dropping sleeper makes ambient() find or spawn
     * a new king after the restore ends.
     */
    @Override
    public void reset(class_3218 world, @Nullable class_1297 by) {
        super.reset(world, by);
        drain = -1;
        restore = true;
        refilled = 0;
        sleeper = null;
        method_5431();
    }

    // === Cleanup ================================================================

    /** Removes natural logs, leaves and plants around the moat, once per loaded chunk. */
    private void cleanup(class_3218 world) {
        class_2338 c = center();
        // The cleaned box reaches 52 blocks from the centre, 9 beyond the moat's 43, and from the
        // centre's y up to 34 above it.
        int r = 52;
        int x0 = c.method_10263() - r, x1 = c.method_10263() + r, z0 = c.method_10260() - r, z1 = c.method_10260() + r;
        int idx = 0;
        var m = new class_2338.class_2339();
        for (int cx = x0 >> 4; cx <= x1 >> 4; cx++)
            for (int cz = z0 >> 4; cz <= z1 >> 4; cz++, idx++) {
                long bit = 1L << idx;
                // Unloaded chunks are skipped without setting their bit, so they get cleaned on a
                // later ambient() call after they load.
                if ((cleaned & bit) != 0 || !world.method_8393(cx, cz)) continue;
                // Clamps the chunk's 16×16 columns to the box, so edge chunks are cleaned only
                // where they overlap it.
                for (int x = Math.max(x0, cx << 4); x <= Math.min(x1, (cx << 4) + 15); x++)
                    for (int z = Math.max(z0, cz << 4); z <= Math.min(z1, (cz << 4) + 15); z++)
                        for (int y = c.method_10264(); y <= c.method_10264() + 34; y++) {
                            m.method_10103(x, y, z);
                            class_2680 s = world.method_8320(m);
                            // Logs (with two exceptions), non-persistent leaves and some plants.
                            boolean natural = s.method_26164(class_3481.field_15475)
                                    && !s.method_27852(class_2246.field_10010) && !s.method_27852(class_2246.field_10244)
                                    || s.method_26164(class_3481.field_15503)
                                    && s.method_28498(class_2397.field_11200)
                                    && !s.method_11654(class_2397.field_11200)
                                    || s.method_27852(class_2246.field_37546)
                                    || s.method_27852(class_2246.field_37544)
                                    || s.method_27852(class_2246.field_20421)
                                    || s.method_27852(class_2246.field_10302)
                                    || s.method_27852(class_2246.field_10580)
                                    || s.method_27852(class_2246.field_10240)
                                    || s.method_27852(class_2246.field_10556);
                            if (natural) {
                                // Waterlogged blocks leave water behind.
                                boolean wet = s.method_28498(class_2741.field_12508) && s.method_11654(class_2741.field_12508);
                                world.method_8652(m, (wet ? class_2246.field_10382 : class_2246.field_10124).method_9564(), 3);
                                removedNatural++;
                            }
                        }
                // Set after the chunk is scanned; reset() does not clear cleaned, so each chunk is
                // cleaned once for the life of the entity.
                cleaned |= bit;
                method_5431();
            }
    }

    /** Counters of removed natural blocks, drained cells and refilled cells. */
    public static int removedNatural, drainedCells, refilledCells;

    // === Ambient ================================================================

    @Override
    protected void ambient(class_3218 world) {
        // Cleanup runs before the idle check, so surrounding chunks keep being cleaned during a
        // drain, a restore or a fight.
        cleanup(world);
        // Only while idle: keep one sleeping Moat King in the moat.
        if (state() != 0 || drain >= 0 || restore) return;
        class_2338 c = center();
        // The king is looked after only while the centre position is loaded, so an unloaded ruin
        // neither counts a miss nor spawns a king.
        if (world.method_37118(c)) {
            MoatKingEntity k = sleeper(world);
            if (k == null) {
                // Adopt a king that is already there and discard dormant duplicates.
                var found = world.method_8390(MoatKingEntity.class,
                        new class_238(c).method_1009(16, 8, 16), class_1297::method_5805);
                // The first live king found becomes the sleeper; the others are discarded only if
                // dormant, so an awake king nearby is left alone.
                if (!found.isEmpty()) {
                    sleeper = found.get(0).method_5667();
                    for (int i = 1; i < found.size(); i++)
                        if (found.get(i).dormant()) found.get(i).method_31472();
                    method_5431();
                } else if (++sleeperMissing >= 3) {
                    // Missing for three checks in a row: spawn a new one.
                    sleeperMissing = 0;
                    k = RuinMod.MOAT_KING.method_5883(world);
                    if (k != null) {
                        // The new king faces along plusZ(), away from the wheel, with body and
                        // head yaw set to match, and sleep() ties it to the centre and this wheel.
                        float yaw = plusZ().method_10144();
                        k.method_5808(c.method_10263() + 0.5, c.method_10264(), c.method_10260() + 0.5, yaw, 0);
                        k.method_5847(yaw);
                        k.method_5636(yaw);
                        k.sleep(c, field_11867);
                        world.method_8649(k);
                        sleeper = k.method_5667();
                        method_5431();
                    }
                }
            } else if (world.field_9229.method_43048(8) == 0) {
                class_243 h = k.snout();
                world.method_14199(class_2398.field_11238, h.field_1352, c.method_10264() + 0.5, h.field_1350, 10, 0.8, 1.2, 0.8, 0.05);
                world.method_14199(class_2398.field_11241, h.field_1352, c.method_10264() + 3 + 0.95, h.field_1350, 6, 0.8, 0.0, 0.8, 0.02);
                if (world.field_9229.method_43048(6) == 0)
                    world.method_43128(null, h.field_1352, h.field_1351, h.field_1350, class_3417.field_14639,
                            class_3419.field_15251, 1.2f, 0.3f);
            }
        }
        // Independent of the king, about one call in four shows a particle just above the wheel
        // block.
        if (world.field_9229.method_43048(4) == 0)
            world.method_14199(class_2398.field_11232, field_11867.method_10263() + 0.5,
                    field_11867.method_10264() + 0.9, field_11867.method_10260() + 0.5, 1, 0.3, 0.1, 0.3, 0.0);
    }

    /**
     * Searches in order: the tracked sleeper, then any live dormant king within 16/8/16 blocks of
     * the centre, then a new king placed at c facing plusZ(). Returns null only when the entity
     * type cannot create one.
     */
    @Override
    protected class_1308 createBoss(class_3218 world, class_243 c, int players) {
        // Wake the sleeping king, or a dormant one nearby, or create a new one.
        MoatKingEntity k = SluiceWheelBlockEntity.this.sleeper(world);
        if (k == null) {
            var found = world.method_8390(MoatKingEntity.class,
                    new class_238(center()).method_1009(16, 8, 16),
                    e -> e.method_5805() && e.dormant());
            if (!found.isEmpty()) k = found.get(0);
        }
        if (k == null) {
            k = RuinMod.MOAT_KING.method_5883(world);
            if (k == null) return null;
            float yaw = plusZ().method_10144();
            k.method_5808(c.field_1352, c.field_1351, c.field_1350, yaw, 0);
            k.method_5847(yaw);
            k.method_5636(yaw);
        }
        // awaken() receives the player count and this wheel's position; sleeper is cleared because
        // the king is now the active boss rather than the one kept in the moat.
        k.awaken(center(), field_11867, players);
        sleeper = null;
        return k;
    }

    @Override
    protected void awakenFx(class_3218 world, class_243 c) {
        world.method_43128(null, c.field_1352, c.field_1351 + 2, c.field_1350, class_3417.field_14737,
                class_3419.field_15251, 4.0f, 0.4f);
        // A wide, flat burst of particles over the moat floor: spread 6 on x, 0.4 on y and 8 on z.
        world.method_14199(class_2398.field_11202, c.field_1352, c.field_1351 + 0.5, c.field_1350, 120, 6, 0.4, 8, 0.3);
    }

    @Override
    protected void extinguish(class_3218 world) {
        // Sets the wheel's OPEN property to true.
        world.method_8652(field_11867, method_11010().method_11657(SluiceWheelBlock.OPEN, true), 3);
    }

    /**
     * The reward chest sits at local (2, 7, 47), past the gate line at z 44.
     */
    @Override protected class_2338 chestPos() { return at(2, 7, 47); }
    @Override protected class_5321<class_52> loot() { return RuinMod.MOAT_LOOT; }
    @Override protected class_1792 artifact() { return Artifacts.LAST_BREATH; }

    @Override
    protected void victoryFx(class_3218 world, class_243 chest) {
        world.method_14199(class_2398.field_11207, chest.field_1352, chest.field_1351 + 0.5, chest.field_1350, 30, 0.6, 0.6, 0.6, 0.02);
        // The lore message follows after a short delay.
        class_243 mid = class_243.method_24955(center());
        // Singularity.later delays the message by 50 ticks; mid is computed beforehand so the
        // callback does not call center() again.
        Singularity.later(world, 50, () -> {
            for (class_3222 p : world.method_18766(x -> x.method_5707(mid) < 92 * 92))
                p.method_7353(class_2561.method_43471("message.armageddon.moat.lore")
                        .method_27695(class_124.field_1063, class_124.field_1056), false);
        });
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 lookup) {
        super.method_11007(nbt, lookup);
        // sleeper is written only when set, and method_11014 reads a missing key back as null.
        if (sleeper != null) nbt.method_25927("sleeper", sleeper);
        nbt.method_10569("drain", drain);
        nbt.method_10544("cleaned", cleaned);
        nbt.method_10544("refilled", refilled);
        nbt.method_10556("restore", restore);
        nbt.method_10569("piers", brokenPiers);
        var list = new class_2499();
        for (Saved s : saved) {
            var e = new class_2487();
            // Each saved block is stored as its packed long position plus its state encoded as
            // NBT.
            e.method_10544("p", s.pos().method_10063());
            e.method_10566("s", class_2512.method_10686(s.state()));
            list.add(e);
        }
        nbt.method_10566("saved", list);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 lookup) {
        super.method_11014(nbt, lookup);
        // Missing keys fall back to the idle values: no sleeper, and drain -1.
        sleeper = nbt.method_25928("sleeper") ? nbt.method_25926("sleeper") : null;
        drain = nbt.method_10545("drain") ? nbt.method_10550("drain") : -1;
        cleaned = nbt.method_10537("cleaned");
        refilled = nbt.method_10537("refilled");
        restore = nbt.method_10577("restore");
        brokenPiers = nbt.method_10550("piers");
        saved.clear();
        // Block states are decoded through the block registry from lookup, so saved states resolve
        // against the registry of the world being loaded.
        var blocks = lookup.method_46762(class_7924.field_41254);
        // Type 10 limits the list to compound entries, which the cast on the next line relies on.
        for (var el : nbt.method_10554("saved", 10)) {
            var e = (class_2487) el;
            saved.add(new Saved(class_2338.method_10092(e.method_10537("p")),
                    class_2512.method_10681(blocks, e.method_10562("s"))));
        }
    }
}
