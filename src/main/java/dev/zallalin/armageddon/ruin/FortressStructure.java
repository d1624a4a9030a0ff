/*
 * Decides whether a fortress site goes in a candidate chunk. It uses a lower frequency threshold,
 * the shared biome test and nine surface heights on a wide square around the chunk center. Unlike
 * the other sites, it has no water check, and it wants low ground rather than high. The piece's
 * origin is set 6 blocks below a ground level that is never under sea level plus 1.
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

/**
 * Places ruined fortress sites on fairly even ground near sea level, using
 * {@link ForgeStructure}'s biome test.
 */
public final class FortressStructure extends class_3195 {

    public static final MapCodec<FortressStructure> CODEC = method_42699(FortressStructure::new);

    // placement counters for diagnostics
    public static int checks = 0, rejected = 0, placed = 0;

    public FortressStructure(class_3195.class_7302 config) {
        super(config);
    }

    @Override
    protected Optional<class_3195.class_7150> method_38676(class_3195.class_7149 context) {
        synchronized (FortressStructure.class) { checks++; }
        ArmageddonConfig.load();
        // rarer than ruined forges
        if (context.comp_566().method_43057() >= Math.min(1.0f, 0.9F * ArmageddonConfig.ruinFrequency)) return Optional.empty();
        class_1923 cp = context.comp_568();
        int x = cp.method_33940(), z = cp.method_33942();
        class_2350 dir = class_2350.class_2353.field_11062.method_10183(context.comp_566());

        if (!ForgeStructure.biomeLikely(context, x, z)) return Optional.empty();
        // nine samples on a square of radius 48; heights within 8 of each other
        int minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE, sum = 0, n = 0;
        // The samples are given in world axes, not turned by dir, and cover a 97-block square.
        int r = 48;
        // The center, the four corners and the four edge midpoints.
        int[][] pts = {{0, 0}, {-r, -r}, {r, -r}, {-r, r}, {r, r}, {0, -r}, {0, r}, {-r, 0}, {r, 0}};
        for (int[] p : pts) {
            // Only the surface height is read, so water over the ground does not reject the site.
            int surface = context.comp_562().method_16397(x + p[0], z + p[1], class_2902.class_2903.field_13194, context.comp_569(), context.comp_564());
            minY = Math.min(minY, surface); maxY = Math.max(maxY, surface); sum += surface; n++;
        }
        if (maxY - minY > 8) { synchronized (FortressStructure.class) { rejected++; } return Optional.empty(); }
        // Rejects when the truncated mean is more than 6 above sea level, so higher ground is
        // turned away.
        if (sum / n > context.comp_562().method_16398() + 6) { synchronized (FortressStructure.class) { rejected++; } return Optional.empty(); } // only low ground near sea level

        // Raises ground to at least one above sea level. With sea level 63 and a mean of 60.4, it
        // rounds to 60, the ground becomes 64, and the origin lands at y 58.
        int ground = Math.max(context.comp_562().method_16398() + 1, Math.round(sum / (float) n));
        class_2338 origin = new class_2338(x, ground - 6, z);
        long seed = context.comp_566().method_43055();
        synchronized (FortressStructure.class) { placed++; }
        return Optional.of(new class_3195.class_7150(origin,
                builder -> builder.method_35462(new FortressPiece(origin, dir, seed))));
    }

    @Override
    public class_7151<?> method_41618() {
        return RuinMod.FORTRESS_TYPE;
    }
}
