package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

/**
 * Stand-in for Minecraft 1.21.1's GameRenderer (client.render.GameRenderer): one frame: the camera at
 * the camera entity, the world, the first-person hands, then the HUD and the open screen through a
 * DrawContext. What the frame drew stays readable until the next frame: the entity vertex consumers,
 * the item and block render records, and lastDrawContext().
 */
public class class_757 {
    private final class_310 client;
    private final class_4184 camera = new class_4184();
    private final class_759 heldItemRenderer;
    private class_332 lastDrawContext;

    public class_757(class_310 client, class_918 itemRenderer) {
        this.client = client;
        this.heldItemRenderer = new class_759(itemRenderer);
    }

    /** getCamera() */
    public class_4184 method_19418() { return camera; }

    /** The DrawContext of the last frame (HUD and screen calls). */
    public class_332 lastDrawContext() { return lastDrawContext; }

    public void render(class_9779 tickCounter) {
        float tickDelta = tickCounter.method_60637(true);
        class_4597.class_4598 immediate = client.method_22940().method_23000();
        immediate.clear();
        client.method_1480().clearRenders();
        client.method_1541().clearRenders();

        class_1297 focus = client.getCameraEntity();
        if (client.field_1687 != null && focus != null) {
            camera.method_19321(client.field_1687, focus, client.field_1690.thirdPerson, false, tickDelta);
            client.worldRenderer().render(tickCounter, camera, new class_4587());
            if (!client.field_1690.thirdPerson && !client.field_1690.field_1842 && focus == client.field_1724) {
                int light = class_761.method_23794(client.field_1687, class_2338.method_49638(camera.method_19326()));
                heldItemRenderer.method_22976(tickDelta, new class_4587(), immediate, client.field_1724, light);
            }
        }

        class_332 context = new class_332(client, immediate);
        if (client.field_1687 != null && !client.field_1690.field_1842) {
            HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
        }
        if (client.field_1755 != null) {
            client.field_1755.method_25394(context, client.mouseX(), client.mouseY(), tickDelta);
        }
        context.method_51452();
        lastDrawContext = context;
    }
}
