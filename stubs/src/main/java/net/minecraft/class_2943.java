package net.minecraft;

/** Stand-in for Minecraft 1.21.1's TrackedDataHandlerRegistry (entity.data.TrackedDataHandlerRegistry): the value kinds. */
public class class_2943 {
    /** FLOAT */
    public static final class_2941<Float> field_13320 = class_2941.of("float");
    /** BOOLEAN */
    public static final class_2941<Boolean> field_13323 = class_2941.of("boolean");
    /** INTEGER */
    public static final class_2941<Integer> field_13327 = class_2941.of("integer");
}
