package net.minecraft;

import java.util.EnumSet;

/**
 * Stand-in for Minecraft 1.21.1's RevengeGoal (entity.ai.goal.RevengeGoal): when the mob is hurt
 * by a living attacker (a new hit since the last time this goal started) that it may attack and
 * that is none of the excluded types, the attacker becomes its target. The target is kept while it
 * stays alive, attackable and in follow range, and out of sight for no more than 300 ticks.
 */
public class class_1399 extends class_1352 {
    private static final int MAX_TIME_WITHOUT_VISIBILITY = 300;
    private final class_1308 mob;
    private final Class<?>[] noRevengeTypes;
    private int lastAttackedTime;
    private int timeWithoutVisibility;
    private class_1309 target;

    public class_1399(class_1308 mob, Class<?>... noRevengeTypes) {
        this.mob = mob;
        this.noRevengeTypes = noRevengeTypes;
        method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }

    @Override
    public boolean method_6264() {
        if (!(mob.method_6065() instanceof class_1309 attacker) || mob.method_6117() == lastAttackedTime) return false;
        for (Class<?> type : noRevengeTypes) {
            if (type.isInstance(attacker)) return false;
        }
        return class_1400.canTarget(mob, attacker);
    }

    @Override
    public void method_6269() {
        target = (class_1309) mob.method_6065();
        lastAttackedTime = mob.method_6117();
        timeWithoutVisibility = 0;
        mob.method_5980(target);
    }

    @Override
    public boolean method_6266() {
        class_1309 current = mob.method_5968() != null ? mob.method_5968() : target;
        if (!class_1400.inReach(mob, current)) return false;
        if (mob.method_6057(current)) timeWithoutVisibility = 0;
        else if (++timeWithoutVisibility > MAX_TIME_WITHOUT_VISIBILITY) return false;
        target = current;
        mob.method_5980(current);
        return true;
    }

    @Override
    public void method_6270() {
        mob.method_5980(null);
        target = null;
    }
}
