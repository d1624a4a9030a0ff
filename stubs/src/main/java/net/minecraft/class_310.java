package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * Stand-in for Minecraft 1.21.1's MinecraftClient (client.MinecraftClient): the one client, without a
 * window. It holds the client world and local player (set by the host), the options, the renderers,
 * the open screen and a task queue (execute) that the next tick runs. tick() runs the queued tasks,
 * ticks the screen and fires END_CLIENT_TICK; render(tickDelta) draws one frame (see GameRenderer).
 */
public class class_310 {
    private static class_310 instance;

    public class_638 field_1687; // world
    public class_746 field_1724; // player
    public final class_315 field_1690 = new class_315(); // options
    public final class_327 field_1772 = new class_327(); // textRenderer
    public class_437 field_1755; // currentScreen
    private final class_918 itemRenderer = new class_918();
    private final class_776 blockRenderManager = new class_776();
    private final class_4599 bufferBuilders = new class_4599();
    private final class_9779.Dynamic renderTickCounter = new class_9779.Dynamic();
    private final class_898 entityRenderDispatcher = new class_898(this);
    private final class_761 worldRenderer = new class_761(this);
    public final class_757 field_1773 = new class_757(this, itemRenderer); // gameRenderer
    private class_634 networkHandler;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    /** Window size in pixels; the GUI works in pixels divided by options.guiScale. */
    private int windowWidth = 854, windowHeight = 480;
    private int mouseX, mouseY;

    protected class_310() {
    }

    /** getInstance() */
    public static synchronized class_310 method_1551() {
        if (instance == null) instance = new class_310();
        return instance;
    }

    /** getItemRenderer() */
    public class_918 method_1480() { return itemRenderer; }

    /** getBlockRenderManager() */
    public class_776 method_1541() { return blockRenderManager; }

    /** getBufferBuilders() */
    public class_4599 method_22940() { return bufferBuilders; }

    /** getRenderTickCounter() */
    public class_9779 method_60646() { return renderTickCounter; }

    public class_898 getEntityRenderDispatcher() { return entityRenderDispatcher; }

    public class_761 worldRenderer() { return worldRenderer; }

    /** getNetworkHandler(): null while not connected. */
    public class_634 method_1562() { return networkHandler; }

    public void setNetworkHandler(class_634 networkHandler) { this.networkHandler = networkHandler; }

    /** getCameraEntity(): the local player. */
    public class_1297 getCameraEntity() { return field_1724; }

    /** isPaused(): a screen that pauses the game is open. */
    public boolean method_1493() {
        return field_1755 != null && field_1755.method_25421();
    }

    /** setScreen(screen): the old screen is removed, the new one is sized to the scaled window. */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, scaledWidth(), scaledHeight());
    }

    public int scaledWidth() { return (int) Math.ceil(windowWidth / (double) field_1690.guiScale); }
    public int scaledHeight() { return (int) Math.ceil(windowHeight / (double) field_1690.guiScale); }

    public void setWindowSize(int width, int height) {
        this.windowWidth = width;
        this.windowHeight = height;
        if (field_1755 != null) field_1755.method_25423(this, scaledWidth(), scaledHeight());
    }

    /** The mouse in scaled GUI pixels. */
    public int mouseX() { return mouseX; }
    public int mouseY() { return mouseY; }

    public void setMouse(int x, int y) {
        this.mouseX = x;
        this.mouseY = y;
    }

    /** execute(task): queued for the client thread, run at the start of the next tick. */
    public void execute(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    /** Runs every queued task (including ones queued meanwhile). */
    public void runTasks() {
        while (true) {
            Runnable task;
            synchronized (tasks) {
                task = tasks.poll();
            }
            if (task == null) return;
            task.run();
        }
    }

    /** tick(): one client tick. */
    public void tick() {
        runTasks();
        if (field_1755 != null) field_1755.method_25393();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Draws one frame at this partial tick. */
    public void render(float tickDelta) {
        runTasks();
        renderTickCounter.setTickDelta(tickDelta);
        field_1773.render(renderTickCounter);
    }
}
