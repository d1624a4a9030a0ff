/*
 * Each static field registers a sound event under the MOD_ID namespace while the class
 * initializes, and keeps it for callers that play it. init() has no body.
 * ArmageddonMod.onInitialize calls it so that loading the class, and with it every registration,
 * happens at startup rather than at first use.
 */
package dev.zallalin.armageddon;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public final class ModSounds {
    private ModSounds() {
    }

    /**
     * Field names don't always match registry paths; for example, VOID_CAST is registered as
     * "voidreaper_cast". Lookups outside this class use the path, so renaming a path changes which
     * sound resource it resolves to.
     */
    public static final class_3414 GRAVITY_CHARGE = register("gravity_charge");
    public static final class_3414 GRAVITY_SLAM = register("gravity_slam");
    public static final class_3414 VOID_CAST = register("voidreaper_cast");
    public static final class_3414 VOID_BURST = register("voidreaper_burst");
    public static final class_3414 RAIL_SHOT = register("godsplitter_shot");
    public static final class_3414 RAIL_IMPACT = register("godsplitter_impact");
    public static final class_3414 SOUL_GAIN = register("soul_gain");
    public static final class_3414 SOUL_STORM = register("soul_storm");
    public static final class_3414 HAMMER_SLAM = register("world_breaker_slam");
    public static final class_3414 RIFT_CAST = register("riftwalker_cast");
    public static final class_3414 RIFT_DASH = register("riftwalker_dash");
    public static final class_3414 RIFT_SLASH = register("riftwalker_slash");
    public static final class_3414 RIFT_DETONATE = register("riftwalker_detonate");
    public static final class_3414 CHAIN_THROW = register("abyssal_chain_throw");
    public static final class_3414 CHAIN_HOOK = register("abyssal_chain_hook");
    public static final class_3414 CHAIN_PULL = register("abyssal_chain_pull");
    public static final class_3414 CHAIN_WHIP = register("abyssal_chain_whip");
    public static final class_3414 SPEAR_THROW = register("heavenfall_throw");
    public static final class_3414 SPEAR_STRIKE = register("heavenfall_strike");
    public static final class_3414 SPEAR_RETURN = register("heavenfall_return");
    public static final class_3414 ECHO_RECORD = register("chronobreak_record");
    public static final class_3414 ECHO_RELEASE = register("chronobreak_release");
    public static final class_3414 ECHO_STRIKE = register("chronobreak_strike");
    public static final class_3414 ECHO_END = register("chronobreak_end");
    public static final class_3414 STAR_CHARGE = register("extinction_charge");
    public static final class_3414 STAR_SHOT = register("extinction_shot");
    public static final class_3414 STAR_IMPACT = register("extinction_impact");
    public static final class_3414 STAR_BLOOM = register("extinction_bloom");
    public static final class_3414 LIGHT_BLOCK = register("last_light_block");
    public static final class_3414 LIGHT_PARRY = register("last_light_parry");
    public static final class_3414 LIGHT_DISCHARGE = register("last_light_discharge");

    /**
     * The same identifier serves as the registry key and as the id given to
     * class_3414.method_47908. The returned event is the registered one that callers play.
     */
    private static class_3414 register(String path) {
        class_2960 id = ArmageddonMod.id(path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    /**
     * Intentionally empty. Calling it is what triggers the class load that runs the register calls
     * above.
     */
    public static void init() {
    }
}
