/*
 * Generates a time rift on the surface when a chance roll scaled by ArmageddonConfig.riftFrequency
 * passes. method_13151 picks the origin from heightmap field_13194 and rejects it when there is
 * fluid at the origin or just below, or when the block below fails method_26216 or is in tag
 * field_15503; otherwise it calls build. build stamps, in order, a jittered copper crater, 16
 * debris attempts, six capped pillars and a cleared column, then places AnomalyMod.TIME_RIFT three
 * blocks above the ground and passes it to SingularityRiftFeature.announce. cool later turns the
 * copper variants in a box around a rift into one of two end blocks.
 */
package dev.zallalin.armageddon.anomaly;

import com.mojang.serialization.Codec;

import dev.zallalin.armageddon.ArmageddonConfig;

import net.minecraft.class_1936;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_3481;
import net.minecraft.class_5281;
import net.minecraft.class_5554;
import net.minecraft.class_5819;
import net.minecraft.class_5821;

public final class TimeRiftFeature extends class_3031<class_3111> {
    public static final int RADIUS = 9;

    public TimeRiftFeature(Codec<class_3111> codec) {
        super(codec);
    }

    @Override
    public boolean method_13151(class_5821<class_3111> ctx) {
        class_5281 world = ctx.method_33652();
        // The config is reloaded on every placement attempt, before riftFrequency is read.
        ArmageddonConfig.load();
        // chance scaled by the configured rift frequency
        if (ctx.method_33654().method_43057() >= 0.34F * ArmageddonConfig.riftFrequency) return false;
        class_2338 origin = world.method_8598(class_2902.class_2903.field_13194, ctx.method_33655());
        class_2680 below = world.method_8320(origin.method_10074());
        if (!world.method_8316(origin).method_15769()
            || !world.method_8316(origin.method_10074()).method_15769()
            || !below.method_26216(world, origin.method_10074())
            || below.method_26164(class_3481.field_15503)) return false;
        build(world, origin, ctx.method_33654());
        return true;
    }

    // stamps the rift structure and returns the rift block position
    public static class_2338 build(class_1936 world, class_2338 ground, class_5819 random) {
        int flags = 2; // send to clients, no neighbor updates

        // crater: a jittered disc of copper blocks on the surface
        for (int dx = -RADIUS - 1; dx <= RADIUS + 1; dx++) {
            for (int dz = -RADIUS - 1; dz <= RADIUS + 1; dz++) {
                double r = Math.sqrt(dx * dx + dz * dz) + random.method_43058() * 1.6 - 0.8;
                if (r > RADIUS) continue;
                int x = ground.method_10263() + dx;
                int z = ground.method_10260() + dz;
                int y = world.method_8624(class_2902.class_2903.field_13203, x, z) - 1;
                // Cells whose surface is more than 3 blocks from ground−1 are skipped, so the
                // crater never reaches up cliffs or down into holes.
                if (Math.abs(y - (ground.method_10264() - 1)) > 3) continue;
                class_2338 p = new class_2338(x, y, z);
                // Cells holding fluid are never replaced.
                if (!world.method_8316(p).method_15769()) continue;
                world.method_8652(p, copper(random, r), flags);
                class_2338 up = p.method_10084();
                // A non-empty block above that passes method_45474 is replaced with field_10124,
                // leaving the new copper surface uncovered.
                if (!world.method_22347(up) && world.method_8320(up).method_45474()) {
                    world.method_8652(up, class_2246.field_10124.method_9564(), flags);
                }
            }
        }

        // debris: 16 blocks scattered in the air over the crater
        class_2338 rift = ground.method_10086(3);
        for (int i = 0; i < 16; i++) {
            double a = random.method_43058() * Math.PI * 2;
            double rr = 2.5 + random.method_43058() * 6.0;
            class_2338 p = ground.method_10069((int) Math.round(Math.cos(a) * rr), 2 + random.method_43048(6), (int) Math.round(Math.sin(a) * rr));
            // Spots that fail method_22347, or that equal the rift position, are skipped rather
            // than retried, so fewer than 16 debris blocks can land.
            if (!world.method_22347(p) || p.equals(rift)) continue;
            // i % 5 cycles the five states in order, so i = 0, 5, 10 and 15 all get field_10361.
            class_2680 s = switch (i % 5) {
                case 0 -> class_2246.field_10361.method_9564();
                case 1 -> class_2246.field_27114.method_9564();
                case 2 -> class_2246.field_27115.method_9564();
                case 3 -> class_2246.field_27117.method_9564();
                default -> class_2246.field_10292.method_9564();
            };
            world.method_8652(p, s, flags);
        }

        // pillars ringing the crater, each capped with a block facing up
        int pillars = 6;
        double startAngle = random.method_43058() * Math.PI * 2;
        for (int i = 0; i < pillars; i++) {
            // The pillars are 60 degrees apart, starting at a random angle, each 6.5 blocks out
            // and rounded to whole coordinates.
            double a = startAngle + i * Math.PI * 2 / pillars;
            double rr = 6.5;
            int bx = ground.method_10263() + (int) Math.round(Math.cos(a) * rr);
            int bz = ground.method_10260() + (int) Math.round(Math.sin(a) * rr);
            int y = world.method_8624(class_2902.class_2903.field_13203, bx, bz);
            // A pillar is skipped when its surface is more than 3 blocks from the ground height.
            if (Math.abs(y - ground.method_10264()) > 3) continue;
            int height = 2 + random.method_43048(3);
            class_2680[] stack = new class_2680[] {
                class_2246.field_27124.method_9564(),
                class_2246.field_27123.method_9564(),
                class_2246.field_27122.method_9564(),
                class_2246.field_27121.method_9564()
            };
            for (int h = 0; h < height; h++) {
                class_2338 p = new class_2338(bx, y + h, bz);
                // Stacking stops at the first block that is neither empty nor passes method_45474,
                // and then no cap is placed.
                if (!world.method_22347(p) && !world.method_8320(p).method_45474()) break;
                // Using (i + h) % 4 offsets each pillar's sequence: pillar 1 starts on stack[1],
                // and pillar 3 at h=1 wraps to stack[0].
                world.method_8652(p, stack[(i + h) % 4], flags);
                if (h == height - 1 && world.method_22347(p.method_10084())) {
                    world.method_8652(p.method_10084(),
                        (class_2680) class_2246.field_27171.method_9564().method_11657(class_5554.field_10927, class_2350.field_11036), flags);
                }
            }
        }

        // clear the column above the ground, then place the rift
        for (int y = 0; y <= 4; y++) {
            // Level 3 is skipped because the rift is set there next regardless of its contents.
            if (y != 3 && !world.method_22347(ground.method_10086(y))) world.method_8652(ground.method_10086(y), class_2246.field_10124.method_9564(), flags);
        }
        world.method_8652(rift, AnomalyMod.TIME_RIFT.method_9564(), flags);
        SingularityRiftFeature.announce(world, rift);
        return rift;
    }

    // picks a copper block by jittered distance from the center, with some random blocks mixed in
    private static class_2680 copper(class_5819 random, double r) {
        // One roll drives both choices: below 0.12 and below 0.18 give fixed blocks, so later
        // comparisons see only rolls of 0.18 or more; for example, roll 0.3 with t 3.0 gives
        // field_27118.
        float roll = random.method_43057();
        if (roll < 0.12F) return class_2246.field_27114.method_9564();
        if (roll < 0.18F) return class_2246.field_10467.method_9564();
        // t adds method_43059() × 0.8 noise to the jittered distance, so the 2.5, 4.8 and 7.0 band
        // edges blur again.
        double t = r + random.method_43059() * 0.8;
        if (t < 2.5) return roll < 0.5F ? class_2246.field_27119.method_9564() : class_2246.field_27124.method_9564();
        if (t < 4.8) return roll < 0.6F ? class_2246.field_27118.method_9564() : class_2246.field_27123.method_9564();
        if (t < 7.0) return roll < 0.6F ? class_2246.field_27117.method_9564() : class_2246.field_27122.method_9564();
        return roll < 0.6F ? class_2246.field_27116.method_9564() : class_2246.field_27121.method_9564();
    }

    // collapses the copper variants around the rift into one end state each
    public static void cool(class_1936 world, class_2338 rift) {
        // c is the ground position. The 21×14×21 box covers the crater, the debris and the
        // pillars.
        class_2338 c = rift.method_10087(3);
        // The box is sized from RADIUS 9, the debris height and the pillar reach around ground c.
        for (class_2338 p : class_2338.method_10097(c.method_10069(-10, -4, -10), c.method_10069(10, 9, 10))) {
            class_2680 s = world.method_8320(p);
            class_2680 to = null;
            // The two targets are the same pair that copper() uses for t ≥ 7.0, so blocks already
            // in that state are left untouched.
            if (s.method_27852(class_2246.field_27119) || s.method_27852(class_2246.field_27118) || s.method_27852(class_2246.field_27117)) {
                to = class_2246.field_27116.method_9564();
            } else if (s.method_27852(class_2246.field_27124) || s.method_27852(class_2246.field_27123) || s.method_27852(class_2246.field_27122)) {
                to = class_2246.field_27121.method_9564();
            }
            // Writes here use flag 3, whereas build always uses 2.
            if (to != null) world.method_8652(p, to, 3);
        }
    }
}
