package net.minecraft;

import java.util.EnumSet;

/**
 * Stand-in for Minecraft 1.21.1's SwimGoal (entity.ai.goal.SwimGoal): while fluid stands at the
 * mob's swim height (0.4 above its feet, 0.2 for very short mobs) it swims up, most ticks adding
 * 0.04 to its upward velocity.
 */
public class class_1347 extends class_1352 {
    private final class_1308 mob;

    public class_1347(class_1308 mob) {
        this.mob = mob;
        method_6265(EnumSet.of(class_1352.class_4134.field_18407));
    }

    @Override
    public boolean method_6264() {
        double swimHeight = mob.method_5751() < 0.4f ? 0.2 : 0.4;
        class_2338 pos = class_2338.method_49637(mob.method_23317(), mob.method_23318() + swimHeight, mob.method_23321());
        return !mob.method_37908().method_8316(pos).method_15769();
    }

    @Override
    public void method_6268() {
        if (mob.method_59922().method_43057() < 0.8f) {
            mob.method_18799(mob.method_18798().method_1031(0.0, 0.04, 0.0));
        }
    }
}
