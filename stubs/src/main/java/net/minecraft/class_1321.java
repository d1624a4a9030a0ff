package net.minecraft;

import java.util.UUID;

/**
 * Stand-in for Minecraft 1.21.1's TameableEntity (entity.passive.TameableEntity): an animal that
 * is tamed once it has an owner (saved as the Owner UUID).
 */
public abstract class class_1321 extends class_1308 {
    private UUID owner;

    protected class_1321(class_1299<? extends class_1321> type, class_1937 world) {
        super(type, world);
    }

    /** isTamed */
    public boolean method_6181() {
        return owner != null;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        if (owner != null) nbt.method_25927("Owner", owner);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        owner = nbt.method_25928("Owner") ? nbt.method_25926("Owner") : null;
    }
}
