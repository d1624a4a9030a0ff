/*
 * Moves a falling block by gravity and, on the server, places it where it lands or drops it as an
 * item; unlike Minecraft, it may be placed wherever the landing spot holds air or a fluid, without
 * checking that the state can replace that block and stand there.
 */
package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's FallingBlockEntity (entity.FallingBlockEntity): a block state that falls with
 * gravity and is placed where it lands (or dropped as an item when it cannot be, or destroyed when told so).
 */
public class class_1540 extends class_1297 {
    private class_2680 block = class_2246.field_10124.method_9564();
    private int timeFalling;
    /** dropItem */
    public boolean field_7193 = true;
    private boolean destroyedOnLanding;

    public class_1540(class_1299<? extends class_1540> type, class_1937 world) {
        super(type, world);
    }

    /** spawnFromBlock(world, pos, state): the block at pos becomes air (its fluid stays) and falls from there */
    public static class_1540 method_40005(class_1937 world, class_2338 pos, class_2680 state) {
        if (state.method_28498(class_2741.field_12508)) state = state.method_11657(class_2741.field_12508, false);
        class_1540 e = new class_1540(class_1299.FALLING_BLOCK, world);
        e.block = state;
        e.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 0, 0);
        world.method_8652(pos, world.method_8320(pos).method_26227().method_15759(), 3);
        world.method_8649(e);
        return e;
    }

    /** setDestroyedOnLanding() */
    public void method_49181() { destroyedOnLanding = true; }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {}

    @Override
    public boolean method_5732() { return false; }

    @Override
    public void method_5773() {
        if (block.method_26215()) {
            method_31472();
            return;
        }
        super.method_5773();
        timeFalling++;
        class_243 v = method_18798();
        if (!method_5740()) v = v.method_1031(0, -0.04, 0);
        method_18799(v);
        method_5784(class_1313.field_6308, v);
        class_1937 world = method_37908();
        if (!world.field_9236) {
            class_2338 pos = method_24515();
            if (method_24828()) {
                land(world, pos);
            } else if (timeFalling > 100 && (pos.method_10264() <= world.method_31607() || pos.method_10264() > world.method_31600()) || timeFalling > 600) {
                drop(world);
                method_31472();
            }
        }
        v = method_18798();
        method_18800(v.field_1352 * 0.98, v.field_1351 * 0.98, v.field_1350 * 0.98);
    }

    private void land(class_1937 world, class_2338 pos) {
        method_31472();
        if (destroyedOnLanding) return;
        class_2680 here = world.method_8320(pos);
        boolean free = here.method_26215() || !here.method_26227().method_15769();
        if (free && world.method_8652(pos, block, 3)) return;
        drop(world);
    }

    private void drop(class_1937 world) {
        // Unlike Minecraft, the doEntityDrops game rule is not checked before dropping.
        if (!field_7193) return;
        class_1799 stack = new class_1799(block.method_26204());
        if (stack.method_7960()) return;
        class_1542 item = new class_1542(world, method_23317(), method_23318(), method_23321(), stack);
        item.setToDefaultPickupDelay();
        world.method_8649(item);
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10566("BlockState", class_2512.method_10686(block));
        nbt.method_10569("Time", timeFalling);
        nbt.method_10556("DropItem", field_7193);
        nbt.method_10556("CancelDrop", destroyedOnLanding);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        block = class_2512.method_10681(class_7225.class_7226.of(class_7923.field_41175), nbt.method_10562("BlockState"));
        timeFalling = nbt.method_10550("Time");
        if (nbt.method_10545("DropItem")) field_7193 = nbt.method_10577("DropItem");
        destroyedOnLanding = nbt.method_10577("CancelDrop");
    }
}
