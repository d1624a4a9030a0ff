package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's Items (item.Items): the vanilla items the mod names, registered under their vanilla
 * ids, minecraft:air first; then, with no field, the vanilla items the mod's recipes and loot tables and its codex
 * name only by id, and dirt, which the flat ground's dirt and grass drop when broken. Items whose vanilla class has
 * its own behaviour (ender pearl, clock, brush, seeds) are plain
 * items here; the item of a block is a BlockItem when the stand-in's Blocks registered that block, else a plain item.
 */
public class class_1802 {
    public static final class_1792 field_8162 = air();
    public static final class_1792 field_8407 = register("paper", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8161 = register("turtle_scute", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8634 = register("ender_pearl", new class_1792(new class_1792.class_1793().method_7889(16)));
    public static final class_1792 field_8894 = register("blaze_rod", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8135 = register("magma_cream", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8695 = register("gold_ingot", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8687 = register("emerald", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8557 = register("clock", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8287 = register("experience_bottle",
            new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8907)));
    public static final class_1792 field_16306 = register("blast_furnace", new class_1747(class_2246.field_16333, new class_1792.class_1793()));
    public static final class_1792 field_22021 = register("netherite_scrap", new class_1792(new class_1792.class_1793().method_24359()));
    public static final class_1792 field_22421 = register("crying_obsidian", new class_1747(class_2246.field_22423, new class_1792.class_1793()));
    public static final class_1792 field_27063 = register("amethyst_shard", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_28651 = blockItem("flowering_azalea");
    public static final class_1792 field_38746 = register("echo_shard", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8255 = register("shield", new class_1819(new class_1792.class_1793().method_7889(1))); // SHIELD
    public static final class_1792 field_8475 = register("iron_axe", new class_1743(new class_1792.class_1793().method_7889(1))); // IRON_AXE

    static {
        for (String id : new String[] {"stick", "iron_ingot", "copper_ingot", "diamond", "book", "redstone", "feather",
                "string", "leather", "phantom_membrane", "ghast_tear", "ender_eye", "bone_meal", "prismarine_crystals",
                "wheat_seeds", "melon_seeds", "beetroot_seeds", "glow_berries", "brush"}) {
            register(id, new class_1792(new class_1792.class_1793()));
        }
        register("netherite_ingot", new class_1792(new class_1792.class_1793().method_24359()));
        for (String id : new String[] {"obsidian", "soul_sand", "glowstone", "iron_block", "gold_block", "copper_block",
                "redstone_block", "end_rod", "lightning_rod", "chain", "gilded_blackstone", "dark_oak_planks", "dark_oak_log",
                "moss_block", "oak_sapling", "birch_sapling", "bookshelf", "nether_bricks", "rail", "prismarine",
                "chiseled_sandstone", "purpur_block", "dirt"}) {
            blockItem(id);
        }
    }

    /** Loads this class, registering the items above. */
    public static void bootstrap() {}

    private static class_1792 air() {
        class_1792 air = register("air", new class_1792(new class_1792.class_1793()));
        class_1792.field_8003.put(class_2246.field_10124, air);
        return air;
    }

    /** The item of the block registered under the same id: a BlockItem if Blocks has that block, else a plain item. */
    private static class_1792 blockItem(String id) {
        class_1792.class_1793 settings = new class_1792.class_1793();
        return register(id, class_7923.field_41175.method_17966(class_2960.method_60656(id))
                .<class_1792>map(block -> new class_1747(block, settings)).orElseGet(() -> new class_1792(settings)));
    }

    private static class_1792 register(String id, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(id), item);
    }
}
