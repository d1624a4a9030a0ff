/*
 * A block that carries a RiftKind, creates a RiftBlockEntity and links that entity to separate
 * client and server tick handlers. It has a centred cube outline but no collision.
 */
package dev.zallalin.armageddon.anomaly;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

public final class RiftBlock extends class_2237 {

    /**
     * Inset 2 pixels on every side of the 16-pixel block, leaving a centred 12×12×12 cube.
     */
    private static final class_265 SHAPE = class_2237.method_9541(2, 2, 2, 14, 14, 14);

    private final RiftKind kind;
    private final MapCodec<RiftBlock> codec;

    public RiftBlock(class_4970.class_2251 settings, RiftKind kind) {
        super(settings);
        this.kind = kind;
        // Each instance builds its own codec, which rebuilds the block with this same kind because
        // the kind is kept apart from the settings.
        this.codec = class_2237.method_54094(s -> new RiftBlock(s, kind));
    }

    public RiftKind kind() {
        return kind;
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return codec;
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 view, class_2338 pos, class_3726 ctx) {
        return SHAPE;
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 view, class_2338 pos, class_3726 ctx) {
        // Empty collision shape, so entities pass through while the SHAPE outline still shows.
        return class_259.method_1073();
    }

    // Right-click is handed to the rift's block entity on the server.
    @Override
    protected class_1269 method_55766(class_2680 s, class_1937 level, class_2338 pos, class_1657 player,
                                      class_3965 hit) {
        // Only server-side players reach the rift, and only when the block entity at this position
        // is a RiftBlockEntity.
        if (!level.field_9236 && player instanceof class_3222 sp
                && level.method_8321(pos) instanceof RiftBlockEntity rift) {
            rift.use(sp);
        }
        // The result depends only on the side, whether or not a rift was used.
        return class_1269.method_29236(level.field_9236);
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new RiftBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level,
                                                                                          class_2680 state,
                                                                                          class_2591<T> type) {
        // A ticker is returned only when the requested type is RIFT_BE, and the side decides
        // between the client and server static tick.
        return class_2237.method_31618(type, AnomalyMod.RIFT_BE,
                level.field_9236
                        ? (l, p, s, be) -> RiftBlockEntity.clientTick(l, p, s, (RiftBlockEntity) be)
                        : (l, p, s, be) -> RiftBlockEntity.serverTick(l, p, s, (RiftBlockEntity) be));
    }
}
