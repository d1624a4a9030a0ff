package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ShapeContext (block.ShapeContext): who a shape is asked for; the absent context
 * stands for no entity.
 */
public class class_3726 {
    private static final class_3726 ABSENT = new class_3726(null);

    private final class_1297 entity;

    protected class_3726(class_1297 entity) {
        this.entity = entity;
    }

    /** absent */
    public static class_3726 method_16194() { return ABSENT; }

    /** of(entity) */
    public static class_3726 method_16195(class_1297 entity) { return entity == null ? ABSENT : new class_3726(entity); }

    /** The entity the shape is asked for, or null. */
    public class_1297 entity() { return entity; }
}
