package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.21.1's DamageTypes (entity.damage.DamageTypes): the keys of the vanilla damage types; the
 * host's server fills its damage_type registry with all of them through bootstrap.
 */
public interface class_8111 {
    /**
     * Each type here carries only a message id and an exhaustion, while vanilla damage types also
     * set a scaling, a sound effect and a death message type.
     */
    class_5321<class_8110> IN_FIRE = Vanilla.of("in_fire", "inFire", 0.1f);
    class_5321<class_8110> CAMPFIRE = Vanilla.of("campfire", "inFire", 0.1f);
    class_5321<class_8110> LIGHTNING_BOLT = Vanilla.of("lightning_bolt", "lightningBolt", 0.1f);
    class_5321<class_8110> ON_FIRE = Vanilla.of("on_fire", "onFire", 0.0f);
    class_5321<class_8110> LAVA = Vanilla.of("lava", "lava", 0.1f);
    class_5321<class_8110> HOT_FLOOR = Vanilla.of("hot_floor", "hotFloor", 0.1f);
    class_5321<class_8110> field_42340 = Vanilla.of("in_wall", "inWall", 0.0f);
    class_5321<class_8110> field_42341 = Vanilla.of("cramming", "cramming", 0.0f);
    class_5321<class_8110> field_42342 = Vanilla.of("drown", "drown", 0.0f);
    class_5321<class_8110> STARVE = Vanilla.of("starve", "starve", 0.0f);
    class_5321<class_8110> field_42344 = Vanilla.of("cactus", "cactus", 0.1f);
    class_5321<class_8110> field_42345 = Vanilla.of("fall", "fall", 0.0f);
    class_5321<class_8110> ENDER_PEARL = Vanilla.of("ender_pearl", "fall", 0.0f);
    class_5321<class_8110> FLY_INTO_WALL = Vanilla.of("fly_into_wall", "flyIntoWall", 0.0f);
    class_5321<class_8110> field_42347 = Vanilla.of("out_of_world", "outOfWorld", 0.0f);
    class_5321<class_8110> GENERIC = Vanilla.of("generic", "generic", 0.0f);
    class_5321<class_8110> MAGIC = Vanilla.of("magic", "magic", 0.0f);
    class_5321<class_8110> WITHER = Vanilla.of("wither", "wither", 0.0f);
    class_5321<class_8110> DRAGON_BREATH = Vanilla.of("dragon_breath", "dragonBreath", 0.0f);
    class_5321<class_8110> DRY_OUT = Vanilla.of("dry_out", "dryout", 0.1f);
    class_5321<class_8110> field_42353 = Vanilla.of("sweet_berry_bush", "sweetBerryBush", 0.1f);
    class_5321<class_8110> FREEZE = Vanilla.of("freeze", "freeze", 0.0f);
    class_5321<class_8110> STALAGMITE = Vanilla.of("stalagmite", "stalagmite", 0.0f);
    class_5321<class_8110> FALLING_BLOCK = Vanilla.of("falling_block", "fallingBlock", 0.1f);
    class_5321<class_8110> FALLING_ANVIL = Vanilla.of("falling_anvil", "anvil", 0.1f);
    class_5321<class_8110> FALLING_STALACTITE = Vanilla.of("falling_stalactite", "fallingStalactite", 0.1f);
    class_5321<class_8110> STING = Vanilla.of("sting", "sting", 0.1f);
    class_5321<class_8110> MOB_ATTACK = Vanilla.of("mob_attack", "mob", 0.1f);
    class_5321<class_8110> MOB_ATTACK_NO_AGGRO = Vanilla.of("mob_attack_no_aggro", "mob", 0.1f);
    class_5321<class_8110> field_42320 = Vanilla.of("player_attack", "player", 0.1f);
    class_5321<class_8110> field_42321 = Vanilla.of("arrow", "arrow", 0.1f);
    class_5321<class_8110> TRIDENT = Vanilla.of("trident", "trident", 0.1f);
    class_5321<class_8110> MOB_PROJECTILE = Vanilla.of("mob_projectile", "mob", 0.1f);
    class_5321<class_8110> SPIT = Vanilla.of("spit", "mob", 0.1f);
    class_5321<class_8110> WIND_CHARGE = Vanilla.of("wind_charge", "mob", 0.1f);
    class_5321<class_8110> FIREWORKS = Vanilla.of("fireworks", "fireworks", 0.1f);
    class_5321<class_8110> FIREBALL = Vanilla.of("fireball", "fireball", 0.1f);
    class_5321<class_8110> UNATTRIBUTED_FIREBALL = Vanilla.of("unattributed_fireball", "onFire", 0.1f);
    class_5321<class_8110> WITHER_SKULL = Vanilla.of("wither_skull", "witherSkull", 0.1f);
    class_5321<class_8110> THROWN = Vanilla.of("thrown", "thrown", 0.1f);
    class_5321<class_8110> INDIRECT_MAGIC = Vanilla.of("indirect_magic", "indirectMagic", 0.0f);
    class_5321<class_8110> THORNS = Vanilla.of("thorns", "thorns", 0.1f);
    class_5321<class_8110> EXPLOSION = Vanilla.of("explosion", "explosion", 0.1f);
    class_5321<class_8110> field_42332 = Vanilla.of("player_explosion", "explosion.player", 0.1f);
    class_5321<class_8110> SONIC_BOOM = Vanilla.of("sonic_boom", "sonic_boom", 0.0f);
    class_5321<class_8110> BAD_RESPAWN_POINT = Vanilla.of("bad_respawn_point", "badRespawnPoint", 0.1f);
    class_5321<class_8110> OUTSIDE_BORDER = Vanilla.of("outside_border", "outsideBorder", 0.0f);
    /**
     * Vanilla also has a mace_smash type, which has no key here.
     */
    class_5321<class_8110> field_44869 = Vanilla.of("generic_kill", "genericKill", 0.0f);

    /** Registers every vanilla damage type into the damage_type registry (what the data pack would add). */
    static void bootstrap(class_2378<class_8110> registry) {
        // Registers straight into the given registry, where vanilla's bootstrap feeds a
        // registerable; calling this method initializes the interface first, and its field
        // initializers are what fill TYPES, in declaration order.
        Vanilla.TYPES.forEach((key, type) -> class_2378.method_39197(registry, key, type));
    }

    /** The vanilla damage types, in order. */
    final class Vanilla {
        static final Map<class_5321<class_8110>, class_8110> TYPES = new LinkedHashMap<>();

        private Vanilla() {}

        static class_5321<class_8110> of(String id, String msgId, float exhaustion) {
            class_5321<class_8110> key = class_5321.method_29179(class_7924.field_42534, class_2960.method_60656(id));
            TYPES.put(key, new class_8110(msgId, exhaustion));
            return key;
        }
    }
}
