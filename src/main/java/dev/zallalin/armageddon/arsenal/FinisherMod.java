/*
 * Registers the two finisher items and adds them to the mod's main item group. It also hooks
 * FinisherServer into the server: its tick runs at the end of every world tick, melee attacks are
 * refused while a player is busy, and its clear runs once the server has stopped.
 */
package dev.zallalin.armageddon.arsenal;

import dev.zallalin.armageddon.ArmageddonMod;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_9300;
import net.minecraft.class_9334;

public final class FinisherMod implements ModInitializer {
    /**
     * Registration happens in static initializers, so both items exist before onInitialize adds
     * them to the item group.
     */
    public static final class_1792 EXTINCTION = class_2378.method_10230(
            class_7923.field_41178, ArmageddonMod.id("extinction"), new ExtinctionItem(settings()));
    public static final class_1792 LAST_LIGHT = class_2378.method_10230(
            class_7923.field_41178, ArmageddonMod.id("last_light"), new LastLightItem(settings()));

    private static class_1792.class_1793 settings() {
        // Each item gets its own fresh settings builder, with a maximum stack size of 1, a rarity,
        // and a component set to a new class_9300(false).
        return new class_1792.class_1793().method_7889(1).method_24359().method_7894(class_1814.field_8904)
                .method_57349(class_9334.field_49630, new class_9300(false));
    }

    @Override
    public void onInitialize() {
        ItemGroupEvents.modifyEntriesEvent(
                class_5321.method_29179(class_7923.field_44687.method_30517(), ArmageddonMod.id("main"))
        ).register(entries -> {
            entries.method_45421(EXTINCTION);
            entries.method_45421(LAST_LIGHT);
        });

        // This is registered per world tick, so FinisherServer.tick is called once for each server
        // world on every tick.
        ServerTickEvents.END_WORLD_TICK.register(FinisherServer::tick);
        // busy players cannot make ordinary melee attacks
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hit) ->
                player instanceof class_3222 sp && FinisherServer.busy(sp)
                        ? class_1269.field_5814 : class_1269.field_5811);
        // Clearing on stop keeps FinisherServer's busy status from carrying over into a later
        // server run in the same process.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> FinisherServer.clear());
    }
}
