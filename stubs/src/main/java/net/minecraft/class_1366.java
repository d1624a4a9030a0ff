package net.minecraft;

import java.util.EnumSet;

/**
 * Stand-in for Minecraft 1.21.1's MeleeAttackGoal (entity.ai.goal.MeleeAttackGoal): the mob walks
 * to its living target at the given speed, looks at it and, once the target is inside its attack
 * box and visible, swings and calls tryAttack at most every 20 ticks. It is checked for a start at
 * most once every 20 ticks. Without pauseWhenMobIdle it gives up when its navigation goes idle.
 */
public class class_1366 extends class_1352 {
    private static final int ATTACK_INTERVAL = 20;
    protected final class_1308 mob;
    private final double speed;
    private final boolean pauseWhenMobIdle;
    private long lastCheckTime = -20;
    private int cooldown;
    private int repathTicks;

    public class_1366(class_1308 mob, double speed, boolean pauseWhenMobIdle) {
        this.mob = mob;
        this.speed = speed;
        this.pauseWhenMobIdle = pauseWhenMobIdle;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        long time = mob.method_37908().method_8510();
        if (time - lastCheckTime < 20) return false;
        lastCheckTime = time;
        class_1309 target = mob.method_5968();
        return target != null && target.method_5805();
    }

    @Override
    public boolean method_6266() {
        class_1309 target = mob.method_5968();
        if (target == null || !target.method_5805()) return false;
        if (!pauseWhenMobIdle && mob.method_5942().method_6357()) return false;
        return !(target instanceof class_1657 p) || !(p.method_7325() || p.method_7337());
    }

    @Override
    public void method_6269() {
        mob.method_5942().method_6335(mob.method_5968(), speed);
        mob.method_19540(true);
        cooldown = 0;
        repathTicks = 0;
    }

    @Override
    public void method_6270() {
        class_1309 target = mob.method_5968();
        if (target instanceof class_1657 p && (p.method_7325() || p.method_7337())) mob.method_5980(null);
        mob.method_19540(false);
        mob.method_5942().method_6340();
    }

    @Override
    public void method_6268() {
        class_1309 target = mob.method_5968();
        if (target == null) return;
        mob.method_5988().method_6226(target, 30.0f, 30.0f);
        // Re-aim the navigation now and then, in case something else redirected it.
        if (--repathTicks <= 0) {
            repathTicks = 4 + mob.method_59922().method_43048(7);
            mob.method_5942().method_6335(target, speed);
        }
        cooldown = Math.max(cooldown - 1, 0);
        if (cooldown <= 0 && inAttackRange(mob, target) && mob.method_6057(target)) {
            cooldown = ATTACK_INTERVAL;
            mob.method_23667(class_1268.field_5808, false);
            mob.method_6121(target);
        }
    }

    /** getCooldown */
    protected int method_28348() {
        return cooldown;
    }

    /** getMaxCooldown */
    protected int method_28349() {
        return ATTACK_INTERVAL;
    }

    /** The mob's box widened by about 0.83 horizontally overlaps the target's box. */
    static boolean inAttackRange(class_1308 mob, class_1309 target) {
        double reach = mob.method_17681() / 2.0 + Math.sqrt(2.04) - 0.6 + target.method_17681() / 2.0;
        return Math.abs(target.method_23317() - mob.method_23317()) < reach
                && Math.abs(target.method_23321() - mob.method_23321()) < reach
                && target.method_23318() < mob.method_23318() + mob.method_17682()
                && mob.method_23318() < target.method_23318() + target.method_17682();
    }
}
