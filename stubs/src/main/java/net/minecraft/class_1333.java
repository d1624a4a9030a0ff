package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's LookControl (entity.ai.control.LookControl): for two ticks after
 * each lookAt it turns the mob's head yaw (at most the given yaw change a tick) and pitch toward
 * the point; otherwise the head eases back to the body and the pitch to level. While the mob is
 * navigating, the head stays within getMaxHeadRotation of the body.
 */
public class class_1333 {
    /** Default pitch change per tick, as a mob allows. */
    private static final float MAX_PITCH_CHANGE = 40.0f;
    protected final class_1308 mob;
    private int lookAtTimer;
    private float maxYawChange;
    private float maxPitchChange;
    private double x;
    private double y;
    private double z;

    public class_1333(class_1308 mob) {
        this.mob = mob;
    }

    /** lookAt (a point) */
    public void method_20248(double x, double y, double z) {
        method_6230(x, y, z, mob.method_20240(), MAX_PITCH_CHANGE);
    }

    /** lookAt (an entity's eyes) */
    public void method_6226(class_1297 entity, float maxYawChange, float maxPitchChange) {
        method_6230(entity.method_23317(), entity.method_33571().field_1351, entity.method_23321(), maxYawChange, maxPitchChange);
    }

    /** lookAt (a point, with turn limits) */
    public void method_6230(double x, double y, double z, float maxYawChange, float maxPitchChange) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.maxYawChange = maxYawChange;
        this.maxPitchChange = maxPitchChange;
        this.lookAtTimer = 2;
    }

    /** tick */
    public void method_6231() {
        if (lookAtTimer > 0) {
            lookAtTimer--;
            double dx = x - mob.method_23317();
            double dy = y - mob.method_33571().field_1351;
            double dz = z - mob.method_23321();
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if (horizontal > 1.0E-5) {
                float yaw = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0f;
                mob.field_6241 = class_1335.changeAngle(mob.field_6241, yaw, maxYawChange);
            }
            if (Math.abs(dy) > 1.0E-5 || horizontal > 1.0E-5) {
                float pitch = (float) -(class_3532.method_15349(dy, horizontal) * (180.0 / Math.PI));
                mob.method_36457(class_1335.changeAngle(mob.method_36455(), pitch, maxPitchChange));
            }
        } else {
            mob.field_6241 = class_1335.changeAngle(mob.field_6241, mob.field_6283, 10.0f);
            mob.method_36457(class_1335.changeAngle(mob.method_36455(), 0.0f, MAX_PITCH_CHANGE));
        }
        if (!mob.method_5942().method_6357()) {
            mob.field_6241 = class_1335.changeAngle(mob.field_6283, mob.field_6241, mob.method_5986());
        }
    }
}
