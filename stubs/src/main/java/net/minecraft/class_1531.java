package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ArmorStandEntity (entity.decoration.ArmorStandEntity): a stand that holds equipment. */
public class class_1531 extends class_1309 {
    public class_1531(class_1299<? extends class_1531> type, class_1937 world) {
        super(type, world);
    }

    public class_1531(class_1937 world, double x, double y, double z) {
        this(class_1299.ARMOR_STAND, world);
        method_5814(x, y, z);
    }

    @Override
    protected void method_5652(class_2487 nbt) {}

    @Override
    protected void method_5749(class_2487 nbt) {}
}
