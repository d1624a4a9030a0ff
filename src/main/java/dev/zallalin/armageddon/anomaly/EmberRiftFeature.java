/*
 * World-generation feature that places a charred crater with a rift block at its centre.
 * method_13151 first needs a random roll scaled by the configured rift frequency to pass.
 * findFloor then scans down the origin column for solid ground with HEADROOM air above, and
 * flatEnough samples a ring of eight points through surface. Only after both succeed does build
 * lay the floor, floating blocks, spikes and shaft, then set the rift three blocks above ground.
 * cool later turns the hottest block in the same box to rock, relying on build's three-block
 * offset.
 */
package dev.zallalin.armageddon.anomaly;

import com.mojang.serialization.Codec;

import dev.zallalin.armageddon.ArmageddonConfig;

import net.minecraft.class_1936;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_3481;
import net.minecraft.class_5281;
import net.minecraft.class_5819;
import net.minecraft.class_5821;

/**
 * Charred crater around an ember rift, with scattered floating blocks and
 * leaning spikes.
 */
public final class EmberRiftFeature extends class_3031<class_3111>
{
    /** Crater radius in blocks. */
    public static final int RADIUS = 9;

    /**
     * Blocks of air required above a candidate floor; equal to RADIUS, so 9.
     */
    private static final int HEADROOM = RADIUS;

    public EmberRiftFeature(final Codec<class_3111> codec)
    {
        super(codec);
    }

    @Override
    public boolean method_13151(final class_5821<class_3111> ctx)
    {
        final class_5281 world = ctx.method_33652();
        // Config is reloaded on every placement attempt, before riftFrequency is read.
        ArmageddonConfig.load();
        // Passes when a uniform float is below 0.6 × riftFrequency: 1.0 gives a 60% chance, about
        // 1.67 or more always passes, and 0 or less never does.
        if (ctx.method_33654().method_43057() >= 0.6F * ArmageddonConfig.riftFrequency)
            return false;

        final class_2338 o = ctx.method_33655();
        // The search covers up to 40 blocks downward from the origin's height.
        final class_2338 ground = findFloor(world, o.method_10263(), o.method_10264(),
                o.method_10260(), 40);
        if (ground == null || !flatEnough(world, ground))
            return false;

        build(world, ground, ctx.method_33654());
        return true;
    }

    /**
     * Highest position above solid ground with {@link #HEADROOM} blocks of air
     * and no fluid at or below it, or {@code null}.
     */
    public static class_2338 findFloor(final class_1936 world, final int x, final int fromY,
            final int z, final int depth)
    {
        final class_2338.class_2339 p = new class_2338.class_2339();
        // The scan stops above 33 or five above the world's bottom, whichever is higher.
        final int minY = Math.max(world.method_31607() + 5, 33);
        // Starts at fromY, capped so HEADROOM plus 6 blocks fit below the world's upper limit. For
        // example, fromY 100 with depth 40 tries y from 100 down to 61, stopping earlier at minY.
        for (int y = Math.min(fromY, world.method_31600() - HEADROOM - 6); y > fromY - depth && y > minY; --y)
        {
            p.method_10103(x, y - 1, z);
            final class_2680 below = world.method_8320(p);
            // The block below must pass the solid-block test, carry no class_3481.field_15503 tag,
            // and not be class_2246.field_9987.
            if (!below.method_26216(world, p)
                    || below.method_26164(class_3481.field_15503)
                    || below.method_27852(class_2246.field_9987))
                continue;

            boolean free = true;
            // Checks y through y + 8, stopping at the first non-air block.
            for (int k = 0; k < HEADROOM && free; ++k)
            {
                p.method_10103(x, y + k, z);
                free = world.method_22347(p);
            }
            if (!free)
                continue;

            p.method_10103(x, y, z);
            // Both the floor cell and the block under it must hold no fluid; because the scan runs
            // downward, the first match is the highest valid floor.
            if (world.method_8316(p).method_15769() && world.method_8316(p.method_10074()).method_15769())
                return new class_2338(x, y, z);
        }
        return null;
    }

    /**
     * Requires at least 6 of 8 points on a ring of radius 5 to have a surface
     * near the ground's height.
     */
    private static boolean flatEnough(final class_1936 world, final class_2338 ground)
    {
        // Samples at multiples of 45°, rounded to whole blocks: cardinal points land 5 blocks out,
        // diagonals at (±4, ±4) because 5·cos 45° ≈ 3.54 rounds to 4.
        int ok = 0;
        for (int i = 0; i < 8; ++i)
        {
            final double a = 2 * Math.PI * i / 8;
            final int x = ground.method_10263() + (int)Math.round(Math.cos(a) * 5);
            final int z = ground.method_10260() + (int)Math.round(Math.sin(a) * 5);
            // A point counts when surface finds a top in its window around ground's y; at least 6
            // of 8 must, so up to two may be missing.
            if (surface(world, x, ground.method_10264(), z) != Integer.MIN_VALUE)
                ++ok;
        }
        return ok >= 6;
    }

    /**
     * Top non-air, fluid-free block of a column near {@code y} with air above it,
     * or {@link Integer#MIN_VALUE} if none.
     */
    static int surface(final class_1936 world, final int x, final int y, final int z)
    {
        final class_2338.class_2339 p = new class_2338.class_2339();
        // Tests candidate tops from y + 2 down to y - 5, each needing air directly above, and
        // returns the first, which is the highest. For example, with y 64 and solid ground at 63
        // under air, dy 0 matches and 63 is returned.
        for (int dy = 3; dy >= -4; --dy)
        {
            p.method_10103(x, y + dy - 1, z);
            final class_2680 s = world.method_8320(p);
            // Air and fluid-holding blocks are skipped as candidates.
            if (s.method_26215() || !world.method_8316(p).method_15769())
                continue;
            p.method_10103(x, y + dy, z);
            if (world.method_22347(p))
                return y + dy - 1;
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Places the crater at {@code ground}.
     *
     * @return the core position
     */
    public static class_2338 build(final class_1936 world, final class_2338 ground, final class_5819 random)
    {
        // Flag 2 sends each change to clients without neighbour updates.
        final int flags = 2;

        // 1. crater floor with a ragged edge
        for (int dx = -RADIUS - 1; dx <= RADIUS + 1; ++dx)
            for (int dz = -RADIUS - 1; dz <= RADIUS + 1; ++dz)
            {
                // Distance carries ±0.7 jitter so the edge is ragged. The loop reaches RADIUS + 1
                // so cells just outside can be pulled in: (9, 3) at 9.49 is kept when jitter
                // brings it to 9 or less, while (10, 0) never is.
                final double d = Math.sqrt(dx * dx + dz * dz)
                        + random.method_43058() * 1.4 - 0.7;
                if (d > RADIUS)
                    continue;
                final int x = ground.method_10263() + dx;
                final int z = ground.method_10260() + dz;
                // Cells whose column has no surface near ground's height are left untouched.
                final int top = surface(world, x, ground.method_10264(), z);
                if (top == Integer.MIN_VALUE)
                    continue;
                final class_2338 p = new class_2338(x, top, z);
                // The jittered distance also drives the core test in char_.
                world.method_8652(p, char_(random, d), flags);
                // A solid block under each floor block becomes one of two blocks, chosen 50/50.
                if (world.method_8320(p.method_10074()).method_26216(world, p.method_10074()))
                    world.method_8652(p.method_10074(),
                            random.method_43057() < 0.5F
                                    ? class_2246.field_22091.method_9564()
                                    : class_2246.field_23869.method_9564(),
                            flags);
            }

        // 2. rift position, three blocks above the ground
        final class_2338 rift = ground.method_10086(3);

        // 3. scattered floating blocks
        for (int i = 0; i < 14; ++i)
        {
            final double a = random.method_43058() * 2 * Math.PI;
            // r spans 3 to just under 8.5 and the height 2 to 6 above ground; only air cells other
            // than the rift's are filled.
            final double r = 3 + random.method_43058() * (RADIUS - 3.5);
            final class_2338 p = ground.method_10069(
                    (int)Math.round(Math.cos(a) * r), 2 + random.method_43048(5),
                    (int)Math.round(Math.sin(a) * r));
            if (world.method_22347(p) && !p.equals(rift))
            {
                // i % 4 cycles four blocks, so of 14 attempts kinds 0 and 1 get up to four each
                // and kinds 2 and 3 up to three.
                final class_2680 s = switch (i % 4)
                {
                    case 0 -> class_2246.field_10092.method_9564();
                    case 1 -> class_2246.field_22091.method_9564();
                    case 2 -> class_2246.field_23869.method_9564();
                    default -> class_2246.field_23880.method_9564();
                };
                world.method_8652(p, s, flags);
            }
        }

        // 4. a few leaning spikes around the rim
        final int spikes = 5 + random.method_43048(3);
        for (int i = 0; i < spikes; ++i)
        {
            // Each spike sits in its own equal sector, shifted by up to 0.6 of a sector, 6 to 8.5
            // blocks out.
            final double a = (i + random.method_43058() * 0.6) * 2 * Math.PI / spikes;
            final double r = 6.0 + random.method_43058() * 2.5;
            final int bx = ground.method_10263() + (int)Math.round(Math.cos(a) * r);
            final int bz = ground.method_10260() + (int)Math.round(Math.sin(a) * r);
            int by = surface(world, bx, ground.method_10264(), bz);
            if (by == Integer.MIN_VALUE)
                continue;
            // The spike starts on the block above the surface.
            ++by;
            final int len = 3 + random.method_43048(3);
            for (int k = 0; k < len; ++k)
            {
                // Each step climbs one block and leans outward 0.45 along the spike's angle; for
                // example, step 4 is offset by round(1.8·cos a) on x.
                final class_2338 q = new class_2338(bx + (int)Math.round(Math.cos(a) * k * 0.45),
                        by + k, bz + (int)Math.round(Math.sin(a) * k * 0.45));
                // The base block is placed even over an occupied cell; later steps stop at the
                // first non-air cell, which leaves that spike without its tip block.
                if (!world.method_22347(q) && k > 0)
                    break;
                // The last block is class_2246.field_10092; the rest are split 60/40 between two
                // blocks.
                final class_2680 st = k == len - 1 ? class_2246.field_10092.method_9564()
                        : (random.method_43057() < 0.6F ? class_2246.field_22091.method_9564()
                        : class_2246.field_23151.method_9564());
                world.method_8652(q, st, flags);
            }
        }

        // 5. clear the shaft, then place the rift
        for (int y = 0; y <= 4; ++y)
            if (!world.method_22347(ground.method_10086(y)) && y != 3)
                world.method_8652(ground.method_10086(y), class_2246.field_10124.method_9564(), flags);
        // Placed after the shaft is cleared, so the clearing never removes it.
        world.method_8652(rift, AnomalyMod.EMBER_RIFT.method_9564(), flags);

        SingularityRiftFeature.announce(world, rift);
        // The returned position is what cool expects as its argument.
        return rift;
    }

    /** Crater floor block; the core area uses only the two hottest kinds. */
    private static class_2680 char_(final class_5819 random, final double distance)
    {
        // Within 1.6 of centre, only class_2246.field_10092 (60%) or class_2246.field_10540 (40%).
        // Elsewhere the thresholds give 16%, 24%, 16%, 6%, 8% and 30% across six blocks; for
        // example, r = 0.5 lands in the third.
        final float r = random.method_43057();
        if (distance < 1.6)
            return (r < 0.6F ? class_2246.field_10092 : class_2246.field_10540).method_9564();
        if (r < 0.16F) return class_2246.field_10092.method_9564();
        if (r < 0.40F) return class_2246.field_22091.method_9564();
        if (r < 0.56F) return class_2246.field_29032.method_9564();
        if (r < 0.62F) return class_2246.field_23880.method_9564();
        if (r < 0.70F) return class_2246.field_10540.method_9564();
        return class_2246.field_23869.method_9564();
    }

    /**
     * Turns the hot blocks around the rift into cooled rock.
     */
    public static void cool(final class_1936 world, final class_2338 rift)
    {
        // Assumes the rift sits 3 above the ground, as build places it. The box spans ±(RADIUS +
        // 1) across and -5 to +RADIUS up, which is 21 × 15 × 21 = 6615 positions.
        final class_2338 center = rift.method_10087(3);
        for (final class_2338 p : class_2338.method_10097(center.method_10069(-RADIUS - 1, -5, -RADIUS - 1),
                center.method_10069(RADIUS + 1, RADIUS, RADIUS + 1)))
        {
            final class_2680 s = world.method_8320(p);
            // Only class_2246.field_10092 blocks change, to class_2246.field_29032, with flag 3 so
            // neighbours are updated too; every other block in the box stays.
            if (s.method_27852(class_2246.field_10092))
                world.method_8652(p, class_2246.field_29032.method_9564(), 3);
        }
    }
}
