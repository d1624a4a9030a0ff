package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Stand-in for Minecraft 1.21.1's Camera (client.render.Camera): placed each frame at the focused
 * entity's eye (interpolated by the partial tick), looking along its yaw and pitch; in third person
 * it sits four blocks behind.
 */
public class class_4184 {
    private static final float RAD = (float) (Math.PI / 180.0);

    private class_1297 focusedEntity;
    private class_243 pos = class_243.field_1353;
    private float field_18718; // yaw
    private float field_18717; // pitch
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f horizontalPlane = new Vector3f(0.0F, 0.0F, 1.0F); // the look direction
    private final Vector3f verticalPlane = new Vector3f(0.0F, 1.0F, 0.0F);
    private final Vector3f diagonalPlane = new Vector3f(-1.0F, 0.0F, 0.0F); // the right-hand direction
    private boolean thirdPerson;

    /** update(area, focusedEntity, thirdPerson, inverseView, tickDelta) */
    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        this.focusedEntity = focusedEntity;
        this.thirdPerson = thirdPerson;
        method_19325(focusedEntity.method_5705(tickDelta), class_3532.method_16439(tickDelta, focusedEntity.field_6004, focusedEntity.method_36455()));
        class_243 feet = focusedEntity.method_30950(tickDelta);
        method_19327(feet.field_1352, feet.field_1351 + focusedEntity.method_5751(), feet.field_1350);
        if (thirdPerson) {
            if (inverseView) method_19325(field_18718 + 180.0F, -field_18717);
            moveBy(-4.0, 0.0, 0.0);
        }
    }

    /** setRotation(yaw, pitch): the rotation turns +z towards the viewer (-look), as labels need. */
    protected void method_19325(float yaw, float pitch) {
        this.field_18718 = yaw;
        this.field_18717 = pitch;
        rotation.rotationYXZ((float) Math.PI - yaw * RAD, -pitch * RAD, 0.0F);
        rotation.transform(0.0F, 0.0F, -1.0F, horizontalPlane);
        rotation.transform(0.0F, 1.0F, 0.0F, verticalPlane);
        rotation.transform(1.0F, 0.0F, 0.0F, diagonalPlane);
    }

    /** setPos(x, y, z) */
    protected void method_19327(double x, double y, double z) {
        this.pos = new class_243(x, y, z);
    }

    /** Moves along the look direction, up, and to the right. */
    protected void moveBy(double forward, double up, double right) {
        double dx = horizontalPlane.x * forward + verticalPlane.x * up + diagonalPlane.x * right;
        double dy = horizontalPlane.y * forward + verticalPlane.y * up + diagonalPlane.y * right;
        double dz = horizontalPlane.z * forward + verticalPlane.z * up + diagonalPlane.z * right;
        method_19327(pos.field_1352 + dx, pos.field_1351 + dy, pos.field_1350 + dz);
    }

    /** getPos() */
    public class_243 method_19326() { return pos; }

    public float getYaw() { return field_18718; }
    public Quaternionf getRotation() { return rotation; }
    public class_1297 getFocusedEntity() { return focusedEntity; }
    public boolean isThirdPerson() { return thirdPerson; }
}
