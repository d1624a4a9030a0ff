package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's BlockSoundGroup (sound.BlockSoundGroup): the volume, pitch and sounds of a kind of
 * block; the sounds are Minecraft's block.&lt;name&gt;.break/step/place/hit/fall events.
 */
public class class_2498 {
    /** STONE */
    public static final class_2498 field_11544 = new class_2498("stone", 1.0f, 1.0f);
    /** WOOD */
    public static final class_2498 field_11547 = new class_2498("wood", 1.0f, 1.0f);
    /** BASALT */
    public static final class_2498 field_22143 = new class_2498("basalt", 1.0f, 1.0f);
    /** NETHER_BRICKS */
    public static final class_2498 field_22146 = new class_2498("nether_bricks", 1.0f, 1.0f);
    /** AMETHYST_BLOCK */
    public static final class_2498 field_27197 = new class_2498("amethyst_block", 1.0f, 1.0f);
    /** COPPER */
    public static final class_2498 field_27204 = new class_2498("copper", 1.0f, 1.0f);
    /** AZALEA_LEAVES */
    public static final class_2498 field_28702 = new class_2498("azalea_leaves", 1.0f, 1.0f);
    /** DEEPSLATE */
    public static final class_2498 field_29033 = new class_2498("deepslate", 1.0f, 1.0f);
    public static final class_2498 GRAVEL = new class_2498("gravel", 1.0f, 1.0f);
    public static final class_2498 GRASS = new class_2498("grass", 1.0f, 1.0f);
    public static final class_2498 METAL = new class_2498("metal", 1.0f, 1.5f);
    public static final class_2498 GLASS = new class_2498("glass", 1.0f, 1.0f);
    public static final class_2498 WOOL = new class_2498("wool", 1.0f, 1.0f);
    public static final class_2498 ANVIL = new class_2498("anvil", 0.3f, 1.0f);
    public static final class_2498 LANTERN = new class_2498("lantern", 1.0f, 1.0f);
    public static final class_2498 CHAIN = new class_2498("chain", 1.0f, 1.0f);
    public static final class_2498 MOSS = new class_2498("moss", 1.0f, 1.0f);
    public static final class_2498 MUD = new class_2498("mud", 1.0f, 1.0f);
    public static final class_2498 MUD_BRICKS = new class_2498("mud_bricks", 1.0f, 1.0f);
    public static final class_2498 TUFF = new class_2498("tuff", 1.0f, 1.0f);
    public static final class_2498 CALCITE = new class_2498("calcite", 1.0f, 1.0f);
    public static final class_2498 ROOTED_DIRT = new class_2498("rooted_dirt", 1.0f, 1.0f);
    public static final class_2498 DEEPSLATE_BRICKS = new class_2498("deepslate_bricks", 1.0f, 1.0f);
    public static final class_2498 DEEPSLATE_TILES = new class_2498("deepslate_tiles", 1.0f, 1.0f);
    public static final class_2498 NETHERRACK = new class_2498("netherrack", 1.0f, 1.0f);
    public static final class_2498 CROP = new class_2498("crop", 1.0f, 1.0f);
    public static final class_2498 VINE = new class_2498("vine", 1.0f, 1.0f);
    public static final class_2498 CAVE_VINES = new class_2498("cave_vines", 1.0f, 1.0f);
    public static final class_2498 AZALEA = new class_2498("azalea", 1.0f, 1.0f);
    public static final class_2498 CANDLE = new class_2498("candle", 1.0f, 1.0f);
    public static final class_2498 DECORATED_POT = new class_2498("decorated_pot", 1.0f, 1.0f);
    public static final class_2498 BONE = new class_2498("bone_block", 1.0f, 1.0f);

    private final String name;
    /** volume */
    public final float field_11540;
    /** pitch */
    public final float field_11541;

    public class_2498(String name, float volume, float pitch) {
        this.name = name;
        this.field_11540 = volume;
        this.field_11541 = pitch;
    }

    /**
     * Every event id is built from the group name, so all five sounds of a group share one prefix;
     * Minecraft's groups can mix events, as crop does with the grass step, hit and fall sounds and
     * the item.crop.plant place sound.
     */
    private class_3414 sound(String kind) {
        return class_3414.method_47908(class_2960.method_60656("block." + name + "." + kind));
    }

    /** getVolume */
    public float method_10597() { return field_11540; }

    /** getPitch */
    public float method_10599() { return field_11541; }

    /** getBreakSound */
    public class_3414 method_10595() { return sound("break"); }

    /** getStepSound */
    public class_3414 method_10594() { return sound("step"); }

    /** getPlaceSound */
    public class_3414 method_10598() { return sound("place"); }

    /** getHitSound */
    public class_3414 method_10596() { return sound("hit"); }

    /** getFallSound */
    public class_3414 method_10593() { return sound("fall"); }
}
