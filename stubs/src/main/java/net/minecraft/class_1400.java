package net.minecraft;

import java.util.EnumSet;

/**
 * Stand-in for Minecraft 1.21.1's ActiveTargetGoal (entity.ai.goal.ActiveTargetGoal): about once
 * in ten ticks the mob picks the nearest entity of the target class it may attack within its
 * follow range (for non-players within 4 blocks vertically; visible if asked) as its target. It
 * keeps that target while it stays alive, attackable and in follow range, and (with visibility)
 * out of sight for no more than 60 ticks.
 */
public class class_1400<T extends class_1309> extends class_1352 {
    private static final int RECIPROCAL_CHANCE = 10;
    protected final class_1308 mob;
    private final Class<T> targetClass;
    private final boolean checkVisibility;
    private static final int MAX_TIME_WITHOUT_VISIBILITY = 60;
    private int timeWithoutVisibility;
    private class_1309 target;

    public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility) {
        this.mob = mob;
        this.targetClass = targetClass;
        this.checkVisibility = checkVisibility;
        method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }

    @Override
    public boolean method_6264() {
        if (mob.method_59922().method_43048(RECIPROCAL_CHANCE) != 0) return false;
        target = findClosestTarget();
        return target != null;
    }

    private class_1309 findClosestTarget() {
        double range = followRange(mob);
        Iterable<?> candidates;
        if (class_1657.class.isAssignableFrom(targetClass)) {
            candidates = mob.method_37908().method_18456();
        } else {
            candidates = mob.method_37908().method_8390(targetClass, mob.method_5829().method_1009(range, 4.0, range), e -> true);
        }
        class_1309 best = null;
        double bestDistance = range * range;
        for (Object o : candidates) {
            if (!targetClass.isInstance(o)) continue;
            class_1309 e = (class_1309) o;
            double d = mob.method_5858(e);
            if (d <= bestDistance && canTarget(mob, e) && (!checkVisibility || mob.method_6057(e))) {
                best = e;
                bestDistance = d;
            }
        }
        return best;
    }

    @Override
    public void method_6269() {
        mob.method_5980(target);
        timeWithoutVisibility = 0;
    }

    @Override
    public boolean method_6266() {
        class_1309 current = mob.method_5968() != null ? mob.method_5968() : target;
        if (!inReach(mob, current)) return false;
        if (checkVisibility) {
            if (mob.method_6057(current)) timeWithoutVisibility = 0;
            else if (++timeWithoutVisibility > MAX_TIME_WITHOUT_VISIBILITY) return false;
        }
        target = current;
        mob.method_5980(current);
        return true;
    }

    @Override
    public void method_6270() {
        mob.method_5980(null);
        target = null;
    }

    static double followRange(class_1308 mob) {
        return mob.method_45325(class_5134.field_23717);
    }

    /** A target the mob may keep: one it may attack, within its follow range. */
    static boolean inReach(class_1308 mob, class_1309 target) {
        if (!canTarget(mob, target)) return false;
        double range = followRange(mob);
        return mob.method_5858(target) <= range * range;
    }

    /** Alive, not the mob itself nor its teammate, and not a player in creative or spectator mode. */
    static boolean canTarget(class_1308 mob, class_1309 target) {
        if (target == null || target == mob || !target.method_5805()) return false;
        if (target instanceof class_1657 p && (p.method_7325() || p.method_7337())) return false;
        return !mob.method_5722(target);
    }
}
