package net.minecraft;

import com.mojang.serialization.Codec;

/**
 * Stand-in for Minecraft 1.21.1's Feature (world.gen.feature.Feature): a kind of world decoration, configured by FC
 * (read from data with its codec) and placed by a PlacedFeature.
 */
public abstract class class_3031<FC> {
    private final Codec<FC> codec;

    public class_3031(Codec<FC> configCodec) {
        this.codec = configCodec;
    }

    /** The codec of this feature's config. */
    public Codec<FC> getCodec() { return codec; }

    /** generate(context): places the feature; true if something was placed. */
    public abstract boolean method_13151(class_5821<FC> context);

    /** generateIfValid(config, world, generator, random, pos): runs the feature at pos. */
    public boolean generateIfValid(FC config, class_5281 world, class_2794 generator, class_5819 random, class_2338 pos) {
        return method_13151(new class_5821<>(world, generator, random, pos, config));
    }
}
