package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's AbstractSkeletonEntity (entity.mob.AbstractSkeletonEntity): a
 * hostile mob whose attack goal is chosen by updateAttackType when it is made; without a bow
 * stand-in this is always a melee goal at priority 4.
 */
public abstract class class_1547 extends class_1588 {
    private final class_1366 meleeGoal = new class_1366(this, 1.2, false);

    protected class_1547(class_1299<? extends class_1547> type, class_1937 world) {
        super(type, world);
        method_6997();
    }

    /** updateAttackType */
    public void method_6997() {
        if (method_37908() == null || method_37908().field_9236) return;
        this.field_6201.method_6280(meleeGoal);
        this.field_6201.method_6277(4, meleeGoal);
    }
}
