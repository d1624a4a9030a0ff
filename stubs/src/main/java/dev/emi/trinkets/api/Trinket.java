// Stand-in for the Trinkets API's Trinket (dev.emi.trinkets.api): the rules an item registered as a
// trinket gives its slot; every rule has a permissive default.
package dev.emi.trinkets.api;

import net.minecraft.class_1309;
import net.minecraft.class_1799;

public interface Trinket {
    default boolean canEquip(class_1799 stack, SlotReference slot, class_1309 entity) {
        return true;
    }

    default boolean canUnequip(class_1799 stack, SlotReference slot, class_1309 entity) {
        return true;
    }

    default boolean canEquipFromUse(class_1799 stack, class_1309 entity) {
        return true;
    }

    default TrinketEnums.DropRule getDropRule(class_1799 stack, SlotReference slot, class_1309 entity) {
        return TrinketEnums.DropRule.DEFAULT;
    }
}
