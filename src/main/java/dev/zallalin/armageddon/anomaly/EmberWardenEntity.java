/*
 * Runs a rift guardian boss whose server tick keeps up to three fissures open near its rift,
 * triggers phase summons through the rift block entity and runs one attack at a time as a small
 * state machine. The tick picks an attack from a random roll and the target's distance. Each start
 * method sets ability, abilityTimer and the mark or line direction. tickAbility then counts the
 * timer down, draws telegraphs and deals the hits, and finish sets a fresh cooldown. A slam whose
 * mark lies on a fissure closes that fissure, switches to a stagger and sets the exposed flag,
 * which method_5643 reads to double incoming damage instead of halving it. The current ability and
 * the exposed flag are mirrored into two tracked data entries so clients can read them.
 */
package dev.zallalin.armageddon.anomaly;

import dev.zallalin.armageddon.rework.MeshFx;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1396;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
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
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8111;

/**
 * Guardian of a rift: keeps lava fissures open around the arena and fights with three
 * telegraphed attacks. Its armor halves most damage until a slam lands on a fissure, which
 * closes it, staggers the warden and leaves it exposed to double damage for a while. At
 * two-thirds and one-third health the rift summons minions. Empowered, it has more health and
 * attack, shorter telegraphs and harder hits.
 *
 * <p><b>Attacks.</b></p>
 * <ul>
 *     <li><b>Gravity slam</b> - a ring marks the target's spot; the slam damages and knocks back
 *     everything inside it and breaks the armor if it lands on a fissure.</li>
 *     <li><b>Fissure line</b> - a telegraph line grows toward the target, then erupts outward
 *     from the warden.</li>
 *     <li><b>Shockwave ring</b> - after a charge, a ring expands around the warden and hits
 *     whoever stands on the ground in its path.</li>
 * </ul>
 */
public class EmberWardenEntity extends class_1642 implements RiftGuardian {
    /**
     * Mirror of the ability field, copied every server tick, so clients can read the current
     * attack through ability(); 0 means no attack.
     */
    private static final class_2940<Integer> ABILITY = class_2945.method_12791(EmberWardenEntity.class, class_2943.field_13327);
    /** Render state: armor broken. */
    private static final class_2940<Boolean> EXPOSED = class_2945.method_12791(EmberWardenEntity.class, class_2943.field_13323);

    /**
     * Values held in ability and ABILITY; 0 means idle, and tickAbility sends any other value to
     * finish.
     */
    public static final int SLAM = 1;
    public static final int LINE = 2;
    public static final int WAVE = 3;
    public static final int STAGGER = 4;

    /**
     * Slam and line telegraphs are six ticks shorter when empowered (30 and 24); the wave charge
     * has no empowered variant.
     */
    private static final int SLAM_TIME = 36;        // telegraph ticks before the slam lands
    private static final int LINE_TIME = 30;        // telegraph ticks before the line erupts
    private static final int WAVE_TIME = 25;        // charge ticks before the shockwave starts
    private static final int WAVE_RUN = 28;         // ticks the shockwave takes to expand
    private static final int EXPOSED_TICKS = 120;   // armor-broken window
    private static final int STAGGER_TICKS = 40;
    private static final int FISSURE_RESPAWN = 200; // ticks before a missing fissure reopens

    /**
     * Count the tick refills toward; openFissure can fail, so fewer may be open at any moment.
     */
    private static final int FISSURES = 3;
    private static final double SLAM_RADIUS = 2.6;
    /**
     * Horizontal reach from any fissure block centre within which a slam mark counts as landing on
     * that fissure (see fissureAt).
     */
    private static final double FISSURE_HIT = 2.0;
    private static final double LINE_LENGTH = 14.0;
    private static final double WAVE_MAX = 15.0;

    private final RiftBound bound = new RiftBound();
    /** Open fissures: three blocks in a row each, the middle one at index 1. */
    private final List<class_2338[]> fissures = new ArrayList<>();
    /**
     * Entities already hit by the current line eruption or shockwave, so each takes one hit per
     * attack; cleared when either attack ends and when a wave starts.
     */
    private final Set<UUID> waveHit = new HashSet<>();
    private boolean empowered;
    private boolean hinted;

    /**
     * Ticks until the next attack may start; the first attack waits 70 ticks after creation.
     */
    private int abilityCooldown = 70;
    private int ability;
    /**
     * Decremented once per attack tick; the line lets it go below zero to step its eruption
     * outward.
     */
    private int abilityTimer;
    private int exposedTimer;
    /**
     * 0 means the opening three fissures have not been tried yet; afterwards it counts ticks
     * toward the next reopening while fewer than FISSURES are open.
     */
    private int fissureTimer;
    /**
     * Highest summon stage already triggered (0, 1 or 2), so each health threshold summons at most
     * once.
     */
    private int summoned;

    /**
     * startSlam sets it to the floor point under the target, and startLine to the warden's own
     * position at cast time; only the matching ability reads it.
     */
    private class_243 mark;      // slam point / line origin
    private class_243 lineDir;

    public EmberWardenEntity(class_1299<? extends class_1642> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 140;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(ABILITY, 0);
        builder.method_56912(EXPOSED, false);
    }

    public int ability() {
        return field_6011.method_12789(ABILITY);
    }

    public boolean exposed() {
        return field_6011.method_12789(EXPOSED);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1642.method_26940()
                .method_26868(class_5134.field_23716, 420.0)
                .method_26868(class_5134.field_23721, 18.0)
                .method_26868(class_5134.field_23719, 0.22)
                .method_26868(class_5134.field_23724, 6.0)
                .method_26868(class_5134.field_23718, 1.0)
                .method_26868(class_5134.field_23717, 48.0)
                .method_26868(class_5134.field_47761, 1.5)
                .method_26868(class_5134.field_47760, 2.3)
                .method_26868(class_5134.field_23727, 0.0);
    }

    @Override
    public RiftBound bound() {
        return bound;
    }

    @Override
    public void empower(boolean sustained) {
        this.empowered = sustained;
        if (sustained) {
            class_1324 hp = method_5996(class_5134.field_23716);
            if (hp != null) hp.method_6192(680.0);
            class_1324 atk = method_5996(class_5134.field_23721);
            if (atk != null) atk.method_6192(22.0);
        }
        method_6033(method_6063());
    }

    // region AI

    @Override
    protected void method_5959() {
        field_6201.method_6277(0, new class_1347(this));
        field_6201.method_6277(2, new class_1396(this, 1.0, false));
        field_6201.method_6277(8, new class_1361(this, class_1657.class, 16.0F));
        field_6201.method_6277(8, new class_1376(this));
        // Target selection runs class_1399 at priority 1 ahead of class_1400 for players at
        // priority 2.
        field_6185.method_6277(1, new class_1399(this));
        field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    /** No extra zombie goals. */
    protected void method_7208() {}

    // endregion
    // region Fissures

    /** Three blocks below the rift, or the warden's own position without one. */
    private class_243 arenaCenter() {
        return bound.rift != null ? class_243.method_24955(bound.rift.method_10087(3)) : method_19538();
    }

    /** Tries a few random spots around the arena for a three-block strip on solid floor with
     *  air above, away from the fissures already open, and turns it into a fissure. */
    private void openFissure(class_3218 world) {
        class_243 c = arenaCenter();
        // Up to 12 tries; if all fail, nothing opens on this call and the respawn countdown in the
        // tick tries again later.
        for (int attempt = 0; attempt < 12; attempt++) {
            double a = field_5974.method_43058() * Math.PI * 2;
            // Uniform random angle and a radius of 3.5 to 8.0 blocks from the arena centre.
            double r = 3.5 + field_5974.method_43058() * 4.5;
            class_2338 air = RiftMob.floor(world, class_2338.method_49637(c.field_1352 + Math.cos(a) * r, c.field_1351, c.field_1350 + Math.sin(a) * r), 4);
            if (air == null) continue;
            class_2338 mid = air.method_10074();
            for (class_2338[] f : fissures) {
                // A candidate whose method_10262 value to an existing fissure's middle block is
                // below 16 is rejected, which keeps fissures spread apart.
                if (f[1].method_10262(mid) < 16) {
                    mid = null;
                    break;
                }
            }
            if (mid == null) continue;
            // The strip runs along x or along z, at offsets -1, 0 and +1 around mid, so index 1 is
            // always the middle block.
            boolean alongX = field_5974.method_43056();
            class_2338[] line = new class_2338[3];
            for (int i = 0; i < 3; i++) line[i] = alongX ? mid.method_10069(i - 1, 0, 0) : mid.method_10069(0, 0, i - 1);
            boolean solid = true;
            // All three blocks must pass both checks; the &= keeps any single failure.
            for (class_2338 p : line) solid &= world.method_8320(p).method_26212(world, p) && world.method_22347(p.method_10084());
            if (!solid) continue;
            // Blocks are changed only after every check passed, so a rejected candidate leaves the
            // world untouched.
            for (class_2338 p : line) world.method_8652(p, class_2246.field_10092.method_9564(), 3);
            fissures.add(line);
            class_243 top = class_243.method_24953(mid).method_1031(0.0, 0.6, 0.0);
            MeshFx.spawn(world, class_2398.field_11239, top.field_1352, top.field_1351, top.field_1350, 10, 0.8, 0.1, 0.8, 0.0, 1);
            world.method_43128(null, top.field_1352, top.field_1351, top.field_1350, class_3417.field_15021, class_3419.field_15251, 1.5F, 0.7F);
            return;
        }
    }

    private void glowFissures(class_3218 world) {
        for (class_2338[] f : fissures) {
            for (class_2338 p : f) {
                // About one block in three gets a particle per call, and the tick calls this every
                // fourth tick.
                if (field_5974.method_43048(3) == 0) MeshFx.spawn(world, class_2398.field_27783, p.method_10263() + 0.5, p.method_10264() + 1.05, p.method_10260() + 0.5, 1, 0.3, 0.0, 0.3, 0.01, 1);
            }
            class_243 m = class_243.method_24953(f[1]).method_1031(0.0, 0.55, 0.0);
            MeshFx.spawn(world, RiftFx.EMBER, m.field_1352, m.field_1351, m.field_1350, 2, 0.6, 0.05, 0.6, 0.0, 1);
        }
    }

    private class_2338[] fissureAt(class_243 at) {
        for (class_2338[] f : fissures) {
            for (class_2338 p : f) {
                // Matches when the horizontal distance to a block centre is at most FISSURE_HIT
                // and the block's top (y + 1) is within 2.5 of the mark's height. Example: a mark
                // 1.5 blocks beside the middle block, level with its top, matches.
                if (Math.hypot(p.method_10263() + 0.5 - at.field_1352, p.method_10260() + 0.5 - at.field_1350) <= FISSURE_HIT
                        && Math.abs(p.method_10264() + 1 - at.field_1351) < 2.5) return f;
            }
        }
        // No fissure near the mark; the slam then leaves the armor intact.
        return null;
    }

    private void closeFissure(class_3218 world, class_2338[] f) {
        for (class_2338 p : f) {
            // Blocks changed since the fissure opened are left alone; only blocks still of the
            // fissure type are swapped.
            if (world.method_8320(p).method_27852(class_2246.field_10092)) {
                world.method_8652(p, class_2246.field_23869.method_9564(), 3);
            }
        }
        // Removes by array instance, so callers must pass an element taken from fissures itself.
        fissures.remove(f);
    }

    // endregion
    // region Tick

    @Override
    public void method_5773() {
        super.method_5773();
        // Everything below runs only on the server; clients rely on the tracked ABILITY and
        // EXPOSED values.
        if (!(method_37908() instanceof class_3218 world)) return;
        bound.tick(this);
        // While method_5987 is true, fissures, summons and attacks all pause.
        if (method_5987()) return;

        // Fissure maintenance: refill to the standing count, re-glow what is open.
        if (fissures.isEmpty() && fissureTimer == 0) {
            for (int i = 0; i < FISSURES; i++) openFissure(world);
            fissureTimer = 1;
        }
        // Counts only while short of FISSURES. Example: with two open, the third reopens once the
        // counter passes 200, then the counter restarts at 1.
        if (fissures.size() < FISSURES && ++fissureTimer > FISSURE_RESPAWN) {
            openFissure(world);
            fissureTimer = 1;
        }
        if (field_6012 % 4 == 0) glowFissures(world);

        // Sent once per warden after 60 ticks, to players whose method_5858 value to the warden is
        // below 1600; hinted is not saved, so a reloaded warden hints again.
        if (!hinted && field_6012 > 60) {
            hinted = true;
            for (class_3222 p : world.method_18766(pl -> pl.method_5858(this) < 1600.0)) {
                p.method_7353(class_2561.method_43471("message.armageddon.ember_warden.hint")
                        .method_27695(class_124.field_1065, class_124.field_1056), true);
            }
        }

        // Exposed state: particles while the armor is broken; when it runs out the armor closes again.
        if (exposedTimer > 0) {
            exposedTimer--;
            if (field_6012 % 3 == 0) MeshFx.spawn(world, class_2398.field_11239, method_23317(), method_23323(0.6), method_23321(), 1, 0.4, 0.4, 0.4, 0.0, 1);
            // Last tick of the exposed window: clearing the tracked flag puts damage back to half
            // and tells clients the armor has closed.
            if (exposedTimer == 0) {
                field_6011.method_12778(EXPOSED, false);
                world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_21869, class_3419.field_15251, 3.0F, 0.5F);
                MeshFx.spawn(world, class_2398.field_11237, method_23317(), method_23323(0.6), method_23321(), 20, 0.6, 0.8, 0.6, 0.02, 1);
            }
        } else if (field_6012 % 5 == 0) {
            MeshFx.spawn(world, class_2398.field_27783, method_23317(), method_23323(0.7), method_23321(), 2, 0.6, 0.9, 0.6, 0.01, 1);
        }

        // Written every tick rather than on change, so the tracked value follows every assignment
        // to ability, including the stagger set inside slamImpact.
        field_6011.method_12778(ABILITY, ability);

        // Phase summons at two-thirds and one-third.
        float frac = method_6032() / method_6063();
        int stage = frac < 0.34F ? 2 : frac < 0.67F ? 1 : 0;
        // summoned rises only when the rift's block entity is present, so a missing block entity
        // retries on later ticks instead of skipping the stage.
        if (stage > summoned && bound.rift != null && world.method_8321(bound.rift) instanceof RiftBlockEntity rbe) {
            summoned = stage;
            rbe.summonMinions(world, method_19538(), empowered ? 3 : 2);
            RiftFx.sound(world, method_19538(), AnomalyMod.WARDEN_ROAR, 4.0F, 0.9F);
        }

        // A running attack takes over the tick, and the cooldown does not count down meanwhile.
        if (ability != 0) {
            tickAbility(world);
            return;
        }
        if (abilityCooldown > 0) abilityCooldown--;

        class_1309 t = method_5968();
        if (abilityCooldown != 0 || t == null || !t.method_5805()) return;
        double d = method_5739(t);
        // Roll 0..99. Under 45 slams if within 22; under 75 casts the line if between 4 and 16;
        // otherwise the wave if under 12, then a slam if under 22. Example: roll 60 at distance 18
        // fails the line and wave tests and falls through to the slam.
        int roll = field_5974.method_43048(100);
        if (roll < 45 && d < 22.0) startSlam(world, t);
        else if (roll < 75 && d > 4.0 && d < 16.0) startLine(world, t);
        else if (d < 12.0) startWave(world);
        else if (d < 22.0) startSlam(world, t);
        else abilityCooldown = 20; // too far for anything; try again soon
    }

    private void startSlam(class_3218 world, class_1309 t) {
        // No floor within 4 of the target: no attack starts, and a retry comes after 20 ticks.
        class_243 at = RiftMob.floorVec(world, t.method_19538(), 4);
        if (at == null) { abilityCooldown = 20; return; }
        ability = SLAM;
        // tickAbility recomputes this same total for the telegraph growth, so both formulas must
        // stay in step.
        abilityTimer = empowered ? SLAM_TIME - 6 : SLAM_TIME;
        mark = at;
        world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_14733, class_3419.field_15251, 2.0F, 0.6F);
    }

    private void startLine(class_3218 world, class_1309 t) {
        ability = LINE;
        abilityTimer = empowered ? LINE_TIME - 6 : LINE_TIME;
        // Horizontal direction to the target. When it is nearly zero (squared length under 0.01),
        // the flattened method_5720 vector is used instead, so a near-zero vector is never
        // normalized.
        class_243 d = t.method_19538().method_1020(method_19538()).method_18805(1.0, 0.0, 1.0);
        lineDir = d.method_1027() < 0.01 ? method_5720().method_18805(1.0, 0.0, 1.0).method_1029() : d.method_1029();
        mark = method_19538();
        world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_14970, class_3419.field_15251, 2.0F, 0.4F);
    }

    private void startWave(class_3218 world) {
        ability = WAVE;
        // The timer counts down through WAVE_TIME ticks of charge and then WAVE_RUN ticks of
        // expansion, starting at 53.
        abilityTimer = WAVE_TIME + WAVE_RUN;
        // Drops hits left over from earlier attacks so every entity can be struck by this wave.
        waveHit.clear();
        world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_14993, class_3419.field_15251, 3.0F, 0.5F);
        world.method_43128(null, method_23317(), method_23318(), method_23321(), AnomalyMod.GRAVITY_CHARGE, class_3419.field_15251, 2.5F, 0.5F);
    }

    private void tickAbility(class_3218 world) {
        // The decrement comes first, so a 36-tick slam sees 35 on its first tick and lands on its
        // 36th.
        abilityTimer--;
        // Stops pathing and zeroes horizontal velocity while keeping the vertical part, so the
        // warden stands still through every attack and the stagger.
        method_5942().method_6340();
        method_18800(0.0, method_18798().field_1351, 0.0);
        switch (ability) {
            case SLAM -> {
                int total = empowered ? SLAM_TIME - 6 : SLAM_TIME;
                // Inner ring radius is 0.4 + 2.2 * grow. At 18 of 36 ticks left it is 1.5, and it
                // reaches SLAM_RADIUS, 2.6, exactly as the slam lands.
                double grow = 1.0 - abilityTimer / (double) total;
                method_5988().method_20248(mark.field_1352, mark.field_1351, mark.field_1350);
                if (abilityTimer % 2 == 0) {
                    RiftFx.ring(world, mark, SLAM_RADIUS, RiftFx.WARN, 26);
                    RiftFx.ring(world, mark, 0.4 + 2.2 * grow, RiftFx.EMBER, 16);
                    MeshFx.spawn(world, class_2398.field_11240, method_23317(), method_23318() + 5.0, method_23321(), 3, 0.6, 0.2, 0.6, 0.01, 1);
                }
                if (abilityTimer <= 0) {
                    slamImpact(world);
                    // A slam on a fissure has just set the stagger; finish would cancel it.
                    if (ability != STAGGER) finish();
                }
            }
            case LINE -> {
                int total = empowered ? LINE_TIME - 6 : LINE_TIME;
                if (abilityTimer > 0) {
                    // Sample points up to the fraction grow of LINE_LENGTH show EMBER, the rest
                    // WARN. Example: with 15 of 30 ticks left, points out to 7 blocks glow.
                    double grow = 1.0 - abilityTimer / (double) total;
                    method_5988().method_20248(mark.field_1352 + lineDir.field_1352 * 5, mark.field_1351 + 1, mark.field_1350 + lineDir.field_1350 * 5);
                    if (abilityTimer % 2 == 0) {
                        for (double s = 1.5; s <= LINE_LENGTH; s += 0.9) {
                            class_243 p = linePoint(world, s);
                            if (p != null) MeshFx.spawn(world, s / LINE_LENGTH <= grow ? RiftFx.EMBER : RiftFx.WARN,
                                    p.field_1352, p.field_1351 + 0.1, p.field_1350, 1, 0.12, 0.0, 0.12, 0.0, 1);
                        }
                    }
                } else {
                    // The line erupts two blocks further each tick, moving away from the warden.
                    int step = -abilityTimer; // 0,1,2,...
                    // Step 0 covers 1.5 to 3.5 and step 6 covers 13.5 to 14. Step 7 starts at
                    // 15.5, past LINE_LENGTH, samples nothing and ends the attack, so the eruption
                    // takes 8 ticks.
                    double s0 = 1.5 + step * 2.0;
                    double s1 = s0 + 2.0;
                    // About three samples per segment, 0.7 apart; spots with no floor within 3 are
                    // skipped.
                    for (double s = s0; s < s1 && s <= LINE_LENGTH; s += 0.7) {
                        class_243 p = linePoint(world, s);
                        if (p == null) continue;
                        MeshFx.spawn(world, class_2398.field_11240, p.field_1352, p.field_1351 + 0.4, p.field_1350, 8, 0.25, 0.6, 0.25, 0.05, 1);
                        MeshFx.spawn(world, class_2398.field_11239, p.field_1352, p.field_1351 + 0.3, p.field_1350, 2, 0.2, 0.2, 0.2, 0.0, 1);
                        for (class_1309 v : RiftMob.victims(world, p, 1.4, 3.0)) {
                            // Neighbouring segments can reach the same entity, so waveHit limits
                            // the line's damage to once per entity.
                            if (waveHit.add(v.method_5667())) {
                                v.method_5643(method_48923().method_48812(this), empowered ? 20.0F : 16.0F);
                                RiftMob.push(v, lineDir.field_1352 * 0.3, 0.9, lineDir.field_1350 * 0.3);
                            }
                        }
                    }
                    // The rumble plays on every other step to thin out the sound.
                    if (step % 2 == 0) {
                        world.method_43128(null, mark.field_1352 + lineDir.field_1352 * s0, mark.field_1351, mark.field_1350 + lineDir.field_1350 * s0, class_3417.field_14970, class_3419.field_15251, 1.5F, 0.5F);
                    }
                    if (s0 > LINE_LENGTH) {
                        waveHit.clear();
                        finish();
                    }
                }
            }
            case WAVE -> {
                // Starting from 53, timer values 52 to 29 are charge and 28 down to 0 are
                // expansion.
                if (abilityTimer > WAVE_RUN) {
                    // Charge: gravity gathers around the warden.
                    if (abilityTimer % 2 == 0) {
                        RiftFx.ring(world, method_19538(), 2.0 + Math.sin(abilityTimer * 0.6) * 0.3, RiftFx.WARN, 24);
                        MeshFx.spawn(world, class_2398.field_11239, method_23317(), method_23318() + 0.3, method_23321(), 2, 1.0, 0.1, 1.0, 0.0, 1);
                    }
                    // 29 is the last charge tick, one before expansion begins.
                    if (abilityTimer == WAVE_RUN + 1) {
                        world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_15152.comp_349(), class_3419.field_15251, 3.0F, 0.6F);
                    }
                } else {
                    // r grows linearly from 1 at timer 28 to 15 at timer 0, matching WAVE_MAX.
                    // Example: timer 14 gives r = 8.
                    double r = 1.0 + 14.0 * (1.0 - abilityTimer / (double) WAVE_RUN);
                    // Point count scales with the circumference: 17 at r = 1 and 87 at r = 15.
                    int points = (int) (12 + r * 5);
                    for (int i = 0; i < points; i++) {
                        double a = Math.PI * 2 * i / points;
                        class_243 p = method_19538().method_1031(Math.cos(a) * r, 0.0, Math.sin(a) * r);
                        MeshFx.spawn(world, class_2398.field_11240, p.field_1352, p.field_1351 + 0.25, p.field_1350, 1, 0.05, 0.15, 0.05, 0.01, 1);
                    }
                    RiftFx.ring(world, method_19538(), r, RiftFx.EMBER, points / 2);
                    for (class_1309 v : RiftMob.victims(world, method_19538(), r + 0.9, 2.5)) {
                        double dist = Math.hypot(v.method_23317() - method_23317(), v.method_23321() - method_23321());
                        // Only grounded victims in the band from r - 0.9 to r + 0.9 are hit.
                        // Entities the front has already passed are not hit later. Because r is at
                        // least 1, dist is at least 0.1 here, so the outward vector below is never
                        // zero before it is normalized.
                        if (dist >= r - 0.9 && v.method_24828() && waveHit.add(v.method_5667())) {
                            v.method_5643(method_48923().method_48812(this), empowered ? 18.0F : 14.0F);
                            class_243 out = v.method_19538().method_1020(method_19538()).method_18805(1.0, 0.0, 1.0).method_1029();
                            RiftMob.push(v, out.field_1352 * 0.7, 0.5, out.field_1350 * 0.7);
                        }
                    }
                    if (abilityTimer <= 0) {
                        waveHit.clear();
                        finish();
                    }
                }
            }
            // The stagger ends with a fixed 30-tick cooldown rather than the random one in finish.
            case STAGGER -> {
                if (abilityTimer % 4 == 0) {
                    MeshFx.spawn(world, class_2398.field_11237, method_23317(), method_23323(0.8), method_23321(), 3, 0.5, 0.4, 0.5, 0.02, 1);
                }
                if (abilityTimer <= 0) {
                    ability = 0;
                    abilityCooldown = 30;
                }
            }
            // Any unexpected ability value resets to idle.
            default -> finish();
        }
    }

    private class_243 linePoint(class_3218 world, double s) {
        // The point s blocks along lineDir from the fixed origin, snapped to a floor within 3, or
        // null where there is none.
        class_243 p = mark.method_1019(lineDir.method_1021(s));
        return RiftMob.floorVec(world, p, 3);
    }

    /** The slam lands: damages and knocks back everything around the mark; landing on a
     *  fissure breaks the warden's armor. */
    private void slamImpact(class_3218 world) {
        MeshFx.spawn(world, class_2398.field_11236, mark.field_1352, mark.field_1351 + 0.5, mark.field_1350, 5, 1.2, 0.3, 1.2, 0.0, 1);
        MeshFx.spawn(world, class_2398.field_11240, mark.field_1352, mark.field_1351 + 0.3, mark.field_1350, 50, 1.4, 0.3, 1.4, 0.12, 1);
        RiftFx.sound(world, mark, AnomalyMod.GRAVITY_SLAM, 4.0F, 0.6F);
        // Every victim is damaged and pushed before the fissure check, so a slam that breaks the
        // armor still hurts those nearby.
        for (class_1309 v : RiftMob.victims(world, mark, SLAM_RADIUS, 3.0)) {
            v.method_5643(method_48923().method_48812(this), empowered ? 24.0F : 20.0F);
            class_243 out = v.method_19538().method_1020(mark).method_18805(1.0, 0.0, 1.0);
            // A victim within 0.1 of the mark gets no horizontal push, which avoids normalizing a
            // zero vector; all others are pushed 0.8 outward, and everyone gets 0.7 upward.
            out = out.method_1027() < 0.01 ? class_243.field_1353 : out.method_1029().method_1021(0.8);
            RiftMob.push(v, out.field_1352, 0.7, out.field_1350);
        }
        class_2338[] f = fissureAt(mark);
        if (f != null) breakArmor(world, f);
    }

    /**
     * Sets ability to STAGGER. The slam branch of tickAbility checks for it afterwards, so finish
     * does not overwrite the stagger.
     */
    private void breakArmor(class_3218 world, class_2338[] f) {
        class_243 m = class_243.method_24953(f[1]).method_1031(0.0, 0.6, 0.0);
        for (int i = 0; i < 3; i++) {
            class_243 p = class_243.method_24953(f[i]).method_1031(0.0, 0.6, 0.0);
            MeshFx.spawn(world, class_2398.field_11239, p.field_1352, p.field_1351, p.field_1350, 14, 0.3, 0.2, 0.3, 0.0, 1);
            MeshFx.spawn(world, class_2398.field_11240, p.field_1352, p.field_1351, p.field_1350, 30, 0.2, 1.4, 0.2, 0.08, 1);
        }
        MeshFx.spawn(world, class_2398.field_11221, m.field_1352, m.field_1351, m.field_1350, 1, 0.0, 0.0, 0.0, 0.0, 1);
        MeshFx.spawn(world, class_2398.field_11239, method_23317(), method_23323(0.6), method_23321(), 30, 0.8, 1.0, 0.8, 0.0, 1);
        world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_14833, class_3419.field_15251, 2.5F, 0.5F);
        world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_21076, class_3419.field_15251, 3.0F, 0.5F);
        RiftFx.sound(world, method_19538(), AnomalyMod.WARDEN_ROAR, 5.0F, 1.2F);
        closeFissure(world, f);
        fissureTimer = 1; // restart the countdown to the next fissure
        // The exposed window is 120 ticks against a 40-tick stagger, so the warden acts again well
        // before its armor closes.
        exposedTimer = EXPOSED_TICKS;
        field_6011.method_12778(EXPOSED, true);
        ability = STAGGER;
        abilityTimer = STAGGER_TICKS;
    }

    private void finish() {
        ability = 0;
        // Empowered waits 40 to 64 ticks; otherwise 55 to 84.
        abilityCooldown = empowered ? 40 + field_5974.method_43048(25) : 55 + field_5974.method_43048(30);
    }

    // endregion
    // region Reactions

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Armor plating: half damage while intact, double once broken; tagged sources pass unchanged.
        if (!source.method_49708(class_8111.field_44869) && !source.method_49708(class_8111.field_42347)) {
            // Example: 10 damage becomes 5 while intact and 20 while exposed; sources matching
            // either tag keep their amount.
            amount *= exposed() ? 2.0F : 0.5F;
        }
        return super.method_5643(source, amount);
    }

    @Override
    public boolean method_6121(class_1297 target) {
        // Always false while staggered; otherwise the parent decides.
        return ability != STAGGER && super.method_6121(target);
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        if (method_37908() instanceof class_3218 world) {
            // Iterates a copy because closeFissure removes from fissures as it goes; the fissure
            // blocks are swapped back before the warden leaves the world.
            for (class_2338[] f : new ArrayList<>(fissures)) closeFissure(world, f);
        }
        super.method_5650(reason);
    }

    // endregion
    // region Conventions

    public boolean method_5810() {
        return false;
    }

    protected boolean method_7216() {
        return false;
    }

    protected boolean method_7209() {
        return false;
    }

    public boolean method_6109() {
        return false;
    }

    public boolean method_5974(double distanceSquared) {
        return false;
    }

    protected class_3414 method_5994() {
        return class_3417.field_14639;
    }

    protected class_3414 method_6011(class_1282 source) {
        // The hurt sound changes with the exposed flag, giving an audible cue that hits do double
        // damage.
        return exposed() ? class_3417.field_14842 : class_3417.field_21870;
    }

    protected class_3414 method_6002() {
        return class_3417.field_15136;
    }

    public float method_6017() {
        // Result lies between 0.5 and 0.6.
        return 0.5F + field_5974.method_43057() * 0.1F;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        bound.write(nbt);
        // Only the empowered flag, the summon stage and the rift binding are written. Abilities,
        // timers and the fissure list start fresh after loading.
        nbt.method_10556("Empowered", empowered);
        nbt.method_10569("Summoned", summoned);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        bound.read(nbt);
        empowered = nbt.method_10577("Empowered");
        // Restoring summoned stops a loaded warden from repeating summons for thresholds it has
        // already passed.
        summoned = nbt.method_10550("Summoned");
    }

    // endregion
}
