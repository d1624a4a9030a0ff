package net.minecraft;

/** Stand-in for Minecraft 1.21.1's HostileEntity (entity.mob.HostileEntity): the base of hostile mobs. */
public abstract class class_1588 extends class_1308 implements class_1569 {
    protected class_1588(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 5;
    }

    /** createHostileAttributes: the mob attributes plus attack damage. */
    public static class_5132.class_5133 method_26918() {
        return class_1308.method_26828().method_26867(class_5134.field_23721);
    }
}
