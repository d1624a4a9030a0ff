package dev.zallalin.armageddon;

/**
 * Balance reference values for the arsenal.
 */
public final class Balance {
    /**
     * No instances. Durations are in ticks at 20 per second unless the name says otherwise, as
     * RAIL_BURN_SECONDS does.
     */
    private Balance() {
    }

    // Voidreaper: 18-block pull for 4.5s, 60 dmg burst on release.
    public static final int VOID_COOLDOWN = 360;       // 18s
    /**
     * GravityVortex ticks at ages 0 through 90 and detonates at 90. Tick damage lands at ages 0,
     * 8, …, 88, which is 12 hits × 4 = 48, plus the 60 burst.
     */
    public static final int VOID_DURATION = 90;        // 4.5s
    public static final double VOID_RADIUS = 18.0;
    /**
     * The burst radius is smaller than the 18-block pull radius, so only targets drawn in close
     * take the burst.
     */
    public static final double VOID_BURST_RADIUS = 11.0;
    public static final double VOID_REACH = 40.0;
    public static final int VOID_TICK_INTERVAL = 8;
    public static final float VOID_TICK_DAMAGE = 4.0F;
    public static final float VOID_BURST_DAMAGE = 60.0F;

    // GODSPLITTER: 100 dmg pierce 8, R5 explosion, 8s burn.
    public static final int RAIL_COOLDOWN = 240;       // 12s
    public static final double RAIL_RANGE = 160.0;
    public static final double RAIL_WIDTH = 1.5;
    public static final float RAIL_DAMAGE = 100.0F;
    public static final int RAIL_PIERCE = 8;
    public static final double RAIL_BLAST_RADIUS = 5.0;
    public static final float RAIL_BLAST_DAMAGE = 30.0F;
    /**
     * Seconds, not ticks; RailgunItem passes this value straight through.
     */
    public static final int RAIL_BURN_SECONDS = 8;

    // Soul Harvester: 14 + 12×N dmg, heals 4 HP per charge,
    // 1.5s wither per charge, capped at 5.
    public static final int SOUL_COOLDOWN = 200;       // 10s
    /**
     * At the cap: 14 + 12 × 5 = 74 damage, 4 × 5 = 20 HP healed and 30 × 5 = 150 ticks (7.5s) of
     * wither.
     */
    public static final int MAX_SOULS = 5;
    public static final float SOUL_BASE_DAMAGE = 14.0F;
    public static final float SOUL_DAMAGE_PER_CHARGE = 12.0F;
    public static final double SOUL_RADIUS = 16.0;
    public static final float SOUL_HEAL_PER_CHARGE = 4.0F;
    public static final int SOUL_WITHER_TICKS_PER_CHARGE = 30;

    // World Breaker: 70 dmg, R16 blast.
    public static final int HAMMER_COOLDOWN = 240;     // 12s
    public static final float HAMMER_DAMAGE = 70.0F;
    public static final double HAMMER_RADIUS = 16.0;
    public static final double HAMMER_HEIGHT = 6.0;
    public static final double HAMMER_PUSH = 3.4;
    public static final double HAMMER_LAUNCH = 1.4;

    // Riftwalker: up to 4 marked targets.
    public static final int RIFT_COOLDOWN = 160;       // 8s
    public static final int RIFT_MAX_TARGETS = 4;
    public static final double RIFT_SELECT_RANGE = 14.0;
    public static final double RIFT_ABORT_RANGE = 22.0;
    public static final double RIFT_DASH_LENGTH = 14.0;
    public static final int RIFT_DASH_START = 8;
    public static final int RIFT_DASH_INTERVAL = 6;
    public static final float RIFT_CUT_DAMAGE = 24.0F;
    public static final float RIFT_DETONATE_DAMAGE = 36.0F;
    public static final double RIFT_DETONATE_RANGE = 32.0;

    // Abyssal Chain.
    public static final double CHAIN_REACH = 20.0;
    /**
     * 12 ticks = 0.6s.
     */
    public static final int CHAIN_LATCH_TICK = 12;   // 0.6s
    public static final int CHAIN_MAX_AGE = 72;      // 3.6s
    public static final double CHAIN_BREAK_RANGE = 26.0;
    public static final float CHAIN_HOOK_DAMAGE = 14.0F;
    public static final float CHAIN_FLING_DAMAGE = 44.0F;
    public static final double CHAIN_FLING_PUSH = 2.2;
    public static final int CHAIN_CYCLE = 120;
    public static final int CHAIN_MIN_COOLDOWN = 20; // 1s

    // Heavenfall: 72 direct dmg center, 48 area.
    public static final int HEAVEN_COOLDOWN = 180;     // 9s
    public static final double HEAVEN_REACH = 32.0;
    public static final int HEAVEN_STRIKE_TICK = 30;
    public static final double HEAVEN_RADIUS = 6.0;
    public static final double HEAVEN_CENTER_RADIUS = 2.0;
    public static final float HEAVEN_CENTER_DAMAGE = 72.0F;
    public static final float HEAVEN_AREA_DAMAGE = 48.0F;

    // Chrono Echo: 6 echoes × 14 = 84 total.
    public static final int CHRONO_COOLDOWN = 120;     // 6s
    public static final int CHRONO_MAX_ECHOES = 6;
    public static final float CHRONO_ECHO_DAMAGE = 14.0F;
    public static final double CHRONO_RANGE = 16.0;
    public static final int CHRONO_FIRST_ECHO = 12;
    public static final int CHRONO_ECHO_INTERVAL = 12;
    public static final long CHRONO_EXPIRE_TICKS = 600L;

    // Extinction Star: draw-scaled direct hit, blast and blooms.
    public static final int BOW_COOLDOWN = 120;        // 6s
    /**
     * Power scales damage and radii. At full draw the direct hit is 20 + 44 = 64, the blast radius
     * 2.5 + 2 = 4.5, and the bloom radius 3 + 3 = 6.
     */
    public static final double BOW_FULL_DRAW = 24.0;   // draw ticks for full power
    /**
     * At minimum power the direct hit is 20 + 44 × 0.25 = 31.
     */
    public static final double BOW_MIN_POWER = 0.25;
    public static final float BOW_DIRECT_BASE = 20.0F;
    public static final float BOW_DIRECT_PER_POWER = 44.0F; // full draw: 64
    public static final double BOW_BLAST_BASE_RADIUS = 2.5;
    public static final double BOW_BLAST_RADIUS_PER_POWER = 2.0;
    public static final float BOW_BLAST_BASE_DAMAGE = 12.0F;
    public static final float BOW_BLAST_DAMAGE_PER_POWER = 12.0F;
    public static final double BOW_BLOOM_BASE_RADIUS = 3.0;
    public static final double BOW_BLOOM_RADIUS_PER_POWER = 3.0;
    public static final float BOW_BLOOM_DAMAGE = 8.0F;
    public static final long BOW_BLOOM_DELAY = 12L;    // 0.6s between bloom waves
    public static final int BOW_MAX_FLIGHT = 45;

    // The Last Light: shield that gains energy from blocked hits and discharges it as a wave.
    public static final int LIGHT_MAX_ENERGY = 100;
    /**
     * A discharge needs at least 10 energy.
     */
    public static final int LIGHT_MIN_DISCHARGE = 10;
    public static final int LIGHT_DISCHARGE_COOLDOWN = 120;  // 6s
    public static final int LIGHT_DISABLE_COOLDOWN = 100;    // 5s
    public static final int LIGHT_GAIN_NORMAL = 3;           // energy per blocked hit
    public static final int LIGHT_GAIN_PERFECT = 5;          // energy per perfect block
    public static final int LIGHT_GAIN_CAP = 40;
    public static final float LIGHT_WAVE_BASE_DAMAGE = 12.0F;
    /**
     * At full energy the wave deals 12 + 0.36 × 100 = 48, plus 12 on a perfect block.
     */
    public static final float LIGHT_WAVE_PER_ENERGY = 0.36F;
    public static final float LIGHT_WAVE_PERFECT_BONUS = 12.0F;
    public static final double LIGHT_WAVE_BASE_RANGE = 6.0;
    public static final double LIGHT_WAVE_RANGE_PER_ENERGY = 0.06; // 100 energy: R=12
    public static final double LIGHT_WAVE_PUSH = 1.4;

    // World-FX packet cull radius.
    public static final double FX_RANGE = 192.0;
}
