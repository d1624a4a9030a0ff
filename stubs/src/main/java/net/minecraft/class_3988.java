package net.minecraft;

/** Stand-in for Minecraft 1.21.1's MerchantEntity (entity.passive.MerchantEntity): the base of villagers and wandering traders. */
public abstract class class_3988 extends class_1308 {
    protected class_3988(class_1299<? extends class_3988> type, class_1937 world) {
        super(type, world);
    }
}
