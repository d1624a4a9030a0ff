package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's RaycastContext (world.RaycastContext): a ray from start to end, which block shapes
 * stop it and which fluids, and the entity casting it.
 */
public class class_3959 {
    private final class_243 start;
    private final class_243 end;
    private final class_3960 shapeType;
    private final class_242 fluidHandling;
    private final class_1297 entity;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
        this.shapeType = shapeType;
        this.fluidHandling = fluidHandling;
        this.entity = entity;
    }

    /** getStart() */
    public class_243 method_17750() { return start; }

    /** getEnd() */
    public class_243 method_17747() { return end; }

    /** The shape type (the host's raycast asks for it by this name). */
    public class_3960 method_17748() { return shapeType; }

    public class_242 getFluidHandling() { return fluidHandling; }

    public class_1297 getEntity() { return entity; }

    /** Stand-in for Minecraft 1.21.1's RaycastContext$FluidHandling (world.RaycastContext$FluidHandling). */
    public enum class_242 {
        /** NONE */
        field_1348,
        SOURCE_ONLY,
        ANY,
        WATER
    }

    /** Stand-in for Minecraft 1.21.1's RaycastContext$ShapeType (world.RaycastContext$ShapeType). */
    public enum class_3960 {
        /** COLLIDER: what entities collide with */
        field_17558,
        OUTLINE,
        VISUAL,
        FALLDAMAGE_RESETTING
    }
}
