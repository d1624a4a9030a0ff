/*
 * Gives zombies their attributes and goals; unlike Minecraft, it adds no village walking and no
 * villager, iron golem or turtle targets.
 */
package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ZombieEntity (entity.mob.ZombieEntity): a hostile mob that looks
 * about, then (initCustomGoals) attacks, wanders, takes revenge and hunts players.
 */
public class class_1642 extends class_1588 {
    public class_1642(class_1299<? extends class_1642> type, class_1937 world) {
        super(type, world);
    }

    /** createZombieAttributes */
    public static class_5132.class_5133 method_26940() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23717, 35.0)
                .method_26868(class_5134.field_23719, 0.23)
                .method_26868(class_5134.field_23721, 3.0)
                .method_26868(class_5134.field_23724, 2.0)
                .method_26867(class_5134.field_23727);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(8, new class_1376(this));
        method_7208();
    }

    /** initCustomGoals */
    protected void method_7208() {
        this.field_6201.method_6277(2, new class_1396(this, 1.0, false));
        this.field_6201.method_6277(7, new class_1394(this, 1.0));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    /** canConvertInWater */
    protected boolean method_7209() {
        return true;
    }

    /** burnsInDaylight */
    protected boolean method_7216() {
        return true;
    }
}
