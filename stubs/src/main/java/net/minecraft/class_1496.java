package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's AbstractHorseEntity (entity.passive.AbstractHorseEntity): a
 * rideable animal that is tame or not (saved as Tame).
 */
public abstract class class_1496 extends class_1308 {
    private boolean tame;

    protected class_1496(class_1299<? extends class_1496> type, class_1937 world) {
        super(type, world);
    }

    /** isTame */
    public boolean method_6727() {
        return tame;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10556("Tame", tame);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        tame = nbt.method_10577("Tame");
    }
}
