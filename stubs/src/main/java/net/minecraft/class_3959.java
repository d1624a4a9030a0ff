package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's RaycastContext (world.RaycastContext): a ray from start to end. The mod casts only
 * COLLIDER rays that ignore fluids, so solid blocks stop every ray here and the caster plays no part.
 */
public class class_3959 {
    private final class_243 start;
    private final class_243 end;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
    }

    /** getStart() */
    public class_243 method_17750() { return start; }

    /** getEnd() */
    public class_243 method_17747() { return end; }

    /** Stand-in for Minecraft 1.21.1's RaycastContext$FluidHandling (world.RaycastContext$FluidHandling). */
    public enum class_242 {
        /** NONE */
        field_1348
    }

    /** Stand-in for Minecraft 1.21.1's RaycastContext$ShapeType (world.RaycastContext$ShapeType). */
    public enum class_3960 {
        /** COLLIDER: what entities collide with */
        field_17558
    }
}
