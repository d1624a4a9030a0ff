package net.minecraft;

import com.mojang.serialization.Codec;

/** Stand-in for Minecraft 1.21.1's CustomModelDataComponent (component.type.CustomModelDataComponent): a number item models switch on. */
public record class_9280(int value) {
    public static final Codec<class_9280> CODEC = Codec.INT.xmap(class_9280::new, class_9280::value);
}
