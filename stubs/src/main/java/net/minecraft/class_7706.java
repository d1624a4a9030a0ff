package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ItemGroups (item.ItemGroups): the keys of the vanilla tabs the mod adds to, with
 * those tabs registered. The stand-in has none of the vanilla combat or tool items, so their own collectors add nothing;
 * the mods' entries come through the Fabric event.
 */
public class class_7706 {
    /** COMBAT */
    public static final class_5321<class_1761> field_40202 = register("combat");
    /** TOOLS */
    public static final class_5321<class_1761> field_41060 = register("tools_and_utilities");

    /** Registers the vanilla tabs (they register when this class loads). */
    public static void bootstrap() {}

    private static class_5321<class_1761> register(String id) {
        class_5321<class_1761> key = class_5321.method_29179(class_7923.field_44687.method_30517(), class_2960.method_60656(id));
        class_2378.method_39197(class_7923.field_44687, key, new class_1761.class_7913().method_47324());
        return key;
    }
}
