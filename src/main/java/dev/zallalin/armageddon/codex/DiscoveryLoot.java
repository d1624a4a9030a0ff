/*
 * Adds blueprint drops to vanilla structure loot tables as they load, using a fixed map from table
 * path to weapon index and drop chance.
 */
package dev.zallalin.armageddon.codex;

import java.util.Map;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.class_219;
import net.minecraft.class_2960;
import net.minecraft.class_44;
import net.minecraft.class_52;
import net.minecraft.class_55;
import net.minecraft.class_77;

public final class DiscoveryLoot {
	public record Rule(int weapon, float chance) {}
	public static final Map<String, Rule> RULES = Map.ofEntries(
			Map.entry("chests/stronghold_library", new Rule(0, .65f)),
			Map.entry("chests/trial_chambers/reward", new Rule(1, .30f)),
			Map.entry("chests/trial_chambers/reward_ominous", new Rule(1, .50f)),
			Map.entry("chests/nether_bridge", new Rule(2, .35f)),
			Map.entry("chests/abandoned_mineshaft", new Rule(3, .20f)),
			Map.entry("chests/bastion_treasure", new Rule(4, .65f)),
			Map.entry("chests/underwater_ruin_small", new Rule(5, .25f)),
			Map.entry("chests/underwater_ruin_big", new Rule(5, .40f)),
			Map.entry("chests/desert_pyramid", new Rule(6, .25f)),
			Map.entry("chests/end_city_treasure", new Rule(8, .60f)),
			Map.entry("chests/woodland_mansion", new Rule(9, .65f)));

	public static void register() {
		// Only tables from a built-in source are changed, so tables replaced by data packs keep
		// their own contents.
		LootTableEvents.MODIFY.register((key, builder, source, registries) -> { if (source.isBuiltin()) apply(key.method_29177(), builder); });
	}

	public static void apply(class_2960 id, class_52.class_53 builder) {
		if (!id.method_12836().equals("minecraft")) return;
		if (id.method_12832().equals("archaeology/trail_ruins_rare")) {
			// Chronobreak (index 7) has no RULES entry; instead its blueprint joins every existing
			// pool of the rare trail-ruins archaeology table with weight 2, rather than getting a
			// roll of its own.
			builder.modifyPools(pool -> pool.method_351(class_77.method_411(CodexMod.PLANS[7]).method_437(2)));
			return;
		}
		var rule = RULES.get(id.method_12832());
		if (rule == null) return;
		// Adds a separate pool with one roll behind a random-chance condition, so for
		// stronghold_library the 0.65 gives about 65% of those chests one Voidreaper blueprint on
		// top of their usual loot.
		builder.method_336(class_55.method_347().method_352(class_44.method_32448(1.0f)).method_356(class_219.method_932(rule.chance)).method_351(class_77.method_411(CodexMod.PLANS[rule.weapon])));
	}
}
