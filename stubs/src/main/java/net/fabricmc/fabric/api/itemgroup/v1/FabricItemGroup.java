// Stand-in for Fabric API's FabricItemGroup (net.fabricmc.fabric.api.itemgroup.v1): hands out a builder for a mod item group that is not placed in the vanilla tab rows.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.minecraft.class_1761;

public final class FabricItemGroup {
    private FabricItemGroup() {
    }

    public static class_1761.class_7913 builder() {
        return new class_1761.class_7913();
    }
}
