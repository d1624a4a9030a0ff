/*
 * Runs a boss fight as one server-ticked state machine whose state sits in six synced data keys,
 * so the client rebuilds the same animation from ability id, variant and a clock it restarts
 * whenever SERIAL changes. Each server tick counts down dormancy or awakening, or runs the current
 * ability handler, which ends with set(0, 0) and a reposition gap; while idle, choose() ticks
 * cooldowns and picks ram, tail or bite from the target's range and angle. MoatRig turns this
 * state into a pose, and ten MoatPartEntity hitboxes sit at its slot centers and send hits back
 * through damageFromPart for per-slot scaling. Home and core come from sleep(), awaken() or saved
 * data.
 */
package dev.zallalin.armageddon.ruin;

import dev.zallalin.armageddon.rework.MeshFx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1330;
import net.minecraft.class_1333;
import net.minecraft.class_1335;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2512;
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
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8111;

import org.jetbrains.annotations.Nullable;

/**
 * The Moat King boss. The whole machine is one entity: a rig-animated body,
 * ten hitbox parts that follow the rig's slot centers, and a server-ticked
 * ability state machine (telegraph, burst, recover).
 */
public class MoatKingEntity extends class_1588 implements RuinGuardian {
	/**
	 * Turn limits are degrees per tick, applied by clampTurning. The slot factors multiply
	 * incoming damage in factor(), so values below 1 soften hits and the throat's 2.5 turns a
	 * 10-point hit into 25.
	 */
	static final float BASE_HEALTH = 550f,
		TURN = 2.0f, TURN_BROKEN = 2.8f,
		// slot damage factors
		ARMOR = 0.5f, HEAD = 0.6f, LEG = 0.6f, TAIL_ARMOR = 0.5f,
		BACK_BROKEN = 1.0f,
		THROAT = 2.5f,       // damage factor while the throat is exposed
		STUNNED = 1.6f;      // minimum damage factor while stunned
	/**
	 * Distances are in blocks. BITE_RADIUS and QUAKE are compared with flat distance, the bite
	 * adding half the victim's width; LUNGE is split evenly over the seven lunge ticks in
	 * tickBite, about 0.446 blocks per tick.
	 */
	static final double RANGE = 1.3,
		LEASH = 18.0,         // max flat distance from home the boss follows a target to
		RAM_MAX = 41.6,       // longest ram lane
		LANE_HALF = 3.25,     // half width of the ram lane
		BITE_RADIUS = 3.9000000000000004, LUNGE = 3.12, BITE_AHEAD = 2.6,
		QUAKE = 11.05;        // quake radius, flat
	/**
	 * Ram, tail and bite each add BROKEN_BONUS once broken, so a ram hit goes from 16 to 18 before
	 * scaling by the victim.
	 */
	static final float RAM_DAMAGE = 16f, TAIL_DAMAGE = 15f, BITE_DAMAGE = 18f,
		BROKEN_BONUS = 2f;   // bonus damage once broken
	/**
	 * Wind-up lengths in ticks. Each start method packs its warn into the variant through
	 * MoatRig.variant, and the tick handlers read it back with MoatRig.warn(variant()), so the
	 * telegraph length is fixed when the ability starts even if the broken flag changes
	 * mid-ability.
	 */
	static final int WARN_RAM = 50, WARN_RAM_BROKEN = 38,
		WARN_TAIL = 40, WARN_TAIL_BROKEN = 32, WARN_TAIL2 = 26,
		WARN_BITE = 36, WARN_BITE_BROKEN = 28,
		RAM_RUN_MAX = 95;        // max run ticks past the telegraph

	/**
	 * Passed as the same argument to both MeshFx.send bursts, on awakening and on the shield
	 * break.
	 */
	private static final int PALE = 0xE8F4FF;

	/**
	 * Current ability id: 0 is idle, 1 to 9 follow the dispatch list in method_5773.
	 */
	private static final class_2940<Integer> ABILITY = class_2945.method_12791(MoatKingEntity.class, class_2943.field_13327);
	/**
	 * Packed per ability by MoatRig.variant from a side, the second-swing flag and the warn
	 * length; tickTail tests bit value 2 for the second swing.
	 */
	private static final class_2940<Integer> VARIANT = class_2945.method_12791(MoatKingEntity.class, class_2943.field_13327);
	// serial tells the client "a new ability started" so it can restart its ability clock
	private static final class_2940<Integer> SERIAL = class_2945.method_12791(MoatKingEntity.class, class_2943.field_13327);
	/**
	 * Awakening countdown: awaken() sets 110 and each server tick lowers it by one until 0.
	 */
	private static final class_2940<Integer> AWAKEN = class_2945.method_12791(MoatKingEntity.class, class_2943.field_13327);
	/**
	 * A change makes method_5674 call method_18382, so the fixed dormant size from method_55694
	 * applies on each side as soon as the value arrives.
	 */
	private static final class_2940<Boolean> DORMANT = class_2945.method_12791(MoatKingEntity.class, class_2943.field_13323);
	/**
	 * Set once, at tick 22 of the break ability, and restored from saved data; it speeds turning,
	 * walking and rams, shortens warnings and cooldowns, and raises the back and armor factors.
	 */
	private static final class_2940<Boolean> BROKEN = class_2945.method_12791(MoatKingEntity.class, class_2943.field_13323);

	/**
	 * Players within 90 blocks are added and those beyond 100 dropped in updateBar; its progress
	 * is set every server tick from method_6032() over method_6063().
	 */
	private final class_3213 bar = new class_3213(
		class_2561.method_43471("entity.armageddon.moat_king"),
		class_1259.class_1260.field_5786, class_1259.class_1261.field_5791);

	/**
	 * Arena anchor: walk leashes to it, floorY reads its height, the quake pushes toward it, and
	 * the boss walks back to it when it has no target.
	 */
	@Nullable private class_2338 home;
	/**
	 * Position of the block entity that runs the fight; read for pier lookups, the stale-sleeper
	 * check and the victory report.
	 */
	@Nullable private class_2338 core;
	/**
	 * Server tick count when set() last ran; abilityTime() measures from it. The client keeps
	 * clientAbilityStart instead, since this field is not synced.
	 */
	private int abilityStart;
	/**
	 * Cooldowns count down only inside choose(), which runs only while ability is 0 and awakening
	 * is over, so they are frozen during abilities. The starting values allow the first tail after
	 * 60 idle ticks, the first bite after 80 and the first ram after 120.
	 */
	private int ramCd = 120, tailCd = 60, biteCd = 80;
	/**
	 * While positive, choose() spends each idle tick walking and counting down instead of picking
	 * an ability; every ability end sets it.
	 */
	private int gap = 40;       // post-ability reposition gap
	/**
	 * walk() ignores any target until the tick count reaches this; only debugCalm sets it.
	 */
	private int calmUntil;
	/**
	 * Queued by damage or by choose() once health is below half and the boss is not yet broken;
	 * startBreak consumes it.
	 */
	private boolean pendingBreak;
	private float lastYaw = Float.NaN;   // free-movement yaw last tick (NaN = fresh spawn)
	private final Map<UUID, Long> armorHint = new HashMap<>();

	// ability server state (telegraph → resolve)
	private class_243 ramDir = class_243.field_1353;
	/**
	 * ramLen is the planned lane length from startRam's scan; ramTravel adds up the real distance
	 * moved by charge(), so movement shortened by collision counts for less toward ending the run.
	 */
	private double ramLen, ramTravel;
	/**
	 * True when the lane scan stopped at a block the sluice reports as a pier; the lane effect and
	 * ramToPier read it, while impact() looks up the pier again from the block actually hit.
	 */
	private boolean ramPier;
	/**
	 * Victims already struck in the current ram or tail, so each entity is hit at most once per
	 * swing. ramHit is cleared only by startRam, so the skid after a ram cannot hit the same
	 * entity again; startTail clears tailHit, so the chained second swing can.
	 */
	private final Set<UUID> ramHit = new HashSet<>(), tailHit = new HashSet<>();
	/**
	 * Fixed at startBite from the snout, so the lunge does not move the bite zone.
	 */
	private class_243 biteCenter = class_243.field_1353;
	/**
	 * True only when the bite damaged a player; tickBite picks ability 8 (landed) or 7 (stuck,
	 * throat open) from it.
	 */
	private boolean biteHit;

	// the rig
	private final MoatRig.Pose serverPose = new MoatRig.Pose();
	/**
	 * Separate pose buffers: serverPose is refilled by every pose() call and clientPose once per
	 * client tick, so server queries never overwrite the pose the client reads.
	 */
	private final MoatRig.Pose clientPose = new MoatRig.Pose();
	/**
	 * Ten parts while awake, list index equal to slot; updateParts rebuilds the whole list when
	 * any is missing.
	 */
	private final List<MoatPartEntity> parts = new ArrayList<>();
	/**
	 * Slot centers from the last client tick, null until the first client tick runs.
	 */
	@Nullable private class_243[] clientCenters;

	// animation state
	private int clientSerial = -1;
	/**
	 * gait is the accumulated walk phase and prevGait its value one tick earlier, for
	 * interpolation in fillPose; gaitAmt eases toward how strongly the legs should move.
	 */
	private float gait, prevGait, gaitAmt;
	/**
	 * Each leg's cycle value from the previous tick, so steps() can detect the wrap from near 1
	 * back to near 0 that marks a footfall.
	 */
	private final float[] lastCycle = new float[4];

	/**
	 * turnGoal steers the body through clampTurning and lookGoal the head; walk() rewrites both
	 * each idle tick, and clampTurning ignores them while the boss is not free.
	 */
	@Nullable private class_243 turnGoal, lookGoal;  // movement aims for the turn-rate clamp
	private int partSlot = -1;          // slot of the part routing the current damage call, -1 otherwise
	/**
	 * lastHits is reset by set() and counts successful ram, tail and bite hits of the current
	 * ability; piersBroken counts piers destroyed by rams.
	 */
	public int lastHits, piersBroken;
	public int quaked;                  // players hit by the last quake
	/**
	 * Set by startTail: tailReach is the traced tip reach plus 1.4 and tailRadius that times 1.3;
	 * tickTail draws dust between them and strikes out to tailRadius.
	 */
	private double tailRadius, tailReach;
	/**
	 * "pier" or "wall" after the latest ram impact, empty before any.
	 */
	public String lastImpact = "";
	/**
	 * Client tick count at which the client saw SERIAL change; abilityTimeAny and fillPose measure
	 * from it on the client.
	 */
	public float clientAbilityStart;

	public MoatKingEntity(class_1299<? extends class_1588> type, class_1937 world) {
		super(type, world);
		field_6194 = 220;
		method_5971();
		// The controllers in field_6207 and field_6206 get empty per-tick methods, so position
		// changes come from walk()'s inputs, charge() and the bite lunge, and head yaw from
		// clampTurning.
		field_6207 = new class_1335(this) { @Override public void method_6240() {} };
		field_6206 = new class_1333(this) { @Override public void method_6231() {} };
	}

	/**
	 * Max health here is the single-player base that awaken() scales up for groups. walk() reads
	 * the small speed value, and updateGait scales leg motion off the distance actually moved.
	 */
	public static class_5132.class_5133 createAttributes() {
		return class_1588.method_26918()
			.method_26868(class_5134.field_23716, BASE_HEALTH)
			.method_26868(class_5134.field_23721, 14)
			.method_26868(class_5134.field_23719, 0.04)   // walk anims scale off distance moved
			.method_26868(class_5134.field_23724, 6)
			.method_26868(class_5134.field_23718, 1.0)
			.method_26868(class_5134.field_47761, 1.6)
			.method_26868(class_5134.field_23717, 64);
	}

	/**
	 * Registers the six synced keys with idle defaults: ability, variant and serial 0, not
	 * awakening, awake and unbroken.
	 */
	@Override
	protected void method_5693(class_2945.class_9222 builder) {
		super.method_5693(builder);
		builder.method_56912(ABILITY, 0);
		builder.method_56912(VARIANT, 0);
		builder.method_56912(SERIAL, 0);
		builder.method_56912(AWAKEN, 0);
		builder.method_56912(DORMANT, false);
		builder.method_56912(BROKEN, false);
	}

	@Override
	public void method_5674(class_2940<?> data) {
		super.method_5674(data);
		if (DORMANT.equals(data)) method_18382();
	}

	/**
	 * While dormant the boss uses a fixed 5.6 by 4.1 size; awake, it defers to super and the ten
	 * parts carry the hit areas.
	 */
	@Override
	protected class_4048 method_55694(class_4050 pose) {
		return dormant() ? class_4048.method_18384(5.6f, 4.1f) : super.method_55694(pose);
	}

	@Override
	public boolean method_30948() {
		return dormant();
	}

	@Override
	protected void method_5959() {
		field_6185.method_6277(1, new class_1399(this));
		field_6185.method_6277(2, new class_1400<>(this, class_1657.class, false));
	}

	/** Body yaw is driven by clampTurning, so the vanilla body control does nothing. */
	@Override
	protected class_1330 method_5963() {
		return new class_1330(this) {
			@Override
			public void method_6224() {}
		};
	}

	// ---- synced accessors --------------------------------------------

	public int ability() { return field_6011.method_12789(ABILITY); }
	public int variant() { return field_6011.method_12789(VARIANT); }
	public int awakening() { return field_6011.method_12789(AWAKEN); }
	public boolean dormant() { return field_6011.method_12789(DORMANT); }
	public boolean broken() { return field_6011.method_12789(BROKEN); }
	/** Free to chase/choose — dormant, awakening and committed abilities all pin the body still. */
	public boolean free() { return ability() == 0 && awakening() <= 0 && !dormant(); }
	/**
	 * Server-only elapsed ticks. set() runs inside a tick, so a handler first sees 1 on the
	 * following tick, never 0.
	 */
	public int abilityTime() { return field_6012 - abilityStart; }

	/**
	 * Float clock usable on both sides; the client measures from the tick it saw the new SERIAL,
	 * which can be later than the server's start.
	 */
	private float abilityTimeAny() {
		return method_37908().field_9236 ? field_6012 - clientAbilityStart : abilityTime();
	}

	/** The throat counts as exposed for most of the stuck beat. */
	public boolean throatExposed() {
		// Ability 7 lasts until tick 100 in tickStuck, so the throat is open for ticks 2 to 84 and
		// closed for the final 16; tickStuck's pull-free burst fires at 84.
		if (ability() != 7) return false;
		float t = abilityTimeAny();
		return t >= 2f && t <= 84f;
	}

	/** Stunned for most of the beat after breaking a pier. */
	public boolean stunned() {
		// Ability 3 lasts until tick 130 in tickStun, so the stun window is ticks 6 to 120,
		// leaving 10 recovery ticks at normal factors.
		if (ability() != 3) return false;
		float t = abilityTimeAny();
		return t >= 6f && t <= 120f;
	}

	/** Puts the boss to sleep at its home, with AI disabled. */
	public void sleep(class_2338 home, class_2338 core) {
		// While dormant each server tick stands the body still and discards the parts; awaken()
		// sets home and core again.
		this.home = home;
		this.core = core;
		field_6011.method_12778(DORMANT, true);
		method_5977(true);
	}

	/**
	 * Health grows by half the base per extra player, capped at 2.5 times: 1 player gives 550, 2
	 * give 825, 3 give 1100, and 4 or more give 1375. Current health is set to the new maximum,
	 * then the 110-tick awakening countdown starts.
	 */
	public void awaken(class_2338 home, class_2338 core, int players) {
		this.home = home;
		this.core = core;
		float hp = BASE_HEALTH * Math.min(2.5f, 1f + 0.5f * Math.max(0, players - 1));
		method_5996(class_5134.field_23716).method_6192(hp);
		method_6033(hp);
		field_6011.method_12778(DORMANT, false);
		method_5977(false);
		field_6011.method_12778(AWAKEN, 110);
	}

	// ---- geometry ---------------------------------

	/** Render culling box, widened to cover the rig's full reach. */
	@Override
	public class_238 method_5830() {
		return method_5829().method_1009(11.0, 4.0, 11.0);
	}

	// last ability started by choose()
	private int last;

	/** Fills p with the rig pose at the given (possibly fractional) age. */
	public void fillPose(MoatRig.Pose p, float age, float limbAngle, float limbDistance) {
		// On the client the fractional part of age interpolates the awakening countdown, death
		// time and gait between ticks; on the server frac is forced to 0. Example: awakening at 50
		// with frac 0.25 gives 49.75. t is measured from whichever ability start the side keeps.
		boolean client = method_37908().field_9236;
		float frac = client ? age - (float) Math.floor(age) : 0f;
		float t = age - (client ? clientAbilityStart : abilityStart);
		int aw = awakening();
		float awake = aw > 0 ? Math.max(0.01f, aw - frac) : 0f; // never 0 while awakening: 0 means not awakening
		float death = field_6213 > 0 ? field_6213 + frac : 0f;
		float g = class_3532.method_16439(frac, prevGait, gait);
		// Head yaw minus body yaw, wrapped and in radians, lets the rig turn the neck toward
		// lookGoal.
		float look = (float) Math.toRadians(class_3532.method_15393(method_5791() - method_36454()));
		MoatRig.compute(p, ability(), variant(), t, age, awake, dormant(), broken(), g, gaitAmt, look, death);
	}

	/**
	 * Returns null before the first client tick or for a slot outside the computed array.
	 */
	public @Nullable class_243 clientSlotCenter(int slot) {
		return clientCenters != null && slot >= 0 && slot < clientCenters.length ? clientCenters[slot] : null;
	}

	/**
	 * Recomputes into the shared serverPose on each call and returns that same object, so a later
	 * call overwrites what an earlier caller holds; callers use the result at once.
	 */
	MoatRig.Pose pose() {
		fillPose(serverPose, field_6012, 0f, 0f);
		return serverPose;
	}

	/**
	 * Each recomputes the pose first, so results follow the current ability time, position and
	 * yaw.
	 */
	public class_243[] slotCenters() { return MoatRig.slotCenters(pose(), method_19538(), method_36454()); }
	public class_243 snout() { return MoatRig.snout(pose(), method_19538(), method_36454()); }
	public class_243 tailTip() { return MoatRig.tailTip(pose(), method_19538(), method_36454()); }

	// ---- the 10 slot parts ---------------------------------------------

	public List<MoatPartEntity> parts() { return parts; }

	/**
	 * Rebuilds all ten parts when the count is wrong or any reports method_31481, rather than
	 * patching single slots, which keeps index equal to slot. If the part type yields null it
	 * stops with a short list, skips placement and retries next tick; otherwise every part moves
	 * to its slot center from this tick's pose.
	 */
	private void updateParts(class_3218 world) {
		if (dormant()) { discardParts(); return; }
		boolean missing = parts.size() != 10 || parts.stream().anyMatch(class_1297::method_31481);
		if (missing) {
			discardParts();
			for (int i = 0; i < 10; i++) {
				MoatPartEntity part = RuinMod.MOAT_PART.method_5883(world);
				if (part == null) return;
				part.bind(this, i);
				part.method_5808(method_23317(), method_23318(), method_23321(), 0f, 0f);
				world.method_8649(part);
				parts.add(part);
			}
		}
		class_243[] c = MoatRig.slotCenters(pose(), method_19538(), method_36454());
		for (int i = 0; i < 10; i++) parts.get(i).place(c[i]);
	}

	/**
	 * Removes the parts from the world and empties the list; runs every dormant tick, on death and
	 * on removal, and does nothing when the list is already empty.
	 */
	private void discardParts() {
		for (MoatPartEntity p : parts) p.method_31472();
		parts.clear();
	}

	/**
	 * Part-routed damage: the throat part (slot 1) only takes hits while the
	 * throat is exposed; every other part applies its slot factor.
	 */
	boolean damageFromPart(int slot, class_1282 source, float amount) {
		// Called by the parts. A throat hit outside the exposed window returns false with no
		// damage. partSlot holds the slot during the method_5643 call so the override scales by
		// this slot's factor, and the finally block restores -1 even if that call throws, so later
		// direct hits are not scaled as a part.
		if (slot == 1 && !throatExposed()) return false;
		partSlot = slot;
		try {
			return method_5643(source, amount);
		} finally {
			partSlot = -1;
		}
	}

	/** Slot damage multiplier, read live from the broken flag.
	 * slot < 0: plain entity damage. */
	float factor(int slot) {
		// Slot 1 is the throat, 0 and 2 the head, 3 to 5 armor that drops to the leg factor once
		// broken, 6 and up legs; the last branch only sees negative slots, that is direct hits, at
		// 0.5 until broken and 1.0 after. Example: 10 on slot 4 deals 5 unbroken, 6 broken and 16
		// while stunned.
		float f;
		if (slot == 1) f = THROAT;
		else if (slot == 0 || slot == 2) f = HEAD;
		else if (slot >= 6) f = LEG;
		else if (slot >= 3) f = broken() ? LEG : ARMOR;
		else f = broken() ? BACK_BROKEN : ARMOR;
		// stunned: every slot but the throat takes at least the stun factor
		if (stunned() && slot != 1) f = Math.max(f, STUNNED);
		return f;
	}

	// ---- movement -----------------------------------------------------

	private float yawTo(class_243 p) {
		double dx = p.field_1352 - method_23317(), dz = p.field_1350 - method_23321();
		// Within 0.1 blocks horizontally (squared 0.01) the current yaw is kept, since the
		// direction to a point that close is unstable and would spin the body.
		if (dx * dx + dz * dz < 0.01) return method_36454();
		return (float) (class_3532.method_15349(dz, dx) * 180.0 / Math.PI) - 90f;
	}

	/**
	 * Absolute wrapped difference between the yaw toward p and the current yaw, so results lie
	 * from 0 to 180 degrees whichever side p is on.
	 */
	private float angleTo(class_243 p) {
		return Math.abs(class_3532.method_15393(yawTo(p) - method_36454()));
	}

	/**
	 * Horizontal distance only; callers handle height separately where it matters.
	 */
	private double flat(class_1297 e) {
		return Math.hypot(e.method_23317() - method_23317(), e.method_23321() - method_23321());
	}

	private static double flat(class_243 a, class_243 b) {
		return Math.hypot(a.field_1352 - b.field_1352, a.field_1350 - b.field_1350);
	}

	/**
	 * Living entities count, but players for whom method_7325 or method_7337 holds do not, so
	 * choose() drops them as targets and the quake skips them.
	 */
	private static boolean fighter(class_1309 e) {
		return e.method_5805() && !(e instanceof class_1657 p && (p.method_7325() || p.method_7337()));
	}

	/**
	 * Unit horizontal vector for the current yaw; the ram lane, bite center, retreat check, tail
	 * side test and bite push fallback all use it.
	 */
	private class_243 forward() {
		float r = method_36454() * (float) (Math.PI / 180.0);
		return new class_243(-class_3532.method_15374(r), 0, class_3532.method_15362(r));
	}

	/**
	 * lastYaw carries the clamped yaw between ticks; if the actual yaw moved more than 0.01
	 * degrees since then (fresh spawn or yaw set elsewhere), it is adopted instead of pulled back.
	 * While free with a goal, yaw moves at most TURN degrees per tick: a goal 90 degrees off takes
	 * 45 ticks, or 33 once broken at 2.8.
	 */
	private void clampTurning() {
		if (Float.isNaN(lastYaw) || Math.abs(class_3532.method_15393(method_36454() - lastYaw)) > 0.01f) lastYaw = method_36454();
		float yaw = lastYaw;
		float turn = broken() ? TURN_BROKEN : TURN;
		if (free() && turnGoal != null) {
			yaw = lastYaw + class_3532.method_15363(class_3532.method_15393(yawTo(turnGoal) - lastYaw), -turn, turn);
		}
		method_36456(yaw);
		field_6283 = yaw;
		// head tracks the aim point, clamped to ±40° off the body
		float look = free() && lookGoal != null
			? class_3532.method_15363(class_3532.method_15393(yawTo(lookGoal) - yaw), -40f, 40f)
			: 0f;
		// smooth the look yaw to at most 3° per tick
		float head = class_3532.method_15393(method_5791() - yaw);
		// The head keeps its offset from the new body yaw, then moves at most 3 degrees toward
		// look, so swinging from 0 to the 40-degree limit takes 14 ticks; when not free, look is 0
		// and the head eases back to straight ahead.
		method_5847(yaw + head + class_3532.method_15363(look - head, -3f, 3f));
		lastYaw = yaw;
	}

	/**
	 * Sets turn and look goals and forward, backward or no movement for one idle tick. During the
	 * calm window the target counts as absent, and the home branch below is also blocked, so the
	 * boss holds still.
	 */
	private void walk(@Nullable class_1309 t) {
		boolean go = false;
		if (field_6012 < calmUntil) t = null;  // calm window: don't engage
		turnGoal = null;
		lookGoal = t == null ? null : t.method_33571();
		if (t != null) {
			class_243 goal = t.method_19538();
			if (home != null) {
				class_243 h = class_243.method_24955(home);
				class_243 off = goal.method_1020(h).method_18805(1, 0, 1);
				// The walk goal is the target clamped to LEASH blocks from home horizontally: a
				// target 25 blocks out gives a goal 18 blocks out on the same line. turnGoal still
				// uses the target itself, so the boss keeps facing a target it will not follow.
				if (off.method_1033() > LEASH) goal = h.method_1019(off.method_1029().method_1021(LEASH));
			}
			turnGoal = t.method_19538();
			double toGoal = Math.hypot(goal.field_1352 - method_23317(), goal.field_1350 - method_23321());
			// Moves forward only when the target is beyond 15.6 blocks, the leashed goal is over
			// 1.5 away and the body already faces it within 30 degrees; otherwise it turns in
			// place.
			if (flat(t) > 15.600000000000001 && toGoal > 1.5 && angleTo(goal) < 30f) {
				go = true;
			} else if (flat(t) < 9.1 && angleTo(t.method_19538()) < 35f
					&& (home == null || class_243.method_24955(home).method_1020(method_19538().method_1020(forward().method_1021(2))).method_37267() < LEASH)) {
				// too close: back away
				float speed = (float) method_45325(class_5134.field_23719) * 0.7f;
				// Backing off needs the target within 9.1 blocks and within 35 degrees, and a spot
				// two blocks behind the boss still inside LEASH of home; it moves at 70 percent of
				// walk speed with reversed input and returns before the normal speed applies.
				// Between 9.1 and 15.6 blocks the boss only turns.
				method_6125(speed);
				method_5930(-1f);
				return;
			}
		} else if (home != null && field_6012 >= calmUntil
			&& Math.hypot(home.method_10263() + 0.5 - method_23317(), home.method_10260() + 0.5 - method_23321()) > 2.5) {
			// With no target, the boss heads home once over 2.5 blocks from the home block's
			// center, walking only after facing it within 30 degrees.
			turnGoal = class_243.method_24955(home);
			go = angleTo(turnGoal) < 30f;
		}
		// Broken speed is 1.25 times the attribute value; when go stayed false both inputs are
		// zero, so the body stops while turning.
		float speed = (float) method_45325(class_5134.field_23719)
			* (broken() ? 1.25f : 1f);
		method_6125(go ? speed : 0f);
		method_5930(go ? 1f : 0f);
	}

	/**
	 * Clears movement inputs and horizontal velocity but keeps the vertical component, so the body
	 * still falls or lands while pinned.
	 */
	private void stand() {
		method_6125(0);
		method_5930(0);
		method_5938(0);
		class_243 v = method_18798();
		method_18800(0, v.field_1351, 0);
	}

	@Override
	protected boolean method_29920() { return false; }

	@Override
	public boolean method_5675() { return false; }

	/**
	 * Arena floor height for lanes, obstacle scans, effects and height checks; without home it is
	 * the boss's own current height, which moves with it.
	 */
	private double floorY() {
		return home != null ? home.method_10264() : method_23318();
	}

	/**
	 * Returns the sluice only when core is set, method_22340 accepts it and the block entity there
	 * is a SluiceWheelBlockEntity; otherwise no pier can be found or broken.
	 */
	@Nullable
	private SluiceWheelBlockEntity sluice(class_3218 world) {
		return core != null && world.method_22340(core) && world.method_8321(core) instanceof SluiceWheelBlockEntity be
			? be : null;
	}

	/** Scans three heights across the lane at the given point for the first solid block. */
	@Nullable
	private class_2338 obstacle(class_3218 world, class_243 at, class_243 dir) {
		// Nine samples: the lane center and 1.4 blocks to each side, each at 1, 2 and 3 blocks
		// above floorY, center column first. A block stops the lane only when it is not air, not
		// method_45474 and has a non-empty collision shape, so blocks without collision do not
		// stop a ram.
		class_243 side = new class_243(-dir.field_1350, 0, dir.field_1352);
		double y0 = floorY();
		for (double s : new double[]{0, -1.4, 1.4}) for (int h = 1; h <= 3; h++) {
			class_2338 p = class_2338.method_49637(at.field_1352 + side.field_1352 * s, y0 + h + 0.2, at.field_1350 + side.field_1350 * s);
			class_2680 st = world.method_8320(p);
			if (!st.method_26215() && !st.method_45474() && !st.method_26220(world, p).method_1110()) return p;
		}
		return null;
	}

	// ---- animation driving ---------------------------------------------

	private void updateGait() {
		// Leg animation follows real displacement, not movement inputs. Example: walking 0.04
		// blocks per tick without turning gives a target amount of 0.2 and advances gait 0.16 per
		// tick; turning 2 degrees per tick in place gives 0.5 and 0.12 per tick, so turning alone
		// animates the legs.
		double dx = method_23317() - field_6014, dz = method_23321() - field_5969;
		float dist = (float) Math.sqrt(dx * dx + dz * dz);
		if (dist > 2f) dist = 0f;     // ignore teleports
		float dyaw = Math.abs(class_3532.method_15393(method_36454() - field_5982));
		float amt = Math.min(1f, dist * 5f + dyaw * 0.25f);
		// gaitAmt closes a quarter of the gap each tick, so from 0 toward 1 it reaches about 0.68
		// after 4 ticks.
		gaitAmt += (amt - gaitAmt) * 0.25f;
		prevGait = gait;
		gait += Math.min(1f, dist * 4f) + dyaw * 0.06f;
	}

	/**
	 * A footfall is a leg cycle wrapping from above 0.9 to below 0.1 between ticks, counted only
	 * while gaitAmt exceeds 0.3 and no ability runs. serverPose is read without recomputing;
	 * method_5773 calls this after updateParts, whose pose() call refreshes it. lastCycle is
	 * updated for every leg each tick, so a stale value never triggers a late footfall.
	 */
	private void steps(class_3218 world) {
		for (int i = 0; i < 4; i++) {
			float c = MoatRig.legCycle(i, gait * 0.25f);
			if (gaitAmt > 0.3f && lastCycle[i] > 0.9f && c < 0.1f && ability() == 0) {
				class_243 f = MoatRig.foot(serverPose, method_19538(), method_36454(), i);
				class_2680 ground = world.method_8320(class_2338.method_49637(f.field_1352, f.field_1351 - 0.2, f.field_1350));
				// Air under the foot is replaced with a fixed block state so the dust always has a
				// block to show.
				if (ground.method_26215()) ground = class_2246.field_37576.method_9564();
				world.method_14199(new class_2388(class_2398.field_11217, ground),
					f.field_1352, f.field_1351 + 0.1, f.field_1350, 16, 0.7, 0.1, 0.7, 0.1);
				world.method_43128(null, f.field_1352, f.field_1351, f.field_1350, class_3417.field_14929, class_3419.field_15251, 1.6f, 0.5f);
				world.method_43128(null, f.field_1352, f.field_1351, f.field_1350, class_3417.field_37333, class_3419.field_15251, 1.2f, 0.6f);
			}
			lastCycle[i] = c;
		}
	}

	// ---- ticking ---------------------------------------------------

	@Override
	public void method_5773() {
		// Both sides advance gait. The client then restarts its ability clock when SERIAL changes,
		// rebuilds clientPose and the slot centers for clientSlotCenter and particles, and
		// returns; the server updates the bar, then handles dormancy, awakening or the current
		// ability, in that priority.
		super.method_5773();
		updateGait();
		if (method_37908().field_9236) {
			field_6283 = method_36454();
			int s = field_6011.method_12789(SERIAL);
			if (s != clientSerial) {
				clientSerial = s;
				clientAbilityStart = field_6012;
			}
			fillPose(clientPose, field_6012, 0f, 0f);
			clientCenters = MoatRig.slotCenters(clientPose, method_19538(), method_36454());
			// throat glow while exposed; sparks around the head while stunned
			if (throatExposed() && field_5974.method_43048(2) == 0) {
				class_243 c = clientCenters[1];
				method_37908().method_8406(class_2398.field_11207,
					c.field_1352 + field_5974.method_43059() * 0.6, c.field_1351 + field_5974.method_43059() * 0.4,
					c.field_1350 + field_5974.method_43059() * 0.6, 0, 0.01, 0);
			}
			if (stunned() && field_5974.method_43048(3) == 0) {
				class_243 c = clientCenters[0];
				double a = field_6012 * 0.3;
				method_37908().method_8406(class_2398.field_11205,
					c.field_1352 + Math.cos(a) * 1.6, c.field_1351 + 1.8, c.field_1350 + Math.sin(a) * 1.6, 0, 0.05, 0);
			}
			return;
		}
		if (!(method_37908() instanceof class_3218 world)) return;
		// Bar membership is refreshed every 10 ticks, progress every tick.
		if (field_6012 % 10 == 0) updateBar(world);
		bar.method_5408(method_6032() / method_6063());

		if (dormant()) {
			stand();
			discardParts();
			// Every 40 ticks a dormant boss checks its core; if the core's state is nonzero and
			// its boss() is another UUID, this sleeper discards itself.
			if (field_6012 % 40 == 0 && core != null && world.method_22340(core)
				&& world.method_8321(core) instanceof RuinCoreBlockEntity be) {
				if (be.state() != 0 && !method_5667().equals(be.boss())) {
					// the core is running a fight for another boss: this sleeper is stale
					method_31472();
				}
			}
			return;
		}
		if (awakening() > 0) {
			stand();
			field_6011.method_12778(AWAKEN, awakening() - 1);
			// The countdown is lowered before t is computed, so t runs from 0 on the first
			// awakening tick (110 becomes 109) to 109 on the last (1 becomes 0).
			tickAwaken(world, 110 - awakening() - 1);
			clampTurning();
			updateParts(world);
			return;
		}
		// 1 ram, 2 skid, 3 stun, 4 wall hit, 5 tail, 6 bite, 7 stuck, 8 bite landed, 9 break
		switch (ability()) {
			case 1 -> tickRam(world);
			case 2 -> tickSkid(world);
			case 3 -> tickStun(world);
			// Wall hit and bite-landed are fixed pauses: 40 ticks then a 20-tick gap, and 26 ticks
			// then 16.
			case 4 -> end(40, 20);
			case 5 -> tickTail(world);
			case 6 -> tickBite(world);
			case 7 -> tickStuck(world);
			case 8 -> end(26, 16);
			case 9 -> tickBreak(world);
			default -> {
				choose(world);
			}
		}
		// free() is read after the handler, so an ability started this tick pins the body at once,
		// and walk()'s inputs survive only on ticks the boss stayed idle. Turning and parts then
		// follow the final yaw, and steps() runs last on the refreshed pose.
		if (!free()) stand();
		clampTurning();
		updateParts(world);
		steps(world);
	}

	/** Generic fixed-duration ability end + reposition gap. */
	private void end(int duration, int pause) {
		// Example: end(40, 20) on an ability set at tick N returns to idle at tick N + 40, after
		// which choose() walks for 20 ticks before picking again.
		if (abilityTime() >= duration) {
			set(0, 0);
			gap = pause;
		}
	}

	// ---- awakening -------------------------------------------------

	private void tickAwaken(class_3218 world, int t) {
		if (t == 0) {
			world.method_43128(null, method_23317(), method_23318() + 3, method_23321(), class_3417.field_14737, class_3419.field_15251, 4f, 0.5f);
			world.method_43128(null, method_23317(), method_23318() + 3, method_23321(), class_3417.field_37329, class_3419.field_15251, 3f, 0.5f);
			// dust pillar as it rises
			world.method_14199(new class_2388(class_2398.field_11217,
				class_2246.field_28681.method_9564()), method_23317(), method_23318() + 3.6, method_23321(), 120, 2.4, 0.4, 4.0, 0.15);
			// shove players out of the footprint
			for (class_1657 p : world.method_8390(class_1657.class, method_5829().method_1009(0.5, 2, 0.5), class_1297::method_5805)) {
				class_243 out = new class_243(p.method_23317() - method_23317(), 0, p.method_23321() - method_23321());
				out = out.method_1027() < 0.01 ? new class_243(1, 0, 0) : out.method_1029();
				p.method_5762(out.field_1352 * 0.9, 0.55, out.field_1350 * 0.9);
				p.field_6037 = true;
			}
		}
		// rumble while waking
		if (t > 10 && t < 80 && t % 6 == 0) {
			world.method_14199(new class_2388(class_2398.field_11217,
				class_2246.field_37576.method_9564()), method_23317(), method_23318() + 2.5, method_23321(), 40, 3, 1.0, 5, 0.1);
			world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_14929, class_3419.field_15251, 2f, 0.45f);
		}
		if (t == 74) {
			world.method_43128(null, method_23317(), method_23318() + 4, method_23321(), class_3417.field_14733, class_3419.field_15251, 6f, 0.45f);
			world.method_43128(null, method_23317(), method_23318() + 4, method_23321(), class_3417.field_14671, class_3419.field_15251, 2f, 0.5f);
			// mesh burst as the rig locks in
			MeshFx.send(world, 80,
				method_19538().method_1031(0, 0.1, 0), new class_243(10, 0, 0),
				PALE, 32, 16);
		}
	}

	// ---- boss bar ---------------------------------------------------

	private void updateBar(class_3218 world) {
		// Dormant bosses clear the bar. Players within 90 blocks are added while the boss is
		// alive; listed players are removed past 100 blocks, in another world, once removed, or
		// when the boss dies, so the 10-block band keeps an edge player from flickering. The list
		// is copied because players are removed while iterating.
		if (dormant()) { bar.method_14094(); return; }
		for (class_3222 p : world.method_18766(p -> p.method_5858(this) < 90 * 90 && method_5805())) {
			bar.method_14088(p);
		}
		for (class_3222 p : new ArrayList<>(bar.method_14092())) {
			if (p.method_31481() || p.method_51469() != world || p.method_5858(this) > 100 * 100 || !method_5805()) bar.method_14089(p);
		}
	}

	// ---- ability plumbing -------------------------------------------

	private void set(int ability, int variant) {
		// Every ability change, a return to idle included, bumps SERIAL so the client restarts its
		// clock; this matters when an id repeats, as when a broken tail chains into a second
		// ability 5. lastHits restarts for the new ability.
		field_6011.method_12778(ABILITY, ability);
		field_6011.method_12778(VARIANT, variant);
		field_6011.method_12778(SERIAL, field_6011.method_12789(SERIAL) + 1);
		abilityStart = field_6012;
		lastHits = 0;
	}

	/**
	 * Broken cooldowns are 70 percent, rounded: 200 becomes 140, 110 becomes 77 and 220 becomes
	 * 154.
	 */
	private int cd(int base) {
		return broken() ? Math.round(base * 0.7f) : base;
	}

	/**
	 * Sends the translated key in the given color to every player within 90 blocks.
	 */
	private void tell(class_3218 world, String key, class_124 color) {
		for (class_3222 p : world.method_18766(p -> p.method_5858(this) < 90 * 90)) {
			p.method_7353(class_2561.method_43471(key).method_27692(color), true);
		}
	}

	/** Picks the next ability for the target, or walks. */
	private void choose(class_3218 world) {
		// Runs only while idle. Order matters: a queued break preempts everything, then a pending
		// gap or the calm window only walks; abilities are tried tail, ram, bite, so the tail wins
		// whenever its conditions hold.
		if (ramCd > 0) ramCd--;
		if (tailCd > 0) tailCd--;
		if (biteCd > 0) biteCd--;
		// The target from method_5968 is dropped unless it is a fighter within 60 blocks
		// horizontally.
		class_1309 t = method_5968();
		if (t != null && !(fighter(t) && flat(t) <= 60)) t = null;
		// Health is rechecked here each idle tick as well as in the damage override.
		if (!broken() && method_6032() < method_6063() * 0.5f) pendingBreak = true;

		if (pendingBreak && !broken()) { startBreak(world); return; }
		if (gap > 0) { gap--; walk(t); return; }
		if (t == null || field_6012 < calmUntil) { walk(null); return; }

		double d = flat(t);
		float ang = angleTo(t.method_19538());
		// Rear distance is measured from the tail root in the current pose, not the body origin,
		// so the rear checks follow where the tail starts.
		class_243 root = MoatRig.tailRoot(pose(), method_19538(), method_36454());
		double dTail = flat(t.method_19538(), root);
		boolean front = ang < 22f;

		// The tail fires for a target more than 105 degrees off the nose within 14.3 of the root,
		// or more than 70 degrees off within 8.45: wide behind, or close on the flank.
		if (tailCd == 0 && ((ang > 105f && dTail < 14.3) || (ang > 70f && dTail < 8.450000000000001))) {
			// tail sweep toward the side the target stands on
			class_243 rel = t.method_19538().method_1020(method_19538());
			class_243 fwd = forward();
			// The sign of the horizontal cross product of forward and the offset to the target
			// picks the side: positive passes -1 to startTail, otherwise 1.
			double cross = fwd.field_1352 * rel.field_1350 - fwd.field_1350 * rel.field_1352;
			startTail(world, cross > 0 ? -1 : 1, false);
			// last (1 ram, 5 tail, 6 bite) feeds the ram and bite conditions below.
			last = 5;
		} else if (ramCd == 0 && ang < 12f
			&& (d > 16.900000000000002 || (d > 13.0 && (last == 6 || biteCd > 0))
				|| (t.method_23318() > floorY() + 4 && d > 7.800000000000001))) {
			// Ram needs aim within 12 degrees and either range over 16.9, range over 13 right
			// after a bite or while the bite cools down, or a target more than 4 blocks above the
			// floor and beyond 7.8.
			startRam(world);
			last = 1;
		} else if (biteCd == 0 && front && d > 7.800000000000001 && d < 18.85
			&& !(last == 6 && ramCd == 0 && d > 13.0)) {
			// Bite needs the target within 22 degrees and between 7.8 and 18.85 blocks. The extra
			// clause refuses a second bite in a row when the ram is ready and the target is past
			// 13, leaving the boss to walk and turn until the ram's 12-degree aim is met.
			startBite(world);
			last = 6;
		} else {
			// Walking also turns the boss toward the target, so later angle checks can pass.
			walk(t);
		}
	}

	// ---- ram ----------------------------------------------------------

	private void startRam(class_3218 world) {
		int warn = broken() ? WARN_RAM_BROKEN : WARN_RAM;
		set(1, MoatRig.variant(1, false, warn));
		ramDir = forward();
		ramHit.clear();
		ramTravel = 0;
		class_243 s = snout();
		ramLen = RAM_MAX;
		ramPier = false;
		SluiceWheelBlockEntity be = sluice(world);
		for (double k = 0.5; k <= RAM_MAX; k += 0.5) {
			class_2338 hit = obstacle(world, s.method_1019(ramDir.method_1021(k)), ramDir);
			if (hit != null) {
				ramLen = Math.max(0.5, k - 0.5);
				ramPier = be != null && be.pierAt(hit) >= 0;
				break;
			}
		}
		// Lane angle in radians in the horizontal plane; the 6.5 width passed below is twice
		// LANE_HALF.
		float angle = (float) Math.atan2(ramDir.field_1350, ramDir.field_1352);
		int run = (int) Math.ceil(ramLen / speed()) + 2;
		MoatFx.ramLane(world, new class_243(s.field_1352, floorY() + 0.05, s.field_1350), angle,
			(float) ramLen + 1f, 6.5f, ramPier, warn + run);
		world.method_43128(null, method_23317(), method_23318() + 3, method_23321(), class_3417.field_14639, class_3419.field_15251, 3f, 0.45f);
		tell(world, "message.armageddon.moat.ram", class_124.field_1065);
	}

	/** Ram speed in blocks per tick: 0.6, or 0.72 once broken. */
	private double speed() {
		return broken() ? 0.72 : 0.6;
	}

	/**
	 * Telegraph first: the front foot stamps on ticks 16, 24 and onward while below warn, and a
	 * roar plays 6 ticks before warn. Then each tick charges; the run turns into a skid after
	 * covering two blocks past the planned lane, or after more than 95 ticks past warn, which
	 * bounds the run when actual travel falls short.
	 */
	private void tickRam(class_3218 world) {
		int t = abilityTime();
		int warn = MoatRig.warn(variant());
		if (t < warn) {
			if (t > 8 && t % 8 == 0) {
				class_243 f = MoatRig.foot(pose(), method_19538(), method_36454(), 1); // front foot stamps during the wind-up
				world.method_14199(new class_2388(class_2398.field_11217, class_2246.field_37576.method_9564()),
					f.field_1352, f.field_1351 + 0.2, f.field_1350, 24, 0.6, 0.2, 0.6, 0.15);
				world.method_43128(null, f.field_1352, f.field_1351, f.field_1350, class_3417.field_15211, class_3419.field_15251, 2f, 0.5f);
			}
			if (t == warn - 6) world.method_43128(null, method_23317(), method_23318() + 3, method_23321(), class_3417.field_14733, class_3419.field_15251, 4f, 0.6f);
			return;
		}
		if (charge(world, speed())) return; // impact: the recovery ability is already set
		if (ramTravel >= ramLen + 2 || t - warn > RAM_RUN_MAX) {
			set(2, 0);
			world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_15211, class_3419.field_15251, 2.5f, 0.4f);
		}
	}

	/** One tick of charging/skidding: march, wall collision, track strikes. */
	private boolean charge(class_3218 world, double step) {
		// Returns true after an impact, which has already switched ability. The wall probe looks
		// 0.4 plus one step ahead of the snout so the boss stops before entering a block;
		// field_5976 being set after the move also counts, with the snout's block as the hit.
		class_243 s = snout();
		class_2338 hit = obstacle(world, s.method_1019(ramDir.method_1021(0.4 + step)), ramDir);
		if (hit != null) { impact(world, hit); return true; }

		class_243 before = method_19538();
		method_5784(class_1313.field_6308, ramDir.method_1021(step));
		// Travel counts actual displacement, so a move cut short by collision adds less.
		ramTravel += method_19538().method_1020(before).method_37267();
		if (field_5976) {
			impact(world, class_2338.method_49638(s));
			return true;
		}
		// foot strikes: every third tick, a dust stamp under each foot
		if (field_6012 % 3 == 0) {
			for (int i = 0; i < 4; i++) {
				class_243 f = MoatRig.foot(serverPose, method_19538(), method_36454(), i);
				world.method_14199(new class_2388(class_2398.field_11217, class_2246.field_37576.method_9564()),
					f.field_1352, f.field_1351 + 0.1, f.field_1350, 6, 0.5, 0.1, 0.5, 0.1);
			}
			world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_14929, class_3419.field_15251, 2f, 0.6f);
		}
		// strike zone: from just behind the body to 1.2 past the snout, lane-wide
		class_243 side = new class_243(-ramDir.field_1350, 0, ramDir.field_1352);
		// Hit test in lane coordinates: fwd along ramDir from the body origin, lat across it. A
		// victim is struck between 2.5 blocks behind the origin and 1.2 past the snout, within
		// 3.25 of the centerline plus half its width, and no higher than 4.5 above the floor.
		double reach = s.method_1020(method_19538()).method_37267() + 1.2;
		// The query box covers the body and the snout point grown by 4.75, wider than the lane
		// test so no entity inside the lane is missed.
		class_238 area = method_5829().method_991(new class_238(s, s)).method_1009(4.75, 2, 4.75);
		for (class_1309 e : world.method_8390(class_1309.class, area,
			e -> e != this && e.method_5805())) {
			if (ramHit.contains(e.method_5667())) continue;
			class_243 rel = e.method_19538().method_1020(method_19538());
			double fwd = rel.field_1352 * ramDir.field_1352 + rel.field_1350 * ramDir.field_1350;
			double lat = rel.field_1352 * side.field_1352 + rel.field_1350 * side.field_1350;
			if (fwd < -2.5 || fwd > reach || Math.abs(lat) > 3.25 + e.method_17681() / 2
				|| e.method_23318() > floorY() + 4.5) continue;
			ramHit.add(e.method_5667());
			if (e.method_5643(world.method_48963().method_48812(this), RAM_DAMAGE + (broken() ? BROKEN_BONUS : 0))) lastHits++;
			// Knockback pushes the victim out of the lane on its own side, 1.5 sideways and 0.7
			// forward; a victim exactly on the centerline goes to the positive side.
			double sgn = lat >= 0 ? 1 : -1;
			e.method_5762(side.field_1352 * sgn * 1.5 + ramDir.field_1352 * 0.7, 0.6, side.field_1350 * sgn * 1.5 + ramDir.field_1350 * 0.7);
			e.field_6037 = true;
			world.method_43128(null, e.method_23317(), e.method_23318(), e.method_23321(), class_3417.field_15240, class_3419.field_15251, 1.6f, 0.6f);
		}
		return false;
	}

	/** Ram impact: pier collapse (stun) or wall hit (quake), then recovery. */
	private void impact(class_3218 world, class_2338 hit) {
		// A pier breaks only when the sluice is present, the hit block is a pier and breakPier
		// returns true; any other case, a failed break included, is a wall hit with a quake. The
		// stun variant takes a random side. Either way the ram cools for 200 ticks (140 broken)
		// and the bite is held back at least 40.
		SluiceWheelBlockEntity be = sluice(world);
		int pier = be == null ? -1 : be.pierAt(hit);
		class_243 s = snout();
		world.method_43128(null, s.field_1352, s.field_1351, s.field_1350, class_3417.field_15152.comp_349(), class_3419.field_15251, 3f, 0.6f);
		world.method_43128(null, s.field_1352, s.field_1351, s.field_1350, class_3417.field_14822, class_3419.field_15251, 4f, 0.6f);
		world.method_14199(class_2398.field_11236, s.field_1352, s.field_1351, s.field_1350, 3, 0.8, 0.8, 0.8, 0.0);
		MoatFx.impact(world, new class_243(s.field_1352, floorY() + 0.05, s.field_1350), 4f);
		// be is non-null here, since pier is 0 or more only when the sluice was found.
		if (pier >= 0 && be.breakPier(world, pier, ramDir)) {
			piersBroken++;
			lastImpact = "pier";
			set(3, MoatRig.variant(field_5974.method_43056() ? 1 : -1, false, 0));
			tell(world, "message.armageddon.moat.stunned", class_124.field_1060);
		} else {
			lastImpact = "wall";
			set(4, 0);
			world.method_14199(new class_2388(class_2398.field_11217, class_2246.field_10056.method_9564()),
				s.field_1352, s.field_1351, s.field_1350, 40, 1.0, 0.8, 1.0, 0.2);
			quake(world, s);
			tell(world, "message.armageddon.moat.wall", class_124.field_1080);
		}
		ramCd = cd(200);
		biteCd = Math.max(biteCd, 40);
	}

	/** Wall-hit quake: hurts players standing above the floor near the impact
	 * and throws them back toward home. */
	private void quake(class_3218 world, class_243 at) {
		// Hits only fighters among players standing more than 4 blocks above the floor, within 10
		// vertically of the impact and within QUAKE flat: 4 damage and a push toward home. A
		// player directly above home gets no horizontal push and is only lifted. quaked counts
		// them and gates the shared effects and message.
		class_243 mid = home != null ? class_243.method_24955(home) : method_19538();
		quaked = 0;
		for (class_3222 p : world.method_18766(e -> fighter(e) && e.method_23318() > floorY() + 4
			&& Math.abs(e.method_23318() - at.field_1351) < 10)) {
			if (Math.hypot(p.method_23317() - at.field_1352, p.method_23321() - at.field_1350) > QUAKE) continue;
			class_243 in = mid.method_1020(p.method_19538()).method_18805(1, 0, 1);
			in = in.method_1027() < 0.01 ? class_243.field_1353 : in.method_1029();
			p.method_5643(world.method_48963().method_48812(this), 4f);
			p.method_5762(in.field_1352 * 1.1, 0.55, in.field_1350 * 1.1);
			p.field_6037 = true;
			quaked++;
		}
		if (quaked > 0) {
			world.method_43128(null, at.field_1352, at.field_1351 + 4, at.field_1350, class_3417.field_28968, class_3419.field_15251, 3f, 0.5f);
			world.method_14199(new class_2388(class_2398.field_11217, class_2246.field_10056.method_9564()),
				at.field_1352, floorY() + 7.2, at.field_1350, 80, 4, 0.2, 4, 0.2);
			tell(world, "message.armageddon.moat.quake", class_124.field_1061);
		}
	}

	/** Skid: the ram decelerates to a stop, then recovers. */
	private void tickSkid(class_3218 world) {
		// Deceleration is linear over 16 ticks: unbroken step is 0.6 × (1 − t/16), 0.3 at t = 8
		// and 0.0375 at t = 15, so charge() runs through t = 15 and can still strike or crash. A
		// crash inside the skid switches to pier or wall recovery instead of ending here.
		int t = abilityTime();
		double step = speed() * (1 - t / 16.0);
		if (step > 0.02 && charge(world, step)) return;
		if (t >= 16) {
			set(0, 0);
			gap = 24;
			ramCd = cd(220);
		}
	}

	/** Stunned after breaking a pier: every slot takes at least
	 * {@link #STUNNED} damage for most of the beat. */
	private void tickStun(class_3218 world) {
		// Thud at tick 8, groans at 20, 40, 60 and 80, idle again at 130 with a 20-tick gap and
		// the tail held back at least 30 ticks.
		int t = abilityTime();
		if (t == 8) {
			world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_15007, class_3419.field_15251, 3f, 0.4f);
			world.method_14199(new class_2388(class_2398.field_11217, class_2246.field_37576.method_9564()),
				method_23317(), method_23318() + 0.3, method_23321(), 80, 4, 0.3, 6, 0.15);
		}
		if (t > 8 && t < 100 && t % 20 == 0) {
			world.method_43128(null, method_23317(), method_23318() + 2, method_23321(), class_3417.field_14639, class_3419.field_15251, 1.5f, 0.4f);
		}
		if (t >= 130) {
			set(0, 0);
			gap = 20;
			tailCd = Math.max(tailCd, 30);
		}
	}

	// ---- tail -------------------------------------------------------

	private MoatRig.Pose poseAt(int ability, int variant, float t) {
		MoatRig.Pose p = new MoatRig.Pose();
		MoatRig.compute(p, ability, variant, t, field_6012, 0f, false, broken(), 0f, 0f, 0f, 0f);
		return p;
	}

	/**
	 * Horizontal direction from one point to another in radians, from the x axis toward z; results
	 * span −π to π, so differences must be wrapped.
	 */
	private static double angle(class_243 from, class_243 to) {
		return Math.atan2(to.field_1350 - from.field_1350, to.field_1352 - from.field_1352);
	}

	/**
	 * The strike area is traced before the swing from the posed tip over the ten swing ticks after
	 * warn. span sums wrapped per-tick changes, so a sweep across the ±180-degree seam adds up
	 * correctly. Example: a traced reach of 6 gives tailReach 7.4 and tailRadius 9.62. The trace
	 * uses the current position and yaw, which hold because the body is pinned while not free.
	 */
	private void startTail(class_3218 world, int side, boolean second) {
		int warn = second ? WARN_TAIL2 : broken() ? WARN_TAIL_BROKEN : WARN_TAIL;
		int v = MoatRig.variant(side, second, warn);
		set(5, v);
		tailHit.clear();
		// sample the tip over the 10 swing ticks for the arc's start angle, span and reach
		class_243 pivot = MoatRig.tailRoot(poseAt(5, v, warn), method_19538(), method_36454());
		double a0 = 0;
		double span = 0;
		double prev = 0;
		double r = 0;
		for (int k = 0; k <= 10; k++) {
			// 10f * k / 10f equals k, so samples fall on whole ticks warn through warn + 10.
			class_243 tip = MoatRig.tailTip(poseAt(5, v, warn + 10f * k / 10f), method_19538(), method_36454());
			double a = angle(pivot, tip);
			r = Math.max(r, flat(pivot, tip));
			if (k == 0) a0 = a;
			else span += Math.toRadians(class_3532.method_15338(Math.toDegrees(a - prev)));
			prev = a;
		}
		tailReach = r + 1.4;
		tailRadius = tailReach * 1.3;        // strike radius 30% past the traced reach
		MoatFx.tailArc(world, new class_243(pivot.field_1352, floorY() + 0.05, pivot.field_1350), 1.5f, (float) tailRadius,
			(float) a0, (float) span, warn + 10);
		world.method_43128(null, method_23317(), method_23318() + 2, method_23321(), class_3417.field_14639, class_3419.field_15251, 2f, 0.6f);
		world.method_43128(null, pivot.field_1352, pivot.field_1351, pivot.field_1350, class_3417.field_37333, class_3419.field_15251, 2f, 0.5f);
		if (!second) tell(world, "message.armageddon.moat.tail", class_124.field_1065);
	}

	/**
	 * Swing ticks are warn + 1 to warn + 10. Each compares the tip angle around the root between
	 * the previous and current tick and hits anything inside that slice plus a margin, so fast
	 * sweeps leave no gaps. A broken first swing chains into a mirrored second one a tick after
	 * the swing; otherwise the boss recovers until warn + 36, when the tail cools 110 ticks (77
	 * broken).
	 */
	private void tickTail(class_3218 world) {
		int t = abilityTime();
		int v = variant();
		int warn = MoatRig.warn(v);
		boolean second = (v & 2) != 0;
		float side = MoatRig.side(v);
		if (t < warn) {
			if (t % 6 == 0) {
				class_243 tip = tailTip();
				world.method_14199(new class_2388(class_2398.field_11217, class_2246.field_37576.method_9564()),
					tip.field_1352, floorY() + 0.2, tip.field_1350, 10, 0.8, 0.1, 0.8, 0.08);
			}
			return;
		}
		if (t > warn && t <= warn + 10) {
			if (t == warn + 1) world.method_43128(null, method_23317(), method_23318() + 2, method_23321(), class_3417.field_14706, class_3419.field_15251, 3f, 0.4f);
			// The pivot is recomputed each tick from the swing pose rather than reused from
			// startTail.
			class_243 pivot = MoatRig.tailRoot(poseAt(5, v, t), method_19538(), method_36454());
			MoatRig.Pose prev = poseAt(5, v, t - 1);
			MoatRig.Pose now = poseAt(5, v, t);
			class_243 t0 = MoatRig.tailTip(prev, method_19538(), method_36454());
			class_243 t1 = MoatRig.tailTip(now, method_19538(), method_36454());
			double a0 = angle(pivot, t0);
			double a1 = angle(pivot, t1);
			double step = Math.toRadians(class_3532.method_15338(Math.toDegrees(a1 - a0)));
			// trail at the tip
			world.method_14199(class_2398.field_11227, t1.field_1352, t1.field_1351, t1.field_1350, 1, 0, 0, 0, 0);
			world.method_14199(new class_2388(class_2398.field_11217, class_2246.field_37576.method_9564()),
				t1.field_1352, floorY() + 0.2, t1.field_1350, 12, 0.8, 0.1, 0.8, 0.12);
			// dust line from the tip reach out to the strike radius
			for (double rr = tailReach; rr <= tailRadius; rr += 0.9) {
				double ex = pivot.field_1352 + Math.cos(a1) * rr;
				double ez = pivot.field_1350 + Math.sin(a1) * rr;
				world.method_14199(new class_2388(class_2398.field_11217, class_2246.field_37576.method_9564()),
					ex, floorY() + 0.15, ez, 5, 0.4, 0.05, 0.4, 0.15);
				world.method_14199(class_2398.field_11202, ex, floorY() + 0.3, ez, 4, 0.4, 0.1, 0.4, 0.1);
			}
			// strike: targets within the radius and inside this tick's swept angle
			class_238 area = new class_238(pivot, pivot).method_1009(tailRadius + 1.5, 4, tailRadius + 1.5);
			class_243 tangent = new class_243(-Math.sin(a1) * Math.signum(step), 0, Math.cos(a1) * Math.signum(step));
			for (class_1309 e : world.method_8390(class_1309.class, area,
				e -> e != this && e.method_5805())) {
				if (tailHit.contains(e.method_5667())) continue;
				double re = Math.hypot(e.method_23317() - pivot.field_1352, e.method_23321() - pivot.field_1350);
				double half = e.method_17681() / 2.0;
				// Skips victims under 1 block from the pivot, beyond the radius plus half width,
				// more than 3.8 above the floor, or whose top is more than 1 below it.
				if (re < 1.0 || re > tailRadius + half || e.method_23318() > floorY() + 3.8 || e.method_23318() + e.method_17682() < floorY() - 1) continue;
				// ae is the victim's angle measured from the previous tip angle, wrapped.
				double ae = Math.toRadians(class_3532.method_15338(Math.toDegrees(
					Math.atan2(e.method_23321() - pivot.field_1350, e.method_23317() - pivot.field_1352) - a0)));
				// The angular margin covers 1.4 blocks plus half the width at the victim's
				// distance, so it widens up close: at 5 blocks with half width 0.3 it is
				// atan2(1.7, 5), about 0.33 radians.
				double margin = Math.atan2(1.4 + half, Math.max(1, re));
				// Direction-aware containment: for a positive step the victim must lie from
				// −margin to step + margin, mirrored for a negative step.
				boolean swept = step >= 0 ? ae >= -margin && ae <= step + margin
					: ae <= margin && ae >= step - margin;
				if (!swept) continue;
				tailHit.add(e.method_5667());
				if (e.method_5643(world.method_48963().method_48812(this), TAIL_DAMAGE + (broken() ? BROKEN_BONUS : 0))) lastHits++;
				// Knockback follows the swing tangent, throwing victims the way the tail travels.
				e.method_5762(tangent.field_1352 * 1.5, 0.55, tangent.field_1350 * 1.5);
				e.field_6037 = true;
				world.method_43128(null, e.method_23317(), e.method_23318(), e.method_23321(), class_3417.field_14999, class_3419.field_15251, 1.5f, 0.6f);
			}
		}
		// The second swing starts the tick after the last swing tick; startTail resets the clock
		// and the hit set.
		if (t == warn + 10 + 1 && broken() && !second) {
			startTail(world, side > 0 ? -1 : 1, true);
		} else if (t >= warn + 10 + 26) {
			set(0, 0);
			tailCd = cd(110);
			gap = 20;
		}
	}

	// ---- bite ---------------------------------------------------------

	private void startBite(class_3218 world) {
		int warn = broken() ? WARN_BITE_BROKEN : WARN_BITE;
		set(6, MoatRig.variant(1, false, warn));
		class_243 s = snout();
		class_243 f = forward();
		biteCenter = new class_243(s.field_1352 + f.field_1352 * BITE_AHEAD, floorY(), s.field_1350 + f.field_1350 * BITE_AHEAD);
		biteHit = false;
		// ground marker for the bite zone during the wind-up
		MoatFx.biteZone(world, biteCenter.method_1031(0, 0.05, 0), (float) BITE_RADIUS, warn + 5);
		world.method_43128(null, s.field_1352, s.field_1351, s.field_1350, class_3417.field_14639, class_3419.field_15251, 3f, 0.35f);
		tell(world, "message.armageddon.moat.bite", class_124.field_1065);
	}

	/**
	 * Growl at warn − 10, lunge over the 7 ticks from warn to warn + 6, damage at warn + 5 around
	 * the center fixed at start, and the outcome at warn + 7.
	 */
	private void tickBite(class_3218 world) {
		int t = abilityTime();
		int warn = MoatRig.warn(variant());
		if (t == warn - 10) world.method_43128(null, method_23317(), method_23318() + 3, method_23321(), class_3417.field_22257, class_3419.field_15251, 3f, 0.4f);
		if (t >= warn && t < warn + 7) { // lunge LUNGE blocks over 7 ticks
			class_243 f = forward();
			// Each lunge step is skipped when a block lies 0.8 ahead of the snout, so the boss
			// does not push into walls.
			if (obstacle(world, snout().method_1019(f.method_1021(0.8)), f) == null) {
				method_5784(class_1313.field_6308, f.method_1021(LUNGE / 7));
			}
		}
		if (t == warn + 5) {
			class_243 j = biteCenter;
			world.method_43128(null, j.field_1352, j.field_1351, j.field_1350, class_3417.field_14692, class_3419.field_15251, 3f, 0.5f);
			world.method_43128(null, j.field_1352, j.field_1351, j.field_1350, class_3417.field_15240, class_3419.field_15251, 3f, 0.5f);
			MoatFx.impact(world, j.method_1031(0, 0.05, 0), (float) BITE_RADIUS);
			class_238 area = new class_238(j, j).method_1009(4.9, 3, 4.9);
			for (class_1309 e : world.method_8390(class_1309.class, area,
				e -> e != this && e.method_5805())) {
				double d = Math.hypot(e.method_23317() - j.field_1352, e.method_23321() - j.field_1350);
				// Victims within BITE_RADIUS plus half their width are hit if they overlap the
				// band from 1 below to 3 above the center's height.
				if (d > BITE_RADIUS + e.method_17681() / 2 || e.method_23318() > j.field_1351 + 3 || e.method_23318() + e.method_17682() < j.field_1351 - 1) continue;
				if (e.method_5643(world.method_48963().method_48812(this), BITE_DAMAGE + (broken() ? BROKEN_BONUS : 0))) {
					lastHits++;
					if (e instanceof class_1657) biteHit = true;
				}
				// Push is outward from the bite center; anyone exactly at the center is pushed
				// along the boss's facing.
				class_243 push = new class_243(e.method_23317() - j.field_1352, 0, e.method_23321() - j.field_1350);
				push = push.method_1027() < 0.01 ? forward() : push.method_1029();
				e.method_5762(push.field_1352 * 0.9, 0.5, push.field_1350 * 0.9);
				e.field_6037 = true;
			}
		}
		// Either outcome sets the bite cooldown to 200 (140 broken). A player hit leads to the
		// short landed recovery; a miss leads to the stuck ability, whose window makes the throat
		// part hittable.
		if (t >= warn + 7) {
			biteCd = cd(200);
			if (biteHit) {
				set(8, 0);
			} else {
				set(7, 0);
				class_243 jaw = MoatRig.jawTip(pose(), method_19538(), method_36454());
				world.method_14199(new class_2388(class_2398.field_11217, class_2246.field_37576.method_9564()),
					jaw.field_1352, floorY() + 0.3, jaw.field_1350, 70, 1.4, 0.3, 1.4, 0.18);
				world.method_43128(null, jaw.field_1352, jaw.field_1351, jaw.field_1350, class_3417.field_37329, class_3419.field_15251, 3f, 0.5f);
				// throat glows while stuck
				class_243 throat = slotCenters()[1];
				MoatFx.weak(world, throat, 1.4f, 80);
				tell(world, "message.armageddon.moat.stuck", class_124.field_1060);
			}
		}
	}

	/**
	 * Jaw dust on ticks 8, 16 up to 72, a groan at 24, 48 and 72; tick 84 pulls free as the throat
	 * window closes; idle at 100 with an 18-tick gap.
	 */
	private void tickStuck(class_3218 world) {
		int t = abilityTime();
		if (t % 8 == 0 && t < 80) {
			class_243 jaw = MoatRig.jawTip(pose(), method_19538(), method_36454());
			world.method_14199(new class_2388(class_2398.field_11217, class_2246.field_37576.method_9564()),
				jaw.field_1352, floorY() + 0.3, jaw.field_1350, 14, 0.8, 0.2, 0.8, 0.1);
			if (t % 24 == 0) world.method_43128(null, jaw.field_1352, jaw.field_1351, jaw.field_1350, class_3417.field_15007, class_3419.field_15251, 1.8f, 0.4f);
		}
		if (t == 84) {
			class_243 jaw = MoatRig.jawTip(pose(), method_19538(), method_36454());
			world.method_14199(new class_2388(class_2398.field_11217, class_2246.field_37576.method_9564()),
				jaw.field_1352, floorY() + 0.5, jaw.field_1350, 60, 1.2, 0.6, 1.2, 0.25);
			world.method_43128(null, jaw.field_1352, jaw.field_1351, jaw.field_1350, class_3417.field_37329, class_3419.field_15251, 3f, 0.7f);
		}
		if (t >= 100) {
			set(0, 0);
			gap = 18;
		}
	}

	// ---- shield break (once per fight) ----------------------------------

	private void startBreak(class_3218 world) {
		pendingBreak = false;
		set(9, 0);
		world.method_43128(null, method_23317(), method_23318() + 3, method_23321(), class_3417.field_15007, class_3419.field_15251, 4f, 0.4f);
	}

	/**
	 * Tick 22 flips BROKEN with the burst and message, tick 38 plays the settle burst, and tick 70
	 * returns to idle with a 10-tick gap and all three cooldowns capped low.
	 */
	private void tickBreak(class_3218 world) {
		int t = abilityTime();
		if (t == 22) {
			field_6011.method_12778(BROKEN, true);
			// burst as the shield breaks
			world.method_14199(new class_2388(class_2398.field_11217, class_2246.field_28896.method_9564()),
				method_23317(), method_23318() + 4.6, method_23321(), 220, 2.4, 0.6, 3.6, 0.35);
			world.method_14199(class_2398.field_11207,
				method_23317(), method_23318() + 4.6, method_23321(), 60, 2.0, 0.4, 3.0, 0.08);
			world.method_43128(null, method_23317(), method_23318() + 4, method_23321(), class_3417.field_28978, class_3419.field_15251, 4f, 0.5f);
			world.method_43128(null, method_23317(), method_23318() + 4, method_23321(), class_3417.field_21076, class_3419.field_15251, 3f, 0.5f);
			world.method_43128(null, method_23317(), method_23318() + 4, method_23321(), class_3417.field_14742, class_3419.field_15251, 3f, 0.5f);
			tell(world, "message.armageddon.moat.break", class_124.field_1061);
		}
		if (t == 38) {
			world.method_43128(null, method_23317(), method_23318() + 4, method_23321(), class_3417.field_14733, class_3419.field_15251, 6f, 0.5f);
			// mesh burst on settle
			MeshFx.send(world, 80,
				method_19538().method_1031(0, 0.1, 0), new class_243(9, 0, 0),
				PALE, 28, 14);
		}
		if (t >= 70) {
			set(0, 0);
			gap = 10;
			ramCd = Math.min(ramCd, 40); // sooner follow-up after the break
			biteCd = Math.min(biteCd, 30);
			tailCd = Math.min(tailCd, 30);
		}
	}

	// ---- damage, events, death --------------------------------------------

	@Override
	public boolean method_5643(class_1282 source, float amount) {
		// Sources tagged field_42347 or field_44869 bypass every rule below, unscaled and even
		// while dormant. Otherwise damage is refused while dormant or awakening and for any of the
		// five listed tags; the rest is scaled by the part slot's factor, or the direct-hit factor
		// when partSlot is -1.
		if (source.method_49708(class_8111.field_42347) || source.method_49708(class_8111.field_44869)) {
			return super.method_5643(source, amount);
		}
		if (dormant() || awakening() > 0 || source.method_49708(class_8111.field_42340)
			|| source.method_49708(class_8111.field_42341) || source.method_49708(class_8111.field_42344)
			|| source.method_49708(class_8111.field_42342) || source.method_49708(class_8111.field_42345)) {
			return false;
		}
		float f = factor(partSlot);
		amount *= f;
		// The hint goes to a player attacker whenever the factor is at most the head value, which
		// covers armor, head and legs but not the throat, the broken back or a stun. Example: 8 on
		// unbroken slot 4 deals 4 and sends the hint, at most once per 300 ticks of world time per
		// player.
		if (f <= HEAD && source.method_5529() instanceof class_3222 p
			&& method_37908() instanceof class_3218 world) {
			// armored-slot hint, at most once per 300 ticks per player
			long now = world.method_8510();
			Long last = armorHint.get(p.method_5667());
			if (last == null || now - last > 300) {
				armorHint.put(p.method_5667(), now);
				p.method_7353(class_2561.method_43471("message.armageddon.moat.armor")
					.method_27692(class_124.field_1080), true);
			}
		}

		boolean hit = super.method_5643(source, amount);
		// crossing half health queues the break
		if (hit && !broken() && method_5805() && method_6032() < method_6063() * 0.5f) {
			pendingBreak = true;
		}
		return hit;
	}

	@Override
	public boolean method_6121(class_1297 target) {
		return false; // every attack is choreographed, never a melee swing
	}

	/**
	 * Death removes the parts, plays the collapse and reports victory to a RuinCoreBlockEntity at
	 * core unless the boss was dormant; the bar is cleared whatever the world type.
	 */
	@Override
	public void method_6078(class_1282 source) {
		super.method_6078(source);
		discardParts();
		if (method_37908() instanceof class_3218 world) {
			world.method_43128(null, method_23317(), method_23318() + 3, method_23321(), class_3417.field_15146, class_3419.field_15251, 6f, 0.4f);
			world.method_43128(null, method_23317(), method_23318() + 3, method_23321(), class_3417.field_14737, class_3419.field_15251, 4f, 0.4f);
			world.method_14199(new class_2388(class_2398.field_11217, class_2246.field_37576.method_9564()),
				method_23317(), method_23318() + 1, method_23321(), 160, 4, 1.0, 6.0, 0.2);
			if (!dormant() && core != null && world.method_8321(core) instanceof RuinCoreBlockEntity be) {
				be.victory(world);
			}
		}
		bar.method_14094();
	}

	/**
	 * Parts are separate world entities spawned by updateParts, so they are discarded with the
	 * boss, and the bar is cleared before super runs.
	 */
	@Override
	public void method_5650(class_1297.class_5529 reason) {
		bar.method_14094();
		discardParts();
		super.method_5650(reason);
	}

	// no fall damage
	@Override
	public boolean method_5810() { return false; }
	@Override
	public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) {
		return false;
	}
	@Override
	protected void method_6087(class_1297 entity) {}
	@Override
	public boolean method_5974(double distanceSquared) { return false; }

	@Nullable @Override
	protected class_3414 method_5994() { return dormant() ? null : class_3417.field_14639; }
	@Override
	public int method_5970() { return 160; }
	@Override
	protected class_3414 method_6011(class_1282 source) { return class_3417.field_15007; }
	@Override
	protected class_3414 method_6002() { return class_3417.field_15146; }
	@Override
	public float method_6017() { return 0.5f; }
	@Override
	protected float method_6107() { return 2.5f; }

	// ---- io ---------------------------------------------------------

	@Override
	public void method_5652(class_2487 nbt) {
		// Only home, core and the dormant and broken flags are saved beyond super's data; ability,
		// variant, cooldowns and the awakening countdown start from their defaults after a reload.
		super.method_5652(nbt);
		if (home != null) nbt.method_10566("home", class_2512.method_10692(home));
		if (core != null) nbt.method_10566("core", class_2512.method_10692(core));
		nbt.method_10556("dormant", dormant());
		nbt.method_10556("broken", broken());
	}

	/**
	 * Missing home or core keys read back as null. A dormant boss gets method_5977(true) again,
	 * and the bar takes the entity's name when method_16914 holds.
	 */
	@Override
	public void method_5749(class_2487 nbt) {
		super.method_5749(nbt);
		home = class_2512.method_10691(nbt, "home").orElse(null);
		core = class_2512.method_10691(nbt, "core").orElse(null);
		field_6011.method_12778(DORMANT, nbt.method_10577("dormant"));
		field_6011.method_12778(BROKEN, nbt.method_10577("broken"));
		if (dormant()) method_5977(true);
		if (method_16914()) bar.method_5413(method_5476());
	}

	// ---- test hooks --------------------------------

	/** Starts an ability directly; unknown ids reset to idle. */
	public void debugStart(int ability, int side) {
		// Skips the cooldown and geometry checks in choose(); side is used only for the tail.
		// Called mid-ability, it replaces the current ability through set().
		if (!(method_37908() instanceof class_3218 world)) return;
		switch (ability) {
			case 1 -> startRam(world);
			case 5 -> startTail(world, side, false);
			case 6 -> startBite(world);
			case 9 -> startBreak(world);
			default -> set(0, 0);
		}
	}

	/** Holds the boss calm for the given ticks: no abilities, no engagement,
	 * target cleared. */
	public void debugCalm(int ticks) {
		// gap and calmUntil cover the same span, so choose() neither picks an ability nor walks
		// anywhere until it ends.
		gap = ticks;
		calmUntil = field_6012 + ticks;
		method_5980(null);
	}

	/**
	 * Values from the latest ram, bite or tail start, kept after the ability ends.
	 */
	public double ramLength() { return ramLen; }
	public boolean ramToPier() { return ramPier; }
	public class_243 biteCenter() { return biteCenter; }
	public double tailRadius() { return tailRadius; }
	public @Nullable class_2338 home() { return home; }
}
