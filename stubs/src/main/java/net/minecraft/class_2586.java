package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's BlockEntity (block.entity.BlockEntity): the extra data of one block in a world -
 * its type, position, world and cached state, saved to and loaded from NBT, and the data it sends to clients.
 */
public abstract class class_2586 {
    private final class_2591<?> type;
    /** world */
    protected class_1937 field_11863;
    /** pos */
    protected final class_2338 field_11867;
    /** removed */
    protected boolean field_11865;
    private class_2680 cachedState;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos.method_10062();
        this.cachedState = state;
    }

    /** getType */
    public class_2591<?> method_11017() { return type; }

    /** getWorld */
    public class_1937 method_10997() { return field_11863; }

    /** setWorld */
    public void method_31662(class_1937 world) { this.field_11863 = world; }

    /** getPos */
    public class_2338 method_11016() { return field_11867; }

    /** getCachedState */
    public class_2680 method_11010() { return cachedState; }

    /** setCachedState */
    public void method_31664(class_2680 state) { this.cachedState = state; }

    /** readNbt: loads the entity's own data */
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {}

    /** writeNbt: saves the entity's own data */
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {}

    /** read: loads data saved by createNbt or sent to a client */
    public final void method_58690(class_2487 nbt, class_7225.class_7874 registries) { method_11014(nbt, registries); }

    /** createNbt: the entity's data */
    public final class_2487 method_38244(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        method_11007(nbt, registries);
        return nbt;
    }

    /** toInitialChunkDataNbt: what clients get of this entity; nothing by default */
    public class_2487 method_16887(class_7225.class_7874 registries) { return new class_2487(); }

    /** toUpdatePacket: the packet sent to clients when the entity changes; none by default */
    public class_2596<class_2602> method_38235() { return null; }

    /** markDirty: nothing to note - the host keeps no save of chunks that would need writing */
    public void method_5431() {}

    /** isRemoved */
    public boolean method_11015() { return field_11865; }

    /** markRemoved */
    public void method_11012() { field_11865 = true; }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + class_2591.method_11033(type) + " at " + field_11867 + "]"; }
}
