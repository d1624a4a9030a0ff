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
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import org.jetbrains.annotations.Nullable;

/**
 * An invisible hitbox volume bound to one slot of a {@link MoatKingEntity}.
 *
 * <p>The parts are what actually take damage. {@code damageFromPart} funnels every hit into the
 * king, so the kill always lands on the king.
 */
public class MoatPartEntity extends class_1297 {

    /**
     * KING holds the king's entity id, with -1 while unbound; king() turns anything that is not a
     * live MoatKingEntity into null.
     */
    private static final class_2940<Integer> KING =
            class_2945.method_12791(MoatPartEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> SLOT =
            class_2945.method_12791(MoatPartEntity.class, class_2943.field_13327);

    public MoatPartEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;
        this.method_5875(true);
    }

    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(KING, -1);
        builder.method_56912(SLOT, 0);
    }

    /** Resizes the box once the slot arrives. */
    @Override
    public void method_5674(class_2940<?> data) {
        super.method_5674(data);
        if (SLOT.equals(data)) this.method_18382();
    }

    /** Each slot takes its width and height from {@link MoatRig#SLOT_SIZE}. */
    @Override
    public class_4048 method_18377(class_4050 pose) {
        int s = slot();
        // Slot indexes a row of MoatRig.SLOT_SIZE, so the 10 here must match its row count; an
        // out-of-range slot keeps the type's default size.
        if (s < 0 || s >= 10) return super.method_18377(pose);
        return class_4048.method_18384(MoatRig.SLOT_SIZE[s][0], MoatRig.SLOT_SIZE[s][1]);
    }

    void bind(MoatKingEntity king, int slot) {
        this.field_6011.method_12778(KING, king.method_5628());
        this.field_6011.method_12778(SLOT, slot);
        // Resize right away so the box matches the new slot without waiting for a data update.
        this.method_18382();
    }

    public int slot() { return this.field_6011.method_12789(SLOT); }
    /** Slot 1 is the throat, which can only be hit while the king exposes it. */
    public boolean throat() { return this.slot() == 1; }
    @Nullable public MoatKingEntity king() {
        return this.method_37908().method_8469(this.field_6011.method_12789(KING)) instanceof MoatKingEntity k
                && !k.method_31481() ? k : null;
    }

    /** Snaps the box so its vertical center sits on the given point. */
    void place(class_243 center) {
        // Example: a box 4 high centered on y = 10 gets its feet at y = 8.
        this.method_5814(center.field_1352, center.field_1351 - this.method_17682() / 2.0, center.field_1350);
    }

    public void method_5773() {
        MoatKingEntity king = king();
        // On the client the part is placed on the king's slot center each tick; a null center
        // leaves it where it is.
        if (this.method_37908().field_9236) {
            if (king != null) {
                class_243 c = king.clientSlotCenter(this.slot());
                if (c != null) this.place(c);
            }
            return;
        }
        // Orphan cleanup: a removed or dead king takes its volumes with it.
        if (king == null || !king.method_5805()) this.method_31472();
    }

    /** On the client a bound part follows its king's slot instead of server position updates. */
    @Override
    public void method_5759(double x, double y, double z, float yaw, float pitch,
                            int interpolationSteps) {
        // Ignoring server interpolation keeps a bound part from being pulled back between its
        // per-tick placements.
        if (this.method_37908().field_9236 && this.king() != null) return;
        super.method_5759(x, y, z, yaw, pitch, interpolationSteps);
    }

    public boolean method_5643(class_1282 source, float amount) {
        // Sources this part is invulnerable to never reach the king.
        if (this.method_5679(source)) return false;
        MoatKingEntity king = king();
        // An unbound part reports the hit as not taken.
        return king != null && king.damageFromPart(this.slot(), source, amount);
    }

    /** Hittable only while the king is awake; the throat only while it is exposed. */
    public boolean method_5863() {
        if (this.method_31481()) return false;
        MoatKingEntity king = king();
        if (king != null && !king.dormant()) {
            return !this.throat() || king.throatExposed();
        }
        return false;
    }

    public boolean method_30948() { return false; }
    public boolean method_5810() { return false; }
    /**
     * The part counts itself and its king as the same entity.
     */
    public boolean method_5779(class_1297 entity) { return this == entity || entity == this.king(); }
    public boolean method_31746() { return false; }

    // Nothing to persist: parts are rebound by their king.
    protected void method_5749(class_2487 nbt) {}
    protected void method_5652(class_2487 nbt) {}
}
