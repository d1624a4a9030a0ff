package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ElderGuardianEntity (entity.mob.ElderGuardianEntity): the elder guardian. */
public class class_1550 extends class_1588 {
    public class_1550(class_1299<? extends class_1550> type, class_1937 world) {
        super(type, world);
    }
}
