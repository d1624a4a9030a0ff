package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's DamageSource (entity.damage.DamageSource): a damage type entry, the entity that dealt
 * the hit directly (source), the entity responsible (attacker) and where it came from.
 */
public class class_1282 {
    private final class_6880<class_8110> type;
    private final class_1297 source;
    private final class_1297 attacker;
    private final class_243 position;

    public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker, class_243 position) {
        this.type = type;
        this.source = source;
        this.attacker = attacker;
        this.position = position;
    }

    public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker) {
        this(type, source, attacker, null);
    }

    public class_1282(class_6880<class_8110> type, class_243 position) {
        this(type, null, null, position);
    }

    public class_1282(class_6880<class_8110> type, class_1297 attacker) {
        this(type, attacker, attacker);
    }

    public class_1282(class_6880<class_8110> type) {
        this(type, null, null, null);
    }

    /** isIn(tag) */
    public boolean method_48789(class_6862<class_8110> tag) { return type.method_40220(tag); }

    /** isOf(key) */
    public boolean method_49708(class_5321<class_8110> key) { return type.method_40225(key); }

    /** getPosition(): the stored position, else where the direct source is */
    public class_243 method_5510() {
        if (position != null) return position;
        return source != null ? source.method_19538() : null;
    }

    /** getSource(): the entity that dealt the hit directly */
    public class_1297 method_5526() { return source; }

    /** getAttacker(): the entity responsible */
    public class_1297 method_5529() { return attacker; }

    public String getName() { return type.comp_349().msgId(); }

    @Override
    public String toString() { return "DamageSource (" + getName() + ")"; }
}
