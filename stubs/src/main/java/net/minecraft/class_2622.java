package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's BlockEntityUpdateS2CPacket (network.packet.s2c.play.BlockEntityUpdateS2CPacket):
 * a block entity's position, type and client data, for a client to load into its copy.
 */
public class class_2622 implements class_2596<class_2602> {
    private final class_2338 pos;
    private final class_2591<?> type;
    private final class_2487 nbt;

    private class_2622(class_2338 pos, class_2591<?> type, class_2487 nbt) {
        this.pos = pos;
        this.type = type;
        this.nbt = nbt;
    }

    /** create(blockEntity): with the entity's initial chunk data */
    public static class_2622 method_38585(class_2586 blockEntity) {
        class_1937 world = blockEntity.method_10997();
        class_7225.class_7874 registries = world == null ? null : world.method_30349();
        return new class_2622(blockEntity.method_11016(), blockEntity.method_11017(), blockEntity.method_16887(registries));
    }

    /** What a client does with the packet: the block entity of that type at the position reads the data. */
    public void apply(class_1937 clientWorld) {
        class_2586 be = clientWorld.method_8321(pos);
        if (be != null && be.method_11017() == type && nbt.method_10546() > 0) be.method_58690(nbt, clientWorld.method_30349());
    }
}
