/*
 * Ticks a dropped stack through gravity, pickup delay and age, and on the server hands it to the
 * players touching it from its own tick; unlike Minecraft's, it never merges with nearby stacks or
 * floats in fluids.
 */
package net.minecraft;

import java.util.UUID;

/**
 * Stand-in for Minecraft 1.21.1's ItemEntity (entity.ItemEntity): a dropped stack that falls, waits out its pickup
 * delay, goes to a player who touches it (only its owner, when it has one) and despawns after 6000 ticks.
 */
public class class_1542 extends class_1297 {
    private static final int NEVER = 32767;
    private static final int DESPAWN_AGE = 6000;
    private class_1799 stack = class_1799.field_8037;
    private int itemAge;
    private int pickupDelay;
    private UUID owner;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
    }

    /** At a position with a small random push, as a dropped block's items get. */
    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(world, x, y, z, stack, world.field_9229.method_43058() * 0.2 - 0.1, 0.2, world.field_9229.method_43058() * 0.2 - 0.1);
    }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack, double vx, double vy, double vz) {
        this(class_1299.ITEM, world);
        method_5814(x, y, z);
        method_18800(vx, vy, vz);
        this.stack = stack;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {}

    /** getStack() */
    public class_1799 method_6983() { return stack; }

    /** setPickupDelay(ticks) */
    public void method_6982(int ticks) { pickupDelay = ticks; }

    public void setToDefaultPickupDelay() { pickupDelay = 10; }

    /** setOwner(uuid): only this player may pick it up */
    public void method_48349(UUID owner) { this.owner = owner; }

    public UUID getOwner() { return owner; }

    @Override
    public boolean method_5732() { return false; }

    @Override
    public void method_5773() {
        if (stack.method_7960()) {
            method_31472();
            return;
        }
        super.method_5773();
        if (pickupDelay > 0 && pickupDelay != NEVER) pickupDelay--;
        class_243 v = method_18798();
        if (!method_5740()) v = v.method_1031(0, -0.04, 0);
        method_18799(v);
        method_5784(class_1313.field_6308, v);
        // Ground friction uses a fixed 0.6 slipperiness, where Minecraft takes the slipperiness of
        // the block underneath.
        double friction = method_24828() ? 0.6 * 0.98 : 0.98;
        v = method_18798();
        method_18800(v.field_1352 * friction, v.field_1351 * 0.98, v.field_1350 * friction);
        if (pickupDelay != NEVER) itemAge++;
        class_1937 world = method_37908();
        if (world.field_9236) return;
        if (itemAge >= DESPAWN_AGE) {
            method_31472();
            return;
        }
        for (class_1657 p : world.method_8390(class_1657.class, method_5829().method_1009(1, 0.5, 1), class_1297::method_5805)) {
            method_5694(p);
            if (method_31481()) break;
        }
    }

    /** onPlayerCollision(player): the stack goes into the player's inventory once the delay is over */
    public void method_5694(class_1657 player) {
        if (method_37908().field_9236 || pickupDelay != 0 || player.method_7325()) return;
        if (owner != null && !owner.equals(player.method_5667())) return;
        int count = stack.method_7947();
        if (player.method_31548().method_7394(stack) && stack.method_7960()) {
            method_31472();
            stack.method_7939(count);
        }
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10569("Age", itemAge);
        nbt.method_10569("PickupDelay", pickupDelay);
        if (owner != null) nbt.method_25927("Owner", owner);
        if (!stack.method_7960())
            class_1799.field_49266.encodeStart(class_2509.field_11560, stack).result().ifPresent(e -> nbt.method_10566("Item", e));
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        itemAge = nbt.method_10550("Age");
        if (nbt.method_10545("PickupDelay")) pickupDelay = nbt.method_10550("PickupDelay");
        owner = nbt.method_25928("Owner") ? nbt.method_25926("Owner") : null;
        class_2520 item = nbt.method_10580("Item");
        stack = item == null ? class_1799.field_8037 : class_1799.field_49266.parse(class_2509.field_11560, item).result().orElse(class_1799.field_8037);
        if (stack.method_7960()) method_31472();
    }
}
