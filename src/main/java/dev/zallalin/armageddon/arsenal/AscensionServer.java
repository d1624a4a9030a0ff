/*
 * Server-side state for the two ascension swords, kept in two static maps keyed by player UUID.
 * record fills a player's Bank with up to ten echo Marks, and release turns them into a
 * Chronobreak Cast that strikes each mark in turn. spear starts a Heavenfall Cast that charges,
 * then drops a damaging strike on a chosen ground point. tick must run once per world per tick to
 * expire banks and to advance or cancel casts. Each stage sends a numbered CombatPayload to nearby
 * players and plays a sound.
 */
package dev.zallalin.armageddon.arsenal;

import dev.zallalin.armageddon.ModSounds;
import dev.zallalin.armageddon.WeaponFx;
import dev.zallalin.armageddon.anomaly.Singularity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3959;

public final class AscensionServer {
	/**
	 * Holds one active cast per player; an entry here is what busy reports, and AscensionMod
	 * blocks melee while it exists.
	 */
	private static final Map<UUID, Cast> CASTS = new HashMap<>();
	/**
	 * Each echo bank is tied to one exact ItemStack instance and one world; a mismatch on either
	 * discards the bank.
	 */
	private static final Map<UUID, Bank> BANKS = new HashMap<>();

	private AscensionServer() {
	}

	public static void clear() {
		CASTS.clear();
		BANKS.clear();
	}

	public static boolean busy(class_3222 player) {
		return CASTS.containsKey(player.method_5667());
	}

	/**
	 * True only while a Heavenfall cast is still charging (age below charge), the caster is in the
	 * cast's world, and Heavenfall is in the cast hand.
	 */
	public static boolean vulnerable(class_3222 player) {
		Cast cast = CASTS.get(player.method_5667());
		return cast != null
				&& !cast.chrono
				&& cast.age < cast.charge
				&& player.method_51469() == cast.world
				&& player.method_5998(cast.hand).method_31574(AscensionMod.HEAVENFALL);
	}

	/** Taking damage drops the oldest echoes: a Singularity weapon loses two, any other half of them. */
	public static void hurt(class_3222 player) {
		Bank bank = BANKS.get(player.method_5667());
		if (bank == null) {
			return;
		}
		// Example: with 5 marks a Singularity weapon keeps 3 and any other keeps 5 / 2 = 2; with 1
		// mark both keep 0.
		int keep = Singularity.is(bank.stack) ? Math.max(0, bank.marks.size() - 2) : bank.marks.size() / 2;
		while (bank.marks.size() > keep) {
			bank.marks.removeFirst();
		}
		AscensionWeapon.charges(bank.stack, keep);
		player.method_7353(class_2561.method_43469("message.armageddon.echoes", keep, 10), true);
	}

	public static boolean bankMatches(class_3222 player, class_1799 stack) {
		Bank bank = BANKS.get(player.method_5667());
		// This is a reference comparison, so only the same stack object counts, not an equal copy.
		return bank != null && bank.stack == stack && bank.world == player.method_51469();
	}

	private static boolean enemy(class_3222 player, class_1309 target) {
		// Enemy means hittable according to WeaponFx.canHit and not on the player's team.
		return WeaponFx.canHit(player, target) && !player.method_5722(target);
	}

	/**
	 * Raycast against blocks that ignores fluids, with the player as the context entity.
	 */
	private static class_239 ray(class_3218 level, class_3222 player, class_243 start, class_243 end) {
		return level.method_17742(new class_3959(start, end, class_3959.class_3960.field_17558,
				class_3959.class_242.field_1348, player));
	}

	/**
	 * Picks the Heavenfall target: the first block hit along a 32-block look ray, or failing that
	 * a vertical probe from 6 above to 24 below the ray's end. Returns false with an action-bar
	 * message if no ground or no open sky is found.
	 */
	public static boolean spear(class_3218 level, class_3222 player, class_1268 hand) {
		class_243 start = player.method_33571();
		class_243 end = start.method_1019(player.method_5828(1F).method_1021(32D));
		class_239 ground = ray(level, player, start, end);
		if (ground.method_17783() == class_239.class_240.field_1333) {
			// Nothing in the line of sight: probe downward through the end of the look ray.
			ground = ray(level, player, end.method_1031(0D, 6D, 0D), end.method_1031(0D, -24D, 0D));
		}
		if (ground.method_17783() == class_239.class_240.field_1333) {
			player.method_7353(class_2561.method_43471("message.armageddon.spear_ground"), true);
			return false;
		}
		// The point is lifted 0.18 so it sits just above the hit surface.
		class_243 point = ground.method_17784().method_1031(0D, 0.18D, 0D);
		// The point must be in a loaded chunk and inside the world border, the caster's eyes must
		// reach the spot 24 blocks above it, and that spot must have a clear line straight down to
		// it.
		if (!level.method_22340(class_2338.method_49638(point)) || !level.method_8621().method_11952(class_2338.method_49638(point))
				|| ray(level, player, start, point.method_1031(0D, 24D, 0D)).method_17783() != class_239.class_240.field_1333
				|| ray(level, player, point.method_1031(0D, 24D, 0D), point).method_17783() != class_239.class_240.field_1333) {
			player.method_7353(class_2561.method_43471("message.armageddon.spear_sky"), true);
			return false;
		}
		Cast cast = new Cast(level, player, hand, false, point, List.of());
		// A Singularity weapon shortens the charge from the default 100 ticks (5 s) to 70 (3.5 s).
		if (Singularity.is(player.method_5998(hand))) {
			cast.singular = true;
			cast.charge = 70;
		}
		CASTS.put(player.method_5667(), cast);
		send(level, player, 10, start, point, -1, 0);
		return true;
	}

	/** Records one living enemy with the vector from the player's eyes to the target's center. */
	public static void record(class_3222 player, class_1309 target, class_1799 stack) {
		if (!enemy(player, target)) {
			return;
		}
		Bank bank = BANKS.get(player.method_5667());
		class_3218 level = player.method_51469();
		// A bank for a different stack or world is replaced, after the old stack's charge count is
		// reset to 0.
		if (bank == null || bank.stack != stack || bank.world != level) {
			if (bank != null) {
				AscensionWeapon.charges(bank.stack, 0);
			}
			bank = new Bank(stack, level);
			BANKS.put(player.method_5667(), bank);
		}
		bank.last = level.method_8510();
		// At the cap of ten the oldest mark is dropped, so the bank keeps the latest ten.
		if (bank.marks.size() >= 10) {
			bank.marks.removeFirst();
		}
		class_243 center = target.method_5829().method_1005();
		// Variants alternate 0, 1, 0, … over the bank's whole lifetime, not by its current size.
		int variant = bank.sequence++ % 2;
		bank.marks.add(new Mark(target, player.method_33571(), center, variant));
		AscensionWeapon.charges(stack, bank.marks.size());
		send(level, player, 15, player.method_33571(), center, target.method_5628(), variant);
		player.method_7353(class_2561.method_43469("message.armageddon.echoes", bank.marks.size(), 10), true);
		// The pitch rises with the count: 0.8 + 0.12 × 10 = 2.0 with a full bank.
		sound(level, center, ModSounds.ECHO_RECORD, 1.5F, 0.8F + bank.marks.size() * 0.12F);
	}

	public static boolean release(class_3218 level, class_3222 player, class_1268 hand) {
		// The bank is removed up front, so a failed release still consumes every echo.
		Bank bank = BANKS.remove(player.method_5667());
		class_1799 stack = player.method_5998(hand);
		if (bank == null || bank.stack != stack || bank.world != level) {
			if (bank != null) {
				AscensionWeapon.charges(bank.stack, 0);
			}
			AscensionWeapon.charges(stack, 0);
			player.method_7353(class_2561.method_43471("message.armageddon.no_echoes"), true);
			return false;
		}
		boolean singular = Singularity.is(stack);
		// These are squared distances: 100 is 10 blocks and 49 is 7 blocks.
		double range = singular ? 100D : 49D;
		// Marks are dropped whose target is in another world, is no longer an enemy, is out of
		// range or is out of sight. Repeated marks on one target stay and strike separately.
		List<Mark> targets = bank.marks.stream()
				.filter(mark -> mark.target.method_37908() == level && enemy(player, mark.target)
						&& player.method_5858(mark.target) <= range && player.method_6057(mark.target))
				.toList();
		AscensionWeapon.charges(stack, 0);
		if (targets.isEmpty()) {
			player.method_7353(class_2561.method_43471("message.armageddon.no_echoes"), true);
			return false;
		}
		Cast cast = new Cast(level, player, hand, true, player.method_19538(), targets);
		if (singular) {
			cast.singular = true;
			// With Singularity, strikes come every 7 ticks instead of 12.
			cast.interval = 7;
		}
		CASTS.put(player.method_5667(), cast);
		send(level, player, 16, player.method_33571(), player.method_5828(1F), -1, targets.size());
		player.method_7353(class_2561.method_43469("message.armageddon.echoes", 0, 10), true);
		sound(level, player.method_19538(), ModSounds.ECHO_RELEASE, 2.5F, 1F);
		return true;
	}

	public static void tick(class_3218 level) {
		Iterator<Map.Entry<UUID, Bank>> banks = BANKS.entrySet().iterator();
		while (banks.hasNext()) {
			Map.Entry<UUID, Bank> next = banks.next();
			Bank bank = next.getValue();
			if (bank.world != level) {
				continue;
			}
			class_3222 holder = level.method_8503().method_3760().method_14602(next.getKey());
			// A bank expires when its holder is missing, dead or in another world, has recorded
			// nothing for over 600 ticks (30 s), or holds Chronobreak in neither hand.
			if (holder == null || !holder.method_5805() || holder.method_51469() != level || level.method_8510() - bank.last > 600L
					|| !holder.method_6047().method_31574(AscensionMod.CHRONOBREAK) && !holder.method_6079().method_31574(AscensionMod.CHRONOBREAK)) {
				AscensionWeapon.charges(bank.stack, 0);
				banks.remove();
			}
		}
		Iterator<Cast> casts = CASTS.values().iterator();
		while (casts.hasNext()) {
			Cast cast = casts.next();
			if (cast.world != level) {
				continue;
			}
			class_3222 player = cast.player;
			// The cast is cancelled if the caster dies, disconnects, turns spectator, rides
			// something, changes world or stops holding the matching sword in the cast hand. The
			// cancel payload type differs by cast.
			if (!player.method_5805() || player.method_14239() || player.method_7325() || player.method_5765() || player.method_51469() != level
					|| !player.method_5998(cast.hand).method_31574(cast.chrono ? AscensionMod.CHRONOBREAK : AscensionMod.HEAVENFALL)) {
				if (!cast.chrono) {
					send(level, player, 14, player.method_33571(), cast.point, -1, 0);
				} else {
					send(level, player, 18, player.method_33571(), player.method_5828(1F), -1, 0);
				}
				casts.remove();
				continue;
			}
			cast.age++;
			if (!cast.chrono) {
				// The countdown shows every 10 ticks; at age 40 of 100 it reads (100 − 40) / 20 =
				// 3.0 seconds.
				if (cast.age <= cast.charge && cast.age % 10 == 0) {
					player.method_7353(class_2561.method_43469("message.armageddon.heaven_charge",
							String.format(Locale.ROOT, "%.1f", Math.max(0, cast.charge - cast.age) / 20D)), true);
				}
				if (cast.age == cast.charge) {
					sound(level, player.method_33571(), ModSounds.SPEAR_THROW, 2.5F, 1F);
					send(level, player, 11, player.method_33571(), cast.point, -1, 0);
				}
				// The strike lands 22 ticks after the throw. The impact is traced again from 24
				// above the point, so a block placed since the cast stops it.
				if (cast.age == cast.charge + 22) {
					class_239 sky = ray(level, player, cast.point.method_1031(0D, 24D, 0D), cast.point);
					cast.impact = sky.method_17783() == class_239.class_240.field_1333 ? cast.point : sky.method_17784();
					// Hits enemies within 6 blocks of the impact and under 4 blocks apart
					// vertically. Targets with blocks between the impact (raised 0.4) and their
					// center are skipped. Damage is 72 within 2 blocks and 48 otherwise.
					for (class_1309 target : level.method_8390(class_1309.class, new class_238(cast.impact, cast.impact).method_1014(6D),
							e -> enemy(player, e) && e.method_5707(cast.impact) < 36D
									&& Math.abs(e.method_23318() - cast.impact.field_1351) < 4D)) {
						class_243 center = target.method_5829().method_1005();
						if (ray(level, player, cast.impact.method_1031(0D, 0.4D, 0D), center).method_17783()
								!= class_239.class_240.field_1333) {
							continue;
						}
						target.method_5643(level.method_48963().method_48802(player),
								target.method_5707(cast.impact) < 4D ? 72F : 48F);
						// Gives a small upward push and flags the velocity as changed so clients
						// receive it.
						target.method_5762(0D, 0.65D, 0D);
						target.field_6037 = true;
					}
					if (cast.singular) {
						// Singularity: a well at the impact point and Slowness on enemies within seven blocks.
						Singularity.well(level, player, cast.impact, 7D, 0, 20, 0F, 0D);
						for (class_1309 target : level.method_8390(class_1309.class,
								new class_238(cast.impact, cast.impact).method_1014(7D),
								e -> enemy(player, e) && e.method_5707(cast.impact) < 49D)) {
							target.method_37222(new class_1293(class_1294.field_5909, 60, 2), player);
						}
					}
					send(level, player, 12, cast.impact.method_1031(0D, 24D, 0D), cast.impact, -1, 0);
					sound(level, cast.impact, ModSounds.SPEAR_STRIKE, 8F, 1F);
				}
				if (cast.age == cast.charge + 40) {
					send(level, player, 13, cast.impact, player.method_33571(), -1, 0);
					sound(level, cast.impact, ModSounds.SPEAR_RETURN, 2F, 1F);
				}
				// Timeline from the end of the charge: the strike at +22 ticks, the return at +40
				// and the finish at +52.
				if (cast.age >= cast.charge + 52) {
					send(level, player, 14, cast.impact, player.method_33571(), -1, 0);
					casts.remove();
				}
				continue;
			}
			// Strikes one mark at ages 12, 12 + interval, and so on. With 4 marks and an interval
			// of 12 that is ages 12, 24, 36 and 48, and the cast ends at 12 + 12 × 4 = 60.
			if (cast.age >= 12 && (cast.age - 12) % cast.interval == 0 && cast.index < cast.marks.size()) {
				Mark mark = cast.marks.get(cast.index++);
				class_1309 target = mark.target;
				// Each target is checked again at strike time; a failed check skips the strike but
				// still uses up that mark's slot.
				if (target.method_37908() == level && enemy(player, target) && player.method_5858(target) <= (cast.singular ? 100D : 49D)
						&& player.method_6057(target)) {
					class_243 center = target.method_5829().method_1005();
					// The recorded eye-to-target direction places the effect origin 2 blocks back
					// from the target's center along that line.
					class_243 direction = mark.to.method_1020(mark.from).method_1029();
					target.method_5643(level.method_48963().method_48802(player), 14F);
					send(level, player, 17, center.method_1020(direction.method_1021(2D)), center, target.method_5628(), mark.variant);
					sound(level, center, ModSounds.ECHO_STRIKE, 2F, 0.8F + 0.08F * cast.index);
				}
			}
			if (cast.age >= 12 + cast.interval * cast.marks.size()) {
				send(level, player, 18, player.method_33571(), player.method_5828(1F), -1, 0);
				sound(level, player.method_19538(), ModSounds.ECHO_END, 2F, 1F);
				casts.remove();
			}
		}
	}

	/**
	 * Receivers are the players within 96 blocks of origin plus the caster, minus disconnected
	 * ones and any that cannot receive CombatPayload; the set keeps the caster from getting it
	 * twice.
	 */
	private static void send(class_3218 level, class_3222 player, int type, class_243 origin,
			class_243 target, int subject, int flag) {
		HashSet<class_3222> viewers = new HashSet<>(PlayerLookup.around(level, origin, 96D));
		viewers.add(player);
		for (class_3222 viewer : viewers) {
			if (viewer.method_14239() || !ServerPlayNetworking.canSend(viewer, CombatPayload.ID)) {
				continue;
			}
			ServerPlayNetworking.send(viewer, new CombatPayload(type, player.method_5628(), subject, origin, target, flag));
		}
	}

	private static void sound(class_3218 level, class_243 position, class_3414 event, float volume, float pitch) {
		level.method_43128(null, position.field_1352, position.field_1351, position.field_1350, event,
				class_3419.field_15248, volume, pitch);
	}

	/**
	 * last holds the world time of the latest record, used for the 600-tick expiry; sequence
	 * counts records to alternate the variants.
	 */
	private static final class Bank {
		final class_1799 stack;
		final class_3218 world;
		final List<Mark> marks = new ArrayList<>();
		long last;
		int sequence;

		Bank(class_1799 stack, class_3218 world) {
			this.stack = stack;
			this.world = world;
		}
	}

	/**
	 * age counts ticks since the cast began and index is the next mark to strike. charge and
	 * interval default to Heavenfall's 100-tick charge and Chronobreak's 12-tick spacing.
	 */
	private static final class Cast {
		final class_3218 world;
		final class_3222 player;
		final class_1268 hand;
		final boolean chrono;
		final class_243 point;
		final List<Mark> marks;
		class_243 impact;
		int age;
		int index;
		boolean singular;
		int charge = 100;
		int interval = 12;

		Cast(class_3218 world, class_3222 player, class_1268 hand, boolean chrono,
				class_243 point, List<Mark> marks) {
			this.world = world;
			this.player = player;
			this.hand = hand;
			this.chrono = chrono;
			this.point = point;
			this.impact = point;
			this.marks = marks;
		}
	}

	private record Mark(class_1309 target, class_243 from, class_243 to, int variant) {
	}
}
