package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's IronGolemEntity (entity.passive.IronGolemEntity): a golem that
 * remembers whether a player built it (saved as PlayerCreated).
 */
public class class_1439 extends class_1308 implements class_5354 {
    private boolean playerCreated;

    public class_1439(class_1299<? extends class_1439> type, class_1937 world) {
        super(type, world);
    }

    /** isPlayerCreated */
    public boolean method_6496() {
        return playerCreated;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10556("PlayerCreated", playerCreated);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        playerCreated = nbt.method_10577("PlayerCreated");
    }
}
