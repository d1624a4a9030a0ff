package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ZombieAttackGoal (entity.ai.goal.ZombieAttackGoal): the melee
 * goal of zombies; after five ticks of a fight the zombie shows its attacking pose while its attack
 * is less than half cooled down.
 */
public class class_1396 extends class_1366 {
    private int ticks;

    public class_1396(class_1642 zombie, double speed, boolean pauseWhenMobIdle) {
        super(zombie, speed, pauseWhenMobIdle);
    }

    @Override
    public void method_6269() {
        super.method_6269();
        ticks = 0;
    }

    @Override
    public void method_6268() {
        super.method_6268();
        ticks++;
        mob.method_19540(ticks >= 5 && method_28348() < method_28349() / 2);
    }
}
