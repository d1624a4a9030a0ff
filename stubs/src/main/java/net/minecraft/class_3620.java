/*
 * Gives a block its map color as an id and an RGB value; unlike the game, only some of its map
 * colors exist here, and there is no table to look one up by id.
 */
package net.minecraft;

/** Stand-in for Minecraft 1.21.1's MapColor (block.MapColor): a block's color on maps, by id and RGB. */
public class class_3620 {
    public static final class_3620 CLEAR = new class_3620(0, 0);
    public static final class_3620 PALE_GREEN = new class_3620(1, 0x7FB238);
    public static final class_3620 PALE_YELLOW = new class_3620(2, 0xF7E9A3);
    public static final class_3620 IRON_GRAY = new class_3620(6, 0xA7A7A7);
    /** DARK_GREEN */
    public static final class_3620 field_16004 = new class_3620(7, 0x007C00);
    public static final class_3620 WHITE = new class_3620(8, 0xFFFFFF);
    public static final class_3620 DIRT_BROWN = new class_3620(10, 0x976D4D);
    /** STONE_GRAY */
    public static final class_3620 field_16023 = new class_3620(11, 0x707070);
    public static final class_3620 WATER_BLUE = new class_3620(12, 0x4040FF);
    public static final class_3620 OAK_TAN = new class_3620(13, 0x8F7748);
    /** ORANGE */
    public static final class_3620 field_15987 = new class_3620(15, 0xD87F33);
    /** CYAN */
    public static final class_3620 field_16026 = new class_3620(23, 0x4C7F99);
    /** PURPLE */
    public static final class_3620 field_16014 = new class_3620(24, 0x7F3FB2);
    /** BROWN */
    public static final class_3620 field_15977 = new class_3620(26, 0x664C33);
    public static final class_3620 GREEN = new class_3620(27, 0x667F33);
    public static final class_3620 RED = new class_3620(28, 0x993333);
    /** BLACK */
    public static final class_3620 field_16009 = new class_3620(29, 0x191919);
    public static final class_3620 SPRUCE_BROWN = new class_3620(34, 0x815631);
    public static final class_3620 DARK_RED = new class_3620(35, 0x700200);
    public static final class_3620 TEAL = new class_3620(56, 0x16787E);
    public static final class_3620 DEEPSLATE_GRAY = new class_3620(59, 0x646464);
    public static final class_3620 RAW_IRON_PINK = new class_3620(60, 0xD8AF93);

    /** id */
    public final int field_16021;
    /** color */
    public final int field_16011;

    private class_3620(int id, int color) {
        this.field_16021 = id;
        this.field_16011 = color;
    }
}
