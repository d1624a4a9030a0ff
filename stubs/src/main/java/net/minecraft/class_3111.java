package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft 1.21.1's DefaultFeatureConfig (world.gen.feature.DefaultFeatureConfig): the empty feature config, {} in data. */
public final class class_3111 {
    public static final class_3111 INSTANCE = new class_3111();
    /** CODEC */
    public static final Codec<class_3111> field_24893 = MapCodec.unit(INSTANCE).codec();

    private class_3111() {
    }
}
