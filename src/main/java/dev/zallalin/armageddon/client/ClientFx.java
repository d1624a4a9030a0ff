/*
 * Keeps a capped list of timed visual effects on the client and animates them. Server payloads of
 * kinds 0 to 4 enter through handle, and slash queues kind 5 locally. tick ages every effect,
 * spawns particles and screen shake near the player, and drops each effect when its life ends. The
 * render callback draws each effect as geometry through EnergyMesh every frame, adding the frame's
 * tick delta to the age so motion stays smooth between ticks. All state is static and shared by
 * these entry points, and sync clears it whenever the client world object changes.
 */
package dev.zallalin.armageddon.client;

import dev.zallalin.armageddon.net.FxPayload;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4597;
import net.minecraft.class_638;

import org.joml.Matrix4f;

@Environment(EnvType.CLIENT)
public final class ClientFx {
	/**
	 * New effects are appended at the end, so index 0 is always the oldest and is the one evicted
	 * when this cap is reached.
	 */
	private static final int MAX_EFFECTS = 16;
	private static final List<Active> ACTIVE = new ArrayList<>();
	private static final Random RNG = new Random();
	/**
	 * World last seen by sync, compared by reference; null is a valid value here.
	 */
	private static class_638 currentWorld;
	private static boolean initialized;
	/**
	 * Reset to 100 by tick and decremented by particle, so at most 100 particles spawn per tick
	 * across all effects together.
	 */
	private static int particleBudget;
	/**
	 * Packed 0xRRGGBB colours handed to EnergyMesh.
	 */
	private static final int VIOLET = 0x9B43FF;
	private static final int PINK = 0xFF68EA;
	private static final int CYAN = 0x35DCFF;
	private static final int TEAL = 0x40FFD7;
	private static final int ORANGE = 0xFF7028;
	private static final int GOLD = 0xFFD063;

	private ClientFx() {}

	/**
	 * The initialized flag makes repeated calls harmless, so the render callback is registered
	 * only once.
	 */
	public static void init() {
		if (initialized) return;
		initialized = true;
		WorldRenderEvents.AFTER_TRANSLUCENT.register(ClientFx::render);
	}

	/**
	 * Drops the payload when there is no world, a position or the amount is not finite, or the
	 * kind is outside 0 to 4, so kind 5 can only come from slash.
	 */
	public static void handle(FxPayload payload) {
		class_310 client = class_310.method_1551();
		if (client.field_1687 == null || !valid(payload.pos()) || !valid(payload.pos2()) 
				|| !Float.isFinite(payload.a()) || payload.kind() < 0 || payload.kind() > 4) {
			return;
		}
		// Runs sync before adding, so an effect that arrives just after a world change is not
		// wiped by the next sync.
		sync(client.field_1687);
		// A burst replaces any vortex still charging at the same spot.
		if (payload.kind() == 1) {
			ACTIVE.removeIf(active -> active.kind == 0 && active.center.method_1025(payload.pos()) < 4.0);
		}
		int duration = switch (payload.kind()) {
		// Vortex life is the charge amount plus 18, clamped to 20..180: an amount of 100 gives
		// 118, an amount of 0 gives 20, and an amount of 500 gives 180.
		case 0 -> Math.min(180, Math.max(20, (int)payload.a() + 18));
		case 1 -> 44;
		case 2 -> 24;
		case 3 -> 58;
		default -> 52;
		};
		// Evicts the oldest effect so the list never exceeds MAX_EFFECTS.
		if (ACTIVE.size() >= MAX_EFFECTS) ACTIVE.remove(0);
		ACTIVE.add(new Active(payload, duration));
	}

	// Queues a client-side slash effect; the payload kind 5 never arrives from the server.
	public static void slash(class_243 center, class_243 slashDirection, int phase) {
		if (ACTIVE.size() >= MAX_EFFECTS) ACTIVE.remove(0);
		// The second position carries the slash direction and the amount carries the phase, which
		// slashMesh uses to pick the colour; a slash lives 12 ticks.
		ACTIVE.add(new Active(new FxPayload(5, center.field_1352, center.field_1351, center.field_1350,
				slashDirection.field_1352, slashDirection.field_1351, slashDirection.field_1350, phase), 12));
	}

	/**
	 * Rejects NaN and infinite components, which would otherwise reach the distance maths and the
	 * mesh.
	 */
	private static boolean valid(class_243 point) {
		return Double.isFinite(point.field_1352) && Double.isFinite(point.field_1351)
				&& Double.isFinite(point.field_1350);
	}

	/**
	 * A change to or from null also counts, so leaving a world clears all effects and resets the
	 * shake.
	 */
	private static void sync(class_638 world) {
		if (currentWorld != world) {
			ACTIVE.clear();
			ScreenShake.reset();
			currentWorld = world;
		}
	}

	/**
	 * sync runs before the early return, so a world change is handled even when ageing is skipped;
	 * while method_1493 is true the effects do not age.
	 */
	public static void tick(class_310 client) {
		sync(client.field_1687);
		if (client.field_1687 == null || client.method_1493()) return;
		particleBudget = 100;
		Iterator<Active> iterator = ACTIVE.iterator();
		while (iterator.hasNext()) {
			Active active = iterator.next();
			// Effects farther than 192 blocks from the player skip particles and shake.
			if (client.field_1724 != null && client.field_1724.method_5707(active.center) < 192.0 * 192.0) {
				// Slashes (kind 5) get no particles and no shake.
				if (active.kind <= 4) accents(client.field_1687, active);
				if (active.kind == 0) {
					// Vortex shake ramps from 0.15 to 0.6 as age approaches the charge amount:
					// with amount 40 and age 20 it is 0.15 + 0.45 * 0.5 = 0.375.
					float shake = 0.15F + 0.45F * Math.min(1F, active.age / Math.max(1F, active.amount));
					ScreenShake.sustainAt(active.center, shake, 64.0);
				} else if (active.kind <= 4 && active.age == 0) {
					ScreenShake.impactAt(active.kind == 2 ? active.end : active.center,
							active.kind == 2 ? 0.62F : 0.88F, 80.0);
				} else if ((active.kind == 1 || active.kind == 4) && active.age == 8) {
					ScreenShake.impactAt(active.center, 0.35F, 70.0);
				}
			}
			// Age advances even for far effects, so distant effects still expire on schedule.
			if (++active.age >= active.life) iterator.remove();
		}
	}

	private static void particle(class_638 world, class_2394 effect, class_243 position, class_243 velocity) {
		// The check uses the value before the decrement, so the budget may go negative; that is
		// harmless because it is reset each tick.
		if (particleBudget-- <= 0) return;
		world.method_8466(effect, true, position.field_1352, position.field_1351, position.field_1350,
				velocity.field_1352, velocity.field_1351, velocity.field_1350);
	}

	/**
	 * Branches are exclusive. A vortex sprays particles every tick, and kinds 1 to 4 get a
	 * 44-particle ring only at age 0. After that, kind 3 spawns 8 rising particles on even ticks
	 * and kind 4 spawns a growing 12-point circle for ages 1 to 21.
	 */
	private static void accents(class_638 world, Active active) {
		if (active.kind == 0) {
			for (int i = 0; i < 6; i++) {
				double angle = RNG.nextDouble() * Math.PI * 2.0;
				double speed = 6.0 + RNG.nextDouble() * 8.0;
				class_243 velocity = new class_243(Math.cos(angle) * speed, (RNG.nextDouble() - 0.5) * 4.0,
						Math.sin(angle) * speed);
				// Each particle starts at centre plus velocity and gets velocity times -0.055, so
				// it drifts back toward the core.
				particle(world, class_2398.field_23190,
						active.center.method_1019(velocity), velocity.method_1021(-0.055));
			}
		} else if (active.age == 0) {
			class_243 origin = active.kind == 2 ? active.end : active.center;
			class_2400 spark = active.kind == 3 ? class_2398.field_22246
					: (active.kind == 4 ? class_2398.field_11239 : class_2398.field_29644);
			for (int i = 0; i < 44; i++) {
				double angle = i * Math.PI * 2.0 / 44.0;
				particle(world, spark, origin.method_1031(0, 0.2, 0), new class_243(Math.cos(angle) * (0.3 + RNG.nextDouble() * 0.5),
						0.2 + RNG.nextDouble() * 0.5, Math.sin(angle) * (0.3 + RNG.nextDouble() * 0.5)));
			}
		} else if (active.kind == 3 && active.age % 2 == 0) {
			for (int i = 0; i < 8; i++) {
				double angle = RNG.nextDouble() * Math.PI * 2.0;
				double radius = RNG.nextDouble() * 13.0;
				particle(world, class_2398.field_23114,
						active.center.method_1031(Math.cos(angle) * radius, 0, Math.sin(angle) * radius),
						new class_243(0, 0.08 + RNG.nextDouble() * 0.12, 0));
			}
		} else if (active.kind == 4 && active.age < 22) {
			for (int i = 0; i < 12; i++) {
				double angle = i * Math.PI / 6.0;
				// The circle grows 0.8 per tick: age 10 gives radius 8, and it reaches the cap of
				// 16 at age 20.
				double radius = Math.min(16.0, 0.8 * active.age);
				particle(world, class_2398.field_17430, active.center.method_1031(Math.cos(angle) * radius, 0.1, Math.sin(angle) * radius),
						new class_243(Math.cos(angle) * 0.08, 0.15, Math.sin(angle) * 0.08));
			}
		}
	}

	/**
	 * Works in two passes. First, vortex shells are drawn into one layer with a 2000-vertex budget
	 * and flushed. Then every effect, vortex cores included, is drawn into a second layer with a
	 * 16000-vertex budget and flushed.
	 */
	private static void render(WorldRenderContext context) {
		class_310 client = class_310.method_1551();
		sync(client.field_1687);
		if (client.field_1687 == null || ACTIVE.isEmpty() || context.matrixStack() == null) return;
		class_243 camera = context.camera().method_19326();
		// The partial-tick fraction is added to age below, so shapes move between ticks rather
		// than in steps.
		float tickDelta = context.tickCounter().method_60637(false);
		class_4597.class_4598 immediate = client.method_22940().method_23000();
		Matrix4f matrix = context.matrixStack().method_23760().method_23761();
		EnergyMesh wave = new EnergyMesh(immediate.getBuffer(class_1921.method_49042()), matrix, camera,
				2000);
		for (Active active : ACTIVE) {
			if (active.kind != 0 || !near(active, camera)) continue;
			double elapsed = active.age + tickDelta;
			double shellProgress = Math.min(1.0, elapsed / Math.max(1f, active.amount));
			// Shell radius grows from 0.8 to 2.15 as charge completes, scaled by a 10-tick
			// fade-in.
			wave.sphere(active.center, (0.8 + shellProgress * 1.35) * birth(elapsed, 10),
					196872, 0.98, 12, 24);
		}
		immediate.method_22994(class_1921.method_49042());
		// All remaining effects share one vertex budget.
		EnergyMesh mesh = new EnergyMesh(immediate.getBuffer(class_1921.method_23593()), matrix, camera,
				16000);
		for (Active active : ACTIVE) {
			// Once the budget is spent the loop stops, so the newest effects at the end of the
			// list are skipped first.
			if (mesh.full()) break;
			if (!near(active, camera)) continue;
			double elapsed = active.age + tickDelta;
			// Effects beyond 80 blocks use coarser rings.
			int res = distanceSquared(active, camera) > 80.0 * 80.0 ? 36 : 72;
			switch (active.kind) {
			case 0 -> vortex(mesh, active, elapsed, res);
			case 1 -> burst(mesh, active, elapsed, res);
			case 2 -> rail(mesh, active, elapsed, res);
			case 3 -> soul(mesh, active, elapsed, res);
			case 4 -> slam(mesh, active, elapsed, res);
			case 5 -> slashMesh(mesh, active, elapsed, res);
			default -> {}
			}
		}
		immediate.method_22994(class_1921.method_23593());
	}

	/**
	 * For rails, measures to the closest point on the segment from centre to end, with t clamped
	 * to 0..1. Example: centre (0,0,0), end (10,0,0) and camera (5,3,0) give t = 0.5, closest
	 * point (5,0,0) and result 9. The 0.001 floor avoids dividing by zero when both ends coincide.
	 */
	private static double distanceSquared(Active active, class_243 camera) {
		if (active.kind != 2) return active.center.method_1025(camera);
		class_243 axis = active.end.method_1020(active.center);
		double t = Math.max(0.0, Math.min(1.0, camera.method_1020(active.center).method_1026(axis)
				/ Math.max(0.001, axis.method_1027())));
		return camera.method_1025(active.center.method_1019(axis.method_1021(t)));
	}

	/**
	 * Uses the same 192-block cutoff as tick, so drawing and particles stop at the same range.
	 */
	private static boolean near(Active active, class_243 camera) {
		return distanceSquared(active, camera) < 192.0 * 192.0;
	}

	/**
	 * Clamps to 0..1, then applies 3v² - 2v³: 0.5 maps to 0.5 and 0.25 maps to 0.15625.
	 */
	private static double smooth(double value) {
		value = Math.max(0.0, Math.min(1.0, value));
		return value * value * (3.0 - 2.0 * value);
	}

	/**
	 * Eases from 0 to 1 as elapsed goes from 0 to the given span.
	 */
	private static double birth(double elapsed, double seconds) {
		return smooth(elapsed / seconds);
	}

	/**
	 * Holds 1 until 58% of life, then eases to 0 at the end. For life 44, fading starts at 25.52
	 * and is 0.5 at 34.76.
	 */
	private static double fade(double elapsed, double life) {
		double start = life * 0.58;
		return 1.0 - smooth((elapsed - start) / (life * 0.42));
	}

	/**
	 * Returns a horizontal unit vector at the given yaw.
	 */
	private static class_243 planeU(double yaw) {
		return new class_243(Math.cos(yaw), 0, Math.sin(yaw));
	}

	/**
	 * Returns a unit vector perpendicular to planeU at the same yaw, tilted upward by lift, so the
	 * pair spans a tilted plane.
	 */
	private static class_243 planeV(double yaw, double lift) {
		return new class_243(-Math.sin(yaw) * Math.cos(lift), Math.sin(lift), Math.cos(yaw) * Math.cos(lift));
	}

	/**
	 * Builds a basis from the direction and falls back to X when the direction is near vertical.
	 * The arc sits 1.35 ahead and 0.28 below the centre, and its start angle sweeps by 0.8 over
	 * the first 4 ticks.
	 */
	private static void slashMesh(EnergyMesh mesh, Active active, double elapsed, int res) {
		class_243 forward = active.end.method_1029();
		class_243 right = forward.method_1036(EnergyMesh.Y);
		if (right.method_1027() < 1.0e-6) right = EnergyMesh.X;
		right = right.method_1029();
		class_243 up = forward.method_1036(right).method_1029();
		class_243 center = active.center.method_1019(forward.method_1021(1.35)).method_1031(0, -0.28, 0);
		double draw = Math.min(1.0, elapsed / 4.0);
		double fade = fade(elapsed, active.life);
		int color = active.amount == 1.0F ? TEAL : active.amount == 2.0F ? ORANGE : VIOLET;
		class_243 edge = forward.method_1021(0.93).method_1019(up.method_1021(0.37));
		mesh.arc(center, right, edge, 1.9, -2.57610597594363 + draw * 0.8, Math.PI * 1.25,
				0.075, color, fade, 42);
		mesh.arc(center.method_1031(0, -0.12, 0), right, edge, 2.12, -2.827433388230814 + draw * 0.8,
				Math.PI * 0.85, 0.027, color, fade * 0.45, 34);
	}

	private static void vortex(EnergyMesh mesh, Active active, double elapsed, int res) {
		// Collapse starts 12 ticks before the charge completes and bottoms out at 0.18. With
		// amount 60 it is 1 at 48, 0.59 at 54 and 0.18 at 60.
		double charge = Math.min(1.0, elapsed / Math.max(1f, active.amount));
		double birth = birth(elapsed, 12);
		double collapse = 1.0 - 0.82 * smooth((elapsed - active.amount + 12.0) / 12.0);
		double radius = (1.0 + charge * 1.3) * birth;
		mesh.ring(active.center, EnergyMesh.X, EnergyMesh.Z, radius * 1.13, 0.08,
				elapsed * 0.4, PINK, 0.95, res);
		// The budget is rechecked between arms, so a full mesh stops after a whole arm rather than
		// mid-way.
		for (int arm = 0; arm < 6 && !mesh.full(); arm++) {
			class_243 previous = null;
			for (int i = 0; i <= 48; i++) {
				double t = i / 48.0;
				// Spread runs from the core radius at t = 0 to 11.5 at the tip, before birth and
				// collapse shrink it.
				double spread = radius + t * (11.5 - radius);
				spread *= birth * collapse;
				// Arms are spaced 60 degrees apart and each winds 3.8π radians along its length.
				double yaw = arm * Math.PI / 3.0 + elapsed * 0.095 + t * Math.PI * 3.8;
				class_243 point = active.center.method_1031(Math.cos(yaw) * spread, Math.sin(yaw * 2 + elapsed * 0.03) * (0.15 + t * 0.45),
						Math.sin(yaw) * spread);
				if (previous != null) {
					mesh.glow(previous, point, 0.045 + 0.14 * (1 - t), (arm % 2 == 0) ? VIOLET : PINK,
							(0.35 + 0.5 * (1 - t)) * birth);
				}
				previous = point;
			}
		}
		for (int i = 0; i < 3; i++) {
			class_243 axisU = planeU(elapsed * 0.018 + i * 2.1);
			class_243 axisV = planeV(elapsed * 0.018 + i * 2.1, 0.45 + i * 0.6);
			mesh.arc(active.center, axisU, axisV, (4.3 + i * 1.7) * birth * collapse,
					elapsed * (i % 2 == 0 ? 0.11 : -0.09) + i, Math.PI * 1.45, 0.075, VIOLET, 0.6, res);
		}
		double jet = (4.0 + charge * 12.0) * birth;
		mesh.tube(active.center.method_1031(0, radius, 0), active.center.method_1031(0, jet, 0), 0.13, PINK,
				0.22, 16);
		mesh.tube(active.center.method_1031(0, -radius, 0), active.center.method_1031(0, -jet, 0), 0.13, PINK,
				0.22, 16);
		// Four slowly turning meridian arcs around the core.
		for (int a = 0; a < 4; a++) {
			double yaw = a * Math.PI / 2.0 + elapsed * 0.025;
			mesh.arc(active.center, planeU(yaw), EnergyMesh.Y, radius * 1.8, -Math.PI / 2.0,
					Math.PI, 0.045, PINK, 0.7, 36);
		}
		// Bolts appear once charge passes 0.72, and their alpha rises from 0 to 0.7 at full
		// charge.
		if (charge > 0.72) {
			for (int b = 0; b < 5; b++) {
				double yaw = b * Math.PI * 2.0 / 5.0 + elapsed * 0.07;
				class_243 end = active.center.method_1031(Math.cos(yaw) * 9.0, Math.sin(yaw * 3) * 2.0,
						Math.sin(yaw) * 9.0);
				mesh.bolt(active.center, end, elapsed, b * 4.7, 0.045, PINK,
						0.7 * (charge - 0.72) / 0.28, 14);
			}
		}
	}

	private static void burst(EnergyMesh mesh, Active active, double elapsed, int res) {
		double fade = fade(elapsed, active.life);
		// The front reaches full size at 23 ticks, and q^0.65 makes it expand fastest early:
		// elapsed 5.75 gives q = 0.25 and radius about 7.8.
		double q = Math.min(1.0, elapsed / 23.0);
		double radius = 0.5 + 18.0 * Math.pow(q, 0.65);
		mesh.ring(active.center, EnergyMesh.X, EnergyMesh.Z, radius, 0.15, elapsed * 0.2,
				VIOLET, fade, res);
		mesh.ring(active.center.method_1031(0, 0.7, 0), EnergyMesh.X, EnergyMesh.Z,
				Math.max(0.2, radius - 1.4), 0.06, -elapsed * 0.25, PINK, fade * 0.7, res);
		for (int i = 0; i < 3; i++) {
			mesh.ring(active.center, planeU(i * Math.PI / 3.0), EnergyMesh.Y, radius * 0.72,
					0.055, elapsed * 0.1, PINK, fade * 0.38, res);
		}
		// A flash sphere shows for the first 10 ticks, with radius peaking at 3.3 at tick 5.
		if (elapsed < 10.0) {
			mesh.sphere(active.center, 1.8 + Math.sin(elapsed * Math.PI / 10.0) * 1.5, 0xE9C9FF,
					(1.0 - elapsed / 10.0) * 0.27, 10, 20);
			// Brief vertical beam through the blast center.
			mesh.tube(active.center.method_1031(0, -8, 0), active.center.method_1031(0, 30, 0),
					0.22 * (1.0 - elapsed / 10.0), PINK, (1.0 - elapsed / 10.0) * 0.4, 16);
		}
		// Fourteen spikes, each tilted up or down by sin(i * 2.4) so they do not lie flat.
		for (int i = 0; i < 14; i++) {
			double yaw = i * Math.PI * 2.0 / 14.0;
			double pitch = Math.sin(i * 2.4) * 0.6;
			class_243 dir = new class_243(Math.cos(yaw), pitch, Math.sin(yaw)).method_1029();
			mesh.glow(active.center.method_1019(dir.method_1021(radius * 0.68)),
					active.center.method_1019(dir.method_1021(radius + 2.4)), 0.035, PINK,
					fade * 0.6);
		}
	}

	/**
	 * Returns for near-zero lengths, where the basis would be undefined. The muzzle starts 1.5
	 * along the beam, or 40% of the length if that is shorter.
	 */
	private static void rail(EnergyMesh mesh, Active active, double elapsed, int res) {
		class_243 delta = active.end.method_1020(active.center);
		double length = delta.method_1033();
		if (length < 0.1) return;
		class_243 axis = delta.method_1029();
		class_243 side = axis.method_1036(EnergyMesh.Y);
		if (side.method_1027() < 1.0e-6) side = EnergyMesh.X;
		side = side.method_1029();
		class_243 up = axis.method_1036(side).method_1029();
		class_243 muzzle = active.center.method_1019(axis.method_1021(Math.min(1.5, length * 0.4)));
		double fade = fade(elapsed, active.life);
		// Settle decays exponentially: at elapsed 10 it is about 0.15, making the core about 0.36
		// thick.
		double settle = Math.exp(-elapsed * 0.19);
		double core = 0.3 + 0.4 * settle;
		// Three nested tubes: a wide faint halo, the cyan core and a thin white centre.
		mesh.tube(muzzle, active.end, core * 3.2, CYAN, 0.075 * fade, 20);
		mesh.tube(muzzle, active.end, core, CYAN, 0.55 * fade, 20);
		mesh.tube(muzzle, active.end, core * 0.24, 0xFFFFFF, 0.95 * fade, 16);
		// Uses one step per 1.6 blocks, clamped to 24..100: a length of 80 gives 50 steps.
		int steps = Math.min(100, Math.max(24, (int)(length / 1.6)));
		for (int strand = 0; strand < 3; strand++) {
			class_243 previous = null;
			for (int i = 0; i <= steps; i++) {
				double t = i / (double)steps;
				double phase = t * length * 0.45 - elapsed * 0.22 + strand * Math.PI * 2.0 / 3.0;
				// The helix is widest mid-beam and narrows toward both ends.
				double spread = (0.45 + 0.5 * Math.sin(t * Math.PI)) * fade;
				class_243 point = muzzle.method_1019(active.end.method_1020(muzzle).method_1021(t))
						.method_1019(side.method_1021(Math.cos(phase) * spread)).method_1019(up.method_1021(Math.sin(phase) * spread));
				if (previous != null) mesh.glow(previous, point, 0.04, CYAN, fade * 0.75);
				previous = point;
			}
		}
		for (int i = 0; i < 6; i++) {
			double t = (i + 0.8) / 7.0;
			mesh.ring(muzzle.method_1019(active.end.method_1020(muzzle).method_1021(t)), side, up, (0.45 + 1.7 * settle) * (1 + t * 0.3),
					0.025, elapsed * 0.4, CYAN, fade * 0.45, Math.max(24, res / 2));
		}
		if (elapsed < 17.0) {
			// The impact ring grows to 7.25 over 17 ticks and then disappears.
			double impact = Math.pow(elapsed / 17.0, 0.65) * 7.0 + 0.25;
			mesh.ring(active.end, side, up, impact, 0.11, elapsed * 0.2, CYAN, fade, res);
			mesh.ring(active.end, EnergyMesh.X, EnergyMesh.Z, impact * 0.85, 0.065,
					-elapsed * 0.2, CYAN, fade * 0.6, res);
		}
		for (int i = 0; i < 7; i++) {
			double yaw = i * Math.PI * 2.0 / 7.0 + elapsed * 0.06;
			class_243 offset = side.method_1021(Math.cos(yaw)).method_1019(up.method_1021(Math.sin(yaw)));
			// Bolts fan out from the impact point and lengthen from 3 toward 9 as settle falls.
			mesh.bolt(active.end, active.end.method_1019(offset.method_1021(3.0 + 6.0 * (1.0 - settle)))
					.method_1019(axis.method_1021(Math.sin(i) * 3.0)), elapsed, i * 7, 0.035, CYAN,
					fade * 0.65, 12);
		}
	}

	private static void soul(EnergyMesh mesh, Active active, double elapsed, int res) {
		double fade = fade(elapsed, active.life);
		double birth = birth(elapsed, 7);
		// The amount is capped at 5 here and for the ribbon count, so power peaks at 1.55 and
		// ribbons at 9.
		double power = 1.0 + Math.min(5f, active.amount) * 0.11;
		// The floor ring grows 0.62 per tick and reaches its cap of 16 at about 24.8 ticks.
		double floorRadius = Math.min(16.0, 0.6 + elapsed * 0.62);
		mesh.ring(active.center.method_1031(0, -0.6, 0), EnergyMesh.X, EnergyMesh.Z, floorRadius,
				0.095, elapsed * 0.13, TEAL, fade * 0.85, res);
		mesh.ring(active.center.method_1031(0, -0.58, 0), EnergyMesh.X, EnergyMesh.Z, 4.8 * birth,
				0.055, -elapsed * 0.1, CYAN, fade * 0.65, res);
		int ribbons = 4 + (int)Math.min(5f, active.amount);
		for (int ribbon = 0; ribbon < ribbons && !mesh.full(); ribbon++) {
			class_243 previous = null;
			for (int i = 0; i <= 36; i++) {
				double t = i / 36.0;
				double yaw = ribbon * Math.PI * 2.0 / ribbons + elapsed * 0.075 - t * 2.2;
				double spread = (2.8 + t * 5.5) * birth * power;
				double rise = -0.5 + t * (5.0 + Math.min(14.0, elapsed * 0.28));
				class_243 point = active.center.method_1031(Math.cos(yaw) * spread, rise, Math.sin(yaw) * spread);
				if (previous != null) {
					mesh.glow(previous, point, (0.025 + 0.11 * Math.sin(t * Math.PI)) * power,
							TEAL, fade * (0.25 + 0.65 * t));
				}
				previous = point;
			}

			double yaw = ribbon * Math.PI * 2.0 / ribbons + elapsed * 0.075;
			// Each ribbon gets a head at radius 3.2: a small arc plus two white strokes.
			class_243 head = active.center.method_1031(Math.cos(yaw) * 3.2 * birth, 1.8 + Math.sin(elapsed * 0.13 + ribbon) * 0.4,
					Math.sin(yaw) * 3.2 * birth);
			mesh.arc(head, planeU(yaw), EnergyMesh.Y, 0.7, -0.2, Math.PI * 1.2,
					0.12, TEAL, fade, 20);
			mesh.glow(head.method_1031(-0.16, 0.04, 0), head.method_1031(-0.1, 0.09, 0), 0.045, 0xFFFFFF, fade);
			mesh.glow(head.method_1031(0.1, 0.09, 0), head.method_1031(0.16, 0.04, 0), 0.045, 0xFFFFFF, fade);
		}

		for (int i = 0; i < 3; i++) {
			double yaw = elapsed * 0.08 + i * Math.PI * 2.0 / 3.0;
			mesh.arc(active.center.method_1031(0, 1.3 + i * 1.8, 0), EnergyMesh.X, EnergyMesh.Z,
					(3.5 + i * 1.8) * birth, yaw, Math.PI * 1.7, 0.06, CYAN, fade * 0.6, res);
		}
		if (elapsed < 13.0) {
			mesh.sphere(active.center, 1.2 + 1.5 * birth, TEAL,
					0.10 * (1.0 - elapsed / 13.0), 10, 20);
		}
	}

	private static void slam(EnergyMesh mesh, Active active, double elapsed, int res) {
		double fade = fade(elapsed, active.life);
		double lead = Math.min(1.0, elapsed / 21.0);
		// The ring grows from 0.5 to 16.5 over 21 ticks.
		double radius = 0.5 + 16.0 * Math.pow(lead, 0.75);
		mesh.ring(active.center.method_1031(0, 0.12, 0), EnergyMesh.X, EnergyMesh.Z, radius, 0.13,
				elapsed * 0.1, ORANGE, fade, res);
		if (elapsed > 4.0) {
			mesh.ring(active.center.method_1031(0, 0.35, 0), EnergyMesh.X, EnergyMesh.Z,
					Math.max(0.4, radius - 3.0), 0.05, -elapsed * 0.2, GOLD, fade * 0.7, res);
		}
		for (int spoke = 0; spoke < 12 && !mesh.full(); spoke++) {
			double yaw = spoke * Math.PI / 6.0 + 0.17;
			class_243 previous = active.center.method_1031(0, 0.1, 0);
			// Spokes lengthen 0.9 per tick up to 16, cut into 0.7-long slices: elapsed 10 gives 12
			// slices, with a minimum of 2.
			int slices = Math.max(2, (int)(Math.min(16.0, elapsed * 0.9) / 0.7));
			for (int i = 1; i <= slices; i++) {
				double distance = i * 0.7;
				double branch = Math.sin(i * 1.9 + spoke) * 0.35;
				class_243 point = active.center.method_1031(Math.cos(yaw) * distance - Math.sin(yaw) * branch, 0.13 + Math.sin(i * 0.7) * 0.04, Math.sin(yaw) * distance + Math.cos(yaw) * branch);
				mesh.glow(previous, point, 0.028 + 0.025 * (1.0 - distance / 18.0), ORANGE, fade * 0.8);
				// Every fifth slice sprouts a gold side branch angled 0.6 radians off the spoke.
				if (i % 5 == 0) {
					class_243 tip = point.method_1031(Math.cos(yaw + 0.6) * 2.0, 0.02, Math.sin(yaw + 0.6) * 2.0);
					mesh.glow(point, tip, 0.025, GOLD, fade * 0.55);
				}
				previous = point;
			}
			if (elapsed < 24) {
				// Short bolts rise along the expanding ground front.
				double quake = Math.max(0.2, 4.5 * Math.sin(Math.PI * Math.min(1.0, elapsed / 24.0)));
				class_243 source = active.center.method_1031(Math.cos(yaw) * radius * 0.62, 0.1,
						Math.sin(yaw) * radius * 0.62);
				mesh.bolt(source, source.method_1031(Math.cos(yaw) * 0.3, quake, Math.sin(yaw) * 0.3),
						elapsed, spoke, 0.045, GOLD, fade * 0.65, 7);
			}
		}
		if (elapsed < 12) {
			double shell = 1.0 - elapsed / 12.0;
			mesh.tube(active.center, active.center.method_1031(0, 18, 0),
					(0.2 + Math.sin(elapsed * 0.4) * 0.12) * shell, ORANGE, shell * 0.2, 16);
			mesh.sphere(active.center.method_1031(0, 0.3, 0), 1.0 + Math.sin(elapsed * Math.PI / 12) * 2.0,
					GOLD, shell * 0.15, 10, 24);
		}
		for (int shard = 0; shard < 12; shard++) {
			double progress = elapsed / 20.0;
			double yaw = shard * Math.PI / 6.0 + 0.25;
			double spread = 2.8 + (shard % 3) * 1.1;
			// Shards rise along a parabola that peaks at progress 0.875 and returns to zero at
			// progress 1.75 (elapsed 35); after that they are skipped.
			double rise = progress * 7.0 - progress * progress * 4.0;
			if (rise < 0) continue;
			class_243 at = active.center.method_1031(Math.cos(yaw) * progress * spread, rise + 0.2,
					Math.sin(yaw) * progress * spread);
			mesh.arc(at, planeU(yaw + progress * 3.0), EnergyMesh.Y, 0.3 + (shard % 3) * 0.12,
					elapsed * 0.15, Math.PI * 1.2, 0.06, ORANGE, fade * 0.7, 10);
		}
	}

	@Environment(EnvType.CLIENT)
	private static final class Active {
		final int kind, life;
		final class_243 center, end;
		final float amount;
		int age;

		Active(FxPayload payload, int life) {
			kind = payload.kind();
			center = payload.pos();
			end = payload.pos2();
			amount = payload.a();
			this.life = life;
		}
	}
}
