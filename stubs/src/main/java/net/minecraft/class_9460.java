package net.minecraft;

/** Stand-in for Minecraft 1.21.1's EquipmentHolder (entity.EquipmentHolder). */
public interface class_9460 {
    class_1799 method_6118(class_1304 arg0);
}
