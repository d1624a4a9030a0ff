package net.minecraft;

/** Stand-in for Minecraft 1.21.1's WardenEntity (entity.mob.WardenEntity): the warden. */
public class class_7260 extends class_1588 {
    public class_7260(class_1299<? extends class_7260> type, class_1937 world) {
        super(type, world);
    }
}
