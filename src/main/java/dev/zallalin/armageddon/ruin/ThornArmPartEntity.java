/*
 * Declares a hitbox entity tied to a mother entity through a synced entity id and a slot index,
 * both set by bind. On the client, each tick moves it to the mother's slot centre; on the server,
 * the tick only discards it once the mother is gone or dead. Damage and same-entity checks are
 * forwarded to the mother, and nothing is written to or read from saved data.
 */
package dev.zallalin.armageddon.ruin;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.jetbrains.annotations.Nullable;

/**
 * One hitbox slot along the thorn mother's arms. It has no AI of its own:
 * on the client it follows the mother's slot, on the server it is discarded
 * once the mother is gone, and damage it takes is handed to the mother.
 */
public class ThornArmPartEntity extends class_1297 {
    /**
     * Both values are synced tracked data; MOTHER holds the mother's entity id and stays -1 until
     * bind is called, while SLOT defaults to 0.
     */
    private static final class_2940<Integer> MOTHER = class_2945.method_12791(ThornArmPartEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> SLOT = class_2945.method_12791(ThornArmPartEntity.class, class_2943.field_13327);

    public ThornArmPartEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;
        this.method_5875(true);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(MOTHER, -1);
        builder.method_56912(SLOT, 0);
    }

    void bind(ThornMotherEntity mother, int slot) {
        this.field_6011.method_12778(MOTHER, mother.method_5628());
        this.field_6011.method_12778(SLOT, slot);
    }

    public int slot() {
        return this.field_6011.method_12789(SLOT);
    }

    public @Nullable ThornMotherEntity mother() {
        class_1297 e = this.method_37908().method_8469(this.field_6011.method_12789(MOTHER));
        // Resolves the id in the current world on every call and yields null when nothing matches,
        // the entity is not a mother, or it has been removed.
        return e instanceof ThornMotherEntity m && !m.method_31481() ? m : null;
    }

    void place(class_243 center) {
        // The given point is the centre of the box, so the feet go half the height lower; a part
        // 1.0 tall centred at y 10 stands at 9.5.
        this.method_5814(center.field_1352, center.field_1351 - this.method_17682() / 2.0, center.field_1350);
    }

    @Override
    public void method_5773() {
        ThornMotherEntity m = mother();
        if (this.method_37908().field_9236) {
            // Follow the mother's slot on the client.
            if (m != null) {
                class_243 c = m.clientSlotCenter(slot());
                // If the mother reports no centre for this slot, the part keeps its last position.
                if (c != null) place(c);
            }
            return;
        }
        if (m == null || !m.method_5805()) this.method_31472();
    }

    @Override
    public void method_5759(double x, double y, double z, float yaw, float pitch, int interpolationSteps) {
        // While the mother is found, server position updates are ignored on the client, so they do
        // not fight the slot placement.
        if (this.method_37908().field_9236 && mother() != null) return; // the mother leads on the client
        super.method_5759(x, y, z, yaw, pitch, interpolationSteps);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source)) return false;
        ThornMotherEntity m = mother();
        // Without a mother the hit is refused; otherwise the result of the mother's damageFromArm
        // is returned.
        return m != null && m.damageFromArm(source, amount);
    }

    @Override public boolean method_5863() { return !this.method_31481(); }
    @Override public boolean method_30948() { return false; }
    @Override public boolean method_5810() { return false; }
    /**
     * The part and its mother count as the same entity.
     */
    @Override public boolean method_5779(class_1297 entity) { return this == entity || entity == mother(); }
    @Override public boolean method_31746() { return false; }
    @Override protected void method_5749(class_2487 nbt) {}
    @Override protected void method_5652(class_2487 nbt) {}
}
