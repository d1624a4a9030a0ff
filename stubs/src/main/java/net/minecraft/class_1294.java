package net.minecraft;

/** Stand-in for Minecraft 1.21.1's StatusEffects (entity.effect.StatusEffects); the host applies their effects where noted. */
public class class_1294 {
    /** slowness: movement speed -15% per level */
    public static final class_6880<class_1291> field_5909 = of("slowness", false, 0x8BAFE0);
    /** strength: +3 attack damage per level */
    public static final class_6880<class_1291> field_5910 = of("strength", true, 0xFFC700);
    /** weakness: -4 attack damage */
    public static final class_6880<class_1291> field_5911 = of("weakness", false, 0x484D48);
    /** wither: 1 damage every 40 >> level ticks */
    public static final class_6880<class_1291> field_5920 = of("wither", false, 0x736156);
    public static final class_6880<class_1291> field_5904 = of("speed", true, 0x33EBFF);
    public static final class_6880<class_1291> field_5907 = of("resistance", true, 0x9146F0);

    private static class_6880<class_1291> of(String name, boolean beneficial, int color) {
        return new class_6880.class_6881<>(new class_1291(name, beneficial, color));
    }
}
