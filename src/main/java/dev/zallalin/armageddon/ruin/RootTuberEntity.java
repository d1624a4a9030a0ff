/*
 * A stationary mob tied to one ThornMotherEntity, keeping a growth counter and the mother's
 * numeric id in two tracked Integer fields and the mother's UUID in a plain field. Each tick it
 * keeps only downward vertical motion and advances GROW up to GROW_TICKS; once every 20 ticks it
 * looks the mother up by UUID, calling method_31472 on itself when that fails, or else sends a
 * MeshFx line toward the mother. Damage without the class_8103.field_42242 tag is refused and only
 * yields a throttled hint and a sound, while burst ends it with effects. bindMother has to run
 * before the first 20-tick check, or the tuber removes itself.
 */
package dev.zallalin.armageddon.ruin;

import dev.zallalin.armageddon.rework.MeshFx;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;

import org.jetbrains.annotations.Nullable;

public class RootTuberEntity extends class_1308 {

  /**
   * Ticks that growth takes to finish; growth() divides by it, so GROW 20 gives a ratio of 0.5.
   */
  public static final int GROW_TICKS = 40;
  private static final class_2940<Integer> GROW = class_2945.method_12791(RootTuberEntity.class,
      class_2943.field_13327);
  private static final class_2940<Integer> MOTHER = class_2945.method_12791(RootTuberEntity.class,
      class_2943.field_13327);

  @Nullable
  private UUID mother;
  /**
   * Game time of the last hint sent to each player UUID; entries are added but never removed, and
   * the map is not saved.
   */
  private final Map<UUID, Long> hint = new HashMap<>();

  public RootTuberEntity(class_1299<? extends class_1308> type, class_1937 world) {
    super(type, world);
    method_5971();
    method_5977(true);
  }

  public static class_5132.class_5133 createAttributes() {
    return class_1308.method_26828()
        .method_26868(class_5134.field_23716, 40.0)
        .method_26868(class_5134.field_23718, 1.0)
        .method_26868(class_5134.field_23719, 0.0);
  }

  @Override
  protected void method_5693(class_2945.class_9222 builder) {
    super.method_5693(builder);
    builder.method_56912(GROW, 0);
    // MOTHER starts at -1, so motherId() returns -1 until bindMother or the tick loop copies in
    // the mother's numeric id.
    builder.method_56912(MOTHER, -1);
  }

  /**
   * Keeps the UUID for lookup and saving, and puts the numeric id in MOTHER so it travels with the
   * tracked data.
   */
  void bindMother(ThornMotherEntity thornMother) {
    mother = thornMother.method_5667();
    field_6011.method_12778(MOTHER, thornMother.method_5628());
  }

  public int motherId() {
    return field_6011.method_12789(MOTHER);
  }

  /**
   * Interpolates between ticks: GROW 10 with tickDelta 0.5 gives 10.5 / 40 = 0.2625, while GROW 0
   * gives 0.0125, which is raised to the 0.05 floor; the result never exceeds 1.
   */
  public float growth(float tickDelta) {
    return class_3532.method_15363((field_6011.method_12789(GROW) + tickDelta) / (float) GROW_TICKS, 0.05f, 1.0f);
  }

  @Override
  public void method_5773() {
    super.method_5773();
    // Horizontal velocity is always zeroed and a positive Y velocity becomes 0, so the tuber can
    // fall but never rises or slides.
    method_18800(0, Math.min(0, method_18798().field_1351), 0);

    // When field_9236 is true the tick only spawns a particle, on about one tick in eight, at a
    // random height up to 2 blocks, and skips all growth and mother logic.
    if (method_37908().field_9236) {
      if (field_5974.method_43048(8) == 0) {
        method_37908().method_8406(class_2398.field_11211,
            method_23322(0.6), method_23318() + field_5974.method_43058() * 2, method_23325(0.6), 0, 0.02, 0);
      }
      return;
    }

    // GROW stops at GROW_TICKS, so growth() reaches 1 and stays there.
    int grow = field_6011.method_12789(GROW);
    if (grow < GROW_TICKS) {
      field_6011.method_12778(GROW, grow + 1);
    }

    // The mother check and the beam run only when field_6012 is a multiple of 20.
    if (field_6012 % 20 != 0 || !(method_37908() instanceof class_3218 world)) {
      return;
    }
    // A null UUID, an entity of another type, or a mother for which method_5805 is false all end
    // in method_31472.
    class_1297 entity = mother == null ? null : world.method_14190(mother);
    if (!(entity instanceof ThornMotherEntity thorn) || !thorn.method_5805()) {
      method_31472();
      return;
    }
    // Resyncs MOTHER after a load, because method_5749 restores only the UUID and MOTHER stays at
    // -1 until this point.
    if (field_6011.method_12789(MOTHER) != thorn.method_5628()) {
      field_6011.method_12778(MOTHER, thorn.method_5628());
    }

    class_243 start = method_19538();
    class_243 end = thorn.method_19538();
    // The beam starts 0.15 above the tuber and stops 1.2 blocks short of the mother along the
    // tuber-to-mother direction, at the same 0.15 lift.
    MeshFx.send(world, 81,
        start.method_1031(0, 0.15, 0), end.method_1031(0, 0.15, 0).method_1020(end.method_1020(start).method_1029().method_1021(1.2)),
        0x8ce050, 18, 24);
  }

  /**
   * Returns false and does nothing once method_5805 is false, so repeated calls have no further
   * effect; otherwise it plays particles, MeshFx 83 and two sounds, messages players within 48
   * blocks, calls method_31472 and returns true.
   */
  public boolean burst(class_3218 world) {
    if (!method_5805()) {
      return false;
    }
    class_243 origin = method_19538().method_1031(0, 1, 0);
    world.method_14199(
        new class_2388(class_2398.field_11217, class_2246.field_28685.method_9564()),
        origin.field_1352, origin.field_1351, origin.field_1350, 50, 0.8, 0.8, 0.8, 0.2);
    world.method_14199(
        new class_2388(class_2398.field_11217, class_2246.field_28681.method_9564()),
        origin.field_1352, origin.field_1351, origin.field_1350, 30, 0.8, 0.8, 0.8, 0.2);
    world.method_14199(class_2398.field_11211,
        origin.field_1352, origin.field_1351, origin.field_1350, 20, 1.0, 1.0, 1.0, 0.1);
    MeshFx.send(world, 83,
        origin, new class_243(1.6, 1.4, 0), 0xa0f060, 18, 16);
    world.method_43128(null, origin.field_1352, origin.field_1351, origin.field_1350,
        class_3417.field_28601, class_3419.field_15251, 2.5f, 0.6f);
    world.method_43128(null, origin.field_1352, origin.field_1351, origin.field_1350,
        class_3417.field_14763, class_3419.field_15251, 2.0f, 0.5f);
    for (class_3222 p : world.method_18766(player -> player.method_5858(this) < 48 * 48)) {
      p.method_7353(class_2561.method_43471("message.armageddon.thorn.tuber_broken")
          .method_27692(class_124.field_1060), true);
    }
    method_31472();
    return true;
  }

  @Override
  public boolean method_5643(class_1282 source, float amount) {
    // Only damage carrying the field_42242 tag reaches the normal damage path.
    if (source.method_48789(class_8103.field_42242)) {
      return super.method_5643(source, amount);
    }
    if (source.method_5529() instanceof class_3222 p && method_37908() instanceof class_3218 world) {
      long now = world.method_8510();
      Long last = hint.get(p.method_5667());
      // Hints are throttled per player: if the last one went out at time 1000, the next can appear
      // only after time 1100, while the sound below plays on every hit.
      if (last == null || now - last > 100) {
        hint.put(p.method_5667(), now);
        p.method_7353(class_2561.method_43471("message.armageddon.thorn.tuber_hint")
            .method_27692(class_124.field_1080), true);
      }
      world.method_43128(null, method_23317(), method_23318() + 1, method_23321(),
          class_3417.field_28603, class_3419.field_15251, 1.2f, 0.6f);
    }
    // All other damage is refused, whether or not a player caused it.
    return false;
  }

  @Override
  public boolean method_5810() {
    return false;
  }

  @Override
  protected void method_6087(class_1297 entity) {
  }

  @Override
  public boolean method_30948() {
    return true;
  }

  @Override
  public boolean method_5974(double distanceSquared) {
    return false;
  }

  @Override
  public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) {
    return false;
  }

  @Override
  protected class_3414 method_5994() {
    return null;
  }

  @Override
  protected class_3414 method_6011(class_1282 source) {
    return class_3417.field_28603;
  }

  /**
   * Writes only the mother UUID, when set, and GROW; MOTHER and hint are not stored.
   */
  @Override
  public void method_5652(class_2487 nbt) {
    super.method_5652(nbt);
    if (mother != null) {
      nbt.method_25927("mother", mother);
    }
    nbt.method_10569("grow", field_6011.method_12789(GROW));
  }

  @Override
  public void method_5749(class_2487 nbt) {
    super.method_5749(nbt);
    // A save without a mother entry leaves mother null, so the next 20-tick check removes the
    // tuber.
    mother = nbt.method_25928("mother") ? nbt.method_25926("mother") : null;
    field_6011.method_12778(GROW, nbt.method_10550("grow"));
  }
}
