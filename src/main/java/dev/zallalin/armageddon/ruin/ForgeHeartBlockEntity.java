/*
 * Runs one forge site through the RuinCoreBlockEntity hooks it overrides. Each ambient call sweeps
 * natural growth out of footprint chunks that are loaded and not yet swept, then emits particles.
 * createBoss creates, turns and binds the colossus. openSecrets, extinguish and victoryFx change
 * the site and play effects. The only persisted state this class adds is the cleaned chunk mask,
 * which is written and read after the superclass data.
 */
package dev.zallalin.armageddon.ruin;

import dev.zallalin.armageddon.artifact.Artifacts;

import net.minecraft.class_124;
import net.minecraft.class_1308;
import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2388;
import net.minecraft.class_2397;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

/**
 * Core of one Ruined Forge: clears natural growth from the site, spawns the colossus,
 * and when it falls opens the storage hall and pays out the loot chest.
 */
public final class ForgeHeartBlockEntity extends RuinCoreBlockEntity {

    /** Distance from the heart to the site center. */
    public static final int CENTER = 12;

    /** Chunks of the site already swept, one bit per chunk column. */
    private long cleaned;
    /** Count of natural blocks removed by the sweep. */
    public static int removedNatural = 0;

    public ForgeHeartBlockEntity(class_2338 pos, class_2680 state) {
        super(RuinMod.FORGE_HEART_BE, pos, state);
    }

    @Override
    protected class_2350 facing() {
        // Every local offset here comes from this one block-state property: the ForgePiece.at
        // calls, chestPos and the boss yaw.
        return method_11010().method_11654(ForgeHeartBlock.FACING);
    }

    @Override
    protected int centerDistance() {
        // Matches the 12-block offset that ForgeStructure puts between the site center and the
        // heart along dir.
        return CENTER;
    }

    @Override
    protected String key() {
        return "ruin";
    }

    /**
     * Removes natural logs (not stripped ones), non-persistent leaves and a few other natural
     * blocks from the site footprint, chunk by chunk once each chunk is loaded.
     */
    private void cleanup(class_3218 world) {
        class_2350 dir = facing();
        // The footprint spans local x from -15 to 15 and local z from -12 to 27 around the heart,
        // at the heart's own height. Both corners go through ForgePiece.at with dir, so the
        // min/max below sorts them into world bounds whichever way they land.
        class_2338 from = ForgePiece.at(field_11867, dir, -(CENTER + 3), 0, -12);
        class_2338 to = ForgePiece.at(field_11867, dir, (CENTER + 3), 0, 15 + 12);
        int x0 = Math.min(from.method_10263(), to.method_10263()), x1 = Math.max(from.method_10263(), to.method_10263());
        int z0 = Math.min(from.method_10260(), to.method_10260()), z1 = Math.max(from.method_10260(), to.method_10260());
        // idx numbers the chunk columns in x-then-z loop order. A column therefore gets the same
        // bit on every call, as long as the heart's position and facing stay the same; the long
        // has room for 64 columns.
        int idx = 0;
        // One mutable position is reused for every block checked instead of allocating one per
        // block.
        class_2338.class_2339 m = new class_2338.class_2339();
        // The arithmetic shift floors toward negative infinity, so x = -1 falls in chunk -1, not
        // chunk 0.
        for (int cx = x0 >> 4; cx <= x1 >> 4; cx++)
            for (int cz = z0 >> 4; cz <= z1 >> 4; cz++) {
                long bit = 1L << idx++;
                // A column that is not loaded keeps its bit clear and is tried again on a later
                // call. A swept column costs only this bit test from then on.
                if ((cleaned & bit) != 0 || !world.method_8393(cx, cz)) continue;
                // Clips the scan to where the column and the footprint overlap. For example, cx =
                // 2 covers x 32..47, and with x0 = 40 and x1 = 70 only x 40..47 is scanned. The y
                // loop covers the heart's level up to 30 above it, 31 layers in all.
                for (int x = Math.max(x0, cx << 4); x <= Math.min(x1, (cx << 4) + 15); x++)
                    for (int z = Math.max(z0, cz << 4); z <= Math.min(z1, (cz << 4) + 15); z++)
                        for (int y = field_11867.method_10264(); y <= field_11867.method_10264() + 30; y++) {
                            m.method_10103(x, y, z);
                            class_2680 s = world.method_8320(m);
                            // Leaves match only when the property exists and is false, and the
                            // presence check runs first so the read cannot fail. A log is skipped
                            // when the path of its registry id starts with stripped_, whatever its
                            // namespace.
                            boolean natural =
                                    (s.method_26164(class_3481.field_15475)
                                        && !class_7923.field_41175.method_10221(s.method_26204())
                                            .method_12832().startsWith("stripped_"))
                                    || (s.method_26164(class_3481.field_15503) && s.method_28498(class_2397.field_11200) && !s.method_11654(class_2397.field_11200))
                                    || s.method_27852(class_2246.field_10597) || s.method_27852(class_2246.field_10302)
                                    || s.method_27852(class_2246.field_20421);
                            if (natural) {
                                world.method_8652(m, class_2246.field_10124.method_9564(), 3);
                                // The counter is static, so it totals removals across every heart,
                                // and it is not written to NBT.
                                removedNatural++;
                            }
                        }
                // The bit is set only after the whole column is scanned, so a column is never
                // marked swept while half done. method_5431 follows each newly swept column.
                cleaned |= bit;
                method_5431();
            }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 lookup) {
        super.method_11007(nbt, lookup);
        // Saving the mask means a reloaded heart does not sweep columns it has already cleared.
        nbt.method_10544("cleaned", cleaned);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 lookup) {
        super.method_11014(nbt, lookup);
        cleaned = nbt.method_10537("cleaned");
    }

    @Override
    protected void ambient(class_3218 world) {
        // The sweep runs on every ambient call. The particles are emitted whether or not any chunk
        // was swept.
        cleanup(world);
        // particles at the heart and high above it
        world.method_14199(class_2398.field_27783, field_11867.method_10263() + 0.5, field_11867.method_10264() + 1.05, field_11867.method_10260() + 0.5, 1, 0.25, 0.02, 0.25, 0.005);
        // The second puff sits 20 blocks above the heart.
        world.method_14199(class_2398.field_17430, field_11867.method_10263() + 0.5, field_11867.method_10264() + 20, field_11867.method_10260() + 0.5, 1, 0.3, 0.2, 0.3, 0.01);
    }

    @Override
    protected class_1308 createBoss(class_3218 world, class_243 at, int players) {
        // A null result is passed straight back, so callers of createBoss must handle null.
        ForgeColossusEntity colossus = (ForgeColossusEntity) RuinMod.FORGE_COLOSSUS.method_5883(world);
        if (colossus == null) return null;
        // The yaw comes from the direction opposite the heart's facing, and the same value goes to
        // all three rotation calls.
        float yaw = facing().method_10153().method_10144();
        colossus.method_5808(at.field_1352, at.field_1351, at.field_1350, yaw, 0);     // faces opposite the heart's facing
        colossus.method_5847(yaw);
        colossus.method_5636(yaw);
        // bind receives the site center, the heart's position and the player count passed in.
        colossus.bind(center(), field_11867, players);
        return colossus;
    }

    @Override
    protected void awakenFx(class_3218 world, class_243 spawn) {
        // Two bursts of 50 and 70 particles spread 2.5 blocks horizontally, then a sound at volume
        // 2.0 and pitch 0.4.
        world.method_14199(class_2398.field_11239, spawn.field_1352, spawn.field_1351 + 0.3, spawn.field_1350, 50, 2.5, 0.2, 2.5, 0.0);
        world.method_14199(class_2398.field_11237, spawn.field_1352, spawn.field_1351 + 0.5, spawn.field_1350, 70, 2.5, 1.0, 2.5, 0.03);
        world.method_43128(null, spawn.field_1352, spawn.field_1351, spawn.field_1350, class_3417.field_14833, class_3419.field_15251, 2.0f, 0.4f);
    }

    @Override
    protected void extinguish(class_3218 world) {
        // the heart block goes unlit
        world.method_8652(field_11867, method_11010().method_11657(ForgeHeartBlock.LIT, false), 3);
    }

    @Override
    protected class_2338 chestPos() {
        return field_11867.method_10079(facing(), 4);    // four blocks in front of the heart
    }

    @Override
    protected class_5321<class_52> loot() {
        return RuinMod.FORGE_LOOT;
    }

    @Override
    protected class_1792 artifact() {
        return Artifacts.FORGE_HEART;
    }

    /** Clears the blocks sealing the storage hall and tells nearby players it is open. */
    @Override
    protected void openSecrets(class_3218 world) {
        // All offsets below are local to the heart and mapped through ForgePiece.at with dir.
        class_2350 dir = facing();
        // remove the chain blocks across the passage
        for (int sx = 8; sx <= 12; sx++) {
            // Chains sit at local x 8..12, height 2, z 0. Only blocks matching field_23985 are
            // removed, so anything else in those spots stays.
            class_2338 chain = ForgePiece.at(field_11867, dir, sx, 2, 0);
            if (world.method_8320(chain).method_27852(class_2246.field_23985))
                world.method_8652(chain, class_2246.field_10124.method_9564(), 3);
        }
        // break open the wall in front of the storage hall
        for (int sx = 10; sx <= 11; sx++)
            for (int y = 0; y < 3; y++) {
                // The wall covers six positions, 2 wide and 3 tall, at local z -1.
                class_2338 door = ForgePiece.at(field_11867, dir, sx, y, -1);
                class_2680 s = world.method_8320(door);
                // Empty positions are skipped, so gaps give no particles. The state is read before
                // it is replaced so the particles show the old block.
                if (!s.method_26215()) {
                    // block-break particles before the block is removed
                    world.method_14199(new class_2388(class_2398.field_11217, s),
                            door.method_10263() + 0.5, door.method_10264() + 0.5, door.method_10260() + 0.5, 12, 0.3, 0.3, 0.3, 0.05);
                    world.method_8652(door, class_2246.field_10124.method_9564(), 3);
                }
            }
        // The burst and both sounds play at the wall's local (10, 1, -1).
        class_243 split = class_243.method_24953(ForgePiece.at(field_11867, dir, 10, 1, -1));
        world.method_14199(class_2398.field_11237, split.field_1352, split.field_1351, split.field_1350, 20, 0.6, 0.8, 0.6, 0.02);
        world.method_43128(null, split.field_1352, split.field_1351, split.field_1350, class_3417.field_24065, class_3419.field_15245, 2.0f, 0.6f);
        world.method_43128(null, split.field_1352, split.field_1351, split.field_1350, class_3417.field_21076, class_3419.field_15245, 1.4f, 0.5f);
        // notify players near the ruin
        class_243 domePos = class_243.method_24955(center());
        // Distances are compared squared to avoid a square root. For example, a leaveRadius of 40
        // gives 48, so players count when their squared distance is below 2304.
        double leave = leaveRadius() + 8.0;
        for (class_3222 near : world.method_18766(p -> p.method_5707(domePos) < leave * leave))
            near.method_7353(class_2561.method_43471("message.armageddon.ruin.storage").method_27692(class_124.field_1080), false);
    }

    @Override
    protected void victoryFx(class_3218 world, class_243 at) {
        // 30 particles and one sound at the given position.
        world.method_14199(class_2398.field_11240, at.field_1352, at.field_1351, at.field_1350, 30, 0.5, 0.5, 0.5, 0.03);
        world.method_43128(null, at.field_1352, at.field_1351, at.field_1350, class_3417.field_19344, class_3419.field_15245, 2.0f, 0.6f);
    }
}
