package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's MoveControl (entity.ai.control.MoveControl): turns the mob
 * toward the point it was told to move to (at most 90 degrees a tick) and sets its forward and
 * movement speed to speed times its movement-speed attribute; the mob's own travel then moves it.
 * When blocked sideways on the ground it jumps. Without a new moveTo it stands still.
 */
public class class_1335 {
    protected final class_1308 mob;
    private boolean moving;
    private double targetX;
    private double targetY;
    private double targetZ;
    private double speed;

    public class_1335(class_1308 mob) {
        this.mob = mob;
    }

    /** moveTo */
    public void method_6239(double x, double y, double z, double speed) {
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.speed = speed;
        this.moving = true;
    }

    /** tick */
    public void method_6240() {
        if (!moving) {
            mob.method_5930(0.0f);
            return;
        }
        moving = false;
        double dx = targetX - mob.method_23317();
        double dy = targetY - mob.method_23318();
        double dz = targetZ - mob.method_23321();
        if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
            mob.method_5930(0.0f);
            return;
        }
        float yaw = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0f;
        mob.method_36456(class_3532.method_15393(changeAngle(mob.method_36454(), yaw, 90.0f)));
        float moveSpeed = (float) (speed * mob.method_45325(class_5134.field_23719));
        mob.method_6125(moveSpeed);
        mob.method_5930(moveSpeed);
        if (mob.field_5976 && mob.method_24828() && dy > -0.5) {
            class_243 v = mob.method_18798();
            mob.method_18800(v.field_1352, 0.42, v.field_1350);
        }
    }

    /** from turned toward to by at most max degrees, the short way round. */
    static float changeAngle(float from, float to, float max) {
        float delta = class_3532.method_15363(class_3532.method_15393(to - from), -max, max);
        return from + delta;
    }
}
