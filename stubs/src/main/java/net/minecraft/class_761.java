package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

/**
 * Stand-in for Minecraft 1.21.1's WorldRenderer (client.render.WorldRenderer): one world frame with the
 * camera at the origin of the matrix stack: entities (through the dispatcher), block entities within
 * range (through their registered renderers), the Fabric AFTER_ENTITIES and AFTER_TRANSLUCENT stages,
 * with everything recorded in the client's entity vertex consumers.
 */
public class class_761 {
    /** Chunks around the camera whose block entities are drawn. */
    static final int CHUNK_RANGE = 8;
    /** Blocks within this many blocks of the camera (on each axis) are drawn as terrain. */
    static final int TERRAIN_RANGE = 12;

    private final class_310 client;
    private final Map<class_2591<?>, class_827<?>> blockEntityRenderers = new LinkedHashMap<>();

    public class_761(class_310 client) {
        this.client = client;
    }

    /**
     * getLightmapCoordinates(world, pos): packed sky and block light. Sky light is 15 at or above the
     * column's highest motion-blocking block and 0 below it; the stand-in's blocks emit no light, so
     * block light is 0.
     */
    public static int method_23794(class_1920 world, class_2338 pos) {
        boolean covered = world instanceof class_1937 w
                && pos.method_10264() < w.method_8624(class_2902.class_2903.field_13197, pos.method_10263(), pos.method_10260());
        int sky = covered ? 0 : 15;
        return sky << 20;
    }

    /** Draws one frame of the client world as seen from the camera. */
    public void render(class_9779 tickCounter, class_4184 camera, class_4587 matrices) {
        class_638 world = client.field_1687;
        if (world == null) return;
        float tickDelta = tickCounter.method_60637(false);
        class_4597.class_4598 immediate = client.method_22940().method_23000();
        class_243 cam = camera.method_19326();

        renderTerrain(world, matrices, immediate, cam);

        class_898 dispatcher = client.getEntityRenderDispatcher();
        for (class_1297 entity : world.method_18112()) {
            if (entity.method_31481() || entity == camera.getFocusedEntity() && !camera.isThirdPerson()) continue;
            class_243 p = entity.method_30950(tickDelta);
            int light = method_23794(world, class_2338.method_49638(entity.method_5836(tickDelta)));
            dispatcher.method_3954(entity, p.field_1352 - cam.field_1352, p.field_1351 - cam.field_1351, p.field_1350 - cam.field_1350,
                    entity.method_5705(tickDelta), tickDelta, matrices, immediate, light);
        }

        int cx = (int) Math.floor(cam.field_1352) >> 4, cz = (int) Math.floor(cam.field_1350) >> 4;
        for (int x = cx - CHUNK_RANGE; x <= cx + CHUNK_RANGE; x++) {
            for (int z = cz - CHUNK_RANGE; z <= cz + CHUNK_RANGE; z++) {
                if (!world.method_8393(x, z)) continue;
                for (class_2338 pos : java.util.List.copyOf(world.method_8497(x, z).method_12214().keySet())) {
                    class_2586 be = world.method_8321(pos);
                    if (be != null) renderBlockEntity(be, tickDelta, matrices, immediate, cam);
                }
            }
        }
        immediate.method_22993();

        WorldRenderContext context = WorldRenderContext.of(matrices, tickCounter, camera);
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(context);
        WorldRenderEvents.AFTER_TRANSLUCENT.invoker().afterTranslucent(context);
        immediate.method_22993();
    }

    /**
     * The terrain around the camera: each block with a model, drawn by the block render manager into its layer
     * (RenderLayers.getBlockLayer), faces hidden by opaque full neighbours left out.
     */
    private void renderTerrain(class_638 world, class_4587 matrices, class_4597 vertexConsumers, class_243 cam) {
        class_2338 c = class_2338.method_49638(cam);
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (int x = c.method_10263() - TERRAIN_RANGE; x <= c.method_10263() + TERRAIN_RANGE; x++) {
            for (int z = c.method_10260() - TERRAIN_RANGE; z <= c.method_10260() + TERRAIN_RANGE; z++) {
                if (!world.method_8393(x >> 4, z >> 4)) continue;
                int y0 = Math.max(world.method_31607(), c.method_10264() - TERRAIN_RANGE);
                int y1 = Math.min(world.method_31600() - 1, c.method_10264() + TERRAIN_RANGE);
                for (int y = y0; y <= y1; y++) {
                    class_2680 state = world.method_8320(pos.method_10103(x, y, z));
                    if (state.method_26215() || state.method_26217() != class_2464.field_11458) continue;
                    matrices.method_22903();
                    matrices.method_22904(x - cam.field_1352, y - cam.field_1351, z - cam.field_1350);
                    client.method_1541().method_3355(state, pos, world, matrices, vertexConsumers.getBuffer(class_4696.method_23679(state)), true);
                    matrices.method_22909();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends class_2586> void renderBlockEntity(T be, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, class_243 cam) {
        class_2591<T> type = (class_2591<T>) be.method_11017();
        class_827<T> renderer = (class_827<T>) blockEntityRenderers.computeIfAbsent(type,
                t -> class_5616.create(type, new class_5614.class_5615()));
        if (renderer == null || !renderer.method_33892(be, cam)) return;
        class_2338 pos = be.method_11016();
        matrices.method_22903();
        matrices.method_22904(pos.method_10263() - cam.field_1352, pos.method_10264() - cam.field_1351, pos.method_10260() - cam.field_1350);
        renderer.method_3569(be, tickDelta, matrices, vertexConsumers, method_23794(client.field_1687, pos), class_4608.field_21444);
        matrices.method_22909();
    }
}
