/*
 * Generates a walled, flooded ruin as one structure piece, either through the structure pipeline
 * (method_14931) or straight into a live world (buildNow). Both paths create a Builder over a
 * bounding box and call build(). build() first lays every column by its ring zone, then overlays
 * piers, bridges, stairs, chains, rubble, the gate, winches, scrapes, corridor and clue blocks,
 * and floods the basin last. Every random choice comes from hashing the stored seed with local
 * coordinates and a per-feature salt, so the same choices are made however the build is split
 * across boxes. Local coordinates reach the world through at(), using the origin and facing that
 * the piece saves to and restores from its compound tag.
 */
package dev.zallalin.armageddon.ruin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2465;
import net.minecraft.class_2470;
import net.minecraft.class_2482;
import net.minecraft.class_2487;
import net.minecraft.class_2510;
import net.minecraft.class_2512;
import net.minecraft.class_2541;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2760;
import net.minecraft.class_2771;
import net.minecraft.class_2794;
import net.minecraft.class_3341;
import net.minecraft.class_3443;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_3749;
import net.minecraft.class_5138;
import net.minecraft.class_5172;
import net.minecraft.class_5281;
import net.minecraft.class_5819;
import net.minecraft.class_6625;

/**
 * The drowned fortress: a flooded basin ringed by a quay, a walkway, an
 * outer wall and four corner towers, with piers, two bridges, a sluice gate
 * and a dry corridor behind the west quay wall. Built as a single structure
 * piece.
 */
public final class FortressPiece extends class_3443 {

    // ---- layout (local: +x to the right of facing, +z along facing, +y up) ----
    public static final int BRIDGE_A = -26, BRIDGE_B = 27, B = 43;
    /**
     * Ring boundaries, measured as max(|x|, |z|) from the centre. With B = 43 the basin is 0..43,
     * the quay rows are Q0 = 44 and Q1 = 45, the walkway runs from W0 = 46 to W1 = 49, and the
     * outer wall from O0 = 50 to O1 = 51. zone() and most feature placements test against these
     * values.
     */
    public static final int Q0 = B + 1, Q1 = B + 2, W0 = B + 3, W1 = B + 6, O0 = B + 7, O1 = B + 8;
    /**
     * H = 52 is the half-extent of the piece: build() visits x and z from -52 to 52, and box()
     * offsets its corners by the same amount. The outermost ring at 52 becomes apron, except at
     * the corners, where the towers reach out to it.
     */
    public static final int H = O1 + 1;
    public static final int WALK_Y = 6;
    /**
     * flood(), the quay's sluice gap, the culvert and the gate all use the span y = 0 to WATER_TOP
     * inclusive, which is four layers.
     */
    public static final int WATER_TOP = 3; // top of the flood water inside the walls
    /**
     * The sluice gate stands in the inner quay row, z = 44, on the +z side.
     */
    public static final int GATE_Z = Q0;
    /**
     * T0 = 46 is the first walkway row behind the gate, where the sluice wheel is placed.
     */
    public static final int T0 = Q0 + 2;
    /**
     * The wheel sits one above the deck, at local (0, 7, 46). sluiceGate() places it there and
     * buildNow() returns that same position.
     */
    public static final int WHEEL_Y = WALK_Y + 1;
    public static final int WHEEL_Z = T0;

    /**
     * Each entry gives x, z and the top height passed to pier(). The first nine stand under the
     * two bridges at z = -26 and 27; the row at 27 has no pier at x = 0, where that bridge's span
     * is collapsed. The last four, at height 10, exceed WALK_Y + 1 and are built as the taller
     * ragged piers with vines. The 5 by 5 squares do not overlap, so pierAt() finds at most one.
     */
    public static final int[][] PIERS = {               // x, z, deck height
            {-32, BRIDGE_A, 7}, {-16, BRIDGE_A, 7}, {0, BRIDGE_A, 7}, {16, BRIDGE_A, 7}, {32, BRIDGE_A, 7},
            {-32, BRIDGE_B, 7}, {-16, BRIDGE_B, 7}, {16, BRIDGE_B, 7}, {32, BRIDGE_B, 7},
            {-36, 0, 10},
            {36, 2, 10},
            {-18, 8, 10},
            {18, -8, 10}};

    /** half-width of a pier around its centre */
    public static final int PIER_R = 2;

    private final class_2338 origin;
    private final class_2350 facing;
    /**
     * The only source of variation: rnd() hashes it with coordinates, and the random generator
     * handed to method_14931 is never used.
     */
    private final long seed;

    /**
     * The bounding box is derived from origin and facing alone. The seed is kept for the hash
     * noise and written out with the other two by method_14943.
     */
    public FortressPiece(class_2338 origin, class_2350 facing, long seed) {
        super(RuinMod.FORTRESS_PIECE, 0, box(origin, facing));
        this.origin = origin;
        this.facing = facing;
        this.seed = seed;
    }

    /**
     * Restores the three values written by method_14943 under the same keys. A missing "origin"
     * falls back to class_2338.field_10980. "facing" is decoded with method_10139 from the integer
     * that method_10161 produced, so the two must stay a matching pair.
     */
    public FortressPiece(class_2487 nbt) {
        super(RuinMod.FORTRESS_PIECE, nbt);
        this.origin = class_2512.method_10691(nbt, "origin").orElse(class_2338.field_10980);
        this.facing = class_2350.method_10139(nbt.method_10550("facing"));
        this.seed = nbt.method_10537("seed");
    }

    /**
     * Spans local x and z from -H to H, 105 columns each way, turned into world axes through r
     * (the facing's method_10160) and f. Vertically it runs from the corner moved by
     * method_10087(8) up to WALK_Y + 16 = 22 above the origin; column() clears up to that same
     * height.
     */
    private static class_3341 box(class_2338 o, class_2350 f) {
        class_2350 r = f.method_10160();
        class_2338 a = o.method_10079(r, -H).method_10079(f, -H).method_10087(8);
        class_2338 b = o.method_10079(r, H).method_10079(f, H).method_10086(WALK_Y + 16);
        return class_3341.method_34390(a, b);
    }

    /**
     * Same mapping as Builder.at(): x along method_10160 of the facing, z along the facing, y
     * straight up. Callers outside the builder can use it to locate local points such as the
     * wheel.
     */
    public static class_2338 at(class_2338 origin, class_2350 f, int x, int y, int z) {
        return origin.method_10079(f.method_10160(), x).method_10079(f, z).method_10086(y);
    }

    /** whether column (x, z) lies on pier i */
    public static boolean inPier(int i, int x, int z) {
        // A pier covers a 5 by 5 square, PIER_R = 2 either side of its centre. For example, pier 0
        // at (-32, -26) covers x -34..-30 and z -28..-24.
        return Math.abs(x - PIERS[i][0]) <= PIER_R && Math.abs(z - PIERS[i][1]) <= PIER_R;
    }

    /** index of the pier covering this column, or -1 */
    public static int pierAt(int x, int z) {
        // Linear scan returning the first match; because the squares are disjoint, the order does
        // not matter. pool(), dry(), rubble() and bridges() use it to keep features off pier tops.
        for (int i = 0; i < PIERS.length; i++) {
            if (inPier(i, x, z)) return i;
        }
        return -1;
    }

    @Override
    protected void method_14943(class_6625 ctx, class_2487 nbt) {
        // These keys are the ones the tag constructor reads back; changing one side without the
        // other loses that value on reload.
        nbt.method_10566("origin", class_2512.method_10692(origin));
        nbt.method_10569("facing", facing.method_10161());
        nbt.method_10544("seed", seed);
    }

    @Override
    public void method_14931(class_5281 world, class_5138 ctx, class_2794 gen,
                             class_5819 rand, class_3341 box, class_1923 cp, class_2338 pivot) {
        // The Builder gets the box argument rather than this piece's own box, so each call writes
        // only what falls inside it; inside() and set() both test against it. The generator,
        // random source and chunk arguments go unused, because all variation comes from seed
        // hashing, so the hashed choices repeat identically across calls.
        new Builder(world, box, origin, facing, seed, false).build();
    }

    // =================================================================
    // Builds the fortress directly into a live world, including the
    // approach stair, and returns the position of the sluice wheel.
    // =================================================================

    public static class_2338 buildNow(class_5281 world, class_2338 origin,
                                      class_2350 facing, long seed) {
        // The box here is axis-aligned in world coordinates, origin x and z plus or minus H + 9 =
        // 61, and spans the world's full height from method_31607 to method_31600. The approach
        // stair reaches local z = H + 8 = 60, so the square margin covers it whatever the facing.
        // Passing true as live makes setPost() queue positions instead of marking chunks.
        Builder b = new Builder(world,
                new class_3341(origin.method_10263() - H - 9,
                        world.method_31607(),
                        origin.method_10260() - H - 9,
                        origin.method_10263() + H + 9,
                        world.method_31600(),
                        origin.method_10260() + H + 9),
                origin, facing, seed, true);
        b.build();
        // Re-shape the deferred blocks against their final neighbours.
        for (class_2338 p : b.post) {
            // Each queued position is read back only now, after build() has finished. Blocks
            // placed later in the build, such as bridges, gate parts and the flood, are therefore
            // already present when method_9510 recomputes the state.
            class_2680 s = world.method_8320(p);
            world.method_8652(p, class_2248.method_9510(s, world, p), 18);
        }
        // Returns the wheel's world position through the same local-to-world mapping that build()
        // used.
        return b.at(0, WHEEL_Y, WHEEL_Z);
    }

    // =================================================================
    static final class Builder {

        private final class_5281 world;
        private final class_3341 box;
        private final class_2338 origin;
        private final class_2350 facing;
        /**
         * Cached once, because at() runs for every block read and write.
         */
        private final class_2350 right;
        /**
         * Applied to every state passed through set() and setPost(), so directional properties
         * given in local terms turn with the piece. flood() bypasses set() for states read back
         * from the world.
         */
        private final class_2470 rot;
        private final long seed;
        /** true when building straight into a live world via buildNow() */
        private final boolean live;

        /** positions whose states are post-processed after a live build */
        final List<class_2338> post = new ArrayList<>();

        /**
         * Ring codes returned by zone(). column() dispatches on them, with APRON handled by the
         * default branch.
         */
        static final int BASIN = 0, QUAY = 1, WALK = 2, OUTER = 3, TOWER = 4, APRON = 5;
        /**
         * The hall occupies x = -48 to -46, which lies inside the walkway ring behind the -x quay,
         * and runs from z = -14 to 13. The side room uses x = -49.
         */
        static final int CORR_X0 = -B - 5, CORR_X1 = -B - 3, CORR_Z0 = -14, CORR_Z1 = 13;

        Builder(class_5281 world, class_3341 box, class_2338 origin, class_2350 facing, long seed, boolean live) {
            this.world = world;
            this.box = box;
            this.origin = origin;
            this.facing = facing;
            this.right = facing.method_10160();
            this.seed = seed;
            this.live = live;
            // One rotation per facing; any facing not listed takes the default case.
            this.rot = switch (facing) {
                case field_11039 -> class_2470.field_11463;
                case field_11043 -> class_2470.field_11464;
                case field_11034 -> class_2470.field_11465;
                default -> class_2470.field_11467;
            };
        }

        /**
         * Shares the mapping of FortressPiece.at(): local x steps along right, z along facing, and
         * y upward from the origin.
         */
        class_2338 at(int x, int y, int z) {
            return origin.method_10079(right, x).method_10079(facing, z).method_10086(y);
        }

        /**
         * Place a block at local coordinates, rotated to the piece's facing,
         * if it lies inside the box and above the world bottom.
         */
        void set(int x, int y, int z, class_2680 state) {
            class_2338 p = at(x, y, z);
            // Positions outside the current box are dropped silently, which lets build() run every
            // feature unconditionally during a partial build. Positions at or below method_31607
            // are also skipped, so the lowest layer is never written.
            if (!box.method_14662(p) || p.method_10264() <= world.method_31607()) return;
            world.method_8652(p, state.method_26186(rot), 2);
        }

        /** Like set(), but also queues the block for shape post-processing. */
        void setPost(int x, int y, int z, class_2680 state) {
            // Same guard and write as set(); a position dropped by the guard is not queued either.
            class_2338 p = at(x, y, z);
            if (!box.method_14662(p) || p.method_10264() <= world.method_31607()) return;
            world.method_8652(p, state.method_26186(rot), 2);
            // A live build has no later chunk pass, so positions are collected here for buildNow()
            // to re-shape once everything is placed. The method_10062 result is what gets stored.
            if (live) post.add(p.method_10062());
            else world.method_22350(p).method_12039(p); // let the chunk post-process it
        }

        /**
         * Returns the state as it sits in the world, already rotated. This is why flood() writes
         * modified states back directly instead of through set().
         */
        class_2680 get(int x, int y, int z) {
            return world.method_8320(at(x, y, z));
        }

        /**
         * Tests only the horizontal extent of the box, at y = 0. A column can pass here while
         * individual heights in it are still rejected by set().
         */
        boolean inside(int x, int z) {
            class_2338 p = at(x, 0, z);
            return p.method_10263() >= box.method_35415() && p.method_10263() <= box.method_35418()
                    && p.method_10260() >= box.method_35417() && p.method_10260() <= box.method_35420();
        }

        // ---- hash noise (no seed-order dependence) --------------------

        private static long mix(long z) {
            // Three rounds of xor-shift by 33 and multiply spread every input bit across the
            // result, so neighbouring lattice points yield unrelated values.
            z = (z ^ (z >>> 33)) * 0xff51afd7ed558ccdL;
            z = (z ^ (z >>> 33)) * 0xc4ceb9fe1a85ec53L;
            return z ^ (z >>> 33);
        }

        /** ~uniform [0,1) from a lattice point + salt */
        float rnd(int x, int y, int z, int salt) {
            // Each coordinate and the salt is multiplied by its own constant before xoring, so
            // swapping x and z, or changing only the salt, gives a different hash. The int inputs
            // are widened to long before each multiply.
            long h = seed ^ (x * 0x9E3779B97F4A7C15L) ^ (y * 0xC2B2AE3D27D4EB4FL)
                    ^ (z * 0x165667B19E3779F9L) ^ (salt * 0x27D4EB2F165667C5L);
            // Keeps the top 24 bits of the 64-bit mix and divides by 2^24, giving 16,777,216
            // evenly spaced values from 0 up to just below 1. The same seed and arguments always
            // return the same value, regardless of call order.
            return (mix(h) >>> 40) / (float) (1 << 24);
        }

        /** smooth 2-D value noise over (x, z) at a blob scale */
        float noise(double x, double z, double scale, int salt) {
            // Value noise on a lattice whose cell size is scale. The four corners around (x, z)
            // get rnd() values at y = 0, and the point is blended between them. For x = 10 and
            // scale = 4: gx = 2.5, ix = 2 and fx = 0.5.
            double gx = x / scale, gz = z / scale;
            int ix = class_3532.method_15357(gx), iz = class_3532.method_15357(gz);
            double fx = gx - ix, fz = gz - iz;
            // The curve 3f^2 - 2f^3 flattens the blend at cell edges so the noise has no visible
            // creases. fx = 0.5 stays 0.5, while fx = 0.25 becomes 0.15625.
            fx = fx * fx * (3 - 2 * fx);
            fz = fz * fz * (3 - 2 * fz);
            double a = rnd(ix, 0, iz, salt), b = rnd(ix + 1, 0, iz, salt);
            double c = rnd(ix, 0, iz + 1, salt), d = rnd(ix + 1, 0, iz + 1, salt);
            // Blends a with b and c with d along x using method_16436, then blends those two
            // results along z.
            return (float) class_3532.method_16436(fz, class_3532.method_16436(fx, a, b), class_3532.method_16436(fx, c, d));
        }

        /**
         * Classifies a column by its ring, and the order of tests matters. The TOWER check, which
         * needs both |x| and |z| at least 46, runs before the ring checks, so (46, 46) is a tower
         * cell rather than walkway. (47, 10) falls through to WALK because its max, 47, is at most
         * 49.
         */
        static int zone(int x, int z) {
            int ax = Math.abs(x), az = Math.abs(z);
            int m = Math.max(ax, az);
            if (m <= B) return BASIN;
            if (ax >= B + 3 && az >= B + 3) return TOWER;
            if (m <= Q1) return QUAY;
            if (m <= W1) return WALK;
            if (m <= O1) return OUTER;
            return APRON;
        }

        /** the sluice channel through the front quay */
        static boolean sluice(int x) { return Math.abs(x) <= 2; }

        /** ragged flooded pockets in the basin floor; piers are never flooded */
        boolean pool(int x, int z) {
            // A three-wide strip along the centre line from z = 4 onward is always flooded, and
            // this is tested before the pier check. No pier square reaches x between -1 and 1 at z
            // ≥ 4, so the piers still stay dry.
            if (Math.abs(x) <= 1 && z >= 4) return true;
            if (pierAt(x, z) >= 0) return false;
            int m = Math.max(Math.abs(x), Math.abs(z));
            // The basin's edge ring at 43, and anything beyond it, never floods, whatever the
            // noise says.
            if (m >= B) return false;
            // Columns where the scale-8 noise falls below 0.30 form pockets several blocks across,
            // since the noise changes smoothly over an 8-block cell.
            return noise(x, z, 8.0, 3) < 0.30f;
        }

        // ---- palettes -------------------------------------------------

        /** weathered wall blocks, mossier low down and in noise patches */
        class_2680 bricks(int x, int y, int z) {
            // n picks the block per position. The moss field is 2-D noise sheared by height (x +
            // 0.7y, z - 0.5y), so moss patches drift sideways as a wall rises instead of forming
            // vertical stripes.
            float n = rnd(x, y, z, 14);
            float moss = noise(x + y * 0.7, z - y * 0.5, 4.0, 15);
            // The two lowest layers take field_37557 first when n < 0.30. Next, inside a moss
            // patch, n < 0.75 gives field_10065. Otherwise n splits 50, 25, 18 and 7 percent over
            // the four blocks; for example, n = 0.8 outside a patch gives field_10416.
            if (y <= 1 && n < 0.30f) return class_2246.field_37557.method_9564();
            if (moss > 0.60f && n < 0.75f) return class_2246.field_10065.method_9564();
            return n < 0.50f ? class_2246.field_10056.method_9564()
                    : n < 0.75f ? class_2246.field_10065.method_9564()
                    : n < 0.93f ? class_2246.field_10416.method_9564()
                            : class_2246.field_10115.method_9564();
        }

        /** pier and quay-face stone */
        class_2680 dark(int x, int y, int z) {
            // Salt 5 keeps this choice independent of bricks() at the same position. The split is
            // 45, 25, 18 and 12 percent.
            float n = rnd(x, y, z, 5);
            return n < 0.45f ? class_2246.field_28900.method_9564()
                    : n < 0.70f ? class_2246.field_29222.method_9564()
                    : n < 0.88f ? class_2246.field_28892.method_9564()
                            : class_2246.field_29031.method_9564();
        }

        /** basin floor: 2-D noise blobs, not per-block speckle */
        class_2680 floor(int x, int z) {
            // p, a scale-5 noise value, chooses one of four pairs by band (below 0.30, 0.55, 0.80,
            // or above), and n picks one block of the pair, so neighbouring columns usually share
            // a pair.
            float p = noise(x, z, 5.0, 19);
            float n = rnd(x, -1, z, 20);
            if (p < 0.30f) return n < 0.5f ? class_2246.field_10255.method_9564() : class_2246.field_10460.method_9564();
            if (p < 0.55f) return n < 0.5f ? class_2246.field_10445.method_9564() : class_2246.field_9989.method_9564();
            if (p < 0.80f) return n < 0.6f ? class_2246.field_10056.method_9564() : class_2246.field_10416.method_9564();
            return n < 0.5f ? class_2246.field_37556.method_9564() : class_2246.field_37557.method_9564();
        }

        /** deck paving: per-block mix with larger worn patches from noise */
        class_2680 paving(int x, int z) {
            // n uses y = 6 with salt 16 and p uses salt 17, so the deck pattern is independent of
            // the floor and walls beneath it.
            float n = rnd(x, 6, z, 16);
            float p = noise(x, z, 4.0, 17);   // low-frequency blob overlay
            // Worn patches override the per-block mix wherever p exceeds 0.74. walk() checks for
            // field_28681 from this branch before placing field_10479.
            if (p > 0.74f) return n < 0.5f ? class_2246.field_28681.method_9564()
                    : class_2246.field_9989.method_9564();
            if (n < 0.45f) return class_2246.field_10056.method_9564();
            if (n < 0.68f) return class_2246.field_10065.method_9564();
            if (n < 0.84f) return class_2246.field_10416.method_9564();
            return class_2246.field_10093.method_9564();
        }

        // ---- state helpers ---------------------------------------------

        class_2680 stair(class_2350 up, boolean top) {
            // Builds an unrotated stair state; set() applies the piece rotation, so up is given in
            // local terms. Callers pass top = true for the gate corbels and the under-rail stairs
            // of the bridges.
            return class_2246.field_10392.method_9564()
                    .method_11657(class_2510.field_11571, up)
                    .method_11657(class_2510.field_11572, top ? class_2760.field_12619 : class_2760.field_12617);
        }

        /**
         * Used for walkway litter and rubble debris; every call in this class passes top = false.
         */
        class_2680 slab(boolean top, boolean mossy) {
            return (mossy ? class_2246.field_10024 : class_2246.field_10131).method_9564()
                    .method_11657(class_2482.field_11501, top ? class_2771.field_12679 : class_2771.field_12681);
        }

        /**
         * The state for every vertical chain here: winch ropes, gate lifting chains, wall fetters
         * and bridge hangers. scrapes() leaves any block of this kind alone.
         */
        class_2680 chainY() {
            return class_2246.field_23985.method_9564().method_11657(class_5172.field_11459, class_2350.class_2351.field_11052);
        }

        /** fills downwards from fromY until solid ground is reached (at most 17 blocks) */
        private void fillDown(int x, int z, int fromY, class_2680 fill) {
            // Walks down from fromY through at most 17 layers, replacing each block that fails the
            // ground test until the first one that passes, so foundations reach uneven terrain
            // without cutting into it. The test matches ground(): method_26216 must hold, and the
            // block must carry neither class_3481 tag checked. If nothing passes within 17 layers,
            // filling simply stops there.
            for (int y = fromY; y >= fromY - 16; y--) {
                class_2680 s = get(x, y, z);
                if (s.method_26216(world, at(x, y, z)) && !s.method_26164(class_3481.field_15503)
                        && !s.method_26164(class_3481.field_15475)) break;
                set(x, y, z, fill);
            }
        }

        // =============================================================
        void build() {
            // Layers the ruin in a fixed order. Columns come first because column() clears y 0 to
            // 22 on each of them, and every later feature overwrites that base. scrapes() must
            // follow winches() and fetters(), because it skips the chain and ring blocks it finds.
            // lore() must follow corridor(), which would otherwise clear the clue blocks placed in
            // the hall.
            for (int x = -H; x <= H; x++) {
                for (int z = -H; z <= H; z++) {
                    if (inside(x, z)) column(x, z);
                }
            }
            for (int i = 0; i < PIERS.length; i++) pier(i);
            bridges();
            stairs();
            fetters();
            rubble();
            sluiceGate();
            winches();
            scrapes();
            corridor();
            lore();
            // Only the live path builds the approach stair; the structure path leaves the terrain
            // beyond the apron untouched.
            if (live) approach();
            // Runs last so it fills whatever air remains between y = 0 and WATER_TOP after every
            // feature is in place. It covers only the basin square, where |x| and |z| are at most
            // 43.
            for (int x = -B; x <= B; x++) {   // water after everything
                for (int z = -B; z <= B; z++) {
                    if (inside(x, z)) flood(x, z);
                }
            }
        }

        // ---- the winches ------------------------------------------------
        // Three winches on the quay: twin posts, an axle across them, a drum
        // reaching out over the basin and a chain hanging into the water,
        // with a couple of blocks beside them and a few more down on the
        // basin floor.

        private void winches() {
            // Each entry is {a, side}. a is the position along the quay, and the sign of side
            // picks the -z quay or the +x quay through setW(). With B = 43 these give a = -24 and
            // a = 30 on the -z side, and a = 10 on the +x side.
            int[][] spots = {
                    {-B + 19, -1},
                    {B - 13, -1},
                    {B - 33, +1},
            };
            for (int[] w : spots) {
                int a = w[0];
                for (int k = -1; k <= 1; k += 2)
                    for (int y = WALK_Y + 1; y <= WALK_Y + 4; y++)
                        setW(w, a + k, y, B + 2, class_2246.field_10244.method_9564());
                // The posts just placed stand at a - 1 and a + 1, y 7 to 10, in the outer quay row
                // at depth B + 2 = 45. The axle caps them at y = 11 from a - 1 to a + 1. Its axis
                // value swaps with the arm's between the two sides, because setW() swaps which
                // local axis a and depth map to.
                for (int k = -1; k <= 1; k++)        // the axle
                    setW(w, a + k, WALK_Y + 5, B + 2, axleLog(
                            w[1] < 0 ? class_2350.class_2351.field_11048 : class_2350.class_2351.field_11051));
                // The arm runs inward from depth 44 to 42 at y = 11, so its end block is over the
                // basin, which starts at 43.
                for (int out = B + 1; out >= B - 1; out--) // the drum arm
                    setW(w, a, WALK_Y + 5, out, axleLog(
                            w[1] < 0 ? class_2350.class_2351.field_11051 : class_2350.class_2351.field_11048));
                // The chain hangs under the arm's end at depth 42, from y = 10 down to y = 4, the
                // layer just above WATER_TOP.
                for (int y = WALK_Y + 4; y >= 4; y--)       // chain into the water
                    setW(w, a, y, B - 1, chainY());
                // These two blocks land on the walkway's first row, W0 = 46, two either side of
                // the winch centre and one above the deck.
                setW(w, a + 2, WALK_Y + 1, W0, class_2246.field_17563.method_9564());
                setW(w, a - 2, WALK_Y + 1, W0, class_2246.field_16328.method_9564());
                // Three blocks go on the basin floor near the chain, at depths 41 and 40; the one
                // at y = -1 replaces a floor block.
                setW(w, a + 1, 0, B - 2, class_2246.field_10166.method_9564());
                setW(w, a - 1, 0, B - 3, class_2246.field_10166.method_9564());
                setW(w, a, -1, B - 2, class_2246.field_10166.method_9564());
            }
        }

        /**
         * Same base block as the winch posts, with the axis property set so axles and arms lie
         * along the quay or across it.
         */
        class_2680 axleLog(class_2350.class_2351 axis) {
            return class_2246.field_10244.method_9564().method_11657(class_2465.field_11459, axis);
        }

        /** set a winch-local block: w[1]<0 → on the -z side, else on the +x side */
        void setW(int[] w, int a, int y, int d, class_2680 b) {
            // For side < 0 the winch lies on the -z quay, with a as local x and depth d placed at
            // z = -d. Otherwise it lies on the +x quay, with d as x and a as z. Each write is
            // checked against the box first.
            if (w[1] < 0) { if (inside(a, -d)) set(a, y, -d, b); }
            else { if (inside(d, a)) set(d, y, a, b); }
        }

        // ---- scrapes ------------------------------------------------
        // A few gouges along each inner quay face, each a short run that
        // steps up by a block or two as it goes.

        private void scrapes() {
            // Four quay faces with three gouges each. Every gouge is placed from hashes of (side,
            // k) alone, so the same gouges appear however the build is split.
            for (int side = 0; side < 4; side++) {
                for (int k = 0; k < 3; k++) {
                    // start runs from -34 to 15, len from 7 to 13, and y0 from 1 to 2, so every
                    // run ends by 27, well inside the basin's 43.
                    int start = -B + 9 + (int) (rnd(side, k, 0, 60) * 50);
                    int len = 7 + (int) (rnd(side, k, 1, 61) * 7);
                    int y0 = 1 + (int) (rnd(side, k, 2, 62) * 2);
                    for (int t = 0; t < len; t++) {
                        int along = start + t;
                        // (2t) / len is 0 for the first half of the run and 1 for the rest. With
                        // len = 10, t = 0..4 stays at y0 and t = 5..9 sits at y0 + 1.
                        int y = y0 + (t * 2) / len;
                        int x, z;
                        // Side 0 is the -z face, 1 the +x face, 2 the +z face and 3 the -x face,
                        // all on the inner quay row Q0 = 44.
                        switch (side) {
                            case 0: x = along; z = -Q0; break;
                            case 1: x = Q0; z = along; break;
                            case 2: x = along; z = Q0; break;
                            default: x = -Q0; z = along; break;
                        }
                        // Gouges keep clear of stair and bridge landings, the gate slot in the
                        // front face, the plug, and a five-block stretch around the corridor mouth
                        // on the -x face.
                        if (!inside(x, z) || stairLanding(x, z) || bridgeLanding(x, z)) continue;
                        if (sluice(x) && z == Q0) continue;
                        if (plug(x, y, z)) continue;
                        if (Math.abs(z) <= 2 && x == -Q0) continue; // the corridor mouth
                        // Chains and rings placed earlier are not overwritten, and neither is any
                        // air left in the face, so a run can have gaps.
                        if (get(x, y, z).method_27852(class_2246.field_23985)) continue;
                        if (get(x, y, z).method_27852(class_2246.field_10085)) continue;
                        if (get(x, y, z).method_26215()) continue;
                        // The axis runs along the face: sides 0 and 2 get field_11048, sides 1 and
                        // 3 get field_11051. 70 percent of blocks take the oriented block and the
                        // rest field_29032.
                        class_2350.class_2351 axis = (side % 2 == 0)
                                ? class_2350.class_2351.field_11048 : class_2350.class_2351.field_11051;
                        set(x, y, z, rnd(x, y, z, 63) < 0.7f
                                ? class_2246.field_23151.method_9564().method_11657(class_2465.field_11459, axis)
                                : class_2246.field_29032.method_9564());
                    }
                }
            }
        }

        /** the plug sealing the corridor mouth in the west quay face */
        static boolean plug(int x, int y, int z) {
            // The plug is nine cells: x = -44, y 0 to 2, z -1 to 1. corridor() fills exactly these
            // with plugBlock(), and scrapes() avoids them.
            return x == -Q0 && y >= 0 && y <= 2 && Math.abs(z) <= 1;
        }

        // ---- the dry corridor -------------------------------------------
        // A dry hall behind the west quay wall, reached through a plugged
        // mouth, with a side room, crates, and a collapsed end wall.

        private void corridor() {
            // Every cut here uses this state, and set() still clips each cut to the box.
            class_2680 air = class_2246.field_10124.method_9564();
            // mouth through the quay, sealed by the plug
            for (int z = -1; z <= 1; z++) {
                // The mouth passes through both quay rows. The outer row at -45 is opened, while
                // the inner row at -44, facing the basin, is refilled with plugBlock(), so the
                // corridor is closed from the basin side.
                for (int y = 0; y <= 2; y++) {
                    if (inside(-Q1, z)) set(-Q1, y, z, air);
                    if (inside(-Q0, z)) set(-Q0, y, z, plugBlock(-Q0, y, z));
                }
                // A floor block under the opened mouth at y = -1, level with the hall floor.
                if (inside(-Q1, z)) set(-Q1, -1, z, class_2246.field_10056.method_9564());
            }
            // main hall
            for (int x = CORR_X0; x <= CORR_X1; x++) {
                // The hall is 3 wide (x -48 to -46) and 28 long (z -14 to 13), open for y 0 to 2,
                // with a floor at y = -1 that is 70 percent field_10056.
                for (int z = CORR_Z0; z <= CORR_Z1; z++) {
                    if (!inside(x, z)) continue;
                    for (int y = 0; y <= 2; y++) set(x, y, z, air);
                    set(x, -1, z, rnd(x, -1, z, 64) < 0.7f
                            ? class_2246.field_10056.method_9564() : class_2246.field_10065.method_9564());
                }
            }
            // side room off the hall
            for (int z = 8; z <= CORR_Z1; z++) {
                // The side room is a single line of cells at x = -49 from z = 8 to 13, cut into
                // the walkway ring beside the hall, with field_9975 as its floor.
                for (int y = 0; y <= 2; y++) {
                    if (inside(CORR_X0 - 1, z)) set(CORR_X0 - 1, y, z, air);
                }
                if (inside(CORR_X0 - 1, z)) set(CORR_X0 - 1, -1, z, class_2246.field_9975.method_9564());
            }
            // side room furnishings
            if (inside(CORR_X0 - 1, 10)) {
                set(CORR_X0 - 1, 0, 10, class_2246.field_16328.method_9564());
                set(CORR_X0 - 1, 0, 11, class_2246.field_9975.method_9564());
                set(CORR_X0 - 1, 1, 11, class_2246.field_27099.method_9564());
                set(CORR_X0 - 1, 0, 9, class_2246.field_10569.method_9564()
                        .method_11657(class_2510.field_11571, class_2350.field_11039));
                set(CORR_X0 - 1, 0, 13, class_2246.field_16328.method_9564());
                set(CORR_X0 - 1, 1, 13, class_2246.field_16328.method_9564());
                set(CORR_X0 - 1, 2, 12, class_2246.field_10343.method_9564());
                set(CORR_X1, 2, 11, class_2246.field_16541.method_9564()
                        .method_11657(class_3749.field_16545, true));
                set(CORR_X0 - 1, 0, 8, class_2246.field_10446.method_9564());
            }
            // crates at the south end of the hall
            int[][] crates = {{CORR_X0, -12}, {CORR_X0, -11}, {CORR_X0 + 1, -12},
                    {CORR_X0, -8}, {CORR_X1, -13}};
            // Crate kinds alternate by index: even entries get field_16328 and odd entries
            // field_10071, all at y = 0.
            for (int i = 0; i < crates.length; i++) {
                int x = crates[i][0], z = crates[i][1];
                if (inside(x, z)) set(x, 0, z, i % 2 == 0
                        ? class_2246.field_16328.method_9564() : class_2246.field_10071.method_9564());
            }
            // A field_10359 block goes on the hall floor at (-48, 0, -6). Two more blocks go at y
            // = 2 on the x = -46 side, at z = -5 and z = 4.
            if (inside(CORR_X0, -6)) set(CORR_X0, 0, -6, class_2246.field_10359.method_9564());
            if (inside(CORR_X1, -5)) set(CORR_X1, 2, -5, class_2246.field_16541.method_9564()
                    .method_11657(class_3749.field_16545, true));
            if (inside(CORR_X1, 4)) set(CORR_X1, 2, 4, class_2246.field_10343.method_9564());
            // end wall, with a gap at the top of its middle column
            for (int x = CORR_X0; x <= CORR_X1; x++) {
                // The end wall closes z = -15 across the hall's three columns, mixed 50/50 from
                // two blocks. The top of the middle column, (-47, 2), stays open and lines up with
                // the pocket cut at z = -16 behind it, where lore() places MOAT_ENDSTONE.
                if (inside(x, CORR_Z0 - 1)) {
                    for (int y = 0; y <= 2; y++)
                        set(x, y, CORR_Z0 - 1, x == CORR_X0 + 1 && y == 2 ? air
                                : (rnd(x, y, CORR_Z0 - 1, 65) < 0.5f
                                ? class_2246.field_29222.method_9564() : class_2246.field_29031.method_9564()));
                }
            }
            // a pocket cut beyond the end wall
            for (int y = 0; y <= 2; y++)
                if (inside(CORR_X0 + 1, CORR_Z0 - 2)) set(CORR_X0 + 1, y, CORR_Z0 - 2, air);
        }

        // ---- the clues --------------------------------------------------

        /** nearest column (within 4) that is neither a pool nor a pier, else (x, z) */
        int[] dry(int x, int z) {
            // Searches squares of growing radius 0 to 4 around (x, z), rescanning the whole square
            // each time, and returns the first column that is neither pool nor pier. Within a
            // radius, the lower dx wins, then the lower dz. If all 81 columns of the radius-4
            // square fail, the start column is returned unchanged.
            for (int r = 0; r <= 4; r++)
                for (int dx = -r; dx <= r; dx++)
                    for (int dz = -r; dz <= r; dz++) {
                        // pool() returns false on pier columns, so the extra pierAt() test is what
                        // excludes them.
                        if (!pool(x + dx, z + dz) && pierAt(x + dx, z + dz) < 0)
                            return new int[]{x + dx, z + dz};
                    }
            return new int[]{x, z};
        }

        /**
         * Per-position hash with salt 66, split 45, 30 and 25 percent across three blocks.
         */
        class_2680 plugBlock(int x, int y, int z) {
            float n = rnd(x, y, z, 66);
            return n < 0.45f ? class_2246.field_10416.method_9564()
                    : n < 0.75f ? class_2246.field_9989.method_9564() : class_2246.field_10445.method_9564();
        }

        /**
         * Skips the clue entirely if its column is outside the box. set() still applies the
         * rotation, so front is given in local terms.
         */
        void clue(Clue c, int x, int y, int z, class_2350 front) {
            if (inside(x, z)) set(x, y, z, ClueBlock.of(c, front));
        }

        /**
         * Heights are relative to WALK_Y: WALK_Y - 6 is the floor layer y = 0 and WALK_Y - 5 is y
         * = 1. The first clue stands at (-25, 8, -46) on the -z walkway beside the winch at a =
         * -24. The second stands at (5, 7, 49) on the front walkway.
         */
        private void lore() {
            // Hand-placed clue blocks.
            clue(Clue.MOAT_WINCH, -B + 18, WALK_Y + 2, -B - 3, class_2350.field_11043);
            clue(Clue.MOAT_SURVEY_FORGE, B - 38, WALK_Y + 1, B + 6, class_2350.field_11043);
            // The bracket clue goes to the first dry, pier-free column near (-10, 9), at y = 0 on
            // the basin floor.
            int[] dry = dry(-10, 9);
            clue(Clue.MOAT_BRACKET, dry[0], WALK_Y - 6, dry[1], class_2350.field_11034);
            // The remaining clues sit in the corridor. One is in the side room at (-49, 1, 10),
            // above the block placed at y = 0 there; the others are among the crates, in the hall,
            // and in the pocket behind the end wall at z = -16.
            clue(Clue.MOAT_WARDEN, CORR_X0 - 1, WALK_Y - 5, 10, class_2350.field_11034);
            clue(Clue.MOAT_CRATES, CORR_X0 + 1, WALK_Y - 6, -10, class_2350.field_11034);
            clue(Clue.MOAT_SURVEY_GH, CORR_X0, WALK_Y - 6, 3, class_2350.field_11034);
            clue(Clue.MOAT_ENDSTONE, CORR_X0 + 1, WALK_Y - 5, CORR_Z0 - 2, class_2350.field_11035);
        }

        // ---- the approach stair --------------------------------------
        // Live builds only: a 7-wide stair running outward from the front
        // apron down to the surrounding terrain, clearing the air above it.

        private void approach() {
            // For each of the seven columns x = -3..3, walks outward d = 1 to 8 from the apron
            // edge, one step lower each time. column() places the stair at the apron edge, z = 52,
            // at y = 6, so step d sits at y + 1 = 6 - d: y = 5 at z = 53, down to -2 at z = 60.
            class_2680 air = class_2246.field_10124.method_9564();
            for (int x = -3; x <= 3; x++) {
                for (int d = 1; d <= 8; d++) {          // d = distance out from the apron
                    int z = H + d;
                    int y = 5 - d;
                    // top becomes the highest ground layer from y = 14 down to -9; if there is
                    // none, the loop stops at -10.
                    int top = 14; while (top > -10 && !ground(x, top, z)) top--;
                    // Ground at deck height or above: the column is cleared from y = 6 to 14, y =
                    // 5 is paved only if it is not already ground, and the next step outward is
                    // tried.
                    if (top >= 5) {                     // ground at deck height: clear and pave
                        for (int yy = WALK_Y; yy <= 14; yy++) set(x, yy, z, air);
                        if (!ground(x, 5, z)) set(x, 5, z, paving(x, z));
                        continue;
                    }
                    // Terrain as high as the step would be: the column is cleared above it and
                    // this x column stops, so no step farther out is attempted. At d = 3 the step
                    // would be at y = 3, so ground at y = 3 or higher ends the run.
                    if (top >= y + 1) {                 // the terrain has risen to meet the stair
                        for (int yy = top + 1; yy <= 14; yy++) set(x, yy, z, air);
                        break;
                    }
                    set(x, y + 1, z, stair(class_2350.field_11043, false));
                    // Otherwise the step goes at y + 1, the air above it is cleared to y = 14, and
                    // a brick support fills from y down to just above the ground. With top = 0 at
                    // d = 3, that means bricks at y = 2 and 1.
                    for (int yy = y + 2; yy <= 14; yy++) set(x, yy, z, air);
                    for (int yy = y; yy > top; yy--) set(x, yy, z, bricks(x, yy, z));
                }
            }
        }

        /**
         * The ground test shared with fillDown(). A block counts only if method_26216 holds for it
         * and it carries neither class_3481 tag checked, so tagged blocks are passed over.
         */
        private boolean ground(int x, int y, int z) {
            class_2680 s = get(x, y, z);
            return s.method_26216(world, at(x, y, z))
                    && !s.method_26164(class_3481.field_15503) && !s.method_26164(class_3481.field_15475);
        }

        // ---- columns --------------------------------------------------

        private void column(int x, int z) {
            // The base pass for one column: it clears y 0 to 22, then lays the zone's structure
            // from y = -1 up to its deck or wall top, with fillDown() supplying a foundation
            // below.
            int zone = zone(x, z);
            // clear the column above the floor
            for (int y = 0; y <= WALK_Y + 16; y++) set(x, y, z, class_2246.field_10124.method_9564());
            // One foundation block per column, chosen 50/50 and reused by every fillDown() call
            // for this column.
            class_2680 found = rnd(x, -2, z, 22) < 0.5f ? class_2246.field_37557.method_9564() : class_2246.field_10056.method_9564();
            switch (zone) {
                case BASIN -> {
                    // Pool columns form a dish: a fixed block at y = -3, foundation from y = -4
                    // down, a 60/40 choice at y = -2, and water at y = -1, level with the
                    // neighbouring floor blocks. flood() later fills y 0 to 3 above it.
                    if (pool(x, z)) {
                        // flooded pocket: water in a shallow dish
                        set(x, -3, z, class_2246.field_10056.method_9564());
                        fillDown(x, z, -4, found);
                        set(x, -2, z, rnd(x, -2, z, 23) < 0.6f ? class_2246.field_37576.method_9564() : class_2246.field_10460.method_9564());
                        set(x, -1, z, class_2246.field_10382.method_9564());
                    } else {
                        set(x, -1, z, floor(x, z));
                        // Dry basin columns take a floor() block at y = -1 and foundation from y =
                        // -2 down.
                        fillDown(x, z, -2, found);
                    }
                }
                case QUAY -> quay(x, z, found);
                case WALK -> walk(x, z, found);
                case OUTER -> outer(x, z, found);
                case TOWER -> tower(x, z, found);
                // APRON is the outer ring at 52 outside the tower corners. It is solid brick from
                // y = -1 to 5, with a 50/50 mix on its top layer, so its surface meets the deck
                // level at y = 6.
                default -> {
                    for (int y = -1; y <= WALK_Y - 1; y++)
                        set(x, y, z, y == WALK_Y - 1
                                ? (rnd(x, WALK_Y - 1, z, 24) < 0.5f ? class_2246.field_9989.method_9564() : bricks(x, y, z))
                                : bricks(x, y, z));
                    fillDown(x, z, -2, found);
                    // At the front edge (z = 52, x -3 to 3) the first stair of the approach is
                    // placed in every build; in a live build, approach() continues it outward.
                    if (z == H && Math.abs(x) <= 3)
                        set(x, WALK_Y, z, stair(class_2350.field_11043, false));
                }
            }
        }

        // ---- the quay ----------------------------------------------------

        private void quay(int x, int z, class_2680 found) {
            // Quay columns rise from y = -1 to the deck at y = 6. front marks the +z quay between
            // the towers, where the sluice channel passes.
            int ax = Math.abs(x), az = Math.abs(z);
            boolean front = z >= B + 1 && ax <= B;
            // For |x| ≤ 2 on the front quay, at z = 44 (the gate row) the first condition covers y
            // 4 to 6 and the second covers y 0 to 3, so only y = -1 is built there. At z = 45 only
            // y 0 to 3 are left open, which lines up with the culvert gap in walk().
            for (int y = -1; y <= WALK_Y; y++) {
                // the sluice channel: the gate's slot and the water behind it stay open
                if (front && sluice(x) && (z == GATE_Z && y >= WALK_Y - 2
                        || z == GATE_Z && y >= 0 && y <= WATER_TOP
                        || z == GATE_Z + 1 && y >= 0 && y <= WATER_TOP)) continue;
                // The deck layer is paving. The inner row facing the basin (44) uses dark() from y
                // = 0 up, and everything else uses bricks().
                class_2680 s = (y == WALK_Y) ? paving(x, z)
                        : (Math.max(ax, az) == B + 1 && y >= 0) ? dark(x, y, z) : bricks(x, y, z);
                // On the inner row, wherever (ax + az) % 4 == 0, the layer below the deck becomes
                // field_10552 instead; for example (44, 0), (44, 4) and (40, 44).
                if (y == WALK_Y - 1 && Math.max(ax, az) == B + 1 && (ax + az) % 4 == 0)
                    s = class_2246.field_10552.method_9564();
                set(x, y, z, s);
            }
            // The foundation continues from y = -2, whatever the channel left open above.
            fillDown(x, z, -2, found);
            // posts along the inner edge, clear of the channel, bridges and stairs
            if (Math.max(ax, az) == B + 1 && (!front || !sluice(x))
                    && !bridgeLanding(x, z) && !stairLanding(x, z)
                    && rnd(x, WALK_Y + 1, z, 25) < 0.72f) {
                // Posts go through setPost(), so their state is recomputed once their neighbours
                // exist.
                setPost(x, WALK_Y + 1, z, class_2246.field_10252.method_9564());
            }
        }

        /** where a bridge meets the quay */
        boolean bridgeLanding(int x, int z) {
            // |x| must be 43 to 45, covering the basin edge and both quay rows, and z within two
            // of a bridge centre, which matches the five-wide deck rows that bridges() lays.
            return Math.abs(Math.abs(x) - (B + 1)) <= 1
                    && (Math.abs(z - BRIDGE_A) <= 2 || Math.abs(z - BRIDGE_B) <= 2);
        }

        /** where a basin stair meets the quay */
        boolean stairLanding(int x, int z) {
            // Each test matches the three quay cells at the top of one stairs() flight. For
            // example, the -x flight starts at x = -43 and -42, z = -20, so its landing is x =
            // -44, z -21 to -19.
            return (x == -B - 1 && z >= -21 && z <= -19)
                    || (x == B + 1 && z >= 19 && z <= 21)
                    || (z == -B - 1 && x >= 19 && x <= 21)
                    || (z == B + 1 && x >= -21 && x <= -19);
        }

        // ---- the walkway -------------------------------------------------

        private void walk(int x, int z, class_2680 found) {
            // the culvert carrying the sluice channel out through the front walkway
            boolean culvert = z >= W0 && z <= W1 && sluice(x);
            // The culvert spans z = 46 to 49 and x = -2 to 2. Its open cells at y 0 to WATER_TOP
            // continue the gap that quay() leaves at z = 45.
            for (int y = -1; y <= WALK_Y; y++) {
                if (culvert && y >= 0 && y <= WATER_TOP) continue; // open water through the culvert
                // At the last two rows, z = 48 and 49, the culvert floor at y = -1 becomes a
                // field_10576 block queued through setPost(), above the shaft cut below.
                if (culvert && y == -1 && z >= W1 - 1) {
                    setPost(x, y, z, class_2246.field_10576.method_9564());
                    continue;
                }
                set(x, y, z, y == WALK_Y ? paving(x, z) : bricks(x, y, z));
            }
            // The shaft under those two rows is open from y = -7 to -2, with a field_37576 block
            // at y = -8 and foundation from -9 down. Every other walkway column is founded from y
            // = -2.
            if (culvert && z >= W1 - 1) {
                // a shaft dropping below the culvert's outer end
                for (int y = -7; y <= -2; y++) set(x, y, z, class_2246.field_10124.method_9564());
                set(x, -8, z, class_2246.field_37576.method_9564());
                fillDown(x, z, -9, found);
            } else {
                fillDown(x, z, -2, found);
            }
            // scattered dressing on the deck, except over the culvert
            float n = rnd(x, WALK_Y + 1, z, 26);
            // The whole front stretch from z = 46 outward within |x| ≤ 4 stays bare, which is
            // wider than the culvert. Elsewhere a single roll n decides: below 0.12 field_28680,
            // from 0.12 to 0.15 slab(false, true), and from 0.15 to 0.17 field_10479, but only on
            // field_28681 paving.
            if (z >= W0 && Math.abs(x) <= 4) return;
            if (n < 0.12f) set(x, WALK_Y + 1, z, class_2246.field_28680.method_9564());
            else if (n < 0.15f) set(x, WALK_Y + 1, z, slab(false, true));
            else if (n < 0.17f && get(x, WALK_Y, z).method_27852(class_2246.field_28681))
                set(x, WALK_Y + 1, z, class_2246.field_10479.method_9564());
        }

        // ---- the outer wall -----------------------------------------------

        private void outer(int x, int z, class_2680 found) {
            // Outer wall columns occupy rings 50 and 51. The wall stands from y = -1 to top, which
            // is normally WALK_Y + 5 = 11.
            int ax = Math.abs(x), az = Math.abs(z);
            boolean outerRow = Math.max(ax, az) == O1; // the outer face
            int along = (ax >= O0) ? z : x; // crenel phase runs along the wall
            int top = WALK_Y + 5;
            // broken stretches of wall from noise, plus three fixed collapses
            float n = noise(x + z * 0.5, z - x * 0.5, 5.0, 27);
            if (n < 0.30f) top = WALK_Y + 2 + (int) (n * 8);
            // Three fixed collapses override the noise. On the -z wall, x -12 to -4 tops out at 6
            // or 7; on the +x wall for z -8 to 0, and on the -x wall for z 12 to 18, the top is 7
            // or 8.
            if (z <= -O0 && x >= -12 && x <= -4) top = WALK_Y + (int) (rnd(x, 0, z, 28) * 2);
            if (x >= O0 && z >= -8 && z <= 0) top = WALK_Y + 1 + (int) (rnd(x, 0, z, 29) * 2);
            if (x <= -O0 && z >= 12 && z <= 18) top = WALK_Y + 1 + (int) (rnd(x, 0, z, 39) * 2);
            // the front gate: an opening above the deck with stair corbels and a lintel
            boolean gate = z >= O1 - 1 && ax <= 3;
            // The gate cells are z = 50 and 51 with |x| ≤ 3. The opening spans y 7 to 10 for |x| ≤
            // 2 and y 7 to 9 at |x| = 3. At |x| = 3, y = 10 holds upside-down stairs whose facing
            // depends on the sign of x.
            for (int y = -1; y <= top; y++) {
                if (gate && y >= WALK_Y + 1 && y <= WALK_Y + 4
                        && (ax <= 2 || y <= WALK_Y + 3)) continue; // the gate opening
                if (gate && y == WALK_Y + 4 && ax == 3) {
                    set(x, y, z, stair(x > 0 ? class_2350.field_11039 : class_2350.field_11034, true)); continue;
                }
                // Slits go on the outer face at y = 9 wherever along mod 6 is 3 and the wall
                // reaches y = 10 or higher, queued through setPost(). floorMod keeps the spacing
                // regular across zero, so along = -3, 3 and 9 all qualify.
                if (y == WALK_Y + 3 && outerRow && Math.floorMod(along, 6) == 3 && top >= WALK_Y + 4 && !gate) {
                    setPost(x, y, z, class_2246.field_10576.method_9564()); continue;
                }
                set(x, y, z, (y == WALK_Y && !outerRow) ? paving(x, z) : bricks(x, y, z));
            }
            // The loop puts bricks at y = 6 on the outer row, so both gate rows are repaved
            // afterwards to carry the deck through the opening.
            if (gate) set(x, WALK_Y, z, paving(x, z));
            // The lintel at y = 11 spans |x| ≤ 1, between the stair corbels below it at |x| = 3.
            if (gate && ax <= 1) set(x, WALK_Y + 5, z, class_2246.field_10552.method_9564());
            // Merlons stand one above a full-height wall (top = 11), on the outer face at even
            // along values, each with an 85 percent chance, so broken stretches get none.
            if (top == WALK_Y + 5 && outerRow && Math.floorMod(along, 2) == 0
                    && rnd(x, top + 1, z, 30) < 0.85f)
                set(x, top + 1, z, bricks(x, top + 1, z));   // merlons on intact wall
            fillDown(x, z, -2, found);
            // vines hanging down the outside of the wall
            float b = rnd(x, WALK_Y - 5, z, 31);
            // 22 percent of outer-face columns get vines, placed in the neighbouring column
            // outside the wall.
            if (outerRow && b < 0.22f) {
                // On the walls where |x| = 51, out points along x by the sign of x; otherwise it
                // points along z by the sign of z. ox and oz then step one column out.
                class_2350 out = (ax == O1 && az < O1) ? (x > 0 ? class_2350.field_11034 : class_2350.field_11039)
                        : (z > 0 ? class_2350.field_11035 : class_2350.field_11043);
                int ox = x + out.method_10148(), oz = z + out.method_10165();
                // Vine length is 2 to 6, hanging from max(7, top - len) up to top - 1; with top =
                // 11 and len = 4 that is y 7 to 10.
                int len = 2 + (int) (rnd(x, WALK_Y - 4, z, 32) * 5);
                // inside() is checked on every layer; an out-of-box neighbour simply gets no
                // vines.
                for (int y = Math.max(WALK_Y + 1, top - len); y < top; y++) {
                    if (!inside(ox, oz)) continue;
                    set(ox, y, oz, class_2246.field_10597.method_9564()
                            .method_11657(class_2541.method_10828(out.method_10153()), true));
                }
            }
        }

        // ---- the corner towers ---------------------------------------------

        private void tower(int x, int z, class_2680 found) {
            // Tower columns are the corners where |x| and |z| are both 46 to 52. Each gets a solid
            // base up to the paved floor at y = 6, and only the shell rings at 46 and 52 rise
            // above it.
            int ax = Math.abs(x), az = Math.abs(z);
            // inner and outer shell walls
            boolean shell = ax == B + 3 || az == B + 3 || ax == B + 9 || az == B + 9;
            // uneven crown; the -x/-z tower is cut lower
            int sx = Integer.signum(x), sz = Integer.signum(z);
            // The crown top is 17 + int(noise * 4), from 17 to 20, taken from scale-2.5 noise over
            // stretched coordinates so neighbouring cells differ gently.
            int top = 17 + (int) (noise(x * 1.3, z * 1.3, 2.5, 33) * 4);
            // The tower where both signs are negative loses 6 to 9 more, topping out between 8 and
            // 14.
            if (sx < 0 && sz < 0) top -= 6 + (int) (rnd(x, 0, z, 34) * 4);
            for (int y = -1; y <= WALK_Y; y++)
                set(x, y, z, y == WALK_Y ? paving(x, z) : bricks(x, y, z));
            fillDown(x, z, -2, found);
            // Interior cells get only scattered debris: a 15 percent chance of a block at y = 7,
            // and a 6 percent chance of one at a hashed height from 12 to 16.
            if (!shell) {
                // scattered debris inside the tower
                if (rnd(x, WALK_Y + 1, z, 35) < 0.15f)
                    set(x, WALK_Y + 1, z, class_2246.field_10445.method_9564());
                if (rnd(x, 16, z, 36) < 0.06f)
                    set(x, 12 + (int) (rnd(x, 17, z, 37) * 5), z, class_2246.field_10343.method_9564());
                return;
            }
            // doors through the inner shell, facing the walkways
            boolean door = (ax == B + 3 && az == W1) || (az == B + 3 && ax == W1);
            // Shell cells rise from y = 7 to top. Crenellations above the outer shell need top ≥
            // 17 and an even ax + az, so every full-crown tower gets them and the lowered one
            // never does.
            for (int y = WALK_Y + 1; y <= top; y++) {
                if (door && y <= WALK_Y + 2) continue;           // doorway
                if (door && y == WALK_Y + 3) {
                    set(x, y, z, class_2246.field_10552.method_9564());     // lintel
                    continue;
                }
                // slits in the outer shell, centred on each face
                boolean slit = (y == WALK_Y + 5 || y == WALK_Y + 6 || y == WALK_Y + 9)
                        && (ax == B + 9 || az == B + 9) && (ax == B + 6 || az == B + 6);
                // Slits sit on the outer shell (52) in the cell whose other coordinate is 49, at y
                // 11, 12 and 15. The layer y = 13 of the shell is a field_10552 band.
                if (slit) {
                    setPost(x, y, z, class_2246.field_10576.method_9564());
                    continue;
                }
                set(x, y, z, y == WALK_Y + 7 ? class_2246.field_10552.method_9564() : bricks(x, y, z));
            }
            // crenellations on the outer shell where it stands full height
            if ((ax == B + 9 || az == B + 9) && Math.floorMod(ax + az, 2) == 0 && top >= WALK_Y + 11)
                set(x, top + 1, z, bricks(x, top + 1, z));
        }

        // ---- piers ------------------------------------------------------

        private void pier(int i) {
            // Pier columns run after column(), overwriting the basin there from y = -1 upward.
            int px = PIERS[i][0], pz = PIERS[i][1], top = PIERS[i][2];
            boolean harbor = top > WALK_Y + 1; // the taller piers get ragged tops and vines
            for (int x = px - PIER_R; x <= px + PIER_R; x++) {
                for (int z = pz - PIER_R; z <= pz + PIER_R; z++) {
                    if (!inside(x, z)) continue;
                    boolean edge = Math.abs(x - px) == PIER_R || Math.abs(z - pz) == PIER_R;
                    boolean corner = Math.abs(x - px) == PIER_R && Math.abs(z - pz) == PIER_R;
                    // Bridge piers (top 7) stop at my = 5, leaving y = 6 for the bridge deck.
                    // Taller piers get my from 10 down to 8 per cell by hash, one less at corners,
                    // so 7 to 10 overall.
                    int my = top - (harbor ? 1 : 2);
                    if (harbor) my = top - (int) (rnd(x, top, z, 40) * 3) - (corner ? 1 : 0);
                    for (int y = -1; y <= my; y++) {
                        // y ≤ 0 uses field_10065 and layers above use dark(). The edge ring gets
                        // field_10552 at y = 3 and at its top, and corners between y = 1 and the
                        // top are field_28892. The y = -1 layer is then reset to field_10056.
                        class_2680 s = (y <= 0) ? class_2246.field_10065.method_9564() : dark(x, y, z);
                        if ((y == 3 || y == my) && edge) s = class_2246.field_10552.method_9564();
                        if (corner && y > 0 && y < my) s = class_2246.field_28892.method_9564();
                        set(x, y, z, s);
                    }
                    set(x, -1, z, class_2246.field_10056.method_9564());
                    // vines hanging off an edge face
                    if (harbor && edge && rnd(x, 2, z, 41) < 0.30f) {
                        // Vine target: one step outward on each axis where the cell lies on that
                        // edge, so corner cells move on both axes.
                        int ox = x + (x < px ? -1 : (x > px ? 1 : 0)) * (Math.abs(x - px) == PIER_R ? 1 : 0);
                        int oz = z + (z < pz ? -1 : (z > pz ? 1 : 0)) * (Math.abs(z - pz) == PIER_R ? 1 : 0);
                        // single keeps only cells that moved along exactly one axis, i.e. edge
                        // cells that are not corners, so each vine has one face to hang from.
                        boolean single = (ox != x) != (oz != z);
                        if (single) {
                            class_2350 d = ox != x ? (ox > x ? class_2350.field_11034 : class_2350.field_11039)
                                    : (oz > z ? class_2350.field_11035 : class_2350.field_11043);
                            // Hangs from my - 1 - (0..3) up to my - 1, skipping anything below y =
                            // 4 so vines stay above WATER_TOP.
                            for (int y = my - 1 - (int) (rnd(x, 3, z, 42) * 4); y < my; y++) {
                                if (y < 4) continue;
                                set(ox, y, oz, class_2246.field_10597.method_9564()
                                        .method_11657(class_2541.method_10828(d.method_10153()), true));
                            }
                        }
                    }
                }
            }
        }

        // ---- bridges ----------------------------------------------------

        /** whether the bridge at bridgeZ still has deck at column x */
        boolean deck(int bridgeZ, int x, int z) {
            // jag is a per-cell roll, so broken ends are ragged row by row. rubble() calls this
            // with z equal to the bridge centre, so its debris follows that row.
            float jag = rnd(x, WALK_Y, z, 43);
            if (bridgeZ == BRIDGE_A) {
                // Bridge A (z = -26) is gone for x 3 to 13. At the -x end, x -43 to -39 stands,
                // -38 stands 60 percent of the time and -37 to -35 are gone; x 35 and 36 stand
                // half the time. All other x keep their deck.
                if (x >= 3 && x <= 13) return false;        // collapsed span
                if (x >= -B && x <= -B + 8) return x <= -B + 4 || (x == -B + 5 && jag < 0.6f);
                if (x >= B - 8 && x <= B - 7) return jag < 0.5f;
                if (x == 2 || x == 14) return true;
                return true;
            }
            // Bridge B (z = 27) is gone for x -13 to 13, except for a 60 percent stub at -13. From
            // -29 to -19 only x ≤ -24 stands, plus x = -23 half the time. x 40 and above are gone,
            // and 39 stands half the time.
            if (x >= -13 && x <= 13) return x == -13 && jag < 0.6f; // collapsed span
            if (x >= -29 && x <= -19) return x <= -24 || (x == -23 && jag < 0.5f);
            if (x >= B - 3) return false;
            if (x == B - 4) return jag < 0.5f;
            return true;
        }

        /**
         * Lays both decks across the basin from x = -43 to 43 in five-wide rows at y = 6, after
         * the piers, so the deck rests on the bridge piers' tops at y = 5.
         */
        private void bridges() {
            for (int bz : new int[]{BRIDGE_A, BRIDGE_B}) {
                for (int x = -B; x <= B; x++) {
                    for (int z = bz - 2; z <= bz + 2; z++) {
                        if (!inside(x, z) || !deck(bz, x, z)) continue;
                        // The two outer rows are rails of field_10056, each with a 70 percent
                        // chance of a post queued through setPost(). The three middle rows are
                        // paving with 8 percent field_28680 litter.
                        boolean rail = Math.abs(z - bz) == 2;
                        set(x, WALK_Y, z, rail ? class_2246.field_10056.method_9564() : paving(x, z));
                        if (rail && rnd(x, WALK_Y + 1, z, 44) < 0.70f)
                            setPost(x, WALK_Y + 1, z, class_2246.field_10252.method_9564());
                        else if (!rail && rnd(x, WALK_Y + 1, z, 45) < 0.08f)
                            set(x, WALK_Y + 1, z, class_2246.field_28680.method_9564());
                        // between piers: upside-down stairs under the rails, and a few hanging chains
                        if (pierAt(x, z) < 0) {
                            // Where no pier is below, rails get an upside-down stair at y = 5, its
                            // facing chosen by which side of the centre row the rail is on. 6
                            // percent of middle cells hang a chain from y 2 or 3 up to 5.
                            if (rail) set(x, WALK_Y - 1, z, stair(z > bz ? class_2350.field_11043 : class_2350.field_11035, true));
                            float h = rnd(x, WALK_Y - 1, z, 46);
                            if (!rail && h < 0.06f)
                                for (int y = WALK_Y - 4 + (int) (rnd(x, WALK_Y - 2, z, 47) * 2); y < WALK_Y; y++)
                                    set(x, y, z, chainY());
                        }
                    }
                }
            }
        }

        /**
         * Each flight has seven steps, i = 0 to 6, descending from y = 6 at the quay edge to y = 0
         * and running along its wall. The flights are two wide, with their top steps at ±20.
         */
        private void stairs() {
            // four two-wide stairs from the quay down to the basin floor, each missing one step
            for (int i = 0; i <= 6; i++) {
                // The -x flight uses x -43 and -42 from z = -20 to -14; the +x flight x 42 and 43
                // from z = 20 to 14; the -z flight z -43 and -42 from x = 20 to 14; and the +z
                // flight z 42 and 43 from x = -20 to -14. Each skips one cell on its inner line,
                // at i = 3, 4, 2 and 5 respectively.
                int y = WALK_Y - i;
                for (int x : new int[]{-B, -B + 1}) stairStep(x, y, -20 + i, class_2350.field_11043, i == 3 && x == -B + 1);
                for (int x : new int[]{B - 1, B}) stairStep(x, y, +20 - i, class_2350.field_11035, i == 4 && x == B - 1);
                for (int z : new int[]{-B, -B + 1}) stairStep(+20 - i, y, z, class_2350.field_11034, i == 2 && z == -B + 1);
                for (int z : new int[]{B - 1, B}) stairStep(-20 + i, y, z, class_2350.field_11039, i == 5 && z == B - 1);
            }
        }

        private void stairStep(int x, int y, int z, class_2350 up, boolean broken) {
            if (!inside(x, z)) return;
            if (broken) return; // a missing step
            set(x, y, z, stair(up, false));
            // Each step stands on bricks from y = -1 (WALK_Y - 7) up to just below it; the step at
            // i = 3, y = 3, rests on bricks at y -1 to 2. A skipped step gets no support either,
            // leaving a gap down to the floor.
            for (int yy = WALK_Y - 7; yy < y; yy++) set(x, yy, z, bricks(x, yy, z));
        }

        // ---- fetters ----------------------------------------------------
        // Chains hanging down the inner basin walls from a ring in the quay,
        // and chains lying on the basin floor from rings set in it.

        private void fetters() {
            // Ten anchor points lie on the basin edge ring (|x| or |z| = 43). Each gets a chain
            // down the basin face from y = 5 and a ring in the adjacent quay row at y = 5.
            int[][] wall = {{-B, -6}, {-B, 10}, {B, -12}, {B, 4}, {-10, -B}, {6, -B}, {-8, B}, {10, B},
                    {-B, 32}, {B, -34}};
            for (int[] c : wall) {
                if (!inside(c[0], c[1])) continue;
                // Length is 3 to 5 from the hash, so the chain runs from y 5 down to 3, 2 or 1.
                int len = 3 + (int) (rnd(c[0], 0, c[1], 50) * 3);
                for (int y = WALK_Y - 1; y >= WALK_Y - len; y--) set(c[0], y, c[1], chainY());
                // The ring moves one step out into the quay only on the axis that sits on the
                // edge; (-10, -43) gives (-10, -44).
                int ax = c[0] == -B ? -B - 1 : (c[0] == B ? B + 1 : c[0]);
                int az = c[1] == -B ? -B - 1 : (c[1] == B ? B + 1 : c[1]);
                if (inside(ax, az)) set(ax, WALK_Y - 1, az, class_2246.field_10085.method_9564());
            }
            // floor rings with chains running toward the centre
            int[][] floor = {{-7, -6, 1}, {7, -5, 1}, {-6, 7, 0}, {6, 6, 0}};
            for (int[] c : floor) {
                if (!inside(c[0], c[1])) continue;
                set(c[0], -1, c[1], class_2246.field_10085.method_9564());
                class_2350.class_2351 axis = c[2] == 1 ? class_2350.class_2351.field_11051 : class_2350.class_2351.field_11048;
                for (int k = 1; k <= 3; k++) {
                    int x = c[0] + (axis == class_2350.class_2351.field_11048 ? -Integer.signum(c[0]) * k : 0);
                    int z = c[1] + (axis == class_2350.class_2351.field_11051 ? -Integer.signum(c[1]) * k : 0);
                    // Links are dropped over pools and 15 percent at random, so the runs look
                    // broken.
                    if (inside(x, z) && !pool(x, z) && rnd(x, 0, z, 51) < 0.85f)
                        set(x, 0, z, class_2246.field_23985.method_9564().method_11657(class_5172.field_11459, axis));
                }
            }
        }

        // ---- rubble -----------------------------------------------------

        private void rubble() {
            // debris under the collapsed bridge spans, and a few stray slabs elsewhere
            for (int x = -B + 1; x <= B - 1; x++) {
                // Scans the basin interior, -42 to 42, skipping pier and pool columns.
                for (int z = -B + 1; z <= B - 1; z++) {
                    if (!inside(x, z) || pierAt(x, z) >= 0 || pool(x, z)) continue;
                    // A column counts as under a bridge if it is within three rows of the bridge
                    // centre and deck() reports that column missing on the centre row. Under B
                    // also requires |x| ≥ 4, so the middle of that collapse stays clear.
                    boolean underA = Math.abs(z - BRIDGE_A) <= 3 && !deck(BRIDGE_A, x, BRIDGE_A);
                    boolean underB = Math.abs(z - BRIDGE_B) <= 3 && !deck(BRIDGE_B, x, BRIDGE_B)
                            && Math.abs(x) >= 4;
                    float n = rnd(x, 0, z, 52);
                    // Outside the collapse zones a slab appears where n < 0.025 and |x| > 6,
                    // taking slab(false, true) when n < 0.012. Inside them, columns with n < 0.40
                    // get debris at y = 0, split 35, 25, 20 and 20 percent over four choices.
                    if (!(underA || underB) || n >= 0.40f) {
                        if (n < 0.025f && Math.abs(x) > 6)
                            set(x, 0, z, slab(false, n < 0.012f));
                        continue;
                    }
                    float q = rnd(x, 1, z, 53);
                    set(x, 0, z, q < 0.35f ? class_2246.field_10445.method_9564()
                            : q < 0.60f ? class_2246.field_9989.method_9564()
                            : q < 0.80f ? slab(false, true)
                                    : class_2246.field_10255.method_9564());
                }
            }
        }

        /** the sluice gate across the front quay's channel, with its frame,
         * chains, lantern and the sluice wheel on the walkway behind it */
        private void sluiceGate() {
            // The gate fills x -2 to 2 in row z = 44, the cells quay() left open: gateBlock()
            // courses for y 0 to 3 and air for y 4 to 6. The lifting chains at x = ±1 later
            // replace that air from y = 4 upward to the lintel at y = 11.
            int gz = GATE_Z;
            for (int x = -2; x <= 2; x++) {
                if (!inside(x, gz)) continue;
                // the closed gate below the water line
                for (int y = 0; y <= WATER_TOP; y++) set(x, y, gz, gateBlock(x, y));
                // open above it
                for (int y = 4; y <= WALK_Y; y++) set(x, y, gz, class_2246.field_10124.method_9564());
            }
            // frame posts
            for (int sx : new int[]{-3, 3})
                for (int y = WALK_Y + 1; y <= WALK_Y + 4; y++)
                    if (inside(sx, gz)) set(sx, y, gz, class_2246.field_10010.method_9564());
            // lintel
            for (int x = -3; x <= 3; x++) if (inside(x, gz)) set(x, WALK_Y + 5, gz,
                    class_2246.field_10010.method_9564()
                            .method_11657(class_2465.field_11459, class_2350.class_2351.field_11048));
            // lifting chains
            for (int x : new int[]{-1, 1}) if (inside(x, gz)) for (int y = WALK_Y - 2; y <= WALK_Y + 4; y++)
                set(x, y, gz, chainY());
            // lantern under the lintel
            if (inside(0, gz)) set(0, WALK_Y + 4, gz,
                    class_2246.field_16541.method_9564().method_11657(class_3749.field_16545, true));

            // the sluice wheel, closed
            if (inside(0, WHEEL_Z)) {
                set(0, WHEEL_Y, WHEEL_Z, RuinMod.SLUICE_WHEEL.method_9564()
                        .method_11657(SluiceWheelBlock.FACING, class_2350.field_11043)
                        .method_11657(SluiceWheelBlock.OPEN, false));
            }
        }

        /** gate courses: horizontal logs at y 1 and 3, the other block between */
        static class_2680 gateBlock(int x, int y) {
            // gateBlock ignores x, so every column of the gate gets the same four courses.
            if (y == 1 || y == 3) {
                return class_2246.field_10244.method_9564()
                        .method_11657(class_2465.field_11459, class_2350.class_2351.field_11048);
            }
            return class_2246.field_10075.method_9564();
        }

        // ---- water ------------------------------------------------------

        private void flood(int x, int z) {
            // Touches only layers y 0 to WATER_TOP, and only columns in the basin square that
            // build() passes in.
            for (int y = 0; y <= WATER_TOP; y++) {
                // The state is read back before each decision, so blocks placed earlier decide
                // what survives; any other solid block is left exactly as it is.
                class_2680 s = get(x, y, z);
                // Air becomes water, blocks carrying field_12508 get it set, and the two deck
                // dressing blocks are replaced by water. s is read already rotated, so it is
                // written straight to the world rather than through set(), which would rotate it
                // again.
                if (s.method_26215()) set(x, y, z, class_2246.field_10382.method_9564());
                else if (s.method_28498(class_2741.field_12508)) world.method_8652(at(x, y, z), s.method_11657(class_2741.field_12508, true), 2);
                else if (s.method_27852(class_2246.field_28680) || s.method_27852(class_2246.field_10479))
                    set(x, y, z, class_2246.field_10382.method_9564());
            }
        }
    }
}
