package net.minecraft;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Minecraft 1.21.1's RenderLayer (client.render.RenderLayer): a named way of drawing
 * (draw mode, optional texture). Factories hand out one layer per name and texture, so a layer can
 * key the buffers of a VertexConsumerProvider.
 */
public final class class_1921 {
    /** How the recorded vertices form primitives. */
    public enum DrawMode { QUADS, TRIANGLES, TRIANGLE_STRIP, LINES }

    private static final Map<String, class_1921> LAYERS = new ConcurrentHashMap<>();

    private final String name;
    private final DrawMode mode;
    private final class_2960 texture;
    private final boolean translucent;

    private class_1921(String name, DrawMode mode, class_2960 texture, boolean translucent) {
        this.name = name;
        this.mode = mode;
        this.texture = texture;
        this.translucent = translucent;
    }

    /** The layer with this name and texture, made once. */
    public static class_1921 of(String name, DrawMode mode, class_2960 texture, boolean translucent) {
        return LAYERS.computeIfAbsent(name + "|" + texture, k -> new class_1921(name, mode, texture, translucent));
    }

    public String name() { return name; }
    public DrawMode drawMode() { return mode; }
    /** The bound texture, or null for untextured layers. */
    public class_2960 texture() { return texture; }
    public boolean isTranslucent() { return translucent; }

    /** getEyes(texture): additive, full-bright emissive layer. */
    public static class_1921 method_23026(class_2960 texture) {
        return of("eyes", DrawMode.QUADS, Objects.requireNonNull(texture), true);
    }

    /** getEndPortal() */
    public static class_1921 method_23574() { return of("end_portal", DrawMode.QUADS, null, false); }

    /** getEntityCutoutNoCull(texture) */
    public static class_1921 method_23578(class_2960 texture) {
        return of("entity_cutout_no_cull", DrawMode.QUADS, Objects.requireNonNull(texture), false);
    }

    /** getEntitySolid(texture) */
    public static class_1921 getEntitySolid(class_2960 texture) {
        return of("entity_solid", DrawMode.QUADS, Objects.requireNonNull(texture), false);
    }

    /** getItemEntityTranslucentCull(texture) */
    public static class_1921 getItemEntityTranslucentCull(class_2960 texture) {
        return of("item_entity_translucent_cull", DrawMode.QUADS, Objects.requireNonNull(texture), true);
    }

    /** getSolid(): the block-atlas layer of opaque terrain. */
    public static class_1921 method_23577() { return of("solid", DrawMode.QUADS, BLOCK_ATLAS, false); }

    /** getCutout(): the block-atlas cutout layer. */
    public static class_1921 method_23581() { return of("cutout", DrawMode.QUADS, BLOCK_ATLAS, false); }

    /** getLightning(): untextured, translucent, additive colour quads. */
    public static class_1921 method_23593() { return of("lightning", DrawMode.QUADS, null, true); }

    /** getEntityTranslucentEmissive(texture) */
    public static class_1921 method_42600(class_2960 texture) {
        return of("entity_translucent_emissive", DrawMode.QUADS, Objects.requireNonNull(texture), true);
    }

    /** getDebugQuads(): untextured colour quads. */
    public static class_1921 method_49042() { return of("debug_quads", DrawMode.QUADS, null, true); }

    /** getDebugFilledBox(): untextured colour triangle strip. */
    public static class_1921 method_49047() { return of("debug_filled_box", DrawMode.TRIANGLE_STRIP, null, true); }

    /** getGui(): untextured colour quads of screen fills. */
    public static class_1921 getGui() { return of("gui", DrawMode.QUADS, null, true); }

    /** getGuiTextured(texture): textured screen quads. */
    public static class_1921 getGuiTextured(class_2960 texture) {
        return of("gui_textured", DrawMode.QUADS, Objects.requireNonNull(texture), true);
    }

    /** getText(texture): font glyph quads. */
    public static class_1921 getText(class_2960 texture) {
        return of("text", DrawMode.QUADS, Objects.requireNonNull(texture), true);
    }

    /** The block atlas that block and item sprites live on. */
    public static final class_2960 BLOCK_ATLAS = class_2960.method_60656("textures/atlas/blocks.png");

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
