package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's BodyControl (entity.ai.control.BodyControl): turns a mob's body.
 * While it moves the body faces its yaw and the head stays within getMaxHeadRotation of it; while
 * it stands, the body follows a head that turned far at once, or slowly catches up with the head
 * after ten still ticks.
 */
public class class_1330 {
    protected final class_1308 mob;
    private int bodyAdjustTicks;
    private float lastHeadYaw;

    public class_1330(class_1308 mob) {
        this.mob = mob;
    }

    /** tick */
    public void method_6224() {
        float maxHead = mob.method_5986();
        double dx = mob.method_23317() - mob.field_6014;
        double dz = mob.method_23321() - mob.field_5969;
        if (dx * dx + dz * dz > 2.5E-7) {
            mob.field_6283 = mob.method_36454();
            mob.field_6241 = class_1335.changeAngle(mob.field_6283, mob.field_6241, maxHead);
            lastHeadYaw = mob.field_6241;
            bodyAdjustTicks = 0;
            return;
        }
        if (Math.abs(mob.field_6241 - lastHeadYaw) > 15.0f) {
            bodyAdjustTicks = 0;
            lastHeadYaw = mob.field_6241;
            mob.field_6283 = class_1335.changeAngle(mob.field_6241, mob.field_6283, maxHead);
        } else if (++bodyAdjustTicks > 10) {
            float left = class_3532.method_15363((bodyAdjustTicks - 10) / 10.0f, 0.0f, 1.0f);
            mob.field_6283 = class_1335.changeAngle(mob.field_6241, mob.field_6283, maxHead * (1.0f - left));
        }
    }
}
