/*
 * Registers four weapon items and one item group in static registries while the class loads.
 * onInitialize then loads the config, forces sound registration, registers the FxPayload
 * server-to-client payload type, and hooks GravityVortex into the world tick and server stop
 * events. The item fields are declared above ITEM_GROUP, so they are already set when the group's
 * icon supplier and entries callback read them.
 */
package dev.zallalin.armageddon;

import dev.zallalin.armageddon.net.FxPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1829;
import net.minecraft.class_1834;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9300;
import net.minecraft.class_9334;

/**
 * ARMAGEDDON mod entry point: registers the weapons, the item group, the sounds and the FX payload.
 */
public final class ArmageddonMod implements ModInitializer {
    /**
     * Namespace for every identifier built through id(), including items, the group and the sounds
     * in ModSounds.
     */
    public static final String MOD_ID = "armageddon";

    /**
     * The three SpecialSword items share weaponSettings and differ only in Kind and in the base
     * damage and speed passed to it.
     */
    public static final class_1792 VOIDREAPER = register("voidreaper",
            new SpecialSword(SpecialSword.Kind.VOID, class_1834.field_22033, weaponSettings(7, -2.6f)));

    /**
     * Built with its own settings rather than weaponSettings: it adds method_7889(1) and has no
     * method_57348 modifier, while keeping the same method_24359, rarity and component setup.
     */
    public static final class_1792 GODSPLITTER = register("godsplitter",
            new RailgunItem(new class_1792.class_1793().method_7889(1).method_24359().method_7894(class_1814.field_8904)
                    .method_57349(class_9334.field_49630, new class_9300(false))));

    public static final class_1792 SOUL_HARVESTER = register("soul_harvester",
            new SpecialSword(SpecialSword.Kind.SOUL, class_1834.field_22033, weaponSettings(5, -2.3f)));

    public static final class_1792 WORLD_BREAKER = register("world_breaker",
            new SpecialSword(SpecialSword.Kind.HAMMER, class_1834.field_22033, weaponSettings(9, -3.1f)));

    /**
     * Registered under id("main"). Entries appear in the order they are added in the callback,
     * with VOIDREAPER's stack as the icon.
     */
    public static final class_1761 ITEM_GROUP = class_2378.method_10230(class_7923.field_44687, id("main"),
            FabricItemGroup.builder()
                    .method_47321(class_2561.method_43471("itemGroup.armageddon.main"))
                    .method_47320(() -> new class_1799(VOIDREAPER))
                    .method_47317((context, entries) -> {
                        entries.method_45421(VOIDREAPER);
                        entries.method_45421(GODSPLITTER);
                        entries.method_45421(SOUL_HARVESTER);
                        entries.method_45421(WORLD_BREAKER);
                    })
                    .method_47324());

    /**
     * Pairs MOD_ID with the given path, so id("voidreaper") yields the identifier
     * armageddon:voidreaper.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    /**
     * Only baseDamage and speed vary between the swords. Both are passed to
     * class_1829.method_57394 together with the class_1834.field_22033 tier that each SpecialSword
     * is also constructed with.
     */
    private static class_1792.class_1793 weaponSettings(int baseDamage, float speed) {
        return new class_1792.class_1793()
                .method_57348(class_1829.method_57394(class_1834.field_22033, baseDamage, speed))
                .method_24359()
                .method_7894(class_1814.field_8904)
                .method_57349(class_9334.field_49630, new class_9300(false));
    }

    /**
     * Returns the registered value, so each static field holds the same instance the registry
     * stores.
     */
    private static class_1792 register(String name, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, id(name), item);
    }

    @Override
    public void onInitialize() {
        // The config loads before anything else in this method runs.
        ArmageddonConfig.load();
        // init() is empty. Calling it forces ModSounds to load, so its static fields register
        // their sounds now.
        ModSounds.init();
        // The payload type is registered here, before any FxPayload is broadcast during gameplay.
        PayloadTypeRegistry.playS2C().register(FxPayload.ID, FxPayload.CODEC);
        ServerTickEvents.END_WORLD_TICK.register(GravityVortex::tick);
        // ACTIVE is static and holds world references. Clearing it on stop keeps wells from one
        // server session out of the next.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> GravityVortex.clear());
    }
}
