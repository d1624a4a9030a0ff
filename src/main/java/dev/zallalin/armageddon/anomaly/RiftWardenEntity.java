/*
 * Runs a boss mob's ability cycle on the server. Each update ticks its RiftBound state, copies the
 * current ability code into tracked data, and summons minions from its rift block entity as health
 * falls past two thresholds. It then either advances the running ability or picks a new one once
 * the cooldown reaches zero. Starting an ability sets ability, abilityTimer and, for slam or
 * blink, mark; tickAbility counts the timer down and resolves the effect at zero; finish clears
 * ability and rolls a fresh cooldown. The empowered flag, summon stage and bound state are saved
 * to and read from NBT.
 */
package dev.zallalin.armageddon.anomaly;

import dev.zallalin.armageddon.rework.MeshFx;

import net.minecraft.class_1282;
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
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/**
 * A rift-bound boss with three abilities: a gravity slam under its target, a pull that ends in a
 * shockwave, and a blink behind its target.
 */
public class RiftWardenEntity extends class_1642 implements RiftGuardian {
    /**
     * Codes held in ability and mirrored to ABILITY. 0 means nothing is running, and tickAbility's
     * default branch finishes any unknown value.
     */
    private static final int SLAM = 1;
    private static final int PULL = 2;
    private static final int BLINK = 3;

    /**
     * Tracked integer that defaults to 0 in method_5693. method_5773 copies the server-side
     * ability field into it each update, so ability() can read the current code from the data
     * tracker.
     */
    private static final class_2940<Integer> ABILITY =
            class_2945.method_12791(RiftWardenEntity.class, class_2943.field_13327);

    private final RiftBound bound = new RiftBound();
    private boolean empowered;

    /**
     * Ticks until a new ability may start, so the first one comes at least 80 ticks after
     * creation. It only counts down while no ability is running.
     */
    private int abilityCooldown = 80;
    private int ability;
    /**
     * Remaining ticks of the running ability. tickAbility decrements it before acting and resolves
     * the ability once it is 0 or below.
     */
    private int abilityTimer;
    /** The highest health stage it has already called reinforcements at. */
    private int summoned;
    /** Slam/blink telegraph origin - the gravity/blink resolves exactly where the marker stood. */
    private class_243 mark;

    public RiftWardenEntity(class_1299<? extends class_1642> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 120;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1642.method_26940()
                .method_26868(class_5134.field_23716, 400.0)
                .method_26868(class_5134.field_23721, 16.0)
                .method_26868(class_5134.field_23719, 0.24)
                .method_26868(class_5134.field_23724, 8.0)
                .method_26868(class_5134.field_23718, 1.0)
                .method_26868(class_5134.field_23717, 48.0)
                .method_26868(class_5134.field_47761, 1.5)
                .method_26868(class_5134.field_47760, 2.2)
                .method_26868(class_5134.field_23727, 0.0);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(ABILITY, 0);
    }

    public int ability() {
        return field_6011.method_12789(ABILITY);
    }

    @Override
    public RiftBound bound() {
        return this.bound;
    }

    @Override
    public void empower(boolean on) {
        // Turning this off only clears the flag; the attribute bases keep whatever they were last
        // set to. In both cases health is refilled from method_6063, the same maximum the summon
        // stages divide by.
        this.empowered = on;
        if (on) {
            class_1324 hp = method_5996(class_5134.field_23716);
            if (hp != null) {
                hp.method_6192(650.0);
            }
            class_1324 atk = method_5996(class_5134.field_23721);
            if (atk != null) {
                atk.method_6192(20.0);
            }
        }
        method_6033(method_6063());
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(2, new class_1396(this, 1.0, false));
        this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 16.0f));
        this.field_6201.method_6277(8, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    protected void method_7208() {
        // No extra goals beyond the ones above.
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (this.method_37908() instanceof class_3218 world) {
            bound.tick(this);
            // When method_5987 is true, the bound state still ticks, but particles, the ABILITY
            // sync, summons and abilities are all skipped.
            if (method_5987()) return;

            // Ambient particles around its body.
            if (this.field_6012 % 4 == 0) {
                MeshFx.spawn(world, class_2398.field_23190, method_23317(), method_23323(0.6),
                        method_23321(), 3, 0.6, 1.2, 0.6, 0.02, 0);
            }
            this.field_6011.method_12778(ABILITY, ability);

            // Call in reinforcements as it breaks: at two thirds of its life, then at a third.
            float frac = method_6032() / method_6063();
            // With 400 maximum and 200 health, frac is 0.5, giving stage 1; at 120 health (0.3) it
            // is stage 2. summoned only ever rises, so each stage fires once, and healing back
            // above a threshold does not re-arm it.
            int stage = frac < 0.34f ? 2 : frac < 0.67f ? 1 : 0;
            // With no known rift, or no RiftBlockEntity at it, summoned stays unchanged, so the
            // summon is tried again on each later update.
            if (stage > summoned && bound.rift != null
                    && world.method_8321(bound.rift) instanceof RiftBlockEntity rbe) {
                summoned = stage;
                rbe.summonMinions(world, method_19538(), empowered ? 3 : 2);
                RiftFx.sound(world, method_19538(), AnomalyMod.WARDEN_ROAR, 4.0f, 1.3f);
            }

            // While an ability runs, the cooldown is frozen and no new choice is made.
            if (ability != 0) {
                tickAbility(world);
                return;
            }
            if (abilityCooldown > 0) abilityCooldown--;

            class_1309 target = method_5968();
            if (abilityCooldown == 0 && target != null && target.method_5805()) {
                double distance = method_5739(target);
                boolean low = method_6032() < method_6063() * 0.5f;
                // Slam is the default tool; pulls mid-range; blinks only when low and far.
                int roll = field_5974.method_43048(low ? 3 : 2);
                if (roll == 2 && distance > 6.0) {
                    startBlink(world, target);
                } else if (roll == 1 && distance > 5.0 && distance < 16.0) {
                    startPull(world);
                } else if (distance < 20.0) {
                    startSlam(world, target);
                } else {
                    // A target beyond 20 blocks starts nothing and retries in 20 ticks.
                    abilityCooldown = 20;
                }
            }
        }
    }

    /** Gravity anchor: violet marker under the target, slam on the dot. Empowered wardens fire fast. */
    private void startSlam(class_3218 world, class_1309 target) {
        this.ability = SLAM;
        // Must match total in tickAbility's slam branch, which uses the same 32/40 split to size
        // the growing ring.
        this.abilityTimer = empowered ? 32 : 40;
        // The mark is fixed to the surface of the target's column when the slam starts, so a
        // target that walks away from it escapes the hit.
        this.mark = class_243.method_24955(world.method_8598(
                class_2902.class_2903.field_13203, target.method_24515()));
        RiftFx.sound(world, method_19538(), AnomalyMod.GRAVITY_CHARGE, 3.0f, 0.8f);
    }

    /** Singularity: soft inward pull, then a heavy shockwave. */
    private void startPull(class_3218 world) {
        this.ability = PULL;
        this.abilityTimer = 70;
        RiftFx.sound(world, method_19538(), AnomalyMod.GRAVITY_CHARGE, 3.0f, 0.6f);
    }

    /** Rift blink behind the target, a second's warning at the arrival point. */
    private void startBlink(class_3218 world, class_1309 target) {
        // The target's look vector is flattened, normalised and reversed, giving a point 2.5
        // blocks behind it.
        class_243 behind = target.method_5720().method_18805(1, 0, 1).method_1029().method_1021(-2.5);
        class_2338 arrival = world.method_8598(class_2902.class_2903.field_13203,
                class_2338.method_49638(target.method_19538().method_1019(behind)));
        // When the surface behind the target is more than 2 blocks above or below its y, such as
        // at a ledge, no blink starts and the next try comes in 20 ticks.
        if (Math.abs(arrival.method_10264() - target.method_23318()) > 2) {
            abilityCooldown = 20;
            return;
        }
        this.ability = BLINK;
        this.abilityTimer = 20;
        this.mark = class_243.method_24955(arrival);
        RiftFx.sound(world, mark, AnomalyMod.RIFT_BLINK, 2.0f, 0.5f);
    }

    private void tickAbility(class_3218 world) {
        abilityTimer--;
        // Stays rooted while channeling.
        method_5942().method_6340();
        // Vertical velocity is kept, so it can still fall while rooted.
        method_18800(0, method_18798().field_1351, 0);

        switch (ability) {
            case SLAM -> {
                int total = empowered ? 32 : 40;
                // grow rises from 0 toward 1 as the timer drains. With total 40 and 30 ticks left
                // it is 0.25, so the violet ring is 0.5 + 3.5 × 0.25 = 1.375 blocks, and it meets
                // the 4-block warning ring at 0.
                double grow = 1.0 - (double) abilityTimer / total;
                method_5988().method_20248(mark.field_1352, mark.field_1351, mark.field_1350);
                if (abilityTimer % 2 == 0) {
                    RiftFx.ring(world, mark, 4.0, RiftFx.WARN, 32);
                    RiftFx.ring(world, mark, 0.5 + 3.5 * grow, RiftFx.VIOLET, 20);
                    MeshFx.spawn(world, RiftFx.VIOLET, method_23317(), method_23318() + 4.6, method_23321(),
                            4, 0.5, 0.2, 0.5, 0.0, 0);
                }
                if (abilityTimer <= 0) {
                    class_2680 ground = world.method_8320(class_2338.method_49638(mark).method_10074());
                    // Block particles of the ground under the mark are only spawned when
                    // method_26215 is false for that block.
                    if (!ground.method_26215()) {
                        MeshFx.spawn(world, new class_2388(class_2398.field_11217, ground),
                                mark.field_1352, mark.field_1351 + 0.2, mark.field_1350, 90, 1.8, 0.3, 1.8, 0.5, 0);
                    }
                    MeshFx.spawn(world, class_2398.field_11236,
                            mark.field_1352, mark.field_1351 + 0.5, mark.field_1350, 6, 1.5, 0.3, 1.5, 0.0, 0);
                    RiftFx.sound(world, mark, AnomalyMod.GRAVITY_SLAM, 4.0f, 0.9f);
                    // Victims are gathered around the mark with 4.0 and 3.0 passed to
                    // RiftMob.victims, matching the 4-block warning ring.
                    for (class_1309 victim : RiftMob.victims(world, mark, 4.0, 3.0)) {
                        victim.method_5643(method_48923().method_48812(this),
                                empowered ? 28.0f : 22.0f);
                        // Thrown up and away from the mark.
                        class_243 out = victim.method_19538().method_1020(mark).method_18805(1, 0, 1);
                        // A victim almost exactly on the mark gets no horizontal push rather than
                        // a normalised near-zero vector. Any other victim is pushed 0.9 outward
                        // and 1.0 up.
                        out = out.method_1027() < 0.01 ? class_243.field_1353 : out.method_1029().method_1021(0.9);
                        RiftMob.push(victim, out.field_1352, 1.0, out.field_1350);
                    }
                    finish();
                }
            }
            case PULL -> {
                class_243 center = method_19538().method_1031(0, 1.5, 0);
                // The 70-tick timer is first seen at 69. Values 69 to 41 are the 29 wind-up ticks,
                // and 40 to 0 are the 41 pull ticks, with the shockwave on the last.
                if (abilityTimer > 40) {
                    // Wind-up: the field closes in.
                    double radius = 3.0 + 11.0 * ((abilityTimer - 40) / 30.0);
                    if (abilityTimer % 2 == 0) {
                        RiftFx.ring(world, method_19538(), radius, RiftFx.WARN, 40);
                    }
                    MeshFx.spawn(world, class_2398.field_23190, center.field_1352, center.field_1351, center.field_1350,
                            8, 1.2, 1.2, 1.2, 0.3, 0);
                } else {
                    if (abilityTimer % 2 == 0) {
                        RiftFx.ring(world, method_19538(), 3.5, RiftFx.VIOLET, 24);
                    }
                    // The pull: whole fight drifting inward.
                    for (class_1309 victim : RiftMob.victims(world, method_19538(), 14.0, 5.0)) {
                        class_243 in = center.method_1020(victim.method_19538()).method_18805(1, 0, 1);
                        // Victims within 2 blocks horizontally (squared length 4) are not pulled.
                        // All others get a 0.11 nudge toward the center on every pull tick.
                        if (in.method_1027() > 4.0) {
                            RiftMob.push(victim, in.method_1029().field_1352 * 0.11, 0.0,
                                    in.method_1029().field_1350 * 0.11);
                        }
                    }
                    if (abilityTimer <= 0) {
                        MeshFx.spawn(world, class_2398.field_38908,
                                center.field_1352, center.field_1351, center.field_1350, 1, 0.0, 0.0, 0.0, 0.0, 0);
                        RiftFx.sound(world, center, AnomalyMod.GRAVITY_SLAM, 3.5f, 1.2f);
                        for (class_1309 victim : RiftMob.victims(world, method_19538(), 3.5, 4.0)) {
                            victim.method_5643(method_48923().method_48812(this),
                                    empowered ? 20.0f : 16.0f);
                            class_243 out = victim.method_19538().method_1020(method_19538()).method_18805(1, 0, 1);
                            // A victim exactly at the center is thrown along +x instead of along a
                            // zero vector.
                            out = out.method_1027() < 0.01 ? new class_243(1, 0, 0) : out.method_1029();
                            RiftMob.push(victim, out.field_1352 * 1.4, 0.6, out.field_1350 * 1.4);
                        }
                        finish();
                    }
                }
            }
            case BLINK -> {
                if (abilityTimer % 2 == 0) {
                    RiftFx.ring(world, mark, 1.4, RiftFx.WARN, 18);
                    RiftFx.column(world, mark, 4.5, RiftFx.VIOLET, 10);
                }
                if (abilityTimer <= 0) {
                    class_243 from = method_19538();
                    // When method_6082 returns false, no effects or attack follow, but finish
                    // still runs so the cooldown restarts.
                    if (method_6082(mark.field_1352, mark.field_1351, mark.field_1350, false)) {
                        RiftFx.burst(world, from.method_1031(0, 2.0, 0), 40);
                        RiftFx.burst(world, method_19538().method_1031(0, 2.0, 0), 40);
                        RiftFx.sound(world, method_19538(), AnomalyMod.RIFT_BLINK, 2.5f, 0.7f);
                        class_1309 target = method_5968();
                        if (target != null && method_5858(target) < 16.0) {
                            method_6121(target);
                        }
                    }
                    finish();
                }
            }
            default -> finish();
        }
    }

    private void finish() {
        this.ability = 0;
        // Empowered cooldowns are 45 to 69 ticks; normal ones are 60 to 94.
        this.abilityCooldown = empowered ? 45 + field_5974.method_43048(25) : 60 + field_5974.method_43048(35);
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    @Override
    protected boolean method_7216() {
        return false;
    }

    @Override
    protected boolean method_7209() {
        return false;
    }

    @Override
    public boolean method_6109() {
        return false;
    }

    @Override
    public boolean method_5974(double distanceSquared) {
        return false;
    }

    @Override
    protected class_3414 method_5994() {
        return class_3417.field_14639;
    }

    @Override
    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_14959;
    }

    @Override
    protected class_3414 method_6002() {
        return class_3417.field_15052;
    }

    @Override
    public float method_6017() {
        // Gives a value from 0.6 up to just under 0.7.
        return 0.6f + this.field_5974.method_43057() * 0.1f;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        this.bound.write(nbt);
        // The ability, timers and mark are not written, so after a reload no ability is running
        // and the cooldown starts at 80 again.
        nbt.method_10556("Empowered", this.empowered);
        // Saving the stage keeps summons that already fired from firing again after a reload.
        nbt.method_10569("Summoned", this.summoned);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        this.bound.read(nbt);
        this.empowered = nbt.method_10577("Empowered");
        this.summoned = nbt.method_10550("Summoned");
    }
}
