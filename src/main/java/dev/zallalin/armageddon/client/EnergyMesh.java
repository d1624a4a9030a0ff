/*
 * Turns effect shapes into translucent quads for a vertex consumer, passing each position with a
 * matrix after subtracting the camera position. Rings, arcs and bolts are cut into segments, each
 * drawn by glow as four stacked strips, and each strip is one quad oriented using the camera
 * position; tube and sphere emit quads directly. Every shape goes through quad, which drops
 * non-finite or zero-opacity input and stops once the shared quad counter reaches the limit. The
 * counter is never reset inside the class, so the budget spans every call made on one instance.
 */
package dev.zallalin.armageddon.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_4588;

import org.joml.Matrix4f;

/**
 * Camera-relative geometry builder for effects drawn as translucent,
 * double-sided quads, capped at a fixed quad budget.
 */
@Environment(EnvType.CLIENT)
public final class EnergyMesh {
    /**
     * Unit axes, used as fallback directions when a computed direction is near zero length.
     */
    public static final class_243 X = new class_243(1.0, 0.0, 0.0);
    public static final class_243 Y = new class_243(0.0, 1.0, 0.0);
    public static final class_243 Z = new class_243(0.0, 0.0, 1.0);

    private final class_4588 vertices;
    private final Matrix4f matrix;
    private final class_243 camera;
    private final int limit;
    /**
     * Counts faces emitted so far; each accepted quad call adds 2 (front and back), so with an odd
     * limit the count can end one above it.
     */
    private int quads;

    public EnergyMesh(class_4588 vertexConsumer, Matrix4f transform, class_243 cameraPos, int maxQuads) {
        this.vertices = vertexConsumer;
        this.matrix = transform;
        this.camera = cameraPos;
        this.limit = maxQuads;
    }

    public int quads() { return quads; }
    public boolean full() { return quads >= limit; }

    private void vertex(class_243 point, int color, int alpha) {
        // Positions are sent relative to the camera as floats. Colour is read as 0xRRGGBB, so
        // 0xF5FDFF gives 245, 253, 255, and any bits above the low 24 are ignored; alpha is
        // clamped to 0..255.
        vertices.method_22918(
                        matrix,
                        (float) (point.field_1352 - camera.field_1352),
                        (float) (point.field_1351 - camera.field_1351),
                        (float) (point.field_1350 - camera.field_1350))
                .method_1336((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, Math.max(0, Math.min(255, alpha)));
    }

    public void quad(class_243 a, class_243 b, class_243 c, class_243 d, int color, double opacity) {
        if (full() || opacity <= 0.0) return;
        if (!(finite(a) && finite(b) && finite(c) && finite(d))) return;
        // Opacity above 1 is capped and the product is truncated: 0.5 gives 127, 1.7 gives 255.
        int alpha = (int) (Math.min(1.0, opacity) * 255.0);
        vertex(a, color, alpha);
        vertex(b, color, alpha);
        vertex(c, color, alpha);
        vertex(d, color, alpha);

        // Emit the reversed winding too so the quad is visible from both sides.
        vertex(d, color, alpha);
        vertex(c, color, alpha);
        vertex(b, color, alpha);
        vertex(a, color, alpha);
        // Both windings are counted, which is why the budget fills twice as fast as calls.
        quads += 2;
    }

    private static boolean finite(class_243 point) {
        return Double.isFinite(point.field_1352)
                && Double.isFinite(point.field_1351)
                && Double.isFinite(point.field_1350);
    }

    public void strip(class_243 a, class_243 b, double width, int color, double opacity) {
        class_243 axis = b.method_1020(a);
        // Segments shorter than about 1e-4 are skipped before any direction is derived from them.
        if (axis.method_1027() < 1.0e-8) return;

        // The offset from the segment midpoint to the camera sets which way the strip's width
        // points.
        class_243 toCamera = camera.method_1020(a.method_1019(b).method_1021(0.5));
        class_243 width_ = axis.method_1036(toCamera);
        // Fallback order when the result is near zero length: derive from Y, then use X outright.
        if (width_.method_1027() < 1.0e-8) width_ = axis.method_1036(Y);
        if (width_.method_1027() < 1.0e-8) width_ = X;
        width_ = width_.method_1029().method_1021(width);

        // The corners sit width to either side of each endpoint, so the drawn band is twice width
        // across.
        quad(a.method_1019(width_), b.method_1019(width_), b.method_1020(width_), a.method_1020(width_), color, opacity);
    }

    /**
     * Layered strips: soft translucent outer shells, the main body and a
     * near-white core.
     */
    public void glow(class_243 a, class_243 b, double eye, int color, double opacity) {
        // With eye 1 the four widths are 6.93, 3.135, 1.65 and 0.363, drawn widest first; one glow
        // call adds up to 8 to the quad count.
        eye *= 1.65;
        strip(a, b, eye * 4.2, color, opacity * 0.15);
        strip(a, b, eye * 1.9, color, opacity * 0.42);
        strip(a, b, eye, color, opacity * 0.85);
        // Core colour 0xF5FDFF is 245, 253, 255, near white whatever the base colour.
        strip(a, b, eye * 0.22, 0xF5FDFF, opacity * 0.85);
    }

    public void ring(class_243 center, class_243 u, class_243 v, double radius, double tubeRadius, double twist, int color, double opacity, int segments) {
        // Zero or negative segments draw nothing; the budget check stops the loop early.
        for (int i = 0; i < segments && !full(); i++) {
            double a0 = i * Math.PI * 2.0 / segments;
            double a1 = (i + 1) * Math.PI * 2.0 / segments;
            class_243 p0 = center
                    .method_1019(u.method_1021(Math.cos(a0) * radius))
                    .method_1019(v.method_1021(Math.sin(a0) * radius));
            class_243 p1 = center
                    .method_1019(u.method_1021(Math.cos(a1) * radius))
                    .method_1019(v.method_1021(Math.sin(a1) * radius));
            // Pulse stays between 0.62 and 1.0, giving three bright lobes per turn that move as
            // twist changes.
            double pulse = 0.62 + 0.38 * Math.pow(Math.sin(a0 * 3.0 - twist), 2.0);
            glow(p0, p1, tubeRadius, color, opacity * pulse);
        }
    }

    public void arc(class_243 center, class_243 u, class_243 v, double radius, double start, double extent, double drawProgress, int color, double opacity, int segmentLimit) {
        int maxSegments = segmentLimit;
        for (int i = 0; i < maxSegments && !full(); i++) {
            // The loop test runs before any division, so a segmentLimit of 0 draws nothing.
            double a0 = start + extent * i / maxSegments;
            double a1 = start + extent * (i + 1) / maxSegments;
            class_243 p0 = center
                    .method_1019(u.method_1021(Math.cos(a0) * radius))
                    .method_1019(v.method_1021(Math.sin(a0) * radius));
            class_243 p1 = center
                    .method_1019(u.method_1021(Math.cos(a1) * radius))
                    .method_1019(v.method_1021(Math.sin(a1) * radius));
            // Head tapers toward both ends: with 4 segments it is 0.383, 0.924, 0.924, 0.383,
            // scaling both width and opacity.
            double head = Math.sin(Math.PI * (i + 0.5) / maxSegments);
            glow(p0, p1, drawProgress * (0.15 + 0.85 * head), color, opacity * head);
        }
    }

    public void tube(class_243 a, class_243 b, double radius, int color, double opacity, int sides) {
        class_243 axis = b.method_1020(a);
        // The direction cases use a 1.0e-6 threshold here, unlike the 1.0e-8 used in strip.
        if (axis.method_1027() < 1.0e-6) return;
        axis = axis.method_1029();
        class_243 u = axis.method_1036(Y);
        if (u.method_1027() < 1.0e-6) u = axis.method_1036(X);
        u = u.method_1029();
        class_243 v = axis.method_1036(u).method_1029();

        // Each side is one quad running the length of the segment between two angles around it.
        for (int i = 0; i < sides && !full(); i++) {
            double a0 = i * Math.PI * 2.0 / sides;
            double a1 = (i + 1) * Math.PI * 2.0 / sides;
            class_243 n0 = u.method_1021(Math.cos(a0) * radius).method_1019(v.method_1021(Math.sin(a0) * radius));
            class_243 n1 = u.method_1021(Math.cos(a1) * radius).method_1019(v.method_1021(Math.sin(a1) * radius));
            quad(a.method_1019(n0), b.method_1019(n0), b.method_1019(n1), a.method_1019(n1), color, opacity);
        }
    }

    public void sphere(class_243 center, double radius, int color, double opacity, int latitude, int longitude) {
        for (int y = 0; y < latitude && !full(); y++) {
            for (int x = 0; x < longitude && !full(); x++) {
                // Latitude runs from -pi/2 to pi/2 and longitude over a full turn; at the first
                // and last rows two corners coincide, so those quads collapse to triangles.
                double la0 = -Math.PI * 0.5 + Math.PI * y / latitude;
                double la1 = -Math.PI * 0.5 + Math.PI * (y + 1) / latitude;
                double lo0 = Math.PI * 2.0 * x / longitude;
                double lo1 = Math.PI * 2.0 * (x + 1) / longitude;
                class_243 a = onSphere(center, radius, la0, lo0);
                class_243 b = onSphere(center, radius, la1, lo0);
                class_243 c = onSphere(center, radius, la1, lo1);
                class_243 d = onSphere(center, radius, la0, lo1);
                quad(a, b, c, d, color, opacity);
            }
        }
    }

    private static class_243 onSphere(class_243 center, double radius, double lat, double lon) {
        // With lat 0 and lon 0 the point is center offset by radius along the first component
        // only.
        return center.method_1031(
                radius * Math.cos(lat) * Math.cos(lon),
                radius * Math.sin(lat),
                radius * Math.cos(lat) * Math.sin(lon));
    }

    /**
     * Offsets are fixed amplitudes (0.70 and 0.45 at most) that do not scale with the bolt's
     * length.
     */
    public void bolt(class_243 a, class_243 b, double parameter, double twist, double eye, int color, double opacity, int segments) {
        class_243 axis = b.method_1020(a);
        class_243 u = axis.method_1029().method_1036(Y);
        if (u.method_1027() < 1.0e-6) u = X;
        u = u.method_1029();
        class_243 v = axis.method_1029().method_1036(u).method_1029();
        class_243 previous = a;
        for (int i = 1; i <= segments && !full(); i++) {
            double t = (double) i / segments;
            // Edge is 0 at both ends, so the path starts at a and finishes on the direct line at t
            // = 1.
            double edge = Math.sin(t * Math.PI);
            // Floor of parameter*2 changes the jag pattern in jumps, once every 0.5 of parameter,
            // instead of smoothly.
            double offset = Math.sin(i * 5.7 + twist + Math.floor(parameter * 2.0) * 1.8) * edge;
            class_243 next = a
                    .method_1019(axis.method_1021(t))
                    .method_1019(u.method_1021(offset * 0.70))
                    .method_1019(v.method_1021(Math.cos(i * 4.3 + twist) * edge * 0.45));
            glow(previous, next, eye, color, opacity);
            previous = next;
        }
    }
}
