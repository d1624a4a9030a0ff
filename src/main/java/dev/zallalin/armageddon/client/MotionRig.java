/*
 * Smooths a transform captured from one matrix stack before replaying it onto another. apply reads
 * translation and rotation from the target's top matrix and eases a cached pose toward them, using
 * a factor from alpha based on the time since that pose's last update. It then writes the smoothed
 * translation and rotation, plus the target's unsmoothed scale, onto the output. Cached poses live
 * in a static map keyed by owner, hand, channel and item. The whole map is dropped when the object
 * read from field_1687 changes identity or the map holds more than 32 entries.
 */
package dev.zallalin.armageddon.client;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_310;
import net.minecraft.class_4587;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Frame-interpolated matrix capture, smoothed per owner, hand, channel and item.
 */
@Environment(EnvType.CLIENT)
public final class MotionRig {
    /**
     * Record equality lets repeated calls with the same four values share one State; item takes
     * part through its own equals.
     */
    @Environment(EnvType.CLIENT)
    private record Key(int owner, int hand, int channel, class_1792 item) {}

    @Environment(EnvType.CLIENT)
    private static final class State {
        final Vector3f position = new Vector3f();
        final Quaternionf rotation = new Quaternionf();
        /**
         * Zero marks a State that has never been written, so its first apply snaps to the target
         * instead of blending from the origin.
         */
        long time;
    }

    private static final Map<Key, State> STATES = new HashMap<>();
    /**
     * Compared by reference against field_1687 on each apply to detect a change.
     */
    private static Object world;

    /** Frame-rate independent exponential approach, capped for first frames/hitches. */
    public static double alpha(double seconds) {
        // Worked values: 1/60 s gives 1 - e^-0.8 ≈ 0.55; anything from 0.05 s up is capped at 1 -
        // e^-2.4 ≈ 0.91; negative input clamps to 0.
        return 1.0 - Math.exp(-48.0 * Math.clamp(seconds, 0.0, 0.05));
    }

    /** Smooths the target's pose for this key and applies it to the output stack. */
    public static void apply(class_4587 output, class_4587 target, int owner, int hand,
                             int channel, class_1792 item) {
        Object current = class_310.method_1551().field_1687;
        if (current != world) {
            STATES.clear();
            world = current;
        }
        // Keep the cache small.
        if (STATES.size() > 32) STATES.clear();
        long now = System.nanoTime();
        Key key = new Key(owner, hand, channel, item);
        Matrix4f matrix = target.method_23760().method_23761();
        Vector3f position = matrix.getTranslation(new Vector3f());
        Quaternionf rotation = matrix.getUnnormalizedRotation(new Quaternionf()).normalize();
        // A non-finite pose returns before the cache or the output is touched, so nothing is
        // applied to output this call.
        if (!position.isFinite() || !rotation.isFinite()) return;

        State state = STATES.computeIfAbsent(key, k -> new State());
        // Snap when the state is fresh or more than one second has passed, so a stale pose does
        // not visibly sweep to the new one.
        if (state.time == 0L || now - state.time > 1_000_000_000L) {
            state.position.set(position);
            state.rotation.set(rotation);
        } else {
            // The nanosecond gap is converted to seconds for alpha.
            float a = (float) alpha((now - state.time) / 1_000_000_000.0);
            state.position.lerp(position, a);
            // normalize after slerp keeps the cached rotation unit length across many blends.
            state.rotation.slerp(rotation, a).normalize();
        }
        state.time = now;
        output.method_46416(state.position.x, state.position.y, state.position.z);
        output.method_22907(state.rotation);
        // Scale is copied straight from the target each call and is never smoothed.
        Vector3f scale = matrix.getScale(new Vector3f());
        output.method_22905(scale.x, scale.y, scale.z);
    }
}
