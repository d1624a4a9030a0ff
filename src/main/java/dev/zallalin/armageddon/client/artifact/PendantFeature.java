/*
 * Draws the FORGE_HEART pendant on players whose synced artifact is that item. The model part tree
 * is built once per instance from model(), in a 32×32 texture layout. Each render returns early
 * when there is no state, the item differs, or method_5767 is true. Otherwise it applies the
 * transform of the context model's field_3391, adds a small walk bob, and draws the whole model
 * with TEX. It then draws the core part again with GLOW, tinted gray by heat.
 */
package dev.zallalin.armageddon.client.artifact;

import dev.zallalin.armageddon.artifact.Artifacts;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5253;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;

@Environment(EnvType.CLIENT)
final class PendantFeature extends class_3887<class_742, class_591<class_742>> {
    private static final class_2960 TEX = ArtifactClient.id(
            "textures/entity/artifact/forge_heart_pendant.png"
    );
    private static final class_2960 GLOW = ArtifactClient.id(
            "textures/entity/artifact/forge_heart_pendant_glow.png"
    );
    private final class_630 pendant;

    PendantFeature(class_3883<class_742, class_591<class_742>> ctx) {
        super(ctx);
        // model() returns a new definition each call; this instance bakes its own part tree once.
        this.pendant = model().method_32109();
    }

    static class_5607 model() {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        // The two cords mirror each other: x at ±2.4 and z rotation at ±0.42.
        root.method_32117("cordL", class_5606.method_32108()
                        .method_32101(0, 0)
                        .method_32097(
                                -0.3f, 0f, -0.2f, 0.6f, 4.6f, 0.4f
                        ),
                class_5603.method_32091(
                        -2.4f, 0.1f, -3.25f, 0, 0, -0.42f
                ));
        root.method_32117("cordR", class_5606.method_32108()
                        .method_32101(4, 0)
                        .method_32097(
                                -0.3f, 0f, -0.2f, 0.6f, 4.6f, 0.4f
                        ),
                class_5603.method_32091(
                        2.4f, 0.1f, -3.25f, 0, 0, 0.42f
                ));
        // Frame and core share the pivot (0, 4.2, -3.45), so the core box, starting at depth
        // -0.45, sits just in front of the frame's -0.3 face.
        root.method_32117("frame", class_5606.method_32108()
                        .method_32101(0, 8)
                        .method_32097(
                                -1.75f, 0f, -0.3f, 3.5f, 4, 0.6f
                        )
                        .method_32101(12, 8)
                        .method_32097(
                                -0.5f, -0.8f, -0.25f, 1, 0.9f, 0.5f
                        ),
                class_5603.method_32090(0, 4.2f, -3.45f));
        root.method_32117("core", class_5606.method_32108()
                        .method_32101(0, 16)
                        .method_32097(
                                -1f, 0.5f, -0.45f, 2, 3, 0.4f
                        ),
                class_5603.method_32090(0, 4.2f, -3.45f));
        // The 32×32 size must hold every texture offset used above, up to (12, 8) and (0, 16).
        return class_5607.method_32110(data, 32, 32);
    }

    @Override
    public void method_4199(
            class_4587 matrices, class_4597 buffers, int light,
            class_742 player, float limbAngle, float limbDistance,
            float tickDelta, float age, float headYaw, float headPitch) {
        ArtifactClient.State state = ArtifactClient.of(
                player.method_5628()
        );
        if (state == null
                || state.item() != Artifacts.FORGE_HEART
                || player.method_5767()) return;
        matrices.method_22903();
        // Following field_3391 makes the pendant move with that part of the player model.
        method_17165().field_3391.method_22703(matrices);
        // Pushes the pendant slightly along negative z by |sin(limbAngle × 0.6)| × limbDistance ×
        // 0.02, at most 0.02 when limbDistance is 1, and zero when standing still.
        matrices.method_22904(
                0, 0, -Math.abs(Math.sin(limbAngle * 0.6f)) * limbDistance * 0.02f
        );
        pendant.method_22698(
                matrices,
                buffers.getBuffer(class_1921.method_23578(TEX)),
                light, class_4608.field_21444
        );
        // Heat 0 gives about 0.3 ± 0.08; heat 50 gives 0.65, so shade (int)(165.75) = 165; heat
        // 100 exceeds 1 and is clamped.
        float brightness = 0.3f + 0.7f * state.heat() / 100f
                + 0.08f * (float) Math.sin(age * 0.15f);
        int shade = (int) (
                255 * Math.max(0f, Math.min(1f, brightness))
        );
        // Only the core is redrawn for the glow, with a fixed light value instead of the scene
        // light and an equal gray tint on all three channels.
        pendant.method_32086("core").method_22699(
                matrices,
                buffers.getBuffer(class_1921.method_23026(GLOW)),
                15728880, class_4608.field_21444,
                class_5253.class_5254.method_27764(255, shade, shade, shade)
        );
        // Closes the method_22903 call above so later features start from the unchanged stack.
        matrices.method_22909();
    }
}
