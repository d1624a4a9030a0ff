package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's EntityNavigation (entity.ai.pathing.EntityNavigation): walks the
 * mob in a straight line to its target, a fixed point or an entity it keeps following, by handing
 * the next step to the mob's MoveControl each tick. A point counts as reached once the mob is
 * within {@link #nodeReach()} of it horizontally (a walker cannot do better about height); an
 * entity is followed, holding still beside it, until stop() or until it is gone.
 */
public class class_1408 {
    protected final class_1308 mob;
    protected final class_1937 world;
    private class_243 targetPos;
    private class_1297 targetEntity;
    private double speed;

    public class_1408(class_1308 mob, class_1937 world) {
        this.mob = mob;
        this.world = world;
    }

    /** startMovingTo (a point) */
    public boolean method_6337(double x, double y, double z, double speed) {
        this.targetPos = new class_243(x, y, z);
        this.targetEntity = null;
        this.speed = speed;
        return true;
    }

    /** startMovingTo (an entity) */
    public boolean method_6335(class_1297 entity, double speed) {
        if (entity == null) return false;
        this.targetEntity = entity;
        this.targetPos = null;
        this.speed = speed;
        return true;
    }

    /** stop */
    public void method_6340() {
        targetPos = null;
        targetEntity = null;
    }

    /** isIdle */
    public boolean method_6357() {
        return targetPos == null && targetEntity == null;
    }

    /** isFollowingPath */
    public boolean method_23966() {
        return !method_6357();
    }

    /** tick */
    public void method_6360() {
        if (targetEntity != null) {
            if (targetEntity.method_31481() || !targetEntity.method_5805() || targetEntity.method_37908() != mob.method_37908()) {
                method_6340();
                return;
            }
            double dx = targetEntity.method_23317() - mob.method_23317();
            double dz = targetEntity.method_23321() - mob.method_23321();
            double hold = (mob.method_17681() + targetEntity.method_17681()) / 2.0 + 0.25;
            // Close enough: hold still next to it but keep following.
            if (dx * dx + dz * dz <= hold * hold) return;
            mob.method_5962().method_6239(targetEntity.method_23317(), targetEntity.method_23318(), targetEntity.method_23321(), speed);
        } else if (targetPos != null) {
            double dx = targetPos.field_1352 - mob.method_23317();
            double dz = targetPos.field_1350 - mob.method_23321();
            double reach = nodeReach();
            if (dx * dx + dz * dz <= reach * reach) {
                method_6340();
                return;
            }
            mob.method_5962().method_6239(targetPos.field_1352, targetPos.field_1351, targetPos.field_1350, speed);
        }
    }

    /** How near the mob's centre must come to a point to have reached it. */
    private double nodeReach() {
        float width = mob.method_17681();
        return width > 0.75f ? width / 2.0 : 0.75 - width / 2.0;
    }
}
