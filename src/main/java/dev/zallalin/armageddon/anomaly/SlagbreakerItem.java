/*
 * Runs a melee weapon that builds heat as it hits and spends that heat on a delayed ground
 * eruption. Hits raise a HEAT component stored on the stack, limited per player through LAST_HEAT.
 * The inventory tick bleeds heat off while the weapon is not held and burns the holder at full
 * heat. Right-click with enough heat appends an Eruption to the shared ERUPTIONS list. The static
 * tick method ages that entry: at WINDUP it calls impact, which empties the heat and starts the
 * cooldown, then rollWave grows the ring each tick until it finishes and the entry is removed.
 */
package dev.zallalin.armageddon.anomaly;

import com.mojang.serialization.Codec;

import dev.zallalin.armageddon.ArmageddonMod;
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
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1834;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2743;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;
import net.minecraft.class_9135;
import net.minecraft.class_9331;

/**
 * The Slagbreaker — a netherite-tier weapon that builds {@code armageddon:heat}
 * (0–100) as it hits; every hit adds 20 HEAT, at most once every 10 ticks.
 *
 * <ul>
 *   <li>At heat ≥ 30 right-click ERUPTS: after a short wind-up the ground just
 *       ahead detonates, then a shock ring rolls outward. Damage scales with the
 *       heat spent; the eruption empties the heat and starts the cooldown.</li>
 *   <li>Heat bleeds off while the weapon isn't in hand; at 100 it smokes and
 *       burns whoever holds it.</li>
 * </ul>
 */
public final class SlagbreakerItem extends class_1829 {

    /** Pick heat, 0–MAX_HEAT; saved with the stack. */
    public static final class_9331<Integer> HEAT = class_2378.method_10230(
            class_7923.field_49658, ArmageddonMod.id("heat"),
            class_9331.<Integer>method_57873()
                    .method_57881(Codec.INT)
                    .method_57882(class_9135.field_48550)
                    .method_57880());

    /**
     * At 20 per hit, five counted hits take a stack from 0 to MAX_HEAT, and two hits are needed to
     * reach MIN_ERUPT (40 ≥ 30).
     */
    public static final int MAX_HEAT = 100;
    public static final int HEAT_PER_HIT = 20;
    public static final int MIN_ERUPT = 30;

    /**
     * All values are in ticks. The impact lands on the tick an eruption's age reaches WINDUP, then
     * the ring rolls for WAVE_TICKS more ticks, growing from IMPACT_RADIUS to WAVE_RADIUS.
     */
    public static final int WINDUP = 8;
    public static final int COOLDOWN = 120; // 6s
    public static final int WAVE_TICKS = 12;
    public static final double IMPACT_RADIUS = 3.5;
    public static final double WAVE_RADIUS = 9.0;
    /**
     * Impact damage is BASE_DAMAGE plus DAMAGE_PER_HEAT times the heat spent: 30 heat gives 27 and
     * 100 heat gives 55. The ring deals half of that.
     */
    public static final float BASE_DAMAGE = 15.0f; // + heat scaling
    public static final float DAMAGE_PER_HEAT = 0.4f;
    public static final float BURN = 1.0f;

    public static final int BURN_INTERVAL = 30;
    public static final int COOL_INTERVAL = 10; // lose 1 heat per 10 ticks when not held

    /**
     * Stage ids carried in CombatPayload, letting receivers tell the wind-up, eruption and
     * full-heat cues apart.
     */
    public static final int FX_WINDUP = 40;
    public static final int FX_ERUPT = 41;
    public static final int FX_FULL = 42;

    /**
     * Holds the game time at which a hit last added heat, keyed by player UUID; in this code
     * entries are removed only by clear.
     */
    private static final Map<UUID, Long> LAST_HEAT = new HashMap<>();
    /**
     * Eruptions from all worlds share this list, so tick skips entries whose world differs from
     * the one being ticked.
     */
    private static final List<Eruption> ERUPTIONS = new ArrayList<>();

    /**
     * Number of targets whose damage call returned true in the most recent impact; each impact
     * overwrites it.
     */
    public static int lastHits;

    public SlagbreakerItem(class_1792.class_1793 settings) {
        super(class_1834.field_22033, settings);
    }

    /**
     * A missing component reads as 0, which matches how setHeat represents zero heat.
     */
    public static int heat(class_1799 stack) {
        Integer h = stack.method_57824(HEAT);
        return h == null ? 0 : h;
    }

    private static void setHeat(class_1799 stack, int heat) {
        // Clamps to 0..MAX_HEAT, so 90 + 20 stores 100 and 0 - 1 stays 0. Zero removes the
        // component instead of storing a 0 value.
        heat = Math.max(0, Math.min(MAX_HEAT, heat));
        if (heat == 0) {
            stack.method_57381(HEAT);
        } else {
            stack.method_57379(HEAT, heat);
        }
    }

    /** Sends a combat effect payload to players within 96 blocks of {@code to} and to the owner. */
    private static void fx(class_3218 world, class_3222 owner, int stage, class_243 from, class_243 to, int variant) {
        CombatPayload payload = new CombatPayload(stage, owner.method_5628(), -1, from, to, variant);
        // The owner is added explicitly so they get the cue even when farther than 96 blocks from
        // the target point; using a set keeps them from receiving it twice.
        Set<class_3222> seen = new HashSet<>(PlayerLookup.around(world, to, 96.0));
        seen.add(owner);
        for (class_3222 p : seen) {
            // Skips players for which method_14239 holds (the same check that ends eruptions in
            // tick) and clients that cannot receive the payload channel.
            if (!p.method_14239() && ServerPlayNetworking.canSend(p, CombatPayload.ID)) {
                ServerPlayNetworking.send(p, payload);
            }
        }
    }

    /** Each hit adds heat (at most once every 10 ticks per player); reaching full heat plays a cue. */
    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        // The parent result is computed first and returned unchanged; the heat logic only adds
        // side effects.
        boolean r = super.method_7873(stack, target, attacker);
        // Heat builds only on the server and only when the attacker is a server player.
        if (attacker instanceof class_3222 p && p.method_37908() instanceof class_3218 world) {
            long now = world.method_8510();
            Long last = LAST_HEAT.get(p.method_5667());
            // With the last counted hit at game time 100, a hit at 105 adds nothing and does not
            // reset the timer, while a hit at 110 counts. The limit is tracked per player, not per
            // stack.
            if (last == null || now - last >= 10) {
                LAST_HEAT.put(p.method_5667(), now);
                int before = heat(stack);
                setHeat(stack, before + HEAT_PER_HIT);
                class_243 c = target.method_5829().method_1005();
                MeshFx.spawn(world, class_2398.field_11239, c.field_1352, c.field_1351, c.field_1350, 2, 0.2, 0.2, 0.2, 0.0, 1);
                MeshFx.spawn(world, class_2398.field_11240, c.field_1352, c.field_1351, c.field_1350, 6, 0.25, 0.3, 0.25, 0.03, 1);
                // The full-heat cue plays only on the hit that crosses into full heat: 80→100
                // plays it, but 100→100 does not.
                if (before < MAX_HEAT && heat(stack) >= MAX_HEAT) {
                    world.method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(),
                            class_3417.field_15013, class_3419.field_15248, 1.2f, 0.6f);
                    world.method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(),
                            class_3417.field_17605, class_3419.field_15248, 1.6f, 0.8f);
                    fx(world, p, FX_FULL, p.method_33571(), p.method_19538(), 100);
                    p.method_7353(class_2561.method_43471("message.armageddon.slagbreaker.full")
                            .method_27692(class_124.field_1065), true);
                }
            }
        }
        return r;
    }

    /**
     * Heat falls by one every COOL_INTERVAL ticks while the weapon isn't in either
     * hand. At full heat in hand it smokes, crackles and burns the holder every
     * BURN_INTERVAL ticks (not in creative or spectator).
     */
    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // Runs only in a server world and only for server players.
        if (!(world instanceof class_3218 sw) || !(entity instanceof class_3222 p)) {
            return;
        }
        int h = heat(stack);
        // A stack with zero heat needs neither cooling nor burning.
        if (h <= 0) {
            return;
        }
        // This is an identity comparison, so the tick's stack object must be the one in the main
        // hand or off hand; an equal copy elsewhere counts as not held.
        boolean held = p.method_6047() == stack || p.method_6079() == stack;
        if (!held) {
            // Keyed to the player's age counter, so one heat is lost on every tenth tick of that
            // counter; a stack at 100 heat drains fully in 1000 ticks.
            if (p.field_6012 % COOL_INTERVAL == 0) {
                setHeat(stack, h - 1);
            }
            return;
        }
        if (h >= MAX_HEAT) {
            // The smoke origin is 0.6 blocks along the look vector from the eyes, lowered by 0.4.
            class_243 hand = p.method_33571().method_1019(p.method_5828(1.0f).method_1021(0.6)).method_1031(0, -0.4, 0);
            if (p.field_6012 % 4 == 0) {
                MeshFx.spawn(sw, class_2398.field_27783, hand.field_1352, hand.field_1351, hand.field_1350, 1, 0.12, 0.12, 0.12, 0.01, 1);
            }
            if (p.field_6012 % 20 == 0) {
                sw.method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(),
                        class_3417.field_14993, class_3419.field_15248, 0.8f, 0.7f);
            }
            if (p.field_6012 % BURN_INTERVAL == 0 && !p.method_7337() && !p.method_7325()) {
                // One point of damage every BURN_INTERVAL (30) ticks, which is every 1.5 seconds
                // at 20 ticks per second.
                p.method_5643(sw.method_48963().method_48831(), 1.0f);
                MeshFx.spawn(sw, class_2398.field_11251, p.method_23317(), p.method_23323(0.6), p.method_23321(), 6,
                        0.3, 0.4, 0.3, 0.01, 1);
            }
        }
    }

    /**
     * Refuses when the item is on cooldown, the player is a spectator, an eruption is already
     * queued for them, or heat is below MIN_ERUPT; otherwise it queues an Eruption. Heat is not
     * spent here but at impact. On the client it returns the same result as a queued eruption.
     */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (!(world instanceof class_3218 sw) || !(user instanceof class_3222 player)) {
            return class_1271.method_22427(stack);
        }
        if (player.method_7357().method_7904(this) || player.method_7325()) {
            return class_1271.method_22431(stack);
        }
        for (Eruption e : ERUPTIONS) {
            if (e.player == player) {
                return class_1271.method_22431(stack); // one eruption at a time
            }
        }
        // The heat captured here fixes the eruption's damage. Hits during the wind-up still change
        // the stack, but impact uses e.heat and then zeroes the stack.
        int h = heat(stack);
        if (h < MIN_ERUPT) {
            player.method_7353(class_2561.method_43471("message.armageddon.slagbreaker.cold")
                    .method_27692(class_124.field_1080), true);
            sw.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_15102, class_3419.field_15248, 0.6f, 1.4f);
            return class_1271.method_22431(stack);
        }
        // Built from yaw with zero pitch, so looking up or down does not tilt the crater offset
        // into the air or the ground.
        class_243 flat = class_243.method_1030(0.0f, player.method_36454()); // horizontal facing
        ERUPTIONS.add(new Eruption(sw, player, stack, h, flat));
        // The wind-up cue points 1.6 blocks ahead, the same offset impact later uses for the
        // crater.
        fx(sw, player, FX_WINDUP, player.method_33571(),
                player.method_19538().method_1019(flat.method_1021(1.6)), h);
        sw.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14970, class_3419.field_15248, 1.0f, 0.5f);
        return class_1271.method_22427(stack);
    }

    /** Advances every in-flight eruption on this world by one server tick. */
    public static void tick(class_3218 world) {
        // Uses an explicit iterator so finished or abandoned eruptions can be removed during the
        // loop.
        Iterator<Eruption> it = ERUPTIONS.iterator();
        while (it.hasNext()) {
            Eruption e = it.next();
            if (e.world != world) {
                continue;
            }
            class_3222 p = e.player;
            // The entry is dropped without an impact if the player died, returned true from
            // method_14239, or changed world. In that case the stack keeps its heat and no
            // cooldown is set.
            if (!p.method_5805() || p.method_14239() || p.method_51469() != world) {
                it.remove();
                continue;
            }
            // Ages 1–7 are the wind-up. At age 8 impact runs but rollWave does not, because age >
            // WINDUP is false. The ring starts at age 9 (step 1) and the entry is removed after
            // step 12, at age 20.
            e.age++;
            if (e.age == WINDUP) {
                impact(world, p, e);
            }
            if (e.age > WINDUP && !rollWave(world, p, e)) {
                it.remove();
            }
        }
    }

    private static float damage(int heat) {
        return BASE_DAMAGE + DAMAGE_PER_HEAT * heat;
    }

    private static void impact(class_3218 world, class_3222 p, Eruption e) {
        // The crater sits 1.6 blocks ahead of the player, snapped to the floor when one is found.
        class_243 c = p.method_19538().method_1019(e.dir.method_1021(1.6));
        class_243 floor = RiftMob.floorVec(world, c, 3);
        e.center = floor != null ? floor : c;
        // The center is stored on the eruption because rollWave centers every ring step on it.
        c = e.center;
        p.method_23667(class_1268.field_5808, true);
        float dmg = damage(e.heat);
        int hit = 0;
        // Everything in range takes the full hit, catches fire and is knocked outward.
        for (class_1309 t : WeaponFx.targets(world, p, c, IMPACT_RADIUS)) {
            // Skips targets that p.method_5722 matches, and any target more than 3 blocks above or
            // below the crater.
            if (p.method_5722(t) || Math.abs(t.method_23318() - c.field_1351) > 3.0) {
                continue;
            }
            t.field_6008 = 0; // so recent damage immunity doesn't swallow the hit
            // Only successful damage counts toward hit; fire, knockback and the hit-set entry
            // apply whether or not the damage landed.
            if (t.method_5643(world.method_48963().method_48802(p), dmg)) {
                hit++;
            }
            t.method_5639(3.0f);
            class_243 out = t.method_19538().method_1020(c).method_18805(1.0, 0.0, 1.0);
            // Pushes 0.5 horizontally away from the center. A target within 0.1 blocks of the
            // center (squared length < 0.01) gets no sideways push, which avoids normalizing a
            // near-zero vector.
            out = out.method_1027() < 0.01 ? class_243.field_1353 : out.method_1029().method_1021(0.5);
            push(t, new class_243(out.field_1352, 0.55, out.field_1350));
            // Recording the UUID keeps the ring from hitting this target again during the same
            // eruption.
            e.hit.add(t.method_5667());
        }
        lastHits = hit;
        // Block dust from the ground under the crater, then flame, ash and smoke.
        class_2338 ground = class_2338.method_49637(c.field_1352, c.field_1351 - 0.5, c.field_1350);
        class_2680 gs = world.method_8320(ground);
        if (!gs.method_26215()) {
            MeshFx.spawn(world, new class_2388(class_2398.field_11217, gs),
                    c.field_1352, c.field_1351 + 0.1, c.field_1350, 60, 1.4, 0.1, 1.4, 0.3, 1);
        }
        // The flame count grows with heat: 12 + heat/8 gives 15 at 30 heat and 24 at 100.
        MeshFx.spawn(world, class_2398.field_11239, c.field_1352, c.field_1351 + 0.3, c.field_1350, 12 + e.heat / 8, 1.0, 0.2, 1.0, 0.0, 1);
        MeshFx.spawn(world, class_2398.field_11240, c.field_1352, c.field_1351 + 0.3, c.field_1350, 50, 1.2, 0.2, 1.2, 0.14, 1);
        MeshFx.spawn(world, class_2398.field_11236, c.field_1352, c.field_1351 + 0.3, c.field_1350, 2, 0.4, 0.1, 0.4, 0.0, 1);
        world.method_43128(null, c.field_1352, c.field_1351, c.field_1350, class_3417.field_15152.comp_349(), class_3419.field_15248, 1.4f, 0.7f);
        world.method_43128(null, c.field_1352, c.field_1351, c.field_1350, class_3417.field_14833, class_3419.field_15248, 1.0f, 0.4f);
        fx(world, p, FX_ERUPT, p.method_33571(), c, e.heat);
        // Zeroes the stack captured at right-click, not whatever is in hand now. The cooldown is
        // set for the stack's item.
        setHeat(e.stack, 0);
        p.method_7357().method_7906(e.stack.method_7909(), COOLDOWN);
    }

    /** Expands the shock ring by one step; returns false once it has reached WAVE_RADIUS. */
    private static boolean rollWave(class_3218 world, class_3222 p, Eruption e) {
        // Step runs from 1 to WAVE_TICKS and the radius grows linearly: step 6 gives 3.5 + 5.5 ×
        // 6/12 = 6.25.
        int step = e.age - WINDUP;
        double r = IMPACT_RADIUS + (WAVE_RADIUS - IMPACT_RADIUS) * step / WAVE_TICKS;
        class_243 c = e.center;
        // Wider rings get more particles: r 6.25 gives (int)(10 + 25) = 35 points.
        int points = (int) (10 + r * 4);
        for (int i = 0; i < points; i++) {
            double a = Math.PI * 2 * i / points;
            MeshFx.spawn(world, class_2398.field_11240, c.field_1352 + Math.cos(a) * r, c.field_1351 + 0.2, c.field_1350 + Math.sin(a) * r,
                    1, 0.05, 0.1, 0.05, 0.01, 1);
        }
        // Half the impact damage: 27 becomes 13.5 at 30 heat.
        float dmg = damage(e.heat) * 0.5f;
        for (class_1309 t : WeaponFx.targets(world, p, c, r + 0.8)) {
            // Only targets that are on the ground, within 2.5 blocks of crater height, and not
            // already hit by this eruption are considered.
            if (p.method_5722(t) || e.hit.contains(t.method_5667()) || Math.abs(t.method_23318() - c.field_1351) > 2.5 || !t.method_24828()) {
                continue;
            }
            class_243 pos = t.method_19538();
            // At r 6.25, anything closer than 5.05 blocks horizontally is skipped; the ring has
            // already passed it.
            if (Math.hypot(pos.field_1352 - c.field_1352, pos.field_1350 - c.field_1350) < r - 1.2) {
                continue; // only the ring's leading edge hits
            }
            e.hit.add(t.method_5667());
            t.field_6008 = 0;
            t.method_5643(world.method_48963().method_48802(p), dmg);
            t.method_5639(2.0f);
            // No zero check is needed here, because the edge test has already excluded anything
            // nearer than r - 1.2, which is at least about 2.76 blocks.
            class_243 out = pos.method_1020(c).method_18805(1.0, 0.0, 1.0).method_1029().method_1021(0.4);
            push(t, new class_243(out.field_1352, 0.35, out.field_1350));
        }
        // Returns false after step 12, which makes tick remove the eruption.
        return step < WAVE_TICKS;
    }

    /** Adds knockback velocity and syncs it to players, whose own client drives their movement. */
    private static void push(class_1309 t, class_243 v) {
        t.method_5762(v.field_1352, v.field_1351, v.field_1350);
        t.field_6037 = true;
        if (t instanceof class_3222 sp) {
            sp.field_13987.method_14364(new class_2743(sp));
        }
    }

    /**
     * Drops all queued eruptions without an impact and clears all hit timing. Players whose
     * eruption was dropped keep their heat.
     */
    public static void clear() {
        ERUPTIONS.clear();
        LAST_HEAT.clear();
    }

    /** Heat changes rewrite the stack's components; don't replay the equip animation for them. */
    public boolean allowComponentsUpdateAnimation(class_1657 player, class_1268 hand, class_1799 oldStack, class_1799 newStack) {
        return false;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43471("tooltip.armageddon.slagbreaker.0").method_27695(class_124.field_1065, class_124.field_1056));
        int h = heat(stack);
        // The heat line is colored in three tiers: full, able to erupt, and too cold to erupt.
        tooltip.add(class_2561.method_43469("tooltip.armageddon.slagbreaker.heat", h)
                .method_27692(h >= MAX_HEAT ? class_124.field_1061 : h >= MIN_ERUPT ? class_124.field_1065 : class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.armageddon.slagbreaker.1").method_27692(class_124.field_1054));
        tooltip.add(class_2561.method_43471("tooltip.armageddon.slagbreaker.2").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.armageddon.slagbreaker.3").method_27692(class_124.field_1063));
    }

    /**
     * Holds the state of one cast. World, player, stack, heat and direction are fixed at
     * right-click; center is set at impact, and age and hit change as tick, impact and rollWave
     * run.
     */
    private static final class Eruption {
        final class_3218 world;
        final class_3222 player;
        final class_1799 stack;
        final int heat;
        final class_243 dir;
        final Set<UUID> hit = new HashSet<>();
        class_243 center;
        int age;

        Eruption(class_3218 world, class_3222 player, class_1799 stack, int heat, class_243 dir) {
            this.world = world;
            this.player = player;
            this.stack = stack;
            this.heat = heat;
            this.dir = dir;
        }
    }
}
