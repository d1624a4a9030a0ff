package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's CompassAnglePredicateProvider (client.item.CompassAnglePredicateProvider):
 * the compass needle angle (0..1, 0 = straight ahead) from the holder towards the target position;
 * without a target in the holder's dimension the needle turns with the world time.
 */
public class class_7391 implements class_6395 {
    private final CompassTarget target;

    public class_7391(CompassTarget target) {
        this.target = target;
    }

    @Override
    public float unclampedCall(class_1799 stack, class_638 world, class_1309 entity, int seed) {
        if (entity == null) return 0.0F;
        if (world == null && entity.method_37908() instanceof class_638 clientWorld) world = clientWorld;
        if (world == null) return 0.0F;
        class_4208 pos = target.getPos(world, stack, entity);
        long time = world.method_8510();
        if (pos == null || !pos.comp_2207().equals(world.method_27983())) {
            return Math.floorMod(time + seed, 40L) / 40.0F;
        }
        double dx = pos.comp_2208().method_10263() + 0.5 - entity.method_23317();
        double dz = pos.comp_2208().method_10260() + 0.5 - entity.method_23321();
        if (dx * dx + dz * dz < 1.0E-5) return Math.floorMod(time + seed, 40L) / 40.0F;
        double toTarget = Math.atan2(dz, dx) / (Math.PI * 2);
        double facing = entity.method_36454() / 360.0;
        double angle = 0.5 - (facing - 0.25 - toTarget);
        return (float) (angle - Math.floor(angle));
    }

    /** Where the needle points for this stack, or null. */
    @FunctionalInterface
    public interface CompassTarget {
        class_4208 getPos(class_638 world, class_1799 stack, class_1297 entity);
    }
}
