/*
 * Ruin core for the greenhouse site: it fills in the hooks of RuinCoreBlockEntity with the facing,
 * center distance, key, wake radius, boss, effects, loot, artifact and exit opening. Each ambient
 * call also sweeps a fixed set of plant blocks out of the site box, one chunk column at a time. A
 * column is swept only while its chunk is loaded, and once done it is marked in a persisted
 * bitmask so it is never swept again. createBoss builds and binds the boss at the given point, and
 * openSecrets breaks specific wall cells and messages the players nearby.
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

/**
 * Core of the greenhouse ruin. The raid sequence is {@link RuinCoreBlockEntity}; this core sweeps
 * natural growth off the site chunk by chunk and wakes the Thorn Mother.
 */
public final class MotherSeedBlockEntity extends RuinCoreBlockEntity {

    /** Distance from the seed to the greenhouse center. */
    public static final int CENTER = 21;

    /**
     * Bit i matches the i-th chunk in loop order (cx outer, cz inner). The box is 61 by 53 blocks
     * and spans at most 5 chunks per axis, so it needs at most 25 of the 64 bits.
     */
    private long cleaned; // one bit per swept chunk of the site

    public MotherSeedBlockEntity(class_2338 pos, class_2680 state) {
        super(RuinMod.MOTHER_SEED_BE, pos, state);
    }

    /**
     * Read from the block state; every site offset is turned through this direction.
     */
    @Override protected class_2350 facing() { return this.method_11010().method_11654(MotherSeedBlock.FACING); }
    @Override protected int centerDistance() { return CENTER; }
    @Override protected String key() { return "greenhouse"; }
    @Override protected double wakeRadius() { return 12.0; }

    /**
     * Shared by all instances and never saved; it counts each block the sweep removes.
     */
    public static int removedNatural;

    private void cleanup(class_3218 world) {
        class_2338 c = this.center();
        // Site box x -21..39, z -26..26, y -1..34 around the center: only natural blocks are removed.
        class_2338 a = GreenhousePiece.at(c, this.facing(), -21, 0, -26);
        class_2338 b = GreenhousePiece.at(c, this.facing(), 39, 0, 26);
        int x0 = Math.min(a.method_10263(), b.method_10263()), x1 = Math.max(a.method_10263(), b.method_10263());
        int z0 = Math.min(a.method_10260(), b.method_10260()), z1 = Math.max(a.method_10260(), b.method_10260());
        int i = 0;
        class_2338.class_2339 m = new class_2338.class_2339();
        // The shift by 4 floors to a chunk coordinate, even for negative values: for example -1 >>
        // 4 = -1, which is chunk -1.
        for (int cx = x0 >> 4; cx <= x1 >> 4; cx++) {
            // i advances for skipped chunks too, so each chunk keeps the same bit on every call
            // while the box is unchanged.
            for (int cz = z0 >> 4; cz <= z1 >> 4; cz++, i++) {
                long bit = 1L << i;
                // A chunk that isn't loaded keeps its bit clear and is retried on a later call.
                if ((this.cleaned & bit) != 0L || !world.method_8393(cx, cz)) continue;
                // Clamps the loops to the part of this chunk that lies inside the box.
                for (int x = Math.max(x0, cx << 4); x <= Math.min(x1, (cx << 4) + 15); x++) {
                    for (int z = Math.max(z0, cz << 4); z <= Math.min(z1, (cz << 4) + 15); z++) {
                        // 36 layers, from one below the center up to 34 above it.
                        for (int y = c.method_10264() - 1; y <= c.method_10264() + 34; y++) {
                            m.method_10103(x, y, z);
                            class_2680 s = world.method_8320(m);
                            if (s.method_26164(class_3481.field_15475)
                                    || s.method_27852(class_2246.field_20421) || s.method_27852(class_2246.field_10302)
                                    || s.method_27852(class_2246.field_10251) || s.method_27852(class_2246.field_10559)
                                    || s.method_27852(class_2246.field_10556) || s.method_27852(class_2246.field_10580)
                                    || s.method_27852(class_2246.field_10240)) {
                                // Flag 3 notifies neighbours and sends the change to clients.
                                world.method_8652(m, class_2246.field_10124.method_9564(), 3);
                                removedNatural++;
                            }
                        }
                    }
                }
                // Set only after the whole column is swept; marking the entity dirty makes the new
                // mask get saved.
                this.cleaned |= bit;
                this.method_5431();
            }
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 lookup) {
        super.method_11007(nbt, lookup);
        nbt.method_10544("cleaned", this.cleaned);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 lookup) {
        super.method_11014(nbt, lookup);
        // A missing key reads as 0, so every chunk is swept again.
        this.cleaned = nbt.method_10537("cleaned");
    }

    @Override
    protected void ambient(class_3218 world) {
        // Once all chunks are marked, a call costs only the bit checks.
        this.cleanup(world);

        // Particles puff every 20 game ticks, and the second kind below shows on about one call in
        // three.
        if (world.method_8510() % 20 == 0) {
            world.method_14199(class_2398.field_28803, this.field_11867.method_10263() + 0.5,
                    this.field_11867.method_10264() + 1.3, this.field_11867.method_10260() + 0.5, 2, 0.4, 0.3, 0.4, 0.0);
        }
        if (world.field_9229.method_43048(3) == 0) {
            world.method_14199(class_2398.field_11211, this.field_11867.method_10263() + 0.5,
                    this.field_11867.method_10264() + 1.1, this.field_11867.method_10260() + 0.5, 1, 0.3, 0.2, 0.3, 0.0);
        }
    }

    @Override
    protected class_1308 createBoss(class_3218 world, class_243 c, int players) {
        ThornMotherEntity boss = RuinMod.THORN_MOTHER.method_5883(world);
        // If the entity can't be created, null is returned and nothing is positioned or bound.
        if (boss == null) return null;
        // Turned opposite to the block's facing; the body and head yaw are set to the same value
        // so the boss doesn't turn on its first tick.
        float yaw = this.facing().method_10153().method_10144();
        boss.method_5808(c.field_1352, c.field_1351, c.field_1350, yaw, 0);
        boss.method_5847(yaw); boss.method_5636(yaw);
        boss.bind(this.center(), this.field_11867, players);
        return boss;
    }

    @Override
    protected void awakenFx(class_3218 world, class_243 c) {
        world.method_14199(new class_2388(
                class_2398.field_11217, class_2246.field_28685.method_9564()),
                c.field_1352, c.field_1351 + 0.3, c.field_1350, 120, 3.0, 0.3, 3.0, 0.15);
        world.method_14199(class_2398.field_28803, c.field_1352, c.field_1351 + 2, c.field_1350, 80, 4.0, 2.0, 4.0, 0.0);
        world.method_43128(null, c.field_1352, c.field_1351, c.field_1350, class_3417.field_21877, class_3419.field_15251, 3.0f, 0.4f);
    }

    @Override
    protected void extinguish(class_3218 world) {
        // Keeps the rest of the block state and only clears LIT.
        world.method_8652(this.field_11867, this.method_11010().method_11657(MotherSeedBlock.LIT, false), 3);
    }

    @Override
    protected class_2338 chestPos() {
        // Three blocks out from the seed, along its facing.
        return this.field_11867.method_10079(this.facing(), 3);
    }

    @Override
    protected class_5321<class_52> loot() {
        return RuinMod.GREENHOUSE_LOOT;
    }

    @Override
    protected class_1792 artifact() {
        return Artifacts.LIVING_VINE;
    }

    @Override
    protected void victoryFx(class_3218 world, class_243 c) {
        world.method_14199(class_2398.field_11211, c.field_1352, c.field_1351, c.field_1350, 30, 0.6, 0.6, 0.6, 0.05);
        world.method_14199(class_2398.field_28803, c.field_1352, c.field_1351 + 1, c.field_1350, 40, 1.5, 1.0, 1.5, 0.0);
        world.method_43128(null, c.field_1352, c.field_1351, c.field_1350, class_3417.field_28565, class_3419.field_15245, 2.0f, 0.6f);
    }

    /**
     * Clears the blocked exit cells by the east wall, then tells the players nearby.
     */
    @Override
    protected void openSecrets(class_3218 world) {
        class_2350 dir = this.facing();
        // This is the greenhouse center, the same offset as CENTER, so the cell offsets below are
        // local to the greenhouse.
        class_2338 origin = this.field_11867.method_10079(dir, CENTER);

        int dz = -17;
        int wx = 26;

        // Two stacked cells in the wall column at wx, then five cells one block inward, spread
        // over dz - 1, dz and dz + 1.
        int[][] cells = {
                {wx, 0, dz},
                {wx, 1, dz},
                {wx - 1, 0, dz}, {wx - 1, 0, dz - 1}, {wx - 1, 1, dz - 1},
                {wx - 1, 0, dz + 1}, {wx - 1, 1, dz + 1}};
        for (int[] c : cells) {
            class_2338 p = GreenhousePiece.at(origin, dir, c[0], c[1], c[2]);
            class_2680 st = world.method_8320(p);
            // Only the two listed block types are broken, so other blocks stay put and a repeat
            // call changes nothing.
            if (st.method_27852(class_2246.field_37546) || st.method_27852(class_2246.field_37547)) {
                world.method_14199(new class_2388(
                                class_2398.field_11217, st),
                        p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5, 10, 0.3, 0.3, 0.3, 0.05);
                world.method_8652(p, class_2246.field_10124.method_9564(), 3);
            }
        }
        // Sound and particles play at the upper wall cell.
        class_243 door = class_243.method_24953(GreenhousePiece.at(origin, dir, wx, 1, dz));
        world.method_43128(null, door.field_1352, door.field_1351, door.field_1350, class_3417.field_37321,
                class_3419.field_15245, 1.5f, 0.6f);
        world.method_14199(class_2398.field_28803, door.field_1352, door.field_1351, door.field_1350,
                20, 0.6, 0.8, 0.6, 0.0);

        class_243 c = class_243.method_24955(this.center());
        // Compared with the squared distance, so no square root is taken; players up to 8 blocks
        // past leaveRadius get the message.
        double r = this.leaveRadius() + 8.0;
        for (class_3222 p
                : world.method_18766(player -> player.method_5707(c) < r * r)) {
            p.method_7353(class_2561.method_43471(
                    "message.armageddon.greenhouse.workplace").method_27692(class_124.field_1080), false);
        }
    }
}
