/*
 * Declares and registers the anomaly content as static fields, so each entry is created when the
 * class first loads, in the order the fields appear. It covers three RiftBlock kinds that share
 * riftSettings, the rift scar block and its item, one block entity type bound to all three rifts,
 * five relic items, ten mob types, sounds, and three worldgen features with their placed-feature
 * keys. onInitialize then gives every mob type its default attributes, adds the placed features to
 * overworld or nether biomes, lists five relics in the mod's item group, calls Singularity.init
 * and hooks up the operator commands. Those commands use AnomalyState and RiftBlockEntity to
 * place, record and reset rifts.
 */
package dev.zallalin.armageddon.anomaly;

import com.mojang.brigadier.CommandDispatcher;

import dev.zallalin.armageddon.ArmageddonMod;
import dev.zallalin.armageddon.ModSounds;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_1829;
import net.minecraft.class_1834;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2893;
import net.minecraft.class_2960;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_6796;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9300;
import net.minecraft.class_9334;

/** Registers the anomaly content — rift blocks, relic items, rift mobs, sounds and worldgen — plus the
 *  operator commands. */
public final class AnomalyMod implements ModInitializer {
    /**
     * Each rift kind is a RiftBlock built from riftSettings, so only the map color, the sound
     * group and the RiftKind differ among the three. The block entity type reuses
     * singularity_rift, and the three features reuse all three ids, each in its own registry.
     */
    public static final class_2248 RIFT = class_2378.method_10230(class_7923.field_41175, ArmageddonMod.id("singularity_rift"),
            new RiftBlock(riftSettings(class_3620.field_16014, class_2498.field_27197), RiftKind.SINGULARITY));
    public static final class_2248 EMBER_RIFT = class_2378.method_10230(class_7923.field_41175, ArmageddonMod.id("ember_rift"),
            new RiftBlock(riftSettings(class_3620.field_15987, class_2498.field_22143), RiftKind.EMBER));
    public static final class_2248 TIME_RIFT = class_2378.method_10230(class_7923.field_41175, ArmageddonMod.id("time_rift"),
            new RiftBlock(riftSettings(class_3620.field_16026, class_2498.field_27204), RiftKind.TIME));

    /**
     * Unlike the rifts, the scar is a plain block with finite strength (30 and 1200) and light
     * level 2 for every state. RIFT_SCAR_ITEM places it and must stay declared below it: static
     * fields initialize top to bottom, so declared earlier the item would receive null.
     */
    public static final class_2248 RIFT_SCAR = class_2378.method_10230(class_7923.field_41175,
            ArmageddonMod.id("rift_scar"),
            new class_2248(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16009).method_9629(30f, 1200f).method_29292()
                    .method_9631(state -> 2).method_9626(class_2498.field_29033)));

    /**
     * One block entity type serves all three rift blocks, so any of them yields a RiftBlockEntity.
     * It has to come after RIFT, EMBER_RIFT and TIME_RIFT, because static initializers run in
     * textual order and a field declared later would still be null here.
     */
    public static final class_2591<RiftBlockEntity> RIFT_BE = class_2378.method_10230(class_7923.field_41181,
            ArmageddonMod.id("singularity_rift"),
            class_2591.class_2592.method_20528(RiftBlockEntity::new, RIFT, EMBER_RIFT, TIME_RIFT).method_11034(null));

    /**
     * Relic items: the core stacks to 16 and the compass to 1. Apart from their item classes, the
     * three weapons below stack to 1 and differ only in the two numbers passed to method_57394 (4
     * and -2.8, 7 and -3.0, 4 and -2.2).
     */
    public static final class_1792 SINGULARITY_CORE = class_2378.method_10230(class_7923.field_41178,
            ArmageddonMod.id("singularity_core"),
            new SingularityCoreItem(new class_1792.class_1793().method_7889(16)
                    .method_7894(class_1814.field_8904).method_24359()));

    public static final class_1792 RIFT_COMPASS = class_2378.method_10230(class_7923.field_41178,
            ArmageddonMod.id("rift_compass"),
            new RiftCompassItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903)));

    public static final class_1792 WARDEN_FIST = class_2378.method_10230(class_7923.field_41178,
            ArmageddonMod.id("warden_fist"),
            new WardenFistItem(new class_1792.class_1793().method_7889(1).method_24359().method_7894(class_1814.field_8904)
                    .method_57348(class_1829.method_57394(class_1834.field_22033, 4, -2.8f))
                    .method_57349(class_9334.field_49630, new class_9300(false))));

    public static final class_1792 SLAGBREAKER = class_2378.method_10230(class_7923.field_41178,
            ArmageddonMod.id("slagbreaker"),
            new SlagbreakerItem(new class_1792.class_1793().method_7889(1).method_24359().method_7894(class_1814.field_8904)
                    .method_57348(class_1829.method_57394(class_1834.field_22033, 7, -3.0f))
                    .method_57349(class_9334.field_49630, new class_9300(false))));

    public static final class_1792 PARADOX = class_2378.method_10230(class_7923.field_41178,
            ArmageddonMod.id("paradox"),
            new ParadoxItem(new class_1792.class_1793().method_7889(1).method_24359().method_7894(class_1814.field_8904)
                    .method_57348(class_1829.method_57394(class_1834.field_22033, 4, -2.2f))
                    .method_57349(class_9334.field_49630, new class_9300(false))));

    /**
     * Shares the id rift_scar with the block without clashing, since the two are registered in
     * different registries.
     */
    public static final class_1792 RIFT_SCAR_ITEM = class_2378.method_10230(class_7923.field_41178,
            ArmageddonMod.id("rift_scar"),
            new class_1747(RIFT_SCAR, new class_1792.class_1793()));

    /**
     * Ten mob types follow, and each string passed to method_5905 matches its path in
     * ArmageddonMod.id. SLAGLING, CINDER_CALLER and EMBER_WARDEN add method_19947, which the other
     * seven do not.
     */
    public static final class_1299<RiftlingEntity> RIFTLING = class_2378.method_10230(class_7923.field_41177,
            ArmageddonMod.id("riftling"),
            class_1299.class_1300.method_5903(RiftlingEntity::new, class_1311.field_6302)
                    .method_17687(0.55f, 1.8f).method_27299(10).method_5905("riftling"));

    public static final class_1299<GravityCasterEntity> GRAVITY_CASTER = class_2378.method_10230(class_7923.field_41177,
            ArmageddonMod.id("gravity_caster"),
            class_1299.class_1300.method_5903(GravityCasterEntity::new, class_1311.field_6302)
                    .method_17687(0.6f, 1.99f).method_27299(10).method_5905("gravity_caster"));

    public static final class_1299<RiftWardenEntity> RIFT_WARDEN = class_2378.method_10230(class_7923.field_41177,
            ArmageddonMod.id("rift_warden"),
            class_1299.class_1300.method_5903(RiftWardenEntity::new, class_1311.field_6302)
                    .method_17687(0.8f, 2.15f).method_27299(12).method_5905("rift_warden"));

    public static final class_1299<SlaglingEntity> SLAGLING = class_2378.method_10230(class_7923.field_41177,
            ArmageddonMod.id("slagling"),
            class_1299.class_1300.method_5903(SlaglingEntity::new, class_1311.field_6302)
                    .method_17687(0.7f, 1.6f).method_19947().method_27299(10).method_5905("slagling"));

    public static final class_1299<CinderCallerEntity> CINDER_CALLER = class_2378.method_10230(class_7923.field_41177,
            ArmageddonMod.id("cinder_caller"),
            class_1299.class_1300.method_5903(CinderCallerEntity::new, class_1311.field_6302)
                    .method_17687(0.6f, 1.99f).method_19947().method_27299(10).method_5905("cinder_caller"));

    public static final class_1299<EmberWardenEntity> EMBER_WARDEN = class_2378.method_10230(class_7923.field_41177,
            ArmageddonMod.id("ember_warden"),
            class_1299.class_1300.method_5903(EmberWardenEntity::new, class_1311.field_6302)
                    .method_17687(0.9f, 2.1f).method_19947().method_27299(12).method_5905("ember_warden"));

    public static final class_1299<TimeEchoEntity> TIME_ECHO = class_2378.method_10230(class_7923.field_41177,
            ArmageddonMod.id("time_echo"),
            class_1299.class_1300.method_5903(TimeEchoEntity::new, class_1311.field_6302)
                    .method_17687(0.6f, 1.9f).method_27299(10).method_5905("time_echo"));

    public static final class_1299<ChronoWeaverEntity> CHRONO_WEAVER = class_2378.method_10230(class_7923.field_41177,
            ArmageddonMod.id("chrono_weaver"),
            class_1299.class_1300.method_5903(ChronoWeaverEntity::new, class_1311.field_6302)
                    .method_17687(0.6f, 1.99f).method_27299(10).method_5905("chrono_weaver"));

    public static final class_1299<TimeWardenEntity> TIME_WARDEN = class_2378.method_10230(class_7923.field_41177,
            ArmageddonMod.id("time_warden"),
            class_1299.class_1300.method_5903(TimeWardenEntity::new, class_1311.field_6302)
                    .method_17687(0.8f, 2.15f).method_27299(12).method_5905("time_warden"));

    /**
     * TIME_ANCHOR is the only type built with spawn group field_17715; the other nine use
     * field_6302.
     */
    public static final class_1299<TimeAnchorEntity> TIME_ANCHOR = class_2378.method_10230(class_7923.field_41177,
            ArmageddonMod.id("time_anchor"),
            class_1299.class_1300.method_5903(TimeAnchorEntity::new, class_1311.field_17715)
                    .method_17687(1.0f, 1.6f).method_27299(10).method_5905("time_anchor"));

    /**
     * Every sound registered here goes through sound(), which passes one id both as the registry
     * key and to method_47908, so the two always match.
     */
    public static final class_3414 RIFT_HUM = sound("rift_hum");
    public static final class_3414 RIFT_OPEN = sound("rift_open");
    public static final class_3414 RIFT_SPAWN = sound("rift_spawn");

    public static final class_3414 RIFT_COLLAPSE = sound("rift_collapse");
    public static final class_3414 RIFT_BLINK = sound("rift_blink");
    /**
     * These two reuse the sound events held by ModSounds instead of calling sound(), so nothing is
     * registered for them here, and changing them means changing ModSounds.
     */
    public static final class_3414 GRAVITY_CHARGE = ModSounds.GRAVITY_CHARGE;
    public static final class_3414 GRAVITY_SLAM = ModSounds.GRAVITY_SLAM;
    public static final class_3414 WARDEN_ROAR = sound("warden_roar");

    /**
     * The static field initializers above may call this although it is declared below them,
     * because methods, unlike fields, have no declaration-order rule. It returns the registered
     * value so each field can hold it.
     */
    private static class_3414 sound(String name) {
        class_2960 id = ArmageddonMod.id(name);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    /**
     * Each feature is registered as an object, while its matching *_PLACED entry is only a key
     * under the same id. onInitialize hands that key to BiomeModifications.addFeature, so the
     * placed feature itself is not created in this class.
     */
    public static final class_3031<class_3111> RIFT_FEATURE = class_2378.method_10230(class_7923.field_41144,
            ArmageddonMod.id("singularity_rift"), new SingularityRiftFeature(class_3111.field_24893));

    public static final class_5321<class_6796> RIFT_PLACED = class_5321.method_29179(
            class_7924.field_41245, ArmageddonMod.id("singularity_rift"));

    public static final class_3031<class_3111> EMBER_FEATURE = class_2378.method_10230(class_7923.field_41144,
            ArmageddonMod.id("ember_rift"), new EmberRiftFeature(class_3111.field_24893));

    public static final class_5321<class_6796> EMBER_PLACED = class_5321.method_29179(
            class_7924.field_41245, ArmageddonMod.id("ember_rift"));

    public static final class_3031<class_3111> TIME_FEATURE = class_2378.method_10230(class_7923.field_41144,
            ArmageddonMod.id("time_rift"), new TimeRiftFeature(class_3111.field_24893));

    public static final class_5321<class_6796> TIME_PLACED = class_5321.method_29179(
            class_7924.field_41245, ArmageddonMod.id("time_rift"));

    /**
     * Shared by every rift kind: every state gives light level 13 and the other flags are applied
     * the same way, so only the map color and sound group come from the caller.
     */
    private static class_4970.class_2251 riftSettings(class_3620 color, class_2498 sounds) {
        return class_4970.class_2251.method_9637()
                .method_31710(color)
                .method_9629(-1f, 3600000f) // unbreakable
                .method_42327()
                .method_9634()
                .method_9631(state -> 13)
                .method_22488()
                .method_50012(class_3619.field_15972)
                .method_9626(sounds);
    }

    @Override
    public void onInitialize() {
        // Pairs each of the ten mob types with the attribute set from its own createAttributes. A
        // type added above without a line here gets no default attributes from this class.
        FabricDefaultAttributeRegistry.register(RIFTLING, RiftlingEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(GRAVITY_CASTER, GravityCasterEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(RIFT_WARDEN, RiftWardenEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(SLAGLING, SlaglingEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(CINDER_CALLER, CinderCallerEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(EMBER_WARDEN, EmberWardenEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(TIME_ECHO, TimeEchoEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(CHRONO_WEAVER, ChronoWeaverEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(TIME_WARDEN, TimeWardenEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(TIME_ANCHOR, TimeAnchorEntity.createAttributes());

        // Singularity and time rifts go into overworld biomes and ember rifts into nether biomes,
        // all in the same generation step, using the placed-feature keys declared above.
        BiomeModifications.addFeature(BiomeSelectors.foundInOverworld(),
                class_2893.class_2895.field_13173, RIFT_PLACED);
        BiomeModifications.addFeature(BiomeSelectors.foundInOverworld(),
                class_2893.class_2895.field_13173, TIME_PLACED);
        BiomeModifications.addFeature(BiomeSelectors.foundInTheNether(),
                class_2893.class_2895.field_13173, EMBER_PLACED);

        // The group key is built from the item-group registry's key and the id main, so the five
        // relics are appended to whatever group is registered under that id.
        ItemGroupEvents.modifyEntriesEvent(
                class_5321.method_29179(
                        class_7923.field_44687.method_30517(),
                        ArmageddonMod.id("main")))
                .register(entries -> {
                    entries.method_45421(SINGULARITY_CORE);
                    entries.method_45421(RIFT_COMPASS);
                    entries.method_45421(WARDEN_FIST);
                    entries.method_45421(SLAGBREAKER);
                    entries.method_45421(PARADOX);
                });

        Singularity.init();
        // commands() runs each time this callback fires, using the dispatcher that event supplies;
        // the access and environment arguments are ignored.
        CommandRegistrationCallback.EVENT.register(
                (dispatcher, access, env) -> AnomalyMod.commands(dispatcher));
    }

    /** Operator commands: {@code /armageddon rift here [kind]} places a rift near the source,
     *  {@code /armageddon rift reset} resets the nearest one. */
    private static void commands(CommandDispatcher<class_2168> d) {
        // The requires check sits on the root literal, so level 2 gates every branch below it.
        // Under here, the bare literal passes null so placeHere chooses a kind from the dimension,
        // while singularity, ember and time force one.
        d.register(class_2170.method_9247("armageddon")
                .requires(s -> s.method_9259(2))
                .then(class_2170.method_9247("rift")
                        .then(class_2170.method_9247("here")
                                .executes(ctx -> placeHere(ctx.getSource(), null))
                                .then(class_2170.method_9247("singularity")
                                        .executes(ctx -> placeHere(ctx.getSource(), RiftKind.SINGULARITY)))
                                .then(class_2170.method_9247("ember")
                                        .executes(ctx -> placeHere(ctx.getSource(), RiftKind.EMBER)))
                                .then(class_2170.method_9247("time")
                                        .executes(ctx -> placeHere(ctx.getSource(), RiftKind.TIME))))
                        .then(class_2170.method_9247("reset")
                                .executes(ctx -> {
                                    var src = ctx.getSource();
                                    // Looks for a rift around the source's position in the
                                    // source's world, passing 64.0 as the range. Returning 0 when
                                    // none is found makes the command count as failed; 1 counts as
                                    // one success.
                                    RiftBlockEntity rift = RiftBlockEntity.nearest(
                                            src.method_9225(), src.method_9222(), 64.0);
                                    if (rift == null) {
                                        src.method_9213(class_2561
                                                .method_43471("message.armageddon.rift.none"));
                                        return 0;
                                    }
                                    rift.reset(true);
                                    src.method_9226(() -> class_2561
                                            .method_43471("message.armageddon.rift.reset"), true);
                                    return 1;
                                }))));
    }

    /**
     * Places a rift about six blocks along +z from the source, on the ground when one is found,
     * then records it in AnomalyState and reports its final coordinates. Always returns 1.
     */
    private static int placeHere(class_2168 src, RiftKind kind) {
        class_3218 world = src.method_9225();
        // With no kind given, worlds keyed field_25180 get an ember rift and every other world,
        // the End included, gets a singularity rift. AnomalyState files that same key under its
        // separate nether set.
        if (kind == null) {
            kind = world.method_27983() == class_1937.field_25180 ? RiftKind.EMBER : RiftKind.SINGULARITY;
        }
        // Example: a source at block (10, 64, -3) gives at = (10, 64, 3). RiftMob.floor searches
        // from there with 6 as its range, and when it returns null the rift is built at at itself.
        class_2338 at = class_2338.method_49638(src.method_9222()).method_10069(0, 0, 6);
        class_2338 ground = RiftMob.floor(world, at, 6);
        if (ground == null) ground = at;
        // build returns the position where the rift actually ended up, which may differ from
        // ground, so that position is what gets recorded and printed. addRift ignores the End, so
        // a rift placed there is built but not tracked.
        class_2338 rift = kind.build(world, ground, world.method_8409());
        AnomalyState.get(world.method_8503()).addRift(world, rift);
        final class_2338 pos = rift;
        src.method_9226(() -> class_2561
                .method_43469("message.armageddon.rift.placed", pos.method_10263(), pos.method_10264(), pos.method_10260()), true);
        return 1;
    }
}
