package net.minecraft;

import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in for Minecraft 1.21.1's BlockTags (registry.tag.BlockTags): the vanilla block tags the mod reads, their
 * members named by rules on vanilla block ids (a data pack's tag file adds to them).
 */
public class class_3481 {
    private static final Set<String> SMALL_FLOWERS = Set.of("dandelion", "poppy", "blue_orchid", "allium", "azure_bluet",
            "red_tulip", "orange_tulip", "white_tulip", "pink_tulip", "oxeye_daisy", "cornflower", "lily_of_the_valley",
            "wither_rose", "torchflower");
    private static final Set<String> TALL_FLOWERS = Set.of("sunflower", "lilac", "peony", "rose_bush", "pitcher_plant");
    private static final Set<String> OTHER_FLOWERS = Set.of("flowering_azalea_leaves", "flowering_azalea", "mangrove_propagule",
            "cherry_leaves", "pink_petals", "chorus_flower", "spore_blossom");
    private static final Set<String> TREE_REPLACEABLE = Set.of("short_grass", "fern", "dead_bush", "vine", "glow_lichen",
            "sunflower", "lilac", "rose_bush", "peony", "tall_grass", "large_fern", "hanging_roots", "pitcher_plant", "water",
            "seagrass", "tall_seagrass", "warped_roots", "nether_sprouts", "crimson_roots");

    /** LOGS: logs, wood, stems and hyphae, stripped or not */
    public static final class_6862<class_2248> field_15475 = tag("logs",
            p -> p.endsWith("_log") || p.endsWith("_wood") || p.endsWith("_hyphae") || p.endsWith("crimson_stem") || p.endsWith("warped_stem"));
    /** LEAVES */
    public static final class_6862<class_2248> field_15503 = tag("leaves", p -> p.endsWith("_leaves"));
    /** FLOWERS: small and tall flowers and the flowering plants */
    public static final class_6862<class_2248> field_20339 = tag("flowers",
            p -> SMALL_FLOWERS.contains(p) || TALL_FLOWERS.contains(p) || OTHER_FLOWERS.contains(p));
    /** REPLACEABLE_BY_TREES: leaves and the low plants a growing tree may overwrite */
    public static final class_6862<class_2248> field_44470 = tag("replaceable_by_trees",
            p -> p.endsWith("_leaves") || TREE_REPLACEABLE.contains(p));

    private static class_6862<class_2248> tag(String path, Predicate<String> rule) {
        return class_6862.builtIn(class_7924.field_41254, path, id -> id.method_12836().equals("minecraft") && rule.test(id.method_12832()));
    }
}
