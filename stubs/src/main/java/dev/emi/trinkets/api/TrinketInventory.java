// Stand-in for the Trinkets API's TrinketInventory (dev.emi.trinkets.api): the stacks worn in one
// slot type of one entity, as a Minecraft Inventory; markUpdate queues it for syncing on its component.
package dev.emi.trinkets.api;

import java.util.Arrays;

import net.minecraft.class_1263;
import net.minecraft.class_1799;

public class TrinketInventory implements class_1263 {
    private final SlotType slotType;
    private final TrinketComponent component;
    private final class_1799[] stacks;

    TrinketInventory(SlotType slotType, TrinketComponent component) {
        this.slotType = slotType;
        this.component = component;
        this.stacks = new class_1799[slotType.getAmount()];
        Arrays.fill(stacks, class_1799.field_8037);
    }

    public SlotType getSlotType() {
        return slotType;
    }

    /** Queues this inventory for syncing (TrinketComponent.getTrackingUpdates). */
    public void markUpdate() {
        component.trackUpdate(this);
    }

    @Override
    public int method_5439() {
        return stacks.length;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < stacks.length ? stacks[slot] : class_1799.field_8037;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        stacks[slot] = stack;
    }

    @Override
    public void method_5431() {
    }
}
