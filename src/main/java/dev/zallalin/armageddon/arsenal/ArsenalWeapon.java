/*
 * Server-side use handler for the two arsenal swords. A right-click is screened for client side,
 * spectators, cooldown, riding and any cast still running in CombatServer, AscensionServer or
 * FinisherServer. If it passes, the click goes to CombatServer.rift or CombatServer.chain
 * according to the weapon's Kind. A chain weapon whose holder already has a chain calls
 * CombatServer.whip instead and skips those screens. The tooltip adds three translated lines whose
 * keys follow the Kind.
 */
package dev.zallalin.armageddon.arsenal;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1834;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class ArsenalWeapon extends class_1829 {
	private final Kind kind;

	public ArsenalWeapon(Kind kind, class_1792.class_1793 settings) {
		super(class_1834.field_22033, settings);
		this.kind = kind;
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
		class_1799 stack = player.method_5998(hand);
		// On the client the use reports success without doing anything, so only the server decides
		// the outcome.
		if (world.field_9236) {
			return class_1271.method_22427(stack);
		}
		// Pass rather than fail when the world or player is not the server type, or when the
		// player is a spectator.
		if (!(world instanceof class_3218 level) || !(player instanceof class_3222 server) || player.method_7325()) {
			return class_1271.method_22430(stack);
		}
		// An existing chain is whipped before any new cast is considered.
		if (kind == Kind.CHAIN && CombatServer.hasChain(server)) {
			return CombatServer.whip(server)
					? class_1271.method_22427(stack)
					: class_1271.method_22431(stack);
		}
		if (player.method_7357().method_7904(this) || CombatServer.busy(server) || AscensionServer.busy(server)
				|| FinisherServer.busy(server) || player.method_5765()) {
			return class_1271.method_22431(stack);
		}
		boolean ok = kind == Kind.RIFT
				? CombatServer.rift(level, server, hand)
				: CombatServer.chain(level, server, hand);
		if (!ok) {
			return class_1271.method_22431(stack);
		}
		// Only a successful rift starts a cooldown, of 160 ticks (8 seconds at 20 ticks per
		// second); a chain cast sets none here.
		if (kind == Kind.RIFT) {
			player.method_7357().method_7906(this, 160);
		}
		return class_1271.method_22427(stack);
	}

	@Override
	public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
		super.method_7851(stack, context, tooltip, flag);
		String base = "tooltip.armageddon." + (kind == Kind.RIFT ? "riftwalker" : "abyssal_chain");
		tooltip.add(class_2561.method_43471(base + ".1").method_27692(kind == Kind.RIFT ? class_124.field_1061 : class_124.field_1075));
		tooltip.add(class_2561.method_43471(base + ".2").method_27692(class_124.field_1080));
		tooltip.add(class_2561.method_43471(base + ".3").method_27692(class_124.field_1063));
	}

	public enum Kind {
		RIFT,
		CHAIN
	}
}
