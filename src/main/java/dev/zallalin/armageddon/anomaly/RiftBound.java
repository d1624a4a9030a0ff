package dev.zallalin.armageddon.anomaly;

import net.minecraft.class_1308;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2512;

/**
 * Tether bookkeeping for a {@link RiftMob}: the anchor block, and a slow rule that the mob
 * quietly dies if its rift is destroyed or is no longer its own.
 */
public final class RiftBound {

    /**
     * Null means unbound: no checks run and nothing is saved.
     */
    public class_2338 rift;

    public void tick(class_1308 mob) {
        // Checked only on the server, and only every 40 ticks.
        if (rift == null || mob.method_37908().field_9236 || mob.field_6012 % 40 != 0) return;
        // The mob is discarded if the anchor holds no RiftBlockEntity or that entity does not own
        // this mob's UUID.
        if (!(mob.method_37908().method_8321(rift) instanceof RiftBlockEntity be) || !be.owns(mob.method_5667())) {
            mob.method_31472();
        }
    }

    public void write(class_2487 nbt) {
        if (rift != null) nbt.method_10566("ArmageddonRift", class_2512.method_10692(rift));
    }

    public void read(class_2487 nbt) {
        // A missing key gives null, leaving the mob unbound.
        rift = class_2512.method_10691(nbt, "ArmageddonRift").orElse(null);
    }
}
