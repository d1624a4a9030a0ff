/*
 * Registers the vanilla blocks this program reads, but many are a plain block or a Host where
 * Minecraft has a class of its own. Gravel here never falls. The grass block and podzol have no
 * snowy property. The barrel, blast furnace, smoker, bee nest, chiseled bookshelf and decorated
 * pot carry no block entity, though each of them has one in Minecraft, and the chiseled bookshelf
 * has no slot properties. Mud's 14-high box is its outline here, while Minecraft's mud keeps a
 * full outline and is 14 high only for collision.
 */
package net.minecraft;

import com.mojang.serialization.MapCodec;

/**
 * Stand-in for Minecraft 1.21.1's Blocks (block.Blocks): the vanilla blocks the mod and the host use, each registered
 * in Registries.BLOCK under its vanilla id with its vanilla kind of block, properties and (close to vanilla) settings.
 * Air comes first. Field names are intermediary; the comment gives the vanilla id.
 */
public class class_2246 {
    /** The shape of a cauldron (and a composter): a bowl open at the top. */
    static final class_265 CAULDRON_SHAPE = class_259.method_1084(class_259.method_1084(
            class_2248.method_9541(0, 3, 0, 16, 16, 2), class_2248.method_9541(0, 3, 14, 16, 16, 16)),
            class_259.method_1084(class_259.method_1084(class_2248.method_9541(0, 3, 0, 2, 16, 16),
                    class_2248.method_9541(14, 3, 0, 16, 16, 16)), class_2248.method_9541(0, 0, 0, 16, 4, 16)));
    /** The horizontal neighbours a connecting block looks at (set before the blocks are made). */
    private static final class_2350[] HORIZONTAL = {class_2350.field_11043, class_2350.field_11034, class_2350.field_11035, class_2350.field_11039};

    /** minecraft:air */
    public static final class_2248 field_10124 = register("air", new class_2248(create().method_26250().method_9634().method_51371().method_42327()));
    /** minecraft:stone */
    public static final class_2248 field_10340 = register("stone", new class_2248(create().method_31710(class_3620.field_16023).method_9629(1.5f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:netherrack */
    public static final class_2248 field_10515 = register("netherrack", new class_2248(create().method_31710(class_3620.DARK_RED).method_9629(0.4f, 0.4f).method_29292().method_9626(class_2498.NETHERRACK)));
    /** minecraft:end_stone */
    public static final class_2248 field_10471 = register("end_stone", new class_2248(create().method_31710(class_3620.PALE_YELLOW).method_9629(3.0f, 9.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:bedrock */
    public static final class_2248 field_9987 = register("bedrock", new class_2248(create().method_31710(class_3620.field_16023).method_9629(-1.0f, 3600000.0f).method_9626(class_2498.field_11544).method_42327()));
    /** minecraft:grass_block */
    public static final class_2248 field_10219 = register("grass_block", new class_2248(create().method_31710(class_3620.PALE_GREEN).method_9629(0.6f, 0.6f).method_9626(class_2498.GRASS)));
    /** minecraft:dirt */
    public static final class_2248 field_10566 = register("dirt", new class_2248(create().method_31710(class_3620.DIRT_BROWN).method_9629(0.5f, 0.5f).method_9626(class_2498.GRAVEL)));
    /** minecraft:coarse_dirt */
    public static final class_2248 field_10253 = register("coarse_dirt", new class_2248(create().method_31710(class_3620.DIRT_BROWN).method_9629(0.5f, 0.5f).method_9626(class_2498.GRAVEL)));
    /** minecraft:podzol */
    public static final class_2248 field_10520 = register("podzol", new class_2248(create().method_31710(class_3620.SPRUCE_BROWN).method_9629(0.5f, 0.5f).method_9626(class_2498.GRAVEL)));
    /** minecraft:rooted_dirt */
    public static final class_2248 field_28685 = register("rooted_dirt", new class_2248(create().method_31710(class_3620.DIRT_BROWN).method_9629(0.5f, 0.5f).method_9626(class_2498.ROOTED_DIRT)));
    /** minecraft:mud */
    public static final class_2248 field_37576 = register("mud", new Host(create().method_31710(class_3620.DEEPSLATE_GRAY).method_9629(0.5f, 0.5f).method_9626(class_2498.MUD), class_2248.method_9541(0, 0, 0, 16, 14, 16)));
    /** minecraft:packed_mud */
    public static final class_2248 field_37556 = register("packed_mud", new class_2248(create().method_31710(class_3620.DIRT_BROWN).method_9629(1.0f, 3.0f).method_9626(class_2498.MUD_BRICKS)));
    /** minecraft:mud_bricks */
    public static final class_2248 field_37557 = register("mud_bricks", new class_2248(create().method_31710(class_3620.DIRT_BROWN).method_9629(1.5f, 3.0f).method_29292().method_9626(class_2498.MUD_BRICKS)));
    /** minecraft:clay */
    public static final class_2248 field_10460 = register("clay", new class_2248(create().method_31710(class_3620.IRON_GRAY).method_9629(0.6f, 0.6f).method_9626(class_2498.GRAVEL)));
    /** minecraft:gravel */
    public static final class_2248 field_10255 = register("gravel", new class_2248(create().method_31710(class_3620.field_16023).method_9629(0.6f, 0.6f).method_9626(class_2498.GRAVEL)));
    /** minecraft:cobblestone */
    public static final class_2248 field_10445 = register("cobblestone", new class_2248(create().method_31710(class_3620.field_16023).method_9629(2.0f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:mossy_cobblestone */
    public static final class_2248 field_9989 = register("mossy_cobblestone", new class_2248(create().method_31710(class_3620.field_16023).method_9629(2.0f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:spruce_planks */
    public static final class_2248 field_9975 = register("spruce_planks", new class_2248(create().method_31710(class_3620.SPRUCE_BROWN).method_9629(2.0f, 3.0f).method_9626(class_2498.field_11547)));
    /** minecraft:dark_oak_planks */
    public static final class_2248 field_10075 = register("dark_oak_planks", new class_2248(create().method_31710(class_3620.field_15977).method_9629(2.0f, 3.0f).method_9626(class_2498.field_11547)));
    /** minecraft:oak_log */
    public static final class_2248 field_10431 = register("oak_log", new class_2465(create().method_31710(class_3620.OAK_TAN).method_9629(2.0f, 2.0f).method_9626(class_2498.field_11547)));
    /** minecraft:dark_oak_log */
    public static final class_2248 field_10010 = register("dark_oak_log", new class_2465(create().method_31710(class_3620.field_15977).method_9629(2.0f, 2.0f).method_9626(class_2498.field_11547)));
    /** minecraft:stripped_spruce_log */
    public static final class_2248 field_10436 = register("stripped_spruce_log", new class_2465(create().method_31710(class_3620.SPRUCE_BROWN).method_9629(2.0f, 2.0f).method_9626(class_2498.field_11547)));
    /** minecraft:stripped_dark_oak_log */
    public static final class_2248 field_10244 = register("stripped_dark_oak_log", new class_2465(create().method_31710(class_3620.field_15977).method_9629(2.0f, 2.0f).method_9626(class_2498.field_11547)));
    /** minecraft:spruce_stairs */
    public static final class_2248 field_10569 = register("spruce_stairs", new class_2510(field_9975.method_9564(), class_4970.class_2251.method_9630(field_9975)));
    /** minecraft:spruce_slab */
    public static final class_2248 field_10071 = register("spruce_slab", new class_2482(create().method_31710(class_3620.SPRUCE_BROWN).method_9629(2.0f, 3.0f).method_9626(class_2498.field_11547)));
    /** minecraft:spruce_fence */
    public static final class_2248 field_10020 = register("spruce_fence", new Fence(create().method_31710(class_3620.SPRUCE_BROWN).method_9629(2.0f, 3.0f).method_9626(class_2498.field_11547)));
    /** minecraft:dark_oak_fence */
    public static final class_2248 field_10132 = register("dark_oak_fence", new Fence(create().method_31710(class_3620.field_15977).method_9629(2.0f, 3.0f).method_9626(class_2498.field_11547)));
    /** minecraft:dark_oak_trapdoor */
    public static final class_2248 field_10246 = register("dark_oak_trapdoor", new class_2533(true, create().method_31710(class_3620.field_15977).method_9629(3.0f, 3.0f).method_9626(class_2498.field_11547).method_22488()));
    /** minecraft:iron_trapdoor */
    public static final class_2248 field_10453 = register("iron_trapdoor", new class_2533(false, create().method_31710(class_3620.IRON_GRAY).method_9629(5.0f, 5.0f).method_29292().method_9626(class_2498.METAL).method_22488()));
    /** minecraft:stone_bricks */
    public static final class_2248 field_10056 = register("stone_bricks", new class_2248(create().method_31710(class_3620.field_16023).method_9629(1.5f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:mossy_stone_bricks */
    public static final class_2248 field_10065 = register("mossy_stone_bricks", new class_2248(create().method_31710(class_3620.field_16023).method_9629(1.5f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:cracked_stone_bricks */
    public static final class_2248 field_10416 = register("cracked_stone_bricks", new class_2248(create().method_31710(class_3620.field_16023).method_9629(1.5f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:chiseled_stone_bricks */
    public static final class_2248 field_10552 = register("chiseled_stone_bricks", new class_2248(create().method_31710(class_3620.field_16023).method_9629(1.5f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:stone_brick_stairs */
    public static final class_2248 field_10392 = register("stone_brick_stairs", new class_2510(field_10056.method_9564(), class_4970.class_2251.method_9630(field_10056)));
    /** minecraft:stone_brick_slab */
    public static final class_2248 field_10131 = register("stone_brick_slab", new class_2482(create().method_31710(class_3620.field_16023).method_9629(2.0f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:mossy_stone_brick_slab */
    public static final class_2248 field_10024 = register("mossy_stone_brick_slab", new class_2482(create().method_31710(class_3620.field_16023).method_9629(1.5f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:stone_brick_wall */
    public static final class_2248 field_10252 = register("stone_brick_wall", new Wall(class_4970.class_2251.method_9630(field_10056)));
    /** minecraft:smooth_stone */
    public static final class_2248 field_10360 = register("smooth_stone", new class_2248(create().method_31710(class_3620.field_16023).method_9629(2.0f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:smooth_stone_slab */
    public static final class_2248 field_10136 = register("smooth_stone_slab", new class_2482(create().method_31710(class_3620.field_16023).method_9629(2.0f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:bricks */
    public static final class_2248 field_10104 = register("bricks", new class_2248(create().method_31710(class_3620.RED).method_9629(2.0f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:brick_slab */
    public static final class_2248 field_10191 = register("brick_slab", new class_2482(create().method_31710(class_3620.RED).method_9629(2.0f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:andesite */
    public static final class_2248 field_10115 = register("andesite", new class_2248(create().method_31710(class_3620.field_16023).method_9629(1.5f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:polished_andesite */
    public static final class_2248 field_10093 = register("polished_andesite", new class_2248(create().method_31710(class_3620.field_16023).method_9629(1.5f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:cut_sandstone */
    public static final class_2248 field_10361 = register("cut_sandstone", new class_2248(create().method_31710(class_3620.PALE_YELLOW).method_9629(0.8f, 0.8f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:chiseled_sandstone */
    public static final class_2248 field_10292 = register("chiseled_sandstone", new class_2248(create().method_31710(class_3620.PALE_YELLOW).method_9629(0.8f, 0.8f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:smooth_sandstone */
    public static final class_2248 field_10467 = register("smooth_sandstone", new class_2248(create().method_31710(class_3620.PALE_YELLOW).method_9629(2.0f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:glass */
    public static final class_2248 field_10033 = register("glass", new class_2248(create().method_31710(class_3620.CLEAR).method_9629(0.3f, 0.3f).method_9626(class_2498.GLASS).method_22488()));
    /** minecraft:tinted_glass */
    public static final class_2248 field_27115 = register("tinted_glass", new class_2248(create().method_31710(class_3620.field_16009).method_9629(0.3f, 0.3f).method_9626(class_2498.GLASS).method_22488()));
    /** minecraft:glass_pane */
    public static final class_2248 field_10285 = register("glass_pane", new Pane(create().method_31710(class_3620.CLEAR).method_9629(0.3f, 0.3f).method_9626(class_2498.GLASS).method_22488()));
    /** minecraft:iron_bars */
    public static final class_2248 field_10576 = register("iron_bars", new Pane(create().method_31710(class_3620.CLEAR).method_9629(5.0f, 6.0f).method_29292().method_9626(class_2498.METAL).method_22488()));
    /** minecraft:iron_block */
    public static final class_2248 field_10085 = register("iron_block", new class_2248(create().method_31710(class_3620.IRON_GRAY).method_9629(5.0f, 6.0f).method_29292().method_9626(class_2498.METAL)));
    /** minecraft:raw_iron_block */
    public static final class_2248 field_33508 = register("raw_iron_block", new class_2248(create().method_31710(class_3620.RAW_IRON_PINK).method_9629(5.0f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:coal_block */
    public static final class_2248 field_10381 = register("coal_block", new class_2248(create().method_31710(class_3620.field_16009).method_9629(5.0f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:white_wool */
    public static final class_2248 field_10446 = register("white_wool", new class_2248(create().method_31710(class_3620.WHITE).method_9629(0.8f, 0.8f).method_9626(class_2498.WOOL)));
    /** minecraft:bookshelf */
    public static final class_2248 field_10504 = register("bookshelf", new class_2248(create().method_31710(class_3620.OAK_TAN).method_9629(1.5f, 1.5f).method_9626(class_2498.field_11547)));
    /** minecraft:chiseled_bookshelf */
    public static final class_2248 field_40276 = register("chiseled_bookshelf", new Host(create().method_31710(class_3620.OAK_TAN).method_9629(1.5f, 1.5f).method_9626(class_2498.field_11547), null, class_2741.field_12481));
    /** minecraft:obsidian */
    public static final class_2248 field_10540 = register("obsidian", new class_2248(create().method_31710(class_3620.field_16009).method_9629(50.0f, 1200.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:crying_obsidian */
    public static final class_2248 field_22423 = register("crying_obsidian", new class_2248(create().method_31710(class_3620.field_16009).method_9629(50.0f, 1200.0f).method_29292().method_9626(class_2498.field_11544).method_9631(s -> 10)));
    /** minecraft:magma_block */
    public static final class_2248 field_10092 = register("magma_block", new class_2248(create().method_31710(class_3620.DARK_RED).method_9629(0.5f, 0.5f).method_29292().method_9626(class_2498.field_11544).method_9631(s -> 3)));
    /** minecraft:basalt */
    public static final class_2248 field_22091 = register("basalt", new class_2465(create().method_31710(class_3620.field_16009).method_9629(1.25f, 4.2f).method_29292().method_9626(class_2498.field_22143)));
    /** minecraft:polished_basalt */
    public static final class_2248 field_23151 = register("polished_basalt", new class_2465(create().method_31710(class_3620.field_16009).method_9629(1.25f, 4.2f).method_29292().method_9626(class_2498.field_22143)));
    /** minecraft:smooth_basalt */
    public static final class_2248 field_29032 = register("smooth_basalt", new class_2248(create().method_31710(class_3620.field_16009).method_9629(1.25f, 6.0f).method_29292().method_9626(class_2498.field_22143)));
    /** minecraft:blackstone */
    public static final class_2248 field_23869 = register("blackstone", new class_2248(create().method_31710(class_3620.field_16009).method_9629(1.5f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:polished_blackstone */
    public static final class_2248 field_23873 = register("polished_blackstone", new class_2248(create().method_31710(class_3620.field_16009).method_9629(2.0f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:polished_blackstone_bricks */
    public static final class_2248 field_23874 = register("polished_blackstone_bricks", new class_2248(create().method_31710(class_3620.field_16009).method_9629(1.5f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:chiseled_polished_blackstone */
    public static final class_2248 field_23876 = register("chiseled_polished_blackstone", new class_2248(create().method_31710(class_3620.field_16009).method_9629(1.5f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:polished_blackstone_brick_slab */
    public static final class_2248 field_23877 = register("polished_blackstone_brick_slab", new class_2482(create().method_31710(class_3620.field_16009).method_9629(2.0f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:gilded_blackstone */
    public static final class_2248 field_23880 = register("gilded_blackstone", new class_2248(create().method_31710(class_3620.field_16009).method_9629(1.5f, 6.0f).method_29292().method_9626(class_2498.field_11544)));
    /** minecraft:cobbled_deepslate */
    public static final class_2248 field_29031 = register("cobbled_deepslate", new class_2248(create().method_31710(class_3620.DEEPSLATE_GRAY).method_9629(3.5f, 6.0f).method_29292().method_9626(class_2498.field_29033)));
    /** minecraft:polished_deepslate */
    public static final class_2248 field_28892 = register("polished_deepslate", new class_2248(create().method_31710(class_3620.DEEPSLATE_GRAY).method_9629(3.5f, 6.0f).method_29292().method_9626(class_2498.field_29033)));
    /** minecraft:deepslate_tiles */
    public static final class_2248 field_28896 = register("deepslate_tiles", new class_2248(create().method_31710(class_3620.DEEPSLATE_GRAY).method_9629(3.5f, 6.0f).method_29292().method_9626(class_2498.DEEPSLATE_TILES)));
    /** minecraft:deepslate_bricks */
    public static final class_2248 field_28900 = register("deepslate_bricks", new class_2248(create().method_31710(class_3620.DEEPSLATE_GRAY).method_9629(3.5f, 6.0f).method_29292().method_9626(class_2498.DEEPSLATE_BRICKS)));
    /** minecraft:cracked_deepslate_bricks */
    public static final class_2248 field_29222 = register("cracked_deepslate_bricks", new class_2248(create().method_31710(class_3620.DEEPSLATE_GRAY).method_9629(3.5f, 6.0f).method_29292().method_9626(class_2498.DEEPSLATE_BRICKS)));
    /** minecraft:tuff */
    public static final class_2248 field_27165 = register("tuff", new class_2248(create().method_31710(class_3620.DEEPSLATE_GRAY).method_9629(1.5f, 6.0f).method_29292().method_9626(class_2498.TUFF)));
    /** minecraft:calcite */
    public static final class_2248 field_27114 = register("calcite", new class_2248(create().method_31710(class_3620.WHITE).method_9629(0.75f, 0.75f).method_29292().method_9626(class_2498.CALCITE)));
    /** minecraft:amethyst_block */
    public static final class_2248 field_27159 = register("amethyst_block", new class_2248(create().method_31710(class_3620.field_16014).method_9629(1.5f, 1.5f).method_29292().method_9626(class_2498.field_27197)));
    /** minecraft:amethyst_cluster */
    public static final class_2248 field_27161 = register("amethyst_cluster", new class_5542(7, 3, create().method_31710(class_3620.field_16014).method_9629(1.5f, 1.5f).method_9626(class_2498.field_27197).method_22488().method_9631(s -> 5)));
    /** minecraft:medium_amethyst_bud */
    public static final class_2248 field_27163 = register("medium_amethyst_bud", new class_5542(4, 3, create().method_31710(class_3620.field_16014).method_9629(1.5f, 1.5f).method_9626(class_2498.field_27197).method_22488().method_9631(s -> 2)));
    /** minecraft:small_amethyst_bud */
    public static final class_2248 field_27164 = register("small_amethyst_bud", new class_5542(3, 4, create().method_31710(class_3620.field_16014).method_9629(1.5f, 1.5f).method_9626(class_2498.field_27197).method_22488().method_9631(s -> 1)));
    /** minecraft:copper_block */
    public static final class_2248 field_27119 = register("copper_block", new class_2248(create().method_31710(class_3620.field_15987).method_9629(3.0f, 6.0f).method_29292().method_9626(class_2498.field_27204)));
    /** minecraft:exposed_copper */
    public static final class_2248 field_27118 = register("exposed_copper", new class_2248(create().method_31710(class_3620.field_15987).method_9629(3.0f, 6.0f).method_29292().method_9626(class_2498.field_27204)));
    /** minecraft:weathered_copper */
    public static final class_2248 field_27117 = register("weathered_copper", new class_2248(create().method_31710(class_3620.TEAL).method_9629(3.0f, 6.0f).method_29292().method_9626(class_2498.field_27204)));
    /** minecraft:oxidized_copper */
    public static final class_2248 field_27116 = register("oxidized_copper", new class_2248(create().method_31710(class_3620.TEAL).method_9629(3.0f, 6.0f).method_29292().method_9626(class_2498.field_27204)));
    /** minecraft:cut_copper */
    public static final class_2248 field_27124 = register("cut_copper", new class_2248(create().method_31710(class_3620.field_15987).method_9629(3.0f, 6.0f).method_29292().method_9626(class_2498.field_27204)));
    /** minecraft:exposed_cut_copper */
    public static final class_2248 field_27123 = register("exposed_cut_copper", new class_2248(create().method_31710(class_3620.field_15987).method_9629(3.0f, 6.0f).method_29292().method_9626(class_2498.field_27204)));
    /** minecraft:weathered_cut_copper */
    public static final class_2248 field_27122 = register("weathered_cut_copper", new class_2248(create().method_31710(class_3620.TEAL).method_9629(3.0f, 6.0f).method_29292().method_9626(class_2498.field_27204)));
    /** minecraft:oxidized_cut_copper */
    public static final class_2248 field_27121 = register("oxidized_cut_copper", new class_2248(create().method_31710(class_3620.TEAL).method_9629(3.0f, 6.0f).method_29292().method_9626(class_2498.field_27204)));
    /** minecraft:weathered_cut_copper_slab */
    public static final class_2248 field_27130 = register("weathered_cut_copper_slab", new class_2482(create().method_31710(class_3620.TEAL).method_9629(3.0f, 6.0f).method_29292().method_9626(class_2498.field_27204)));
    /** minecraft:oxidized_cut_copper_slab */
    public static final class_2248 field_27129 = register("oxidized_cut_copper_slab", new class_2482(create().method_31710(class_3620.TEAL).method_9629(3.0f, 6.0f).method_29292().method_9626(class_2498.field_27204)));
    /** minecraft:oxidized_chiseled_copper */
    public static final class_2248 field_47054 = register("oxidized_chiseled_copper", new class_2248(create().method_31710(class_3620.TEAL).method_9629(3.0f, 6.0f).method_29292().method_9626(class_2498.field_27204)));
    /** minecraft:oxidized_copper_grate */
    public static final class_2248 field_47067 = register("oxidized_copper_grate", new Host(create().method_31710(class_3620.TEAL).method_9629(3.0f, 6.0f).method_29292().method_9626(class_2498.field_27204).method_22488(), null, class_2741.field_12508));
    /** minecraft:lightning_rod */
    public static final class_2248 field_27171 = register("lightning_rod", new class_5554(create().method_31710(class_3620.field_15987).method_9629(3.0f, 6.0f).method_29292().method_9626(class_2498.field_27204).method_22488()));
    /** minecraft:bone_block */
    public static final class_2248 field_10166 = register("bone_block", new class_2465(create().method_31710(class_3620.PALE_YELLOW).method_9629(2.0f, 2.0f).method_29292().method_9626(class_2498.BONE)));
    /** minecraft:hay_block */
    public static final class_2248 field_10359 = register("hay_block", new class_2465(create().method_31710(class_3620.PALE_YELLOW).method_9629(0.5f, 0.5f).method_9626(class_2498.GRASS)));
    /** minecraft:brown_mushroom_block */
    public static final class_2248 field_10580 = register("brown_mushroom_block", new class_2248(create().method_31710(class_3620.DIRT_BROWN).method_9629(0.2f, 0.2f).method_9626(class_2498.field_11547)));
    /** minecraft:red_mushroom_block */
    public static final class_2248 field_10240 = register("red_mushroom_block", new class_2248(create().method_31710(class_3620.RED).method_9629(0.2f, 0.2f).method_9626(class_2498.field_11547)));
    /** minecraft:mushroom_stem */
    public static final class_2248 field_10556 = register("mushroom_stem", new class_2248(create().method_31710(class_3620.WHITE).method_9629(0.2f, 0.2f).method_9626(class_2498.field_11547)));
    /** minecraft:moss_block */
    public static final class_2248 field_28681 = register("moss_block", new class_2248(create().method_31710(class_3620.GREEN).method_9629(0.1f, 0.1f).method_9626(class_2498.MOSS)));
    /** minecraft:moss_carpet */
    public static final class_2248 field_28680 = register("moss_carpet", new Host(create().method_31710(class_3620.GREEN).method_9629(0.1f, 0.1f).method_9626(class_2498.MOSS), class_2248.method_9541(0, 0, 0, 16, 1, 16)));
    /** minecraft:mangrove_roots */
    public static final class_2248 field_37546 = register("mangrove_roots", new Host(create().method_31710(class_3620.SPRUCE_BROWN).method_9629(0.7f, 0.7f).method_9626(class_2498.field_11547).method_22488(), null, class_2741.field_12508));
    /** minecraft:muddy_mangrove_roots */
    public static final class_2248 field_37547 = register("muddy_mangrove_roots", new class_2465(create().method_31710(class_3620.SPRUCE_BROWN).method_9629(0.7f, 0.7f).method_9626(class_2498.MUD)));
    /** minecraft:water */
    public static final class_2248 field_10382 = register("water", new Water(create().method_31710(class_3620.WATER_BLUE).method_9634().method_9629(100.0f, 100.0f).method_51371().method_51177().method_42327()));
    /** minecraft:bubble_column */
    public static final class_2248 field_10422 = register("bubble_column", new WaterPlant(create().method_31710(class_3620.WATER_BLUE).method_9634().method_51371().method_51177().method_42327(), class_259.method_1073()));
    /** minecraft:seagrass */
    public static final class_2248 field_10376 = register("seagrass", new WaterPlant(create().method_31710(class_3620.WATER_BLUE).method_9634().method_9618().method_51371().method_9626(class_2498.GRASS), class_2248.method_9541(2, 0, 2, 14, 12, 14)));
    /** minecraft:tall_seagrass */
    public static final class_2248 field_10238 = register("tall_seagrass", new TallWaterPlant(create().method_31710(class_3620.WATER_BLUE).method_9634().method_9618().method_51371().method_9626(class_2498.GRASS)));
    /** minecraft:kelp */
    public static final class_2248 field_9993 = register("kelp", new WaterPlant(create().method_31710(class_3620.WATER_BLUE).method_9634().method_9618().method_9626(class_2498.GRASS), class_2248.method_9541(0, 0, 0, 16, 9, 16), class_2741.AGE_25));
    /** minecraft:kelp_plant */
    public static final class_2248 field_10463 = register("kelp_plant", new WaterPlant(create().method_31710(class_3620.WATER_BLUE).method_9634().method_9618().method_9626(class_2498.GRASS), null));
    /** minecraft:short_grass */
    public static final class_2248 field_10479 = register("short_grass", new Host(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.GRASS).method_51371(), class_2248.method_9541(2, 0, 2, 14, 13, 14)));
    /** minecraft:fern */
    public static final class_2248 field_10112 = register("fern", new Host(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.GRASS).method_51371(), class_2248.method_9541(2, 0, 2, 14, 13, 14)));
    /** minecraft:tall_grass */
    public static final class_2248 field_10214 = register("tall_grass", new class_2320(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.GRASS).method_51371()));
    /** minecraft:large_fern */
    public static final class_2248 field_10313 = register("large_fern", new class_2320(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.GRASS).method_51371()));
    /** minecraft:peony */
    public static final class_2248 field_10003 = register("peony", new class_2320(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.GRASS)));
    /** minecraft:lilac */
    public static final class_2248 field_10378 = register("lilac", new class_2320(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.GRASS)));
    /** minecraft:rose_bush */
    public static final class_2248 field_10430 = register("rose_bush", new class_2320(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.GRASS)));
    /** minecraft:cornflower */
    public static final class_2248 field_9995 = register("cornflower", new Host(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.GRASS), class_2248.method_9541(5, 0, 5, 11, 10, 11)));
    /** minecraft:blue_orchid */
    public static final class_2248 field_10086 = register("blue_orchid", new Host(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.GRASS), class_2248.method_9541(5, 0, 5, 11, 10, 11)));
    /** minecraft:allium */
    public static final class_2248 field_10226 = register("allium", new Host(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.GRASS), class_2248.method_9541(5, 0, 5, 11, 10, 11)));
    /** minecraft:lily_of_the_valley */
    public static final class_2248 field_10548 = register("lily_of_the_valley", new Host(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.GRASS), class_2248.method_9541(5, 0, 5, 11, 10, 11)));
    /** minecraft:oxeye_daisy */
    public static final class_2248 field_10554 = register("oxeye_daisy", new Host(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.GRASS), class_2248.method_9541(5, 0, 5, 11, 10, 11)));
    /** minecraft:brown_mushroom */
    public static final class_2248 field_10251 = register("brown_mushroom", new Host(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.GRASS).method_9631(s -> 1), class_2248.method_9541(5, 0, 5, 11, 6, 11)));
    /** minecraft:red_mushroom */
    public static final class_2248 field_10559 = register("red_mushroom", new Host(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.GRASS), class_2248.method_9541(5, 0, 5, 11, 6, 11)));
    /** minecraft:pink_petals */
    public static final class_2248 field_42750 = register("pink_petals", new class_8169(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.GRASS)));
    /** minecraft:azalea */
    public static final class_2248 field_28678 = register("azalea", new Host(create().method_31710(class_3620.field_16004).method_9629(0.0f, 0.0f).method_9626(class_2498.AZALEA).method_22488(), class_259.method_1084(class_2248.method_9541(0, 8, 0, 16, 16, 16), class_2248.method_9541(6, 0, 6, 10, 8, 10))));
    /** minecraft:flowering_azalea */
    public static final class_2248 field_28679 = register("flowering_azalea", new Host(create().method_31710(class_3620.field_16004).method_9629(0.0f, 0.0f).method_9626(class_2498.AZALEA).method_22488(), class_259.method_1084(class_2248.method_9541(0, 8, 0, 16, 16, 16), class_2248.method_9541(6, 0, 6, 10, 8, 10))));
    /** minecraft:azalea_leaves */
    public static final class_2248 field_28673 = register("azalea_leaves", new class_2397(create().method_31710(class_3620.field_16004).method_9629(0.2f, 0.2f).method_9626(class_2498.field_28702).method_22488()));
    /** minecraft:flowering_azalea_leaves */
    public static final class_2248 field_28674 = register("flowering_azalea_leaves", new class_2397(create().method_31710(class_3620.field_16004).method_9629(0.2f, 0.2f).method_9626(class_2498.field_28702).method_22488()));
    /** minecraft:spore_blossom */
    public static final class_2248 field_28677 = register("spore_blossom", new Host(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.GRASS), class_2248.method_9541(2, 13, 2, 14, 16, 14)));
    /** minecraft:hanging_roots */
    public static final class_2248 field_28686 = register("hanging_roots", new Host(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.GRASS).method_51371(), class_2248.method_9541(2, 10, 2, 14, 16, 14), class_2741.field_12508));
    /** minecraft:cave_vines */
    public static final class_2248 field_28675 = register("cave_vines", new Host(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.CAVE_VINES).method_9631(s -> s.method_11654(class_2741.BERRIES) ? 14 : 0), class_2248.method_9541(1, 0, 1, 15, 16, 15), class_2741.AGE_25, class_2741.BERRIES));
    /** minecraft:cave_vines_plant */
    public static final class_2248 field_28676 = register("cave_vines_plant", new Host(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.CAVE_VINES).method_9631(s -> s.method_11654(class_2741.BERRIES) ? 14 : 0), class_2248.method_9541(1, 0, 1, 15, 16, 15), class_2741.BERRIES));
    /** minecraft:mangrove_propagule */
    public static final class_2248 field_37544 = register("mangrove_propagule", new Host(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.GRASS), class_2248.method_9541(7, 0, 7, 9, 16, 9), class_2741.STAGE, class_2741.AGE_4, class_2741.field_12508, class_2741.HANGING));
    /** minecraft:vine */
    public static final class_2248 field_10597 = register("vine", new class_2541(create().method_31710(class_3620.field_16004).method_9634().method_9632(0.2f).method_9626(class_2498.VINE).method_51371()));
    /** minecraft:lily_pad */
    public static final class_2248 field_10588 = register("lily_pad", new Host(create().method_31710(class_3620.field_16004).method_9629(0.0f, 0.0f).method_9626(class_2498.GRASS).method_22488(), class_2248.method_9541(1, 0, 1, 15, 1.5, 15)));
    /** minecraft:cocoa */
    public static final class_2248 field_10302 = register("cocoa", new Host(create().method_31710(class_3620.field_16004).method_9629(0.2f, 3.0f).method_9626(class_2498.field_11547).method_22488(), class_2248.method_9541(4, 3, 4, 12, 12, 12), class_2741.field_12481, class_2741.AGE_2));
    /** minecraft:wheat */
    public static final class_2248 field_10293 = register("wheat", new class_2302(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.CROP)));
    /** minecraft:beetroots */
    public static final class_2248 field_10341 = register("beetroots", new class_2242(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.CROP)));
    /** minecraft:sweet_berry_bush */
    public static final class_2248 field_16999 = register("sweet_berry_bush", new class_3830(create().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.GRASS)));
    /** minecraft:farmland */
    public static final class_2248 field_10362 = register("farmland", new class_2344(create().method_31710(class_3620.DIRT_BROWN).method_9629(0.6f, 0.6f).method_9626(class_2498.GRAVEL)));
    /** minecraft:cobweb */
    public static final class_2248 field_10343 = register("cobweb", new Host(create().method_31710(class_3620.WHITE).method_9629(4.0f, 4.0f).method_29292().method_9626(class_2498.field_11544).method_9634(), null));
    /** minecraft:potted_fern */
    public static final class_2248 field_10128 = register("potted_fern", new Host(create().method_9618().method_22488(), class_2248.method_9541(5, 0, 5, 11, 6, 11)));
    /** minecraft:potted_oak_sapling */
    public static final class_2248 field_10468 = register("potted_oak_sapling", new Host(create().method_9618().method_22488(), class_2248.method_9541(5, 0, 5, 11, 6, 11)));
    /** minecraft:potted_dead_bush */
    public static final class_2248 field_10487 = register("potted_dead_bush", new Host(create().method_9618().method_22488(), class_2248.method_9541(5, 0, 5, 11, 6, 11)));
    /** minecraft:potted_azalea_bush */
    public static final class_2248 field_33918 = register("potted_azalea_bush", new Host(create().method_9618().method_22488(), class_2248.method_9541(5, 0, 5, 11, 6, 11)));
    /** minecraft:chest */
    public static final class_2248 field_10034 = register("chest", new class_2281(create().method_31710(class_3620.OAK_TAN).method_9629(2.5f, 2.5f).method_9626(class_2498.field_11547)));
    /** minecraft:barrel */
    public static final class_2248 field_16328 = register("barrel", new Host(create().method_31710(class_3620.OAK_TAN).method_9629(2.5f, 2.5f).method_9626(class_2498.field_11547), null, class_2741.FACING, class_2741.field_12537));
    /** minecraft:blast_furnace */
    public static final class_2248 field_16333 = register("blast_furnace", new Host(create().method_31710(class_3620.field_16023).method_9629(3.5f, 3.5f).method_29292().method_9626(class_2498.field_11544).method_9631(s -> s.method_11654(class_2741.field_12548) ? 13 : 0), null, class_2741.field_12481, class_2741.field_12548));
    /** minecraft:smoker */
    public static final class_2248 field_16334 = register("smoker", new Host(create().method_31710(class_3620.field_16023).method_9629(3.5f, 3.5f).method_29292().method_9626(class_2498.field_11544).method_9631(s -> s.method_11654(class_2741.field_12548) ? 13 : 0), null, class_2741.field_12481, class_2741.field_12548));
    /** minecraft:smithing_table */
    public static final class_2248 field_16329 = register("smithing_table", new class_2248(create().method_31710(class_3620.OAK_TAN).method_9629(2.5f, 2.5f).method_9626(class_2498.field_11547)));
    /** minecraft:fletching_table */
    public static final class_2248 field_16331 = register("fletching_table", new class_2248(create().method_31710(class_3620.OAK_TAN).method_9629(2.5f, 2.5f).method_9626(class_2498.field_11547)));
    /** minecraft:grindstone */
    public static final class_2248 field_16337 = register("grindstone", new Host(create().method_31710(class_3620.IRON_GRAY).method_9629(2.0f, 6.0f).method_29292().method_9626(class_2498.field_11544).method_22488(), class_2248.method_9541(2, 4, 2, 14, 16, 14), class_2741.BLOCK_FACE, class_2741.field_12481));
    /** minecraft:composter */
    public static final class_2248 field_17563 = register("composter", new Host(create().method_31710(class_3620.OAK_TAN).method_9629(0.6f, 0.6f).method_9626(class_2498.field_11547), CAULDRON_SHAPE, class_2741.LEVEL_8));
    /** minecraft:cauldron */
    public static final class_2248 field_10593 = register("cauldron", new Host(create().method_31710(class_3620.field_16023).method_9629(2.0f, 2.0f).method_29292().method_9626(class_2498.field_11544).method_22488(), CAULDRON_SHAPE));
    /** minecraft:water_cauldron */
    public static final class_2248 field_27097 = register("water_cauldron", new class_5556(class_4970.class_2251.method_9630(field_10593)));
    /** minecraft:candle */
    public static final class_2248 field_27099 = register("candle", new Host(create().method_31710(class_3620.PALE_YELLOW).method_9629(0.1f, 0.1f).method_9626(class_2498.CANDLE).method_22488().method_9631(s -> s.method_11654(class_2741.field_12548) ? 3 * s.method_11654(class_2741.CANDLES) : 0), class_2248.method_9541(7, 0, 7, 9, 6, 9), class_2741.CANDLES, class_2741.field_12548, class_2741.field_12508));
    /** minecraft:bee_nest */
    public static final class_2248 field_20421 = register("bee_nest", new Host(create().method_31710(class_3620.PALE_YELLOW).method_9629(0.3f, 0.3f).method_9626(class_2498.field_11547), null, class_2741.field_12481, class_2741.HONEY_LEVEL));
    /** minecraft:heavy_weighted_pressure_plate */
    public static final class_2248 field_10582 = register("heavy_weighted_pressure_plate", new Host(create().method_31710(class_3620.IRON_GRAY).method_9629(0.5f, 0.5f).method_29292().method_9626(class_2498.METAL).method_9634(), class_2248.method_9541(1, 0, 1, 15, 1, 15), class_2741.POWER));
    /** minecraft:decorated_pot */
    public static final class_2248 field_42752 = register("decorated_pot", new Host(create().method_31710(class_3620.field_16009).method_9629(0.0f, 0.0f).method_9626(class_2498.DECORATED_POT).method_22488(), class_2248.method_9541(1, 0, 1, 15, 16, 15), class_2741.field_12481, class_2741.CRACKED, class_2741.field_12508));
    /** minecraft:anvil */
    public static final class_2248 field_10535 = register("anvil", new class_2199(create().method_31710(class_3620.IRON_GRAY).method_9629(5.0f, 1200.0f).method_29292().method_9626(class_2498.ANVIL)));
    /** minecraft:chipped_anvil */
    public static final class_2248 field_10105 = register("chipped_anvil", new class_2199(class_4970.class_2251.method_9630(field_10535)));
    /** minecraft:damaged_anvil */
    public static final class_2248 field_10414 = register("damaged_anvil", new class_2199(class_4970.class_2251.method_9630(field_10535)));
    /** minecraft:lantern */
    public static final class_2248 field_16541 = register("lantern", new class_3749(create().method_31710(class_3620.IRON_GRAY).method_9629(3.5f, 3.5f).method_29292().method_9626(class_2498.LANTERN).method_22488().method_9631(s -> 15)));
    /** minecraft:chain */
    public static final class_2248 field_23985 = register("chain", new class_5172(create().method_31710(class_3620.CLEAR).method_9629(5.0f, 6.0f).method_29292().method_9626(class_2498.CHAIN).method_22488()));
    /** minecraft:oak_wall_sign */
    public static final class_2248 field_10187 = register("oak_wall_sign", new class_2551(create().method_31710(class_3620.OAK_TAN).method_9629(1.0f, 1.0f).method_9626(class_2498.field_11547).method_9634()));

    private static class_4970.class_2251 create() { return class_4970.class_2251.method_9637(); }

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(id), block);
    }

    /**
     * The host's plain block with a fixed shape (a full cube for null) and the given properties; a horizontal or
     * full facing turns with rotation and faces away from the placer, and a waterlogged one takes the water it is
     * placed in.
     */
    static class Host extends class_2248 {
        private static final ThreadLocal<class_2769<?>[]> PENDING = new ThreadLocal<>();
        private final class_265 shape;

        Host(class_4970.class_2251 settings, class_265 shape, class_2769<?>... properties) {
            super(pending(settings, properties));
            this.shape = shape;
            // Vanilla's defaults: flags off (dry, unlit, shut), a full facing to the north, a grindstone on a wall.
            class_2680 s = method_9564();
            for (class_2769<?> p : s.method_28501()) {
                if (p instanceof class_2746 flag) s = s.method_11657(flag, false);
            }
            if (s.method_28498(class_2741.FACING)) s = s.method_11657(class_2741.FACING, class_2350.field_11043);
            if (s.method_28498(class_2741.BLOCK_FACE)) s = s.method_11657(class_2741.BLOCK_FACE, class_2741.BlockFace.WALL);
            method_9590(s);
        }

        private static class_4970.class_2251 pending(class_4970.class_2251 settings, class_2769<?>[] properties) {
            PENDING.set(properties);
            return settings;
        }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            class_2769<?>[] p = PENDING.get();
            PENDING.remove();
            if (p != null && p.length > 0) builder.method_11667(p);
        }

        @Override
        protected MapCodec<? extends class_2248> method_53969() { return field_46280; }

        @Override
        protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
            // Each Host block has one fixed shape for every state here. In Minecraft the candle's
            // shape grows with its count, cocoa's changes with age and facing, and the
            // grindstone's changes with face and facing. A weighted plate's shape sinks while
            // powered, and the composter's inner floor rises with its level.
            return shape != null ? shape : class_259.method_1077();
        }

        @Override
        protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
            for (class_2769<?> p : state.method_28501()) {
                if (p instanceof class_2753 facing) return state.method_11657(facing, rotation.method_10503(state.method_11654(facing)));
            }
            return state;
        }

        @Override
        public class_2680 method_9605(class_1750 ctx) {
            class_2680 s = method_9564();
            // The face is never changed here, so a grindstone stays on a wall whatever side is
            // clicked, while Minecraft picks floor, wall or ceiling from that side. Cocoa here
            // also faces away from the player, where Minecraft turns it toward the log it is
            // placed on.
            if (s.method_28498(class_2741.field_12481)) s = s.method_11657(class_2741.field_12481, ctx.method_8042().method_10153());
            else if (s.method_28498(class_2741.FACING)) s = s.method_11657(class_2741.FACING, ctx.method_7715().method_10153());
            if (s.method_28498(class_2741.field_12508))
                s = s.method_11657(class_2741.field_12508, ctx.method_8045().method_8316(ctx.method_8037()).method_15771());
            return s;
        }
    }

    /** A plant that grows under water: its space always holds still water. */
    static class WaterPlant extends Host {
        WaterPlant(class_4970.class_2251 settings, class_265 shape, class_2769<?>... properties) {
            super(settings, shape, properties);
        }

        /**
         * The bubble column made from this has no drag property, unlike Minecraft's
         * BubbleColumnBlock.
         */
        @Override
        protected class_3610 method_9545(class_2680 state) { return class_3610.stillWater(); }
    }

    /** A two-block-tall plant under water (tall seagrass). */
    static class TallWaterPlant extends class_2320 {
        TallWaterPlant(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected class_3610 method_9545(class_2680 state) { return class_3610.stillWater(); }
    }

    /** Minecraft's FluidBlock for water: a level from 0 (a source) to 15, and the water it holds. */
    static class Water extends class_2248 {
        /**
         * Water here never spreads. No fluid tick is scheduled, while Minecraft's FluidBlock
         * schedules one when placed and when a neighbour changes.
         */
        Water(class_4970.class_2251 settings) {
            super(settings);
            method_9590(method_9564().method_11657(class_2741.LEVEL_15, 0));
        }

        @Override
        protected MapCodec<? extends class_2248> method_53969() { return field_46280; }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(class_2741.LEVEL_15); }

        @Override
        protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
            return class_259.method_1073();
        }

        @Override
        protected class_2464 method_9604(class_2680 state) { return class_2464.field_11455; }

        @Override
        protected class_3610 method_9545(class_2680 state) {
            int level = state.method_11654(class_2741.LEVEL_15);
            if (level == 0) return class_3610.stillWater();
            return level < 8 ? class_3610.flowingWater(8 - level, false) : class_3610.flowingWater(8, true);
        }
    }

    /** Whether a neighbour's face toward a connecting block is a full solid square it can join. */
    private static boolean solidFace(class_2680 neighbor, class_1922 world, class_2338 neighborPos, class_2350 towardUs) {
        // Only the one tag rules a neighbour out here. Minecraft also keeps fences, panes and
        // walls from joining barriers, pumpkins, jack o'lanterns, melons and shulker boxes.
        return !neighbor.method_26164(class_3481.field_15503) && neighbor.method_26206(world, neighborPos, towardUs);
    }

    /** Minecraft's FenceBlock: a post that joins fences and solid faces on its four sides. */
    static class Fence extends class_2248 {
        Fence(class_4970.class_2251 settings) {
            super(settings);
            class_2680 s = method_9564().method_11657(class_2741.field_12508, false);
            for (class_2350 d : HORIZONTAL) s = s.method_11657(class_2741.side(d), false);
            method_9590(s);
        }

        @Override
        protected MapCodec<? extends class_2248> method_53969() { return field_46280; }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            builder.method_11667(class_2741.NORTH, class_2741.EAST, class_2741.SOUTH, class_2741.WEST, class_2741.field_12508);
        }

        /**
         * This joins any fence and never a fence gate. Minecraft also joins a fence gate turned
         * across the fence, and it keeps wooden and non-wooden fences apart.
         */
        boolean joins(class_2680 neighbor, class_1922 world, class_2338 neighborPos, class_2350 towardUs) {
            return neighbor.method_26204() instanceof Fence || solidFace(neighbor, world, neighborPos, towardUs);
        }

        @Override
        protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
            return armShape(state, 6, 10, 16, 7, 9, 6, 15);
        }

        @Override
        protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
            return armShape(state, 6, 10, 24, 7, 9, 0, 24);
        }

        @Override
        protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world,
                                         class_2338 pos, class_2338 neighborPos) {
            // A waterlogged fence or pane schedules no fluid tick here, while Minecraft's does on
            // every neighbour change.
            if (direction.method_10166() == class_2350.class_2351.field_11052) return state;
            return state.method_11657(class_2741.side(direction), joins(neighborState, world, neighborPos, direction.method_10153()));
        }

        /** rotate: the joined sides turn with the block (HorizontalConnectingBlock.rotate) */
        @Override
        protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
            class_2680 s = state;
            for (class_2350 d : HORIZONTAL) s = s.method_11657(class_2741.side(rotation.method_10503(d)), state.method_11654(class_2741.side(d)));
            return s;
        }

        @Override
        public class_2680 method_9605(class_1750 ctx) {
            return connected(this, ctx, method_9564());
        }
    }

    /** Minecraft's PaneBlock (glass panes, iron bars): a thin upright that joins panes, walls and solid faces. */
    static class Pane extends Fence {
        Pane(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        boolean joins(class_2680 neighbor, class_1922 world, class_2338 neighborPos, class_2350 towardUs) {
            class_2248 b = neighbor.method_26204();
            return b instanceof Pane || b instanceof Wall || solidFace(neighbor, world, neighborPos, towardUs);
        }

        @Override
        protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
            return armShape(state, 7, 9, 16, 7, 9, 0, 16);
        }

        @Override
        protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
            return method_9530(state, world, pos, context);
        }
    }

    /** A post of {@code post0..post1} wide and {@code height} tall, with arms toward each joined side. */
    private static class_265 armShape(class_2680 state, double post0, double post1, double height, double arm0, double arm1,
                                      double armBottom, double armTop) {
        class_265 s = class_2248.method_9541(post0, 0, post0, post1, height, post1);
        if (state.method_11654(class_2741.NORTH)) s = class_259.method_1084(s, class_2248.method_9541(arm0, armBottom, 0, arm1, armTop, post0));
        if (state.method_11654(class_2741.SOUTH)) s = class_259.method_1084(s, class_2248.method_9541(arm0, armBottom, post1, arm1, armTop, 16));
        if (state.method_11654(class_2741.WEST)) s = class_259.method_1084(s, class_2248.method_9541(0, armBottom, arm0, post0, armTop, arm1));
        if (state.method_11654(class_2741.EAST)) s = class_259.method_1084(s, class_2248.method_9541(post1, armBottom, arm0, 16, armTop, arm1));
        return s;
    }

    /** A fence or pane state joined to its neighbours where it is placed. */
    private static class_2680 connected(Fence block, class_1750 ctx, class_2680 s) {
        class_1937 world = ctx.method_8045();
        class_2338 pos = ctx.method_8037();
        for (class_2350 d : HORIZONTAL) {
            class_2338 n = pos.method_10093(d);
            s = s.method_11657(class_2741.side(d), block.joins(world.method_8320(n), world, n, d.method_10153()));
        }
        return s.method_11657(class_2741.field_12508, world.method_8316(pos).method_15771());
    }

    /** Minecraft's WallBlock: a post with low or tall sides toward walls, panes and solid faces. */
    static class Wall extends class_2248 {
        Wall(class_4970.class_2251 settings) {
            super(settings);
            class_2680 s = method_9564().method_11657(class_2741.UP, true).method_11657(class_2741.field_12508, false);
            for (class_2350 d : HORIZONTAL) s = s.method_11657(class_2741.wallSide(d), class_2741.WallShape.NONE);
            method_9590(s);
        }

        @Override
        protected MapCodec<? extends class_2248> method_53969() { return field_46280; }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            builder.method_11667(class_2741.UP, class_2741.NORTH_WALL_SHAPE, class_2741.EAST_WALL_SHAPE, class_2741.SOUTH_WALL_SHAPE,
                    class_2741.WEST_WALL_SHAPE, class_2741.field_12508);
        }

        /**
         * The wall gives no collision shape of its own here, while Minecraft's wall collides 24
         * high.
         */
        @Override
        protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
            class_265 s = state.method_11654(class_2741.UP) ? class_2248.method_9541(4, 0, 4, 12, 16, 12) : class_259.method_1073();
            for (class_2350 d : HORIZONTAL) {
                class_2741.WallShape w = state.method_11654(class_2741.wallSide(d));
                if (w == class_2741.WallShape.NONE) continue;
                double h = w == class_2741.WallShape.TALL ? 16 : 14;
                class_265 arm = switch (d) {
                    case field_11043 -> class_2248.method_9541(5, 0, 0, 11, h, 11);
                    case field_11035 -> class_2248.method_9541(5, 0, 5, 11, h, 16);
                    case field_11039 -> class_2248.method_9541(0, 0, 5, 11, h, 11);
                    default -> class_2248.method_9541(5, 0, 5, 16, h, 11);
                };
                s = class_259.method_1084(s, arm);
            }
            return s.method_1110() ? class_2248.method_9541(4, 0, 4, 12, 16, 12) : s;
        }

        private static boolean joins(class_2680 neighbor, class_1922 world, class_2338 neighborPos, class_2350 towardUs) {
            class_2248 b = neighbor.method_26204();
            return b instanceof Wall || b instanceof Pane || solidFace(neighbor, world, neighborPos, towardUs);
        }

        /** The wall's state from its four neighbours and the block above. */
        private class_2680 shapeFor(class_2680 state, class_1922 world, class_2338 pos) {
            // Here one tallness, taken from whether the block above has a full solid bottom,
            // serves all four sides. Minecraft sets each side tall only if the above block's shape
            // reaches over that side.
            boolean tall = world.method_8320(pos.method_10084()).method_26206(world, pos.method_10084(), class_2350.field_11033);
            class_2680 s = state;
            boolean[] joined = new boolean[4];
            for (int i = 0; i < 4; i++) {
                class_2350 d = HORIZONTAL[i];
                class_2338 n = pos.method_10093(d);
                joined[i] = joins(world.method_8320(n), world, n, d.method_10153());
                s = s.method_11657(class_2741.wallSide(d), !joined[i] ? class_2741.WallShape.NONE
                        : tall ? class_2741.WallShape.TALL : class_2741.WallShape.LOW);
            }
            boolean straightNS = joined[0] && joined[2] && !joined[1] && !joined[3];
            boolean straightEW = joined[1] && joined[3] && !joined[0] && !joined[2];
            // Any wall above keeps the post here. Minecraft needs that wall to have a post of its
            // own, and it also raises one for blocks in the wall post override tag or whose shape
            // covers the post.
            boolean wallAbove = world.method_8320(pos.method_10084()).method_26204() instanceof Wall;
            return s.method_11657(class_2741.UP, wallAbove || !(straightNS || straightEW));
        }

        @Override
        protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world,
                                         class_2338 pos, class_2338 neighborPos) {
            return direction == class_2350.field_11033 ? state : shapeFor(state, world, pos);
        }

        /** rotate: the side shapes turn with the block (WallBlock.rotate) */
        @Override
        protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
            class_2680 s = state;
            for (class_2350 d : HORIZONTAL) s = s.method_11657(class_2741.wallSide(rotation.method_10503(d)), state.method_11654(class_2741.wallSide(d)));
            return s;
        }

        @Override
        public class_2680 method_9605(class_1750 ctx) {
            return shapeFor(method_9564(), ctx.method_8045(), ctx.method_8037())
                    .method_11657(class_2741.field_12508, ctx.method_8045().method_8316(ctx.method_8037()).method_15771());
        }
    }
}
