/*
 * Registers the Heavenfall and Chronobreak swords as AscensionWeapon instances, told apart by the
 * boolean passed in (true for Chronobreak), with single-stack settings like the arsenal items. On
 * initialisation it adds both to the "main" item group and drives AscensionServer.tick at the end
 * of every world tick. It rejects entity attacks from a server player for whom
 * AscensionServer.busy is true. When the server stops, it clears all AscensionServer state.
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
import net.minecraft.class_1829;
import net.minecraft.class_1834;
import net.minecraft.class_2378;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_9300;
import net.minecraft.class_9334;

public final class AscensionMod implements ModInitializer {
	public static final class_1792 HEAVENFALL = register("heavenfall", new AscensionWeapon(false, settings(5, -2.5F)));
	public static final class_1792 CHRONOBREAK = register("chronobreak", new AscensionWeapon(true, settings(2, -1.6F)));

	private static class_1792.class_1793 settings(int damage, float speed) {
		return new class_1792.class_1793().method_7889(1).method_24359().method_7894(class_1814.field_8904)
				.method_57348(class_1829.method_57394(class_1834.field_22033, damage, speed))
				.method_57349(class_9334.field_49630, new class_9300(false));
	}

	private static class_1792 register(String id, class_1792 item) {
		return class_2378.method_10230(class_7923.field_41178, ArmageddonMod.id(id), item);
	}

	@Override
	public void onInitialize() {
		ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7923.field_44687.method_30517(), ArmageddonMod.id("main")))
				.register(entries -> {
					entries.method_45421(HEAVENFALL);
					entries.method_45421(CHRONOBREAK);
				});
		// END_WORLD_TICK fires once per world, and AscensionServer.tick only advances the banks
		// and casts whose world is the one ticking.
		ServerTickEvents.END_WORLD_TICK.register(AscensionServer::tick);
		// Melee attacks are blocked while a cast is running.
		AttackEntityCallback.EVENT.register((player, world, hand, target, result) ->
				player instanceof class_3222 server && AscensionServer.busy(server) ? class_1269.field_5814 : class_1269.field_5811);
		// Clearing on stop empties the static maps, so no player, world or stack reference carries
		// over into a later server in the same process.
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> AscensionServer.clear());
	}
}
