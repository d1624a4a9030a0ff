package dev.zallalin.armageddon.ruin;

import net.minecraft.class_243;
import net.minecraft.class_3532;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The procedural arm kinematics of the thorn mother: a pose is composed from
 * the mother's state, and the hitbox slot centres are walked from it.
 */
public final class ThornArms {
    /**
     * PIVOT and BASE_YAW need ARMS rows; LEN and BASE_PITCH need SEGMENTS entries.
     */
    public static final int ARMS = 3;
    public static final int SEGMENTS = 5;

    private ThornArms() {}

    // --- Rig geometry --------------------------------------------------------
    // Entity-local pixels: each arm's socket, its resting yaw, the segment
    // lengths and the resting segment pitches.
    static final float[][] PIVOT = {{8, -18, -4}, {-8, -18, -4}, {0, -18, 8}};
    static final float[] BASE_YAW = {-0.95f, 0.95f, 3.14f};
    static final float[] LEN = {40, 38, 34, 30, 26};
    static final float[] BASE_PITCH = {0.15f, 0.45f, 0.4f, 0.25f, -1.2f};

    // --- Carriage and top rotations, and the lash geometry in pixels
    static final float MID_YAW = 0.15f, MID_ROLL = 0.05f;
    static final float TOP_YAW = -0.25f, TOP_ROLL = -0.08f;
    static final float PIVOT_HEIGHT = 84f, ARM_LENGTH = 168f;

    /** Joint angles (radians) per arm and segment, plus carriage and body offsets. */
    public static final class Pose {
        public final float[][] pitch = new float[ARMS][SEGMENTS];
        public final float[][] yaw = new float[ARMS][SEGMENTS];
        public final float[][] roll = new float[ARMS][SEGMENTS];
        public final float[] zScale = new float[ARMS]; // lash thrust
        public float midPitch, midRoll, topYaw, topRoll;
        public float bodyDrop; // pixels
    }

    /**
     * Clamped smoothstep 3x² − 2x³: smooth(0.25) = 0.15625, smooth(0.5) = 0.5, and anything ≥ 1
     * gives 1.
     */
    private static float smooth(float x) {
        x = class_3532.method_15363(x, 0f, 1f);
        return x * x * (3 - 2 * x);
    }

    /**
     * Compose the pose. Inputs describe the mother's state only: the active
     * ability id + its elapsed ticks, the telegraph timings and lash side/reach,
     * the awakening countdown, exposure 0..1, and the idle sway amplitude.
     */
    public static void compute(Pose pose, int ability, float t, float age, int awakening,
                               float sweepSide, float sweepReach, int sweepWarn,
                               int ringWarn, float exposure, float sway) {
        // Every field is reset first, so one Pose can be reused on every call.
        for (int i = 0; i < ARMS; i++) {
            for (int k = 0; k < SEGMENTS; k++) {
                pose.pitch[i][k] = BASE_PITCH[k];
                pose.yaw[i][k] = k == 0 ? BASE_YAW[i] : 0f;
                pose.roll[i][k] = 0f;
            }
            pose.zScale[i] = 1f;
        }
        pose.midPitch = 0f;
        pose.midRoll = MID_ROLL;
        pose.topYaw = TOP_YAW;
        pose.topRoll = TOP_ROLL;
        pose.bodyDrop = 0f;

        // twist = 0.15 − 0.25 = −0.1. Subtracting it from a target yaw cancels the carriage and
        // top rotation, so targets are relative to the body.
        final float twist = MID_YAW + TOP_YAW; // combined yaw of carriage and top
        // Idle sway with a per-arm phase, so the arms never move in lockstep.
        for (int i = 0; i < ARMS; i++) {
            // Arm phases are 2.1 rad apart. Sway starts at segment 1 and grows with k, so the root
            // joint stays still and the tips move most.
            float ph = age * 0.05f + i * 2.1f;
            for (int k = 1; k < SEGMENTS; k++) {
                pose.pitch[i][k] += class_3532.method_15374(ph + k * 0.7f) * 0.025f * k * sway;
                pose.yaw[i][k] += class_3532.method_15362(ph * 0.8f + k) * 0.03f * k * sway;
            }
        }

        if (awakening > 0) {
            // Awakening progress 0..1.
            float q = class_3532.method_15363(1f - awakening / 60f, 0f, 1f);
            float s = 1f - q * q * (3 - 2 * q);
            pose.bodyDrop = 150f * s;
            for (int i = 0; i < ARMS; i++) {
                pose.pitch[i][0] -= 1.4f * s;        // limbs fold up under the body
                for (int k = 1; k < SEGMENTS; k++) pose.pitch[i][k] -= 0.5f * s;
            }
            return;
        }

        if (ability == 1) { // arm 0 winds back, then whips across
            // Wind-up takes 70% of the warning but never less than 6 ticks: sweepWarn 20 gives 14.
            float windTime = Math.max(6f, sweepWarn * 0.7f);
            float wind = smooth(t / windTime);
            // sweep runs 0→1 over the 6 ticks after sweepWarn; back starts 8 ticks after sweepWarn
            // and finishes by 18.
            float sweep = class_3532.method_15363((t - sweepWarn) / 6f, 0f, 1f);
            float back = smooth((t - sweepWarn - 8f) / 10f);
            float hold = t > windTime && sweep <= 0f ? class_3532.method_15374(age * 2.2f) * 0.025f * sway : 0f;
            // Horizontal reach in pixels, and the arm's pitch and length to cover it from the pivot height.
            float h = Math.max(16f, (sweepReach - 0.5f) * 16f);
            float len = class_3532.method_15355(h * h + PIVOT_HEIGHT * PIVOT_HEIGHT);
            float down = (float) Math.atan2(PIVOT_HEIGHT, h);
            float s = 0.72f;
            boolean act = sweep > 0f;
            // The whip: wind-back to full, then overswing to the other side.
            float yawAbs = act ? sweepSide * s * (1f - 2f * sweep) : sweepSide * s * 1.25f;
            float targetYaw = yawAbs - twist;
            float y0 = pose.yaw[0][0];
            float aim = wind * (1f - back);
            pose.yaw[0][0] = y0 + (targetYaw - y0) * aim + hold;
            if (act) {
                pose.pitch[0][0] = class_3532.method_16439(back, down, pose.pitch[0][0]);
                for (int k = 1; k < SEGMENTS; k++) pose.pitch[0][k] = class_3532.method_16439(back, 0f, pose.pitch[0][k]);
                // The arm is only ever stretched, never shortened: it stretches once h exceeds
                // about 145.5 px (√(168² − 84²)), a reach of about 9.6 blocks.
                pose.zScale[0] = class_3532.method_16439(back, Math.max(1f, len / ARM_LENGTH), 1f);
            } else {
                pose.pitch[0][0] += (-0.75f - pose.pitch[0][0]) * wind;
                for (int k = 1; k < SEGMENTS; k++) pose.pitch[0][k] += (-0.28f - pose.pitch[0][k]) * wind;
            }
            pose.topRoll += -sweepSide * 0.06f * wind * (1f - back);
        } else if (ability == 2) { // arm 1 dives forward and holds
            float windTime = 12f;
            float back = smooth(t / windTime);
            // The dive holds until t = 50 and is back at rest by 60; the tremble runs only between
            // 14 and 50.
            float fall = smooth((t - 50f) / 10f); // then it eases back to rest
            float s = back * (1f - fall);
            pose.pitch[1][0] += (0.9f - pose.pitch[1][0]) * s;
            pose.yaw[1][0] += (-twist - pose.yaw[1][0]) * s * 0.6f;
            pose.pitch[1][1] += (0.75f - pose.pitch[1][1]) * s;
            for (int k = 2; k < SEGMENTS; k++) pose.pitch[1][k] += (0f - pose.pitch[1][k]) * s;
            if (t > 14f && t < 50f) pose.roll[1][0] = class_3532.method_15374(age * 1.8f) * 0.04f * sway;
            pose.midPitch += 0.05f * s;
        } else if (ability == 3) { // all arms spread open
            // Opens over 15 ticks and closes from t = 58 to 68.
            float open = smooth(t / 15f) * (1f - smooth((t - 58f) / 10f));
            for (int i = 0; i < ARMS; i++) pose.pitch[i][0] -= 0.35f * open;
        } else if (ability == 5) { // all arms lift, then slam down
            float lift = smooth(t / 16f);
            // The slam completes 3 ticks after ringWarn; the return to rest starts 6 ticks after
            // it.
            float slam = class_3532.method_15363((t - ringWarn) / 3f, 0f, 1f); // the crash
            float rest = smooth((t - ringWarn - 6f) / 10f);
            for (int i = 0; i < ARMS; i++) {
                float up = lift * (1f - slam);
                pose.pitch[i][0] += (-0.9f * up + 0.25f * slam) * (1f - rest);
                for (int k = 1; k < SEGMENTS; k++) pose.pitch[i][k] += -0.3f * up * (1f - rest);
            }
        }

        // Applied after any ability, so exposure adds to the ability pose instead of replacing it.
        if (exposure > 0f) { // exposed: the arms sag, tips droop, and the carriage shudders
            for (int i = 0; i < ARMS; i++) {
                pose.pitch[i][0] += 0.12f * exposure;
                // Index 4 is the last segment, the tip.
                pose.pitch[i][4] += 0.3f * exposure;
            }
            pose.midRoll += class_3532.method_15374(age * 0.3f) * 0.015f * exposure * sway;
        }
    }

    /**
     * Hitbox slots per arm: the segment each slot sits on and how far along
     * that segment it lies.
     */
    public static final int[] SLOT_SEGMENT = {0, 0, 1, 1, 2, 2, 3, 4};
    /**
     * Must have the same length as SLOT_SEGMENT. SLOTS = 8 gives 24 slots over the three arms.
     */
    public static final float[] SLOT_FRACTION = {0.30f, 0.78f, 0.30f, 0.78f, 0.30f, 0.78f, 0.5f, 0.5f};
    public static final int SLOTS = SLOT_SEGMENT.length;

    /**
     * The slot centres in the world, walked down each arm's joint chain.
     * Index by {@code arm * SLOTS + slot}.
     */
    public static class_243[] slotCenters(Pose pose, class_243 origin, float bodyYaw) {
        // Slot 3 of arm 2 is at index 2 × 8 + 3 = 19.
        class_243[] out = new class_243[ARMS * SLOTS];
        // Pixel values are divided by 16 to get blocks. After the y flip a positive translate
        // moves down, so bodyDrop 150 lowers the body by 9.375 blocks.
        Matrix4f base = new Matrix4f()
                .translate((float) origin.field_1352, (float) origin.field_1351, (float) origin.field_1350)
                .rotateY((float) Math.toRadians(180 - bodyYaw))
                .scale(-1, -1, 1)
                .translate(0, -1.501f, 0)
                .translate(0, pose.bodyDrop / 16f, 0)
                .translate(0, 24f / 16f, 0)
                .translate(0, -30f / 16f, 0)
                .rotateZYX(pose.midRoll, MID_YAW, pose.midPitch)
                .translate(0, -36f / 16f, 0)
                .rotateZYX(pose.topRoll, pose.topYaw, 0);
        Vector3f v = new Vector3f();
        for (int i = 0; i < ARMS; i++) {
            Matrix4f m = new Matrix4f(base);
            Matrix4f[] seg = new Matrix4f[SEGMENTS];
            for (int k = 0; k < SEGMENTS; k++) {
                if (k == 0) m.translate(PIVOT[i][0] / 16f, PIVOT[i][1] / 16f, PIVOT[i][2] / 16f);
                else m.translate(0, 0, (-LEN[k - 1] + 1f) / 16f);
                m.rotateZYX(pose.roll[i][k], pose.yaw[i][k], pose.pitch[i][k]);
                // The scale stays in m, so it also stretches every later segment of this arm, not
                // just the root.
                if (k == 0 && pose.zScale[i] != 1f) m.scale(1, 1, pose.zScale[i]);
                // A copy is needed because m keeps changing for the next joint.
                seg[k] = new Matrix4f(m);
            }
            for (int s = 0; s < SLOTS; s++) {
                int k = SLOT_SEGMENT[s];
                // Slot 1 lies 40 × 0.78 = 31.2 px along segment 0.
                seg[k].transformPosition(0, 0, -LEN[k] * SLOT_FRACTION[s] / 16f, v);
                out[i * SLOTS + s] = new class_243(v.x, v.y, v.z);
            }
        }
        return out;
    }
}
