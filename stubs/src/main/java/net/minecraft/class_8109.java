package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.21.1's DamageSources (entity.damage.DamageSources): damage sources built from the damage
 * types of a registry manager's damage_type registry.
 */
public class class_8109 {
    private final class_2378<class_8110> registry;
    private final Map<class_5321<class_8110>, class_1282> plain = new HashMap<>();

    public class_8109(class_5455 registryManager) {
        this.registry = registryManager.method_30530(class_7924.field_42534);
    }

    private class_6880<class_8110> entry(class_5321<class_8110> key) {
        return registry.method_40264(key).orElseThrow(() -> new IllegalStateException("Missing damage type " + key.method_29177()));
    }

    /** A source of the given type with no entity (one per type). */
    public class_1282 create(class_5321<class_8110> key) {
        // Caches one plain source per key, so repeated calls return the same object; vanilla
        // builds its fixed plain sources in the constructor, so a missing damage type fails there
        // rather than on first use.
        return plain.computeIfAbsent(key, k -> new class_1282(entry(k)));
    }

    public class_1282 create(class_5321<class_8110> key, class_1297 attacker) {
        return new class_1282(entry(key), attacker);
    }

    public class_1282 create(class_5321<class_8110> key, class_1297 source, class_1297 attacker) {
        return new class_1282(entry(key), source, attacker);
    }

    /** playerAttack(attacker) */
    public class_1282 method_48802(class_1657 attacker) { return create(class_8111.field_42320, attacker); }
    /** mobAttack(attacker) */
    public class_1282 method_48812(class_1309 attacker) { return create(class_8111.MOB_ATTACK, attacker); }
    /** indirectMagic(source, attacker) */
    public class_1282 method_48815(class_1297 source, class_1297 attacker) { return create(class_8111.INDIRECT_MAGIC, source, attacker); }
    /** magic() */
    public class_1282 method_48831() { return create(class_8111.MAGIC); }
    /** sweetBerryBush() */
    public class_1282 method_48835() { return create(class_8111.field_42353); }

    public class_1282 generic() { return create(class_8111.GENERIC); }
    public class_1282 genericKill() { return create(class_8111.field_44869); }
    public class_1282 outOfWorld() { return create(class_8111.field_42347); }
    public class_1282 fall() { return create(class_8111.field_42345); }
    public class_1282 onFire() { return create(class_8111.ON_FIRE); }
    public class_1282 wither() { return create(class_8111.WITHER); }
    public class_1282 arrow(class_1297 arrow, class_1297 shooter) { return create(class_8111.field_42321, arrow, shooter); }
}
