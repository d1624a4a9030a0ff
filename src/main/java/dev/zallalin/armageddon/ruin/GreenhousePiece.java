/*
 * Generates a ruined greenhouse with a lab wing beside it as a structure piece, placing every
 * block in local coordinates that at() turns into world positions from origin and facing. The
 * piece saves origin, facing and seed to a tag and reads them back. Both the per-chunk path
 * (method_14931) and buildNow create a Builder and run build() once, in a fixed order: floor
 * columns and entrance, then roof and hanging growth, then vines, pillars, alcove, roots, clutter
 * and the wing, because later steps read or overwrite what earlier ones placed. Every random
 * choice comes from rnd and noise, which hash the seed with the local position and a salt, so
 * separate chunks building the same piece make matching choices. setPost marks blocks for
 * post-processing, either in a list that buildNow works through afterwards or on the block's
 * chunk.
 */
package dev.zallalin.armageddon.ruin;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1923;
import net.minecraft.class_2242;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2320;
import net.minecraft.class_2338;
import net.minecraft.class_2344;
import net.minecraft.class_2350;
import net.minecraft.class_2397;
import net.minecraft.class_2470;
import net.minecraft.class_2482;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2510;
import net.minecraft.class_2512;
import net.minecraft.class_2520;
import net.minecraft.class_2533;
import net.minecraft.class_2541;
import net.minecraft.class_2551;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_2760;
import net.minecraft.class_2771;
import net.minecraft.class_2794;
import net.minecraft.class_3341;
import net.minecraft.class_3443;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_3749;
import net.minecraft.class_3830;
import net.minecraft.class_5138;
import net.minecraft.class_5172;
import net.minecraft.class_5281;
import net.minecraft.class_5554;
import net.minecraft.class_5556;
import net.minecraft.class_5803;
import net.minecraft.class_5819;
import net.minecraft.class_6625;
import net.minecraft.class_6903;
import net.minecraft.class_8169;
import net.minecraft.class_8242;

/**
 * A ruined greenhouse with a lab wing along one side, built in local
 * coordinates around {@code origin}: {@code +x} runs along the clockwise side
 * of {@code facing}, {@code +z} along {@code facing}.
 */
public final class GreenhousePiece extends class_3443 {

    /** Half width of the greenhouse body. */
    public static final int HX = 22;
    /** Half length of the greenhouse body. */
    public static final int HZ = 27;
    /** Local z of the mother seed. */
    public static final int CORE_Z = -21;

    // the lab wing beside the greenhouse
    public static final int WING_X0 = 23, WING_WALL = 26;
    /**
     * WING_X1 = 36 is the wing's outer wall line; WING_OUT = 39 reaches past it to take in the
     * mound that workRoom() piles outside the breach.
     */
    public static final int WING_X1 = 36, WING_OUT = 39;
    /**
     * The wing's end walls stand on these two rows, both included in the wing loop.
     */
    public static final int WING_Z0 = -25, WING_Z1 = 22;
    /** Local z of the work room door in the wing wall. */
    public static final int WORK_DOOR_Z = -17;
    // the wing's rooms: work, examination, grow, plant
    public static final int WORK_Z0 = -24, WORK_Z1 = -11;
    /**
     * Between the room spans lie the dividing wall rows at z -10, 0 and 11, which wing() derives
     * from these bounds.
     */
    public static final int EXAM_Z0 = -9, EXAM_Z1 = -1;
    /**
     * Grow room span; its lower end sits one past the wall row at z 0.
     */
    public static final int GROW_Z0 = 1, GROW_Z1 = 10;
    /**
     * Plant room span; z 22 beyond it is the wing's end wall.
     */
    public static final int PLANT_Z0 = 12, PLANT_Z1 = 21;

    /**
     * Local (0, 0, 0) maps here; the mother seed sits at local (0, 0, CORE_Z) from it.
     */
    private final class_2338 origin;
    /**
     * Local +z runs along facing and local +x along facing.method_10160(); Builder picks the
     * rotation for every placed state from this value.
     */
    private final class_2350 facing;
    /**
     * Sole source of randomness: every rnd and noise value mixes this seed with a position and a
     * salt, so it has to survive saving unchanged for chunks built later to agree with earlier
     * ones.
     */
    private final long seed;

    public GreenhousePiece(class_2338 origin, class_2350 facing, long seed) {
        // The bounding box from box() covers the wing, the mound outside it and the three-row
        // entrance path, not only the greenhouse body.
        super(RuinMod.GREENHOUSE_PIECE, 0, box(origin, facing));
        this.origin = origin;
        this.facing = facing;
        this.seed = seed;
    }

    public GreenhousePiece(class_2487 tag) {
        super(RuinMod.GREENHOUSE_PIECE, tag);
        // If no origin can be read from the tag, the piece falls back to class_2338.field_10980
        // instead of failing.
        this.origin = class_2512.method_10691(tag, "origin").orElse(class_2338.field_10980);
        // Decodes the int that method_14943 wrote with method_10161; the two sides must keep the
        // same encoding.
        this.facing = class_2350.method_10139(tag.method_10550("facing"));
        this.seed = tag.method_10537("seed");
    }

    private static class_3341 box(class_2338 origin, class_2350 facing) {
        // Corner a takes local x -HX and z -HZ and is then offset by method_10087(1); corner b
        // takes local x WING_OUT and z HZ + 3 with method_10086(21). With the constants this spans
        // local x -22..39 and z -27..30, so the mound (x 37..39) and the entrance path (z 28..30)
        // fall inside.
        class_2350 side = facing.method_10160();
        class_2338 a = origin.method_10079(side, -HX).method_10079(facing, -HZ).method_10087(1);
        class_2338 b = origin.method_10079(side, WING_OUT).method_10079(facing, HZ + 3).method_10086(21);
        // The box is built from these two opposite corners.
        return class_3341.method_34390(a, b);
    }

    @Override
    protected void method_14943(class_6625 context, class_2487 tag) {
        // The keys "origin", "facing" and "seed" must match the ones the tag constructor reads.
        tag.method_10566("origin", class_2512.method_10692(origin));
        tag.method_10569("facing", facing.method_10161());
        tag.method_10544("seed", seed);
    }

    @Override
    public void method_14931(class_5281 world, class_5138 manager,
            class_2794 generator, class_5819 random,
            class_3341 chunkBox, class_1923 chunkPos, class_2338 pivot) {
        // Each chunk runs the whole build, but with chunkBox as the write limit, so set() drops
        // everything outside it; live is false, so setPost marks blocks on their chunk instead of
        // collecting them.
        new Builder(world, chunkBox, origin, facing, seed, false).build();
    }

    /**
     * Builds the greenhouse immediately, within 44 blocks of {@code origin},
     * then post-processes every block recorded by {@link Builder#setPost}.
     *
     * @return the world position of the mother seed
     */
    public static class_2338 buildNow(class_5281 world, class_2338 origin, class_2350 facing, long seed) {
        // A 44-block square around origin covers the farthest local reach, 39 along the side axis
        // (WING_OUT) and 30 along facing (HZ + 3), whichever way facing turns the local axes;
        // vertically it runs from method_31607 to method_31600 of the world.
        Builder builder = new Builder(world, new class_3341(
                origin.method_10263() - 44, world.method_31607(), origin.method_10260() - 44,
                origin.method_10263() + 44, world.method_31600(), origin.method_10260() + 44),
                origin, facing, seed, true);
        // live is true here, so build() fills builder.post with every position written through
        // setPost.
        builder.build();
        // Runs only after build() has finished, so each recorded block is reprocessed with all the
        // other blocks already in place; these writes use flag 18 rather than the 2 that set()
        // uses.
        for (class_2338 p : builder.post) {
            class_2680 s = world.method_8320(p);
            world.method_8652(p, class_2248.method_9510(s, world, p), 18);
        }
        // Uses the same local-to-world mapping alcove() used, so this is where the mother seed was
        // placed.
        return builder.at(0, 0, CORE_Z);
    }

    /** World position of local {@code (x, y, z)} for the given orientation. */
    public static class_2338 at(class_2338 origin, class_2350 f, int x, int y, int z) {
        // Same mapping as Builder.at: x along f.method_10160(), z along f, y through method_10086.
        return origin.method_10079(f.method_10160(), x).method_10079(f, z).method_10086(y);
    }

    /** Whether local {@code (lx, ly, lz)} is in the work room doorway of the wing wall. */
    static boolean workSeal(int lx, int ly, int lz) {
        // With a bound of 0 the lz test reduces to lz == WORK_DOOR_Z, so exactly two local
        // positions qualify: (WING_WALL, 0, WORK_DOOR_Z) and (WING_WALL, 1, WORK_DOOR_Z), the
        // cells door(WORK_DOOR_Z) clears and barricade() then refills.
        return lx == WING_WALL && ly >= 0 && ly <= 1 && Math.abs(lz - WORK_DOOR_Z) <= 0;
    }

    /** One-shot local-space generator. */
    static final class Builder {

        /**
         * Writes go through set() and its box test; reads through get() see the world directly.
         */
        private final class_5281 world;
        /**
         * Write limit: set(), setPost() and sign() drop any position outside it, and inside()
         * tests columns against its horizontal extent.
         */
        private final class_3341 box;
        private final class_2338 origin;
        private final class_2350 facing;
        /**
         * Local +x direction, derived once from facing.
         */
        private final class_2350 side;
        /**
         * Applied to every state set() writes, so direction properties given in local terms turn
         * with the piece.
         */
        private final class_2470 rot;
        private final long seed;
        /** Whether this is an immediate build, see {@link #buildNow}. */
        private final boolean live;

        /** World positions to post-process after an immediate build. */
        final List<class_2338> post = new ArrayList<>();

        // floor zones of the greenhouse body
        static final int WALL = 0, OUTER = 1, TRENCH = 2, BRIDGE = 3, AXIS = 4, SIDE = 5,
                CLEARING = 6, BED = 7, ALCOVE = 8;

        Builder(class_5281 world, class_3341 box, class_2338 origin, class_2350 facing,
                long seed, boolean live) {
            this.world = world;
            this.box = box;
            this.origin = origin;
            this.facing = facing;
            this.side = facing.method_10160();
            this.seed = seed;
            this.live = live;
            // field_11039, field_11043 and field_11034 each get their own rotation; any other
            // facing takes field_11467.
            this.rot = switch (facing) {
                case field_11039 -> class_2470.field_11463;
                case field_11043 -> class_2470.field_11464;
                case field_11034 -> class_2470.field_11465;
                default -> class_2470.field_11467;
            };
        }

        /** World position of local {@code (x, y, z)}. */
        class_2338 at(int x, int y, int z) {
            // Side offset first, then along facing, then up by y, matching the static at().
            return origin.method_10079(side, x).method_10079(facing, z).method_10086(y);
        }

        void set(int x, int y, int z, class_2680 state) {
            class_2338 p = at(x, y, z);
            // Positions outside box are skipped silently; this keeps each chunk's run of build()
            // inside its own chunk.
            if (!box.method_14662(p)) return;
            // Callers pass states in local orientation; rotating here is what turns them for the
            // piece's facing.
            world.method_8652(p, state.method_26186(rot), 2);
        }

        /**
         * {@link #set}, and have the position post-processed: recorded for
         * {@link #buildNow} on an immediate build, otherwise marked on its chunk.
         */
        void setPost(int x, int y, int z, class_2680 state) {
            class_2338 p = at(x, y, z);
            // Same box test as set(), so no position outside the box is ever recorded.
            if (!box.method_14662(p)) return;
            world.method_8652(p, state.method_26186(rot), 2);
            if (live) post.add(p.method_10062());
            else world.method_22350(p).method_12039(p);
        }

        class_2680 get(int x, int y, int z) {
            // No box test here: it returns whatever the world holds at that position, including
            // blocks placed earlier in this build.
            return world.method_8320(at(x, y, z));
        }

        /** Whether the local column lies within the bounding box. */
        boolean inside(int lx, int lz) {
            // Only x and z are compared, at local y 0; vertical limits are left to set().
            class_2338 p = at(lx, 0, lz);
            return p.method_10263() >= box.method_35415() && p.method_10263() <= box.method_35418()
                    && p.method_10260() >= box.method_35417() && p.method_10260() <= box.method_35420();
        }

        // ------------------------------------------------------------------
        // noise fields — everything is a function of the piece seed and the
        // position, so every chunk of the piece agrees.
        // ------------------------------------------------------------------

        private static long mix(long z) {
            // Two xor-shift-multiply rounds and a final xor-shift, so that a change in any input
            // bit changes many output bits.
            z = (z ^ (z >>> 33)) * 0xff51afd7ed558ccdL;
            z = (z ^ (z >>> 33)) * 0xc4ceb9fe1a85ec53L;
            return z ^ (z >>> 33);
        }

        float rnd(int x, int y, int z, int salt) {
            // Each coordinate and the salt are multiplied by a different odd 64-bit constant and
            // xored into the seed before mixing; the salt gives one position independent values
            // for different choices, e.g. salt 3 decides whether an OUTER cell is planted while
            // salt 56 picks its ground.
            long h = seed
                    ^ (x * 0x9E3779B97F4A7C95L)
                    ^ (y * 0xC2B2AE3D27D4EB4FL)
                    ^ (z * 0x165667B19E3779F9L)
                    ^ (salt * 0x27D4EB2F165667C5L);
            h = mix(h);
            // Keeps the top 24 bits and divides by 2^24 (0x1000000), giving a float in [0, 1) in
            // steps of 1/16777216, all exactly representable as a float.
            return (h >>> 40) / (float) 0x1000000;
        }

        float noise(double x, double z, double scale, int salt) {
            // Value noise: dividing by scale gives one lattice cell per scale blocks, e.g. dry()
            // with scale 7 changes over about seven blocks.
            double fx = x / scale, fz = z / scale;
            // ix and iz pick the lattice cell; tx and tz below are the offset within it.
            int ix = class_3532.method_15357(fx);
            int iz = class_3532.method_15357(fz);
            double tx = fx - ix, tz = fz - iz;
            // Smoothstep, 3t² - 2t³, flattens the blend at the cell edges so the field has no
            // creases along lattice lines.
            tx = tx * tx * (3 - 2 * tx);
            tz = tz * tz * (3 - 2 * tz);
            // Lattice values come from rnd with y fixed at 0, so every call with the same salt
            // samples one shared lattice.
            double a = rnd(ix, 0, iz, salt);
            double b = rnd(ix + 1, 0, iz, salt);
            double c = rnd(ix, 0, iz + 1, salt);
            double d = rnd(ix + 1, 0, iz + 1, salt);
            // Blends a with b and c with d by tx, then those two results by tz.
            return (float) class_3532.method_16436(tz,
                    class_3532.method_16436(tx, a, b),
                    class_3532.method_16436(tx, c, d));
        }

        // ------------------------------------------------------------------
        // geometry
        // ------------------------------------------------------------------

        /** Floor zone of a local column of the greenhouse body. */
        static int zone(int lx, int lz) {
            // Tests run in order and the first match wins: wall ring, then alcove, then the inner
            // field (|x| < 19, |z| < 24) with trench, bridges, paths and clearing, and finally
            // OUTER, the walkway between trench and wall.
            int ax = Math.abs(lx), az = Math.abs(lz);
            // For example (0, -27) and (22, 5) are WALL.
            if (ax == HX || az == HZ) return WALL;
            // Tested before the trench, so the back stretch of the trench is cut at |x| <= 6: (0,
            // -23) is ALCOVE, not BRIDGE.
            if (ax <= 6 && lz <= -20) return ALCOVE;
            if (ax < 19 && az < 24) {
                // The trench is the rectangle |x| = 17 or |z| = 23 inside the field; e.g. (17, 5)
                // is TRENCH.
                boolean trench = (ax == 17 && az <= 23) || (az == 23 && ax <= 17);
                // Bridges cross where the paths meet the trench: (1, 23) and (17, 0) are BRIDGE.
                // At z = -23 the alcove test has already claimed |x| <= 6, so no back bridge
                // exists.
                if (trench) return (ax <= 2 && az == 23) || (ax == 17 && az <= 1)
                        ? BRIDGE : TRENCH;
                // Front and back paths, e.g. (1, 15) and (1, -15); nearer the back wall the alcove
                // takes over from z -20.
                if (ax <= 2 && az >= 13) return AXIS;
                // Side paths, e.g. (15, 0).
                if (az <= 1 && ax >= 13) return SIDE;
                // Circle of radius 14: (8, 8) gives 128 <= 196 and is CLEARING, while (10, 15)
                // gives 325 and falls through to BED.
                if (lx * lx + lz * lz <= 14 * 14) return CLEARING;
                return BED;
            }
            // |x| 19..21 or |z| 24..26, e.g. (20, 0).
            return OUTER;
        }

        /** Whether a bed column borders another zone. */
        boolean bedEdge(int lx, int lz) {
            // Checks the neighbour in each direction of field_11062 by its method_10148 and
            // method_10165 offsets; zone() is static and accepts any coordinates, so no bounds
            // check is needed.
            for (class_2350 d : class_2350.class_2353.field_11062) {
                // Any neighbour outside the bed, such as a path, the trench or the clearing, makes
                // this an edge column.
                if (zone(lx + d.method_10148(), lz + d.method_10165()) != BED) return true;
            }
            return false;
        }

        /** Stretches of the trench that have run dry. */
        boolean dry(int lx, int lz) {
            // dry() is used for both TRENCH and BRIDGE columns, so a bridge over a dry stretch
            // gets the dry channel bottom under it.
            return noise(lx, lz, 7.0, 31) < 0.35f;
        }

        /** Roof height: an elliptical vault, 20 in the middle and 9 at the side walls. */
        static int h(int lx) {
            // Outside the body the height is 0.
            if (Math.abs(lx) > HX) return 0;
            // u = 1 - (x/22)²; e.g. x = 11 gives u = 0.75, sqrt 0.866, 11 * 0.866 = 9.5 rounded to
            // 10, so h = 19, and x = 21 gives u = 0.089, 11 * 0.298 = 3.3 rounded to 3, so h = 12.
            float u = Math.max(0.0f, 1.0f - lx / (float) HX * (lx / (float) HX));
            return 9 + Math.round(11 * class_3532.method_15355(u));
        }

        /** Lowest roof layer, so a column joins its neighbours without gaps. */
        static int lo(int lx) {
            // l starts above any roof height and takes the lower neighbour, skipping neighbours
            // beyond ±HX.
            int l = 99;
            if (Math.abs(lx - 1) <= HX) l = Math.min(l, h(lx - 1));
            if (Math.abs(lx + 1) <= HX) l = Math.min(l, h(lx + 1));
            // One above the lower neighbour, capped at this column's height. Example: x = 21 has
            // h(20) = 14 and h(22) = 9, so lo = min(12, 10) = 10 and the column is roofed from 10
            // to 12; x = 22 only has h(21) = 12, so lo = min(9, 13) = 9.
            return Math.min(h(lx), l + 1);
        }

        /** Roof ribs: every fifth z plus the two gable ends. */
        static boolean rib(int lz) {
            // Gives eleven inner ribs at z = -25, -20, ..., 25 (floorMod keeps negatives on the
            // same grid) plus the gables at ±27; z = ±26 has none.
            return (Math.abs(lz) <= 25 && Math.floorMod(lz, 5) == 0) || Math.abs(lz) == HZ;
        }

        /** Purlins along the ridge, the middle of each slope and the eaves. */
        static boolean purlin(int lx) {
            int ax = Math.abs(lx);
            // x = 0, ±11 and ±22.
            return ax == 0 || ax == 11 || ax == HX;
        }

        /** Radius of the collapsed hole in the middle of the roof. */
        double holeR(int lx, int lz) {
            // Between 10 and 13, shifting with a 6-block noise so the hole's edge is ragged rather
            // than a circle.
            return 10.0 + 3.0 * noise(lx, lz, 6.0, 41);
        }

        /** Roof shell at (lx, y, lz), or null for air. */
        class_2680 roof(int lx, int y, int lz) {
            // Null outside the footprint or outside this column's lo..h band, so callers can probe
            // any y.
            if (Math.abs(lx) > HX || Math.abs(lz) > HZ) return null;
            if (y < lo(lx) || y > h(lx)) return null;
            // Horizontal distance from the body centre, compared against the hole radius.
            double r = Math.sqrt(lx * lx + lz * lz);
            double hole = holeR(lx, lz);
            boolean frame = rib(lz) || purlin(lx);
            if (frame) {
                // the frame reaches further into the hole than the glass
                if (r < hole - 2.5 || (r < hole && rnd(lx, y, lz, 5) < 0.6f)) return null;
                // Away from the hole 5% of frame blocks are still missing.
                if (rnd(lx, y, lz, 6) < 0.05f) return null;
                return copper(lx, y, lz);
            }
            // For example with a hole radius of 11, these blocks only start at r 12.5, while frame
            // blocks may appear from r 8.5 and stand at r 11 and beyond, apart from the 5% loss.
            if (r < hole + 1.5) return null;
            // Loss rises toward the centre: 0.30 from r 18 outward, 0.65 at r 0; e.g. r = 9 gives
            // 0.30 + 0.5 * 0.35 = 0.475.
            float loss = 0.30f + (float) Math.max(0, (18 - r) / 18.0) * 0.35f;
            // This 5-block noise ignores y, so where it is low the whole thickness of the column
            // opens at once.
            if (noise(lx, lz, 5.0, 7) < loss) return null;
            // A further 7% drop out one by one.
            if (rnd(lx, y, lz, 8) < 0.07f) return null;
            return class_2246.field_10033.method_9564();
        }

        class_2680 copper(int lx, int y, int z) {
            // 70/30 split, keyed by position and salt 9, so repeated calls for the same block give
            // the same state.
            return rnd(lx, y, z, 9) < 0.7f
                    ? class_2246.field_27121.method_9564()
                    : class_2246.field_27122.method_9564();
        }

        /** Lowest roof block in this column, or -1 if there is none. */
        int ceiling(int lx, int lz) {
            // Flanged rib columns return lo - 1 without scanning, matching the block roofColumn()
            // puts there.
            int lo = lo(lx);
            if (rib(lz) && innerFlange(lx, lz)) return lo - 1;
            // Otherwise the first non-null roof() from lo upward; a fully collapsed column gives
            // -1, which hanging() treats as having no ceiling.
            for (int y = lo; y <= h(lx); y++) if (roof(lx, y, lz) != null) return y;
            return -1;
        }

        /** Whether a rib gets an extra frame block one below the roof. */
        boolean innerFlange(int lx, int lz) {
            // Only inner ribs (not the gables, not x = ±22) whose lowest roof layer survived, and
            // of those 85%.
            return rib(lz) && Math.abs(lz) < HZ && Math.abs(lx) < HX
                    && roof(lx, lo(lx), lz) != null && rnd(lx, 1, lz, 12) < 0.85f;
        }

        // ------------------------------------------------------------------
        // build
        // ------------------------------------------------------------------

        void build() {
            // the entrance path runs three blocks past the front wall
            for (int lx = -HX; lx <= HX; lx++) {
                // lz runs to HZ + 3 so the rows z 28..30 past the front wall get the entrance
                // path.
                for (int lz = -HZ; lz <= HZ + 3; lz++) {
                    // Whole columns outside the write box are skipped, including their noise work.
                    if (!inside(lx, lz)) continue;
                    if (lz > HZ) {
                        // Nine wide, |x| <= 4, centred on the doorway.
                        if (Math.abs(lx) <= 4) entrance(lx, lz);
                    } else {
                        column(lx, lz);
                    }
                }
            }
            // Roof and hanging growth go in only once every floor column exists; hanging() needs
            // air under the ceiling, which column() provides by clearing up to y 23.
            for (int lx = -HX; lx <= HX; lx++) {
                for (int lz = -HZ; lz <= HZ; lz++) {
                    if (!inside(lx, lz)) continue;
                    // Runs before hanging() for the same column, so hanging() finds any strand
                    // this hung at ceiling - 1 and leaves that column alone.
                    roofColumn(lx, lz);
                    hanging(lx, lz);
                }
            }
            // The remaining steps overwrite earlier results: the vines read the walls and the
            // cells beside them, roots() reads bed borders and plants left by column(), clutter()
            // clears plants under its furniture, and wing() cuts its opening through the wall
            // after the vines are placed.
            wallVines();
            pillars();
            alcove();
            roots();
            clutter();
            wing();
        }

        // -------------------------------------------------------------- floor

        private void fillDown(int lx, int lz, int fromY, class_2680 fill) {
            // Fills at most 11 layers, fromY down to fromY - 10, stopping at the first existing
            // state for which method_26216 holds and that lacks tag field_15503; ground that
            // already qualifies is kept as it is.
            for (int y = fromY; y >= fromY - 10; y--) {
                class_2680 s = get(lx, y, lz);
                if (s.method_26216(world, at(lx, y, lz))
                        && !s.method_26164(class_3481.field_15503)) break;
                set(lx, y, lz, fill);
            }
        }

        /**
         * Entrance column: open air over a surfaced path with overgrown edges.
         */
        private void entrance(int lx, int lz) {
            // Clears y 0 to 6 above the path.
            for (int y = 0; y <= 6; y++) set(lx, y, lz, class_2246.field_10124.method_9564());
            // Splits 40/30/30 among three surface states.
            float r = rnd(lx, -1, lz, 1);
            set(lx, -1, lz, r < 0.4f ? class_2246.field_10255.method_9564()
                    : r < 0.7f ? class_2246.field_10253.method_9564()
                    : class_2246.field_9989.method_9564());
            // Fills under the path down to qualifying ground.
            fillDown(lx, lz, -2, class_2246.field_10566.method_9564());
            // Only the outer lanes x = ±3 and ±4 get overgrowth, 60% of them, leaving the middle
            // five blocks open.
            if (Math.abs(lx) >= 3 && rnd(lx, 0, lz, 2) < 0.6f) {
                set(lx, -1, lz, overgrown(lx, lz));
                set(lx, 0, lz, plant(lx, lz, 0.5f));
            }
        }

        private void column(int lx, int lz) {
            int z = zone(lx, lz);
            // Clears y 0 to 23, above the highest roof layer of 20, before any floor or wall goes
            // in.
            for (int y = 0; y <= 23; y++) set(lx, y, lz, class_2246.field_10124.method_9564());
            // Fill for fillDown: field_10566 under planted and watered zones, field_10056 under
            // wall and walkway.
            class_2680 under = (z != WALL && z != OUTER)
                    ? class_2246.field_10566.method_9564()
                    : class_2246.field_10056.method_9564();
            switch (z) {
                // Brick course at -1, fill below, then wall() raises the wall from y 0.
                case WALL -> {
                    set(lx, -1, lz, bricks(lx, -1, lz));
                    fillDown(lx, lz, -2, under);
                    wall(lx, lz);
                }
                case OUTER -> {
                    set(lx, -1, lz, pathStone(lx, lz));
                    fillDown(lx, lz, -2, under);
                    // The ring next to the wall (x = ±21 or z = ±26) is planted more often, 65%
                    // versus 38%, and with a higher lush value.
                    boolean nearWall = Math.abs(lx) == HX - 1 || Math.abs(lz) == HZ - 1;
                    if (rnd(lx, 0, lz, 3) < (nearWall ? 0.65f : 0.38f)) {
                        set(lx, -1, lz, overgrown(lx, lz));
                        placePlant(lx, 0, lz, nearWall ? 0.8f : 0.5f);
                    }
                }
                // Channel bottom at -3 under a two-deep channel at -2 and -1; fillDown starts
                // below it at -4.
                case TRENCH -> {
                    set(lx, -3, lz, class_2246.field_10056.method_9564());
                    fillDown(lx, lz, -4, under);
                    // Dry stretches keep only the lower layer filled and leave -1 as air or, 40%
                    // of the time, a single plant.
                    if (dry(lx, lz)) {
                        set(lx, -2, lz, rnd(lx, -2, lz, 4) < 0.5f
                                ? class_2246.field_37576.method_9564()
                                : class_2246.field_10253.method_9564());
                        set(lx, -1, lz, class_2246.field_10124.method_9564());
                        if (rnd(lx, -1, lz, 5) < 0.4f) {
                            set(lx, -1, lz, class_2246.field_10112.method_9564());
                        }
                    } else {
                        set(lx, -2, lz, class_2246.field_10382.method_9564());
                        set(lx, -1, lz, class_2246.field_10382.method_9564());
                        // 12% of wet cells get a block on top at y 0.
                        if (rnd(lx, 0, lz, 6) < 0.12f) {
                            set(lx, 0, lz, class_2246.field_10588.method_9564());
                        }
                    }
                }
                // Same channel bottom as TRENCH, its lower layer wet or dry to match the stretch,
                // with a walkable state at -1 in place of the upper layer.
                case BRIDGE -> {
                    set(lx, -3, lz, class_2246.field_10056.method_9564());
                    fillDown(lx, lz, -4, under);
                    set(lx, -2, lz, dry(lx, lz)
                            ? class_2246.field_37576.method_9564()
                            : class_2246.field_10382.method_9564());
                    set(lx, -1, lz, class_2246.field_47067.method_9564());
                }
                // Path cells: one draw r, so 10% get field_28680 and a separate 6% get overgrown
                // ground with field_10479.
                case AXIS, SIDE -> {
                    set(lx, -1, lz, pathStone(lx, lz));
                    fillDown(lx, lz, -2, under);
                    float r = rnd(lx, 0, lz, 7);
                    if (r < 0.10f) {
                        set(lx, 0, lz, class_2246.field_28680.method_9564());
                    } else if (r < 0.16f) {
                        set(lx, -1, lz, overgrown(lx, lz));
                        set(lx, 0, lz, class_2246.field_10479.method_9564());
                    }
                }
                // Clearing floor from clearingFloor(), then growth chosen by distance from the
                // centre.
                case CLEARING -> {
                    set(lx, -1, lz, clearingFloor(lx, lz));
                    fillDown(lx, lz, -2, under);
                    double rr = Math.sqrt(lx * lx + lz * lz);
                    float r = rnd(lx, 0, lz, 8);
                    // The ring from r 12.5 to the clearing's edge at 14 gets a sparse scatter, 35%
                    // at lush 0.25; the inner disc stays mostly open, with 7% and 6% bands.
                    if (rr > 12.5) {
                        if (r < 0.35f) placePlant(lx, 0, lz, 0.25f);
                    } else if (r < 0.07f) {
                        set(lx, 0, lz, class_2246.field_10479.method_9564());
                    } else if (r < 0.13f) {
                        set(lx, 0, lz, class_2246.field_28680.method_9564());
                    }
                }
                case BED -> {
                    set(lx, -1, lz, class_2246.field_10566.method_9564());
                    fillDown(lx, lz, -2, under);
                    // 85% of edge columns get a border block at y 0, split 65/20/15 among three
                    // states, with an occasional item above; the rest are filled like the
                    // interior.
                    if (bedEdge(lx, lz) && rnd(lx, 0, lz, 9) < 0.85f) {
                        float r = rnd(lx, 0, lz, 10);
                        set(lx, 0, lz, r < 0.65f ? class_2246.field_37557.method_9564()
                                : r < 0.85f ? class_2246.field_10065.method_9564()
                                : class_2246.field_37556.method_9564());
                        // On the border, 25% get field_28680 and a further 5% a pot.
                        float q = rnd(lx, 1, lz, 11);
                        if (q < 0.25f) {
                            set(lx, 1, lz, class_2246.field_28680.method_9564());
                        } else if (q < 0.30f) {
                            set(lx, 1, lz, pot(lx, lz));
                        }
                    } else {
                        set(lx, 0, lz, soil(lx, lz));
                        // Interior: soil at y 0 and, 88% of the time, a lush planting from y 1.
                        if (rnd(lx, 1, lz, 12) < 0.88f) placePlant(lx, 1, lz, 1f);
                    }
                }
                // Only the floor is laid here; alcove() builds its structure on top later.
                case ALCOVE -> {
                    set(lx, -1, lz, rnd(lx, -1, lz, 13) < 0.6f
                            ? class_2246.field_10065.method_9564()
                            : class_2246.field_28681.method_9564());
                    fillDown(lx, lz, -2, under);
                }
                default -> { }
            }
        }

        // ---------------------------------------------------------- materials

        private class_2680 bricks(int lx, int y, int lz) {
            // 50/30/20 among three states.
            float r = rnd(lx, y, lz, 14);
            return r < 0.5f ? class_2246.field_10056.method_9564()
                    : r < 0.8f ? class_2246.field_10065.method_9564()
                    : class_2246.field_10416.method_9564();
        }

        /** Walkway ground, with noise patches of a second material. */
        private class_2680 pathStone(int lx, int lz) {
            // r is drawn per block and base from a 4-block noise; where base exceeds 0.7 a patch
            // switches to a two-state mix.
            float r = rnd(lx, -1, lz, 15);
            float base = noise(lx, lz, 4.0, 16);
            if (base > 0.7f) {
                return r < 0.5f ? class_2246.field_28681.method_9564()
                        : class_2246.field_9989.method_9564();
            }
            // Otherwise cumulative bands give 40/22/12/14/12 percent.
            if (r < 0.4f) return class_2246.field_10056.method_9564();
            if (r < 0.62f) return class_2246.field_10065.method_9564();
            if (r < 0.74f) return class_2246.field_10416.method_9564();
            if (r < 0.88f) return class_2246.field_10255.method_9564();
            return class_2246.field_9989.method_9564();
        }

        private class_2680 overgrown(int lx, int lz) {
            // 50/30/20; salt 56 keeps this choice independent of the draw that decided to overgrow
            // the cell.
            float r = rnd(lx, -1, lz, 56);
            return r < 0.5f ? class_2246.field_28681.method_9564()
                    : r < 0.8f ? class_2246.field_10253.method_9564()
                    : class_2246.field_28685.method_9564();
        }

        private class_2680 clearingFloor(int lx, int lz) {
            // Bands of a 3.5-block noise give the clearing floor wavy stripes, each band mixing
            // two states: below 0.3, 0.3 to 0.55, 0.55 to 0.75, and above.
            float waves = noise(lx, lz, 3.5, 17);
            float r = rnd(lx, -1, lz, 18);
            if (waves < 0.3f) {
                return r < 0.6f ? class_2246.field_28681.method_9564() : class_2246.field_10219.method_9564();
            }
            if (waves < 0.55f) {
                return r < 0.5f ? class_2246.field_28685.method_9564() : class_2246.field_10253.method_9564();
            }
            if (waves < 0.75f) {
                return r < 0.5f ? class_2246.field_10520.method_9564() : class_2246.field_28681.method_9564();
            }
            return r < 0.7f ? class_2246.field_10219.method_9564() : class_2246.field_28685.method_9564();
        }

        private class_2680 soil(int lx, int lz) {
            // 62/20/10/8 among four states.
            float r = rnd(lx, 0, lz, 19);
            return r < 0.62f ? class_2246.field_10219.method_9564()
                    : r < 0.82f ? class_2246.field_28681.method_9564()
                    : r < 0.92f ? class_2246.field_28685.method_9564()
                    : class_2246.field_10520.method_9564();
        }

        private class_2680 pot(int lx, int lz) {
            // 40/30/30, drawn with y 2 so it does not track the draws made with y 1 for the same
            // column.
            float r = rnd(lx, 2, lz, 20);
            return r < 0.4f ? class_2246.field_10128.method_9564()
                    : r < 0.7f ? class_2246.field_10487.method_9564()
                    : class_2246.field_33918.method_9564();
        }

        /** A single ground plant. */
        private class_2680 plant(int lx, int lz, float lush) {
            // Cumulative bands: 30%, 25%, 17%, then a band whose upper edge rises with lush, e.g.
            // 0.72 to 0.825 at lush 0.5, and the remainder split at 0.9.
            float r = rnd(lx, 3, lz, 21);
            if (r < 0.30f) return class_2246.field_10112.method_9564();
            if (r < 0.55f) return class_2246.field_10479.method_9564();
            if (r < 0.72f) return class_2246.field_28680.method_9564();
            if (r < 0.80f + lush * 0.05f) {
                // field_42765 gets 1 + (int)(rnd * 4), from 1 to 4 since rnd stays below 1.
                return class_2246.field_42750.method_9564()
                        .method_11657(class_8169.field_42765, 1 + (int) (rnd(lx, 4, lz, 22) * 4));
            }
            if (r < 0.9f) return class_2246.field_28678.method_9564();
            return class_2246.field_28679.method_9564();
        }

        /**
         * A plant for the beds, chosen by noise patches; {@code lush} below
         * 0.9 gives a sparse scatter instead.
         */
        private void placePlant(int x, int y, int z, float lush) {
            // bed picks the kind of planting from a 3-block noise so neighbours share a kind; r
            // varies it per block.
            float bed = noise(x, z, 3.0, 23);
            float r = rnd(x, y, z, 24);
            if (lush < 0.9f) {
                // Sparse scatter: a double plant with chance 0.18 * lush, e.g. 9% at lush 0.5 and
                // 4.5% at 0.25, otherwise a single plant().
                if (r < 0.18f * lush) {
                    placeDouble(x, y, z, class_2246.field_10313);
                } else {
                    set(x, y, z, plant(x, z, lush));
                }
                return;
            }
            // Lush bands of bed: below 0.18 leaves, 55% of them two high; 0.18 to 0.64 mostly
            // double plants in three bands; 0.64 to 0.74 single flowers; 0.74 to 0.82 field_16999;
            // 0.82 to 0.90 two singles; the rest field_42750.
            if (bed < 0.18f) {
                set(x, y, z, leaves(x, y, z));
                if (r < 0.55f) set(x, y + 1, z, leaves(x, y + 1, z));
            } else if (bed < 0.38f) {
                if (r < 0.45f) placeDouble(x, y, z, class_2246.field_10313);
                else set(x, y, z, class_2246.field_10112.method_9564());
            } else if (bed < 0.52f) {
                if (r < 0.5f) placeDouble(x, y, z, class_2246.field_10214);
                else set(x, y, z, class_2246.field_10479.method_9564());
            } else if (bed < 0.64f) {
                // r picks the kind 40/30/30, but only r < 0.75 places it, so the third kind
                // appears only for r between 0.7 and 0.75.
                class_2248 tall = r < 0.4f ? class_2246.field_10430
                        : r < 0.7f ? class_2246.field_10003 : class_2246.field_10378;
                if (r < 0.75f) placeDouble(x, y, z, tall);
                else set(x, y, z, class_2246.field_28678.method_9564());
            } else if (bed < 0.74f) {
                // 25/25/20/15/15 among five blocks.
                class_2248 flower = r < 0.25f ? class_2246.field_10086
                        : r < 0.5f ? class_2246.field_10226
                        : r < 0.7f ? class_2246.field_9995
                        : r < 0.85f ? class_2246.field_10548
                        : class_2246.field_10554;
                set(x, y, z, flower.method_9564());
            } else if (bed < 0.82f) {
                set(x, y, z, class_2246.field_16999.method_9564()
                        .method_11657(class_3830.field_17000, r < 0.5f ? 3 : 2));
            } else if (bed < 0.90f) {
                set(x, y, z, r < 0.5f ? class_2246.field_28679.method_9564()
                        : class_2246.field_28678.method_9564());
            } else {
                set(x, y, z, class_2246.field_42750.method_9564()
                        .method_11657(class_8169.field_42765, 2 + (int) (r * 3)));
            }
        }

        /**
         * The state at y gets field_10929 set to field_12607 and the one at y + 1 gets
         * field_12609; set() applies the box test to each half on its own.
         */
        private void placeDouble(int x, int y, int z, class_2248 b) {
            set(x, y, z, b.method_9564().method_11657(class_2320.field_10929, class_2756.field_12607));
            set(x, y + 1, z, b.method_9564().method_11657(class_2320.field_10929, class_2756.field_12609));
        }

        /** Persistent leaves, so they do not decay. */
        private class_2680 leaves(int x, int y, int z) {
            // Kind chosen 35/65 per position.
            class_2248 l = rnd(x, y, z, 25) < 0.35f ? class_2246.field_28674 : class_2246.field_28673;
            return l.method_9564().method_11657(class_2397.field_11200, true);
        }

        // -------------------------------------------------------------- walls

        /**
         * Outer wall block at (lx, y, lz), or null for air: a two-course brick
         * plinth, posts and copper frame rows, and broken glazing between, with
         * a doorway in the front wall at {@code z = HZ}.
         */
        class_2680 wallState(int lx, int y, int lz) {
            int ax = Math.abs(lx);
            int az = Math.abs(lz);
            boolean front = lz == HZ;
            // Side walls (|x| = 22) stop at 8; gables follow the vault at h(x) - 1, one below the
            // roof, e.g. 19 at x = 0 and 18 at x = 11.
            int top = ax == HX ? 8 : h(lx) - 1;
            if (y < 0 || y > top) return null;
            // the doorway and its frame
            if (front && ax <= 2 && y <= 5) return null;
            // Two jambs at |x| = 3 up to y 6 and a lintel across |x| <= 3 at y 6.
            if (front && ((ax == 3 && y <= 6) || (ax <= 3 && y == 6))) {
                return class_2246.field_27116.method_9564();
            }
            // Brick plinth at y 0 and 1.
            if (y <= 1) {
                return bricks(lx, y, lz);
            }
            // Side walls get studs at each rib z and at the corners; gables at every fifth x (0,
            // ±5, ±10, ±15, ±20), and their corners fall into the first branch through az == HZ.
            boolean stud = ax == HX ? (rib(lz) || az == HZ) : ax % 5 == 0 || ax == HX;
            // Beams at y 2, along the gable top, and at y 8 on the side walls.
            boolean beam = y == 2 || (ax != HX && y == top) || (ax == HX && y == 8);
            if (stud) return class_2246.field_27116.method_9564();
            // 4% of beam blocks drop out; studs are kept whole.
            if (beam) {
                if (rnd(lx, y, lz, 26) < 0.04f) return null;
                return copper(lx, y, lz);
            }
            // more glass is missing higher up
            float ruin = 0.28f + (y > 6 ? 0.12f : 0.0f);
            // Noise over (x + z, y) runs along either wall, since x is fixed on side walls and z
            // on gables; above the 0.28 or 0.40 threshold a further 8% fall out singly.
            if (noise(lx + lz, y, 3.0, 27) < ruin) return null;
            if (rnd(lx, y, lz, 28) < 0.08f) return null;
            return class_2246.field_10285.method_9564();
        }

        private void wall(int lx, int lz) {
            // Same top as wallState(), so the loop never asks above it.
            int top = Math.abs(lx) == HX ? 8 : h(lx) - 1;
            for (int y = 0; y <= top; y++) {
                class_2680 s = wallState(lx, y, lz);
                // Null means air, which column() has already cleared.
                if (s == null) continue;
                // glazing is post-processed so it connects to its neighbours
                if (s.method_27852(class_2246.field_10285)) setPost(lx, y, lz, s);
                else set(lx, y, lz, s);
            }
        }

        /** Vines climbing the inner faces of the outer walls. */
        private void wallVines() {
            // Loops over the inner ring one block in from the wall.
            for (int lx = -(HX - 1); lx <= HX - 1; lx++) {
                for (int lz = -(HZ - 1); lz <= HZ - 1; lz++) {
                    if (!inside(lx, lz)) continue;
                    // Ring cells only; the alcove stretch of the back wall is left bare.
                    boolean facing = Math.abs(lx) == HX - 1 || Math.abs(lz) == HZ - 1;
                    if (!facing || zone(lx, lz) == ALCOVE) continue;
                    // find a wall column next to this block
                    for (class_2350 d : class_2350.class_2353.field_11062) {
                        int wx = lx + d.method_10148(), wz = lz + d.method_10165();
                        // A wall column carries vines only where its own 4-block noise exceeds
                        // 0.45, so vines come in stretches.
                        if (zone(wx, wz) != WALL || noise(wx, wz, 4.0, 29) <= 0.45f) continue;
                        // 2 to 8 blocks tall.
                        int len = 2 + (int) (rnd(wx, 0, wz, 30) * 7);
                        for (int y = 1; y <= len; y++) {
                            class_2680 wall = wallState(wx, y, wz);
                            // Ends at the first wall gap or field_10285 block: beside a pane at y
                            // 3 the run stops at 2, while beside a stud it can reach its full
                            // length.
                            if (wall == null || wall.method_27852(class_2246.field_10285)) break;
                            class_2680 s = get(lx, y, lz);
                            // A corner cell such as (21, 26) touches two wall columns, so the
                            // second direction can find the vine the first placed and add a face
                            // to it.
                            if (s.method_27852(class_2246.field_10597)) {
                                // s is read already rotated: only the new face is turned, and set()
                                // is bypassed so the faces already there are not turned again.
                                world.method_8652(at(lx, y, lz), s.method_11657(class_2541.method_10828(rot.method_10503(d)), true), 2);
                            } else if (s.method_26215()) {
                                set(lx, y, lz, class_2246.field_10597.method_9564()
                                        .method_11657(class_2541.method_10828(d), true));
                            } else {
                                // Any other block ends the run.
                                break;
                            }
                        }
                    }
                }
            }
        }

        // -------------------------------------------------------------- roof

        private void roofColumn(int lx, int lz) {
            // Writes every non-null roof() layer between lo and h.
            for (int y = lo(lx); y <= h(lx); y++) {
                class_2680 s = roof(lx, y, lz);
                if (s != null) set(lx, y, lz, s);
            }
            // Same test ceiling() uses, so ceiling() reports this block as the column's lowest.
            if (innerFlange(lx, lz)) {
                set(lx, lo(lx) - 1, lz, copper(lx, lo(lx) - 1, lz));
            }
            // strands hanging from the ribs at the edge of the hole
            if (rib(lz) && Math.abs(lz) < HZ) {
                double r = Math.sqrt(lx * lx + lz * lz);
                double hole = holeR(lx, lz);
                // Strands hang only where the rib is near the hole's edge, r from hole - 2.5 to
                // below hole + 0.5, its lowest layer survived, and a 50% draw passes.
                if (r < hole - 2.5 || r >= hole + 0.5
                        || roof(lx, lo(lx), lz) == null
                        || rnd(lx, 2, lz, 31) >= 0.5f) {
                    return;
                }
                // Starts just below the rib's lowest block, flange included.
                int base = ceiling(lx, lz) - 1;
                // 1 to 4 blocks, tipped by one more block under them.
                int len = 1 + (int) (rnd(lx, 3, lz, 32) * 4);
                for (int i = 0; i < len; i++) {
                    set(lx, base - i, lz, rnd(lx, base - i, lz, 33) < 0.6f
                            ? class_2246.field_37546.method_9564()
                            : class_2246.field_37547.method_9564());
                }
                set(lx, base - len, lz, class_2246.field_28686.method_9564());
            }
        }

        // ----------------------------------------------------- hanging plants

        private void hanging(int lx, int lz) {
            int z = zone(lx, lz);
            // Nothing hangs over walls or the trench.
            if (z == WALL || z == TRENCH || z == BRIDGE) return;
            int ceil = ceiling(lx, lz);
            if (ceil < 0) return;
            int y = ceil - 1;
            // The cell under the ceiling must be air and at y 4 or higher, keeping growth out of
            // head height near the floor.
            if (y < 4 || !get(lx, y, lz).method_26215()) return;
            // Cumulative bands of r: 6% a single block, 5% a chain, 1.5% field_28677 (only for |x|
            // < 15), 0.8% a lamp.
            float r = rnd(lx, y, lz, 34);
            if (r < 0.06f) {
                set(lx, y, lz, class_2246.field_28686.method_9564());
            } else if (r < 0.11f) {
                int len = 1 + (int) (rnd(lx, y, lz, 35) * 6);
                // Capped at y - 3, so the lowest block, at y - len + 1, is never below y 4; e.g. y
                // = 6 allows at most 3.
                len = Math.min(len, y - 3);
                for (int i = 0; i < len; i++) {
                    // field_28688 is drawn per block, 40% each; the last block of the chain takes
                    // field_28675 instead.
                    boolean fruit = rnd(lx, y - i, lz, 36) < 0.4f;
                    class_2680 s = i == len - 1
                            ? class_2246.field_28675.method_9564()
                                    .method_11657(class_5803.field_28688, fruit)
                            : class_2246.field_28676.method_9564()
                                    .method_11657(class_5803.field_28688, fruit);
                    set(lx, y - i, lz, s);
                }
            } else if (r < 0.125f && Math.abs(lx) < 15) {
                set(lx, y, lz, class_2246.field_28677.method_9564());
            } else if (r < 0.133f) {
                // a lamp on a chain, except over the clearing
                if (z != CLEARING) {
                    // For |x| >= 15 the field_28677 band fails its x test and falls through to
                    // here, so there the lamp band is r 0.11 to 0.133. Chains run 2 to 4 long with
                    // the lamp at y - len.
                    int len = 2 + (int) (rnd(lx, y, lz, 37) * 3);
                    for (int i = 0; i < len; i++) {
                        set(lx, y - i, lz, class_2246.field_23985.method_9564()
                                .method_11657(class_5172.field_11459, class_2350.class_2351.field_11052));
                    }
                    set(lx, y - len, lz, class_2246.field_16541.method_9564()
                            .method_11657(class_3749.field_16545, true));
                }
            }
        }

        // -------------------------------------------------------------- root zones

        /** Support pillars under the roof, some overgrown with vines. */
        private void pillars() {
            // Pillars stand at x = ±16 and z = ±10, ±20, eight in all, each inside a bed zone.
            int[] ks = {-HX + 6, HX - 6};
            int[] zs = {-20, -10, 10, 20};
            for (int kx : ks) {
                for (int kz : zs) {
                    if (!inside(kx, kz)) continue;
                    // Up to just under the roof: lo(16) = 17, so top = 16.
                    int top = lo(kx) - 1;
                    // field_47054 at y 0 and at top; field_27121 at -1 and between.
                    for (int y = -1; y <= top; y++) {
                        set(kx, y, kz, y == top || y == 0
                                ? class_2246.field_47054.method_9564()
                                : class_2246.field_27121.method_9564());
                    }
                    for (class_2350 d : class_2350.class_2353.field_11062) {
                        // Each side is skipped 40%; d.method_10161() is passed as the y argument
                        // so each side draws its own values.
                        if (rnd(kx, d.method_10161(), kz, 38) < 0.4f) continue;
                        int wx = kx + d.method_10148(), wz = kz + d.method_10165();
                        // 3 to 10 long, from top - len up to top - 1 but never below y 2.
                        int len = 3 + (int) (rnd(kx, d.method_10161(), kz, 39) * 8);
                        for (int y = Math.max(2, top - len); y < top; y++) {
                            // Only into air, so bed plants beside the pillar are kept.
                            if (get(wx, y, wz).method_26215()) {
                                set(wx, y, wz, class_2246.field_10597.method_9564()
                                        .method_11657(class_2541.method_10828(d.method_10153()), true));
                            }
                        }
                    }
                }
            }
        }

        /** The alcove at the back wall, with the mother seed in front of it. */
        private void alcove() {
            // An 11 by 3 block at x -5..5, z -26..-24 against the back wall; rim cells are x = ±5
            // and the front row z = -24.
            for (int lx = -5; lx <= 5; lx++) {
                for (int lz = -(HZ - 1); lz <= -(HZ - 3); lz++) {
                    if (!inside(lx, lz)) continue;
                    boolean rim = Math.abs(lx) == 5 || lz == -(HZ - 3);
                    // Two layers, y 0 and 1: rim cells get border states, inner cells field_10566
                    // under field_28681.
                    for (int y = 0; y <= 1; y++) {
                        set(lx, y, lz, rim
                                ? (rnd(lx, y, lz, 40) < 0.7f
                                    ? class_2246.field_37557.method_9564()
                                    : class_2246.field_10065.method_9564())
                                : y == 1 ? class_2246.field_28681.method_9564()
                                : class_2246.field_10566.method_9564());
                    }
                    // Inner cells get leaves at 2, 70% at 3 and 30% at 4; rim cells sometimes
                    // field_28680.
                    if (!rim) {
                        set(lx, 2, lz, leaves(lx, 2, lz));
                        if (rnd(lx, 3, lz, 41) < 0.7f) set(lx, 3, lz, leaves(lx, 3, lz));
                        if (rnd(lx, 4, lz, 42) < 0.3f) set(lx, 4, lz, leaves(lx, 4, lz));
                    } else if (rnd(lx, 2, lz, 43) < 0.35f) {
                        set(lx, 2, lz, class_2246.field_28680.method_9564());
                    }
                }
            }

            // two flat beds either side of the alcove's mouth
            for (int lx : new int[]{-6, 6}) {
                // z -23 to -20, at x = ±6 just outside the alcove rim.
                for (int lz = -(HZ - 4); lz <= -(HZ - 7); lz++) {
                    if (!inside(lx, lz)) continue;
                    set(lx, 0, lz, soil(lx, lz));
                    if (rnd(lx, 1, lz, 44) < 0.75f) placePlant(lx, 1, lz, 1f);
                }
            }
            // a diamond of rooted ground around the seed
            for (int lx = -2; lx <= 2; lx++) {
                for (int lz = -(HZ - 4); lz <= -(HZ - 8); lz++) {
                    // Manhattan distance at most 3 from the seed at (0, -21): (2, -20) is in (2 +
                    // 1), (2, -19) is out (2 + 2).
                    if (!(inside(lx, lz) && Math.abs(lx) + Math.abs(lz - CORE_Z) <= 3)) continue;
                    set(lx, -1, lz, rnd(lx, -1, lz, 45) < 0.6f
                            ? class_2246.field_28685.method_9564()
                            : class_2246.field_37547.method_9564());
                    // Every diamond cell except the seed's own gets a 60% chance of a plant.
                    if ((lx != 0 || lz != CORE_Z) && rnd(lx, 0, lz, 46) < 0.6f) {
                        set(lx, 0, lz, class_2246.field_28680.method_9564());
                    }
                }
            }

            // FACING and LIT are set in local terms; set() rotates the state with the piece.
            if (inside(0, CORE_Z)) {
                set(0, 0, CORE_Z, RuinMod.MOTHER_SEED.method_9564()
                        .method_11657(MotherSeedBlock.FACING, class_2350.field_11035)
                        .method_11657(MotherSeedBlock.LIT, true));
            }
            // keep the way to the seed clear
            if (inside(0, CORE_Z + 3)) {
                set(0, 0, CORE_Z + 3, class_2246.field_10124.method_9564());
            }
        }

        /** Roots spreading out from the middle of the greenhouse. */
        private void roots() {
            // Eight veins, each aimed within the first 60% of its 45° sector.
            int veins = 8;
            for (int v = 0; v < veins; v++) {
                double a = (v + rnd(v, 0, 0, 47) * 0.6) * Math.PI * 2.0 / veins;
                // Random phase for the wobble: 0.25 rad of swing, one wave every 8π, about 25
                // blocks, of radius.
                double wobble = rnd(v, 1, 0, 48) * 6.28;
                double lx = 0, lz = 0;
                // Steps outward half a block at a time from r 2.5; every vein meets the wall
                // before r 40, since any cell with |x| <= 21 and |z| <= 26 after rounding lies
                // within 34.2 of the centre.
                for (double r = 2.5; r < 40.0; r += 0.5) {
                    double ang = a + 0.25 * Math.sin(r * 0.25 + wobble);
                    lx = Math.sin(ang) * r;
                    lz = Math.cos(ang) * r;
                    // Half-block steps can round to the same cell twice; the second visit repeats
                    // the same position-keyed choices.
                    int ix = (int) Math.round(lx), iz = (int) Math.round(lz);
                    // At the wall the vein hands off to climb() and stops.
                    if (Math.abs(ix) >= HX || Math.abs(iz) >= HZ) { climb(ix, iz); break; }
                    if (!inside(ix, iz)) continue;
                    int z = zone(ix, iz);
                    float k = rnd(ix, 5, iz, 49);
                    // 50/50 between two root states.
                    class_2680 root = k < 0.5f
                            ? class_2246.field_37547.method_9564()
                            : class_2246.field_28685.method_9564();
                    switch (z) {
                        case OUTER, AXIS, SIDE, CLEARING, ALCOVE -> {
                            // leave the ground around the seed alone
                            if (z == ALCOVE && Math.abs(ix) <= 2 && iz >= -(HZ - 4)) {
                                break;
                            }
                            set(ix, -1, iz, root);
                            class_2680 above = get(ix, 0, iz);
                            // Removes the two plant kinds that paths, clearing and alcove put at y
                            // 0, so the root is not covered.
                            if (above.method_27852(class_2246.field_10479)
                                    || above.method_27852(class_2246.field_28680)) {
                                set(ix, 0, iz, class_2246.field_10124.method_9564());
                            }
                        }
                        case BED -> {
                            class_2680 here = get(ix, 0, iz);
                            // Bed borders are left alone; any other bed column gets a root at y 0
                            // in place of its soil.
                            if (here.method_27852(class_2246.field_37557)
                                    || here.method_27852(class_2246.field_37556)
                                    || here.method_27852(class_2246.field_10065)) {
                                break;
                            }
                            set(ix, 0, iz, class_2246.field_37547.method_9564());
                            // 30% push a further block up at y 1 and clear a y 2 block tagged
                            // field_44470 or field_20339; otherwise a class_2320 plant at y 1
                            // loses both its cells.
                            if (k < 0.3f) {
                                set(ix, 1, iz, class_2246.field_37546.method_9564());
                                class_2680 top = get(ix, 2, iz);
                                if (top.method_26164(class_3481.field_44470)
                                        || top.method_26164(class_3481.field_20339)) {
                                    set(ix, 2, iz, class_2246.field_10124.method_9564());
                                }
                            } else if (get(ix, 1, iz).method_26204() instanceof class_2320) {
                                set(ix, 1, iz, class_2246.field_10124.method_9564());
                                set(ix, 2, iz, class_2246.field_10124.method_9564());
                            }
                        }
                        // TRENCH, BRIDGE and WALL cells are left unchanged and the vein continues.
                        default -> { }
                    }
                }
            }
        }

        /** Where a root reaches the outer wall it climbs up the inside of it. */
        private void climb(int lx, int lz) {
            // Clamps the hit point onto the inner ring, e.g. (22, 10) becomes (21, 10).
            int nx = class_3532.method_15340(lx, -(HX - 1), HX - 1);
            int nz = class_3532.method_15340(lz, -(HZ - 1), HZ - 1);
            if (!inside(nx, nz) || zone(nx, nz) == ALCOVE) return;
            // keep the front doorway clear
            if (Math.abs(nx) <= 3 && nz >= HZ - 1) return;
            // 3 to 7 blocks from y 0 up, each 60/40 between two states, topped by field_28680 at y
            // len.
            int len = 3 + (int) (rnd(nx, 6, nz, 50) * 5);
            for (int y = 0; y < len; y++) {
                set(nx, y, nz, rnd(nx, y, nz, 51) < 0.6f
                        ? class_2246.field_37546.method_9564()
                        : class_2246.field_37547.method_9564());
            }
            set(nx, len, nz, class_2246.field_28680.method_9564());
        }

        // ------------------------------------------------------------------
        // The lab wing beside the greenhouse
        // ------------------------------------------------------------------

        private void wing() {
            class_2680 air = class_2246.field_10124.method_9564();
            // Columns past WING_X1 (x 37..39) are skipped in this loop; workRoom() builds the
            // mound there.
            for (int lx = WING_X0; lx <= WING_OUT; lx++) {
                for (int lz = WING_Z0; lz <= WING_Z1; lz++) {
                    if (!inside(lx, lz) || lx > WING_X1) continue;
                    // Clears y 0 to 12 over the whole wing before walls go in.
                    for (int y = 0; y <= 12; y++) set(lx, y, lz, air);
                    // Outer wall on x 36 and the end rows z -25 and 22; the wing has no wall of
                    // its own on the greenhouse side, where the greenhouse wall stands at x 22.
                    boolean outer = lx == WING_X1 || lz == WING_Z0 || lz == WING_Z1;
                    // Partition at x 26 between the corridor (x 23..25) and the rooms.
                    boolean partition = lx == WING_WALL && lz > WING_Z0 && lz < WING_Z1;
                    // walls between the rooms
                    boolean dividing = lx > WING_WALL && lx < WING_X1
                            && (lz == PLANT_Z0 - 1 || lz == GROW_Z0 - 1
                            || lz == EXAM_Z1 + 1 || lz == EXAM_Z0 - 1);
                    set(lx, -1, lz, lx <= WING_WALL - 1 ? labFloor(lx, lz) : roomFloor(lx, lz));
                    // Corridor cells (x <= 25) get labFloor(), room cells roomFloor(), with
                    // field_10056 fill below.
                    fillDown(lx, lz, -2, class_2246.field_10056.method_9564());
                    // Dividing rows fall at z 11, 0 and -10, since GROW_Z0 - 1 and EXAM_Z1 + 1 are
                    // both 0; walls are six high, y 0 to 5, under the roof layer at 6.
                    if (outer || partition || dividing) {
                        for (int y = 0; y <= 5; y++) set(lx, y, lz, labWall(lx, y, lz, outer));
                    }
                    set(lx, 6, lz, labRoof(lx, lz));
                }
            }

            // opening from the greenhouse into the wing's corridor
            for (int bz = 19; bz <= 20; bz++) {
                // Two cells wide (z 19 and 20) and three high, through the wall at x 22 and the
                // ring cell at 21, with a floor at -1 in the wall line and a frame row at y 3.
                for (int y = 0; y <= 2; y++) {
                    set(HX, y, bz, air);
                    set(HX - 1, y, bz, air);
                }
                set(HX, -1, bz, class_2246.field_10093.method_9564());
            }
            set(HX, 3, 19, class_2246.field_27116.method_9564());
            set(HX, 3, 20, class_2246.field_27116.method_9564());

            // Doors into the plant room (z 17), the grow room (z 6) and the work room; barricade()
            // must follow door(WORK_DOOR_Z), because it refills that doorway.
            door(17);
            door(6);
            door(WORK_DOOR_Z);
            barricade();
            // Rooms before corridorLore(), whose clue blocks take cells the rooms leave free or
            // overwrite what they placed.
            plantRoom();
            growRoom();
            examRoom();
            workRoom();
            corridorLore();
        }

        /** Corridor floor. */
        private class_2680 labFloor(int lx, int lz) {
            // 55/30/15 among three states.
            float r = rnd(lx, -1, lz, 70);
            return r < 0.55f ? class_2246.field_10093.method_9564()
                    : r < 0.85f ? class_2246.field_10056.method_9564()
                    : class_2246.field_10065.method_9564();
        }

        /** Room floor, more overgrown toward the work room. */
        private class_2680 roomFloor(int lx, int lz) {
            float r = rnd(lx, -1, lz, 71);
            // wild rises as lz falls: 0 at lz 12 and above, 1 at lz -24. At lz -24 60% of tiles
            // are overgrown, at lz 0 (wild 0.33) 20%.
            float wild = Math.max(0f, (12 - lz) / 36.0f);
            if (r < wild * 0.6f) {
                return r < wild * 0.3f ? class_2246.field_28685.method_9564()
                        : class_2246.field_37547.method_9564();
            }
            return r < 0.7f ? class_2246.field_10093.method_9564() : class_2246.field_10360.method_9564();
        }

        private class_2680 labWall(int lx, int y, int lz, boolean outer) {
            // Base course at y 0, top course at y 5.
            if (y == 0) return class_2246.field_10056.method_9564();
            if (y == 5) return class_2246.field_27122.method_9564();
            // windows in the outer wall, some broken out
            if (outer && lx == WING_X1 && (y == 2 || y == 3) && Math.floorMod(lz, 4) == 1) {
                return rnd(lx, y, lz, 72) < 0.35f
                        ? class_2246.field_10124.method_9564() : class_2246.field_10285.method_9564();
            }
            // 55/25/20 among three states.
            float r = rnd(lx, y, lz, 73);
            return r < 0.55f ? class_2246.field_10056.method_9564()
                    : r < 0.8f ? class_2246.field_10065.method_9564()
                    : class_2246.field_10416.method_9564();
        }

        /** Slab roof with skylights, fallen in over parts of the rooms. */
        private class_2680 labRoof(int lx, int lz) {
            // Over rooms at z below -1 a 4-block noise under 0.22 leaves the roof open.
            if (lx > WING_WALL && lx < WING_X1 && lz < -1
                    && noise(lx, lz, 4.0, 74) < 0.22f) {
                return class_2246.field_10124.method_9564();
            }
            // Skylight cells where (x + z) mod 6 is 0, over the rooms only.
            if (lx > WING_WALL && lx < WING_X1 && Math.floorMod(lx + lz, 6) == 0) {
                return class_2246.field_10033.method_9564();
            }
            // 80/20 between two slab states, both with field_11501 set to field_12681.
            return rnd(lx, 6, lz, 75) < 0.8f
                    ? class_2246.field_27130.method_9564()
                           .method_11657(class_2482.field_11501, class_2771.field_12681)
                    : class_2246.field_27129.method_9564()
                           .method_11657(class_2482.field_11501, class_2771.field_12681);
        }

        private void door(int lz) {
            // Two cells high, with a frame block at y 2 in the partition.
            for (int y = 0; y <= 1; y++) set(WING_WALL, y, lz, class_2246.field_10124.method_9564());
            set(WING_WALL, 2, lz, class_2246.field_27116.method_9564());
        }

        /** The barricade along the examination room and the blocked work room door. */
        private void barricade() {
            // Central row at z -5 in the exam room span; blocks go into the partition (x 26) and
            // the corridor side (x 25).
            int gz = -5;
            set(26, 0, gz, class_2246.field_9975.method_9564());
            set(26, 1, gz, class_2246.field_37546.method_9564());
            set(26, 2, gz, class_2246.field_27116.method_9564());
            set(25, 0, gz, class_2246.field_10071.method_9564()
                    .method_11657(class_2482.field_11501, class_2771.field_12681));
            // These two are marked for post-processing, as the wall glazing is.
            setPost(25, 1, gz - 1, class_2246.field_10020.method_9564());
            setPost(25, 1, gz + 1, class_2246.field_10020.method_9564());
            set(25, 0, gz - 1, class_2246.field_9975.method_9564());
            set(25, 0, gz + 1, class_2246.field_9975.method_9564());

            // Visits z -9, -6 and -3, putting one block at a random height 1 to 3 in the partition
            // and one on the corridor floor.
            for (int lz = EXAM_Z0; lz <= EXAM_Z1; lz += 3) {
                if (lz != gz) {
                    set(26, 1 + (int) (rnd(lz, 1, 0, 76) * 3), lz, class_2246.field_37546.method_9564());
                    set(25, 0, lz, class_2246.field_37547.method_9564());
                }
            }

            // Refills the work room doorway cleared by door(WORK_DOOR_Z), the cells workSeal()
            // tests, and adds two columns either side of it in the corridor.
            for (int y = 0; y <= 1; y++) {
                set(26, y, WORK_DOOR_Z, y == 0 ? class_2246.field_37547.method_9564()
                        : class_2246.field_37546.method_9564());
                set(25, y, WORK_DOOR_Z - 1, class_2246.field_37546.method_9564());
                set(25, y, WORK_DOOR_Z + 1, class_2246.field_37546.method_9564());
            }
            set(25, 0, WORK_DOOR_Z, class_2246.field_37547.method_9564());
        }

        /** A waxed wall sign with translated lines, facing {@code facing}. */
        private void sign(int lx, int y, int lz, class_2350 facing, String... lines) {
            // The box test comes first because the block entity is looked up at p right after
            // set(), and exists only if set() wrote the block.
            class_2338 p = at(lx, y, lz);
            if (!box.method_14662(p)) return;
            set(lx, y, lz, class_2246.field_10187.method_9564()
                    .method_11657(class_2551.field_11726, facing));
            // Without a class_2625 at p the text is skipped.
            if (world.method_8321(p) instanceof class_2625 be) {
                class_8242 text = new class_8242();
                // fewer than three lines start one row down
                for (int i = 0; i < lines.length && i < 4; i++) {
                    // Two lines land on rows 1 and 2; three or four start at row 0; lines past the
                    // fourth are ignored.
                    text = text.method_49857(i + (lines.length < 3 ? 1 : 0),
                            class_2561.method_43471(lines[i]));
                }
                // Encoding ops built from the world's registries, used to turn the text into a
                // tag.
                class_6903<class_2520> ops = world.method_30349().method_57093(class_2509.field_11560);
                Optional<class_2520> front = class_8242.field_43298.encodeStart(ops, text).result();
                // If encoding fails the sign stays in place without text.
                if (front.isPresent()) {
                    class_2487 tag = new class_2487();
                    tag.method_10566("front_text", front.get());
                    tag.method_10556("is_waxed", true);
                    be.method_58690(tag, world.method_30349());
                    be.method_5431();
                }
            }
        }

        /** The plant room: two labelled crop beds, a watered channel and a bench. */
        private void plantRoom() {
            // Channel along x 35 for z 12 to 21 on a field_10056 base: every third z (12, 15, 18,
            // 21) gets field_47067 with field_12508 true, the rest field_10382, the state the wet
            // trench uses.
            for (int lz = 12; lz <= 21; lz++) {
                set(35, -2, lz, class_2246.field_10056.method_9564());
                set(35, -1, lz, (lz % 3 == 0)
                        ? class_2246.field_47067.method_9564()
                             .method_11657(class_2741.field_12508, true)
                        : class_2246.field_10382.method_9564());
            }
            // Two beds, z 14..15 and 18..19, across x 28..33.
            int[] beds = {14, 18};
            // Three label pairs for up to four sign spots: the first bed takes labels 0 and 1, the
            // second only label 2, since sign then reaches 3, labels.length.
            String[][] labels = {{"sign.armageddon.bed.1a", "sign.armageddon.bed.1b"},
                    {"sign.armageddon.bed.2a", "sign.armageddon.bed.2b"},
                    {"sign.armageddon.bed.3a", "sign.armageddon.bed.3b"}};
            int sign = 0;
            for (int z0 : beds) {
                for (int lx = 28; lx <= 33; lx++) {
                    for (int lz = z0; lz <= z0 + 1; lz++) {
                        // x 28 and 33 are kerbs; x 29 to 32 get field_10362 with field_11009 at 7
                        // and a crop at y 1.
                        boolean edge = lx == 28 || lx == 33;
                        set(lx, 0, lz, edge
                                ? class_2246.field_10093.method_9564()
                                : class_2246.field_10362.method_9564()
                                    .method_11657(class_2344.field_11009, 7));
                        if (edge) continue;
                        // x 29..30: field_10293 with field_10835 from 2 to 4; x 31..32:
                        // field_10341 with field_9962 1 or 2.
                        float r = rnd(lx, 1, lz, 77);
                        set(lx, 1, lz, lx <= 30
                                ? class_2246.field_10293.method_9564()
                                       .method_11657(class_2302.field_10835, 2 + (int) (r * 3))
                                : class_2246.field_10341.method_9564()
                                       .method_11657(class_2242.field_9962, 1 + (int) (r * 2)));
                    }
                }
                // Signs stand in the row before each bed, z0 - 1 (13 and 17), facing field_11043
                // in local terms.
                sign(29, 0, z0 - 1, class_2350.field_11043, labels[sign]);
                if (++sign < labels.length) {
                    sign(32, 0, z0 - 1, class_2350.field_11043, labels[sign]);
                    sign++;
                }
            }
            // field_12679 slabs at z 21, x 28 to 32, with items alternating by even and odd x on
            // top.
            for (int lx = 28; lx <= 32; lx++) {
                set(lx, 0, 21, class_2246.field_10136.method_9564()
                        .method_11657(class_2482.field_11501, class_2771.field_12679));
                // x 30 is left empty for the GH_POTS clue at (30, 1, 21).
                if (lx != 30) set(lx, 1, 21, lx % 2 == 0
                        ? class_2246.field_10128.method_9564()
                        : class_2246.field_10468.method_9564());
            }

            set(34, 0, 21, class_2246.field_17563.method_9564());
            set(34, 0, 12, class_2246.field_27097.method_9564()
                    .method_11657(class_5556.field_27206, 2));
            set(27, 5, 16, class_2246.field_16541.method_9564()
                    .method_11657(class_3749.field_16545, true));
        }

        /** The grow room: a leaf thicket in the middle, plants around it. */
        private void growRoom() {
            // Fills x 27 to 35 across the room span z 1 to 10.
            for (int lx = 27; lx <= 35; lx++) {
                for (int lz = 1; lz <= 10; lz++) {
                    float r = rnd(lx, 0, lz, 78);
                    // spots kept free for the fixtures placed below
                    boolean reserved = (lx == 27 && (lz == 9 || lz == 4)) || (lx == 28 || lx == 29) && lz == 2 || lx == 35;
                    // Reserved: (27, 9) and (27, 4) for fixtures, (28, 2) and (29, 2) for the
                    // bench pair, and all of x 35 for the vines and the GH_SURVEY_MOAT clue; &&
                    // binds tighter than ||, so the lz == 2 test applies to x 28 and 29 only.
                    if (reserved) continue;
                    // Thicket core x 30..33, z 3..8: r drawn once, so leaves stand three high for
                    // 30%, two for a further 40%, one for the rest.
                    if (lx >= 30 && lx <= 33 && lz >= 3 && lz <= 8) {
                        set(lx, -1, lz, class_2246.field_28685.method_9564());
                        set(lx, 0, lz, leaves(lx, 0, lz));
                        if (r < 0.7f) set(lx, 1, lz, leaves(lx, 1, lz));
                        if (r < 0.3f) set(lx, 2, lz, leaves(lx, 2, lz));
                    } else if (r < 0.18f) {
                        set(lx, -1, lz, rnd(lx, -1, lz, 86) < 0.5f
                                ? class_2246.field_28685.method_9564()
                                : class_2246.field_28681.method_9564());
                        // Outside the core, 18% get a double plant on overgrown ground and a
                        // further 8% a single block.
                        placeDouble(lx, 0, lz, class_2246.field_10313);
                    } else if (r < 0.26f) {
                        set(lx, 0, lz, class_2246.field_28680.method_9564());
                    }
                }
            }
            set(27, 0, 9, class_2246.field_16328.method_9564());
            set(28, 0, 2, class_2246.field_10569.method_9564()
                    .method_11657(class_2510.field_11571, class_2350.field_11034)
                    .method_11657(class_2510.field_11572, class_2760.field_12619));
            set(29, 0, 2, class_2246.field_10071.method_9564()
                    .method_11657(class_2482.field_11501, class_2771.field_12679));
            set(27, 0, 4, class_2246.field_42752.method_9564());
            // Vines at z 1, 5 and 9 down x 35, from a random start 2 to 4 up to y 4, with the
            // field_11034 face set before rot.
            for (int lz : new int[]{1, 5, 9}) {
                int d = 2 + (int) (rnd(lz, 0, 1, 79) * 3);
                for (int y = d; y <= 4; y++) {
                    set(35, y, lz, class_2246.field_10597.method_9564()
                            .method_11657(class_2541.method_10828(class_2350.field_11034), true));
                }
            }
        }

        /** The examination room: a bench with a vent above it and shelves along the outer wall. */
        private void examRoom() {
            // One draw per cell: 30% turn the ground to roots, and those below 0.12 also get a
            // block at y 0.
            for (int lx = 27; lx <= 35; lx++) {
                for (int lz = EXAM_Z0; lz <= EXAM_Z1; lz++) {
                    float r = rnd(lx, 0, lz, 80);
                    if (r < 0.3f) set(lx, -1, lz, class_2246.field_37547.method_9564());
                    if (r < 0.12f) set(lx, 0, lz, class_2246.field_37546.method_9564());
                }
            }
            // Bench at z -5, x 30 to 32, topped with field_10453 with field_11625 set to
            // field_12617.
            for (int lx = 30; lx <= 32; lx++) {
                set(lx, 0, -5, class_2246.field_10085.method_9564());
                set(lx, 1, -5, class_2246.field_10453.method_9564()
                        .method_11657(class_2533.field_11625, class_2760.field_12617));
            }
            // Chain from y 2 to 5, up to the roof at 6, above the bench's middle.
            for (int y = 2; y <= 5; y++) {
                set(31, y, -5, class_2246.field_23985.method_9564()
                        .method_11657(class_5172.field_11459, class_2350.class_2351.field_11052));
            }
            set(34, 0, -8, class_2246.field_10593.method_9564());
            // Columns along x 35 at z -9, -7, -5, -3 and -1, each 2 to 4 high.
            for (int lz = EXAM_Z0; lz <= EXAM_Z1; lz += 2) {
                int h2 = 2 + (int) (rnd(lz, 1, 2, 81) * 3);
                for (int y = 0; y < h2; y++) {
                    set(35, y, lz, class_2246.field_37546.method_9564());
                }
            }
        }

        /**
         * The work room: a bench and shelves, overgrowth spreading in from a
         * breach in the outer wall, and a mound outside the breach.
         */
        private void workRoom() {
            // Row at z -11 (WORK_Z1) against the dividing wall at -10, with field_10569 behind it
            // at (29, 0, -12).
            for (int lx = 28; lx <= 30; lx++) {
                set(lx, 0, WORK_Z1, class_2246.field_9975.method_9564());
            }
            set(29, 0, WORK_Z1 - 1, class_2246.field_10569.method_9564()
                    .method_11657(class_2510.field_11571, class_2350.field_11043));
            // Java's % keeps the sign, so -23 % 2 is -1: z -24 and -22 stack two field_10504, z
            // -23 and -21 put field_40276 on top.
            for (int lz = -24; lz <= -21; lz++) {
                set(27, 0, lz, class_2246.field_10504.method_9564());
                set(27, 1, lz, lz % 2 == 0 ? class_2246.field_10504.method_9564()
                        : class_2246.field_40276.method_9564());
            }
            set(27, 5, WORK_DOOR_Z - 1, class_2246.field_16541.method_9564()
                    .method_11657(class_3749.field_16545, true));
            // streaks of overgrowth running from the room toward the breach
            for (int i = 0; i < 9; i++) {
                // Nine streaks, each from a random point in x 27..30, z -23..-12 toward the breach
                // at x 36, z -17 ± 1.5.
                double rx = 27 + rnd(i, 0, 3, 82) * 3, rz = -23 + rnd(i, 1, 3, 82) * 11;
                double qx = 36, qz = -17 + (rnd(i, 2, 3, 82) - 0.5) * 3;
                // t steps by 0.08, about a dozen points per streak; rounding may land on a cell
                // twice.
                for (double t = 0; t <= 1; t += 0.08) {
                    int lx = (int) Math.round(rx + (qx - rx) * t);
                    int lz = (int) Math.round(rz + (qz - rz) * t);
                    // Stops before x 36 so the outer wall is left for the breach below.
                    if (lx >= 36) break;
                    set(lx, -1, lz, class_2246.field_37547.method_9564());
                    // Only the half nearer the breach gets growth at y 0.
                    if (t > 0.5 && rnd(lx, 0, lz, 83) < 0.5f) {
                        set(lx, 0, lz, class_2246.field_37546.method_9564());
                    }
                }
            }
            // the breach in the outer wall
            for (int lz = WORK_DOOR_Z - 1; lz <= WORK_DOOR_Z + 1; lz++) {
                for (int y = 0; y <= 2; y++) {
                    // Diamond around y 1, z -17: the five cells of the cross are opened and the
                    // four corners filled.
                    boolean hole = Math.abs(lz - WORK_DOOR_Z) + Math.abs(y - 1) <= 1;
                    set(36, y, lz, hole ? class_2246.field_10124.method_9564()
                            : class_2246.field_37546.method_9564());
                }
            }
            // Two blocks just inside, at (35, 0..1, -15), beside the breach.
            for (int y = 0; y <= 1; y++) set(35, y, WORK_DOOR_Z + 2, class_2246.field_37546.method_9564());
            // the mound outside the breach
            for (int lx = 37; lx <= 39; lx++) {
                for (int lz = -20; lz <= -14; lz++) {
                    if (!inside(lx, lz)) continue;
                    // Peaks at 3 at (37, -17) and drops one per block beyond the first step in z
                    // and one per block outward in x; (39, -20) gives 3 - 2 - 2 = -1, a single
                    // block at y -1.
                    int hh = 3 - Math.max(Math.abs(lz - WORK_DOOR_Z) - 1, 0) - (lx - 36 - 1);
                    // Solid from -1 up to hh, each block split 40/35/25.
                    for (int y = -1; y <= hh; y++) {
                        float r = rnd(lx, y, lz, 84);
                        set(lx, y, lz, r < 0.4f ? class_2246.field_28685.method_9564()
                                : r < 0.75f ? class_2246.field_37547.method_9564()
                                : class_2246.field_37546.method_9564());
                    }
                    // A topper only where the mound reaches y 0 or higher.
                    if (hh >= 0 && rnd(lx, hh + 1, lz, 85) < 0.5f) {
                        set(lx, hh + 1, lz, class_2246.field_28680.method_9564());
                    }
                    // Fills under the mound the same way as under the greenhouse floor.
                    fillDown(lx, lz, -2, class_2246.field_10566.method_9564());
                }
            }
        }

        /** Places a clue block facing {@code front}. */
        private void clue(Clue clueType, int lx, int y, int lz, class_2350 front) {
            // A column test here; set() still applies the box test and rot.
            if (!inside(lx, lz)) return;
            set(lx, y, lz, ClueBlock.of(clueType, front));
        }

        private void corridorLore() {
            // Several clues sit on blocks the rooms placed: GH_EXAM at (25, 2, -4) above the
            // barricade's post-processed block, GH_DELIVERY above the fixture at (27, 0, 9),
            // GH_NOTES on the work room bench.
            clue(Clue.GH_TOOLS, 25, 2, 20, class_2350.field_11039);
            clue(Clue.GH_SURVEY_FORGE, WING_X0, 0, 14, class_2350.field_11034);
            clue(Clue.GH_BEDS, 27, 2, 19, class_2350.field_11034);
            // Takes the gap left in the pot row.
            clue(Clue.GH_POTS, 30, 1, 21, class_2350.field_11043);
            clue(Clue.GH_DELIVERY, 27, 1, 9, class_2350.field_11034);
            // Takes the cell growRoom() reserved at x 35.
            clue(Clue.GH_SURVEY_MOAT, 35, 0, 6, class_2350.field_11039);
            clue(Clue.GH_EXAM, 25, 2, -4, class_2350.field_11039);
            clue(Clue.GH_NOTES, 29, 1, WORK_Z1, class_2350.field_11043);
            set(30, 1, WORK_Z1, class_2246.field_33918.method_9564());
            // At x 37, z -17, the mound's peak of 3, so the clue replaces a mound block at y 1;
            // this runs after workRoom(), so the clue wins.
            clue(Clue.GH_ENDSTONE, HX + 15, 1, WORK_DOOR_Z, class_2350.field_11039);
        }

        /** Places furniture on the floor, clearing any plant growing above it. */
        private void furniture(int lx, int lz, class_2680 s) {
            // Clears y 1 when it holds a class_2320 block or one of three plants, so no y + 1 half
            // of a placeDouble pair is left standing alone over the furniture.
            class_2680 above = get(lx, 1, lz);
            if (above.method_26204() instanceof class_2320
                    || above.method_27852(class_2246.field_10479)
                    || above.method_27852(class_2246.field_10112)
                    || above.method_27852(class_2246.field_28680)) {
                set(lx, 1, lz, class_2246.field_10124.method_9564());
            }
            set(lx, 0, lz, s);
        }

        private void clutter() {
            // rows of three against the side walls, some missing
            for (int s : new int[]{-1, +1}) {
                // Rows of three at z -14..-12 and 8..10 on both sides; each row is skipped 30%.
                for (int lz0 : new int[]{-14, 8}) {
                    if (rnd(s, 7, lz0, 52) < 0.3f) continue;
                    for (int lz = lz0; lz < lz0 + 3; lz++) {
                        // x = ±21, against the side walls.
                        int lx = s * (HX - 1);
                        if (!inside(lx, lz)) continue;
                        // field_11034 on the +x side, field_11039 on the -x side, in local terms.
                        class_2350 back = s > 0 ? class_2350.field_11034 : class_2350.field_11039;
                        furniture(lx, lz, class_2246.field_10569.method_9564()
                                .method_11657(class_2510.field_11571, back));
                    }
                }
            }
            // one piece in each corner
            int[][] spots = {{-HX + 4, -22}, {HX - 4, -22}, {-HX + 4, 22}, {HX - 4, 22}};
            // Corners (±18, ±22) lie in beds; 25% are skipped, the rest get a field_10056 base at
            // -1.
            for (int ri = 0; ri < spots.length; ri++) {
                int[] r = spots[ri];
                if (!inside(r[0], r[1]) || rnd(r[0], 8, r[1], 53) < 0.25f) continue;
                set(r[0], -1, r[1], class_2246.field_10056.method_9564());
                // Even indexes, the x = -18 spots, get field_27097 with field_27206 at 2; odd
                // ones, x = 18, get field_17563.
                furniture(r[0], r[1], ri % 2 == 0
                        ? class_2246.field_27097.method_9564()
                               .method_11657(class_5556.field_27206, 2)
                        : class_2246.field_17563.method_9564());
            }
            // z -20, -12, -4, 4, 12 and 20 at x = ±18, placed 50% each.
            for (int lz = -20; lz <= 20; lz += 8) {
                for (int lx : new int[]{-(HX - 4), HX - 4}) {
                    if (!inside(lx, lz) || rnd(lx, 9, lz, 54) < 0.5f) continue;
                    set(lx, 0, lz, class_2246.field_27171.method_9564()
                             .method_11657(class_5554.field_10927, class_2350.field_11035));
                }
            }
            // slabs with pots beside the front doorway
            for (int lx : new int[]{-6, -5, 5, 6}) {
                // A single row, z 25, in the walkway inside the front wall, at x ±5 and ±6 on
                // either side of the doorway.
                for (int lz : new int[]{25}) {
                    if (inside(lx, lz)) {
                        set(lx, 0, lz, class_2246.field_27129.method_9564()
                                .method_11657(class_2482.field_11501, class_2771.field_12679));
                        // 70% get a pot on the slab.
                        if (rnd(lx, 1, lz, 55) < 0.7f) set(lx, 1, lz, pot(lx, lz));
                    }
                }
            }
        }
    }
}
