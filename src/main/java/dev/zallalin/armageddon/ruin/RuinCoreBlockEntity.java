/*
 * An abstract block entity runs a boss arena whose center lies centerDistance() blocks from this
 * block along facing(). serverTick registers the core with RuinState once per load, only in the
 * field_25179 world. Then, every 10 game ticks, it runs ambient, credits discoveries and wakes the
 * boss when a fighter comes near. While AWAKE it tracks the boss by UUID and resets to DORMANT
 * after 600 fighter-free ticks, or after more than 10 checks without a live boss. victory moves to
 * DONE, places a loot chest and credits nearby players; subclasses supply the positions, message
 * key, boss, loot and effects.
 */
package dev.zallalin.armageddon.ruin;

import dev.zallalin.armageddon.artifact.Artifacts;
import dev.zallalin.armageddon.codex.CodexMod;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1267;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

public abstract class RuinCoreBlockEntity extends class_2586 {

  /**
   * DORMANT goes to AWAKE through awaken, back through reset, and to DONE through victory, after
   * which serverTick does only its one-time registration.
   */
  public static final int DORMANT = 0;
  public static final int AWAKE = 1;
  public static final int DONE = 2;

  private static final double DISCOVER_RADIUS = 34.0;
  private static final double LEAVE_RADIUS = 48.0;
  /**
   * Counted in game ticks; empty grows by 10 per check, so 60 checks in a row with no fighter
   * reset the fight.
   */
  private static final int RESET_AFTER = 600;

  private int state = DORMANT;
  @Nullable
  private UUID boss;
  /**
   * empty counts ticks with no fighter in leaveRadius; missing counts checks in which the boss was
   * not found alive.
   */
  private int empty;
  private int missing;
  /**
   * UUIDs of players already credited with finding this ruin; it is saved, so discovery messages
   * do not repeat after a reload.
   */
  private final Set<UUID> seen = new HashSet<>();
  /**
   * Not saved, so registration runs again after every load.
   */
  private boolean registered;

  protected RuinCoreBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
    super(type, pos, state);
  }

  protected abstract class_2350 facing();

  protected abstract int centerDistance();

  protected abstract String key();

  protected double wakeRadius() {
    return 10.0;
  }

  protected double discoverRadius() {
    return DISCOVER_RADIUS;
  }

  protected double leaveRadius() {
    return LEAVE_RADIUS;
  }

  protected boolean wakesByProximity() {
    return true;
  }

  protected abstract void ambient(class_3218 world);

  @Nullable
  protected abstract class_1308 createBoss(class_3218 world, class_243 center, int players);

  protected abstract void awakenFx(class_3218 world, class_243 center);

  protected abstract void extinguish(class_3218 world);

  protected abstract class_2338 chestPos();

  protected abstract class_5321<class_52> loot();

  protected abstract class_1792 artifact();

  protected abstract void victoryFx(class_3218 world, class_243 center);

  protected void openSecrets(class_3218 world) {
  }

  public int state() {
    return state;
  }

  @Nullable
  public UUID boss() {
    return boss;
  }

  public class_2338 center() {
    return field_11867.method_10079(facing(), centerDistance());
  }

  /**
   * Only fighters wake the boss, count toward its player number and keep an AWAKE fight from
   * resetting.
   */
  private static boolean fighter(class_3222 p) {
    return p.method_5805() && !p.method_7325() && !p.method_7337();
  }

  public static void serverTick(class_1937 w, class_2338 pos, class_2680 blockState, RuinCoreBlockEntity be) {
    if (!(w instanceof class_3218 world)) {
      return;
    }
    if (!be.registered) {
      be.registered = true;
      if (world.method_27983() == class_1937.field_25179) {
        RuinState.get(world.method_8503()).registerCore(RuinState.kind(be.key()), be.center());
      }
    }
    if (be.state == DONE) {
      return;
    }
    // The remaining work runs only on game times divisible by 10, which is why empty adds 10 per
    // check.
    if (world.method_8510() % 10L != 0L) {
      return;
    }

    be.ambient(world);

    class_243 origin = class_243.method_24955(be.center());
    double leave = be.leaveRadius();
    double discover = be.discoverRadius();
    // near uses leaveRadius, 48 by default, and serves both discovery and the keep-alive check
    // below.
    List<class_3222> near = world.method_18766(player -> player.method_5707(origin) < leave * leave);

    for (class_3222 p : near) {
      // seen.add returns false for a known player, so each player is credited and messaged once
      // per core.
      if (p.method_5707(origin) < discover * discover && be.seen.add(p.method_5667())) {
        RuinState.get(world.method_8503()).addFound(p.method_5667(), RuinState.kind(be.key()));
        p.method_7353(class_2561.method_43471("message.armageddon." + be.key() + ".discovered")
            .method_27692(class_124.field_1065), false);
        p.method_7353(class_2561.method_43471("message.armageddon." + be.key() + ".hint")
            .method_27692(class_124.field_1080), false);
        CodexMod.sync(p, false);
        be.method_5431();
      }
    }

    if (be.state == DORMANT) {
      // No waking on difficulty field_5801 or in subclasses that turn proximity waking off, though
      // awaken can still be called directly.
      if (world.method_8407() == class_1267.field_5801 || !be.wakesByProximity()) {
        return;
      }
      double r = be.wakeRadius();
      // Besides the 3D distance, the player must be within 6 blocks of the center's height, so
      // fighters far above or below do not wake it.
      List<class_3222> close = world.method_18766(player -> fighter(player)
          && player.method_5707(origin) < r * r
          && Math.abs(player.method_23318() - origin.field_1351) < 6.0);
      if (!close.isEmpty()) {
        be.awaken(world, origin);
      }
      return;
    }

    class_1297 bossEntity = be.boss == null ? null : world.method_14190(be.boss);
    if (bossEntity != null && bossEntity.method_5805()) {
      be.missing = 0;
      boolean anyone = near.stream().anyMatch(RuinCoreBlockEntity::fighter);
      // Any fighter in near sets the counter back to 0; otherwise it rises by 10 per check.
      be.empty = anyone ? 0 : be.empty + 10;
      if (be.empty >= RESET_AFTER) {
        be.reset(world, bossEntity);
      }
    } else if (++be.missing > 10) {
      be.reset(world, null);
    }
  }

  public void awaken(class_3218 world, class_243 origin) {
    // Radius for counting players, never below 32; with the default leaveRadius of 48 it is
    // max(32, 33.6) = 33.6.
    double r = Math.max(32.0, leaveRadius() * 0.7);
    int players = world.method_18766(player -> fighter(player) && player.method_5707(origin) < r * r).size();
    class_1308 mob = createBoss(world, origin, players);
    // A null boss leaves the core DORMANT, so serverTick tries again on a later check.
    if (mob == null) {
      return;
    }
    // Adds the mob to the world only if createBoss has not already done so under that UUID.
    if (world.method_14190(mob.method_5667()) != mob) {
      world.method_8649(mob);
    }
    boss = mob.method_5667();
    state = AWAKE;
    empty = 0;
    missing = 0;
    method_5431();
    awakenFx(world, origin);
    // The awaken message reaches 8 blocks past leaveRadius, 56 by default.
    double msg = leaveRadius() + 8.0;
    for (class_3222 p : world.method_18766(player -> player.method_5707(origin) < msg * msg)) {
      p.method_7353(class_2561.method_43471("message.armageddon." + key() + ".awaken")
          .method_27692(class_124.field_1061), true);
    }
  }

  /**
   * Removes the given boss with a puff of particles, then clears the boss UUID and both counters;
   * seen is kept.
   */
  public void reset(class_3218 world, @Nullable class_1297 bossEntity) {
    if (bossEntity != null) {
      world.method_14199(class_2398.field_11237,
          bossEntity.method_23317(), bossEntity.method_23318() + 1.0, bossEntity.method_23321(),
          40, 0.8, 1.2, 0.8, 0.02);
      bossEntity.method_31472();
    }
    boss = null;
    state = DORMANT;
    empty = 0;
    missing = 0;
    method_5431();
  }

  public void victory(class_3218 world) {
    // Later calls return at once, so the chest, loot and credit are given only once.
    if (state == DONE) {
      return;
    }
    state = DONE;
    boss = null;
    method_5431();
    extinguish(world);
    class_2338 chestPos = chestPos();
    // Whatever block sits at chestPos is replaced by a chest facing facing().
    world.method_8652(chestPos, class_2246.field_10034.method_9564().method_11657(class_2281.field_10768, facing()), 3);
    if (world.method_8321(chestPos) instanceof class_2595 chest) {
      chest.method_54867(loot(), world.method_8409().method_43055());
    }
    class_243 c = class_243.method_24953(chestPos);
    victoryFx(world, c);
    openSecrets(world);
    world.method_43128(null, c.field_1352, c.field_1351, c.field_1350,
        class_3417.field_15195, class_3419.field_15248, 1.0f, 1.0f);
    class_243 mid = class_243.method_24955(center());
    double win = leaveRadius() + 8.0;
    for (class_3222 p : world.method_18766(player -> player.method_5707(mid) < win * win)) {
      RuinState rs = RuinState.get(world.method_8503());
      // finale is true only when this victory turns allDefeated from false to true for the player,
      // so Clues.finale runs once per player.
      boolean before = Clues.allDefeated(rs, p.method_5667());
      rs.addDefeated(p.method_5667(), RuinState.kind(key()));
      boolean finale = !before && Clues.allDefeated(rs, p.method_5667());
      // Players for whom method_7325 is true are still credited and messaged, but they get no
      // artifact.
      if (!p.method_7325()) {
        Artifacts.grant(p, artifact());
      }
      p.method_7353(class_2561.method_43471("message.armageddon." + key() + ".victory")
          .method_27692(class_124.field_1065), false);
      if (finale) {
        Clues.finale(p);
      }
      CodexMod.sync(p, false);
    }
  }

  @Override
  protected void method_11007(class_2487 nbt, class_7225.class_7874 lookup) {
    super.method_11007(nbt, lookup);
    nbt.method_10569("state", state);
    if (boss != null) {
      nbt.method_25927("boss", boss);
    }
    class_2499 list = new class_2499();
    for (UUID id : seen) {
      list.add(class_2519.method_23256(id.toString()));
    }
    nbt.method_10566("seen", list);
  }

  @Override
  protected void method_11014(class_2487 nbt, class_7225.class_7874 lookup) {
    super.method_11014(nbt, lookup);
    state = nbt.method_10550("state");
    boss = nbt.method_25928("boss") ? nbt.method_25926("boss") : null;
    seen.clear();
    // Type 8 picks string elements; an entry that is not a valid UUID is skipped rather than
    // failing the whole load.
    for (class_2520 el : nbt.method_10554("seen", 8)) {
      try {
        seen.add(UUID.fromString(el.method_10714()));
      } catch (IllegalArgumentException ignored) {
      }
    }
  }
}
