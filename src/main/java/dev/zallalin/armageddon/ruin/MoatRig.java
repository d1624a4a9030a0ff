package dev.zallalin.armageddon.ruin;

import java.util.Arrays;

import net.minecraft.class_243;
import net.minecraft.class_3532;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Pose director for the moat creature's rig: one pass writes every part's pose delta
 * from the current ability, solves each leg with a two-bone IK so the paws land on
 * their stance targets, and answers model-space queries (snout, jaw tip, tail, feet,
 * slot centers) so effects and hits stay on the geometry.
 *
 * Every value here is a pure function of (ability, variant, t, age, anim inputs).
 */
public final class MoatRig {
  private MoatRig() {}

  // Ability ids.
  public static final int NONE = 0;
  public static final int RAM = 1, SKID = 2, STUN = 3, DAZE = 4, TAIL = 5, BITE = 6, STUCK = 7, RECOVER = 8, BREAK = 9;
  // Phase windups / durations in ticks.
  public static final int AWAKEN_TICKS = 110, SKID_TICKS = 16, STUN_TICKS = 130, GETUP = 30, DAZE_TICKS = 40,
    TAIL_RUN = 10, TAIL_RECOVER = 26, BITE_STRIKE = 7, STUCK_TICKS = 100, FREE = 20,
    RECOVER_TICKS = 26, BREAK_TICKS = 70, BREAK_AT = 22;

  // Variant bits: side sign, second swing; the warn-up length sits above bit 8.
  public static final int NEGATIVE = 1, SECOND = 2;
  public static int variant(int side, boolean second, int warn) {
    // Bit 0 holds the side sign, bit 1 the second swing, and warn is stored from bit 8 up.
    // Example: variant(-1, true, 20) = 1 | 2 | 5120 = 5123, and warn(5123) = 20. warn must be
    // non-negative to read back unchanged.
    return (side < 0 ? NEGATIVE : 0) | (second ? SECOND : 0) | (warn << 8);
  }
  public static int warn(int variant) { return variant >>> 8; }
  public static float side(int variant) { return (variant & NEGATIVE) != 0 ? -1f : 1f; }

  /** Per-part pose deltas: {dx,dy,dz (model px), rotX,rotY,rotZ (rad)}. */
  public static final class Pose {
    public final float[][] d = new float[57][6];
    public final boolean[] hidden = new boolean[57];
    public float glow; // emissive glow level for this frame
    final float[] footZ = new float[4]; // stance offset along the body axis
    final float[] lift = new float[4];  // extra foot lift
    final float[] footX = new float[4]; // lateral offset

    /**
     * rot and move only add, so every frame must start from zero, or the deltas would pile up
     * across frames.
     */
    void reset() {
      for (float[] a : d) java.util.Arrays.fill(a, 0f);
      java.util.Arrays.fill(hidden, false);
      java.util.Arrays.fill(footZ, 0f);
      java.util.Arrays.fill(lift, 0f);
      java.util.Arrays.fill(footX, 0f);
      glow = 0.6f;
    }
    void rot(int idx, float x, float y, float z) { d[idx][3] += x; d[idx][4] += y; d[idx][5] += z; }
    void move(int idx, float x, float y, float z) { d[idx][0] += x; d[idx][1] += y; d[idx][2] += z; }
  }

  // Knee bend direction per leg for the two-bone solve (front pair one way, hind pair the other).
  static final float[] KNEE = {1f, 1f, -1f, -1f};
  static final int[] LEG = {30, 33, 36, 39}, SHIN = {31, 34, 37, 40}, FOOT = {32, 35, 38, 41};

  /**
   * Cubic ease with zero slope at both ends, e.g. 0.25 maps to 0.15625.
   */
  static float smooth(float t) { t = class_3532.method_15363(t, 0f, 1f); return t * t * (3f - 2f * t); }
  /**
   * The 0.001 floor keeps a zero or negative span from dividing by zero; such a span acts as a
   * step at a. Example: ramp(7, 0, 14) = smooth(0.5) = 0.5.
   */
  static float ramp(float t, float a, float b) { return smooth((t - a) / Math.max(0.001f, b - a)); }

  /**
   * Compute the rig. {@code t} drives telegraphs/strikes, {@code age} drives idle motion
   * and glow; {@code awake} is the awaken ticks remaining or 0; {@code dormant} = resting
   * pile; {@code broken} = plates shot off; {@code gait}/{@code gaitAmt} = walk cycle and
   * amplitude; {@code look} = head yaw in radians; {@code death} = death animation ticks.
   */
  public static void compute(Pose p, int ability, int variant, float t, float age, float awake,
                             boolean dormant, boolean broken, float gait, float gaitAmt, float look, float death) {
    p.reset();
    final float side = side(variant);
    final int warn = warn(variant);
    final boolean second = (variant & SECOND) != 0;

    // ---- ambient: breathing idle, always on (rides under every pose) ----
    final float breath = class_3532.method_15374(age * 0.06f);
    p.move(1, 0, breath * 0.8f, 0);
    p.rot(24, 0.02f * breath, 0, 0);
    p.rot(21, 0, 0.05f * class_3532.method_15374(age * 0.035f), 0); // tail chain sway
    p.rot(22, 0, 0.07f * class_3532.method_15374(age * 0.035f - 0.8f), 0);
    p.rot(23, 0, 0.09f * class_3532.method_15374(age * 0.035f - 1.6f), 0);
    p.rot(29, 0.02f + 0.02f * breath, 0, 0); // jaw
    p.glow = (broken ? 0.85f : 0.62f) + 0.08f * class_3532.method_15374(age * 0.09f);
    for (int id : PLATES) p.hidden[id] = broken; // broken plates are hidden
    // parts 55/56 show only while dormant or in the first ticks of awakening
    p.hidden[55] = p.hidden[56] = !dormant && (awake <= 0f || awake < AWAKEN_TICKS - 8);

    // A dormant rig skips locomotion, head tracking, abilities and death, but still solves its
    // legs.
    if (dormant) {
      lying(p, 1f, 0f);
      p.rot(24, 0.14f, 0, 0); p.rot(27, 0.12f, 0, 0);
      p.rot(28, -0.8f, 0, 0);
      p.glow = 0f;
      // The first term cancels the breathing move added above, so the resting pile uses only its
      // slower swell.
      p.move(1, 0, -breath * 0.8f + class_3532.method_15374(age * 0.02f) * 0.5f, 0);
      solveLegs(p);
      return;
    }

    // ---- locomotion ----
    final float w = class_3532.method_15363(gaitAmt, 0f, 1f);
    // Walking plays only when idle, fully awake and alive. The phase is scaled by 0.25 here.
    if (w > 0.01f && ability == NONE && awake <= 0f && death <= 0f) walk(p, gait * 0.25f, w, 25f, 9f);

    // ---- head tracking (idle only) ----
    if (ability == NONE && awake <= 0f) {
      float l = class_3532.method_15363(look, -0.7f, 0.7f);
      p.rot(24, 0, l * 0.45f, 0);
      p.rot(27, 0, l * 0.4f, 0);
    }

    // ---- cinematic poses ----
    if (awake > 0f) {
      awaken(p, 1f - awake / AWAKEN_TICKS, age);
      solveLegs(p);
      return;
    }
    switch (ability) {
      case RAM -> ram(p, t, warn, age);
      case SKID -> {
        float k = 1f - ramp(t, 0, SKID_TICKS);
        p.rot(1, -0.08f * k, 0, 0); p.move(1, 0, 4 * k, 0);
        p.rot(24, 0.2f * k, 0, 0);
        p.footZ[0] = p.footZ[1] = -18f * k; // paws braced
        p.footZ[2] = p.footZ[3] = -10f * k;
      }
      case STUN -> stun(p, t, side, age);
      case DAZE -> { // dazed sway that fades out
        // The sway fades between ticks 20 and 40.
        float k = 1f - ramp(t, GETUP - 10, DAZE_TICKS);
        p.rot(24, 0.15f * k, 0.25f * class_3532.method_15374(t * 0.6f) * k, 0);
        p.rot(27, 0.1f * k, 0.2f * class_3532.method_15374(t * 0.6f - 0.7f) * k, 0.12f * class_3532.method_15374(t * 0.45f) * k);
        p.rot(1, 0, 0, 0.04f * class_3532.method_15374(t * 0.3f) * k);
        p.move(1, 0, 3 * k, 4 * k);
      }
      case TAIL -> tail(p, t, warn, side, second, age);
      case BITE -> bite(p, t, warn, age);
      case STUCK -> stuck(p, t, age);
      case RECOVER -> {
        float k = 1f - ramp(t, 0, RECOVER_TICKS);
        p.rot(24, 0.45f * k, 0, 0); p.rot(27, 0.3f * k, 0, 0); p.rot(29, 0.15f * k, 0, 0); p.move(1, 0, 4 * k, 0);
      }
      case BREAK -> breakPlates(p, t, age);
      default -> { }
    }

    // Applied after the ability pose so death layers over it. It reaches full strength at 18
    // ticks, and glow then falls to 0.
    if (death > 0f) {
      float k = smooth(death / 18f);
      lying(p, k, 1f);
      p.rot(1, 0, 0, 0.18f * k); // roll over
      p.rot(29, 0.35f * k, 0, 0); // jaw falls open
      p.glow *= (1f - k);
    }

    // This must run last. It reads footZ, lift and the body pitch that every pose above has added.
    // It assigns the leg, shin and foot pitch outright, so any X rotation placed on those parts
    // earlier is dropped.
    solveLegs(p);
  }

  /** Lying pose: body lowered, tail curled to one side, front feet forward and hind feet back. */
  static void lying(Pose p, float k, float limp) {
    p.move(1, 0, 24 * k, 0); // body down to the ground
    p.rot(1, 0.02f * k, 0, 0);
    p.rot(24, 0.28f * k, 0.12f * k * (1f - limp), 0);
    p.rot(27, 0.12f * k, 0.08f * k * (1f - limp), 0);
    p.rot(14, -0.03f * k, 0.12f * k, 0); // tail curls to the side
    p.rot(21, 0.05f * k, 0.22f * k, 0);
    p.rot(22, 0.04f * k, 0.32f * k, 0);
    p.rot(23, 0.03f * k, 0.3f * k, 0);
    for (int i = 0; i < 4; i++) p.footZ[i] += ((i < 2 ? -22f : 24f)) * k;
  }

  /** Walk cycle: diagonal pairs (legs 0+3 / 1+2), per-foot stance and swing. */
  static void walk(Pose p, float phase, float w, float stride, float lift) {
    for (int i = 0; i < 4; i++) {
      // Legs 0 and 3 share a phase and legs 1 and 2 run half a cycle behind, giving diagonal
      // pairs. legCycle must keep the same pairing.
      float ph = phase + ((i == 0 || i == 3) ? 0f : (float) Math.PI);
      float c = ph / (float) (Math.PI * 2);
      // Wraps into [0, 1) for negative phases too.
      c -= (float) Math.floor(c); // 0..1
      float z, l;
      if (c < 0.5f) {
        // Stance half: the paw slides linearly from -stride to +stride. With stride 25, c = 0.25
        // gives z = 0. There is no lift in this half.
        z = -stride + 2f * stride * (c / 0.5f);
        l = 0f;
      } else {
        // Swing half: the paw returns eased to -stride.
        float s = (c - 0.5f) / 0.5f;
        z = stride - 2f * stride * smooth(s);
        l = lift * class_3532.method_15374((float) Math.PI * s);
      }
      p.footZ[i] += z * w;
      p.lift[i] += l * w;
    }
    p.move(1, 0, 1.5f * Math.abs(class_3532.method_15374(phase)) * w, 0); // body bob
    p.rot(1, 0, 0.035f * class_3532.method_15374(phase) * w, 0.025f * class_3532.method_15374(phase) * w); // body sway
    p.rot(14, 0, -0.06f * class_3532.method_15374(phase) * w, 0); // tail counterbalance
    p.rot(24, 0.03f * class_3532.method_15374(phase * 2f) * w, -0.05f * class_3532.method_15374(phase) * w, 0);
    p.rot(21, 0, 0.1f * class_3532.method_15374(phase - 0.6f) * w, 0);
    p.rot(22, 0, 0.13f * class_3532.method_15374(phase - 1.2f) * w, 0);
    p.rot(23, 0, 0.16f * class_3532.method_15374(phase - 1.8f) * w, 0);
    chains(p, phase, w);
  }

  /** Chain swing that rides the walk cycle. */
  static void chains(Pose p, float phase, float w) {
    p.rot(49, 0.2f * class_3532.method_15374(phase * 2f) * w, 0, 0.1f * class_3532.method_15374(phase) * w);
    p.rot(51, 0.2f * class_3532.method_15374(phase * 2f + 1f) * w, 0, 0.1f * class_3532.method_15374(phase + 1f) * w);
    p.rot(53, 0.2f * class_3532.method_15374(phase * 2f + 2f) * w, 0, 0.1f * class_3532.method_15374(phase + 2f) * w);
    p.rot(54, 0.25f * class_3532.method_15374(phase * 2f + 0.5f) * w, 0, 0);
  }

  /** Awakening: rise out of the lying pose, then a roar near the end. */
  static void awaken(Pose p, float k, float age) {
    float rise = ramp(k, 0.22f, 0.7f);
    float roar = ramp(k, 0.68f, 0.8f) * (1f - ramp(k, 0.9f, 1f));
    lying(p, 1f - rise, 0f);                      // lying pose fades as it rises
    p.rot(24, 0.14f * (1f - rise), 0, 0);
    p.rot(27, 0.12f * (1f - rise), 0, 0);
    p.rot(28, -0.8f * (1f - ramp(k, 0.3f, 0.75f)), 0, 0);
    float shudder = (1f - rise) * ramp(k, 0.05f, 0.2f); // early body shudder
    p.rot(1, 0, 0, 0.03f * class_3532.method_15374(age * 1.1f) * shudder);
    p.rot(24, -0.35f * roar, 0, 0);               // roar: head up, jaw open
    p.rot(27, -0.2f * roar, 0.05f * class_3532.method_15374(age * 0.9f) * roar, 0);
    p.rot(29, 0.85f * roar, 0, 0);
    p.rot(21, -0.15f * roar, 0, 0);
    p.glow = 0.62f * ramp(k, 0.03f, 0.25f) + 0.3f * roar;
  }

  /** Ram: crouched wind-up until {@code warn}, then the charge gait. */
  static void ram(Pose p, float t, int warn, float age) {
    if (t < warn) {
      float k = ramp(t, 0, 14);
      p.move(1, 0, 6 * k, 4 * k);
      p.rot(1, 0.07f * k, 0, 0);              // crouch
      p.rot(24, 0.32f * k, 0, 0);             // head lowered
      p.rot(27, 0.22f * k, 0, 0);
      p.rot(29, 0.08f * k, 0, 0);
      p.rot(21, -0.18f * k, 0, 0);
      p.rot(22, -0.08f * k, 0.15f * class_3532.method_15374(age * 0.5f) * k, 0);
      p.rot(23, 0, 0.2f * class_3532.method_15374(age * 0.5f - 0.8f) * k, 0);
      // The scrape runs only between tick 8 and warn - 4, so a warn of 12 or less never scrapes.
      // It repeats every 16 ticks; t = 20 gives s = 0.75, the return stroke.
      if (t > 8 && t < warn - 4) { // paw scrape cycle
        float s = ((t - 8) % 16) / 16f;
        p.footZ[1] += s < 0.6f ? (-16f + 40f * (s / 0.6f)) : (24f - 40f * smooth((s - 0.6f) / 0.4f));
        p.lift[1] += s < 0.6f ? 0f : 8f * class_3532.method_15374((float) Math.PI * (s - 0.6f) / 0.4f);
      }
      p.footZ[0] -= 6f * k; p.footZ[2] += 6f * k; p.footZ[3] += 6f * k;
      p.glow = Math.max(p.glow, 0.6f + 0.35f * k);
      // The tremor covers the last 40% of the wind-up.
      if (t > warn * 0.6f) p.rot(1, 0, 0, 0.012f * class_3532.method_15374(age * 1.6f)); // tremor before the charge
    } else {
      float u = t - warn;
      float k = ramp(u, 0, 4);
      float ph = u * 0.75f;
      walk(p, ph, 1f, 30f, 12f); // charge gait, high steps
      p.move(1, 0, 4 * k, 0);
      p.rot(1, 0.06f * k + 0.03f * class_3532.method_15374(ph * 2f), 0, 0);
      p.rot(24, 0.3f * k, 0, 0);
      p.rot(27, 0.2f * k, 0, 0);
      p.rot(21, -0.1f * k, 0, 0);
      p.glow = 0.95f;
    }
  }

  /** Stun: short recoil, topple onto the struck side, get up at the end. */
  static void stun(Pose p, float t, float side, float age) {
    float recoil = ramp(t, 0, 3) * (1f - ramp(t, 4, 12));
    // Topples over ticks 6 to 22 and rises again over the last GETUP ticks (100 to 130).
    float down = ramp(t, 6, 22) * (1f - ramp(t, STUN_TICKS - GETUP, STUN_TICKS));
    p.rot(24, -0.4f * recoil, 0, 0); // head snaps up and back
    p.rot(27, -0.3f * recoil, 0, 0);
    p.move(1, 0, 0, 6 * recoil);
    lying(p, down, 1f);
    p.rot(1, 0, 0, 0.12f * side * down); // roll toward the struck side
    p.rot(24, 0.05f * down, 0.35f * side * down, 0.1f * side * down);
    p.rot(27, 0.1f * down, 0.3f * side * down, 0.25f * side * down);
    p.rot(29, 0.3f * down + 0.05f * class_3532.method_15374(age * 0.2f) * down, 0, 0);
    p.rot(21, 0, -0.15f * side * down, 0);
    for (int i = 0; i < 4; i++) p.footZ[i] += (i < 2 ? -6f : 6f) * down; // legs splayed
    p.glow = 0.35f + 0.25f * class_3532.method_15374(age * 0.35f) * down;
  }

  /** Tail swipe: wind the tail to 1.9 rad, sweep through to the other side, recover. */
  static void tail(Pose p, float t, int warn, float side, boolean second, float age) {
    // A second swing starts already wound to the far side.
    float from = second ? -1.615f : 0f; // a second swing starts from the far side
    float phi, lean, lift;
    if (t < warn) {
      // Full wind-up is reached at 80% of warn.
      float k = ramp(t, 0, warn * 0.8f);
      phi = from + (1.9f - from) * k;
      lean = k; lift = 0.2f * k;
      if (t > warn * 0.6f) phi += 0.04f * class_3532.method_15374(age * 1.5f); // tremor before the swing
    } else if (t < warn + 10) {
      float s = ramp(t, warn, warn + 10);
      // Sweeps from +1.9 to -1.9 over 10 ticks.
      phi = 1.9f - 3.8f * s;
      lean = 1f - 2f * s; // body leans against the sweep
      lift = 0.2f - 0.25f * class_3532.method_15374((float) Math.PI * s);
    } else {
      float k = ramp(t, warn + 10, warn + 10 + TAIL_RECOVER);
      phi = -1.9f * (1f - k);
      lean = -(1f - k);
      lift = 0f;
    }
    // Side mirrors the whole swing.
    float a = phi * side;
    // swing split over the tail chain, more in the middle segments
    p.rot(14, 0, a * TAIL_SHARE[0], 0);
    p.rot(21, -lift, a * TAIL_SHARE[1], 0);
    p.rot(22, -lift * 0.5f, a * TAIL_SHARE[2], 0);
    p.rot(23, 0, a * TAIL_SHARE[3], 0);
    p.rot(1, 0.03f, -0.1f * side * lean, 0.04f * side * lean);
    p.rot(24, 0.1f, -0.12f * side * lean, 0);
    p.move(1, 0, 4, 0);
    p.footZ[2] -= 6f * side * lean; p.footZ[3] += 6f * side * lean; // hind legs brace
    p.glow = Math.max(p.glow, 0.75f);
  }
  // Tail swing share per segment (sums to 1).
  static final float TAIL_WIND = 1.9f;
  static final float[] TAIL_SHARE = {0.22f, 0.28f, 0.28f, 0.22f};

  /** Bite: head back with jaw open until {@code warn}, then lunge and snap shut. */
  static void bite(Pose p, float t, int warn, float age) {
    if (t < warn) {
      float k = ramp(t, 0, warn * 0.85f);
      p.rot(24, -0.32f * k, 0, 0);
      p.rot(27, -0.12f * k, 0, 0);
      p.rot(29, 1.0f * k, 0, 0); // jaw open
      p.rot(1, -0.06f * k, 0, 0);
      p.move(1, 0, -3 * k, 6 * k);
      p.footZ[0] -= 8f * k; p.footZ[1] -= 8f * k;
      if (t > warn * 0.6f) p.rot(27, 0, 0.02f * class_3532.method_15374(age * 1.4f), 0); // tremor before the strike
      p.glow = Math.max(p.glow, 0.6f + 0.3f * k);
    } else {
      float s = ramp(t, warn, warn + BITE_STRIKE);
      p.rot(24, -0.32f + 0.8f * s, 0, 0); // down + forward
      p.rot(27, -0.12f + 0.45f * s, 0, 0);
      // The jaw starts shutting 3 ticks into the strike.
      p.rot(29, 1.0f - 0.85f * ramp(t, warn + 3, warn + BITE_STRIKE), 0, 0); // jaw snaps shut
      p.rot(1, -0.06f + 0.12f * s, 0, 0);
      p.move(1, 0, -3 + 9 * s, 6 - 14 * s);
      p.footZ[0] -= 8f; p.footZ[1] -= 8f;
      p.glow = 0.9f;
    }
  }

  /** Stuck: straining in bursts, then pulling free over the last {@code FREE} ticks. */
  static void stuck(Pose p, float t, float age) {
    // Eases out over ticks 80 to 100.
    float free = ramp(t, STUCK_TICKS - FREE, STUCK_TICKS);
    float k = 1f - free;
    // Full strength for 12 of every 30 ticks, 0.3 otherwise.
    float jerk = class_3532.method_15374(t * 0.45f) * (t % 30f < 12f ? 1f : 0.3f); // strain bursts
    // Head yank rises over ticks 80 to 86 and releases over 92 to 100.
    p.rot(24, 0.48f * k - 0.3f * ramp(t, STUCK_TICKS - FREE, STUCK_TICKS - 14) * (1f - ramp(t, STUCK_TICKS - 8, STUCK_TICKS)),
      0.05f * jerk * k, 0);
    p.rot(27, 0.33f * k, 0.04f * jerk * k, 0.05f * jerk * k);
    p.rot(29, 0.15f * k, 0, 0);
    p.rot(1, 0.06f * k, 0, 0.02f * jerk * k);
    p.move(1, 0, 6 * k, (-8f + 2.5f * jerk) * k);
    p.footZ[0] -= 8f * k; p.footZ[1] -= 8f * k; // legs planted
    p.footZ[2] += 8f * k; p.footZ[3] += 8f * k;
    p.glow = 0.55f;
  }

  /** Break: rear up, shake, roar, settle back down. */
  static void breakPlates(Pose p, float t, float age) {
    float up = ramp(t, 0, 16) * (1f - ramp(t, BREAK_TICKS - 18, BREAK_TICKS));
    float shake = ramp(t, 10, 18) * (1f - ramp(t, 34, 40));
    float roar = ramp(t, 36, 44) * (1f - ramp(t, BREAK_TICKS - 12, BREAK_TICKS));
    p.rot(1, -0.14f * up, 0, 0.07f * class_3532.method_15374(t * 1.3f) * shake);
    p.move(1, 0, -4 * up, 6 * up);
    p.rot(24, -0.3f * up - 0.15f * roar, 0.06f * class_3532.method_15374(t * 1.1f) * shake, 0);
    p.rot(27, -0.15f * roar, 0, 0);
    p.rot(29, 0.9f * roar, 0, 0);
    p.rot(14, 0, 0.08f * class_3532.method_15374(t * 1.3f + 1f) * shake, 0);
    p.footZ[0] += 6f * up; p.footZ[1] += 6f * up;
    // Glow steps up between ticks 20 and 26, around BREAK_AT.
    p.glow = 0.7f + 0.3f * ramp(t, BREAK_AT - 2, BREAK_AT + 4);
  }

  // ============== model-space queries ==============

  /** Model-space matrix of a part: parent matrix * translate(pivot + delta) * rotate(rest + delta). */
  static Matrix4f partMatrix(Pose p, int part) {
    // Recurses up the parent chain, and a negative parent means the root. The chain must end, and
    // it is rebuilt on every call.
    Matrix4f m = MoatSkeleton.PARENT[part] < 0 ? new Matrix4f() : partMatrix(p, MoatSkeleton.PARENT[part]);
    float[] d = p.d[part];
    return m.translate(MoatSkeleton.PIVOT[part][0] + d[0], MoatSkeleton.PIVOT[part][1] + d[1], MoatSkeleton.PIVOT[part][2] + d[2])
      .rotateZYX(MoatSkeleton.ROT[part][2] + d[5], MoatSkeleton.ROT[part][1] + d[4], MoatSkeleton.ROT[part][0] + d[3]);
  }
  /** Planar two-bone IK: returns {upper angle, lower angle relative to upper}. */
  static float[] ik(float ty, float tz, float l1, float l2, float knee) {
    // Clamp the reach to [|l1-l2|+0.5, l1+l2-0.5] so the acos input stays valid and the knee never
    // locks straight. For the 24/22 legs that is [2.5, 45.5], so a target 50 px away is solved as
    // 45.5.
    float d = class_3532.method_15363(class_3532.method_15355(ty * ty + tz * tz), Math.abs(l1 - l2) + 0.5f, l1 + l2 - 0.5f);
    float phi = (float) Math.atan2(tz, ty);
    float a = (float) Math.acos(class_3532.method_15363((l1 * l1 + d * d - l2 * l2) / (2f * l1 * d), -1f, 1f));
    float p1 = phi + knee * a;
    // The lower bone aims from the knee toward the unclamped target, so an unreachable paw still
    // points at it. The result is returned relative to the upper bone.
    float p12 = (float) Math.atan2(tz - l1 * class_3532.method_15374(p1), ty - l1 * class_3532.method_15362(p1));
    return new float[]{p1, p12 - p1};
  }

  /** Solve all four legs so each paw lands at its stance target (rest shoulder Z + stance
   *  offset, at ground height minus lift), expressed in the leg's parent frame. The foot
   *  pitch cancels the leg and body pitch so it stays level. */
  static void solveLegs(Pose p) {
    Vector3f v = new Vector3f();
    for (int i = 0; i < 4; i++) {
      int leg = LEG[i], parent = MoatSkeleton.PARENT[leg];
      Matrix4f pm = partMatrix(p, parent);
      pm.transformPosition(MoatSkeleton.PIVOT[leg][0], MoatSkeleton.PIVOT[leg][1], MoatSkeleton.PIVOT[leg][2], v);
      final float sz = v.z;
      float restZ = (i < 2) ? -6f : 4f;
      // The target is built from the rest shoulder Z, not the current one. Body moves along Z
      // therefore do not drag the paws, which stay planted unless footZ changes.
      float baseZ = restShoulderZ(i) + restZ + p.footZ[i];
      // Model Y grows downward (world() flips Y), so subtracting lift raises the paw.
      float targetY = 16f - p.lift[i];
      // target in the parent's frame, then relative to the leg pivot
      Vector3f local = new Matrix4f(pm).invert().transformPosition(v.x, targetY, baseZ, new Vector3f());
      float ty = local.y - MoatSkeleton.PIVOT[leg][1], tz = local.z - MoatSkeleton.PIVOT[leg][2];
      float[] a = ik(ty, tz, 24f, 22f, KNEE[i]);
      p.d[leg][3] = a[0] - MoatSkeleton.ROT[leg][0];
      p.d[SHIN[i]][3] = a[1] - MoatSkeleton.ROT[SHIN[i]][0];
      float parentPitch = p.d[1][3] + (parent == 14 ? p.d[14][3] : 0f);
      // Cancels the leg angles plus the body pitch, and part 14's pitch for legs hung from it, so
      // the paw stays level. Pitch from other ancestors is not cancelled.
      p.d[FOOT[i]][3] = -(a[0] + a[1]) - parentPitch - MoatSkeleton.ROT[FOOT[i]][0];
      // If the shoulder position came out NaN, the leg falls back to its rest pitch.
      if (Float.isNaN(sz)) p.d[leg][3] = 0f;
    }
  }

  /**
   * Rest shoulder Z is taken from a zero-delta pose once at class load, so stance targets are
   * independent of the current body pose.
   */
  private static final float[] REST_SHOULDER_Z = new float[4];
  static float restShoulderZ(int leg) { return REST_SHOULDER_Z[leg]; }
  static {
    // Each shoulder's model Z in the rest pose.
    Pose rest = new Pose();
    rest.reset();
    for (int i = 0; i < 4; i++) {
      Vector3f v = partMatrix(rest, MoatSkeleton.PARENT[LEG[i]])
        .transformPosition(MoatSkeleton.PIVOT[LEG[i]][0], MoatSkeleton.PIVOT[LEG[i]][1], MoatSkeleton.PIVOT[LEG[i]][2],
          new Vector3f());
      REST_SHOULDER_Z[i] = v.z;
    }
  }

  // ---- part slots ----

  public static final int SLOT_HEAD = 0, SLOT_THROAT = 1, SLOT_NECK = 2,
    SLOT_TAIL0 = 3, SLOT_TAIL1 = 4, SLOT_TAIL2 = 5, SLOT_LEG = 6, SLOTS = 10;
  /** Per-slot size, two values each. */
  public static final float[][] SLOT_SIZE = {
    {3.2f, 2.4f}, {2.0f, 1.6f}, {2.8f, 2.6f}, {3.0f, 2.4f}, {2.4f, 1.9f}, {2.2f, 1.9f},
    {1.9f, 2.0f}, {1.9f, 2.0f}, {1.9f, 2.0f}, {1.9f, 2.0f}
  };
  /** Part each slot is attached to. */
  static final int[] SLOT_PART = {27, 24, 24, 21, 22, 23, 31, 34, 37, 40};
  /** Slot anchor in its part's own frame. */
  static final float[][] SLOT_AT = {
    {0, -4, -26}, {0, 16, -30}, {0, 0, -14}, {0, 0, 20}, {0, 0, 15}, {0, 0, 18},
    // leg slots: X sign alternates per leg
    {13, 10, 0}, {-13, 10, 0}, {13, 10, 0}, {-13, 10, 0},
  };

  /** Model-to-world matrix for an entity at {@code origin} facing {@code bodyYaw}. */
  public static Matrix4f world(class_243 origin, float bodyYaw) {
    // The model uses 16 px per block with X and Y flipped. Example: model point (0, 24, 0) lands
    // 0.001 blocks above origin.
    return new Matrix4f()
      .translate((float) origin.field_1352, (float) origin.field_1351, (float) origin.field_1350)
      .rotateY((float) Math.toRadians(180f - bodyYaw))
      .scale(-1, -1, 1)
      .translate(0, -1.501f, 0)
      .scale(0.0625f);
  }

  /** A world point for a coordinate in a part's frame under pose {@code p}. */
  public static class_243 point(Pose p, class_243 origin, float bodyYaw, int part, float x, float y, float z) {
    Vector3f v = world(origin, bodyYaw).mul(partMatrix(p, part)).transformPosition(x, y, z, new Vector3f());
    return new class_243(v.x, v.y, v.z);
  }

  /** Part-local point to model space (without the world transform). */
  public static Vector3f modelPoint(Pose p, int part, float x, float y, float z) {
    return partMatrix(p, part).transformPosition(x, y, z, new Vector3f());
  }

  /** Slot centers in world space for this frame: {head, throat, neck, three tail segments, four legs}. */
  public static class_243[] slotCenters(Pose p, class_243 origin, float bodyYaw) {
    // Copied per slot because mul changes the matrix it is called on.
    Matrix4f w = world(origin, bodyYaw);
    class_243[] out = new class_243[SLOTS];
    Vector3f v = new Vector3f();
    for (int i = 0; i < SLOTS; i++) {
      new Matrix4f(w).mul(partMatrix(p, SLOT_PART[i]))
        .transformPosition(SLOT_AT[i][0], SLOT_AT[i][1], SLOT_AT[i][2], v);
      out[i] = new class_243(v.x, v.y, v.z);
    }
    return out;
  }

  /** The snout tip in world space for this frame. */
  public static class_243 snout(Pose p, class_243 origin, float bodyYaw) {
    return point(p, origin, bodyYaw, 27, 0, 0, -60);
  }

  /** The lower jaw tip in world space for this frame. */
  public static class_243 jawTip(Pose p, class_243 origin, float bodyYaw) {
    return point(p, origin, bodyYaw, 29, 0, 8, -50);
  }

  /** Tail root and tail tip in world space. */
  public static class_243 tailRoot(Pose p, class_243 origin, float bodyYaw) { return point(p, origin, bodyYaw, 14, 0, 0, 0); }
  public static class_243 tailTip(Pose p, class_243 origin, float bodyYaw) { return point(p, origin, bodyYaw, 23, 0, 0, 24); }

  /** Foot base point of a leg in world space. */
  public static class_243 foot(Pose p, class_243 origin, float bodyYaw, int leg) {
    // The X sign alternates per leg, matching the leg slots.
    return point(p, origin, bodyYaw, FOOT[leg], (leg % 2 == 0 ? 13f : -13f), 8f, 0f);
  }

  /** A leg's phase within its walk cycle (0..1; <0.5 = stance, >=0.5 = swing),
   *  using the same leg pairing as {@link #walk}. */
  public static float legCycle(int leg, float phase) {
    // Expects the phase as walk received it, i.e. gait * 0.25 for the idle walk.
    float ph = phase + ((leg == 0 || leg == 3) ? 0f : (float) Math.PI);
    float c = ph / (float) (Math.PI * 2);
    return c - (float) Math.floor(c);
  }

  // Plate parts, hidden once broken
  static final int[] PLATES = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 16, 17, 18, 19, 20};
}
