package net.minecraft;

/** Stand-in for Minecraft 1.21.1's StatusEffects (entity.effect.StatusEffects); the host applies their effects where noted. */
public class class_1294 {
    /** slowness: movement speed -15% per level */
    public static final class_6880<class_1291> field_5909 = of("slowness");
    /** strength: +3 attack damage per level */
    public static final class_6880<class_1291> field_5910 = of("strength");
    /** weakness: -4 attack damage */
    public static final class_6880<class_1291> field_5911 = of("weakness");
    /** wither: 1 damage every 40 >> level ticks */
    public static final class_6880<class_1291> field_5920 = of("wither");
    public static final class_6880<class_1291> field_5904 = of("speed");
    public static final class_6880<class_1291> field_5907 = of("resistance");

    private static class_6880<class_1291> of(String name) {
        return new class_6880.class_6881<>(new class_1291(name));
    }
}
