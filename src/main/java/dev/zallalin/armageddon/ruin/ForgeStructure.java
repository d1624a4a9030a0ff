/*
 * Decides for each candidate chunk whether a forge site goes there. It passes a random frequency
 * roll, then the shared biome test, then an 18-point terrain sample around where the heart would
 * stand. On success it places a ForgePiece at the heart position, at the rounded average floor
 * height. biomeLikely is package-visible and is also used by FortressStructure and
 * GreenhouseStructure.
 */
package dev.zallalin.armageddon.ruin;

import com.mojang.serialization.MapCodec;

import dev.zallalin.armageddon.ArmageddonConfig;

import java.util.Optional;

import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2902;
import net.minecraft.class_3195;
import net.minecraft.class_5742;
import net.minecraft.class_6880;
import net.minecraft.class_7151;

/** Places ruined forge sites on dry, fairly even ground above sea level. */
public final class ForgeStructure extends class_3195 {

    public static final MapCodec<ForgeStructure> CODEC = method_42699(ForgeStructure::new);

    // placement counters for diagnostics
    public static int checks = 0, rejected = 0, placed = 0;

    public ForgeStructure(class_3195.class_7302 config) {
        super(config);
    }

    @Override
    protected Optional<class_3195.class_7150> method_38676(class_3195.class_7149 context) {
        // Counters are raised under the class lock, so calls from different threads do not lose
        // increments.
        synchronized (ForgeStructure.class) { checks++; }
        ArmageddonConfig.load();
        // A draw at or above min(1, ruinFrequency) ends the check. With a frequency of 0.25, only
        // draws below 0.25 go on. This exit and the biome exit do not count as rejected.
        if (context.comp_566().method_43057() >= Math.min(1.0f, ArmageddonConfig.ruinFrequency)) return Optional.empty();
        class_1923 cp = context.comp_568();
        // The direction is drawn from the same random source after the frequency roll. Reordering
        // these draws changes which direction and seed a given chunk gets.
        class_2350 dir = class_2350.class_2353.field_11062.method_10183(context.comp_566());

        if (!biomeLikely(context, cp.method_33940(), cp.method_33942())) return Optional.empty();
        // sample the footprint: every point dry, heights within 6 of each other
        class_2338 center = new class_2338(cp.method_33940(), 0, cp.method_33942());
        // The heart stands 12 blocks back from the chunk center along dir, the same distance
        // ForgeHeartBlockEntity uses as CENTER.
        class_2338 heart = center.method_10079(dir, -12);
        int minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE, sum = 0, n = 0;
        // 3 by 6 = 18 sample points, given in local offsets from the heart.
        for (int px : new int[]{-13, 0, 13})
            for (int pz : new int[]{-11, -1, 6, 12, 19, 25}) {
                class_2338 p = ForgePiece.at(heart, dir, px, 0, pz);
                int surface = context.comp_562().method_16397(p.method_10263(), p.method_10260(),
                        class_2902.class_2903.field_13194, context.comp_569(), context.comp_564());
                int floor = context.comp_562().method_16397(p.method_10263(), p.method_10260(),
                        class_2902.class_2903.field_13195, context.comp_569(), context.comp_564());
                // One wet point is enough to reject the site.
                if (surface != floor) { synchronized (ForgeStructure.class) { rejected++; } return Optional.empty(); } // under water
                minY = Math.min(minY, floor); maxY = Math.max(maxY, floor); sum += floor; n++;
            }
        // The floor heights must fit within 6: 64..70 passes, 63..70 fails.
        if (maxY - minY > 6) { synchronized (ForgeStructure.class) { rejected++; } return Optional.empty(); }
        // This test uses the truncated integer mean, while the origin uses the rounded mean. For
        // example, a sum of 1150 over 18 points tests as 63 but places at 64.
        if (sum / n <= context.comp_562().method_16398()) { synchronized (ForgeStructure.class) { rejected++; } return Optional.empty(); } // sea level

        class_2338 origin = new class_2338(heart.method_10263(), Math.round(sum / (float) n), heart.method_10260());
        // The seed is drawn last and handed to the piece.
        long seed = context.comp_566().method_43055();
        synchronized (ForgeStructure.class) { placed++; }
        return Optional.of(new class_3195.class_7150(origin,
                builder -> builder.method_35462(new ForgePiece(origin, dir, seed))));
    }

    /** True if the biome at sea level, or 32 or 64 blocks above it, is one of the structure's biomes. */
    static boolean biomeLikely(class_3195.class_7149 context, int x, int z) {
        // Checks three heights, sea level plus 0, 32 and 64, and stops at the first height whose
        // biome passes the structure's biome test.
        for (int y = 0; y <= 64; y += 32) {
            class_6880<class_1959> biome = context.comp_562().method_12098().method_38109(
                    class_5742.method_33100(x), class_5742.method_33100(context.comp_562().method_16398() + y),
                    class_5742.method_33100(z), context.comp_564().method_42371());
            if (context.comp_570().test(biome)) return true;
        }
        return false;
    }

    @Override
    public class_7151<?> method_41618() {
        return RuinMod.FORGE_TYPE;
    }
}
