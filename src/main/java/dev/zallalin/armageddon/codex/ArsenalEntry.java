/*
 * Defines the fixed table of ten arsenal weapons and maps between a weapon's position in that
 * table and its item identifier in the armageddon namespace. Each entry holds the display text for
 * the codex along with the id used to build the identifier. The order of ALL is the weapon index
 * everywhere else: DiscoveryState stores bit i for ALL[i], CodexMod.PLANS[i] is its blueprint
 * item, and DiscoveryLoot rules name weapons by this number. identifier builds the registry id
 * from an entry, index turns a registry id back into a position, and stack looks the id up in the
 * item registry.
 */
package dev.zallalin.armageddon.codex;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Content and binary mapping for the in-game Arsenal Codex. Indices are stable
 * save/network identifiers; do not reuse a value for a different weapon.
 */
public record ArsenalEntry(String id, String name, String role, int color,
                           String region, String location, String clue,
                           String plan, String stats, String steps,
                           String note, String landmark) {
	/**
	 * Only id is used, so the result is armageddon:<id>; for example soul_harvester becomes
	 * armageddon:soul_harvester, and CodexMod registers the matching blueprint under the same path
	 * with _blueprint appended.
	 */
	public class_2960 identifier() { return class_2960.method_60655("armageddon", id); }
	/**
	 * Builds a fresh stack of whatever the item registry holds under identifier(), so it relies on
	 * the weapon item being registered under exactly that path.
	 */
	public class_1799 stack() { return new class_1799(class_7923.field_41178.method_10223(identifier())); }
	/**
	 * Linear search over the entries that returns the position in ALL, or -1 when the identifier
	 * is not an arsenal weapon; scan skips -1 and canCraft lets -1 results through unchecked.
	 */
	public static int index(class_2960 id) {
		// Other namespaces are rejected before any path comparison, so an empty slot's
		// minecraft:air gives -1 at once.
		if (!id.method_12836().equals("armageddon")) return -1;
		// The path must equal id exactly, so armageddon:riftwalker gives 4 while
		// armageddon:riftwalker_blueprint gives -1, which keeps blueprints from counting as
		// acquired weapons.
		for (int i = 0; i < ALL.length; i++) if (ALL[i].id.equals(id.method_12832())) return i;
		return -1;
	}

	/**
	 * Position here is the weapon index. An eleventh entry would overflow the ten-bit masks
	 * (DiscoveryState.MASK and the & 1023 in CodexPayload) and make DiscoveryState.set throw
	 * during scan, and reordering shifts which bit and which DiscoveryLoot rule belongs to each
	 * weapon. Every steps string holds three "LABEL: text" parts split by '|', while stats
	 * separates its figures with " | ".
	 */
	public static final ArsenalEntry[] ALL = {
		new ArsenalEntry("voidreaper", "Voidreaper", "Gravity / crowd control", 12031999, "Overworld / underground", "Stronghold library chests", "Among forgotten books, a page describes the space between worlds.", "Fractured Singularity", "60 burst | 3 melee hits required | 5% armor durability / cast | 18s cooldown", "AIM: Choose the centre of the fight.|CAST: Right-click to form a gravity well.|COLLAPSE: Enemies are pulled in before the final burst.", "The singularity deals periodic damage and breaks real blocks in a 3-block crater. Armor wear totals 5% of maximum durability over 4.5s.", "bookshelf"),
		new ArsenalEntry("godsplitter", "Godsplitter", "Piercing / ranged burst", 8054271, "Overworld / underground", "Trial Chambers: normal or ominous Vault", "Beneath copper halls, thunder waits without a sky.", "Thundercoil Schematic", "100 beam | 30 blast | 160 blocks | Pierces 8 | 3 Rail Cells per shot | 12s cooldown", "LINE UP: Aim through a row of enemies.|FIRE: Right-click to release the rail beam.|IMPACT: The beam ends with an area blast.", "Ammo: craft each Rail Cell with 2 iron ingots, copper, redstone and gold. Each cell occupies one slot; 3 are consumed per shot. Vaults hold the blueprint.", "copper_block"),
		new ArsenalEntry("soul_harvester", "Soul Harvester", "Soul charge / sustain", 6873803, "Nether", "Nether Fortress chests", "In halls of blackened brick, the dead have left something behind.", "Soulbinding Manuscript", "Storm: 3 base + 50% per enemy | Max 10 enemies / 18 damage each | 16 blocks | 10s cooldown", "HARVEST: Defeat enemies with the scythe to collect souls.|CHARGE: Store up to five souls.|RELEASE: Right-click for a soul storm and healing.", "Enemy count scales storm damage: 1 = 4.5, 5 = 10.5, 10+ = 18 each. Souls still power healing and wither; walls block the storm.", "nether_bricks"),
		new ArsenalEntry("world_breaker", "World Breaker", "Impact / area knockback", 15903333, "Overworld / underground", "Abandoned mineshaft chest minecarts", "Follow the abandoned rails. The miners feared what struck below.", "Seismic Core Diagram", "70 slam | 16-block radius | Slowness II + Strength I | 12s cooldown", "CLOSE IN: Move into the enemy group.|SLAM: Right-click to strike the ground.|SCATTER: The shockwave launches nearby enemies.", "Holding the hammer grants Slowness II and Strength I; both linger 20s after a slam. Breaks real terrain in a 4-block crater.", "rail"),
		new ArsenalEntry("riftwalker", "Riftwalker", "Mobility / chained strikes", 15753331, "Nether", "Bastion Remnant: treasure-room chests", "Behind blackstone walls, two red edges share a single shadow.", "Twin Rift Pattern", "24 cut + 36 mark damage per target | Up to 4 enemies | 14-block selection | 8s cooldown", "SELECT: Face visible enemies within range.|DASH: Right-click to chain cuts between targets.|DETONATE: The marks burst after the final cut.", "Each successful dash costs half a heart (up to 2 hearts). Dashes stop if you cannot pay. Safe ground required; free offhand displays both blades.", "gilded_blackstone"),
		new ArsenalEntry("abyssal_chain", "Abyssal Chain", "Hook / repositioning", 6605018, "Overworld / ocean floor", "Small or large Ocean Ruins chests", "Where drowned walls meet the seabed, an anchor has no ship.", "Drowned Binding", "20 hook damage | Pulls enemies to you | Weakness L / Slowness L for 2s | 6s cycle", "HOOK: Aim at an enemy and right-click.|PULL: The chain drags the target to you.|COMBO: Switch weapons when they arrive; their debuffs last 2s.", "Walls interrupt the pull. A second activation can fling a distant hooked target away, without additional damage.", "prismarine"),
		new ArsenalEntry("heavenfall", "Heavenfall", "Precision / sky strike", 15782524, "Overworld / desert", "Desert Pyramid: burial-chamber chests", "Under the desert sun, a buried weapon remembers the sky.", "Sunfall Inscription", "72 centre / 48 area | 5s preparation, incoming damage x2 | 6-block radius | 9s cooldown", "MARK: Aim at the ground near your target.|CHARGE: Right-click; prepare for 5s while taking double damage.|STRIKE: The spear falls onto the mark, then returns.", "Requires open sky. Switching weapons cancels the cast and its vulnerability. The spear flies after preparation, then returns.", "chiseled_sandstone"),
		new ArsenalEntry("chronobreak", "Chronobreak", "Recorded hits / replay", 10677746, "Overworld / buried ruins", "Trail Ruins: brush rare suspicious gravel", "Brush away the years. Some moments refuse to stay buried.", "Echo Sequence", "14 damage per echo | Max 10 echoes | 7-block replay | Taking damage halves stored echoes | 6s cooldown", "RECORD: Land melee hits to store echoes.|BANK: Keep the gloves equipped; store up to ten.|REPLAY: Right-click to repeat the stored strikes.", "Damage halves stored echoes, rounded down; blocked hits do not. Replay requires targets within 7 blocks and sight. Echoes expire after 30s.", "brush"),
		new ArsenalEntry("extinction", "Extinction", "Charged shot / star burst", 13017338, "The End / outer islands", "End City treasure chests, including ships", "Beyond the outer islands, a fallen star awaits its final journey.", "Dying Star Chart", "Full draw: 64 direct / 24 blast | Return: 20 centre / 10 outer | 1.2s draw | 6s cooldown", "DRAW: Hold right-click to condense a star.|RELEASE: Let go to fire the charged projectile.|RETURN: Outer fragments converge after impact, then strike the centre.", "Uses Star Arrows only (max stack 16). End rod + gold ingot + 2 feathers makes 4 arrows. Damage events are separate, before armor.", "purpur_block"),
		new ArsenalEntry("last_light", "Last Light", "Defense / counterattack", 15915416, "Overworld / dark forest", "Woodland Mansion loot chests", "In a house claimed by darkness, one defender left a light behind.", "Dawnward Blueprint", "100 light capacity | Up to 48 wave damage + 12 perfect bonus | 6s discharge cooldown", "BLOCK: Hold right-click to guard.|STORE: Blocked hits build light energy.|DISCHARGE: Sneak + right-click to release the wave.", "Perfect block: ticks 5-10; bonus lasts 3s. At 100 light, overload warns for 2s, then auto-releases with an 8s cooldown. Release early to avoid it.", "dark_oak_log")
	};
}
