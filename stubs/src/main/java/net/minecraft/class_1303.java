/*
 * A falling experience orb that despawns with age and saves its age and value.
 */
package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ExperienceOrbEntity (entity.ExperienceOrbEntity): an orb holding experience that
 * falls and despawns after 6000 ticks.
 */
public class class_1303 extends class_1297 {
    private static final int[] ORB_SIZES = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3, 1};
    private static final int DESPAWN_AGE = 6000;
    private int amount;
    private int orbAge;

    public class_1303(class_1299<? extends class_1303> type, class_1937 world) {
        super(type, world);
    }

    public class_1303(class_1937 world, double x, double y, double z, int amount) {
        this(class_1299.EXPERIENCE_ORB, world);
        method_5814(x, y, z);
        method_36456((float) (world.field_9229.method_43058() * 360));
        method_18800((world.field_9229.method_43058() * 0.2 - 0.1) * 2, world.field_9229.method_43058() * 0.2 * 2,
                (world.field_9229.method_43058() * 0.2 - 0.1) * 2);
        this.amount = amount;
    }

    /** spawn(world, pos, amount): the amount split into orbs of the standard sizes, largest first */
    public static void method_31493(class_3218 world, class_243 pos, int amount) {
        while (amount > 0) {
            int size = 1;
            for (int s : ORB_SIZES) {
                if (amount >= s) {
                    size = s;
                    break;
                }
            }
            amount -= size;
            world.method_8649(new class_1303(world, pos.field_1352, pos.field_1351, pos.field_1350, size));
        }
    }

    /** getExperienceAmount() */
    public int method_5919() { return amount; }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {}

    @Override
    public boolean method_5732() { return false; }

    /**
     * Unlike the game, the orb never moves toward a player. Its ground friction is a fixed 0.6
     * rather than the slipperiness of the block below.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        class_243 v = method_18798();
        if (!method_5740()) v = v.method_1031(0, -0.03, 0);
        method_18799(v);
        method_5784(class_1313.field_6308, v);
        double friction = method_24828() ? 0.6 * 0.98 : 0.98;
        v = method_18798();
        method_18800(v.field_1352 * friction, v.field_1351 * 0.98, v.field_1350 * friction);
        if (++orbAge >= DESPAWN_AGE) method_31472();
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10569("Age", orbAge);
        nbt.method_10569("Value", amount);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        orbAge = nbt.method_10550("Age");
        amount = nbt.method_10550("Value");
    }
}
