package net.minecraft;

import java.util.Set;

/**
 * Stand-in for Minecraft 1.21.1's DamageTypeTags (registry.tag.DamageTypeTags): vanilla damage type tags, their
 * members named by vanilla damage type ids (a data pack's tag file adds to them).
 */
public interface class_8103 {
    /** BYPASSES_INVULNERABILITY */
    class_6862<class_8110> field_42242 = Vanilla.tag("bypasses_invulnerability", "out_of_world", "generic_kill");
    /** IS_PROJECTILE */
    class_6862<class_8110> field_42247 = Vanilla.tag("is_projectile", "arrow", "trident", "mob_projectile", "unattributed_fireball",
            "fireball", "wither_skull", "thrown", "wind_charge");
    /** IS_FIRE */
    class_6862<class_8110> field_42246 = Vanilla.tag("is_fire", "in_fire", "campfire", "on_fire", "lava", "hot_floor",
            "unattributed_fireball", "fireball");
    /** BYPASSES_ARMOR */
    class_6862<class_8110> field_42241 = Vanilla.tag("bypasses_armor", "on_fire", "in_wall", "cramming", "drown", "fly_into_wall",
            "generic", "wither", "dragon_breath", "starve", "fall", "ender_pearl", "freeze", "stalagmite", "magic", "indirect_magic",
            "out_of_world", "generic_kill", "sonic_boom", "outside_border");
    class_6862<class_8110> BYPASSES_SHIELD = Vanilla.tag("bypasses_shield", "on_fire", "in_wall", "cramming", "drown",
            "fly_into_wall", "generic", "wither", "dragon_breath", "starve", "fall", "ender_pearl", "freeze", "stalagmite", "magic",
            "indirect_magic", "out_of_world", "generic_kill", "sonic_boom", "outside_border", "falling_anvil", "falling_stalactite");
    /** Empty in vanilla; a data pack may fill it. */
    class_6862<class_8110> BYPASSES_COOLDOWN = Vanilla.tag("bypasses_cooldown");
    class_6862<class_8110> IS_EXPLOSION = Vanilla.tag("is_explosion", "fireworks", "explosion", "player_explosion", "bad_respawn_point");
    class_6862<class_8110> IS_FALL = Vanilla.tag("is_fall", "fall", "ender_pearl", "stalagmite");

    /** Builds the built-in vanilla tags. */
    final class Vanilla {
        private Vanilla() {}

        static class_6862<class_8110> tag(String path, String... members) {
            Set<String> ids = Set.of(members);
            return class_6862.builtIn(class_7924.field_42534, path, id -> id.method_12836().equals("minecraft") && ids.contains(id.method_12832()));
        }
    }
}
