/*
 * Produces a camera shake from a trauma value kept in 0 to 1. impact adds to trauma, while
 * impactAt and sustainAt first scale the amount by linear distance falloff from the local player.
 * tick advances time by one and decays trauma. yawOffset and pitchOffset sample one three-sine
 * noise at time plus tickDelta with different phases, so the two axes move differently. SCALE is
 * read once, when the class loads.
 */
package dev.zallalin.armageddon.client;

import dev.zallalin.armageddon.ArmageddonConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_310;

/**
 * Camera trauma shake.
 *
 * <p>Amplitude scales quadratically with trauma, is capped at 2.5 degrees times
 * the configured scale, and can be disabled entirely with
 * {@code -Darmageddon.shake=0}.
 */
@Environment(EnvType.CLIENT)
public final class ScreenShake {
    private static final float SCALE = readScale();
    private static final float MAX_ANGLE = 2.5f;
    private static final float DECAY_PER_TICK = 0.05f;
    private static float trauma;
    private static float time;

    private ScreenShake() {}

    private static float readScale() {
        try {
            ArmageddonConfig.load();
            String override = System.getProperty("armageddon.shake");
            // A negative override clamps to 0, which keeps active false; the config value is used
            // as read.
            return override != null ? Math.max(0f, Float.parseFloat(override))
                    : ArmageddonConfig.screenShake;
        }
        // A malformed override falls back to full strength.
        catch (NumberFormatException e) { return 1f; }
    }

    public static void impact(float amount) {
        // Non-finite or non-positive amounts are ignored; the sum is capped at 1.
        if (Float.isFinite(amount) && amount > 0f) trauma = Math.min(1f, trauma + amount);
    }

    public static void impactAt(class_243 pos, float amount, double radius) {
        float f = falloff(pos, radius);
        if (f > 0f) impact(amount * f);
    }

    /** Raises trauma to at least the distance-scaled level. */
    public static void sustainAt(class_243 pos, float level, double radius) {
        float f = falloff(pos, radius);
        // Unlike impact this never accumulates: level 0.6 at half the radius gives 0.3, which
        // leaves a trauma of 0.5 unchanged.
        if (f > 0f) trauma = Math.max(trauma, Math.min(1f, level * f));
    }

    private static float falloff(class_243 pos, double radius) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return 0f;
        double dist = mc.field_1724.method_19538().method_1022(pos);
        // Linear falloff: distance 5 with radius 20 gives 0.75; at or beyond the radius it gives
        // 0, as does having no player.
        return (float) Math.max(0.0, 1.0 - dist / radius);
    }

    public static void tick() {
        time += 1f;
        // From full trauma it takes 20 ticks to reach zero.
        trauma = Math.max(0f, trauma - DECAY_PER_TICK);
    }

    public static void reset() { trauma = 0f; }
    public static boolean active() { return SCALE > 0f && trauma > 0.002f; }

    public static float yawOffset(float tickDelta) {
        return amplitude() * noise(time + tickDelta, 0f);
    }

    public static float pitchOffset(float tickDelta) {
        return amplitude() * noise(time + tickDelta, 11.7f);
    }

    private static float amplitude() {
        // The noise weights sum to 1, so each offset stays within amplitude; trauma 0.5 at scale 1
        // gives 2.5 × 0.25 = 0.625 degrees.
        return SCALE * MAX_ANGLE * trauma * trauma;
    }

    private static float noise(float t, float phase) {
        return (float) (Math.sin(t * 0.45 + phase) * 0.5
                + Math.sin(t * 0.87 + phase * 1.7 + 1.3) * 0.3
                + Math.sin(t * 1.4 + phase * 0.6 + 2.1) * 0.2);
    }
}
