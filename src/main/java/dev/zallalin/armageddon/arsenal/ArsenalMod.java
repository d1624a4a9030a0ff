/*
 * Registers two single-stack sword items, each an ArsenalWeapon with its own Kind. On
 * initialisation it registers the server-to-client CombatPayload type and lists both items in the
 * mod's "main" item group. It also runs CombatServer.tick at the end of every world tick and
 * clears CombatServer state when the server stops. The static fields register the items when the
 * class is first loaded, so both exist before onInitialize adds them to the group.
 */
package dev.zallalin.armageddon.arsenal;

import dev.zallalin.armageddon.ArmageddonMod;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_1829;
import net.minecraft.class_1834;
import net.minecraft.class_2378;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_9300;
import net.minecraft.class_9334;

public final class ArsenalMod implements ModInitializer {
	public static final class_1792 RIFTWALKER = register("riftwalker",
			new ArsenalWeapon(ArsenalWeapon.Kind.RIFT, settings(3, -1.7F)));
	public static final class_1792 ABYSSAL_CHAIN = register("abyssal_chain",
			new ArsenalWeapon(ArsenalWeapon.Kind.CHAIN, settings(6, -2.7F)));

	/**
	 * Shared item settings: attack modifiers from the sword helper over the same tool material
	 * that ArsenalWeapon passes to its superclass, a stack size of one, fire resistance, a rarity
	 * and a data component.
	 */
	private static class_1792.class_1793 settings(int damage, float speed) {
		return new class_1792.class_1793().method_57348(class_1829.method_57394(class_1834.field_22033, damage, speed)).method_7889(1).method_24359()
				.method_7894(class_1814.field_8904).method_57349(class_9334.field_49630, new class_9300(false));
	}

	private static class_1792 register(String id, class_1792 item) {
		return class_2378.method_10230(class_7923.field_41178, ArmageddonMod.id(id), item);
	}

	@Override
	public void onInitialize() {
		// The payload type must be registered before any CombatPayload is sent;
		// AscensionServer.send checks canSend against this ID.
		PayloadTypeRegistry.playS2C().register(CombatPayload.ID, CombatPayload.CODEC);
		ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7923.field_44687.method_30517(), ArmageddonMod.id("main")))
				.register(entries -> {
					entries.method_45421(RIFTWALKER);
					entries.method_45421(ABYSSAL_CHAIN);
				});
		ServerTickEvents.END_WORLD_TICK.register(CombatServer::tick);
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> CombatServer.clear());
	}
}
