package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ArrowItem (item.ArrowItem): the ammunition a bow looks for. */
public class class_1744 extends class_1792 {
    public class_1744(class_1792.class_1793 settings) {
        super(settings);
    }
}
