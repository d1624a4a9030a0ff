/*
 * Defines a facing block whose CLUE property picks a Clue through Clue.of, and whose shape comes
 * from that clue's Look plus the block's facing. Every shape is built once in the static
 * initializer into SHAPES, indexed by look ordinal and quarter-turn count, so runtime shape
 * queries are array reads. Using the block on the server side passes the clue to Clues.read with
 * this block's position as the tablet. method_9496 spawns occasional particles for clue ids that
 * Clues.clientKnown rejects.
 */
package dev.zallalin.armageddon.ruin;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2383;
import net.minecraft.class_2398;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * A readable clue in the world; the clue property picks the clue, and the
 * clue's look picks the shape.
 */
public final class ClueBlock extends class_2383 {
    public static final MapCodec<ClueBlock> CODEC = method_54094(ClueBlock::new);
    /**
     * The range 0..31 is wider than the 24 clues; a value from 24 to 31 resolves to FORGE_LINKS,
     * because Clue.of falls back to it for any id outside ALL.
     */
    public static final class_2758 CLUE = class_2758.method_11867("clue", 0, 31);

    /** Per look and per quarter turn from north: each look is a list of {x0,y0,z0,x1,y1,z1} boxes in /16. */
    private static final class_265[][] SHAPES = new class_265[Clue.Look.values().length][4];

    static {
        // Builds four shapes per look, one per quarter turn, so method_9530 never rotates boxes at
        // query time.
        for (Clue.Look l : Clue.Look.values()) {
            double[][] boxes = switch (l) {
                // a slip pinned to the wall
                case NOTE -> new double[][]{{2, 2, 15, 14, 14, 16}};
                // a document lying flat
                case DOCUMENT -> new double[][]{{2, 0, 2, 14, 2, 14}};
                // the carved tablet, standing
                case TABLET -> new double[][]{{2, 0, 10, 14, 15, 14}};
                // relief wall panel, two pixels proud
                case RELIEF -> new double[][]{{0, 0, 14, 16, 16, 16}};
                // a crate
                case CRATE -> new double[][]{{1, 0, 1, 15, 11, 15}};
                // a bracket
                case BRACKET -> new double[][]{{0, 0, 2, 16, 8, 14}};
                // a small pot
                case POT -> new double[][]{{5, 0, 5, 11, 7, 11}};
                // everything else: a full cube
                default -> new double[][]{{0, 0, 0, 16, 16, 16}};
            };
            // Each shape starts from the class_259.method_1073 shape, and every rotated box of the
            // look is folded in with method_1084; every look listed here has a single box.
            for (int k = 0; k < 4; k++) {
                class_265 s = class_259.method_1073();
                for (double[] b : boxes) s = class_259.method_1084(s, rotated(b, k));
                SHAPES[l.ordinal()][k] = s;
            }
        }
    }

    /** Rotate a box about the block's vertical axis, k ×90° clockwise (for north-designed data). */
    private static class_265 rotated(double[] b, int k) {
        // Only x and z change under a turn about the vertical axis, so the y bounds b[1] and b[4]
        // pass through untouched.
        double x0 = b[0], z0 = b[2], x1 = b[3], z1 = b[5];
        for (int i = 0; i < k; i++) {
            // One step maps x to 16 - z and z to x, swapping bounds so min stays below max.
            // Example: the NOTE box x 2..14, z 15..16 becomes x 0..1, z 2..14 after one turn.
            double nx0 = 16 - z1, nx1 = 16 - z0, nz0 = x0, nz1 = x1;
            x0 = nx0;
            x1 = nx1;
            z0 = nz0;
            z1 = nz1;
        }
        return class_259.method_1078(new class_238(
                x0 / 16, b[1] / 16, z0 / 16,
                x1 / 16, b[4] / 16, z1 / 16));
    }

    /**
     * Gives the number of quarter turns used as the second SHAPES index; any direction other than
     * the three listed, including the default facing set in the constructor, uses index 0.
     */
    private static int turns(class_2350 f) {
        return switch (f) {
            case field_11034 -> 1;
            case field_11035 -> 2;
            case field_11039 -> 3;
            default -> 0;
        };
    }

    public ClueBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state has facing field_11043 and CLUE 0, so a block left at its default
        // shows FORGE_LINKS.
        method_9590(method_9595().method_11664().method_11657(field_11177, class_2350.field_11043).method_11657(CLUE, 0));
    }

    /**
     * Builds the placed state for a clue; an ordinal is always below 24, which fits the CLUE
     * range.
     */
    public static class_2680 of(Clue c, class_2350 facing) {
        return RuinMod.CLUE_BLOCK.method_9564().method_11657(field_11177, facing).method_11657(CLUE, c.ordinal());
    }

    public static Clue clue(class_2680 s) {
        return Clue.of(s.method_11654(CLUE));
    }

    @Override
    protected MapCodec<? extends class_2383> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Both properties are registered here because the constructor, of, and the shape lookups
        // all read or set them.
        builder.method_11667(field_11177, CLUE);
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Rotation only moves the facing; the clue stays the same.
        return state.method_11657(field_11177, rotation.method_10503(state.method_11654(field_11177)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(field_11177)));
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // Starts from the default state, so a block placed this way carries CLUE 0.
        return method_9564().method_11657(field_11177, ctx.method_8042().method_10153());
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Picks the precomputed shape by the clue's look and by turns of the facing.
        return SHAPES[clue(state).look.ordinal()][turns(state.method_11654(field_11177))];
    }

    @Override
    @SuppressWarnings("deprecation")
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        Clue.Look l = clue(state).look;
        // Notes and documents use the method_1073 shape here, while every other look reuses the
        // method_9530 shape for this query.
        return l == Clue.Look.NOTE || l == Clue.Look.DOCUMENT
                ? class_259.method_1073()
                : method_9530(state, world, pos, context);
    }

    @Override
    protected class_1269 method_55766(
            class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // The read runs only when world.field_9236 is false and the player is a class_3222.
        // Long.MIN_VALUE and copy=false make Clues.read survey from this block position rather
        // than from a stored target.
        if (!world.field_9236 && player instanceof class_3222 sp) {
            Clues.read(sp, clue(state), pos, Long.MIN_VALUE, false);
        }
        return class_1269.method_29236(world.field_9236);
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // Skips clue ids that clientKnown accepts, and otherwise goes on only when
        // random.method_43048(3) returns 0.
        if (Clues.clientKnown.test(state.method_11654(CLUE)) || random.method_43048(3) != 0) return;

        // Picks a random point inside the shape's bounding box, lifted by 0.1. Example: a POT box
        // spans x 5/16..11/16, so x lands between pos + 0.3125 and pos + 0.6875.
        class_238 b = method_9530(state, world, pos, class_3726.method_16194()).method_1107();
        double x = pos.method_10263() + b.field_1323 + random.method_43058() * (b.field_1320 - b.field_1323);
        double y = pos.method_10264() + b.field_1322 + random.method_43058() * (b.field_1325 - b.field_1322) + 0.1;
        double z = pos.method_10260() + b.field_1321 + random.method_43058() * (b.field_1324 - b.field_1321);
        world.method_8406(class_2398.field_29642, x, y, z, 0, 0.02, 0);
    }
}
