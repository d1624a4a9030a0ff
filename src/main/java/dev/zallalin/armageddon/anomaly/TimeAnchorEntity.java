/*
 * Holds a stationary anchor mob in place, runs its limited life on the server and lets only
 * players or one damage type hurt it. The constructor calls method_5875(true) and method_5971().
 * createAttributes sets three attribute values, and setMaxLife can later override the first of
 * them. method_5773 zeroes velocity on every side, then on the server counts life down to
 * method_31472, with a ring and particles on every second call and a sound on every twentieth.
 * life is saved under "Life" alongside the superclass data.
 */
package dev.zallalin.armageddon.anomaly;

import dev.zallalin.armageddon.rework.MeshFx;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8111;

public class TimeAnchorEntity extends class_1308 implements RiftMob {
    private final RiftBound bound = new RiftBound();
    /**
     * Decremented once per server-side method_5773 call, so the default 200 reaches method_31472
     * on the 200th call; the check is <= 0, so every later call repeats it.
     */
    private int life = 200;

    public TimeAnchorEntity(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        method_5875(true);
        method_5971();
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
            .method_26868(class_5134.field_23716, 24.0D)
            .method_26868(class_5134.field_23718, 1.0D)
            .method_26868(class_5134.field_23719, 0.0D);
    }

    @Override public RiftBound bound() { return bound; }

    public void setMaxLife(float hp) {
        // The attribute base is written first and method_6033 then gets the same hp, so the two
        // agree; a null attribute skips only the first step.
        class_1324 a = method_5996(class_5134.field_23716);
        if (a != null) a.method_6192(hp);
        method_6033(hp);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // This runs before the server check, so the velocity is zeroed on both sides, not just the
        // server.
        method_18800(0, 0, 0);
        if (!(method_37908() instanceof class_3218 server)) return;

        if (--life <= 0) { method_31472(); }
        // field_6012 % 2 == 0 gates the ring and particles to every other value, and % 20 below
        // gates the sound to every twentieth.
        if (field_6012 % 2 == 0) {
            RiftFx.ring(server, method_19538().method_1031(0, 0.05, 0), 1.6, RiftFx.CYAN, 16);
            MeshFx.spawn(server, class_2398.field_11207, method_23317(), method_23323(0.5), method_23321(), 1, 0.3, 0.4, 0.3, 0.01, 2);
        }
        if (field_6012 % 20 == 0) {
            server.method_43128(null, method_23317(), method_23318(), method_23321(),
                class_3417.field_15204.comp_349(), class_3419.field_15251, 1.4F, 0.7F);
        }
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Refused outright, with no effects, unless the attacker from method_5529 is a class_1657
        // or the source matches class_8111.field_44869; effects play only when super reports a
        // hit.
        if (!(source.method_5529() instanceof class_1657)
            && !source.method_49708(class_8111.field_44869)) return false;
        boolean hit = super.method_5643(source, amount);
        if (hit && method_37908() instanceof class_3218 server) {
            MeshFx.spawn(server, class_2398.field_29644, method_23317(), method_23323(0.5), method_23321(), 10, 0.3, 0.4, 0.3, 0.2, 2);
            server.method_43128(null, method_23317(), method_23318(), method_23321(),
                class_3417.field_26982, class_3419.field_15251, 1.5F, 0.6F);
        }
        return hit;
    }

    @Override public boolean method_5810() { return false; }
    /**
     * The empty body means a call with another entity has no effect on either.
     */
    @Override protected void method_6087(class_1297 entity) {}
    @Override public boolean method_5974(double d) { return false; }
    @Override protected class_3414 method_6011(class_1282 s) { return class_3417.field_14583; }
    @Override protected class_3414 method_6002() { return class_3417.field_15081; }

    @Override
    public void method_5652(class_2487 nbt) { super.method_5652(nbt); nbt.method_10569("Life", this.life); }
    @Override
    public void method_5749(class_2487 nbt) { super.method_5749(nbt); this.life = nbt.method_10545("Life") ? nbt.method_10550("Life") : this.life; }
}
