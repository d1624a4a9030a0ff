/*
 * Defines the Mother Seed block at the core of the greenhouse, with FACING and LIT in its block
 * state. It is lit and faces north by default, and only FACING changes under rotation and
 * mirroring. At its position it spawns a MotherSeedBlockEntity, which on the server is driven by
 * the shared RuinCoreBlockEntity.serverTick.
 */
package dev.zallalin.armageddon.ruin;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * The Mother Seed at the core of the greenhouse. It glows until the Thorn Mother falls; its
 * block entity runs the fight.
 */
public final class MotherSeedBlock extends class_2237 {
    /**
     * The codec needs only the settings; facing and glow are restored from the block state, not
     * from the codec.
     */
    public static final MapCodec<MotherSeedBlock> CODEC = method_54094(MotherSeedBlock::new);
    public static final class_2753 FACING = class_2741.field_12481;
    public static final class_2746 LIT = class_2741.field_12548;

    public MotherSeedBlock(class_4970.class_2251 settings) {
        super(settings);
        // This works because method_9515 has already added FACING and LIT during the superclass
        // constructor. Without both, setting them here would fail.
        method_9590(method_9564().method_11657(FACING, class_2350.field_11043).method_11657(LIT, true));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, LIT);
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // Converts the mirrored facing into a rotation and reuses the state's rotation path, so
        // mirroring and rotating stay consistent for FACING.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        // Rendered as an ordinary block model.
        return class_2464.field_11458;
    }

    @Override
    public @Nullable class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new MotherSeedBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> @Nullable class_5558<T> method_31645(class_1937 world, class_2680 state,
                                                                       class_2591<T> type) {
        // No ticker on the client: the fight runs only on the server.
        if (world.field_9236) return null;
        // Returns null unless the asked-for type matches RuinMod.MOTHER_SEED_BE, so the shared
        // serverTick only ever receives this seed's block entity.
        return method_31618(type, RuinMod.MOTHER_SEED_BE, RuinCoreBlockEntity::serverTick);
    }
}
