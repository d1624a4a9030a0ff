// Stand-in for Fabric API's EntityRendererRegistry (net.fabricmc.fabric.api.client.rendering.v1): the renderer factory of each mod entity type, from which the host creates the renderers.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;
import org.jetbrains.annotations.Nullable;

public final class EntityRendererRegistry {
    private static final Map<class_1299<?>, class_5617<?>> FACTORIES = new LinkedHashMap<>();

    private EntityRendererRegistry() {
    }

    public static <E extends class_1297> void register(class_1299<? extends E> entityType, class_5617<E> factory) {
        Objects.requireNonNull(entityType, "entityType");
        Objects.requireNonNull(factory, "factory");
        synchronized (FACTORIES) {
            FACTORIES.put(entityType, factory);
        }
    }

    /** Host read: the factory registered for type, or null. */
    @SuppressWarnings("unchecked")
    public static <E extends class_1297> @Nullable class_5617<E> get(class_1299<E> type) {
        synchronized (FACTORIES) {
            return (class_5617<E>) FACTORIES.get(type);
        }
    }
}
