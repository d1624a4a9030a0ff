package net.minecraft;

/** Stand-in for Minecraft 1.21.1's OverlayTexture (client.render.OverlayTexture): packs the hurt/white overlay coordinates. */
public final class class_4608 {
    /** DEFAULT_UV: no white flash, not hurt. */
    public static final int field_21444 = method_23625(0, 10);

    private class_4608() {}

    /** packUv(u, v) */
    public static int method_23625(int u, int v) { return u | v << 16; }

    /** getU(whiteOverlayProgress) */
    public static int method_23210(float whiteOverlayProgress) { return (int) (whiteOverlayProgress * 15.0F); }

    /** getV(hurt) */
    public static int method_23212(boolean hurt) { return hurt ? 3 : 10; }

    /** getUv(whiteOverlayProgress, hurt) */
    public static int method_23624(float whiteOverlayProgress, boolean hurt) {
        return method_23625(method_23210(whiteOverlayProgress), method_23212(hurt));
    }
}
