/*
 * Draws the LAST_BREATH tooth pendant on players whose synced artifact is that item. It follows
 * the same pattern as the forge-heart pendant, but the tooth and wrap hang under a "hang" part.
 * That part's two rotations are rewritten every frame from limb motion and age. After the full
 * model is drawn with TEX, only the tooth is redrawn with GLOW. The glow stays a dim heat ramp
 * until heat reaches 100 and pulses after that.
 */
package dev.zallalin.armageddon.client.artifact;

import dev.zallalin.armageddon.artifact.Artifacts;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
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
final class ToothFeature extends class_3887<class_742, class_591<class_742>> {
    private static final class_2960 TEX = ArtifactClient.id(
            "textures/entity/artifact/last_breath.png"
    );
    private static final class_2960 GLOW = ArtifactClient.id(
            "textures/entity/artifact/last_breath_glow.png"
    );
    private final class_630 pendant;

    ToothFeature(class_3883<class_742, class_591<class_742>> ctx) {
        super(ctx);
        // The part tree is baked once per instance, so the hang rotations written in rendering
        // persist on it between frames.
        this.pendant = model().method_32109();
    }

    static class_5607 model() {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        root.method_32117(
                "cordL", class_5606.method_32108()
                        .method_32101(0, 0)
                        .method_32097(
                                -0.3f, 0f, -0.2f, 0.6f, 4.4f, 0.4f
                        ),
                class_5603.method_32091(
                        -2.3f, 0.1f, -3.25f, 0, 0, -0.45f
                )
        );
        root.method_32117(
                "cordR", class_5606.method_32108()
                        .method_32101(4, 0)
                        .method_32097(
                                -0.3f, 0f, -0.2f, 0.6f, 4.4f, 0.4f
                        ),
                class_5603.method_32091(
                        2.3f, 0.1f, -3.25f, 0, 0, 0.45f
                )
        );
        // Tooth and wrap hang from this pivot so they can swing as one.
        class_5610 hang = root.method_32117(
                "hang", class_5606.method_32108()
                        .method_32101(8, 0)
                        .method_32097(
                                -0.7f, -0.2f, -0.35f, 1.4f, 0.9f, 0.7f
                        ),
                class_5603.method_32090(0, 4f, -3.5f)
        );
        // Four stacked boxes narrow downward, 1.8, 1.5, 1.1 and 0.7 wide, starting at heights 0.6,
        // 2.1, 3.5 and 4.7 below the hang pivot.
        hang.method_32117(
                "tooth", class_5606.method_32108()
                        .method_32101(0, 8)
                        .method_32097(
                                -0.9f, 0.6f, -0.55f, 1.8f, 1.6f, 1.1f
                        )
                        .method_32101(8, 8)
                        .method_32097(
                                -0.75f, 2.1f, -0.5f, 1.5f, 1.5f, 1f
                        )
                        .method_32101(16, 8)
                        .method_32097(
                                -0.45f, 3.5f, -0.42f,
                                1.1f, 1.3f, 0.84f
                        )
                        .method_32101(0, 16)
                        .method_32097(
                                -0.10f, 4.7f, -0.32f,
                                0.7f, 0.9f, 0.64f
                        ),
                class_5603.method_32090(0, 0, 0)
        );
        hang.method_32117(
                "wrap", class_5606.method_32108()
                        .method_32101(8, 16)
                        .method_32097(
                                -1f, 0.7f, -0.62f, 2f, 0.6f, 1.24f
                        ),
                class_5603.method_32090(0, 0, 0)
        );
        // The texture offsets up to (16, 8) and (8, 16) must fit this 32×32 layout.
        return class_5607.method_32110(data, 32, 32);
    }

    @Override
    public void method_4199(
            class_4587 matrices, class_4597 buffers, int light,
            class_742 player, float limbAngle, float limbDistance,
            float tickDelta, float age, float headYaw, float headPitch
    ) {
        ArtifactClient.State state = ArtifactClient.of(player.method_5628());
        if (state == null
                || state.item() != Artifacts.LAST_BREATH
                || player.method_5767()) return;

        matrices.method_22903();
        method_17165().field_3391.method_22703(matrices);
        // Both hang angles are overwritten here each frame, so no earlier swing value leaks into
        // this render.
        class_630 hang = pendant.method_32086("hang");
        // Swing is driven by limb motion and age only.
        hang.field_3654 = -Math.abs(
                class_3532.method_15374(limbAngle * 0.6f)
        ) * limbDistance * 0.35f;
        // With limbDistance 1 the forward tilt reaches -0.35 and the side sway reaches 0.15. A
        // further 0.03 idle sway from age keeps the tooth moving when the player stands still.
        hang.field_3674 = class_3532.method_15374(limbAngle * 0.33f)
                * limbDistance * 0.15f
                + class_3532.method_15374(age * 0.05f) * 0.03f;
        pendant.method_22698(
                matrices,
                buffers.getBuffer(class_1921.method_23578(TEX)),
                light, class_4608.field_21444
        );

        // Heat of 100 or more counts as charged; this is the same threshold the HUD uses for its
        // outline.
        boolean ready = state.heat() >= 100;
        // Charged gives a pulse between 0.25 and 0.85; otherwise heat 50 gives 0.125, so shade
        // (int)(31.875) = 31.
        float brightness = ready
                ? 0.55f + 0.3f * class_3532.method_15374(age * 0.1f)
                : 0.05f + 0.15f * state.heat() / 100f;
        int shade = (int) (
                255 * class_3532.method_15363(brightness, 0f, 1f)
        );
        // The tooth is drawn directly rather than through the root, so hang's pivot and swing are
        // applied first to line the glow up with the tooth drawn by the full-model pass.
        matrices.method_22903();
        hang.method_22703(matrices);
        hang.method_32086("tooth").method_22699(
                matrices,
                buffers.getBuffer(class_1921.method_23026(GLOW)),
                15728880, class_4608.field_21444,
                class_5253.class_5254.method_27764(
                        255, shade, shade, shade
                )
        );
        // Ends the inner bracket that holds hang's transform.
        matrices.method_22909();

        // Ends the outer bracket opened before field_3391 was applied.
        matrices.method_22909();
    }
}
