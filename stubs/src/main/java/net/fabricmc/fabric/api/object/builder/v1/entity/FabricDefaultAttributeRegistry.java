// Stand-in for Fabric API's FabricDefaultAttributeRegistry (net.fabricmc.fabric.api.object.builder.v1.entity): the default attribute container of each mod living-entity type, which the host gives a new entity of that type.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;

public final class FabricDefaultAttributeRegistry {
    private static final Map<class_1299<?>, class_5132> CONTAINERS = new LinkedHashMap<>();

    private FabricDefaultAttributeRegistry() {
    }

    /** Builds the container now; a later registration for the same type replaces the earlier one. */
    public static void register(class_1299<? extends class_1309> type, class_5132.class_5133 builder) {
        Objects.requireNonNull(type, "type");
        class_5132 container = builder.method_26866();
        synchronized (CONTAINERS) {
            CONTAINERS.put(type, container);
        }
    }

    /** Host read: the container registered for type, or null. */
    public static class_5132 get(class_1299<?> type) {
        synchronized (CONTAINERS) {
            return CONTAINERS.get(type);
        }
    }
}
