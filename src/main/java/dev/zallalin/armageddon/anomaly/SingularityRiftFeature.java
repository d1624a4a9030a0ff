package dev.zallalin.armageddon.anomaly;

import com.mojang.serialization.Codec;

import dev.zallalin.armageddon.ArmageddonConfig;

import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_3481;
import net.minecraft.class_5281;
import net.minecraft.class_5321;
import net.minecraft.class_5425;
import net.minecraft.class_5542;
import net.minecraft.class_5819;
import net.minecraft.class_5821;

/**
 * The Singularity rift site: a rough disc of altered ground around the origin,
 * scattered floating blocks, a ring of short spikes, and the rift block three
 * blocks above the origin.
 */
public final class SingularityRiftFeature extends class_3031<class_3111> {

    /** Radius of the altered ground disc. */
    public static final int RADIUS = 9;

    public SingularityRiftFeature(Codec<class_3111> codec) {
        super(codec);
    }

    @Override
    public boolean method_13151(class_5821<class_3111> ctx) {
        class_5281 world = ctx.method_33652();

        // Config-tuned rarity: setting riftFrequency to 0 means no new rift sites at all.
        ArmageddonConfig.load();
        // The chance per attempt is riftFrequency × 0.5: 1 gives 50%, 0 never passes, and 2 or
        // more always passes. The config is reloaded on every attempt.
        if (ctx.method_33654().method_43057() >= ArmageddonConfig.riftFrequency * 0.5F) return false;

        // The origin is the heightmap surface above the attempted position.
        class_2338 origin = world.method_8598(class_2902.class_2903.field_13194, ctx.method_33655());

        // Only on dry ground with a solid block underneath that isn't in the excluded tag.
        class_2680 below = world.method_8320(origin.method_10074());
        // Both the origin and the block below must be free of fluid. The block below must also
        // pass the support check and must not be in the excluded tag.
        if (!world.method_8316(origin).method_15769() || !world.method_8316(origin.method_10074()).method_15769()
                || !below.method_26216(world, origin.method_10074())
                || below.method_26164(class_3481.field_15503)) {
            return false;
        }

        // The position returned by build isn't needed here, because build announces the rift
        // itself.
        build(world, origin, ctx.method_33654());
        return true;
    }

    /**
     * Build the rift site around {@code centre} and return the rift block's position,
     * three blocks above it.
     */
    public static class_2338 build(class_1936 world, class_2338 centre, class_5819 random) {
        final int field = 2;
        // The loop covers one cell past RADIUS, but the ±0.7 jitter only lets cells up to about
        // 9.7 from the centre pass. This roughens the edge of the disc.
        for (int dx = -RADIUS - 1; dx <= RADIUS + 1; dx++) {
            for (int dz = -RADIUS - 1; dz <= RADIUS + 1; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz) + random.method_43058() * 1.4 - 0.7;
                if (dist > RADIUS) continue;
                int x = centre.method_10263() + dx, z = centre.method_10260() + dz;
                // This is the topmost block of the column. Columns whose top is more than 3 above
                // or below the origin's ground block are skipped.
                int y = world.method_8624(class_2902.class_2903.field_13203, x, z) - 1;
                if (Math.abs(y - (centre.method_10264() - 1)) > 3) continue; // stay near the origin's height

                class_2338 top = new class_2338(x, y, z);
                // Blocks holding fluid are never replaced.
                if (!world.method_8316(top).method_15769()) continue;
                world.method_8652(top, corruption(random, dist), field);

                class_2338 up = top.method_10084();
                // Buds go only on air, inside RADIUS − 1, on 12% of cells. 30% of those buds use
                // the first kind.
                if (world.method_22347(up) && dist < RADIUS - 1 && random.method_43057() < 0.12f) {
                    class_2248 bud = random.method_43057() < 0.3f ? class_2246.field_27163 : class_2246.field_27164;
                    world.method_8652(up, bud.method_9564()
                            .method_11657(class_5542.field_27087, class_2350.field_11036), field);
                }
            }
        }

        class_2338 rift = centre.method_10086(3);

        // Floating blocks scattered above the pad, never on the rift spot itself.
        for (int i = 0; i < 14; i++) {
            double ang = random.method_43058() * Math.PI * 2.0;
            // Radius runs from 3 to 8.5, and height from 2 to 7 above the origin.
            double r = 3 + random.method_43058() * 5.5;
            int x = (int) Math.round(Math.cos(ang) * r), z = (int) Math.round(Math.sin(ang) * r),
                    dy = 2 + random.method_43048(6);
            class_2338 p = centre.method_10069(x, dy, z);
            if (!world.method_22347(p) || p.equals(rift)) continue;
            class_2680 anchor = i % 3 == 0 ? class_2246.field_27159.method_9564()
                    : i % 3 == 1 ? class_2246.field_22423.method_9564()
                    : class_2246.field_10540.method_9564();
            world.method_8652(p, anchor, field);
        }
        // Short leaning spikes ringing the pad, each capped with an upward-facing block.
        int trues = 5 + random.method_43048(3);
        for (int i = 0; i < trues; i++) {
            double ang = (i + random.method_43058() * 0.6) * Math.PI * 2.0 / trues;
            double r = 6 + random.method_43058() * 2.5;
            int x = centre.method_10263() + (int) Math.round(Math.cos(ang) * r);
            int z = centre.method_10260() + (int) Math.round(Math.sin(ang) * r);
            // Unlike the pad, groundY here is the heightmap value itself, the first cell above
            // ground.
            int groundY = world.method_8624(class_2902.class_2903.field_13203, x, z);
            if (Math.abs(groundY - centre.method_10264()) > 3) continue;
            int h = 3 + random.method_43048(3);
            // Spikes are 3 to 5 blocks tall, and each layer is shifted 0.45 outward along the
            // spike's angle.
            for (int k = 0; k < h; k++) {
                class_2338 p = new class_2338(x + (int) Math.round(Math.cos(ang) * k * 0.45),
                        groundY + k, z + (int) Math.round(Math.sin(ang) * k * 0.45));
                // The base block is always placed, even over a solid block. Higher layers stop at
                // the first cell that isn't air.
                if (!world.method_22347(p) && k > 0) break;
                class_2680 plant = k == h - 1 ? class_2246.field_27159.method_9564()
                        : random.method_43057() < 0.4f ? class_2246.field_22423.method_9564()
                        : class_2246.field_10540.method_9564();
                world.method_8652(p, plant, field);
                if (k == h - 1 && world.method_22347(p.method_10084()))
                    world.method_8652(p.method_10084(), class_2246.field_27161.method_9564()
                            .method_11657(class_5542.field_27087, class_2350.field_11036),
                            field);
            }
        }

        // Clear the column above the origin; the rift block fills its spot next.
        for (int y = 0; y <= 4; y++)
            if (!world.method_22347(centre.method_10086(y)) && y != 3)
                world.method_8652(centre.method_10086(y), class_2246.field_10124.method_9564(), field);
        world.method_8652(centre.method_10086(3), AnomalyMod.RIFT.method_9564(), field);

        announce(world, centre.method_10086(3)); // register the fresh rift with the live anomaly state
        return rift;
    }

    /**
     * Queue a new rift for the running server's {@link AnomalyState}. Only overworld and
     * nether rifts on a server world access are queued; anything else is skipped.
     */
    static void announce(class_1936 world, class_2338 rift) {
        // Only a server-side world access can reach the world key. Other accesses, and rifts
        // outside the overworld and nether, are not queued.
        if (!(world instanceof class_5425 swa)) return;
        class_5321<class_1937> key = swa.method_8410().method_27983();
        if (key == class_1937.field_25179) Singularity.NEW_RIFTS.add(rift.method_10062());
        else if (key == class_1937.field_25180) Singularity.NEW_NETHER_RIFTS.add(rift.method_10062());
    }

    /**
     * Random ground block for the pad; close to the centre only two of the five kinds are used.
     */
    private static class_2680 corruption(class_5819 random, double distance) {
        float r = random.method_43057();
        // Within 1.6 of the centre the pick is 50/50 between two kinds. Elsewhere the split is
        // 14%, 20%, 14%, 14%, and the remaining 38%.
        if (distance < 1.6) return r < 0.5f ? class_2246.field_22423.method_9564()
                : class_2246.field_10540.method_9564();
        if (r < 0.14f) return class_2246.field_22423.method_9564();
        if (r < 0.34f) return class_2246.field_10540.method_9564();
        if (r < 0.48f) return class_2246.field_27159.method_9564();
        if (r < 0.62f) return class_2246.field_27165.method_9564();
        return class_2246.field_23869.method_9564();
    }

    /**
     * Calm the site around {@code rift}: swap two of its block kinds for others and
     * remove the upward-facing decorations.
     */
    public static void cool(class_1936 world, class_2338 rift) {
        // This is the inverse of build, which places the rift 3 above the origin. The box runs 9
        // above the origin, which covers floating blocks (at most 7) and spike caps (at most 3 + 4
        // + 1 = 8).
        class_2338 centre = rift.method_10087(3); // the origin the site was built on
        for (class_2338 p : class_2338.method_10097(centre.method_10069(-RADIUS - 1, -4, -RADIUS - 1),
                centre.method_10069(RADIUS + 1, RADIUS, RADIUS + 1))) {
            class_2680 s = world.method_8320(p);
            // No swapped-in kind is itself swapped, so cooling twice changes nothing more.
            if (s.method_27852(class_2246.field_22423)) world.method_8652(p, class_2246.field_10540.method_9564(), 3);
            else if (s.method_27852(class_2246.field_27159)) world.method_8652(p, class_2246.field_27165.method_9564(), 3);
            else if (s.method_27852(class_2246.field_27164)
                    || s.method_27852(class_2246.field_27163)
                    || s.method_27852(class_2246.field_27161)) {
                world.method_8652(p, class_2246.field_10124.method_9564(), 3);
            }
        }
    }
}
