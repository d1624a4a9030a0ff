package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Rarity (util.Rarity): colours an item's name. */
public enum class_1814 {
    field_8906(class_124.field_1068), // COMMON
    field_8907(class_124.field_1054), // UNCOMMON
    field_8903(class_124.field_1075), // RARE
    field_8904(class_124.field_1076); // EPIC

    private final class_124 formatting;

    class_1814(class_124 formatting) {
        this.formatting = formatting;
    }

    /** getFormatting */
    public class_124 formatting() { return formatting; }
}
