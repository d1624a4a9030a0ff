package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft 1.21.1's BakedModel (client.render.model.BakedModel): the model an item stack resolved to. */
public interface class_1087 {
    /** The item's model with the value of each of its registered predicates at resolve time. */
    record ItemModel(class_1792 item, Map<class_2960, Float> predicates) implements class_1087 {}
}
