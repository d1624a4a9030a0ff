package net.minecraft;

import java.util.EnumSet;

/**
 * Stand-in for Minecraft 1.21.1's WanderAroundFarGoal (entity.ai.goal.WanderAroundFarGoal): about
 * once in 120 ticks the mob walks to a random spot up to 10 blocks away at
 * the given speed, until it arrives.
 */
public class class_1394 extends class_1352 {
    private static final int CHANCE = 120;
    private static final int RANGE = 10;
    private final class_1308 mob;
    private final double speed;
    private double targetX;
    private double targetY;
    private double targetZ;

    public class_1394(class_1308 mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    @Override
    public boolean method_6264() {
        if (mob.method_59922().method_43048(CHANCE) != 0) return false;
        class_5819 random = mob.method_59922();
        targetX = mob.method_23317() + random.method_43048(2 * RANGE + 1) - RANGE;
        targetY = mob.method_23318();
        targetZ = mob.method_23321() + random.method_43048(2 * RANGE + 1) - RANGE;
        return true;
    }

    @Override
    public boolean method_6266() {
        return !mob.method_5942().method_6357();
    }

    @Override
    public void method_6269() {
        mob.method_5942().method_6337(targetX, targetY, targetZ, speed);
    }

    @Override
    public void method_6270() {
        mob.method_5942().method_6340();
    }
}
