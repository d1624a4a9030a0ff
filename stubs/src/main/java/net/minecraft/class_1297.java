package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;

/**
 * Stand-in for Minecraft 1.21.1's Entity (entity.Entity): position, previous position, rotation, velocity, a box from
 * its dimensions, tracked data, fire, removal and NBT; move() is stopped by solid blocks.
 */
public abstract class class_1297 implements class_1275, class_5568, class_9015, class_9221, net.fabricmc.fabric.api.attachment.v1.AttachmentTarget {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final class_1299<?> type;
    private class_1937 world;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    public double field_6014, field_6036, field_5969;
    public double field_6038, field_5971, field_5989;
    private float yaw, pitch;
    public float field_5982, field_6004;
    private class_243 velocity = class_243.field_1353;
    private class_238 box = new class_238(0, 0, 0, 0, 0, 0);
    private class_4048 dimensions;
    private boolean onGround, noGravity, sneaking;
    public boolean field_5960, field_5976, field_5992, field_6037;
    public final class_5819 field_5974 = class_5819.method_43047();
    public int field_6008, field_6012;
    public float field_6017;
    protected final class_2945 field_6011;
    private int fireTicks;
    private class_1297.class_5529 removalReason;
    private class_2561 customName;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.dimensions = type.dimensions();
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        method_5693(builder);
        this.field_6011 = builder.method_56913();
        method_5814(0, 0, 0);
    }

    protected abstract void method_5693(class_2945.class_9222 builder);
    protected abstract void method_5749(class_2487 nbt);
    protected abstract void method_5652(class_2487 nbt);

    /**
     * Empty here; the game's Entity recalculates its dimensions when the tracked pose changes.
     */
    public void method_5674(class_2940<?> data) {}

    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    public void setWorld(class_1937 world) { this.world = world; }
    public net.minecraft.server.MinecraftServer method_5682() { return world.method_8503(); }
    public class_8109 method_48923() { return world.method_48963(); }
    public class_5819 method_59922() { return field_5974; }
    public int method_5628() { return id; }
    public void method_5838(int id) { this.id = id; }
    public UUID method_5667() { return uuid; }
    public void method_5826(UUID uuid) { this.uuid = uuid; }

    // position and box
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }
    public int method_31477() { return class_3532.method_15357(x); }
    public int method_31478() { return class_3532.method_15357(y); }
    public int method_31479() { return class_3532.method_15357(z); }
    public double method_23322(double w) { return x + (2 * field_5974.method_43058() - 1) * dimensions.comp_2185() * 0.5 * w; }
    public double method_23323(double h) { return y + dimensions.comp_2186() * h; }
    public double method_23325(double w) { return z + (2 * field_5974.method_43058() - 1) * dimensions.comp_2185() * 0.5 * w; }
    public double method_23320() { return y + method_5751(); }
    public class_243 method_33571() { return new class_243(x, y + method_5751(), z); }
    public class_243 method_5836(float delta) { return method_30950(delta).method_1031(0, method_5751(), 0); }
    public float method_5751() { return dimensions.comp_2188(); }
    public class_243 method_30950(float delta) {
        return new class_243(class_3532.method_16436(delta, field_6014, x), class_3532.method_16436(delta, field_6036, y), class_3532.method_16436(delta, field_5969, z));
    }
    public float method_17681() { return dimensions.comp_2185(); }
    public float method_17682() { return dimensions.comp_2186(); }
    public class_238 method_5829() { return box; }
    public class_238 method_5830() { return box; }
    public class_4048 method_18377(class_4050 pose) { return type.dimensions(); }
    /**
     * Always takes the standing pose, where the game's calculateDimensions uses the current pose.
     */
    public void method_18382() {
        dimensions = method_18377(class_4050.field_18076);
        method_5814(x, y, z);
    }
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        double w = dimensions.comp_2185() / 2.0;
        box = new class_238(x - w, y, z - w, x + w, y + dimensions.comp_2186(), z + w);
    }
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        field_6014 = field_6038 = x;
        field_6036 = field_5971 = y;
        field_5969 = field_5989 = z;
        method_36456(yaw);
        method_36457(pitch);
        field_5982 = yaw;
        field_6004 = pitch;
    }
    public void method_5759(double x, double y, double z, float yaw, float pitch, int steps) {
        method_5814(x, y, z);
        method_36456(yaw);
        method_36457(pitch);
    }
    /** requestTeleport */
    public void method_5859(double x, double y, double z) { method_5808(x, y, z, yaw, pitch); }
    public double method_5707(class_243 p) { return method_19538().method_1025(p); }
    public double method_5858(class_1297 e) { return method_5649(e.x, e.y, e.z); }
    public double method_5649(double ox, double oy, double oz) {
        double dx = x - ox, dy = y - oy, dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }
    public float method_5739(class_1297 e) { return (float) Math.sqrt(method_5858(e)); }

    // rotation
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    /**
     * Clamps to -90..90 and lets NaN through; the game's setPitch stores any finite value
     * unclamped and discards non-finite ones.
     */
    public void method_36457(float pitch) { this.pitch = Math.max(-90, Math.min(90, pitch)); }
    public float method_5705(float delta) { return delta == 1 ? yaw : class_3532.method_16439(delta, field_5982, yaw); }
    public float method_5791() { return 0; }
    public void method_5847(float headYaw) {}
    public void method_5636(float bodyYaw) {}
    public class_243 method_5720() { return class_243.method_1030(pitch, yaw); }
    public class_243 method_5828(float delta) { return class_243.method_1030(delta == 1 ? pitch : class_3532.method_16439(delta, field_6004, pitch), method_5705(delta)); }
    public class_2350 method_5735() { return class_2350.method_10150(yaw); }

    // velocity and movement
    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 v) { velocity = v; }
    public void method_18800(double vx, double vy, double vz) { velocity = new class_243(vx, vy, vz); }
    public void method_5762(double dx, double dy, double dz) { velocity = velocity.method_1031(dx, dy, dz); }
    public void method_60491(class_243 v) { velocity = velocity.method_1019(v); }
    public boolean method_24828() { return onGround; }
    public boolean method_5740() { return noGravity; }
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }

    /** getStepHeight(): how high a move may climb onto a block (none for a plain entity) */
    public float method_49476() { return 0; }

    /** move(type, movement): each axis is clipped against the collision boxes of solid blocks */
    public void method_5784(class_1313 type, class_243 movement) {
        // Only blocks collide here, not other entities or the world border, and x is always
        // clipped before z, whereas the game clips the larger of x and z first.
        if (field_5960) {
            method_5814(x + movement.field_1352, y + movement.field_1351, z + movement.field_1350);
            return;
        }
        class_238 b = box;
        double dy = clip(b, movement.field_1351, 1);
        b = b.method_989(0, dy, 0);
        double dx = clip(b, movement.field_1352, 0);
        b = b.method_989(dx, 0, 0);
        double dz = clip(b, movement.field_1350, 2);
        // Stopped sideways while on the ground, it steps up (at most its step height) when that carries it further.
        float step = method_49476();
        if (step > 0 && (onGround || dy != movement.field_1351 && movement.field_1351 < 0)
                && (dx != movement.field_1352 || dz != movement.field_1350)) {
            class_238 s = box;
            double up = clip(s, step, 1);
            s = s.method_989(0, up, 0);
            double sx = clip(s, movement.field_1352, 0);
            s = s.method_989(sx, 0, 0);
            double sz = clip(s, movement.field_1350, 2);
            s = s.method_989(0, 0, sz);
            double down = clip(s, Math.min(0, movement.field_1351) - up, 1);
            if (sx * sx + sz * sz > dx * dx + dz * dz) {
                dx = sx;
                dz = sz;
                dy = up + down;
            }
        }
        field_5976 = dx != movement.field_1352 || dz != movement.field_1350;
        field_5992 = dy != movement.field_1351;
        onGround = field_5992 && movement.field_1351 < 0;
        if (onGround && field_6017 > 0) {
            method_5747(field_6017, 1.0f, method_48923().fall());
            field_6017 = 0;
        } else if (dy < 0) {
            field_6017 -= (float) dy;
        }
        method_5814(x + dx, y + dy, z + dz);
        if (field_5976 || field_5992) velocity = new class_243(dx != movement.field_1352 ? 0 : velocity.field_1352,
                field_5992 ? 0 : velocity.field_1351, dz != movement.field_1350 ? 0 : velocity.field_1350);
    }

    private double clip(class_238 b, double d, int axis) {
        // With no world nothing blocks, and each solid block counts as a full cube; the game uses
        // every block's own collision shape.
        if (d == 0 || world == null) return d;
        class_238 swept = b.method_18804(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0);
        int x0 = class_3532.method_15357(swept.field_1323), x1 = class_3532.method_15357(swept.field_1320 - 1.0E-7);
        int y0 = class_3532.method_15357(swept.field_1322), y1 = class_3532.method_15357(swept.field_1325 - 1.0E-7);
        int z0 = class_3532.method_15357(swept.field_1321), z1 = class_3532.method_15357(swept.field_1324 - 1.0E-7);
        for (int bx = x0; bx <= x1; bx++)
            for (int by = y0; by <= y1; by++)
                for (int bz = z0; bz <= z1; bz++) {
                    class_2338 p = new class_2338(bx, by, bz);
                    if (!world.method_8320(p).isSolidBlock()) continue;
                    d = class_238.clipAxis(b, new class_238(bx, by, bz, bx + 1, by + 1, bz + 1), d, axis);
                }
        return d;
    }

    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) { return false; }
    protected void method_5712(class_2338 pos, class_2680 state) {}
    public boolean method_5675() { return true; }
    public boolean method_5810() { return false; }
    public boolean method_30948() { return false; }
    public boolean method_5863() { return !method_31481(); }
    public boolean method_5732() { return true; }
    public boolean method_5765() { return false; }
    public boolean method_5779(class_1297 e) { return e == this; }
    public boolean method_5722(class_1297 other) { return false; }
    public boolean method_5767() { return false; }
    public boolean method_7325() { return false; }
    public boolean method_5715() { return sneaking; }
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }
    public boolean method_5753() { return type.fireImmune(); }

    public boolean method_5679(class_1282 source) {
        // Only removal and fire immunity protect here; the game's version also honours the
        // Invulnerable flag.
        return method_31481() || source.method_48789(class_8103.field_42246) && method_5753();
    }

    /** damage(source, amount): an entity without health takes no damage */
    public boolean method_5643(class_1282 source, float amount) { return false; }

    // fire
    public void method_5639(float seconds) { method_20803(Math.max(fireTicks, (int) (seconds * 20))); }
    /**
     * Fire-immune entities get zero here; the game's setFireTicks stores the value as given.
     */
    public void method_20803(int ticks) { fireTicks = method_5753() ? 0 : ticks; }
    public boolean method_5809() { return fireTicks > 0 && !method_5753(); }

    // life cycle
    public boolean method_5805() { return !method_31481(); }
    public boolean method_31481() { return removalReason != null; }
    public void method_31472() { method_5650(class_5529.field_26999); }
    public void method_5650(class_1297.class_5529 reason) {
        if (removalReason == null) removalReason = reason;
        if (world != null) world.onEntityRemoved(this);
    }
    public boolean method_31746() { return removalReason == null || !removalReason.method_31486(); }

    public void method_5773() { method_5670(); }

    /** baseTick: previous position, age, fire, void */
    public void method_5670() {
        field_6014 = field_6038 = x;
        field_6036 = field_5971 = y;
        field_5969 = field_5989 = z;
        field_5982 = yaw;
        field_6004 = pitch;
        field_6012++;
        if (fireTicks > 0) {
            if (fireTicks % 20 == 0 && !method_5753()) method_5643(method_48923().onFire(), 1);
            fireTicks--;
        }
        // Below 64 under the bottom, every entity here takes 4 out-of-world damage; the game's
        // Entity is discarded there instead, and only living entities take this damage.
        if (world != null && y < world.method_31607() - 64) method_5643(method_48923().outOfWorld(), 4);
    }

    // sounds
    public void method_5783(class_3414 sound, float volume, float pitch) {
        // No silence check, unlike the game's playSound.
        if (world != null) world.method_43128(null, x, y, z, sound, method_5634(), volume, pitch);
    }
    public class_3419 method_5634() { return class_3419.field_15254; }

    // names
    public class_2561 method_5477() { return customName != null ? customName : class_2561.method_43471(type.translationKey()); }
    /**
     * The plain name; the game's getDisplayName adds team formatting and a hover event.
     */
    public class_2561 method_5476() { return method_5477(); }
    public boolean method_16914() { return customName != null; }
    public void method_5665(class_2561 name) { customName = name; }

    // NBT
    public class_2487 method_5647(class_2487 nbt) {
        class_2499 pos = new class_2499();
        pos.add(class_2509.field_11560.createDouble(x));
        pos.add(class_2509.field_11560.createDouble(y));
        pos.add(class_2509.field_11560.createDouble(z));
        nbt.method_10566("Pos", pos);
        class_2499 motion = new class_2499();
        motion.add(class_2509.field_11560.createDouble(velocity.field_1352));
        motion.add(class_2509.field_11560.createDouble(velocity.field_1351));
        motion.add(class_2509.field_11560.createDouble(velocity.field_1350));
        nbt.method_10566("Motion", motion);
        nbt.method_10548("Yaw", yaw);
        nbt.method_10548("Pitch", pitch);
        nbt.method_10556("OnGround", onGround);
        nbt.method_10569("Fire", fireTicks);
        nbt.method_10556("NoGravity", noGravity);
        nbt.method_25927("UUID", uuid);
        writeAttachments(nbt);
        method_5652(nbt);
        return nbt;
    }

    /**
     * Reads only the layout writeNbt saves, so data in the game's own layout, such as a Rotation
     * list, does not load here.
     */
    public void method_5651(class_2487 nbt) {
        class_2499 pos = nbt.method_10554("Pos", 6);
        if (pos.size() == 3) method_5814(num(pos, 0), num(pos, 1), num(pos, 2));
        class_2499 motion = nbt.method_10554("Motion", 6);
        if (motion.size() == 3) velocity = new class_243(num(motion, 0), num(motion, 1), num(motion, 2));
        yaw = nbt.method_10583("Yaw");
        pitch = nbt.method_10583("Pitch");
        onGround = nbt.method_10577("OnGround");
        fireTicks = nbt.method_10550("Fire");
        noGravity = nbt.method_10577("NoGravity");
        if (nbt.method_25928("UUID")) uuid = nbt.method_25926("UUID");
        readAttachments(nbt);
        method_5749(nbt);
    }

    /** Fabric API's attachment saving: the persistent attachments under "fabric:attachments", by type id, through their codecs. */
    @SuppressWarnings("unchecked")
    private void writeAttachments(class_2487 nbt) {
        class_2487 out = new class_2487();
        for (Map.Entry<AttachmentType<?>, Object> e : attachments.entrySet()) {
            com.mojang.serialization.Codec<Object> codec = (com.mojang.serialization.Codec<Object>) e.getKey().persistenceCodec();
            if (codec != null) codec.encodeStart(class_2509.field_11560, e.getValue()).result()
                    .ifPresent(v -> out.method_10566(e.getKey().identifier().toString(), v));
        }
        if (!out.method_33133()) nbt.method_10566("fabric:attachments", out);
    }

    /** Loads what writeAttachments saved; ids of unknown types and values their codec refuses are skipped. */
    private void readAttachments(class_2487 nbt) {
        class_2487 in = nbt.method_10562("fabric:attachments");
        for (String id : in.method_10541()) {
            AttachmentType<?> type = net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry.get(class_2960.method_60654(id));
            if (type == null || type.persistenceCodec() == null) continue;
            type.persistenceCodec().parse(class_2509.field_11560, in.method_10580(id)).result()
                    .ifPresent(v -> attachments.put(type, v));
        }
    }

    private static double num(class_2499 l, int i) { return ((class_2487.Num) l.get(i)).value().doubleValue(); }

    // Fabric data attachments (injected into Entity by Fabric API's attachment module)
    public Map<AttachmentType<?>, Object> attachments() { return attachments; }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + id + " " + method_19538() + "]"; }

    /** Stand-in for Minecraft 1.21.1's Entity$RemovalReason (entity.Entity$RemovalReason). */
    public enum class_5529 {
        /**
         * Only the destroy flag is kept; the game's RemovalReason also says whether the entity is
         * saved.
         */
        field_26998(true), field_26999(true), field_27000(false), field_27001(false), field_26997(false);

        private final boolean destroy;

        class_5529(boolean destroy) { this.destroy = destroy; }

        public boolean method_31486() { return destroy; }
    }
}
