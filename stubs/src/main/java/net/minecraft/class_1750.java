package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ItemPlacementContext (item.ItemPlacementContext): an item used on a block to place
 * a block - in the hit block when it can be replaced, else next to it on the hit side.
 */
public class class_1750 extends class_1838 {
    private final class_2338 placementPos;
    private final boolean canReplaceExisting;

    public class_1750(class_1838 context) {
        this(context.method_8045(), context.method_8036(), context.method_20287(), context.method_8041(), context.method_30344());
    }

    public class_1750(class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        this(player.method_37908(), player, hand, stack, hit);
    }

    protected class_1750(class_1937 world, class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        super(world, player, hand, stack, hit);
        this.canReplaceExisting = world.method_8320(hit.method_17777()).method_45474();
        this.placementPos = canReplaceExisting ? hit.method_17777() : hit.method_17777().method_10093(hit.method_17780());
    }

    /** getBlockPos: where the block goes */
    @Override
    public class_2338 method_8037() { return placementPos; }

    /** canPlace: the space is replaceable */
    public boolean method_7716() { return canReplaceExisting || method_8045().method_8320(placementPos).method_45474(); }

    /** getPlayerLookDirection */
    public class_2350 method_7715() {
        class_1657 p = method_8036();
        if (p == null) return class_2350.field_11043;
        float pitch = p.method_36455();
        if (pitch < -45) return class_2350.field_11036;
        if (pitch > 45) return class_2350.field_11033;
        return method_8042();
    }
}
