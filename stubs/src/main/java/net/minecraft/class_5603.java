package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ModelTransform (client.model.ModelTransform): a part's pivot (in pixels) and rotation angles (radians). */
public final class class_5603 {
    public static final class_5603 NONE = new class_5603(0, 0, 0, 0, 0, 0);

    public final float pivotX, pivotY, pivotZ, pitch, yaw, roll;

    private class_5603(float pivotX, float pivotY, float pivotZ, float pitch, float yaw, float roll) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
        this.pitch = pitch;
        this.yaw = yaw;
        this.roll = roll;
    }

    /** pivot(x, y, z) */
    public static class_5603 method_32090(float x, float y, float z) { return new class_5603(x, y, z, 0, 0, 0); }

    /** of(pivotX, pivotY, pivotZ, pitch, yaw, roll) */
    public static class_5603 method_32091(float pivotX, float pivotY, float pivotZ, float pitch, float yaw, float roll) {
        return new class_5603(pivotX, pivotY, pivotZ, pitch, yaw, roll);
    }

    @Override
    public String toString() {
        return "ModelTransform[pivot=" + pivotX + "," + pivotY + "," + pivotZ + " rot=" + pitch + "," + yaw + "," + roll + "]";
    }
}
