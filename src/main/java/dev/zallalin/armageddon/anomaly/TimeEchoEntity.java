/*
 * Runs a hostile mob that, after each landed method_6121 hit, queues a delayed echo strike at the
 * target's floor, up to three at a time. Each server-side method_5773 call ticks bound, mirrors
 * "any echo pending" into the tracked ECHOING flag read by isEchoing, and then counts every echo
 * down with telegraph rings. An echo that reaches zero bursts with particles and sound, damages
 * nearby victims and is removed. While TimeWardenEntity.stopped reports true for the mob's
 * position, the countdowns pause but the flag and particles still update. Only bound is written to
 * NBT; the echo list is held in memory alone.
 */
package dev.zallalin.armageddon.anomaly;

import dev.zallalin.armageddon.rework.MeshFx;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1396;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

public class TimeEchoEntity extends class_1642 implements RiftMob {
    /**
     * Registered against this class and given the default false in method_5693; only the server
     * writes it, once per method_5773 call.
     */
    private static final class_2940<Boolean> ECHOING =
        class_2945.method_12791(TimeEchoEntity.class, class_2943.field_13323);
    private static final int ECHO_DELAY = 20;
    private static final double ECHO_RADIUS = 1.5;
    private final RiftBound bound = new RiftBound();
    // each delayed echo: {x, y, z, ticksLeft}
    private final List<double[]> echoes = new ArrayList<>();

    public TimeEchoEntity(class_1299<? extends class_1642> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 8;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // The flag must be defined here for the tracker before method_12789 or method_12778 can
        // use it.
        builder.method_56912(ECHOING, false);
    }

    public boolean isEchoing() { return field_6011.method_12789(ECHOING); }

    public static class_5132.class_5133 createAttributes() {
        return class_1642.method_26940()
            .method_26868(class_5134.field_23716, 36.0D)
            .method_26868(class_5134.field_23721, 7.0D)
            .method_26868(class_5134.field_23719, 0.30D)
            .method_26868(class_5134.field_23724, 4.0D)
            .method_26868(class_5134.field_23717, 40.0D)
            .method_26868(class_5134.field_23727, 0.0D);
    }

    @Override public RiftBound bound() { return bound; }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(2, new class_1396(this, 1.1D, false));
        this.field_6201.method_6277(7, new class_1394(this, 0.9D));
        this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 12.0F));
        this.field_6201.method_6277(8, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this, new Class[0]));
        this.field_6185.method_6277(2, new class_1400(this, class_1657.class, true));
    }

    @Override protected void method_7208() {}
    @Override protected boolean method_7216() { return false; }
    @Override protected boolean method_7209() { return false; }
    @Override public boolean method_6109() { return false; }

    @Override
    public boolean method_6121(class_1297 target) {
        boolean hit = super.method_6121(target);
        // The cap is checked before adding, so at most three echoes are pending; a hit while full
        // still returns true but queues nothing.
        if (hit && method_37908() instanceof class_3218 server && echoes.size() < 3) {
            class_243 spot = RiftMob.floorVec(server, target.method_19538(), 3);
            // RiftMob.floorVec may return null (searching with argument 3), and then the target's
            // own position is used.
            if (spot == null) spot = target.method_19538();
            // The countdown starts at ECHO_DELAY, 20.
            echoes.add(new double[]{spot.field_1352, spot.field_1351, spot.field_1350, ECHO_DELAY});
            server.method_43128(null, spot.field_1352, spot.field_1351, spot.field_1350,
                class_3417.field_14725.comp_349(), class_3419.field_15251, 1.0F, 1.8F);
        }
        return hit;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!(method_37908() instanceof class_3218 server)) return;
        bound.tick(this);
        // The flag is updated before the freeze check, so it stays true while a Warden stop holds
        // pending echoes.
        field_6011.method_12778(ECHOING, !echoes.isEmpty());
        if (field_6012 % 6 == 0) {
            MeshFx.spawn(server, RiftFx.CYAN, method_23317(), method_23323(0.6), method_23321(), 1, 0.3, 0.5, 0.3, 0.0, 2);
        }
        // Time Warden's stop freezes the echoes' countdowns
        if (TimeWardenEntity.stopped(server, method_19538())) return;

        // The loop runs backwards so that echoes.remove(i) shifts only entries already visited.
        for (int i = echoes.size() - 1; i >= 0; i--) {
            double[] e = echoes.get(i);
            class_243 spot = new class_243(e[0], e[1], e[2]);
            // The countdown is decremented before use: from 20 the first pass sees 19, rings draw
            // at 18, 16, … 0, and the strike fires on the 20th unfrozen call.
            e[3]--;
            // telegraph rings; the inner one grows as the echo comes due
            if (e[3] % 2 == 0) {
                RiftFx.ring(server, spot, ECHO_RADIUS, RiftFx.WARN, 14);
                // The inner radius is 1.5 × (1 − t/20), so t=18 gives 0.15, t=10 gives 0.75 and
                // t=0 gives 1.5, meeting the outer warning ring.
                RiftFx.ring(server, spot, ECHO_RADIUS * (1.0 - e[3] / (double) ECHO_DELAY), RiftFx.CYAN, 10);
            }
            if (e[3] <= 0) {
                MeshFx.spawn(server, class_2398.field_11227, spot.field_1352, spot.field_1351 + 1.0, spot.field_1350, 1, 0, 0, 0, 0, 2);
                MeshFx.spawn(server, class_2398.field_11207, spot.field_1352, spot.field_1351 + 0.8, spot.field_1350, 10, 0.4, 0.5, 0.4, 0.04, 2);
                server.method_43128(null, spot.field_1352, spot.field_1351, spot.field_1350,
                    class_3417.field_14706, class_3419.field_15251, 1.0F, 1.5F);
                // Every class_1309 that RiftMob.victims returns around the spot (arguments 1.5 and
                // 2.5) takes 6.0 from a source built from this mob.
                for (class_1309 victim : RiftMob.victims(server, spot, 1.5, 2.5)) {
                    victim.method_5643(this.method_48923().method_48812(this), 6.0F);
                }
                // The echo is removed only after the damage, so each echo strikes once.
                echoes.remove(i);
            }
        }
    }

    @Override protected class_3414 method_5994() { return class_3417.field_26980; }
    @Override protected class_3414 method_6011(class_1282 s) { return class_3417.field_26963; }
    @Override protected class_3414 method_6002() { return class_3417.field_46929; }
    @Override public float method_6017() { return 1.2F + this.field_5974.method_43057() * 0.2F; }

    /**
     * Only bound is persisted, so pending echoes are gone after a save and reload.
     */
    @Override public void method_5652(class_2487 nbt) { super.method_5652(nbt); bound.write(nbt); }
    @Override public void method_5749(class_2487 nbt) { super.method_5749(nbt); bound.read(nbt); }
}
