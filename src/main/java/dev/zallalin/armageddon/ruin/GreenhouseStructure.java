/*
 * Decides whether a greenhouse site goes in a candidate chunk. It takes a frequency roll, the
 * shared biome test, then 15 terrain samples that share one wet-point budget and one height range.
 * Of these, 11 are world-axis offsets around the chunk center, and 4 sit to one side and turn with
 * dir. The wet and steep counters split rejections by cause.
 */
package dev.zallalin.armageddon.ruin;

import com.mojang.serialization.MapCodec;

import dev.zallalin.armageddon.ArmageddonConfig;

import java.util.Optional;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2902;
import net.minecraft.class_3195;
import net.minecraft.class_7151;

/** Places greenhouse sites on mostly dry, fairly even ground above sea level. */
public final class GreenhouseStructure extends class_3195 {

    public static final MapCodec<GreenhouseStructure> CODEC = method_42699(GreenhouseStructure::new);

    // placement counters for diagnostics
    public static int checks = 0, rejected = 0, placed = 0, wet = 0, steep = 0;

    public GreenhouseStructure(class_3195.class_7302 config) {
        super(config);
    }

    @Override
    protected Optional<class_3195.class_7150> method_38676(class_3195.class_7149 context) {
        synchronized (GreenhouseStructure.class) { checks++; }
        ArmageddonConfig.load();
        // The same 0.9-scaled threshold as FortressStructure.
        if (context.comp_566().method_43057() >= Math.min(1.0f, 0.9F * ArmageddonConfig.ruinFrequency)) return Optional.empty();
        class_1923 cp = context.comp_568();
        int x = cp.method_33940(), z = cp.method_33942();
        class_2350 dir = class_2350.class_2353.field_11062.method_10183(context.comp_566());

        if (!ForgeStructure.biomeLikely(context, x, z)) return Optional.empty();
        // the center must be dry; at most two other samples may be under water
        int minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE, sum = 0, n = 0, wetPoints = 0;
        // These 11 offsets are in world axes, within ±20 x and ±25 z, and are not turned by dir.
        int[][] pts = {{0, 0}, {-20, -25}, {20, -25}, {-20, 25}, {20, 25},
                {0, -25}, {0, 25}, {-20, 0}, {20, 0}, {-10, 12}, {10, -12}};
        for (int[] p : pts) {
            int px = x + p[0], pz = z + p[1];
            int surface = context.comp_562().method_16397(px, pz, class_2902.class_2903.field_13194, context.comp_569(), context.comp_564());
            int floor = context.comp_562().method_16397(px, pz, class_2902.class_2903.field_13195, context.comp_569(), context.comp_564());
            if (surface != floor) {
                // The center is never counted toward the wet budget, because it rejects on its
                // own.
                if (p[0] != 0 || p[1] != 0) wetPoints++;
                // && binds tighter than ||, so this reads as "wet center, or more than two wet
                // points". The third wet non-center sample rejects the site. Wet samples that are
                // allowed still add their floor to the height figures.
                if (p[0] == 0 && p[1] == 0 || wetPoints > 2) { synchronized (GreenhouseStructure.class) { rejected++; wet++; } return Optional.empty(); }
            }
            minY = Math.min(minY, floor); maxY = Math.max(maxY, floor); sum += floor; n++;
        }
        // samples off to one side count toward the same limits
        class_2350 side = dir.method_10160();
        // Each offset moves along side first, then along dir, from the chunk center at y 0.
        for (int[] offset : new int[][]{{30, -20}, {30, 0}, {30, 18}, {38, -17}}) {
            class_2338 p = new class_2338(x, 0, z).method_10079(side, offset[0]).method_10079(dir, offset[1]);
            int surface = context.comp_562().method_16397(p.method_10263(), p.method_10260(), class_2902.class_2903.field_13194, context.comp_569(), context.comp_564());
            int floor = context.comp_562().method_16397(p.method_10263(), p.method_10260(), class_2902.class_2903.field_13195, context.comp_569(), context.comp_564());
            // The increment runs only for wet samples, and the same budget of two covers both
            // loops.
            if (surface != floor && ++wetPoints > 2) { synchronized (GreenhouseStructure.class) { rejected++; wet++; } return Optional.empty(); }
            minY = Math.min(minY, floor); maxY = Math.max(maxY, floor); sum += floor; n++;
        }
        // All 15 floors must fit within 8 of each other.
        if (maxY - minY > 8) { synchronized (GreenhouseStructure.class) { rejected++; steep++; } return Optional.empty(); }
        // A mean at or below sea level is also tallied under steep. The test uses the truncated
        // mean.
        if (sum / n <= context.comp_562().method_16398()) { synchronized (GreenhouseStructure.class) { rejected++; steep++; } return Optional.empty(); }

        // The origin sits at the rounded mean of all 15 floors, with no offset.
        int y = Math.round(sum / (float) n);
        class_2338 origin = new class_2338(x, y, z);
        long seed = context.comp_566().method_43055();
        synchronized (GreenhouseStructure.class) { placed++; }
        return Optional.of(new class_3195.class_7150(origin,
                builder -> builder.method_35462(new GreenhousePiece(origin, dir, seed))));
    }

    @Override
    public class_7151<?> method_41618() {
        return RuinMod.GREENHOUSE_TYPE;
    }
}
