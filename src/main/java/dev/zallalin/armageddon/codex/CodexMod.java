/*
 * Registers the codex book and one blueprint item per arsenal weapon, keeps each player's
 * discovery progress in DiscoveryState, and pushes it to the client as a CodexPayload. Progress
 * changes along two paths: using a blueprint sets the learned bit, and scan sets the acquired bit
 * for any weapon found in the inventory, which runs on join, on book use and once every 20 server
 * ticks. sync combines the stored masks with RuinState progress and sends them, and canCraft uses
 * the learned mask to decide whether a weapon result may be crafted.
 */
package dev.zallalin.armageddon.codex;

import dev.zallalin.armageddon.rebalance.Rebalance;
import dev.zallalin.armageddon.ruin.RuinState;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public final class CodexMod implements ModInitializer {
	/**
	 * Blueprint items by weapon index, sized from ArsenalEntry.ALL; every slot stays null until
	 * the loop in onInitialize fills it.
	 */
	public static final class_1792[] PLANS = new class_1792[ArsenalEntry.ALL.length];
	public static class_1792 BOOK;

	@Override
	public void onInitialize() {
		Rebalance.init();
		// Registered before anything can call sync, since sending a CodexPayload needs its type
		// known.
		PayloadTypeRegistry.playS2C().register(CodexPayload.ID, CodexPayload.CODEC);
		BOOK = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("armageddon", "arsenal_codex"),
				new class_1792(new net.minecraft.class_1792.class_1793().method_7889(1)) {
					// The book rescans the inventory before syncing, so a weapon picked up since
					// the last 20-tick pass is already counted when the codex opens with open set
					// to true.
					@Override public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
						if (user instanceof class_3222 player) { scan(player); sync(player, true); }
						return class_1271.method_29237(user.method_5998(hand), world.field_9236);
					}
				});
		for (int i = 0; i < PLANS.length; i++) {
			// Per-iteration copy so each anonymous blueprint item captures its own weapon index
			// instead of the changing loop variable.
			var index = i;
			PLANS[i] = class_2378.method_10230(class_7923.field_41178,
					class_2960.method_60655("armageddon", ArsenalEntry.ALL[i].id() + "_blueprint"),
					new class_1792(new net.minecraft.class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8903)) {
						@Override public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
							var stack = user.method_5998(hand);
							if (user instanceof class_3222 player) {
								var state = DiscoveryState.get(player.method_5682());
								// learn returns true only when the bit was newly set, so a second
								// copy of a learned blueprint falls to the else branch and stays
								// in the hand.
								if (state.learn(player.method_5667(), index)) {
									// One blueprint is spent per successful learn, except when
									// method_7337 is true for the player.
									if (!player.method_7337()) stack.method_7934(1);
									// Passes the weapon's identifier, not the blueprint's, to
									// method_7335.
									player.method_7335(List.of(ArsenalEntry.ALL[index].identifier()));
									player.method_7353(class_2561.method_43470("Blueprint learned: " + ArsenalEntry.ALL[index].name()).method_27692(class_124.field_1065), false);
									// Sends the new learned mask with open false, unlike the book.
									sync(player, false);
								}
								else player.method_7353(class_2561.method_43470("Already learned. Keep this blueprint to trade.").method_27692(class_124.field_1080), true);
							}
							return class_1271.method_29237(stack, world.field_9236);
						}
						@Override public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
							tooltip.add(class_2561.method_43470("Weapon: " + ArsenalEntry.ALL[index].name()).method_27692(class_124.field_1065));
							tooltip.add(class_2561.method_43470("Right-click to permanently learn this blueprint.").method_27692(class_124.field_1080));
							tooltip.add(class_2561.method_43470("Duplicates are not consumed once learned.").method_27692(class_124.field_1063));
						}
					});
		}
		// Book first, then blueprints in weapon index order.
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(e -> { e.method_45421(BOOK); for (var p : PLANS) e.method_45421(p); });
		// Join always syncs, even when scan finds nothing new, so a reconnecting client receives
		// its stored masks.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> { scan(handler.field_14140); sync(handler.field_14140, false); });
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			// Every 20th server tick each online player is rescanned, and a packet goes out only
			// when scan set a new bit, so players with nothing new cause no traffic.
			if (server.method_3780() % 20 == 0) for (var p : server.method_3760().method_14571()) if (scan(p)) sync(p, false);
		});
		// apply reads CodexMod.PLANS, which the loop above has filled by this point.
		DiscoveryLoot.register();
	}

	/**
	 * Returns true if at least one slot held a weapon whose acquired bit was not set yet; weapons
	 * already acquired and non-arsenal items add nothing.
	 */
	public static boolean scan(class_3222 player) {
		var state = DiscoveryState.get(player.method_5682());
		boolean changed = false;
		for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
			int index = ArsenalEntry.index(class_7923.field_41178.method_10221(player.method_31548().method_5438(slot).method_7909()));
			if (index >= 0) changed |= state.acquire(player.method_5667(), index);
		}
		return changed;
	}

	public static boolean canCraft(class_3222 player, class_1799 result) {
		int index = ArsenalEntry.index(class_7923.field_41178.method_10221(result.method_7909()));
		// Non-arsenal results always pass, as does a player for whom method_7337 is true;
		// otherwise the learned bit decides. Shift binds tighter than &, so for Riftwalker (index
		// 4) a learned mask of 16 gives 16 & 16 and passes, while a mask of 8 gives 0 and fails.
		return index < 0 || player.method_7337() || (DiscoveryState.get(player.method_5682()).learned(player.method_5667()) & 1 << index) != 0;
	}

	public static void sync(class_3222 player, boolean open) {
		// When the client has not registered the codex channel, nothing is sent and the call does
		// nothing.
		if (!ServerPlayNetworking.canSend(player, CodexPayload.ID)) return;
		var state = DiscoveryState.get(player.method_5682());
		var ruins = RuinState.get(player.method_5682());
		// Arguments must follow the CodexPayload component order: ruin indices 0, 1 and 2 fill the
		// forge, green and moat pairs, and targets carries exactly three values because encode
		// writes three.
		ServerPlayNetworking.send(player, new CodexPayload(state.learned(player.method_5667()), state.acquired(player.method_5667()), open,
				ruins.found(player.method_5667(), 0), ruins.defeated(player.method_5667(), 0),
				ruins.found(player.method_5667(), 1), ruins.defeated(player.method_5667(), 1),
				ruins.found(player.method_5667(), 2), ruins.defeated(player.method_5667(), 2),
				ruins.clues(player.method_5667()), new long[] { ruins.target(player.method_5667(), 0), ruins.target(player.method_5667(), 1), ruins.target(player.method_5667(), 2) }));
	}
}
