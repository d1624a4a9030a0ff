/*
 * Looks up fixed preview offsets and a scale for a weapon id through a string switch, returning a
 * new Layout on each call. Any id without its own case, including unknown ones, gets offsets 0 and
 * fit 1, which leaves the preview unchanged.
 */
package dev.zallalin.armageddon.codex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Per-weapon inventory-preview offsets (x, y, z) and scale (`fit`);
 *  unknown ids get the neutral layout. */
@Environment(EnvType.CLIENT)
public final class WeaponPreviewLayout {
    @Environment(EnvType.CLIENT)
    public record Layout(float x, float y, float z, float fit) {}

    /**
     * A String switch throws NullPointerException for a null id, so callers must pass a non-null
     * id.
     */
    public static Layout of(String id) {
        return switch (id) {
            case "godsplitter"  -> new Layout(0.07513f, 0.066291f, 0.015625f, 0.976154f);
            case "last_light"   -> new Layout(0.0f, 0.0625f, -0.015625f, 1.208781f);
            case "soul_harvester" -> new Layout(-0.003315f, 0.049718f, -0.0125f, 0.963503f);
            case "chronobreak" -> new Layout(-0.0135f, -0.009f, 0.0f, 1.126247f);
            case "world_breaker" -> new Layout(0.083969f, 0.083969f, 0.0f, 0.835459f);
            case "abyssal_chain" -> new Layout(0.078555f, 0.054f, 0.0f, 1.6f);
            case "paradox"      -> new Layout(0.026517f, 0.026517f, 0.0f, 0.961877f);
            case "slagbreaker"  -> new Layout(0.037565f, 0.064082f, 0.0f, 0.87919f);
            case "heavenfall"   -> new Layout(0.0f, 0.18f, 0.0f, 0.972892f);
            case "warden_fist"  -> new Layout(0.0725f, 0.0525f, 0.0475f, 1.6f);

            case "riftwalker"   -> new Layout(0.0f, 0.18f, 0.0f, 1.097555f);
            case "voidreaper"   -> new Layout(-0.006629f, -0.006629f, 0.0f, 1.06385f);
            case "extinction"   -> new Layout(-0.11025f, 0.0f, 0.01125f, 1.049771f);
            // Neutral layout: no shift and a scale of 1.
            default -> new Layout(0f, 0f, 0f, 1f);
        };
    }
}
