package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ActionResult (util.ActionResult). */
public enum class_1269 {
    /**
     * Lacks the game's shouldSwingHand and shouldIncrementStat.
     */
    field_5812, field_52422, field_21466, field_21467, field_5811, field_5814;

    /** success(swingHand) */
    public static class_1269 method_29236(boolean client) { return client ? field_5812 : field_21466; }

    public boolean method_23665() { return this == field_5812 || this == field_52422 || this == field_21466 || this == field_21467; }
}
