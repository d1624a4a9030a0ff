package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** Stand-in for Minecraft 1.21.1's MatrixStack (client.util.math.MatrixStack): a stack of position/normal matrices. */
public class class_4587 {
    private final java.util.ArrayDeque<class_4665> stack = new java.util.ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    public void method_22903() {
        class_4665 top = stack.peek();
        stack.push(new class_4665(new Matrix4f(top.position), new Matrix3f(top.normal)));
    }

    public void method_22909() {
        if (stack.size() == 1) throw new IllegalStateException("pop on an empty matrix stack");
        stack.pop();
    }

    public void method_22904(double x, double y, double z) { method_46416((float) x, (float) y, (float) z); }
    public void method_46416(float x, float y, float z) { stack.peek().position.translate(x, y, z); }

    public void method_22905(float x, float y, float z) {
        class_4665 e = stack.peek();
        e.position.scale(x, y, z);
        // Unlike Minecraft, which leaves the normal matrix unchanged for an equal positive scale
        // on all axes, this stub always scales it by the reciprocals, and skips that whenever a
        // factor is zero.
        if (x != 0 && y != 0 && z != 0) e.normal.scale(1 / x, 1 / y, 1 / z);
    }

    public void method_22907(Quaternionf q) {
        class_4665 e = stack.peek();
        e.position.rotate(q);
        e.normal.rotate(q);
    }

    public class_4587.class_4665 method_23760() { return stack.peek(); }

    /** Stand-in for Minecraft 1.21.1's MatrixStack$Entry (client.util.math.MatrixStack$Entry). */
    public static class class_4665 {
        final Matrix4f position;
        final Matrix3f normal;

        class_4665(Matrix4f position, Matrix3f normal) {
            this.position = position;
            this.normal = normal;
        }

        public Matrix4f method_23761() { return position; }
        public Matrix3f method_23762() { return normal; }
    }
}
