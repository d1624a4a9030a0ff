package net.minecraft;

import com.mojang.serialization.Codec;

/** Stand-in for Minecraft 1.21.1's UnbreakableComponent (component.type.UnbreakableComponent): the stack takes no damage. */
public record class_9300(boolean showInTooltip) {
    public static final Codec<class_9300> CODEC = Codec.BOOL.optionalFieldOf("show_in_tooltip", true)
            .xmap(class_9300::new, class_9300::showInTooltip).codec();
}
