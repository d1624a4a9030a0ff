/*
 * A stationary ruin boss with an awakening countdown, during which it takes no damage, then a loop
 * on the server: each tick it either advances its current timed ability (sweep arc, thorn lines,
 * pod volley, close ring or exposed window) or picks the next one from cooldowns, target distance
 * and facing. The abilities share one timer, a locked position and yaw, and a hit set that set()
 * resets at each change. Three root tubers placed around it gate the exposed window, where
 * incoming damage is multiplied by 1.7 instead of 0.2. Synced values let the client rebuild the
 * arm pose, while the server moves arm part entities that pass damage back here.
 */
package dev.zallalin.armageddon.ruin;

import dev.zallalin.armageddon.rework.MeshFx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1330;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8111;

import org.jetbrains.annotations.Nullable;

public class ThornMotherEntity extends class_1588 implements RuinGuardian {
	/**
	 * Ability codes held in the synced ABILITY value; NONE means idle, and only then does choose()
	 * run.
	 */
	public static final int NONE = 0, SWEEP = 1, THORNS = 2, BLOOM = 3, EXPOSED = 4, RING = 5;

	/**
	 * Length of the awakening countdown that bind() starts; while it is above zero the boss runs
	 * no ability and refuses most damage.
	 */
	public static final int AWAKEN_TICKS = 60;

	/**
	 * Max health for one player; bind() multiplies it by up to 2.5.
	 */
	static final float BASE_HEALTH = 520f;
	/** Maximum turn in degrees per tick. */
	static final float TURN = 2.0f;

	/** Inner radius and half angle (radians) of the sweep arc. */
	public static final double SWEEP_INNER = 2.5;
	/**
	 * 0.72 radians is about 41 degrees, so the arc spans about 82 degrees on either side of the
	 * locked yaw.
	 */
	public static final double SWEEP_HALF = 0.72;

	/** Distance of the root tubers from the mother. */
	public static final double TUBER_RADIUS = 11.5;

	/**
	 * After the warning, the blade moves for 6 ticks and then recovers for 14, so a sweep lasts
	 * warn + 20 ticks: 60 normally and 52 when enraged.
	 */
	static final int SWEEP_RUN = 6, SWEEP_RECOVER = 14;
	/**
	 * The ring strikes 2 ticks after this warning ends, and the whole ring lasts RING_WARN + 18 =
	 * 40 ticks.
	 */
	static final int RING_WARN = 22;
	/**
	 * Ticks the boss stays open after every tuber is broken; tubers regrow when this runs out.
	 */
	static final int EXPOSE_TIME = 240;

	/**
	 * Pods fire from tick 16, one every 4 ticks: 7 pods finish by tick 40 and 11 enraged pods by
	 * tick 56, both inside 72.
	 */
	static final int BLOOM_TIME = 72;

	/** Ring hit radius and acid patch radius. */
	static final double RING_RADIUS = 5.5, PATCH_RADIUS = 1.9;

	/**
	 * Spike i sits THORN_START + i * THORN_STEP blocks out, so with 16 spikes the last is at 2.5 +
	 * 15 * 1.3 = 22.0, just inside the 23-block warning line.
	 */
	static final double THORN_STEP = 1.3, THORN_START = 2.5, THORN_LEN = 23.0;

	/**
	 * Incoming damage multipliers applied in method_5643: a 10-point hit becomes 2 while closed
	 * and 17 while exposed.
	 */
	static final float CLOSED_FACTOR = 0.2f, EXPOSED_FACTOR = 1.7f;

	/**
	 * RGB marker colours passed to MeshFx.
	 */
	private static final int AMBER = 0xF0B030, RED = 0xE04838, GREEN = 0xB8E040, PALE = 0xE8F0C0;

	/**
	 * Current ability code, synced so the client can pose the arms and smooth exposure.
	 */
	private static final class_2940<Integer> ABILITY = class_2945.method_12791(
		ThornMotherEntity.class, class_2943.field_13327);
	/**
	 * Awakening ticks left; the server decrements it once per tick.
	 */
	private static final class_2940<Integer> AWAKEN = class_2945.method_12791(
		ThornMotherEntity.class, class_2943.field_13327);
	/** Sweep warning ticks shifted left by one; the low bit is set for the mirrored side. */
	private static final class_2940<Integer> SWEEP_INFO = class_2945.method_12791(
		ThornMotherEntity.class, class_2943.field_13327);
	/**
	 * Sweep reach as a float, read by sweepReach() for the arm pose on both sides.
	 */
	private static final class_2940<Float> REACH = class_2945.method_12791(
		ThornMotherEntity.class, class_2943.field_13320);

	/**
	 * Boss bar whose viewers are added and removed by distance in updateBar().
	 */
	private final class_3213 bar = new class_3213(
		class_2561.method_43471("entity.armageddon.thorn_mother"),
		class_1259.class_1260.field_5785, class_1259.class_1261.field_5791);

	/**
	 * Only stored and persisted; no logic in this class reads it.
	 */
	@Nullable private class_2338 home;
	/** Position of the ruin core block this boss is bound to. */
	@Nullable private class_2338 core;

	/**
	 * Ticks left in the current ability; each tick handler derives elapsed e = total - timer
	 * before decrementing, so e starts at 0 on the first tick.
	 */
	private int timer;
	/**
	 * Cooldowns in ticks, counted down only while idle in choose(); each is reset through cd()
	 * when its ability ends.
	 */
	private int sweepCd = 50, thornCd = 90, bloomCd = 200, ringCd = 60;
	/**
	 * Ticks a fighter has stayed within 5 blocks; over 30 triggers the ring.
	 */
	private int closeTicks;

	/** Tuber ids, whether they have been placed, and the last ring's angle offset in degrees. */
	private final List<UUID> tubers = new ArrayList<>();
	/**
	 * Set by placeTubers(); the exposed check only applies once tubers exist.
	 */
	private boolean tubersPlaced;
	private float tuberOffset;

	/**
	 * UUIDs already struck in the current cast, so sweep and thorn eruptions hit each victim once
	 * per cast.
	 */
	private final Set<UUID> hit = new HashSet<>();
	/**
	 * Game time of the last closed-bark message per player, limiting it to one per 240 ticks.
	 */
	private final Map<UUID, Long> barkHint = new HashMap<>();

	/** Thorn line directions, captured at cast. */
	private final List<class_243> thornDirs = new ArrayList<>();
	/**
	 * Position captured when a cast starts; sweep, thorns, ring and bloom measure from it, and
	 * groundAt() searches heights around its Y, which is why placeTubers() also sets it.
	 */
	private class_243 lock = class_243.field_1353;
	private float lockYaw;
	private int sweepSide = 1;
	private double reach = 9.0;

	/**
	 * Pods in flight, each with its landing spot and the absolute tick it lands; tickPods()
	 * resolves them.
	 */
	private final List<Pod> pods = new ArrayList<>();
	/**
	 * Acid patches left by landed pods, capped at 16 at once.
	 */
	private final List<Patch> patches = new ArrayList<>();

	/**
	 * A patch's centre and remaining ticks, decremented by tickPatches().
	 */
	private static final class Patch {
		final class_243 at; int life;
		Patch(class_243 at, int life) { this.at = at; this.life = life; }
	}

	/** Outcome counters exposed for tests and debugging. */
	public int lastHits, tubersBroken;

	/** Facing memory for the turn clamp (separate from vanilla interpolation). */
	private float lastYaw = Float.NaN;
	private float exposureNow, exposurePrev;
	/** Client-side ability start for arm phases (the server's abilityStart is server-local). */
	public float clientAbilityStart;

	public ThornMotherEntity(class_1299<? extends class_1588> type, class_1937 world) {
		super(type, world);
		this.field_6194 = 160;
		method_5971();
	}

	/**
	 * Attribute defaults with BASE_HEALTH as max health; bind() later raises max and current
	 * health for the player count.
	 */
	public static class_5132.class_5133 createAttributes() {
		return class_1588.method_26918()
			.method_26868(class_5134.field_23716, BASE_HEALTH)
			.method_26868(class_5134.field_23721, 10.0)
			.method_26868(class_5134.field_23719, 0.0)
			.method_26868(class_5134.field_23724, 6.0)
			.method_26868(class_5134.field_23718, 1.0)
			.method_26868(class_5134.field_23717, 34.0);
	}

	/**
	 * Registers the four synced values, so before bind() the boss reads as idle, not awakening,
	 * with a reach of 9.
	 */
	@Override
	protected void method_5693(class_2945.class_9222 builder) {
		super.method_5693(builder);
		builder.method_56912(ABILITY, NONE);
		builder.method_56912(AWAKEN, 0);
		builder.method_56912(SWEEP_INFO, 0);
		builder.method_56912(REACH, 9.0f);
	}

	/**
	 * Two goals at priorities 1 and 2; the second selects a class_1657 target, which choose(),
	 * bloom and clampTurning rely on.
	 */
	@Override
	protected void method_5959() {
		this.field_6185.method_6277(1, new class_1399(this));
		this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, false));
	}

	@Override
	protected class_1330 method_5963() {
		// Facing is handled by clampTurning, so this control does nothing.
		return new class_1330(this) {
			@Override public void method_6224() { }
		};
	}

	// —— public state ——————————————————————————————————————————————

	public int ability() { return field_6011.method_12789(ABILITY); }
	public int awakening() { return field_6011.method_12789(AWAKEN); }
	/**
	 * Decodes the side bit packed by startSweep(): low bit 0 gives +1 and 1 gives -1.
	 */
	public float sweepSide() { return (field_6011.method_12789(SWEEP_INFO) & 1) == 0 ? 1f : -1f; }
	/**
	 * Drops the side bit; for example a packed 81 gives a warning of 40 ticks on the -1 side.
	 */
	public int sweepWarn() { return field_6011.method_12789(SWEEP_INFO) >> 1; }
	public float sweepReach() { return field_6011.method_12789(REACH); }
	public int ringWarn() { return RING_WARN; }
	/**
	 * True below half of max health, e.g. under 260 when max is 520; it shortens cooldowns, adds
	 * thorn lines and pods, and cuts the sweep warning.
	 */
	public boolean enraged() { return method_6032() < method_6063() * 0.5f; }
	/** Not awakening and not in an ability. */
	public boolean free() { return ability() == NONE && awakening() <= 0; }
	/** Smoothed exposure 0..1, updated on the client. */
	public float exposure() { return exposureNow; }

	public List<UUID> tubers() { return tubers; }
	/**
	 * Counts tuber ids that still resolve to a living RootTuberEntity in the server world; an id
	 * that no longer resolves, or a dead tuber, counts as gone, and the client always gets 0.
	 */
	public int aliveTubers() {
		if (!(method_37908() instanceof class_3218 world)) return 0;
		int n = 0;
		for (UUID id : tubers) {
			if (world.method_14190(id) instanceof RootTuberEntity t && t.method_5805()) n++;
		}
		return n;
	}

	/** Binds the boss to its ruin and scales health with the player count. */
	public void bind(class_2338 home, class_2338 core, int players) {
		// Health is BASE_HEALTH * min(2.5, 1 + 0.5 * (players - 1)): one player gives 520, three
		// give 1040, four or more cap at 1300, and zero is treated like one.
		this.home = home;
		this.core = core;
		float hp = BASE_HEALTH * Math.min(2.5f, 1f + 0.5f * Math.max(0, players - 1));
		method_5996(class_5134.field_23716).method_6192(hp);
		method_6033(hp);
		field_6011.method_12778(AWAKEN, AWAKEN_TICKS);
	}

	// —— geometry ——————————————————————————————————————————————————

	@Override
	public class_238 method_5830() {
		// Widened well past the body.
		return method_5829().method_1009(11, 1, 11);
	}

	/**
	 * Converts the horizontal offset to a yaw with atan2 in degrees minus 90; within 0.1 block
	 * (0.01 squared) the angle is unstable, so the current yaw is returned.
	 */
	private float yawTo(class_243 p) {
		double dx = p.field_1352 - method_23317(), dz = p.field_1350 - method_23321();
		if (dx * dx + dz * dz < 0.01) return method_36454();
		return (float) (class_3532.method_15349(dz, dx) * 180 / Math.PI) - 90f;
	}

	/** Signed angle in radians from the given yaw to a point. */
	private double rel(class_243 p, float yaw) {
		// The difference is wrapped to -180..180 before conversion, so the result lies in -pi..pi
		// with sign showing the side.
		return Math.toRadians(class_3532.method_15393(yawTo(p) - yaw));
	}

	/**
	 * Unsigned difference in degrees, 0..180, between facing and the point; choose() compares it
	 * with 30 for sweeps and 20 for thorns.
	 */
	private float angleTo(class_243 p) {
		return Math.abs(class_3532.method_15393(yawTo(p) - method_36454()));
	}

	// —— ticking ———————————————————————————————————————————————————

	private record Pod(class_243 to, int land) {}

	/**
	 * Starts at -1 so the first client tick always sees a change and sets clientAbilityStart.
	 */
	private int clientAbility = -1;

	/**
	 * On the client, the tick only updates visuals. On the server it freezes horizontal motion,
	 * refreshes the bar, runs the awakening countdown or the ability machine, and then turns and
	 * places the arms.
	 */
	@Override
	public void method_5773() {
		super.method_5773();
		// Client branch: pins body and head yaw to the synced yaw, restarts the arm phase clock
		// when the ability changes, eases exposure and caches slot centres for clientSlotCenter(),
		// then returns before any server logic.
		if (method_37908().field_9236) {
			field_6283 = method_36454();
			field_6241 = method_36454();
			int ab = ability();
			if (ab != clientAbility) {
				clientAbility = ab;
				clientAbilityStart = field_6012;
			}
			exposurePrev = exposureNow;
			// Moves 15% of the remaining gap each tick: from 0 toward 1 it reads 0.15, then
			// 0.2775, then about 0.386.
			exposureNow += ((ab == EXPOSED ? 1f : 0f) - exposureNow) * 0.15f;
			ThornArms.compute(clientPose, ab, field_6012 - clientAbilityStart, field_6012, awakening(),
				sweepSide(), sweepReach(), sweepWarn(), RING_WARN, exposureNow, 1f);
			clientCenters = ThornArms.slotCenters(clientPose, method_19538(), method_36454());
			// One tick in three, a particle rises 3 blocks up and 1 block in front while exposed.
			if (ab == EXPOSED && field_5974.method_43048(3) == 0) {
				class_243 f = class_243.method_1030(0, method_36454()).method_1021(1.0);
				method_37908().method_8406(class_2398.field_11211,
					method_23317() + f.field_1352, method_23318() + 3.0 + field_5974.method_43059() * 0.4,
					method_23321() + f.field_1350, 0, 0.02, 0);
			}
			return;
		}
		// Everything below runs only in a server world.
		if (!(method_37908() instanceof class_3218 world)) return;

		// No horizontal movement; it may only fall.
		method_18800(0, Math.min(0, method_18798().field_1351), 0);

		// Bar viewers are refreshed every 10 ticks, while health progress is pushed every tick.
		if (field_6012 % 10 == 0) updateBar(world);
		bar.method_5408(method_6032() / method_6063());

		int awake = awakening();
		// Awakening: every 5 ticks a burst and sound, a roar on the first decrement (when the
		// value is 59), and tubers on the last, with no abilities; turning and arms still update.
		if (awake > 0) {
			field_6011.method_12778(AWAKEN, awake - 1);
			if (awake % 5 == 0) {
				world.method_14199(new class_2388(class_2398.field_11217,
					class_2246.field_28685.method_9564()), method_23317(), method_23318() + 0.3,
					method_23321(), 30, 2.0, 0.3, 2.0, 0.1);
				world.method_43128(null, method_23317(), method_23318(), method_23321(),
					class_3417.field_28601, class_3419.field_15251, 2.0f, 0.5f);
			}
			if (awake == AWAKEN_TICKS - 1) {
				world.method_43128(null, method_23317(), method_23318(), method_23321(),
					class_3417.field_14733, class_3419.field_15251, 3.0f, 0.5f);
				world.method_43128(null, method_23317(), method_23318(), method_23321(),
					class_3417.field_21877, class_3419.field_15251, 3.0f, 0.4f);
			}
			// Random ring offset 0..120 degrees; three tubers 120 degrees apart cover every
			// rotation in this range.
			if (awake == 1) placeTubers(world, field_5974.method_43057() * 120f);
			clampTurning();
			updateArms(world);
			return;
		}

		// Catches a boss that never counted down here, for example when the awakening was never
		// started or the loaded flag is false.
		if (!tubersPlaced) placeTubers(world, field_5974.method_43057() * 120f);
		tickPods(world);
		tickPatches(world);

		// On every 40th tick, with a 50% chance, a puff rises 8.5 blocks above the boss.
		if (field_6012 % 40 == 0 && field_5974.method_43048(2) == 0) {
			world.method_14199(class_2398.field_28803, method_23317(), method_23318() + 8.5,
				method_23321(), 6, 1.2, 0.6, 1.2, 0.0);
		}

		// Runs the active ability's tick, or choose() when idle, which may start one on this tick.
		switch (ability()) {
			case SWEEP -> tickSweep(world);
			case THORNS -> tickThorns(world);
			case BLOOM -> tickBloom(world);
			case EXPOSED -> tickExposed(world);
			case RING -> tickRing(world);
			default -> choose(world);
		}
		// Turning and arms run after the ability so they see any ability chosen or ended this
		// tick.
		clampTurning();
		updateArms(world);
	}

	// —— arms ——————————————————————————————————————————————————————

	private final ThornArms.Pose serverPose = new ThornArms.Pose(), clientPose = new ThornArms.Pose();
	/**
	 * Arm part entities, 3 * ThornArms.SLOTS of them, indexed by slot.
	 */
	private final List<ThornArmPartEntity> arms = new ArrayList<>();
	/**
	 * Filled on the first client tick; null until then.
	 */
	private @Nullable class_243[] clientCenters;
	/**
	 * Server tick when set() last ran, used as the arm phase origin.
	 */
	private int abilityStart;
	private float serverExposure;

	/** Client-side arm slot centre, or null before the first client tick or for an invalid slot. */
	public @Nullable class_243 clientSlotCenter(int slot) {
		// Returns null for an out-of-range slot rather than throwing.
		return clientCenters == null || slot < 0 || slot >= clientCenters.length ? null : clientCenters[slot];
	}

	/** Arm slot centres in world space for the current state, with the given sway amount. */
	public class_243[] armCenters(float sway) {
		// A new pose keeps serverPose untouched, so callers can ask for any sway without
		// disturbing updateArms().
		ThornArms.Pose p = new ThornArms.Pose();
		ThornArms.compute(p, ability(), field_6012 - abilityStart, field_6012, awakening(), sweepSide(),
			sweepReach(), sweepWarn(), RING_WARN, serverExposure, sway);
		return ThornArms.slotCenters(p, method_19538(), method_36454());
	}

	public List<ThornArmPartEntity> armParts() { return arms; }

	/**
	 * Eases server exposure exactly like the client, then makes sure all parts exist and moves
	 * each to its slot centre.
	 */
	private void updateArms(class_3218 world) {
		serverExposure += ((ability() == EXPOSED ? 1f : 0f) - serverExposure) * 0.15f;
		// Three arms of SLOTS parts each; if any part is missing or removed, the whole set is respawned.
		int n = 3 * ThornArms.SLOTS;
		boolean missing = arms.size() != n || arms.stream().anyMatch(class_1297::method_31481);
		if (missing) {
			for (ThornArmPartEntity p : arms) p.method_31472();
			arms.clear();
			for (int i = 0; i < n; i++) {
				ThornArmPartEntity p = RuinMod.THORN_ARM.method_5883(world);
				// Leaves the list short, so the size check fails next tick and the whole set is
				// spawned again; returning here also skips placement for this tick.
				if (p == null) return;
				p.bind(this, i);
				p.method_5808(method_23317(), method_23318(), method_23321(), 0f, 0f);
				world.method_8649(p);
				arms.add(p);
			}
		}
		ThornArms.compute(serverPose, ability(), field_6012 - abilityStart, field_6012, awakening(),
			sweepSide(), sweepReach(), sweepWarn(), RING_WARN, serverExposure, 1f);
		class_243[] c = ThornArms.slotCenters(serverPose, method_19538(), method_36454());
		// The list holds exactly n parts here, because any spawn failure returned above.
		for (int i = 0; i < n; i++) arms.get(i).place(c[i]);
	}

	private void discardArms() {
		for (ThornArmPartEntity p : arms) p.method_31472();
		arms.clear();
	}

	/** Damage dealt to an arm part goes through the mother's own damage rules. */
	boolean damageFromArm(class_1282 source, float amount) {
		// Arm parts route damage through method_5643, so awakening immunity, blocked types and the
		// closed or exposed multiplier all apply.
		return method_5643(source, amount);
	}

	private void updateBar(class_3218 world) {
		// Adds players within 56 blocks (3136 = 56 squared) while the boss is alive.
		for (class_3222 p : world.method_18766(pl -> pl.method_5858(this) < 3136 && method_5805())) {
			bar.method_14088(p);
		}
		// Copies the viewer set before removing from it; drops players who are removed, in another
		// world, beyond 64 blocks (4096 = 64 squared), or watching a dead boss. Between 56 and 64
		// blocks nothing changes.
		for (class_3222 p : new ArrayList<>(bar.method_14092())) {
			if (p.method_31481() || p.method_51469() != world || p.method_5858(this) > 4096 || !method_5805()) {
				bar.method_14089(p);
			}
		}
	}

	// —— ability management ————————————————————————————————————————

	private void set(int ability, int time) {
		// Every ability start and end goes through here: it publishes the code, resets the arm
		// phase origin and timer, and clears the hit set.
		field_6011.method_12778(ABILITY, ability);
		abilityStart = field_6012;
		timer = time;
		hit.clear();
	}

	/**
	 * Enraged cooldowns are 70% rounded: 55 becomes 39, 110 becomes 77, 140 becomes 98 and 280
	 * becomes 196.
	 */
	private int cd(int base) { return enraged() ? Math.round(base * 0.7f) : base; }

	/**
	 * Counts a living entity, except a player for whom method_7325 or method_7337 returns true.
	 */
	private static boolean fighter(class_1309 e) {
		return e.method_5805() && !(e instanceof class_1657 p && (p.method_7325() || p.method_7337()));
	}

	private double flat(class_1297 e) {
		// Horizontal distance only; height is ignored.
		return Math.hypot(e.method_23317() - method_23317(), e.method_23321() - method_23321());
	}

	/**
	 * Counts down all four cooldowns, then starts at most one ability. The ring comes first when
	 * close pressure has built; otherwise a live target within 32 blocks is needed, and bloom,
	 * sweep and thorns are tried in that order.
	 */
	private void choose(class_3218 world) {
		if (sweepCd > 0) sweepCd--;
		if (thornCd > 0) thornCd--;
		if (bloomCd > 0) bloomCd--;
		if (ringCd > 0) ringCd--;

		// Hugging means a fighter player inside the box grown 4.5 blocks sideways and 2 up and
		// down, and within 5 blocks horizontally.
		boolean hugging = !world.method_8390(class_1657.class,
			method_5829().method_1009(4.5, 2, 4.5), p -> fighter(p) && flat(p) < 5).isEmpty();
		// Counts ticks a player stays close; decays twice as fast while nobody is.
		closeTicks = hugging ? closeTicks + 1 : Math.max(0, closeTicks - 2);

		// For example, 31 straight hugging ticks with the ring ready start it, whatever the target
		// is doing.
		if (ringCd == 0 && closeTicks > 30) {
			startRing(world);
			return;
		}

		class_1309 t = method_5968();
		if (t == null || !t.method_5805() || flat(t) > 32) return;
		double d = flat(t);
		float ang = angleTo(t.method_19538());

		// Bloom only needs range under 26; sweep needs 13.5 or less within 30 degrees of facing;
		// thorns need 5 to 23 within 20 degrees. A cooldown that stays at 0 waits until its
		// condition holds.
		if (bloomCd == 0 && d < 26) {
			startBloom(world);
		} else if (sweepCd == 0 && d <= 13.5 && ang < 30) {
			startSweep(world, d);
		} else if (thornCd == 0 && d > 5 && d < 23 && ang < 20) {
			startThorns(world, t);
		}
	}

	// —— sweep —————————————————————————————————————————————————————

	private void startSweep(class_3218 world, double d) {
		// The warning is 40 ticks, or 32 when enraged; reach is the target distance plus 1.5
		// clamped to 7..14, so 4 gives 7, 9 gives 10.5 and 13.5 gives 14.
		int warn = enraged() ? 32 : 40;
		sweepSide = field_5974.method_43056() ? 1 : -1;
		// Reach covers the target plus a margin, kept within 7..14.
		reach = class_3532.method_15350(d + 1.5, 7, 14);
		// Packs the warning and side into one value, e.g. warning 40 on side -1 gives 81.
		field_6011.method_12778(SWEEP_INFO, (warn << 1) | (sweepSide > 0 ? 0 : 1));
		field_6011.method_12778(REACH, (float) reach);
		set(SWEEP, warn + SWEEP_RUN + SWEEP_RECOVER);
		// The arc is drawn and tested from this position and yaw for the whole cast, whatever the
		// boss does afterwards.
		lock = method_19538();
		lockYaw = method_36454();
		world.method_43128(null, method_23317(), method_23318() + 6, method_23321(),
			class_3417.field_28579, class_3419.field_15251, 2.5f, 0.5f);
		world.method_43128(null, method_23317(), method_23318() + 6, method_23321(),
			class_3417.field_28565, class_3419.field_15251, 2.0f, 0.6f);
	}

	/** A ground point at radius r, angle a (rad, locked frame). */
	private class_243 ground(double a, double r) {
		// Angle 0 is the locked facing; points are lifted 0.05 so markers sit on the ground
		// surface.
		class_243 dir = class_243.method_1030(0, lockYaw + (float) Math.toDegrees(a));
		return lock.method_1019(dir.method_1021(r)).method_1031(0, 0.05, 0);
	}

	/**
	 * Draws the danger area: 8 outer segments of 0.18 rad each, 3 inner segments at the 2.5
	 * radius, both radial edges, and 4 darker spokes.
	 */
	private void sweepMarks(class_3218 world) {
		double s = SWEEP_HALF;
		// Outer arc at full reach.
		int n = 8;
		for (int i = 0; i < n; i++) {
			double a0 = -s + 2 * s * i / n, a1 = -s + 2 * s * (i + 1) / n;
			MeshFx.send(world, 81, ground(a0, reach), ground(a1, reach), AMBER, 18, 8);
		}
		// Inner edge: nothing closer than this is hit.
		for (int i = 0; i < 3; i++) {
			double a0 = -s + 2 * s * i / 3.0, a1 = -s + 2 * s * (i + 1) / 3.0;
			MeshFx.send(world, 81, ground(a0, 2.5), ground(a1, 2.5), AMBER, 18, 8);
		}
		MeshFx.send(world, 81, ground(-s, 2.5), ground(-s, reach), AMBER, 18, 8);
		MeshFx.send(world, 81, ground(s, 2.5), ground(s, reach), AMBER, 18, 8);
		// Spokes across the swept area.
		for (int i = 1; i < 5; i++) {
			double a = -s + 2 * s * i / 5.0;
			MeshFx.send(world, 81, ground(a, 3.5), ground(a, reach - 0.6), 0x9A6A20, 18, 8);
		}
	}

	/** Blade angle for a swing progress in 0..1: from one edge of the arc to the other. */
	private double sweepAngle(double progress) {
		// +half to -half; sweepSide mirrors the arc.
		return sweepSide * SWEEP_HALF * (1.0 - 2.0 * class_3532.method_15350(progress, 0, 1));
	}

	private void tickSweep(class_3218 world) {
		int warn = sweepWarn();
		int total = warn + SWEEP_RUN + SWEEP_RECOVER;
		// For a 40-tick warning, e runs 0..59; markers redraw at e = 0, 6, ..., 36 and a cue plays
		// at e = 36.
		int e = total - timer;
		timer--;
		if (e < warn && e % 6 == 0) sweepMarks(world);
		if (e == warn - 4) {
			world.method_43128(null, method_23317(), method_23318() + 6, method_23321(),
				class_3417.field_14733, class_3419.field_15251, 1.4f, 1.4f);
		}

		// The blade moves on e = warn+1 .. warn+6, covering one sixth of the arc per tick.
		if (e > warn && e <= warn + SWEEP_RUN) {
			if (e == warn + 1) {
				lastHits = 0;
				world.method_43128(null, method_23317(), method_23318() + 2, method_23321(),
					class_3417.field_14706, class_3419.field_15251, 3.0f, 0.4f);
				world.method_43128(null, method_23317(), method_23318() + 2, method_23321(),
					class_3417.field_28565, class_3419.field_15251, 2.5f, 0.5f);
			}
			// sweepAngle maps progress 0..1 from +half to -half times sweepSide; on side +1, the
			// first moving tick covers 0.72 to 0.48 rad.
			double from = sweepAngle((e - 1 - warn) / (double) SWEEP_RUN);
			double to = sweepAngle((e - warn) / (double) SWEEP_RUN);
			// The band swept this tick, in the same signed frame that rel() returns.
			double lo = Math.min(from, to), hi = Math.max(from, to);
			// The moving blade: a pale line plus dust along it.
			MeshFx.send(world, 81, ground(to, 2.5), ground(to, reach), PALE, 18, 5);
			for (int i = 0; i < 4; i++) {
				class_243 p = ground(to, 2.5 + (reach - 2.5) * (i + 0.5) / 4.0);
				world.method_14199(class_2398.field_11227, p.field_1352, p.field_1351 + 0.5, p.field_1350, 1, 0.1, 0.0, 0.1, 0);
				world.method_14199(new class_2388(class_2398.field_11217, class_2246.field_10479.method_9564()),
					p.field_1352, p.field_1351 + 0.3, p.field_1350, 4, 0.4, 0.2, 0.4, 0.1);
			}

			// Query box around the lock point: reach + 1.5 sideways and 3 up and down.
			class_238 area = new class_238(lock, lock).method_1009(reach + 1.5, 3, reach + 1.5);
			// Knockback direction perpendicular to this tick's blade angle, flipped by sweepSide.
			class_243 tangent = class_243.method_1030(0, lockYaw + (float) Math.toDegrees(to) + (sweepSide > 0 ? -90 : 90));
			for (class_1309 v : world.method_8390(class_1309.class, area, p -> p != this && p.method_5805())) {
				if (hit.contains(v.method_5667())) continue;
				// Ring test: between the inner radius and reach, near the locked height.
				double r = Math.hypot(v.method_23317() - lock.field_1352, v.method_23321() - lock.field_1350);
				double half = v.method_17681() / 2.0;
				// For a victim 0.6 wide (half 0.3), r must lie between 2.2 and reach + 0.3, with
				// feet within 2.5 of the lock height.
				if (r < SWEEP_INNER - half || r > reach + half || Math.abs(v.method_23318() - lock.field_1351) > 2.5) continue;
				double a = rel(v.method_19538(), lockYaw);
				// Widen the swept band by the victim's angular half-width.
				double margin = 0.1 + Math.atan2(half, Math.max(1.0, r));
				if (a < lo - margin || a > hi + margin) continue;

				// Tubers use a tighter test on their centre: within reach + 0.3 and within 0.1 rad
				// of the band.
				if (v instanceof RootTuberEntity tuber) {
					// Tubers are only broken when their centre lies within the blade's path and reach.
					if (r > reach + 0.3 || a < lo - 0.1 || a > hi + 0.1) continue;
					hit.add(v.method_5667());
					// Only a burst that reports true counts toward tubersBroken.
					if (tuber.burst(world)) tubersBroken++;
				} else {
					hit.add(v.method_5667());
					// 14 damage; lastHits counts only hits the victim accepted.
					if (v.method_5643(world.method_48963().method_48812(this), 14.0f)) lastHits++;
					v.method_5762(tangent.field_1352 * 0.9, 0.35, tangent.field_1350 * 0.9);
					v.field_6037 = true;
				}
			}
		}

		// At the end of a sweep, if tubers were placed and none is left alive, the exposed window
		// starts at once.
		if (timer <= 0) {
			set(NONE, 0);
			sweepCd = cd(55);
			// With every tuber broken, the mother opens up.
			if (tubersPlaced && aliveTubers() == 0) startExposed(world);
		}
	}

	// —— thorn lines ———————————————————————————————————————————————

	private int thornPoints() { return 16; }

	/**
	 * Lasts 16 + 16 * 2 + 12 = 60 ticks: a 16-tick lead, spike i at e = 16 + 2i (16..46), and 12
	 * ticks after the last.
	 */
	private void startThorns(class_3218 world, class_1309 t) {
		set(THORNS, 16 + thornPoints() * 2 + 12);
		// Lock height is the base for every groundAt() search in this cast.
		lock = method_19538();
		class_243 to = new class_243(t.method_23317() - method_23317(), 0, t.method_23321() - method_23321());
		// Direction flattened toward the target; under 0.1 block away, current facing is used.
		to = to.method_1027() < 0.01 ? class_243.method_1030(0, method_36454()) : to.method_1029();
		thornDirs.clear();
		thornDirs.add(to);
		// Enraged casts add two more lines at plus and minus 24 degrees.
		if (enraged()) {
			thornDirs.add(to.method_1024((float) Math.toRadians(24)));
			thornDirs.add(to.method_1024((float) Math.toRadians(-24)));
		}
		world.method_43128(null, method_23317(), method_23318(), method_23321(),
			class_3417.field_28601, class_3419.field_15251, 2.5f, 0.4f);
		world.method_43128(null, method_23317(), method_23318(), method_23321(),
			class_3417.field_37321, class_3419.field_15251, 2.5f, 0.5f);
	}

	/** A standable spot at (x, z), searched from 3 above to 4 below the locked height. */
	private @Nullable class_243 groundAt(class_3218 world, double x, double z) {
		// Scans 8 heights, lock Y + 3 down to lock Y - 4, and returns the first where the block
		// fails one shape test while the block below passes a test on its upward face. The Y
		// returned is that block's, the top of the one below; null means the caller skips the
		// spot.
		class_2338.class_2339 m = new class_2338.class_2339();
		int base = class_3532.method_15357(lock.field_1351);
		for (int dy = 3; dy >= -4; dy--) {
			m.method_10103(class_3532.method_15357(x), base + dy, class_3532.method_15357(z));
			class_2680 here = world.method_8320(m);
			class_2680 below = world.method_8320(m.method_10074());
			if (!here.method_26212(world, m) && below.method_26206(world, m.method_10074(), class_2350.field_11036)) {
				return new class_243(x, base + dy, z);
			}
		}
		return null;
	}

	private void tickThorns(class_3218 world) {
		// Must equal the total given in startThorns(), or e would be offset.
		int total = 16 + thornPoints() * 2 + 12;
		int e = total - timer;
		timer--;

		// Warning lines along each direction until the last spike has erupted.
		class_243 base = lock.method_1031(0, 0.05, 0);
		// Lines redraw at e = 0, 7, ..., 42, stopping once e reaches 48, after the final eruption.
		if (e < 16 + thornPoints() * 2 && e % 7 == 0) {
			for (class_243 d : thornDirs) {
				MeshFx.send(world, 81, base.method_1019(d.method_1021(THORN_START)),
					base.method_1019(d.method_1021(THORN_LEN)), RED, 18, 9);
			}
		}

		for (int i = 0; i < thornPoints(); i++) {
			int at = 16 + i * 2;
			// Each spike's spot is marked 8 ticks before it erupts.
			double r = THORN_START + i * THORN_STEP;
			// Spike 0 is marked at e = 8 and erupts at 16; spike 15 is marked at 38 and erupts at
			// 46.
			if (e == at - 8) {
				for (class_243 d : thornDirs) {
					class_243 g = groundAt(world, lock.field_1352 + d.field_1352 * r, lock.field_1350 + d.field_1350 * r);
					if (g == null) continue;
					MeshFx.send(world, 80, g.method_1031(0, 0.06, 0), new class_243(1.0, 0, 0), RED, 16, 8);
				}
			}
			if (e == at) {
				// Resets the counter on the first eruption so it covers only this cast.
				if (i == 0) lastHits = 0;
				for (class_243 d : thornDirs) {
					class_243 g = groundAt(world, lock.field_1352 + d.field_1352 * r, lock.field_1350 + d.field_1350 * r);
					if (g == null) continue;
					// Spikes have radius 1.15, deal 10 damage and lift by 0.55. The hit set is
					// shared across spikes, so a victim takes at most one spike per cast.
					erupt(world, g, 1.15, 10f, 0.55, 2.4f);
				}
			}
		}

		if (timer <= 0) {
			set(NONE, 0);
			thornCd = cd(110);
		}
	}

	private void erupt(class_3218 world, class_243 g, double radius, float damage, double up, float height) {
		// Visual height 2.4 times 0.85..1.15, i.e. about 2.04 to 2.76.
		ThornFx.spike(world, g, height * (0.85f + field_5974.method_43057() * 0.3f), 26);
		world.method_14199(new class_2388(class_2398.field_11217, class_2246.field_28685.method_9564()),
			g.field_1352, g.field_1351 + 0.2, g.field_1350, 12, 0.4, 0.2, 0.4, 0.1);
		world.method_43128(null, g.field_1352, g.field_1351, g.field_1350,
			class_3417.field_14692, class_3419.field_15251, 1.0f, 0.6f + field_5974.method_43057() * 0.2f);
		// Tubers are excluded; the box is radius + 0.6 sideways and 2 up and down, then tested
		// precisely below.
		for (class_1309 v : world.method_8390(class_1309.class,
			new class_238(g, g).method_1009(radius + 0.6, 2, radius + 0.6), p -> p != this && p.method_5805()
				&& !(p instanceof RootTuberEntity))) {
			if (hit.contains(v.method_5667())) continue;
			// Within the spike radius plus half the victim's width, and close to the spike's height.
			if (Math.hypot(v.method_23317() - g.field_1352, v.method_23321() - g.field_1350) > radius + v.method_17681() / 2.0) continue;
			// Hits feet up to 1.6 above or 1.0 below the spike ground.
			if (v.method_23318() - g.field_1351 > 1.6 || g.field_1351 - v.method_23318() > 1.0) continue;
			hit.add(v.method_5667());
			if (v.method_5643(world.method_48963().method_48812(this), damage)) lastHits++;
			v.method_5762(0, up, 0);
			v.field_6037 = true;
		}
	}

	// —— bloom: pod volley —————————————————————————————————————————

	private void startBloom(class_3218 world) {
		set(BLOOM, BLOOM_TIME);
		// Pod landing heights are searched around this locked Y.
		lock = method_19538();
		world.method_43128(null, method_23317(), method_23318() + 9, method_23321(),
			class_3417.field_14817, class_3419.field_15251, 3.0f, 0.5f);
		world.method_43128(null, method_23317(), method_23318() + 9, method_23321(),
			class_3417.field_28607, class_3419.field_15251, 2.0f, 0.5f);
	}

	private void tickBloom(class_3218 world) {
		int e = BLOOM_TIME - timer;
		timer--;
		// One pod every 4 ticks; more pods when enraged.
		int count = enraged() ? 11 : 7;
		// For a normal cast, k = 0..6 at e = 16, 20, ..., 40.
		if (e >= 16 && (e - 16) % 4 == 0 && (e - 16) / 4 < count) {
			// Targets are requery each shot: shot k leads the k-th listed player by six ticks of
			// horizontal velocity, e.g. with two players shots 0 and 1 are aimed and the rest land
			// at random points 4 to 14 blocks out.
			int k = (e - 16) / 4;
			// The first shots lead nearby players; the rest land at random spots around the mother.
			List<class_3222> targets = world.method_18766(p -> fighter(p) && flat(p) < 30
				&& Math.abs(p.method_23318() - method_23318()) < 10);
			class_243 aim;
			if (k < targets.size()) {
				class_3222 p = targets.get(k);
				aim = p.method_19538().method_1019(p.method_18798().method_18805(6, 0, 6));
			} else {
				double a = field_5974.method_43058() * Math.PI * 2;
				double r = 4 + field_5974.method_43058() * 10;
				aim = method_19538().method_1031(Math.cos(a) * r, 0, Math.sin(a) * r);
			}
			class_243 g = groundAt(world, aim.field_1352, aim.field_1350);
			// A shot with no ground spot is dropped, so fewer pods may land.
			if (g != null) shootPod(world, g);
		}
		if (timer <= 0) {
			set(NONE, 0);
			bloomCd = cd(280);
		}
	}

	/**
	 * Launched 9.2 blocks up. Flight is 20 + 0.6 * distance clamped to 20..34 and truncated: 10
	 * blocks gives 26 ticks, 25 blocks gives 34. The arc is 3.5 + 0.25 * distance, so 10 blocks
	 * gives 6.0.
	 */
	private void shootPod(class_3218 world2, class_243 to) {
		class_243 from = method_19538().method_1031(0, 9.2, 0);
		double dist = Math.hypot(to.field_1352 - from.field_1352, to.field_1350 - from.field_1350);
		// Flight time and arc height grow with distance; the landing spot is marked for the whole flight.
		int flight = (int) class_3532.method_15350(20 + dist * 0.6, 20, 34);
		float arc = (float) (3.5 + dist * 0.25);
		ThornFx.pod(world2, from, to, arc, flight);
		MeshFx.send(world2, 80, to.method_1031(0, 0.06, 0), new class_243(1.9, 0, 0), GREEN, 24, flight);
		// Stores the absolute landing tick; tickPods() runs every non-awakening tick, so pods
		// still land after the bloom ends.
		pods.add(new Pod(to, field_6012 + flight));
		world2.method_43128(null, from.field_1352, from.field_1351, from.field_1350,
			class_3417.field_15187, class_3419.field_15251, 1.5f, 0.5f);
		// Launch puff where the pod leaves.
		world2.method_14199(class_2398.field_28803, from.field_1352, from.field_1351, from.field_1350, 8, 0.6, 0.3, 0.6, 0);
	}

	private void tickPods(class_3218 world) {
		Iterator<Pod> it = pods.iterator();
		while (it.hasNext()) {
			Pod p = it.next();
			// Pods not yet due stay in the list.
			if (field_6012 < p.land()) continue;
			it.remove();
			class_243 c = p.to();
			// Impact burst.
			MeshFx.send(world, 83, c.method_1031(0, 0.3, 0), new class_243(1.2, 0.8, 0), GREEN, 14, 12);
			world.method_14199(new class_2388(class_2398.field_11217,
				class_2246.field_28681.method_9564()), c.field_1352, c.field_1351 + 0.3, c.field_1350,
				20, 0.6, 0.2, 0.6, 0.1);
			world.method_43128(null, c.field_1352, c.field_1351, c.field_1350,
				class_3417.field_15095, class_3419.field_15251, 1.5f, 0.6f);
			world.method_43128(null, c.field_1352, c.field_1351, c.field_1350,
				class_3417.field_17616, class_3419.field_15251, 1.5f, 0.7f);
			// Direct impact damage.
			for (class_1309 v : world.method_8390(class_1309.class, new class_238(c, c).method_1009(2, 2, 2),
				pp -> pp != this && pp.method_5805() && !(pp instanceof RootTuberEntity))) {
				// 6 damage within 1.6 plus half the victim's width; there is no hit set, so each
				// pod strikes separately.
				if (Math.hypot(v.method_23317() - c.field_1352, v.method_23321() - c.field_1350) > 1.6 + v.method_17681() / 2.0) continue;
				v.method_5643(world.method_48963().method_48812(this), 6f);
			}
			// Past 16 active patches, a landing pod leaves no patch.
			if (patches.size() < 16) {
				patches.add(new Patch(c, 100));
				ThornFx.patch(world, c, 1.9f, 100);
			}
		}
	}

	/**
	 * Life starts at 100 and is decremented before the check, so a patch lasts 99 ticks and pulses
	 * at life 90, 80, ..., 10: nine pulses.
	 */
	private void tickPatches(class_3218 world) {
		Iterator<Patch> it = patches.iterator();
		while (it.hasNext()) {
			Patch p = it.next();
			if (--p.life <= 0) {
				it.remove();
				continue;
			}
			// Damage and slow anything standing in the patch every 10 ticks.
			if (p.life % 10 != 0) continue;
			// Box is 2.4 sideways and 1.5 vertically, narrowed to PATCH_RADIUS plus half width and
			// 1.2 in height below.
			for (class_1309 v : world.method_8390(class_1309.class, new class_238(p.at, p.at).method_1009(2.4, 1.5, 2.4),
				pp -> pp != this && pp.method_5805() && !(pp instanceof RootTuberEntity))) {
				if (Math.hypot(v.method_23317() - p.at.field_1352, v.method_23321() - p.at.field_1350) > PATCH_RADIUS + v.method_17681() / 2.0) continue;
				if (Math.abs(v.method_23318() - p.at.field_1351) > 1.2) continue;
				// 2 damage and a 30-tick effect at amplifier 1 per pulse.
				v.method_5643(world.method_48963().method_48835(), 2.0f);
				v.method_37222(new class_1293(class_1294.field_5909, 30, 1, false, true), this);
			}
		}
	}

	// —— ring: close quarters ——————————————————————————————————————

	private void startRing(class_3218 world) {
		set(RING, RING_WARN + 18);
		// Ring distance and height are measured from this point.
		lock = method_19538();
		// The next ring needs 31 fresh close ticks.
		closeTicks = 0;
		world.method_43128(null, method_23317(), method_23318(), method_23321(),
			class_3417.field_21877, class_3419.field_15251, 2.5f, 0.4f);
	}

	private void tickRing(class_3218 world) {
		int e = RING_WARN + 18 - timer;
		timer--;
		// Warnings at e = 0, 4, ..., 20; the inner ring grows from 1.5 at e = 0 to about 5.14 at e
		// = 20, near the 5.5 edge.
		if (e < RING_WARN && e % 4 == 0) {
			MeshFx.send(world, 80, lock.method_1031(0, 0.05, 0), new class_243(RING_RADIUS, 0, 0), RED, 32, 7);
			// An inner ring that grows toward the edge as the warning runs out.
			MeshFx.send(world, 80, lock.method_1031(0, 0.06, 0), new class_243(
				1.5 + 4.0 * e / RING_WARN, 0, 0), AMBER, 24, 5);
		}
		// The single strike at e = 24; it runs once per cast, so no hit set is needed.
		if (e == RING_WARN + 2) {
			lastHits = 0;
			world.method_43128(null, method_23317(), method_23318(), method_23321(),
				class_3417.field_14692, class_3419.field_15251, 2.5f, 0.4f);
			world.method_43128(null, method_23317(), method_23318(), method_23321(),
				class_3417.field_28601, class_3419.field_15251, 2.5f, 0.5f);
			// Visual spikes at two radii around the mother.
			for (int i = 0; i < 12; i++) {
				// 12 angles with up to 0.2 rad of random jitter.
				double a = 2 * Math.PI * i / 12.0 + field_5974.method_43058() * 0.2;
				for (double r : new double[] {3.2, 4.8}) {
					// Each spot's angle is shifted by its own radius value in radians, so the 3.2
					// and 4.8 spikes do not line up.
					class_243 g = groundAt(world, lock.field_1352 + Math.cos(a + r) * r,
						lock.field_1350 + Math.sin(a + r) * r);
					if (g == null) continue;
					ThornFx.spike(world, g, 1.8f + field_5974.method_43057() * 0.8f, 22);
				}
			}
			// Searches around the current body box, then checks RING_RADIUS plus half width from
			// the lock point and 2.5 in height; tubers are excluded.
			for (class_1309 v : world.method_8390(class_1309.class,
				method_5829().method_1009(6.5, 2, 6.5),
				p -> p != this && p.method_5805() && !(p instanceof RootTuberEntity))) {
				double r = Math.hypot(v.method_23317() - lock.field_1352, v.method_23321() - lock.field_1350);
				if (r > RING_RADIUS + v.method_17681() / 2.0) continue;
				if (Math.abs(v.method_23318() - lock.field_1351) > 2.5) continue;
				if (v.method_5643(world.method_48963().method_48812(this), 9f)) lastHits++;
				class_243 out = new class_243(v.method_23317() - lock.field_1352, 0, v.method_23321() - lock.field_1350);
				// Pushes outward from the centre at 1.3 with 0.45 lift; a victim almost at the
				// centre is pushed along the boss's facing.
				out = out.method_1027() < 0.01 ? class_243.method_1030(0, method_36454()) : out.method_1029();
				v.method_5762(out.field_1352 * 1.3, 0.45, out.field_1350 * 1.3);
				v.field_6037 = true;
			}
		}
		if (timer <= 0) {
			set(NONE, 0);
			ringCd = cd(140);
		}
	}

	// —— the root loop —————————————————————————————————————————————

	/** Replaces any old tubers with three new ones around the mother, 120 degrees apart. */
	void placeTubers(class_3218 world, float offsetDeg) {
		// Offset is kept so the next regrowth can rotate away from it.
		tubersPlaced = true;
		tuberOffset = offsetDeg;
		// Old tubers are discarded only if their id still resolves.
		for (UUID id : tubers) {
			class_1297 old = world.method_14190(id);
			if (old != null) old.method_31472();
		}
		tubers.clear();
		// groundAt() searches around lock Y, so the lock must be the current position before
		// searching.
		lock = method_19538();
		for (int i = 0; i < 3; i++) {
			// Angles are yaw + 60 + 120i + offset: at yaw 0 with offset 30, the tubers sit at 90,
			// 210 and 330 degrees.
			float yaw = method_36454() + 60f + i * 120f + offsetDeg;
			class_243 d = class_243.method_1030(0, yaw);
			class_243 g = groundAt(world, method_23317() + d.field_1352 * TUBER_RADIUS,
				method_23321() + d.field_1350 * TUBER_RADIUS);
			// With no standable spot, the tuber goes at the boss's own height.
			if (g == null) g = new class_243(method_23317() + d.field_1352 * TUBER_RADIUS, method_23318(), method_23321() + d.field_1350 * TUBER_RADIUS);
			RootTuberEntity t = RuinMod.ROOT_TUBER.method_5883(world);
			// A failed spawn is skipped, leaving fewer than three ids.
			if (t == null) continue;
			// Faces back toward the mother.
			t.method_5808(g.field_1352, g.field_1351, g.field_1350, yaw + 180f, 0f);
			t.bindMother(this);
			world.method_8649(t);
			tubers.add(t.method_5667());
			world.method_14199(new class_2388(class_2398.field_11217,
				class_2246.field_28685.method_9564()), g.field_1352, g.field_1351 + 0.3, g.field_1350,
				20, 0.8, 0.2, 0.8, 0.1);
		}
		world.method_43128(null, method_23317(), method_23318(), method_23321(),
			class_3417.field_28604, class_3419.field_15251, 2.5f, 0.5f);
	}

	/**
	 * Starts the window; set() clears the hit set and restarts the arm phase origin.
	 */
	private void startExposed(class_3218 world) {
		set(EXPOSED, EXPOSE_TIME);
		world.method_43128(null, method_23317(), method_23318() + 3, method_23321(),
			class_3417.field_14822, class_3419.field_15251, 3.0f, 0.5f);
		world.method_43128(null, method_23317(), method_23318() + 3, method_23321(),
			class_3417.field_15215, class_3419.field_15251, 3.0f, 0.5f);
		class_243 f = class_243.method_1030(0, method_36454());
		world.method_14199(new class_2388(class_2398.field_11217,
			class_2246.field_10431.method_9564()), method_23317() + f.field_1352, method_23318() + 3,
			method_23321() + f.field_1350, 40, 0.6, 0.8, 0.6, 0.15);
		// Tells players within 48 blocks (2304 = 48 squared).
		for (class_3222 p : world.method_18766(pl -> pl.method_5858(this) < 2304)) {
			p.method_7353(class_2561.method_43471("message.armageddon.thorn.exposed")
				.method_27692(class_124.field_1060), true);
		}
	}

	private void tickExposed(class_3218 world) {
		timer--;
		// Puffs at the front every 10 ticks while exposed.
		if (timer % 10 == 0) {
			// Puffs whenever the decremented timer is a multiple of 10, from 230 down to 0.
			class_243 f = class_243.method_1030(0, method_36454());
			MeshFx.send(world, 84, method_19538().method_1031(f.field_1352, 3, f.field_1350),
				new class_243(0.4, 0.6, 0.4), GREEN, 5, 8);
		}
		// set(NONE) runs before placeTubers(), so no ability uses the lock that placeTubers()
		// overwrites.
		if (timer <= 0) {
			set(NONE, 0);
			// Regrow the tubers, turned 40 to 80 degrees from the last ring.
			placeTubers(world, tuberOffset + 40f + field_5974.method_43057() * 40f);
			// The regrow message uses the same 48-block radius.
			for (class_3222 p : world.method_18766(pl -> pl.method_5858(this) < 2304)) {
				p.method_7353(class_2561.method_43471("message.armageddon.thorn.regrow")
					.method_27692(class_124.field_1077), true);
			}
			// After regrowth, sweep and thorns wait at least 30 and 50 ticks.
			sweepCd = Math.max(sweepCd, 30);
			thornCd = Math.max(thornCd, 50);
		}
	}

	// —— damage ————————————————————————————————————————————————————

	@Override
	public boolean method_5643(class_1282 source, float amount) {
		// These two damage types always pass through unchanged.
		if (source.method_49708(class_8111.field_42347) || source.method_49708(class_8111.field_44869)) {
			// Checked before the awakening test, so these pass even while awakening and without
			// any multiplier.
			return super.method_5643(source, amount);
		}
		// Immune while awakening and to a few damage types.
		if (awakening() > 0 || source.method_49708(class_8111.field_42340)
			|| source.method_49708(class_8111.field_42353) || source.method_49708(class_8111.field_42344)) {
			// Everything else is refused during awakening, as are three more damage types.
			return false;
		}
		// Exposed multiplies by 1.7; otherwise by 0.2, and the player dealing the hit gets a hint
		// at most once per 240 game ticks.
		if (ability() == EXPOSED) {
			amount *= EXPOSED_FACTOR;
		} else {
			amount *= CLOSED_FACTOR;
			if (source.method_5529() instanceof class_3222 p && method_37908() instanceof class_3218 world) {
				long now = world.method_8510();
				Long last = barkHint.get(p.method_5667());
				// A first hit from a player always sends the hint; after that, more than 240 ticks
				// must pass.
				if (last == null || now - last > 240) {
					barkHint.put(p.method_5667(), now);
					p.method_7353(class_2561.method_43471("message.armageddon.thorn.bark")
						.method_27692(class_124.field_1080), true);
				}
			}
		}
		return super.method_5643(source, amount);
	}

	// —— the turn clamp ————————————————————————————————————————————

	/** Holds facing while busy; when free, turns toward the target by at most TURN degrees per tick. */
	private void clampTurning() {
		// lastYaw, not the live yaw, is the base, so yaw changes made elsewhere between ticks are
		// overwritten; NaN marks the first call.
		if (Float.isNaN(lastYaw)) lastYaw = method_36454();
		float yaw = lastYaw;
		// Only turns when idle and not awakening, with a living target; otherwise facing holds.
		if (free()) {
			class_1309 t = method_5968();
			if (t != null && t.method_5805()) {
				// The wrapped difference is clamped to 2 degrees, so a target 50 degrees away
				// takes 25 ticks to face.
				yaw = lastYaw + class_3532.method_15363(
					class_3532.method_15393(yawTo(t.method_19538()) - lastYaw), -TURN, TURN);
			}
		}
		// All yaw fields get the same value so body, head and previous yaw agree.
		method_36456(yaw);
		field_6283 = yaw;
		field_6241 = yaw;
		field_6259 = yaw;
		lastYaw = yaw;
	}

	@Override
	public boolean method_6121(class_1297 target) { return false; }

	@Override
	public void method_6078(class_1282 source) {
		super.method_6078(source);
		discardArms();
		if (method_37908() instanceof class_3218 world) {
			for (UUID id : tubers) {
				class_1297 t = world.method_14190(id);
				if (t != null) t.method_31472();
			}
			if (core != null && world.method_8321(core) instanceof RuinCoreBlockEntity be) {
				be.victory(world);
			}
			world.method_43128(null, method_23317(), method_23318(), method_23321(),
				class_3417.field_21877, class_3419.field_15251, 3.0f, 0.3f);
		}
		bar.method_14094();
	}

	@Override
	public void method_5650(class_1297.class_5529 reason) {
		// The bar and arms are always cleared on removal; the tubers only when method_31486()
		// reports true.
		bar.method_14094();
		discardArms();
		// When removed for good, the tubers go with it.
		if (reason.method_31486() && method_37908() instanceof class_3218 world) {
			for (UUID id : tubers) {
				class_1297 t = world.method_14190(id);
				if (t != null) t.method_31472();
			}
		}
		// Removal runs after cleanup, while the world and tuber ids are still reachable.
		super.method_5650(reason);
	}

	// —— overrides —————————————————————————————————————————————————

	@Override public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) { return false; }
	@Override public boolean method_5810() { return false; }
	@Override protected void method_6087(class_1297 entity) { }
	@Override public boolean method_5974(double distanceSquared) { return false; }

	// —— sound ——————————————————————————————————————————————————————

	@Override protected class_3414 method_5994() { return class_3417.field_28559; }
	@Override public int method_5970() { return 160; }
	/**
	 * The hurt sound changes while exposed.
	 */
	@Override protected class_3414 method_6011(class_1282 source) {
		return ability() == EXPOSED ? class_3417.field_15007 : class_3417.field_14808;
	}
	@Override protected class_3414 method_6002() { return class_3417.field_15146; }
	@Override public float method_6017() { return 0.5f; }
	@Override protected float method_6107() { return 2.5f; }

	// —— persistence —————————————————————————————————————————————————

	@Override
	public void method_5652(class_2487 nbt) {
		// Saves home and core only when set, plus the tuber flag, the ring offset and the tuber
		// UUID list; ability, timers and cooldowns are not written.
		super.method_5652(nbt);
		if (home != null) nbt.method_10566("home", class_2512.method_10692(home));
		if (core != null) nbt.method_10566("core", class_2512.method_10692(core));
		nbt.method_10556("tubersPlaced", tubersPlaced);
		nbt.method_10548("tuberOffset", tuberOffset);
		class_2499 list = new class_2499();
		for (UUID id : tubers) list.add(class_2512.method_25929(id));
		nbt.method_10566("tubers", list);
	}

	@Override
	public void method_5749(class_2487 nbt) {
		// Missing home or core reads back as null; tubers are rebuilt from the list elements read
		// as UUIDs.
		super.method_5749(nbt);
		home = class_2512.method_10691(nbt, "home").orElse(null);
		core = class_2512.method_10691(nbt, "core").orElse(null);
		tubersPlaced = nbt.method_10577("tubersPlaced");
		tuberOffset = nbt.method_10583("tuberOffset");
		tubers.clear();
		// Elements of tag type 11 are read from the tubers list.
		for (class_2520 el : nbt.method_10554("tubers", 11)) {
			tubers.add(class_2512.method_25930(el));
		}
		if (method_16914()) bar.method_5413(method_5476());
	}

	// —— test hooks ———————————————————————————————————————————————

	public void debugStart(int ability, @Nullable class_1309 t) {
		// Server only; sweep with no target uses a distance of 9 (reach 10.5), thorns do nothing
		// without a target, and an unknown code resets to NONE.
		if (!(method_37908() instanceof class_3218 world)) return;
		switch (ability) {
			case SWEEP -> startSweep(world, t == null ? 9.0 : flat(t));
			case THORNS -> { if (t != null) startThorns(world, t); }
			case BLOOM -> startBloom(world);
			case EXPOSED -> startExposed(world);
			case RING -> startRing(world);
			default -> set(NONE, 0);
		}
	}

	/**
	 * Remaining ticks of the current ability.
	 */
	public int timer() { return timer; }
}
