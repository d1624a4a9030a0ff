/*
 * Builds a ruined forge by writing block states cell by cell in a local frame: side s, height y
 * and depth d, measured from an origin along a facing direction. ForgePiece carries only origin,
 * facing and seed. It writes them to a tag and can be rebuilt from one, and on each method_14931
 * call it hands them, with the clipping box, to a fresh Builder. Builder.build runs its stages in
 * a fixed order, later stages overwriting earlier ones. Every random choice comes from roll, a
 * hash of seed, cell and salt, so separate calls with different boxes draw the same values for the
 * same cell. buildNow runs one Builder over a wide box and then refreshes the shapes of the cells
 * recorded in post.
 */
package dev.zallalin.armageddon.ruin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1923;
import net.minecraft.class_2199;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2465;
import net.minecraft.class_2482;
import net.minecraft.class_2487;
import net.minecraft.class_2510;
import net.minecraft.class_2512;
import net.minecraft.class_2533;
import net.minecraft.class_2680;
import net.minecraft.class_2760;
import net.minecraft.class_2771;
import net.minecraft.class_2794;
import net.minecraft.class_2902;
import net.minecraft.class_3341;
import net.minecraft.class_3443;
import net.minecraft.class_3749;
import net.minecraft.class_5138;
import net.minecraft.class_5172;
import net.minecraft.class_5281;
import net.minecraft.class_5556;
import net.minecraft.class_5819;
import net.minecraft.class_6625;

/**
 * Ruined forge: walled hall with a storehouse behind it, a hearth with a
 * chimney, columns and beams, a side gallery and a workshop, all laid out
 * deterministically from the seed.
 */
public final class ForgePiece extends class_3443 {

    /**
     * Hall extent in local units: s runs from -HALF to HALF and d from BACK to FRONT, giving 27 by
     * 27 cells. The back wall stands on d = BACK and the gate row on d = FRONT.
     */
    public static final int HALF = 13, BACK = -1, FRONT = 25;
    /**
     * MID is the hall's centre row, used by the floor pattern, the middle column row and the
     * beams. The storehouse lies behind the back wall, with s in -STORE_HALF..STORE_HALF and d
     * from STORE_BACK to BACK - 1, one cell narrower on each side than the hall.
     */
    public static final int MID = 12, STORE_HALF = 12, STORE_BACK = -11;
    /**
     * Door cells at the end of the back wall: s 10..11 and y 0..DOOR_H - 1. seal() tests for them,
     * and walls() gives them their own blocks.
     */
    public static final int DOOR_S0 = 10, DOOR_S1 = 11, DOOR_H = 3;

    private final class_2338 origin;
    private final class_2350 facing; // long axis (+d), front at +d
    /**
     * Sole input to every roll and pick. It is stored in the tag, so a reloaded piece draws the
     * same layout.
     */
    private final long seed;

    /**
     * Used when the piece is first laid out; box() supplies bounds wide enough for the yard ring,
     * the buttresses and the chimney.
     */
    public ForgePiece(class_2338 origin, class_2350 facing, long seed) {
        super(RuinMod.FORGE_PIECE, 0, box(origin, facing));
        this.origin = origin;
        this.facing = facing;
        this.seed = seed;
    }

    /**
     * Restores a saved piece from the three keys method_14943 writes. A missing origin falls back
     * to class_2338.field_10980, and facing is rebuilt through method_10139 from the index
     * method_10161 produced.
     */
    public ForgePiece(class_2487 tag) {
        super(RuinMod.FORGE_PIECE, tag);
        this.origin = class_2512.method_10691(tag, "origin").orElse(class_2338.field_10980);
        this.facing = class_2350.method_10139(tag.method_10550("facing"));
        this.seed = tag.method_10537("seed");
    }

    /**
     * Bounds reach 15 cells to each side along right and run from 12 behind to 27 ahead along
     * facing, with a vertical span from method_10087(6) to method_10086(25). ground() touches s up
     * to ±(HALF + 1) = ±14 and d from STORE_BACK - 1 = -12 to FRONT + 1 = 26, all inside these
     * bounds.
     */
    private static class_3341 box(class_2338 origin, class_2350 facing) {
        class_2350 right = facing.method_10170();
        class_2338 c0 = origin.method_10079(right, -15).method_10079(facing, -12).method_10087(6);
        class_2338 c1 = origin.method_10079(right, 15).method_10079(facing, 27).method_10086(25);
        return class_3341.method_34390(c0, c1);
    }

    /**
     * Saves only the three values a Builder needs; the placed blocks are not written here because
     * they can be drawn again from them.
     */
    @Override
    protected void method_14943(class_6625 ctx, class_2487 tag) {
        tag.method_10566("origin", class_2512.method_10692(origin));
        tag.method_10569("facing", facing.method_10161());
        tag.method_10544("seed", seed);
    }

    /**
     * Ignores rng and rebuilds the whole forge on every call, relying on set() and mine() to drop
     * cells outside box. Because roll depends only on seed, cell and salt, each call draws the
     * same values for any cell it shares with another call.
     */
    @Override
    public void method_14931(class_5281 level, class_5138 accessor, class_2794 gen, class_5819 rng,
                             class_3341 box, class_1923 chunkPos, class_2338 ref) {
        new Builder(level, box, origin, facing, seed).build();
    }

    /** Builds the forge immediately into a live world. */
    public static class_2338 buildNow(class_5281 level, class_2338 origin, class_2350 facing, long seed) {
        // The box extends 48 cells around the origin in x and z and spans the level's reported
        // height limits. The forge reaches at most 27 cells from its origin, so the whole layout
        // fits without clipping.
        Builder b = new Builder(level, new class_3341(origin.method_10263() - 48, level.method_31607(),
                origin.method_10260() - 48, origin.method_10263() + 48, level.method_31600(),
                origin.method_10260() + 48), origin, facing, seed);
        b.build();
        // Update the shapes of the recorded blocks against their new neighbours.
        for (class_2338 p : b.post) {
            class_2680 st = level.method_8320(p);
            // Recomputes each recorded cell against its neighbours with class_2248.method_9510 and
            // writes the result with flag 18, not the flag 2 Builder uses. This runs after
            // build(), so every neighbour is already in place.
            level.method_8652(p, class_2248.method_9510(st, level, p), 18);
        }
        return origin;
    }

    /** Absolute position of a forge-local offset. */
    public static class_2338 at(class_2338 origin, class_2350 facing, int side, int y, int depth) {
        // Same transform as Builder.at: side along facing.method_10170(), depth along facing, then
        // y via method_10086. For example, side 2, y 0, depth 3 moves 2 cells toward that side and
        // 3 ahead.
        return origin.method_10079(facing.method_10170(), side).method_10079(facing, depth).method_10086(y);
    }

    // ------------------------------------------------------------------

    /** Door cells at the end of the back wall. */
    static boolean seal(int side, int y, int depth) {
        // Example: side 10, y 2, depth -1 is a door cell. Side 12, or y 3, is not; y 3 is where
        // walls() puts the lintel.
        return side >= DOOR_S0 && side <= DOOR_S1 && y >= 0 && y < DOOR_H && depth == BACK;
    }

    /**
     * Holds the world, clip box and local frame for one build pass. All stages address cells
     * through at(s, y, d) and mostly write through set().
     */
    static final class Builder {
        final class_5281 w;
        final class_3341 box;
        final class_2338 o;
        /**
         * f is the depth axis and r = f.method_10170() the side axis, so positive s lies toward r.
         */
        final class_2350 f, r;
        final long seed;
        final int flags = 2;

        Builder(class_5281 w, class_3341 box, class_2338 o, class_2350 f, long seed) {
            this.w = w;
            this.box = box;
            this.o = o;
            this.f = f;
            this.r = f.method_10170();
            this.seed = seed;
        }

        class_2338 at(int s, int y, int d) {
            return o.method_10079(r, s).method_10079(f, d).method_10086(y);
        }

        /**
         * Clips against the full three-dimensional box before writing, so stages can address any
         * cell and each placement call writes only its own part.
         */
        void set(int s, int y, int d, class_2680 st) {
            class_2338 p = at(s, y, d);
            if (!box.method_14662(p)) return;
            w.method_8652(p, st, 2);
        }

        /** Like set(), but records the position for a later shape update. */
        final List<class_2338> post = new ArrayList<>();

        /**
         * Same clipping as set(), but a cell is recorded only if it was actually written. Windows,
         * rack posts and gallery posts use it. The list is read back only by buildNow, so cells
         * placed through method_14931 get no later shape pass.
         */
        void setPost(int s, int y, int d, class_2680 st) {
            class_2338 p = at(s, y, d);
            if (!box.method_14662(p)) return;
            w.method_8652(p, st, 2);
            post.add(p.method_10062());
        }
        /**
         * Checks the cell through method_22347 with no box test; hearth() and decay() pair it with
         * mine() before writing.
         */
        boolean air(int s, int y, int d) { return w.method_22347(at(s, y, d)); }

        /** Default state of {@code block} with its horizontal facing set. */
        class_2680 facing(class_2248 block, class_2350 to) {
            return block.method_9564().method_11657(class_2383.field_11177, to);
        }

        /** True if the column lies inside the box being built. */
        boolean mine(int s, int d) {
            // Compares only x and z, so height never excludes a column. ground() relies on this
            // when it writes below and above the floor directly through w.
            class_2338 p = at(s, 0, d);
            return p.method_10263() >= box.method_35415() && p.method_10263() <= box.method_35418()
                    && p.method_10260() >= box.method_35417() && p.method_10260() <= box.method_35420();
        }

        /**
         * Rounds of xor-shift and multiply that spread every input bit over the whole result, so
         * neighbouring cells and salts get unrelated hashes.
         */
        private static long mix(long z) {
            z = (z ^ (z >>> 33)) * 0xff51afd7ed558ccdL;
            z = (z ^ (z >>> 33)) * 0xc4ceb9fe1a85ec53L;
            return z ^ (z >>> 33);
        }

        /** Per-cell deterministic hash in [0, 1). */
        float roll(int x, int y, int d, int salt) {
            // Each coordinate and the salt is widened to long and multiplied by its own odd
            // constant before xoring with seed. s, y and d therefore play distinct roles, and a
            // different salt gives an independent draw for the same cell.
            long h = seed ^ (x * -7046029254386353131L) ^ (y * -4417276706812531889L) ^ (d * 1609587929392839161L)
                    ^ (salt * 2870177450012600261L);
            // Keeps the top 24 bits of the mixed hash and divides by 2^24, giving 0 to
            // 16777215/16777216. A float holds each of these values exactly, so the result stays
            // below 1.
            return (mix(h) >>> 40) / (float) (1 << 24);
        }

        /** Deterministic draw in {@code 0..n-1}. */
        int pick(int x, int y, int d, int salt, int n) {
            // Scales roll by n and truncates; for example, roll 0.7 with n = 3 gives 2. The min
            // clamp keeps the result at most n - 1 should the float product round up to n.
            return Math.min(n - 1, (int) (roll(x, y, d, salt) * n));
        }

        // ---------------- orchestration ----------------

        void build() {
            // Order matters. ground() empties the site first. Later stages overwrite earlier ones
            // where they overlap: hearth() replaces the back wall for |s| <= 4, and the
            // workstations can replace scattered blocks. decay() fills only cells that are still
            // empty. clues() runs last, so nothing covers the clue blocks.
            ground();
            floorPattern();
            walls();
            storage();
            hearth();
            columnsAndBeams();
            gallery();
            workshop();
            links();
            decay();
            clues();
        }

        // ---------------- zones ----------------

        boolean inside(int s, int d) {
            // Hall: |s| <= 13 for d -1..25. Storehouse: |s| <= 12 for d -11..-2. For example, (13,
            // -5) lies in neither, so ground() treats it as yard.
            return (Math.abs(s) <= HALF && d >= BACK && d <= FRONT)
                    || (Math.abs(s) <= STORE_HALF && d >= STORE_BACK && d < BACK);
        }

        /**
         * Walks every column from s -14..14 and d -12..26, one ring beyond both zones, skipping
         * columns that mine() rejects. Writes go straight to w, so the vertical extent is not
         * clipped.
         */
        void ground() {
            for (int s = -(HALF + 1); s <= HALF + 1; s++) {
                for (int d = STORE_BACK - 1; d <= FRONT + 1; d++) {
                    if (!mine(s, d)) continue;
                    class_2338 col = at(s, 0, d);
                    if (!inside(s, d)) {
                        // Scattered rubble in the yard around the forge (~15%).
                        boolean yard = Math.abs(s) <= HALF + 1 && d >= BACK - 1
                                || Math.abs(s) <= HALF;
                        // The loop keeps |s| at most 14, so yard is false only where |s| = 14 and
                        // d is below -2, the two outer corners beside the storehouse. Any other
                        // yard column gets rubble with 15% chance.
                        if (yard && roll(s, 0, d, 1) < 0.15f) {
                            int top = w.method_8624(class_2902.class_2903.field_13203, col.method_10263(),
                                    col.method_10260());
                            // Only where the surface is close to floor level.
                            if (Math.abs(top - col.method_10264()) <= 2) {
                                // Example: a floor at y 64 with a surface top at 66 passes the
                                // within-2 test, while a top at 67 does not. Rubble then goes on
                                // top0 only if that cell passes method_45474.
                                class_2338 top0 = new class_2338(col.method_10263(), top, col.method_10260());
                                if (w.method_8320(top0).method_45474()) w.method_8652(top0, rubble(s, top, d), 2);
                            }
                        }
                        // Yard columns skip the support, floor and clearing steps below.
                        continue;
                    }
                    for (int y = -5; y < -1; y++) { // plain support stone only
                        class_2338 below = col.method_10086(y);
                        // Replaces only cells that pass method_45474 or hold a method_8316 state
                        // for which method_15769 is false; other existing blocks stay as support.
                        // y stops at -2 because the next step writes y = -1.
                        if (w.method_8320(below).method_45474() || !w.method_8316(below).method_15769())
                            w.method_8652(below, class_2246.field_10445.method_9564(), 2);
                    }
                    // col.method_10074() gets floor(s, d), whose roll uses y = -1, the same layer
                    // that floorPattern(), storage() and decay() later rewrite through set().
                    w.method_8652(col.method_10074(), floor(s, d), 2);
                    for (int y = 0; y <= 24; y++) { // clear the interior
                        class_2338 p = col.method_10086(y);
                        // Cells for which method_22347 already holds are left as they are, so only
                        // occupied cells are rewritten.
                        if (!w.method_22347(p)) w.method_8652(p, class_2246.field_10124.method_9564(), 2);
                    }
                }
            }
        }

        /** Ring and cross pattern in the floor around the hall's centre. */
        void floorPattern() {
            for (int s = -5; s <= 5; s++) {
                for (int d = MID - 5; d <= MID + 5; d++) {
                    // Distance from (0, MID). For example, (4, 12) is 4.0 and (3, 15) is 4.24,
                    // both in the 3.6..4.6 ring. (2, 12) at 2.0 falls on a cross arm, and (1, 13)
                    // at 1.41 falls in the 3x3 centre.
                    double dist = Math.sqrt(s * s + (d - MID) * (d - MID));
                    class_2680 st = null;
                    // Bands are tested ring first, then centre, then cross, so each cell gets at
                    // most one state. Cells off all bands keep ground()'s floor because st stays
                    // null.
                    if (dist >= 3.6 && dist < 4.6)
                        st = roll(s, -1, d, 2) < 0.85f ? class_2246.field_10093.method_9564() : class_2246.field_10115.method_9564();
                    else if (dist < 1.5) st = class_2246.field_10552.method_9564();
                    else if (dist < 3.6 && (s == 0 || d == MID)) st = class_2246.field_23874.method_9564();
                    if (st != null) set(s, -1, d, st);
                }
            }
            // Worn channel in front of the hearth.
            for (int d = 3; d < 8; d++)
                for (int s = -1; s <= 1; s++) if (roll(s, -1, d, 3) < 0.8f) set(s, -1, d, class_2246.field_10093.method_9564());
        }

        /**
         * Visits only the perimeter cells of the hall rectangle. It picks a height from each
         * cell's role, then fills the column. Corners, buttresses and the gate shoulders at |s| =
         * 4 use pillar() with a field_10552 top; the rest use a field_10065 base under wall().
         */
        void walls() {
            for (int s = -HALF; s <= HALF; s++) {
                for (int d = BACK; d <= FRONT; d++) {
                    boolean side = Math.abs(s) == HALF, back = d == BACK, front = d == FRONT;
                    if (!side && !back && !front) continue;
                    boolean corner = side && (back || front);
                    // Buttresses stand on the side walls at d = BACK + 6 = 5, MID = 12 and FRONT -
                    // 6 = 19, the same rows as the columns in columnsAndBeams().
                    boolean buttress = side && !corner && (d == BACK + 6 || d == MID || d == FRONT - 6);
                    int h;
                    // Heights: corners 12..14, back wall 10..12. Gate: 0 for |s| <= 3, 8..9 at |s|
                    // = 4, 2..5 beyond. Buttresses 10..11. Other side cells 1..2 with 15% chance,
                    // otherwise 4..9. A height of 0 skips the column loop.
                    if (corner) h = 12 + pick(s, 0, d, 4, 3);
                    else if (back) h = 10 + pick(s, 0, d, 4, 3);              // back wall rises behind the hearth
                    else if (front) // gate: central bay wide open, shoulders standing, or ruined low stub
                        h = Math.abs(s) <= 3 ? 0 : Math.abs(s) == 4 ? 8 + pick(s, 0, d, 4, 2) : 2 + pick(s, 0, d, 4, 4);
                    else if (buttress) h = 10 + pick(s, 0, d, 4, 2);
                    else h = roll(s, 1, d, 4) < 0.15f ? 1 + pick(s, 0, d, 5, 2) : 4 + pick(s, 0, d, 5, 6);
                    for (int y = 0; y < h; y++) {
                        class_2680 st = (corner || buttress || (front && Math.abs(s) == 4))
                                ? (y == h - 1 ? class_2246.field_10552.method_9564() : pillar(s, y, d))
                                : (y == 0 ? class_2246.field_10065.method_9564() : wall(s, y, d));
                        // Windows fall where d % 7 is 2 or 3 (d = 2, 3, 9, 10, 16, 17, 23, 24), at
                        // y 3 and 4, and only on columns taller than 6.
                        if (side && !buttress && !corner && (d % 7 == 2 || d % 7 == 3) && (y == 3 || y == 4) && h > 6)
                            st = class_2246.field_10576.method_9564(); // window band
                        // seal() narrows the back wall to its six door cells. There, y = 2 always
                        // gets field_29222, and y 0..1 a 50/50 mix.
                        if (back && seal(s, y, d))
                            // The door cells get their own blocks.
                            st = y == 2 ? class_2246.field_29222.method_9564()
                                    : roll(s, y, d, 6) < 0.5f ? class_2246.field_29031.method_9564() : class_2246.field_10416.method_9564();
                        // Window blocks get their shape updated afterwards.
                        if (st.method_27852(class_2246.field_10576)) setPost(s, y, d, st);
                        else set(s, y, d, st);
                    }
                    // Adds a cap one cell above the column top on 30% of plain wall and gate cells
                    // with a height above 0; corners and buttresses already end in their own top
                    // block.
                    if (h > 0 && !corner && !buttress && roll(s, h, d, 7) < 0.3f)
                        set(s, h, d, class_2246.field_10131.method_9564()); // cap
                    // The lintel covers s 9..12 at y = 3, above the y 0..2 door cells and one cell
                    // past them on each side.
                    if (back && s >= 9 && s <= STORE_HALF) set(s, 3, d, class_2246.field_10552.method_9564()); // door lintel
                    if (buttress) {
                        // Buttress column just outside the wall.
                        int out = s > 0 ? HALF + 1 : -(HALF + 1);
                        // Six-high column at s = ±14, just outside the side wall, topped at y = 5
                        // with field_10131; ground() prepares columns out to HALF + 1 beneath it.
                        for (int y = 0; y < 6; y++) {
                            set(out, y, d, y == 5 ? class_2246.field_10131.method_9564() : pillar(out, y, d));
                        }
                    }
                }
            }
            // Stair-topped stubs on both sides of the gate opening.
            for (int k = 0; k < 3; k++) set(-3 + k, 8 - (k == 0 ? 0 : 1), FRONT,
                    k == 0 ? class_2246.field_10392.method_9564()
                            .method_11657(class_2510.field_11571, r)
                            .method_11657(class_2510.field_11572, class_2760.field_12619)
                            : wall(-3 + k, 8, FRONT));
            // Together with the loop above: at y = 8, a stair at s = -3 facing r and one at s = 3
            // facing the other way, with wall blocks at y = 7 on s -2, -1 and 2. They sit over the
            // gate bay, which walls() leaves at height 0.
            for (int k = 0; k < 2; k++) set(3 - k, 8 - (k == 0 ? 0 : 1), FRONT,
                    k == 0 ? class_2246.field_10392.method_9564()
                            .method_11657(class_2510.field_11571, r.method_10153())
                            .method_11657(class_2510.field_11572, class_2760.field_12619)
                            : wall(3 - k, 8, FRONT));
            // Chains just inside the back-wall door.
            for (int s = 9; s <= STORE_HALF; s++)
                set(s, 2, 0, class_2246.field_23985.method_9564().method_11657(class_5172.field_11459, r.method_10166()));
            set(8, 2, 0, class_2246.field_23985.method_9564().method_11657(class_5172.field_11459, class_2350.class_2351.field_11052));
        }

        /**
         * Builds the storehouse over d -11..-2. Side walls stand at |s| = 12 and the rear wall at
         * d = -11; the inside is cleared for y 0..4, with a roof at y = 5 and its own floor at y =
         * -1. No wall is placed at d = -1, the hall's back wall.
         */
        void storage() {
            for (int s = -STORE_HALF; s <= STORE_HALF; s++) {
                for (int d = STORE_BACK; d < BACK; d++) {
                    boolean wall = Math.abs(s) == STORE_HALF || d == STORE_BACK;
                    for (int y = 0; y <= 5; y++) {
                        class_2680 st;
                        // Interior roof cells have a 6% chance to stay open as field_10124; wall
                        // columns are always roofed.
                        if (y == 5) st = roll(s, y, d, 10) < 0.06f && !wall ? class_2246.field_10124.method_9564()
                                : roofBlock(s, d);
                        else if (wall) st = y == 0 ? class_2246.field_10065.method_9564() : wall(s, y, d);
                        else st = class_2246.field_10124.method_9564();
                        set(s, y, d, st);
                    }
                    // Floor mix: 60% field_10056. Otherwise a second roll splits evenly, giving
                    // about 20% field_10445 and 20% field_10255.
                    if (!wall) set(s, -1, d, roll(s, -1, d, 11) < 0.6f ? class_2246.field_10056.method_9564()
                            : roll(s, -1, d, 12) < 0.5f ? class_2246.field_10445.method_9564() : class_2246.field_10255.method_9564());
                }
            }
            // Uneven iron heaps in the back corner.
            for (int s = -(STORE_HALF - 1); s <= -(STORE_HALF - 3); s++)
                for (int d = STORE_BACK + 1; d <= STORE_BACK + 3; d++) {
                    // Heaps cover s -11..-9 and d -10..-8. Each is 1..3 high, with a 65/35 split
                    // between the two states.
                    int h = 1 + pick(s, 0, d, 13, 3);
                    for (int y = 0; y < h; y++)
                        set(s, y, d, roll(s, y, d, 14) < 0.65f ? class_2246.field_10085.method_9564()
                                : class_2246.field_33508.method_9564());
                }
            // Rack: slabs on posts, loaded with iron.
            int rackS0 = 6, rackD0 = STORE_BACK + 2;
            // The rack top spans s 6..9 and d -9..-8 at y = 1; each slab gets a load at y = 2 with
            // 70% chance.
            for (int s = rackS0; s <= rackS0 + 3; s++) for (int d = rackD0; d <= rackD0 + 1; d++) {
                set(s, 1, d, class_2246.field_10071.method_9564()
                        .method_11657(class_2482.field_11501, class_2771.field_12681));
                if (roll(s, 2, d, 15) < 0.7f) set(s, 2, d, roll(s, 2, d, 16) < 0.6f
                        ? class_2246.field_10085.method_9564() : class_2246.field_33508.method_9564());
            }
            // Rack posts, with open hatches at both ends.
            for (int s : new int[]{rackS0, rackS0 + 3}) {
                // Posts at the rack ends, s = 6 and 9, go through setPost. Open hatches stand just
                // outside the rack along d, at -10 facing back and at -7 facing f.
                for (int d = rackD0; d <= rackD0 + 1; d++)
                    setPost(s, 0, d, class_2246.field_10132.method_9564());
                set(s, 0, rackD0 - 1, facing(class_2246.field_10246, f.method_10153()).method_11657(class_2533.field_11631, true));
                set(s, 0, rackD0 + 2, facing(class_2246.field_10246, f).method_11657(class_2533.field_11631, true));
            }
            // Two more recorded cells beside the rack, at s 5 and 4 on y = 1, level with the
            // slabs.
            setPost(rackS0 - 1, 1, rackD0, class_2246.field_10020.method_9564());
            setPost(rackS0 - 2, 1, rackD0, class_2246.field_10020.method_9564());
            // Barrel row along the side wall, some stacked two high.
            for (int d = -7; d <= -3; d++) {
                if (roll(STORE_HALF - 1, 0, d, 17) < 0.7f) set(STORE_HALF - 1, 0, d, class_2246.field_16328.method_9564());
                // The upper barrel uses its own roll, drawn independently of the lower one.
                if (roll(STORE_HALF - 1, 1, d, 18) < 0.35f) set(STORE_HALF - 1, 1, d, class_2246.field_16328.method_9564());
            }
            // Small corner with a lantern on top.
            set(-1, 0, -3, class_2246.field_16328.method_9564());
            set(-2, 0, -3, class_2246.field_9975.method_9564());
            set(-3, 0, -3, class_2246.field_16328.method_9564());
            set(-3, 1, -3, class_2246.field_16541.method_9564());
            // Hanging lanterns in the storehouse.
            for (int s : new int[]{-6, 0, 6}) {
                set(s, 4, -6, class_2246.field_23985.method_9564().method_11657(class_5172.field_11459, class_2350.class_2351.field_11052));
                set(s, 3, -6, class_2246.field_16541.method_9564().method_11657(class_3749.field_16545, true));
            }
            // Barrel stack in the front corner.
            for (int y = 0; y <= 2; y++) {
                set(-(STORE_HALF - 1), y, -3, y == 2 ? class_2246.field_10124.method_9564() : class_2246.field_16328.method_9564());
                set(-(STORE_HALF - 1), y, -2, class_2246.field_16328.method_9564());
                set(-(STORE_HALF - 2), y, -3, y == 0 ? class_2246.field_16328.method_9564() : class_2246.field_10124.method_9564());
            }
            set(-(STORE_HALF - 1), 2, -2, class_2246.field_10124.method_9564());
            set(-(STORE_HALF - 1), 2, -3, class_2246.field_10343.method_9564());
            set(STORE_HALF - 2, 3, -2, class_2246.field_10343.method_9564());
            set(-(STORE_HALF - 4), 4, -(STORE_HALF - 2), class_2246.field_10343.method_9564());
        }

        /** Storehouse roof mix. */
        class_2680 roofBlock(int s, int d) {
            // Roof palette: 50% field_9975, 30% field_10056, 20% field_10065.
            float r0 = roll(s, 5, d, 19);
            return r0 < 0.5f ? class_2246.field_9975.method_9564() : r0 < 0.8f
                    ? class_2246.field_10056.method_9564() : class_2246.field_10065.method_9564();
        }

        /**
         * Builds the hearth against the back wall: a chamber over s -4..4 and d -1..2, a stepped
         * hood, a chimney, loose blocks and workstations. It runs after walls(), so its d = -1
         * shell replaces that stretch of the back wall.
         */
        void hearth() {
            // Hearth chamber: shell on three sides and the top, hollow inside.
            for (int s = -4; s <= 4; s++) for (int d = -1; d <= 2; d++) for (int y = 0; y <= 5; y++) {
                // Shell cells are the side faces, the roof at y = 5 and the rear at d = -1. The
                // front at d = 2 stays open between the side faces.
                boolean shell = Math.abs(s) == 4 || y == 5 || d == -1;
                set(s, y, d, shell ? hearthBlock(s, y, d) : class_2246.field_10124.method_9564());
            }
            // Bed of the chamber for s = ±1..±3: y -1 and y 0 at d = 0, with y 0 switching to
            // field_23869 for |s| = 3, and field_23873 under d = 1. s = 0 is left for the heart
            // block.
            for (int s = -(4 - 1); s <= 4 - 1; s++) {
                if (s == 0) continue;
                set(s, -1, 0, class_2246.field_10092.method_9564());
                set(s, 0, 0, Math.abs(s) <= 2 ? class_2246.field_10092.method_9564() : class_2246.field_23869.method_9564());
                set(s, -1, 1, class_2246.field_23873.method_9564());
            }
            set(0, -1, 0, class_2246.field_28900.method_9564());
            set(0, 0, 0, RuinMod.FORGE_HEART.method_9564().method_11657(ForgeHeartBlock.FACING, f));
            // Jamb columns replace the chamber's side faces at the open front, d = 2, for y 0..5.
            for (int y = 0; y <= 5; y++) {
                set(-4, y, 2, class_2246.field_23876.method_9564());
                set(4, y, 2, class_2246.field_23876.method_9564());
            }
            // Slab ledge one row in front of the chamber, at y = 6 and d = 3, one cell wider than
            // the chamber on each side.
            for (int s = -5; s <= 5; s++) set(s, 6, 3, class_2246.field_23877.method_9564()
                    .method_11657(class_2482.field_11501, class_2771.field_12681));
            for (int y = 6; y <= 8; y++) {
                // The hood narrows as it rises: y 6, 7 and 8 give half-widths 3, 2 and 1 and front
                // rows at d = 2, 1 and 0. Only each tier's outline is kept.
                int half = 4 - (y - 5);
                for (int s = -half; s <= half; s++) for (int d = -1; d <= 2 - (y - 6); d++) {
                    boolean shell = Math.abs(s) == half || d == -1 || d == 2 - (y - 6);
                    if (shell) set(s, y, d, hearthBlock(s, y, d));
                }
            }
            // Chimney with a ragged top.
            int topY = 18 + 2 + pick(0, 0, 0, 20, 4);
            // topY is 20..23. The shell is a 5 by 4 ring at |s| = 2, d = -1 or d = 2, with the
            // layers at y 10, 15 and 20 switched to field_23874.
            for (int y = 9; y <= topY; y++) for (int s = -2; s <= 2; s++) for (int d = -1; d <= 2; d++) {
                boolean shell = Math.abs(s) == 2 || d == -1 || d == 2;
                // Layers from topY - 3 to topY keep each shell cell with 60% chance. For example,
                // topY 22 leaves y 9..18 whole and y 19..22 broken.
                if (shell && (y <= topY - 4 || !(roll(s, y, d, 21) < 0.4f))) // only the top four layers crumble
                    set(s, y, d, y % 5 == 0 ? class_2246.field_23874.method_9564() : hearthBlock(s, y, d));
            }
            // Scattered blocks beside the hearth.
            for (int i = 0; i < 12; i++) {
                // Twelve tries at s = ±(5..8) and d 0..3. A try is dropped if its cell is outside
                // box or already occupied, so fewer than twelve blocks may land.
                int s = (roll(i, 0, 0, 22) < 0.5f ? 1 : -1) * (5 + pick(i, 1, 0, 22, 4));
                int d = pick(i, 2, 0, 22, 4);
                if (mine(s, d) && air(s, 0, d)) set(s, 0, d, roll(i, 3, 0, 22) < 0.5f
                        ? class_2246.field_10104.method_9564() : class_2246.field_10191.method_9564());
            }
            // Workstations on both sides of the hearth.
            for (int k : new int[]{-1, 1}) {
                set(k * 6, 0, 0, facing(class_2246.field_16333, f));
                set(k * 6, 1, 0, facing(class_2246.field_16333, f));
                set(k * 7, 0, 0, facing(class_2246.field_16334, f));
                set(k * 8, 0, 0, class_2246.field_16329.method_9564());
                set(k * 6, 2, 0, class_2246.field_23985.method_9564().method_11657(class_5172.field_11459, class_2350.class_2351.field_11052));
            }
        }

        /**
         * Adds two-wide columns, cross beams at y = 10 resting on the capped y = 9 tops, and long
         * beams at y = 11 along s = ±8. The cross beams skip |s| <= 3 on row MID, leaving the
         * opening above the hearth. The left long beam skips d 10..14, over the short column.
         */
        void columnsAndBeams() {
            class_2350.class_2351 acrossAxis = r.method_10166(); // beams across the hall
            class_2350.class_2351 alongAxis = f.method_10166();
            // Columns come in pairs on both sides of the central aisle.
            int[] trussRows = {MID - 7, MID, MID + 7}; // 5, 12, 19
            // The left column of the middle row is broken short.
            int brokenH = 6 + pick(0, 0, 0, 23, 2);
            // k = ±8 is the inner cell of each pair, and the pair extends outward: the right
            // columns stand at s 8 and 9, the left at s -8 and -9.
            for (int k : new int[]{-(HALF - 5), HALF - 5}) {
                for (int d : trussRows) {
                    // Only the left column on row MID is short, 6..7 high. It gets no capping
                    // block, because the cap is tied to h == 10.
                    int h = d == MID && k < 0 ? brokenH : 10;
                    for (int y = 0; y < h; y++) {
                        for (int t = 0; t < 2; t++) {
                            int s = k + (k > 0 ? t : -t); // 2-wide column
                            set(s, y, d, y == 0 ? class_2246.field_10056.method_9564()
                                    : y == h - 1 && h == 10 ? class_2246.field_10552.method_9564() : pillar(s, y, d));
                        }
                    }
                    // Three rubble cells at s -10..-12 on d = MID + 1, beside the short column.
                    if (h < 10) // rubble from the broken column
                        for (int q = 0; q < 3; q++) set(k - 2 - q, 0, d + 1, class_2246.field_10093.method_9564());
                }
            }
            // Cross beams at y=10 on each column row, open above the hearth.
            for (int d : trussRows)
                for (int s = -STORE_HALF; s <= STORE_HALF; s++)
                    if (d != MID || s < -3 || s > 3)
                        set(s, 10, d, class_2246.field_10436.method_9564().method_11657(class_2465.field_11459, acrossAxis));
            // Long beams on top; the left one is broken over the short column.
            for (int k : new int[]{-(HALF - 5), HALF - 5})
                for (int d = MID - 7; d <= MID + 7; d++)
                    if (k >= 0 || d <= MID - 3 || d >= MID + 3)
                        set(k, 11, d, class_2246.field_10436.method_9564().method_11657(class_2465.field_11459, alongAxis));
            // Chains hanging from the middle beams.
            for (int k : new int[]{-4, 4}) for (int y = 9; y >= 7; y--)
                set(k, y, MID, class_2246.field_23985.method_9564().method_11657(class_5172.field_11459, class_2350.class_2351.field_11052));
            // Hanging lanterns on the outer column rows.
            for (int d : new int[]{MID - 7, MID + 7})
                for (int k : new int[]{-5, 0, 5}) {
                    set(k, 9, d, class_2246.field_23985.method_9564().method_11657(class_5172.field_11459, class_2350.class_2351.field_11052));
                    set(k, 8, d, class_2246.field_23985.method_9564().method_11657(class_5172.field_11459, class_2350.class_2351.field_11052));
                    set(k, 7, d, class_2246.field_16541.method_9564().method_11657(class_3749.field_16545, true));
                }
            // Fallen beam on the floor.
            for (int k = 0; k < 4; k++)
                set(9 + (k > 1 ? 1 : 0), 0, 9 + k,
                        class_2246.field_10436.method_9564().method_11657(class_2465.field_11459, alongAxis));
        }

        /**
         * Gallery floor at y = 5 over s -12..-10 for d 2..16. At d 8 and 9, 60% of cells instead
         * get a slab on the ground.
         */
        void gallery() {
            // Gallery slabs along the left wall, collapsed at d=8..9.
            int galleryY = 5;
            class_2350 f0 = f.method_10153();
            for (int d = 2; d <= MID + 4; d++) {
                boolean gap = d == MID - 4 || d == MID - 3;
                for (int s = -12; s <= -10; s++) {
                    if (gap) { if (roll(s, 0, d, 24) < 0.6f) set(s, 0, d, class_2246.field_10071.method_9564()); } // fallen slabs
                    else set(s, galleryY, d, class_2246.field_10071.method_9564().method_11657(class_2482.field_11501, class_2771.field_12679));
                }
                // Posts stand at s = -10 where d % 3 == 2 (2, 5, 11 and 14; 8 falls in the gap). A
                // 75% railing cell sits one above the floor. Both are recorded for the shape pass.
                if (!gap && d % 3 == 2)
                    for (int y = 0; y < galleryY; y++)
                        setPost(-10, y, d, class_2246.field_10020.method_9564());
                if (!gap && roll(-10, galleryY + 1, d, 25) < 0.75f)
                    setPost(-10, galleryY + 1, d, class_2246.field_10020.method_9564());
            }
            // Stair up to the gallery, filled underneath.
            for (int rise = 0; rise < galleryY; rise++) {
                set(-11, rise, MID + 9 - rise,
                        class_2246.field_10569.method_9564().method_11657(class_2510.field_11571, f0));
                set(-12, rise, MID + 9 - rise,
                        class_2246.field_10569.method_9564().method_11657(class_2510.field_11571, f0));
                // Steps run from y 0 at d = 21 up to y 4 at d = 17, facing f0, so the top step
                // ends just past the gallery's last row at d = 16. Each step's column below it is
                // filled solid.
                for (int y = 0; y < rise; y++) {
                    set(-11, y, MID + 9 - rise, class_2246.field_10056.method_9564());
                    set(-12, y, MID + 9 - rise, class_2246.field_10056.method_9564());
                }
            }
            // Props under and on the gallery.
            set(-(STORE_HALF), 0, MID - 9, class_2246.field_27097.method_9564().method_11657(class_5556.field_27206, 3));
            set(-(STORE_HALF), 0, MID - 8, class_2246.field_27097.method_9564().method_11657(class_5556.field_27206, 2));
            set(-STORE_HALF, 0, MID - 6, class_2246.field_16328.method_9564());
            set(-STORE_HALF + 1, 0, MID - 6, class_2246.field_16328.method_9564());
            set(-STORE_HALF, 1, MID - 6, class_2246.field_16328.method_9564());
            set(-STORE_HALF, 0, MID - 1, class_2246.field_16337.method_9564());
            set(-STORE_HALF, 0, MID + 1, class_2246.field_10414.method_9564().method_11657(class_2199.field_9883, f));
            set(-STORE_HALF, 4, MID, class_2246.field_10343.method_9564());
            set(-STORE_HALF, 4, MID - 9, class_2246.field_10343.method_9564());
            set(-STORE_HALF, galleryY + 1, MID + 2, class_2246.field_16328.method_9564());
            set(-STORE_HALF + 1, galleryY + 1, MID - 9, class_2246.field_16541.method_9564());
        }

        /**
         * Fixed props along the right side at s 10..12, with chains and blocks higher on the same
         * wall; nothing here uses roll.
         */
        void workshop() {
            set(STORE_HALF, 0, MID - 9, class_2246.field_10085.method_9564());
            set(STORE_HALF, 1, MID - 9, class_2246.field_10085.method_9564());
            set(STORE_HALF - 1, 0, MID - 9, class_2246.field_10085.method_9564());
            set(STORE_HALF, 0, MID - 8, class_2246.field_10582.method_9564());
            set(STORE_HALF - 1, 0, MID - 5, class_2246.field_10535.method_9564().method_11657(class_2199.field_9883, f));
            set(STORE_HALF - 1, 0, MID - 2, class_2246.field_10105.method_9564().method_11657(class_2199.field_9883, f));
            set(STORE_HALF, 0, MID - 3, class_2246.field_16337.method_9564());
            set(STORE_HALF, 0, MID + 2, class_2246.field_16329.method_9564());
            set(STORE_HALF, 0, MID + 3, class_2246.field_16331.method_9564());
            set(STORE_HALF, 0, MID + 4, class_2246.field_10593.method_9564());
            // Barrels along the front end of the side wall.
            for (int d = MID + 8; d <= MID + 11; d++) {
                set(STORE_HALF, 0, d, class_2246.field_16328.method_9564());
                // Second layer only on even d, that is, MID + 8 and MID + 10 (d 20 and 22).
                if (d % 2 == 0) set(STORE_HALF, 1, d, class_2246.field_16328.method_9564());
            }
            // Heap in the front corner.
            set(STORE_HALF - 1, 0, MID + 10, class_2246.field_10381.method_9564());
            set(STORE_HALF - 1, 0, MID + 11, class_2246.field_10381.method_9564());
            set(STORE_HALF - 1, 1, MID + 11, class_2246.field_10381.method_9564());
            set(STORE_HALF - 2, 0, MID + 11, class_2246.field_10381.method_9564());
            // Chains on the side wall.
            for (int d : new int[]{8, 15}) {
                set(STORE_HALF, 6, d, class_2246.field_23985.method_9564().method_11657(class_5172.field_11459, class_2350.class_2351.field_11052));
                set(STORE_HALF, 5, d, class_2246.field_23985.method_9564().method_11657(class_5172.field_11459, class_2350.class_2351.field_11052));
            }
            set(STORE_HALF, 5, 2, class_2246.field_10343.method_9564());
            set(STORE_HALF, 6, 24, class_2246.field_10343.method_9564());
        }

        // ---------------- the links ----------

        /** Chain link lying flat on the floor; ring cells {@code g0..g1} are left out. */
        void lyingLink(int s0, int d0, boolean floor, int g0, int g1, boolean corner) {
            // Ring cells in (a, b) form three across on each long side at b = ±1 and the two ends
            // at a = ±2. Indices 0..2 are one side, 3 and 4 the ends, and 5..7 the other side.
            // With floor true, a runs along s and b along d; with floor false, the two swap.
            int[][] ring = {{-1,-1},{0,-1},{1,-1},{-2,0},{2,0},{-1,1},{0,1},{1,1}};
            for (int i = 0; i < ring.length; i++) {
                // A range of -1..-1 removes nothing, which is how the closed links are placed.
                if (i >= g0 && i <= g1) continue;
                int a = ring[i][0], b = ring[i][1];
                if (corner && a == 2) continue; // bent open: this end is missing
                // Example, lyingLink(2, -5, true, -1, -1, true): the sides move to b = ±2, giving
                // (1..3, -7) and (1..3, -3); the end (0, -5) stays and the end at a = 2 is
                // dropped. The lines below then add (5, -7) and (5, -3).
                if (corner && Math.abs(a) <= 1 && b != 0) b *= 2; // the bend
                int s = floor ? s0 + a : s0 + b, d = floor ? d0 + b : d0 + a;
                set(s, 0, d, iron(s, 0, d));
            }
            if (corner) { // the two bent-out ends
                int s, d;
                s = floor ? s0 + 3 : s0 - 2; d = floor ? d0 - 2 : d0 + 3;
                set(s, 0, d, iron(s, 0, d));
                s = floor ? s0 + 3 : s0 + 2; d = floor ? d0 + 2 : d0 + 3;
                set(s, 0, d, iron(s, 0, d));
            }
        }

        /** Upright chain link. */
        void standingLink(int s0, int d0) {
            for (int y = 0; y <= 4; y++)
                for (int a = -1; a <= 1; a++) {
                    // Five rows in the plane d = d0: the centre cell at y 0 and 4, and the two
                    // outer cells at y 1..3, eight cells in all.
                    boolean shape = switch (y) {
                        case 0, 4 -> a == 0;
                        case 1, 3 -> a != 0;
                        default -> a != 0;
                    };
                    if (shape) set(s0 + a, y, d0, iron(s0 + a, y, d0));
                }
        }

        /**
         * Draws 72% field_10085 and 28% field_33508 per cell.
         */
        class_2680 iron(int s, int y, int d) {
            return roll(s, y, d, 30) < 0.72f ? class_2246.field_10085.method_9564() : class_2246.field_33508.method_9564();
        }

        void links() {
            // Links in the hall.
            lyingLink(6, 22, true, -1, -1, false);
            // Indices 5..7 are removed. With floor false this keeps the side at s = -9 (d 18..20)
            // and the ends (-8, 17) and (-8, 21), leaving the link open toward s = -7.
            lyingLink(-8, 19, false, 5, 7, false);
            // Indices 0..2 are removed, so the side at s = -6 is left out, keeping the s = -4 side
            // and both ends.
            lyingLink(-5, 21, false, 0, 2, false);
            // Short piece beside the fallen beam: three cells at s = 10 for d 8..10, plus (9, 8).
            for (int a = -1; a <= 1; a++)
                set(10, 0, 9 + a, iron(10, 0, 9 + a));
            set(9, 0, 8, iron(9, 0, 8));
            // Links in the storehouse.
            standingLink(-5, -10);
            lyingLink(-4, -6, true, -1, -1, false);
            lyingLink(2, -5, true, -1, -1, true);
            // Indices 3..4, the two ends, are removed. Only the sides at s = 6 and s = 8 remain,
            // each spanning d -5..-3.
            lyingLink(7, -4, false, 3, 4, false);
        }

        // ---------------- decay ----------------

        void decay() {
            // Rubble along the side aisles.
            for (int i = 0; i < 26; i++) {
                // s = ±(9..11), the aisles outside the columns. d = BACK + 2 + 0..23, i.e. 1..24.
                int s = (roll(i, 0, 1, 26) < 0.5f ? 1 : -1) * (HALF - 4 + pick(i, 1, 1, 26, 3));
                int d = BACK + 2 + pick(i, 2, 1, 26, FRONT - BACK - 2);
                // Skips the left aisle for d 15..24, the right aisle from d 20 on, and any cell
                // outside box or already filled.
                if ((d < 15 || d > 24 || s >= 0) && (d < 20 || s <= 0) && mine(s, d) && air(s, 0, d))
                    set(s, 0, d, rubble(s, 0, d));
            }
            // Debris on the floor, away from the floor pattern.
            for (int i = 0; i < 30; i++) {
                // Both coordinates come from 25-way picks: s from -12 to 12 and d from 0 to 24.
                int s = pick(i, 0, 2, 27, 25) - HALF + 1, d = pick(i, 1, 2, 27, 25);
                double dist = Math.sqrt(s * s + (d - MID) * (d - MID));
                if (dist < 5) continue; // keep the floor pattern clear
                // Lands only on an empty cell whose floor cell below is not empty.
                if (mine(s, d) && air(s, 0, d) && !air(s, -1, d)) set(s, 0, d, class_2246.field_28680.method_9564());
            }
            // Worn patches in the floor.
            for (int i = 0; i < 6; i++) {
                // Six patches, centred at s = ±(6..11) and d 4..22. Each draws four offsets of
                // -1..1 around its centre; offsets may repeat, so a patch covers one to four
                // cells.
                int s = (roll(i, 0, 3, 28) < 0.5f ? 1 : -1) * (HALF - 7 + pick(i, 1, 3, 28, 6));
                int d = BACK + 5 + pick(i, 2, 3, 28, 19);
                for (int k = 0; k < 4; k++) {
                    int s2 = s + pick(i, k, 4, 29, 3) - 1, d2 = d + pick(i, k, 5, 29, 3) - 1;
                    set(s2, -1, d2, roll(s2, -1, d2, 29) < 0.5f
                            ? class_2246.field_10255.method_9564() : class_2246.field_10253.method_9564());
                }
            }
        }

        // ---------------- set pieces & clues ----------------

        /** Oriented clue block facing a viewing direction. */
        void clue(Clue c, int s, int y, int d, class_2350 toward) {
            set(s, y, d, ClueBlock.of(c, toward));
        }

        /**
         * Places eight clue blocks at fixed cells with fixed viewing directions. For example,
         * FORGE_MARK at (0, 5, 2) takes a cell of the hearth roof and faces f.
         */
        void clues() {
            class_2350 back = f.method_10153();
            clue(Clue.FORGE_MARK, 0, 5, 2, f);
            // Faces back into the hall from just inside the gate row, beside the link at (6, 22).
            clue(Clue.FORGE_LINKS, 6, 1, FRONT - 1, back);
            // Stands at s = 12 next to the right wall and faces away from r, into the hall.
            clue(Clue.FORGE_ORDER, STORE_HALF, 2, MID, r.method_10153());
            clue(Clue.FORGE_SURVEY_GH, -(STORE_HALF - 3), 0, 0, f);
            // Sits on the barrel that storage() sets at (-1, 0, -3).
            clue(Clue.FORGE_REPORT, -1, 1, -3, f);
            clue(Clue.FORGE_RELIEF, 0, 1, -10, f);
            set(0, 0, -10, class_2246.field_10124.method_9564());
            clue(Clue.FORGE_SURVEY_MOAT, 3, 0, -10, f);
            // At s = -12, in the storehouse side wall at d = -3, facing r, into the room.
            clue(Clue.FORGE_ENDSTONE, -STORE_HALF, 1, -3, r);
        }

        // ---------------- palettes ----------------

        class_2680 floor(int s, int d) {
            // Floor palette by cumulative thresholds: 42% field_10056, 20% field_10416, 14%
            // field_10065, 14% field_10445, 5% field_10115 and 5% field_10255.
            float r0 = roll(s, -1, d, 40);
            return r0 < 0.42f ? class_2246.field_10056.method_9564()
                    : r0 < 0.62f ? class_2246.field_10416.method_9564()
                    : r0 < 0.76f ? class_2246.field_10065.method_9564()
                    : r0 < 0.9f ? class_2246.field_10445.method_9564()
                    : r0 < 0.95f ? class_2246.field_10115.method_9564()
                    : class_2246.field_10255.method_9564();
        }

        class_2680 wall(int s, int y, int d) {
            // Wall palette: 45%, 23%, 17%, 10% and 5% for the five states in order. Salt 41 keeps
            // it independent of the floor draw at the same cell.
            float r0 = roll(s, y, d, 41);
            return r0 < 0.45f ? class_2246.field_10056.method_9564()
                    : r0 < 0.68f ? class_2246.field_10416.method_9564()
                    : r0 < 0.85f ? class_2246.field_10065.method_9564()
                    : r0 < 0.95f ? class_2246.field_9989.method_9564()
                    : class_2246.field_10445.method_9564();
        }

        class_2680 pillar(int s, int y, int d) {
            // Draws 70% field_10093 and 30% field_10056.
            return roll(s, y, d, 42) < 0.7f ? class_2246.field_10093.method_9564()
                    : class_2246.field_10056.method_9564();
        }

        class_2680 hearthBlock(int s, int y, int d) {
            // Hearth palette: 45% field_10104, 35% field_28900, 20% field_29222.
            float r0 = roll(s, y, d, 43);
            return r0 < 0.45f ? class_2246.field_10104.method_9564()
                    : r0 < 0.8f ? class_2246.field_28900.method_9564() : class_2246.field_29222.method_9564();
        }

        class_2680 rubble(int s, int y, int d) {
            // Rubble palette: 35% field_10445, 25% field_10131, 20% field_9989, and 20% a
            // field_10392 stair. The stair's facing comes from a separate four-way pick passed to
            // method_10139, the same conversion the tag constructor uses.
            float r0 = roll(s, y, d, 44);
            return r0 < 0.35f ? class_2246.field_10445.method_9564()
                    : r0 < 0.6f ? class_2246.field_10131.method_9564()
                    : r0 < 0.8f ? class_2246.field_9989.method_9564()
                    : class_2246.field_10392.method_9564().method_11657(class_2383.field_11177,
                        class_2350.method_10139(pick(s, y, d, 45, 4)));
        }
    }
}
