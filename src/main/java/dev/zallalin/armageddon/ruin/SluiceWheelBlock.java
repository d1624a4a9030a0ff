/*
 * Defines a ruin wheel block whose open state is kept in its block entity, not only in the block
 * state. Placement, rotation and mirroring change only the horizontal FACING, which picks one of
 * two collision shapes. On the server, using the wheel plays a turn sound. It then asks the block
 * entity to open only when that entity reports state 0 with no drain, the difficulty is not
 * peaceful and the user is not a spectator. The break-speed check reads the same state to keep the
 * block unbreakable until it reaches 2. A server-only ticker runs the ruin core tick and then the
 * wheel's own tick.
 */
package dev.zallalin.armageddon.ruin;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_124;
import net.minecraft.class_1267;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * A sluice wheel beside a ruin. Turning it opens the sluice; until it is open
 * the wheel cannot be broken outside creative.
 */
public final class SluiceWheelBlock extends class_2237 {
    /**
     * Codec built from the settings constructor and returned by the codec override, so the block
     * type can be serialised.
     */
    public static final MapCodec<SluiceWheelBlock> CODEC = method_54094(SluiceWheelBlock::new);
    public static final class_2753 FACING = class_2741.field_12481;
    public static final class_2746 OPEN = class_2741.field_12537;

    public SluiceWheelBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state faces north and is not open; placement overrides only FACING, so every
        // placed wheel starts with OPEN false.
        method_9590(method_9564().method_11657(FACING, class_2350.field_11043).method_11657(OPEN, false));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, OPEN);
    }

    @Override
    public @Nullable class_2680 method_9605(class_1750 ctx) {
        return method_9564().method_11657(FACING, ctx.method_8042());
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // Mirroring is applied as the rotation the mirror implies for the current facing, so it
        // passes through the rotation override above.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    /**
     * Boxes are in pixels: a 14×4×14 base plate, plus an upright 4 pixels thick standing from y 4
     * to 16 across the full block width.
     */
    private static final class_265 BASE = class_2248.method_9541(1, 0, 1, 15, 4, 15);
    private static final class_265 NS = class_259.method_1084(BASE,
            class_2248.method_9541(0, 4, 6, 16, 16, 10)); // faces read along Z
    private static final class_265 EW = class_259.method_1084(BASE,
            class_2248.method_9541(6, 4, 0, 10, 16, 16));

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Facing north or south (Z axis) selects NS, whose upright spans X at Z 6..10; east or
        // west selects EW, the same shape turned a quarter.
        return state.method_11654(FACING).method_10166() == class_2350.class_2351.field_11051 ? NS : EW;
    }

    /**
     * Until the wheel is open it cannot be broken, except in creative.
     */
    @Override
    protected float method_9594(class_2680 state, class_1657 player,
                                class_1922 world, class_2338 pos) {
        // Only a present wheel block entity whose state is not 2 locks the block; with no block
        // entity the normal break speed applies.
        boolean locked = world.method_8321(pos) instanceof SluiceWheelBlockEntity be
                && be.state() != 2;
        // Zero progress per tick means mining never finishes; creative players skip the lock.
        if (locked && !player.method_7337()) return 0f; // sealed
        return super.method_9594(state, player, world, pos);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        // Without the wheel block entity the use passes on to other handling.
        if (!(world.method_8321(pos) instanceof SluiceWheelBlockEntity be)) return class_1269.field_5811;

        // The client stops here with a success result; every check and the sound run on the
        // server.
        if (world.field_9236) return class_1269.field_5812; // animate the turn
        class_3218 sw = (class_3218) world;
        // The null player sends the sound to everyone nearby, including the user, before any of
        // the checks below.
        sw.method_8396(null, pos, class_3417.field_14932, class_3419.field_15245, 1f, 0.5f);

        // Already open: the turn only makes its sound.
        if (be.state() == 2) return class_1269.field_5812;

        // Any state other than 0, or a drain in progress, counts as stuck: the player gets a grey
        // action-bar message and nothing changes.
        if (be.state() != 0 || be.draining()) {
            player.method_7353(class_2561.method_43471("message.armageddon.moat.wheel_stuck")
                    .method_27692(class_124.field_1080), true);
            return class_1269.field_5812;
        }
        // Peaceful difficulty or a spectator user also refuses the turn, with its own message.
        if (sw.method_8407() == class_1267.field_5801 || player.method_7325()) {
            player.method_7353(class_2561.method_43471("message.armageddon.moat.wheel_peaceful")
                    .method_27692(class_124.field_1080), true);
            return class_1269.field_5812;
        }

        // Reached only with state 0 and no drain; the block entity carries out the opening from
        // here.
        be.open(sw, player);
        return class_1269.field_5812;
    }

    @Override
    public @Nullable class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new SluiceWheelBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> @Nullable class_5558<T> method_31645(class_1937 world, class_2680 state,
                                                                       class_2591<T> type) {
        // Clients get no ticker, so both ticks run only on the server.
        if (world.field_9236) return null;
        return method_31618(type, RuinMod.SLUICE_WHEEL_BE, (w, p, s, be) -> {
            SluiceWheelBlockEntity wheel = (SluiceWheelBlockEntity) be;
            RuinCoreBlockEntity.serverTick(w, p, s, wheel);
            wheel.tick((class_3218) w); // then the sluice itself
        });
    }
}
