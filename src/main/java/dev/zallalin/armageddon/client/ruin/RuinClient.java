/*
 * Registers client rendering for the ruin bosses and their helper entities: four model layers, one
 * renderer per entity type, two effect initialisers, a cutout layer for the clue block and the
 * artifact client setup. Each mob renderer builds its model from the layer registered under the
 * matching identifier and adds one feature pass that draws a glow texture over the base texture.
 * Some renderers also override the lying angle or the scale. The glow passes differ mainly in
 * where their per-frame brightness comes from: the entity, the model, or a sine of the entity's
 * age.
 */
package dev.zallalin.armageddon.client.ruin;

import dev.zallalin.armageddon.ArmageddonMod;
import dev.zallalin.armageddon.client.artifact.ArtifactClient;
import dev.zallalin.armageddon.ruin.ForgeColossusEntity;
import dev.zallalin.armageddon.ruin.MoatKingEntity;
import dev.zallalin.armageddon.ruin.RootTuberEntity;
import dev.zallalin.armageddon.ruin.RuinMod;
import dev.zallalin.armageddon.ruin.ThornMotherEntity;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5253;
import net.minecraft.class_5601;
import net.minecraft.class_5617;
import net.minecraft.class_6344;
import net.minecraft.class_927;

/** Client-side wiring for everything ruin: model layers + renderers. */
@Environment(EnvType.CLIENT)
public final class RuinClient implements ClientModInitializer {
    /**
     * These layer identifiers are used both by registration in onInitializeClient and by each
     * renderer constructor's model lookup. Renaming only one side would leave a constructor asking
     * for a layer that has no registered model data.
     */
    static final class_5601 FORGE_COLOSSUS = new class_5601(ArmageddonMod.id("forge_colossus"), "main");
    static final class_5601 THORN_MOTHER = new class_5601(ArmageddonMod.id("thorn_mother"), "main");
    static final class_5601 ROOT_TUBER = new class_5601(ArmageddonMod.id("root_tuber"), "main");
    static final class_5601 MOAT_KING = new class_5601(ArmageddonMod.id("moat_king"), "main");

    @Override
    public void onInitializeClient() {
        EntityModelLayerRegistry.registerModelLayer(FORGE_COLOSSUS, ForgeColossusModel::getTexturedModelData);
        EntityRendererRegistry.register(RuinMod.FORGE_COLOSSUS, ColossusRenderer::new);

        EntityModelLayerRegistry.registerModelLayer(THORN_MOTHER, ThornMotherModel::getTexturedModelData);
        EntityModelLayerRegistry.registerModelLayer(ROOT_TUBER, RootTuberModel::getTexturedModelData);
        // The mother and the tuber each get a model layer and a glowing renderer, while thorn arms
        // get neither.
        EntityRendererRegistry.register(RuinMod.THORN_MOTHER, MotherRenderer::new);
        EntityRendererRegistry.register(RuinMod.ROOT_TUBER, TuberRenderer::new);
        // Thorn arms / moat segments have no model — render as invisible.
        EntityRendererRegistry.register(RuinMod.THORN_ARM, class_6344::new);

        EntityModelLayerRegistry.registerModelLayer(MOAT_KING, MoatKingModel::getTexturedModelData);
        EntityRendererRegistry.register(RuinMod.MOAT_KING, KingRenderer::new);
        // Moat parts share the invisible renderer with thorn arms, so of the moat entities only
        // the king is drawn.
        EntityRendererRegistry.register(RuinMod.MOAT_PART, class_6344::new);

        ThornFxClient.init();
        MoatFxClient.init();
        // The clue block has see-through pixels; render it in the cutout layer.
        BlockRenderLayerMap.INSTANCE.putBlock(RuinMod.CLUE_BLOCK, class_1921.method_23581());
        ArtifactClient.init();
    }

    @Environment(EnvType.CLIENT)
    static final class ColossusRenderer extends class_927<ForgeColossusEntity, ForgeColossusModel> {
        private static final class_2960 TEXTURE = ArmageddonMod.id("textures/entity/forge_colossus.png");
        /**
         * These render layers are static, so every colossus renderer shares one layer per texture,
         * and the Glow feature reaches them through ColossusRenderer.
         */
        private static final class_1921 GLOW = class_1921.method_23026(ArmageddonMod.id("textures/entity/forge_colossus_glow.png"));
        private static final class_1921 HEAT = class_1921.method_42600(ArmageddonMod.id("textures/entity/forge_colossus_heat.png"));

        ColossusRenderer(class_5617.class_5618 ctx) {
            // The third argument is the shadow radius. The base texture comes from method_3931,
            // and the Glow feature is layered on top of it.
            super(ctx, new ForgeColossusModel(ctx.method_32167(FORGE_COLOSSUS)), 2.0F);
            this.method_4046(new Glow(this));
        }

        @Override
        public class_2960 method_3931(ForgeColossusEntity e) {
            return TEXTURE;
        }
    }

    /** Self-lit seams plus a heat overlay that fades in with the entity's glow. */
    @Environment(EnvType.CLIENT)
    static final class Glow extends class_3887<ForgeColossusEntity, ForgeColossusModel> {
        Glow(class_3883<ForgeColossusEntity, ForgeColossusModel> context) {
            super(context);
        }

        @Override
        public void method_4199(class_4587 m, class_4597 buffers, int light, ForgeColossusEntity e,
                                float limbAngle, float limbDistance, float tickDelta, float age, float headYaw, float headPitch) {
            // The seams are drawn every frame with colour -1, which sets all four ARGB channels to
            // 255, so they never fade.
            this.method_17165().method_2828(m, buffers.getBuffer(ColossusRenderer.GLOW), 0xF00000, class_4608.field_21444, -1);

            float k = e.glow();
            // Below 0.02 the heat pass is skipped. Otherwise alpha follows glow capped at 1 while
            // RGB stays white: glow 0.5 gives alpha 127, and glow 1.4 gives 255.
            if (k > 0.02F) {
                int a = (int) (255.0F * Math.min(1.0F, k));
                this.method_17165().method_2828(m, buffers.getBuffer(ColossusRenderer.HEAT), 0xF00000, class_4608.field_21444,
                        class_5253.class_5254.method_27764(a, 255, 255, 255));
            }
        }
    }

    @Environment(EnvType.CLIENT)
    static final class MotherRenderer extends class_927<ThornMotherEntity, ThornMotherModel> {
        private static final class_2960 TEXTURE = ArmageddonMod.id("textures/entity/thorn_mother.png");
        static final class_1921 GLOW = class_1921.method_23026(ArmageddonMod.id("textures/entity/thorn_mother_glow.png"));

        MotherRenderer(class_5617.class_5618 ctx) {
            super(ctx, new ThornMotherModel(ctx.method_32167(THORN_MOTHER)), 2.6F);
            this.method_4046(new class_3887<ThornMotherEntity, ThornMotherModel>(this) {
                @Override
                public void method_4199(class_4587 m, class_4597 buffers, int light, ThornMotherEntity e,
                                        float limbAngle, float limbDistance, float tickDelta, float age, float headYaw, float headPitch) {
                    // A slow breathing pulse, brighter with exposure.
                    float k = 0.65F + 0.35F * e.exposure() + 0.08F * class_3532.method_15374(age * 0.12F);
                    // With exposure 0 the value swings between 0.57 and 0.73 (c from 145 to 186).
                    // With exposure 0.5 and a zero sine it is 0.825, giving c 210. With exposure
                    // near 1 it passes 1, and the clamp holds c at 255. The sine repeats roughly
                    // every 52 age units.
                    int c = (int) (255.0F * class_3532.method_15363(k, 0, 1));
                    // Brightness goes through the RGB channels with alpha fixed at 255, unlike the
                    // colossus heat pass, which fades through alpha.
                    method_17165().method_2828(m, buffers.getBuffer(GLOW), 0xF00000,
                            class_4608.field_21444, class_5253.class_5254.method_27764(255, c, c, c));
                }
            });
        }

        @Override
        public class_2960 method_3931(ThornMotherEntity e) {
            return TEXTURE;
        }

        @Override
        protected float method_4039(ThornMotherEntity e) {
            // Sets the lying angle the base renderer tips a dying mother to, here 75 degrees.
            return 75.0F;
        }
    }

    @Environment(EnvType.CLIENT)
    static final class KingRenderer extends class_927<MoatKingEntity, MoatKingModel> {
        private static final class_2960 TEXTURE = ArmageddonMod.id("textures/entity/moat_king.png");
        static final class_1921 GLOW = class_1921.method_23026(ArmageddonMod.id("textures/entity/moat_king_glow.png"));

        KingRenderer(class_5617.class_5618 ctx) {
            // The shadow radius of 4.5 is the largest among these renderers.
            super(ctx, new MoatKingModel(ctx.method_32167(MOAT_KING)), 4.5F);
            this.method_4046(new class_3887<MoatKingEntity, MoatKingModel>(this) {
                @Override
                public void method_4199(class_4587 m, class_4597 buffers, int light, MoatKingEntity e,
                                        float limbAngle, float limbDistance, float tickDelta, float age, float headYaw, float headPitch) {
                    // The model carries the glow strength; skip the pass when it is near zero.
                    float k = ((MoatKingModel) method_17165()).glow();
                    if (k <= 0.01F) {
                        return;
                    }
                    // Glow is read from the shared model instance rather than from the entity, so
                    // it reflects whatever the model last stored. For example, 0.4 gives c 102,
                    // and values above 1 clamp to 255.
                    int c = (int) (255.0F * class_3532.method_15363(k, 0, 1));
                    method_17165().method_2828(m, buffers.getBuffer(GLOW), 0xF00000,
                            class_4608.field_21444, class_5253.class_5254.method_27764(255, c, c, c));
                }
            });
        }

        @Override
        public class_2960 method_3931(MoatKingEntity e) {
            return TEXTURE;
        }

        @Override
        protected float method_4039(MoatKingEntity e) {
            // A lying angle of 0 means the king is not tipped over when it dies.
            return 0.0F;
        }
    }

    @Environment(EnvType.CLIENT)
    static final class TuberRenderer extends class_927<RootTuberEntity, RootTuberModel> {
        private static final class_2960 TEXTURE = ArmageddonMod.id("textures/entity/root_tuber.png");
        static final class_1921 GLOW = class_1921.method_23026(ArmageddonMod.id("textures/entity/root_tuber_glow.png"));

        TuberRenderer(class_5617.class_5618 ctx) {
            super(ctx, new RootTuberModel(ctx.method_32167(ROOT_TUBER)), 1.1F);
            this.method_4046(new class_3887<RootTuberEntity, RootTuberModel>(this) {
                @Override
                public void method_4199(class_4587 m, class_4597 buffers, int light, RootTuberEntity e,
                                        float limbAngle, float limbDistance, float tickDelta, float age, float headYaw, float headPitch) {
                    // The pulse runs between 0.2 and 1.0 (c from 51 to 255) with a period of about
                    // 31 age units, and no entity state affects it.
                    float k = 0.6F + 0.4F * class_3532.method_15374(age * 0.2F);
                    int c = (int) (255.0F * class_3532.method_15363(k, 0, 1));
                    method_17165().method_2828(m, buffers.getBuffer(GLOW), 0xF00000,
                            class_4608.field_21444, class_5253.class_5254.method_27764(255, c, c, c));
                }
            });
        }

        @Override
        protected void method_4042(RootTuberEntity e, class_4587 m, float tickDelta) {
            // Scales the model by 1.75 on every axis before drawing, so the glow feature, which
            // uses the same model, is enlarged along with it.
            m.method_22905(1.75F, 1.75F, 1.75F);
        }

        @Override
        public class_2960 method_3931(RootTuberEntity e) {
            return TEXTURE;
        }
    }

}
