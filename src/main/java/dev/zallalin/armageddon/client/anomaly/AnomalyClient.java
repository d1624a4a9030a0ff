/*
 * Registers the client-side rendering for the anomaly content in one pass when the client mod
 * initialises: a block entity renderer, item model predicates, a tooltip hook, entity model layers
 * and entity renderers. The item predicates are lambdas that turn item stack or holder state into
 * a float the item model can switch on. Each mob model is baked from a layer registered here under
 * the same identifier. Most mobs share the generic Renderer, which attaches a Glow layer that
 * draws a second emissive texture and can be switched off per entity by a predicate.
 */
package dev.zallalin.armageddon.client.anomaly;

import dev.zallalin.armageddon.ArmageddonMod;
import dev.zallalin.armageddon.anomaly.AnomalyMod;
import dev.zallalin.armageddon.anomaly.Singularity;
import dev.zallalin.armageddon.anomaly.SlagbreakerItem;
import dev.zallalin.armageddon.anomaly.WardenFistItem;
import dev.zallalin.armageddon.client.FistClient;
import dev.zallalin.armageddon.client.ParadoxClient;
import dev.zallalin.armageddon.client.SlagClient;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4606;
import net.minecraft.class_5272;
import net.minecraft.class_5601;
import net.minecraft.class_5616;
import net.minecraft.class_5617;
import net.minecraft.class_583;
import net.minecraft.class_7391;
import net.minecraft.class_927;
import net.minecraft.class_9291;
import net.minecraft.class_9334;

/**
 * Client half of the Rift anomaly: block entity and entity renderers, model layers,
 * item model predicates and tooltips.
 */
@Environment(EnvType.CLIENT)
public final class AnomalyClient implements ClientModInitializer {

    /**
     * Everything here is registration, so the work runs later when the game calls the registered
     * lambdas and constructors. The layer identifiers used by the renderer factories are static
     * fields, so they exist before this method runs.
     */
    @Override
    public void onInitializeClient() {
        // The Rift block entity is drawn by RiftRenderer, built through its constructor reference.
        class_5616.method_32144(AnomalyMod.RIFT_BE, RiftRenderer::new);

        // The Fist, Slag and Paradox parts each do their own client registration before the shared
        // predicates below.
        FistClient.init();
        SlagClient.init();
        ParadoxClient.init();
        // ── Slagbreaker heat predicate: stat/100 ──
        class_5272.method_27879(AnomalyMod.SLAGBREAKER, ArmageddonMod.id("heat"),
                (stack, world, entity, seed) -> SlagbreakerItem.heat(stack) / 100f);
        // ── Paradox Sword: cooldown progress read from the holder's (or the local
        //    player's) cooldown tracker ──
        class_5272.method_27879(AnomalyMod.PARADOX, ArmageddonMod.id("cooldown"),
                (stack, world, entity, seed) -> {
                    // The predicate can be evaluated without a holding entity, for example in a
                    // GUI slot, so a missing or non-player holder falls back to the local player.
                    class_1309 user = entity instanceof class_1657 p ? p : net.minecraft.class_310.method_1551().field_1724;
                    // A null user gives 0, the same as "no cooldown". Otherwise the player's
                    // cooldown tracker reports the progress for this stack's item, with 0 passed
                    // as the partial tick.
                    return user == null ? 0f : ((class_1657) user).method_7357()
                            .method_7905(stack.method_7909(), 0f);
                });

        // ── Rift Compass: vanilla "angle" predicate pointing at the tracked position ──
        class_5272.method_27879(AnomalyMod.RIFT_COMPASS, class_2960.method_60656("angle"),
                new class_7391((world, stack, entity) ->
                        stack.method_57824(
                                        class_9334.field_49614) instanceof class_9291 tracker
                        ? tracker.comp_2402().orElse(null) : null));

        // ── Armageddon Singularity: 1 = singularized, 0 = normal ──
        String[] SING = {"voidreaper", "godsplitter", "soul_harvester", "world_breaker",
                "riftwalker", "abyssal_chain", "heavenfall", "chronobreak", "extinction", "last_light"};
        // The same "singularized" predicate goes on each of the ten weapons listed in SING, found
        // by id in the item registry. It gives 1 for a singularized stack and 0 otherwise.
        for (String id : SING) {
            class_5272.method_27879(
                    net.minecraft.class_7923.field_41178.method_10223(ArmageddonMod.id(id)),
                    ArmageddonMod.id("singularized"),
                    (stack, world, entity, seed) -> Singularity.is(stack) ? 1f : 0f);
        }

        // ── Warden's Fist clenched-model predicate ──
        class_5272.method_27879(AnomalyMod.WARDEN_FIST, ArmageddonMod.id("clenched"),
                (stack, world, entity, seed) -> WardenFistItem.clenched(stack) ? 1f : 0f);

        // ── "Singularized" tooltip: inserted right below the item name, followed by the
        //    per-item description ──
        net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback.EVENT.register(
                (stack, ctx, type, lines) -> {
                    // The guard matters because the lines are inserted at index 1, which would be
                    // out of range on an empty list.
                    if (!Singularity.is(stack) || lines.isEmpty()) return;
                    // The translation key is built from the item's registry path, so "voidreaper"
                    // gives "tooltip.armageddon.sing.voidreaper".
                    String path = net.minecraft.class_7923.field_41178
                            .method_10221(stack.method_7909()).method_12832();
                    // The description goes in first at index 1, and the header added next also
                    // goes in at index 1 and pushes it down. The result is name, "Singularized"
                    // header, description.
                    lines.add(1, net.minecraft.class_2561.method_43471(
                            "tooltip.armageddon.sing." + path)
                            .method_27692(net.minecraft.class_124.field_1064));
                    lines.add(1, net.minecraft.class_2561.method_43471(
                            "tooltip.armageddon.singularized")
                            .method_27695(net.minecraft.class_124.field_1076,
                                    net.minecraft.class_124.field_1067));
                });

        // Each layer must be registered before its renderer factory runs, because the factory
        // bakes the model with ctx.method_32167(layer).
        net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry.registerModelLayer(
                RIFTLING, RiftlingModel::getTexturedModelData);
        net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry.registerModelLayer(
                CASTER, CasterModel::getTexturedModelData);
        net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry.registerModelLayer(
                WARDEN, WardenModel::getTexturedModelData);

        // The float argument is the shadow size. The string names both the base and the _glow
        // texture under textures/entity/.
        EntityRendererRegistry.register(AnomalyMod.RIFTLING,
                ctx -> new Renderer<>(ctx, new RiftlingModel(ctx.method_32167(RIFTLING)),
                        0.4f, "riftling"));
        EntityRendererRegistry.register(AnomalyMod.GRAVITY_CASTER,
                ctx -> new Renderer<>(ctx, new CasterModel(ctx.method_32167(CASTER)),
                        0.35f, "gravity_caster"));
        EntityRendererRegistry.register(AnomalyMod.RIFT_WARDEN,
                ctx -> new Renderer<>(ctx, new WardenModel(ctx.method_32167(WARDEN)),
                        0.7f, "rift_warden"));

        // The Slag and Time mobs follow the same pattern: one layer per model, then a renderer
        // that bakes it.
        net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry.registerModelLayer(
                SLAGLING, SlaglingModel::getTexturedModelData);
        net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry.registerModelLayer(
                CINDER, CinderModel::getTexturedModelData);
        net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry.registerModelLayer(
                EMBER_WARDEN, EmberWardenModel::getTexturedModelData);
        net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry.registerModelLayer(
                TIME_ECHO, TimeEchoModel::getTexturedModelData);
        net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry.registerModelLayer(
                CHRONO, ChronoWeaverModel::getTexturedModelData);
        net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry.registerModelLayer(
                TIME_WARDEN, TimeWardenModel::getTexturedModelData);
        // This is the only renderer with a glow gate: the Slagling's emissive layer is hidden
        // while phase() is 2 and drawn in every other phase.
        EntityRendererRegistry.register(AnomalyMod.SLAGLING,
                ctx -> new Renderer<>(ctx, new SlaglingModel(ctx.method_32167(SLAGLING)),
                        0.5f, "slagling", e -> e.phase() != 2));
        EntityRendererRegistry.register(AnomalyMod.CINDER_CALLER,
                ctx -> new Renderer<>(ctx, new CinderModel(ctx.method_32167(CINDER)),
                        0.35f, "cinder_caller"));
        EntityRendererRegistry.register(AnomalyMod.EMBER_WARDEN,
                ctx -> new Renderer<>(ctx, new EmberWardenModel(ctx.method_32167(EMBER_WARDEN)),
                        0.8f, "ember_warden"));
        EntityRendererRegistry.register(AnomalyMod.TIME_ECHO,
                ctx -> new Renderer<>(ctx, new TimeEchoModel(ctx.method_32167(TIME_ECHO)),
                        0.4f, "time_echo"));
        EntityRendererRegistry.register(AnomalyMod.CHRONO_WEAVER,
                ctx -> new Renderer<>(ctx, new ChronoWeaverModel(ctx.method_32167(CHRONO)),
                        0.35f, "chrono_weaver"));
        EntityRendererRegistry.register(AnomalyMod.TIME_WARDEN,
                ctx -> new Renderer<>(ctx, new TimeWardenModel(ctx.method_32167(TIME_WARDEN)),
                        0.7f, "time_warden"));
        // The Time Anchor does not use the shared Renderer and has its own renderer class.
        EntityRendererRegistry.register(AnomalyMod.TIME_ANCHOR, TimeAnchorRenderer::new);
    }

    /**
     * Shared mob renderer with an emissive glow layer gated per entity.
     * Texture path: {@code textures/entity/<name>.png} (+ {@code _glow}).
     */
    @Environment(EnvType.CLIENT)
    static final class Renderer<T extends class_1308, M extends class_583<T>>
            extends class_927<T, M> {

        /**
         * The base texture is resolved once in the constructor and returned for every entity.
         */
        private final class_2960 texture;

        /**
         * Short form with no gating: the glow predicate accepts every entity.
         */
        Renderer(class_5617.class_5618 ctx, M model, float shadow, String name) {
            this(ctx, model, shadow, name, e -> true);
        }

        /**
         * glowIf is evaluated for every entity on every frame by the Glow layer, so it should be
         * cheap.
         */
        Renderer(class_5617.class_5618 ctx, M model, float shadow, String name,
                 java.util.function.Predicate<T> glowIf) {
            super(ctx, model, shadow);
            // With name "riftling" the base texture is textures/entity/riftling.png.
            this.texture = ArmageddonMod.id("textures/entity/" + name + ".png");
            // The emissive render layer is made from the same name with a _glow suffix, for
            // example textures/entity/riftling_glow.png.
            class_1921 glowLayer = class_1921.method_23026(
                    ArmageddonMod.id("textures/entity/" + name + "_glow.png"));
            // The glow layer is attached once in the constructor, so every entity drawn by this
            // renderer goes through it.
            method_4046(new Glow<>(this, glowLayer, glowIf));
        }

        @Override
        public class_2960 method_3931(T entity) {
            return texture;
        }

        /**
         * These four overrides take the wider entity types and forward to the superclass methods
         * typed on T. The casts assume this renderer is only ever handed entities of its own type
         * T.
         */
        @SuppressWarnings("deprecation")
        @Override
        protected float method_55832(class_1309 entity) {
            return super.method_55833((T) entity);
        }

        @SuppressWarnings("deprecation")
        @Override
        protected boolean method_4055(class_1309 entity) {
            return super.method_4071((T) entity);
        }

        @SuppressWarnings("deprecation")
        @Override
        protected float method_55831(class_1297 entity) {
            return super.method_55833((T) entity);
        }

        @SuppressWarnings("deprecation")
        @Override
        protected boolean method_3921(class_1297 entity) {
            return super.method_4071((T) entity);
        }
    }

    /** Emissive layer; {@code glowIf} gates it per entity. */
    @Environment(EnvType.CLIENT)
    static final class Glow<T extends class_1308, M extends class_583<T>>
            extends class_4606<T, M> {

        /**
         * The render layer that carries the _glow texture, returned by method_23193 for the parent
         * layer to draw with.
         */
        private final class_1921 layer;
        /**
         * Per-entity switch; when it returns false, nothing is drawn for that entity on that
         * frame.
         */
        private final java.util.function.Predicate<T> glowIf;

        Glow(class_3883<T, M> ctx, class_1921 layer,
             java.util.function.Predicate<T> glowIf) {
            super(ctx);
            this.layer = layer;
            this.glowIf = glowIf;
        }

        /**
         * This wraps the parent draw call rather than replacing it, so the emissive drawing itself
         * stays in the superclass.
         */
        @Override
        public void method_4199(class_4587 matrices, class_4597 vc, int light, T entity,
                                float lr, float lsa, float ap, float at, float ct, float hp) {
            // A false result skips the layer for this entity only; the base model and other layers
            // are unaffected.
            if (glowIf.test(entity)) {
                super.method_4199(matrices, vc, light, entity, lr, lsa, ap, at, ct, hp);
            }
        }

        @Override
        public class_1921 method_23193() {
            return layer;
        }
    }

    // ── Layer definitions ──

    static final class_5601 RIFTLING = new class_5601(ArmageddonMod.id("riftling"), "main");
    /**
     * Each identifier uses the layer name "main". The same constant must be used both to register
     * and to bake, or the bake lookup will not find the registered data.
     */
    static final class_5601 CASTER = new class_5601(ArmageddonMod.id("gravity_caster"), "main");
    static final class_5601 WARDEN = new class_5601(ArmageddonMod.id("rift_warden"), "main");

    static final class_5601 SLAGLING = new class_5601(ArmageddonMod.id("slagling"), "main");
    static final class_5601 CINDER = new class_5601(ArmageddonMod.id("cinder_caller"), "main");
    static final class_5601 EMBER_WARDEN = new class_5601(ArmageddonMod.id("ember_warden"), "main");
    static final class_5601 TIME_ECHO = new class_5601(ArmageddonMod.id("time_echo"), "main");
    static final class_5601 CHRONO = new class_5601(ArmageddonMod.id("chrono_weaver"), "main");
    static final class_5601 TIME_WARDEN = new class_5601(ArmageddonMod.id("time_warden"), "main");
}
