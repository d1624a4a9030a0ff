package dev.zallalin.armageddon.anomaly;

import dev.zallalin.armageddon.WeaponFx;
import dev.zallalin.armageddon.arsenal.CombatPayload;
import dev.zallalin.armageddon.rework.MeshFx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1834;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2680;
import net.minecraft.class_2743;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Warden Fist. Right-click: the fist clenches and pulls every creature inside a cone (up to
 * 12 blocks away) toward a point 3 blocks ahead, then holds them there, slowed. A second
 * right-click after the first few ticks schedules the slam: 70 damage (85 at the core) to
 * everything around the point, plus a shockwave of particles and sound. The slam costs the
 * user health and a moment of slowness, with an 8 second cooldown; a hold that times out
 * without a slam releases with a 4 second cooldown.
 */
public final class WardenFistItem extends class_1829 {
	public static final double REACH = 12.0;
	public static final double FRONT = 3.0;
	public static final int GATHER_TICKS = 12;
	public static final int HOLD_TICKS = 60;
	public static final double SLAM_RADIUS = 3.5;
	public static final float SLAM_DAMAGE = 70.0f;
	public static final float SLAM_CORE_BONUS = 15.0f;
	/**
	 * At 20 ticks per second, 160 ticks is 8 seconds and 80 ticks is 4 seconds.
	 */
	public static final int COOLDOWN = 160;
	public static final int COOLDOWN_UNUSED = 80;
	public static final float COST_HEALTH = 2.0f;
	public static final int RECOVERY = 20;

	/**
	 * There is one hold per player UUID, shared across all levels. Each entry keeps references to
	 * the world, player and stack.
	 */
	private static final Map<UUID, State> STATES = new HashMap<>();

	/** Hold fx ids. Data channels: FX_PULL variant = count pulled, FX_SLAM variant = hits. */
	public static final int FX_PULL = 30;
	public static final int FX_TETHER = 31;
	public static final int FX_HOLD = 32;
	public static final int FX_SLAM = 33;
	public static final int FX_RELEASE = 34;
	/** Sent when the slam is scheduled, ahead of the impact. */
	public static final int FX_WINDUP = 35;
	/** Ticks between scheduling the slam and the slam landing. */
	public static final int WINDUP = 5;

	private static final class State {
		final net.minecraft.class_3218 world;
		final class_3222 player;
		final class_1268 hand;
		final class_1799 stack;
		final java.util.List<class_1309> targets;
		class_243 point;
		int age;
		/** Age at which the slam lands; -1 until it is scheduled. */
		int slamAt = -1;

		State(net.minecraft.class_3218 world, class_3222 player, class_1268 hand, class_1799 stack,
				class_243 point, java.util.List<class_1309> targets) {
			this.world = world;
			this.player = player;
			this.hand = hand;
			this.stack = stack;
			this.point = point;
			this.targets = targets;
		}
	}

	private static void fx(net.minecraft.class_3218 world, class_3222 player, int kind, int targetId,
			class_243 one, class_243 two, int variant) {
		CombatPayload payload = new CombatPayload(kind, player.method_5628(), targetId, one, two, variant);
		// Viewers are players within 96 blocks of the second position plus the user, who always
		// gets it even when farther away; the set keeps the user from being sent the payload
		// twice.
		Set<class_3222> base = new HashSet<>(PlayerLookup.around(world, two, 96.0));
		base.add(player);
		for (class_3222 viewer : base) {
			if (!viewer.method_14239() && ServerPlayNetworking.canSend(viewer, CombatPayload.ID)) {
				ServerPlayNetworking.send(viewer, payload);
			}
		}
	}

	public WardenFistItem(class_1792.class_1793 settings) {
		super(class_1834.field_22033, settings);
	}

	/**
	 * This drops every hold without clearing the stacks' clenched component or sending release fx.
	 */
	public static void clear() {
		STATES.clear();
	}

	/** True while {@code stack} is a fist mid-pull. */
	public static boolean clenched(class_1799 stack) {
		// Boolean.TRUE.equals treats an absent component as not clenched.
		return Boolean.TRUE.equals(stack.method_57824(Singularity.CLENCHED));
	}

	/** Sets or removes the CLENCHED component; set at pull start, cleared at release or slam. */
	private static void clench(class_1799 stack, boolean clenched) {
		if (clenched) {
			stack.method_57379(Singularity.CLENCHED, true);
		} else {
			stack.method_57381(Singularity.CLENCHED);
		}
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 level, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);
		// Only the server side starts or schedules anything.
		if (!(level instanceof net.minecraft.class_3218 serverLevel) || !(user instanceof class_3222 player)) {
			return class_1271.method_22427(stack);
		}

		// Already pulling: this use is not a second pull.
		State state = STATES.get(player.method_5667());
		if (state != null) {
			// A second right-click once the pull has run a few ticks schedules the slam.
			if (state.age >= 6 && state.slamAt < 0) {
				// The earliest schedule is at age 6, so slamAt is always at least 11 and the "> 0"
				// test below can tell it from -1. A slam scheduled during gathering lands at age
				// 11 to 17.
				state.slamAt = state.age + WINDUP;
				fx(serverLevel, player, FX_WINDUP, -1, player.method_33571(), state.point, 0);
				return class_1271.method_22427(stack);
			}
			// Any other use during a hold neither starts a new pull nor reschedules the slam.
			return class_1271.method_22431(stack);
		}
		// No pull while on cooldown or spectating.
		if (player.method_7357().method_7904(this) || player.method_7325()) {
			return class_1271.method_22431(stack);
		}

		// Commit to the gravity point: 3 blocks ahead along the facing, on the ground plane.
		class_243 facing = player.method_5828(1f);
		class_243 flat = new class_243(facing.field_1352, 0, facing.field_1350);
		// A near-vertical look leaves almost no horizontal part (length under 0.01), and
		// normalizing it would be unstable, so the yaw direction is used instead.
		flat = flat.method_1027() < 1.0E-4 ? class_243.method_1030(0f, player.method_36454()) : flat.method_1029();
		class_243 point = player.method_19538().method_1019(flat.method_1021(FRONT));

		// The pull takes every visible, non-allied creature in range inside the facing cone.
		java.util.List<class_1309> targets = new ArrayList<>();
		for (class_1309 candidate : WeaponFx.targets(serverLevel, player, player.method_19538(), REACH)) {
			class_243 delta = candidate.method_19538().method_1020(player.method_19538());
			class_243 horizontal = new class_243(delta.field_1352, 0, delta.field_1350);
			if (player.method_5722(candidate) || !player.method_6057(candidate)) {
				continue;
			}
			// A dot product of at least 0.35 is a cone about 69 degrees to each side. Creatures
			// within 0.1 blocks horizontally are always taken, since they have no usable
			// direction.
			if (!(horizontal.method_1027() > 0.01) || horizontal.method_1029().method_1026(flat) >= 0.35) {
				targets.add(candidate);
			}
		}

		STATES.put(player.method_5667(), new State(serverLevel, player, hand, stack, point, targets));
		clench(stack, true);
		fx(serverLevel, player, FX_PULL, -1, player.method_33571(), point, targets.size());
		for (class_1309 target : targets) {
			fx(serverLevel, player, FX_TETHER, target.method_5628(), target.method_5829().method_1005(), point, 0);
		}
		RiftFx.sound(serverLevel, point, AnomalyMod.GRAVITY_CHARGE, 1.8f, 1.4f);
		return class_1271.method_22427(stack);
	}

	// --- Per-tick ------------------------------------------------------------

	public static void tick(net.minecraft.class_3218 level) {
		Iterator<State> iterator = STATES.values().iterator();
		while (iterator.hasNext()) {
			State state = iterator.next();
			// Each level's tick advances only its own holds, so a hold ages once per tick.
			if (state.world != level) {
				continue;
			}
			class_3222 player = state.player;
			// The stack is compared by identity, so the hold ends as soon as the hand holds any
			// other stack object. This release path sets no cooldown.
			if (!player.method_5805() || player.method_14239() || player.method_51469() != level
					|| player.method_5998(state.hand) != state.stack) {
				clench(state.stack, false);
				fx(level, player, FX_RELEASE, -1, player.method_33571(), state.point, 0);
				iterator.remove();
				continue;
			}
			state.age++;
			// After the first tick the point follows the player's yaw only, so it moves and turns
			// with the player for the whole hold.
			class_243 facing = class_243.method_1030(0f, player.method_36454());
			state.point = player.method_19538().method_1019(facing.method_1021(FRONT));
			class_243 point = state.point;

			// This is sent exactly once, on the first hold tick.
			if (state.age == GATHER_TICKS + 1) {
				// Gathering is over: the hold begins.
				fx(level, player, FX_HOLD, -1, player.method_33571(), point, 0);
			}

			if (state.age <= GATHER_TICKS) {
				// GATHER: the ring tightens onto the point; farther targets are pulled faster.
				double radius = 4.5 * (1.0 - state.age / (double) GATHER_TICKS) + 0.6;
				if (state.age % 2 == 0) {
					RiftFx.ring(level, point, radius, RiftFx.VIOLET, 20);
				}
				for (class_1309 target : state.targets) {
					if (!target.method_5805() || target.method_37908() != level) {
						continue;
					}
					class_243 toward = point.method_1020(target.method_19538());
					double range = toward.method_1033();
					if (range < 0.6) {
						continue;
					}
					// Speed is 0.25 + 0.16 per block, capped at 1.1 from about 5.3 blocks out. A
					// target 2 blocks away moves at 0.57. Vertical speed gets a 0.08 lift, then is
					// clamped to between -0.1 and 0.25.
					class_243 direction = toward.method_1029().method_1021(Math.min(1.1, 0.25 + range * 0.16));
					push(target, new class_243(direction.field_1352,
							Math.max(-0.1, Math.min(0.25, direction.field_1351 + 0.08)), direction.field_1350), true);
				}
			} else {
				// HOLD: everything near the point is kept there and slowed.
				if (state.age % 3 == 0) {
					RiftFx.ring(level, point, 1.4, RiftFx.VIOLET, 14);
					MeshFx.spawn(level, class_2398.field_23190,
							point.field_1352, point.field_1351 + 0.8, point.field_1350, 6, 0.5, 0.5, 0.5, 0.05,
							0);
				}
				// The hold affects every creature within 4 blocks of the point, not only those
				// gathered at the start.
				for (class_1309 quarry : WeaponFx.targets(level, player, point, 4)) {
					if (player.method_5722(quarry)) {
						continue;
					}
					class_243 toward = point.method_1020(quarry.method_19538());
					// Within 0.2 blocks the push is zero, which avoids normalizing a near-zero
					// vector. Speed is 0.35 per block, capped at 0.5. Only downward vertical speed
					// is kept.
					class_243 direction = toward.method_1027() < 0.04 ? class_243.field_1353
							: toward.method_1029().method_1021(Math.min(0.5, toward.method_1033() * 0.35));
					push(quarry, new class_243(direction.field_1352,
							Math.min(0.0, quarry.method_18798().field_1351), direction.field_1350), true);
					// A 10-tick effect reapplied every hold tick stays active without gaps, and it
					// lapses shortly after the hold ends.
					quarry.method_37222(new net.minecraft.class_1293(net.minecraft.class_1294.field_5909, 10, 3,
							false, false), player);
				}
			}

			// A scheduled slam lands once its tick is reached.
			if (state.slamAt > 0 && state.age >= state.slamAt) {
				slam(level, player, state);
				iterator.remove();
				continue;
			}
			// No slam before the hold ran out: release with the shorter cooldown.
			if (state.age >= GATHER_TICKS + HOLD_TICKS && state.slamAt < 0) {
				clench(state.stack, false);
				fx(level, player, FX_RELEASE, -1, player.method_33571(), point, 0);
				player.method_7357().method_7906(state.stack.method_7909(), COOLDOWN_UNUSED);
				iterator.remove();
			}
		}
	}

	/** Damage, knock down and slow everything around the point, then charge the user. */
	private static void slam(net.minecraft.class_3218 level, class_3222 player, State state) {
		class_243 point = state.point;
		player.method_23667(state.hand, true);
		int hits = 0;
		for (class_1309 victim : WeaponFx.targets(level, player, point, SLAM_RADIUS)) {
			// Creatures more than 3 blocks above or below the point are skipped even inside the
			// radius.
			if (player.method_5722(victim) || Math.abs(victim.method_23318() - point.field_1351) > 3.0) {
				continue;
			}
			// A squared distance of 2.25 is 1.5 blocks, so the core takes 85 damage and the rest
			// of the radius takes 70.
			float damage = SLAM_DAMAGE + (victim.method_5707(point) < 2.25 ? SLAM_CORE_BONUS : 0.0f);
			victim.field_6008 = 0;
			if (victim.method_5643(level.method_48963().method_48802(player), damage)) {
				hits++;
			}
			// This adds downward speed to the existing velocity rather than replacing it, unlike
			// the gather and hold pushes.
			push(victim, new class_243(0, -1.6, 0), false);
			victim.method_37222(new net.minecraft.class_1293(net.minecraft.class_1294.field_5909, 40, 4, false, true),
					player);
		}

		fx(level, player, FX_SLAM, -1, player.method_33571(), point, hits);
		net.minecraft.class_2338 pos = net.minecraft.class_2338.method_49637(point.field_1352, point.field_1351 - 0.5, point.field_1350);
		net.minecraft.class_2680 under = level.method_8320(pos);
		if (!under.method_26215()) {
			MeshFx.spawn(level,
					new net.minecraft.class_2388(net.minecraft.class_2398.field_11217, under),
					point.field_1352, point.field_1351 + 0.1, point.field_1350, 60, 1.4, 0.1, 1.4, 0.3,
					0);
		}
		MeshFx.spawn(level, net.minecraft.class_2398.field_11236,
				point.field_1352, point.field_1351 + 0.3, point.field_1350, 2, 0.4, 0.1, 0.4, 0.0, 0);
		RiftFx.burst(level, point.method_1031(0, 0.4, 0), 30);
		RiftFx.ring(level, point, 3.5, RiftFx.VIOLET, 32);
		RiftFx.sound(level, point, AnomalyMod.GRAVITY_SLAM, 3f, 0.8f);
		level.method_43128(null, point.field_1352, point.field_1351, point.field_1350,
				net.minecraft.class_3417.field_14833, net.minecraft.class_3419.field_15248, 1.2f, 0.5f);

		// Recoil: a flat health cost (never below 1) outside creative, and a moment of slowness.
		if (!player.method_7337()) {
			// The health floor of 1 keeps the cost from killing the user.
			player.method_6033(Math.max(1f, player.method_6032() - COST_HEALTH));
		}
		player.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5909, 20, 1, false,
				false, true));
		player.method_7357().method_7906(state.stack.method_7909(), COOLDOWN);
		clench(state.stack, false);
		// This field is shared by all players and levels and holds whichever slam ran last.
		WardenFistItem.lastSlamHits = hits;
	}

	/** Number of targets damaged by the most recent slam. */
	public static int lastSlamHits;

	/**
	 * When set is true the velocity is replaced, otherwise it is added. A server player also gets
	 * a packet queued on every call.
	 */
	private static void push(class_1309 target, class_243 velocity, boolean set) {
		if (set) {
			target.method_18799(velocity);
		} else {
			target.method_5762(velocity.field_1352, velocity.field_1351, velocity.field_1350);
		}
		target.field_6037 = true;
		target.field_6017 = 0;
		if (target instanceof class_3222 serverPlayer) {
			serverPlayer.field_13987.method_14364(new net.minecraft.class_2743(serverPlayer));
		}
	}

	@Override
	public boolean allowComponentsUpdateAnimation(class_1657 player, class_1268 hand, class_1799 oldStack,
			class_1799 newStack) {
		// Toggling the clenched component must not replay the re-equip animation.
		return false;
	}

	@Override
	public void method_7851(class_1799 stack, class_1792.class_9635 context, List<net.minecraft.class_2561> tooltip,
			class_1836 type) {
		tooltip.add(class_2561.method_43471("tooltip.armageddon.warden_fist.0").method_27695(class_124.field_1064, class_124.field_1056));
		tooltip.add(class_2561.method_43471("tooltip.armageddon.warden_fist.1").method_27692(class_124.field_1076));
		tooltip.add(class_2561.method_43471("tooltip.armageddon.warden_fist.2").method_27692(class_124.field_1080));
		tooltip.add(class_2561.method_43471("tooltip.armageddon.warden_fist.3").method_27692(class_124.field_1063));
	}
}
