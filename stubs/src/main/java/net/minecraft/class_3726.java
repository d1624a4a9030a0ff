package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ShapeContext (block.ShapeContext): who a shape is asked for; the host asks only
 * with the absent context, which stands for no entity.
 */
public class class_3726 {
    private static final class_3726 ABSENT = new class_3726();

    protected class_3726() {}

    /** absent */
    public static class_3726 method_16194() { return ABSENT; }
}
