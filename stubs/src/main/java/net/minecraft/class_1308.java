/*
 * A mob that runs its selectors, navigation and controls each server tick and drops experience
 * when a player kills it.
 */
package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's MobEntity (entity.mob.MobEntity): goal and target selectors, look/move/body
 * controls and navigation ticked each tick, a target, persistence and experience.
 */
public abstract class class_1308 extends class_1309 implements class_8152 {
    public final class_1355 field_6201 = new class_1355();
    public final class_1355 field_6185 = new class_1355();
    public class_1333 field_6206;
    public class_1335 field_6207;
    protected class_1408 field_6189;
    private final class_1330 bodyControl;
    public int field_6194;
    private class_1309 target;
    private boolean persistent, aiDisabled, attacking;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        field_6206 = new class_1333(this);
        field_6207 = new class_1335(this);
        field_6189 = new class_1408(this, world);
        bodyControl = method_5963();
        if (world != null && !world.field_9236) method_5959();
    }

    /** createMobAttributes */
    public static class_5132.class_5133 method_26828() {
        return new class_5132.class_5133().method_26867(class_5134.field_23716).method_26867(class_5134.field_23718)
                .method_26867(class_5134.field_23719).method_26867(class_5134.field_23724).method_26867(class_5134.field_47760)
                .method_26867(class_5134.field_47761).method_26868(class_5134.field_23717, 16).method_26867(class_5134.field_23721);
    }

    @Override
    protected class_5132.class_5133 defaultAttributes() { return method_26828(); }

    protected void method_5959() {}
    protected class_1330 method_5963() { return new class_1330(this); }
    protected void method_5964(class_5819 random, class_1266 difficulty) {}

    public class_1408 method_5942() { return field_6189; }
    public class_1333 method_5988() { return field_6206; }
    public class_1335 method_5962() { return field_6207; }
    public class_1309 method_5968() { return target; }
    public void method_5980(class_1309 target) { this.target = target; }
    public boolean method_6510() { return attacking; }
    public void method_19540(boolean attacking) { this.attacking = attacking; }
    /**
     * Both angle limits are ignored and the mob snaps to face the entity, where the game turns by
     * at most maxYaw and maxPitch.
     */
    public void method_5951(class_1297 e, float maxYaw, float maxPitch) {
        double dx = e.method_23317() - method_23317(), dz = e.method_23321() - method_23321();
        double dy = e.method_23320() - method_23320();
        method_36456((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90));
        method_36457((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }
    public int method_20240() { return 10; }
    public int method_5986() { return 40; }
    public int method_5970() { return 80; }
    public void method_5971() { persistent = true; }
    protected boolean method_5972() { return false; }
    public boolean method_5974(double distanceSquared) { return true; }
    public void method_5977(boolean disabled) { aiDisabled = disabled; }
    public boolean method_5987() { return aiDisabled; }
    protected class_3414 method_5994() { return null; }
    protected void method_5958() {}

    @Override
    protected void tickNewAi() {
        // A mob without AI stands still: no walking input is left over from before.
        if (aiDisabled) { method_5930(0); method_5938(0); }
        // Unlike the game, there is no jump control or sensing to tick here.
        if (aiDisabled || method_37908().field_9236) return;
        field_6185.method_6275();
        field_6201.method_6275();
        field_6189.method_6360();
        method_5958();
        field_6207.method_6240();
        field_6206.method_6231();
    }

    @Override
    public void method_5773() {
        super.method_5773();
        bodyControl.method_6224();
    }

    @Override
    protected void drop(class_1282 source) {
        // Only experience drops here, and only when the killing source's attacker is a player. The
        // game drops it after any recent player hit, and also drops loot and equipment.
        if (field_6194 > 0 && source.method_5529() instanceof class_1657 && method_37908() instanceof class_3218 sw)
            class_1303.method_31493(sw, method_19538(), field_6194);
    }

    @Override
    public boolean method_6121(class_1297 target) {
        boolean hit = super.method_6121(target);
        if (hit) method_6104(class_1268.field_5808);
        return hit;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        nbt.method_10556("PersistenceRequired", persistent);
        nbt.method_10556("NoAI", aiDisabled);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        persistent = nbt.method_10577("PersistenceRequired");
        aiDisabled = nbt.method_10577("NoAI");
    }
}
