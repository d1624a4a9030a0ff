package net.minecraft;

/** Stand-in for Minecraft 1.21.1's AxeItem (item.AxeItem): an axe, which disables a raised shield it hits. */
public class class_1743 extends class_1792 {
    public class_1743(class_1792.class_1793 settings) {
        super(settings);
    }
}
