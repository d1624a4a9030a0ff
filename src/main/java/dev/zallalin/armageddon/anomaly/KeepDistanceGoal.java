/*
 * Keeps a mob inside a min to max distance band from its live target. It faces the target every
 * tick. On every tenth tick it retreats 6 blocks at speed 1.2 when closer than min, paths toward
 * the target when farther than max, and stops moving inside the band.
 */
package dev.zallalin.armageddon.anomaly;

import java.util.EnumSet;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_243;

/** Keeps the mob within a min..max range band of its target. */
final class KeepDistanceGoal extends class_1352 {

    private final class_1308 mob;
    private final double min;
    private final double max;

    KeepDistanceGoal(class_1308 mob, double min, double max) {
        this.mob = mob;
        this.min = min;
        this.max = max;
        // Claims the same two control flags as the caster's inline goal, so lower-priority goals
        // needing them wait while this one runs.
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        return mob.method_5968() != null && mob.method_5968().method_5805();
    }

    @Override
    public void method_6268() {
        class_1309 t = mob.method_5968();
        if (t == null) return;
        mob.method_5988().method_6226(t, 30, 30);
        double d = mob.method_5739(t);
        if (mob.field_6012 % 10 != 0) return; // re-path occasionally
        if (d < min) {
            class_243 away = mob.method_19538().method_1020(t.method_19538()).method_1029().method_1021(6);
            mob.method_5942().method_6337(mob.method_23317() + away.field_1352, mob.method_23318(),
                    mob.method_23321() + away.field_1350, 1.2);
        } else if (d > max) {
            mob.method_5942().method_6335(t, 1.0);
        } else {
            mob.method_5942().method_6340();
        }
    }
}
