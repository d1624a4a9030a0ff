// Stand-in for Blaze3D's RenderSystem (com.mojang.blaze3d.systems): there is no GPU; it records the
// blend state that the screens switch on and off, for the recorded drawing to read.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static boolean blend;

    private RenderSystem() {}

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    /** Whether blending is on (stand-in only: the state enableBlend/disableBlend leave). */
    public static boolean isBlendEnabled() {
        return blend;
    }
}
