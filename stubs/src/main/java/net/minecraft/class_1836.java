package net.minecraft;

/** Stand-in for Minecraft 1.21.1's TooltipType (item.tooltip.TooltipType): basic or advanced tooltips, in creative or not. */
public interface class_1836 {
    class_1836 field_41070 = new class_1837(false, false); // BASIC
    class_1836 field_41071 = new class_1837(true, false); // ADVANCED

    /** Stand-in for Minecraft 1.21.1's TooltipType$Default (item.tooltip.TooltipType$Default). */
    record class_1837(boolean advanced, boolean creative) implements class_1836 {
    }
}
