package net.minecraft;

import java.util.EnumSet;

/**
 * Stand-in for Minecraft 1.21.1's LookAtEntityGoal (entity.ai.goal.LookAtEntityGoal): now and then
 * (2 % of ticks) the mob looks at its target or else the nearest visible living entity of the
 * given type within range, for 40 to 79 ticks or until it dies or leaves the range.
 */
public class class_1361 extends class_1352 {
    private final class_1308 mob;
    private final Class<? extends class_1309> targetType;
    private final float range;
    private class_1297 target;
    private int lookTime;

    public class_1361(class_1308 mob, Class<? extends class_1309> targetType, float range) {
        this.mob = mob;
        this.targetType = targetType;
        this.range = range;
        method_6265(EnumSet.of(class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        // The start chance is fixed at 2 % in this stub, while Minecraft's LookAtEntityGoal also
        // takes that chance as a constructor argument, with 0.02 as its default.
        if (mob.method_59922().method_43057() >= 0.02f) return false;
        target = mob.method_5968() != null ? mob.method_5968() : findClosest();
        return target != null;
    }

    private class_1309 findClosest() {
        class_238 box = mob.method_5829().method_1009(range, 3.0, range);
        Iterable<?> candidates = class_1657.class.isAssignableFrom(targetType)
                ? mob.method_37908().method_18456()
                : mob.method_37908().method_8390(targetType, box, e -> true);
        class_1309 best = null;
        double bestDistance = (double) range * range;
        for (Object o : candidates) {
            if (!(o instanceof class_1309 e) || !targetType.isInstance(e) || e == mob || !e.method_5805() || e.method_7325()) continue;
            double d = mob.method_5858(e);
            if (d <= bestDistance && mob.method_6057(e)) {
                best = e;
                bestDistance = d;
            }
        }
        return best;
    }

    @Override
    public boolean method_6266() {
        return target.method_5805() && mob.method_5858(target) <= (double) range * range && lookTime > 0;
    }

    @Override
    public void method_6269() {
        lookTime = 40 + mob.method_59922().method_43048(40);
    }

    @Override
    public void method_6270() {
        target = null;
    }

    @Override
    public void method_6268() {
        if (target.method_5805()) {
            mob.method_5988().method_20248(target.method_23317(), target.method_33571().field_1351, target.method_23321());
            lookTime--;
        }
    }
}
