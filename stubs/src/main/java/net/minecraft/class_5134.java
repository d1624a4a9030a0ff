package net.minecraft;

/** Stand-in for Minecraft 1.21.1's EntityAttributes (entity.attribute.EntityAttributes). */
public class class_5134 {
    public static final class_6880<class_1320> field_23716 = of("generic.max_health", 20, 1, 1024);
    public static final class_6880<class_1320> field_23717 = of("generic.follow_range", 32, 0, 2048);
    public static final class_6880<class_1320> field_23718 = of("generic.knockback_resistance", 0, 0, 1);
    public static final class_6880<class_1320> field_23719 = of("generic.movement_speed", 0.7, 0, 1024);
    public static final class_6880<class_1320> field_23721 = of("generic.attack_damage", 2, 0, 2048);
    public static final class_6880<class_1320> field_23723 = of("generic.attack_speed", 4, 0, 1024);
    public static final class_6880<class_1320> field_23724 = of("generic.armor", 0, 0, 30);
    public static final class_6880<class_1320> field_23727 = of("zombie.spawn_reinforcements", 0, 0, 1);
    public static final class_6880<class_1320> field_47760 = of("generic.scale", 1, 0.0625, 16);
    public static final class_6880<class_1320> field_47761 = of("generic.step_height", 0.6, 0, 10);

    private static class_6880<class_1320> of(String name, double fallback, double min, double max) {
        // Each attribute here is a direct entry that is not put in any registry, unlike Minecraft,
        // where these are references into the attribute registry.
        return new class_6880.class_6881<>(new class_1320("attribute.name." + name, fallback, min, max));
    }
}
