package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1's Screen (client.gui.screen.Screen): a GUI screen sized in scaled
 * pixels. init(client, width, height) is called by MinecraftClient.setScreen; render draws the
 * screen's drawables; Escape closes it.
 */
public abstract class class_437 implements class_364, class_4068 {
    protected final class_2561 field_22785; // title
    public int field_22789; // width
    public int field_22790; // height
    protected class_310 field_22787; // client
    protected class_327 field_22793; // textRenderer
    private final List<class_4068> drawables = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** getTitle() */
    public class_2561 method_25440() { return field_22785; }

    /** init(client, width, height) */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        drawables.clear();
        method_25426();
    }

    /** init(): lays out the screen; the base adds nothing. */
    protected void method_25426() {
    }

    /** addDrawable(drawable) */
    protected <T extends class_4068> T method_37060(T drawable) {
        drawables.add(drawable);
        return drawable;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : drawables) drawable.method_25394(context, mouseX, mouseY, delta);
    }

    /** tick() */
    public void method_25393() {
    }

    /** shouldPause() */
    public boolean method_25421() { return true; }

    /** shouldCloseOnEsc() */
    public boolean method_25422() { return true; }

    /** close(): back to no screen. */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** removed(): the screen was replaced. */
    public void method_25432() {
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && method_25422()) {
            method_25419();
            return true;
        }
        return false;
    }
}
