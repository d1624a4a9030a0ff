package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;

/**
 * Stand-in for Minecraft 1.21.1's EntityRenderDispatcher (client.render.entity.EntityRenderDispatcher):
 * makes each entity type's renderer on first use from the registered factory (players: one renderer
 * per arm model), lets mods add features to living renderers, and draws entities at a camera-relative
 * offset.
 */
public class class_898 {
    private final class_310 client;
    private final Map<class_1299<?>, class_897<?>> renderers = new LinkedHashMap<>();
    private final Map<class_8685.class_7920, class_1007> playerRenderers = new LinkedHashMap<>();

    public class_898(class_310 client) {
        this.client = client;
    }

    /** getRenderer(entity): null for a type without a registered renderer. */
    @SuppressWarnings("unchecked")
    public <T extends class_1297> class_897<? super T> method_3953(T entity) {
        if (entity instanceof class_742 player) {
            class_8685.class_7920 model = player.method_52814().comp_1629();
            class_1007 renderer = playerRenderers.get(model);
            if (renderer == null) {
                renderer = new class_1007(new class_5617.class_5618(client), model == class_8685.class_7920.field_41122);
                playerRenderers.put(model, renderer);
                addFeatures(entity.method_5864(), renderer);
            }
            return (class_897<? super T>) renderer;
        }
        class_1299<?> type = entity.method_5864();
        class_897<?> renderer = renderers.get(type);
        if (renderer == null) {
            class_5617<T> factory = (class_5617<T>) EntityRendererRegistry.get((class_1299<T>) type);
            if (factory == null) return null;
            renderer = factory.create(new class_5617.class_5618(client));
            renderers.put(type, renderer);
            addFeatures(type, renderer);
        }
        return (class_897<? super T>) renderer;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void addFeatures(class_1299<?> type, class_897<?> renderer) {
        if (renderer instanceof class_922<?, ?> living) {
            LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(
                    (class_1299<? extends class_1309>) type, living, feature -> ((class_922) living).method_4046(feature),
                    new class_5617.class_5618(client));
        }
    }

    /** render(entity, x, y, z, yaw, tickDelta, matrices, vertexConsumers, light): x, y, z relative to the camera. */
    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta,
                                                   class_4587 matrices, class_4597 vertexConsumers, int light) {
        class_897<? super E> renderer = method_3953(entity);
        if (renderer == null) return;
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        renderer.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
        matrices.method_22909();
    }
}
