/*
 * A living entity whose tick runs status effects, equipment modifiers, item use, hand swing and
 * hurt timers, then AI and movement. Its damage path runs shield, hurt cooldown, armour and
 * absorption before death.
 */
package net.minecraft;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;

/**
 * Stand-in for Minecraft 1.21.1's LivingEntity (entity.LivingEntity): health and absorption, attributes, status
 * effects, equipment, item use, the damage path (invulnerability ticks, shield, armour, absorption, death) and
 * movement with gravity and drag.
 */
public abstract class class_1309 extends class_1297 implements class_9460 {
    public int field_6213, field_6235, field_6279;
    public float field_6251, field_6229;
    public float field_6241, field_6259, field_6283, field_6220;
    public boolean field_6252;
    public class_1268 field_6266;
    public float field_6212, field_6250;
    private float health, absorption, lastDamageTaken, movementSpeed;
    private boolean dead;
    private final Map<class_6880<class_1320>, class_1324> attributes = new HashMap<>();
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private class_1799 activeItem = class_1799.field_8037;
    private class_1268 activeHand = class_1268.field_5808;
    protected int itemUseTimeLeft;
    private class_1309 attacker;
    private int lastAttackedTime;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = FabricDefaultAttributeRegistry.get(type);
        // A type with no registered attributes falls back to defaultAttributes here, where the
        // game requires registered defaults for living types.
        if (defaults == null) defaults = defaultAttributes().method_26866();
        defaults.values().forEach((a, v) -> attributes.put(a, new class_1324(a, v)));
        health = method_6063();
        method_18382();
        method_36456((float) (field_5974.method_43058() * 360));
    }

    /** The host's defaults for types that registered none (the vanilla createLivingAttributes). */
    protected class_5132.class_5133 defaultAttributes() {
        return new class_5132.class_5133().method_26867(class_5134.field_23716).method_26867(class_5134.field_23718)
                .method_26867(class_5134.field_23719).method_26867(class_5134.field_23724).method_26867(class_5134.field_47760)
                .method_26867(class_5134.field_47761);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {}

    @Override
    public class_4048 method_18377(class_4050 pose) { return method_55694(pose).method_18383((float) scale()); }
    protected class_4048 method_55694(class_4050 pose) { return method_5864().dimensions(); }
    private double scale() {
        class_1324 s = method_5996(class_5134.field_47760);
        return s == null ? 1 : s.method_6194();
    }

    // attributes
    public class_1324 method_5996(class_6880<class_1320> a) { return attributes.get(a); }
    public double method_45325(class_6880<class_1320> a) {
        class_1324 i = attributes.get(a);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + a.comp_349().method_26830());
        return i.method_6194();
    }
    /** getStepHeight(): the step-height attribute */
    @Override
    public float method_49476() {
        class_1324 step = method_5996(class_5134.field_47761);
        return step == null ? 0 : (float) step.method_6194();
    }
    public void method_6125(float speed) { movementSpeed = speed; }

    // health
    public float method_6032() { return health; }
    public void method_6033(float h) { health = Math.max(0, Math.min(method_6063(), h)); }
    public float method_6063() { return (float) method_45325(class_5134.field_23716); }
    public float method_6067() { return absorption; }
    public void method_6073(float a) { absorption = Math.max(0, a); }
    public void method_6025(float amount) {
        if (health > 0) method_6033(health + amount);
    }
    public boolean method_29504() { return health <= 0; }
    @Override
    public boolean method_5805() { return !method_31481() && health > 0; }
    public boolean method_6109() { return false; }

    // status effects
    public boolean method_6092(class_1293 effect) { return method_37222(effect, null); }
    public boolean method_37222(class_1293 effect, class_1297 source) {
        class_1293 old = effects.get(effect.method_5579());
        if (old == null) {
            effects.put(effect.method_5579(), effect);
            applyEffectModifiers();
            return true;
        }
        boolean changed = old.method_5590(effect);
        applyEffectModifiers();
        return changed;
    }
    public boolean method_6059(class_6880<class_1291> type) { return effects.containsKey(type); }
    public class_1293 method_6112(class_6880<class_1291> type) { return effects.get(type); }
    public boolean method_6016(class_6880<class_1291> type) {
        boolean had = effects.remove(type) != null;
        applyEffectModifiers();
        return had;
    }
    public java.util.Collection<class_1293> method_6026() { return effects.values(); }

    /**
     * Only these four effects change attributes here, with fixed per-level values. The game
     * applies whatever modifiers each effect declares.
     */
    private void applyEffectModifiers() {
        effectModifier(class_5134.field_23719, class_1294.field_5909, -0.15, 2);
        effectModifier(class_5134.field_23719, class_1294.field_5904, 0.2, 2);
        effectModifier(class_5134.field_23721, class_1294.field_5910, 3, 0);
        effectModifier(class_5134.field_23721, class_1294.field_5911, -4, 0);
    }

    private void effectModifier(class_6880<class_1320> attribute, class_6880<class_1291> effect, double perLevel, int op) {
        class_1324 inst = attributes.get(attribute);
        if (inst == null) return;
        class_2960 id = class_2960.method_60656("effect." + effect.comp_349());
        class_1293 e = effects.get(effect);
        if (e == null) inst.removeModifier(id);
        else inst.setModifier(id, perLevel * (e.method_5578() + 1), op);
    }

    private void tickStatusEffects() {
        for (Iterator<class_1293> it = effects.values().iterator(); it.hasNext(); ) {
            class_1293 e = it.next();
            // Wither is the only effect with a per-tick action in this stub. Poison, regeneration
            // and the other ticking effects do nothing.
            if (e.method_5579() == class_1294.field_5920) {
                int interval = 40 >> e.method_5578();
                if (interval <= 0 || e.method_5584() % interval == 0) method_5643(method_48923().wither(), 1);
            }
            if (!e.tick()) it.remove();
        }
        applyEffectModifiers();
    }

    // equipment and hands
    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    public class_1799 method_5998(class_1268 hand) { return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171); }
    public void method_6122(class_1268 hand, class_1799 stack) { method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack); }
    public class_1799 method_6047() { return method_5998(class_1268.field_5808); }
    public class_1799 method_6079() { return method_5998(class_1268.field_5810); }
    public class_1306 method_6068() { return class_1306.field_6183; }
    public void method_20235(class_1792 item, class_1304 slot) {}
    public void method_23667(class_1268 hand, boolean fromServer) { method_6104(hand); }
    public void method_6104(class_1268 hand) {
        if (!field_6252 || field_6279 >= 3 || field_6279 < 0) {
            field_6279 = -1;
            field_6252 = true;
            field_6266 = hand;
        }
    }
    /** getHandSwingProgress(delta): a 6-tick swing */
    public float method_6055(float delta) {
        float d = field_6251 - field_6229;
        if (d < 0) d++;
        return field_6229 + d * delta;
    }
    /**
     * The swing length is fixed at 6 ticks, where the game lengthens or shortens it with mining
     * fatigue and haste.
     */
    private void tickHandSwing() {
        field_6229 = field_6251;
        if (field_6252) {
            if (++field_6279 >= 6) {
                field_6279 = 0;
                field_6252 = false;
            }
        } else {
            field_6279 = 0;
        }
        field_6251 = field_6279 / 6.0f;
    }
    protected boolean method_29920() { return true; }
    protected void method_6087(class_1297 e) {}

    private final Map<class_1304, class_1799> lastEquipment = new EnumMap<>(class_1304.class);

    /** The attribute modifiers of the equipped stacks follow what is equipped (main hand, off hand, armour). */
    private void updateEquipmentModifiers() {
        for (class_1304 slot : class_1304.values()) {
            class_1799 now = method_6118(slot), before = lastEquipment.getOrDefault(slot, class_1799.field_8037);
            if (now == before) continue;
            before.applyAttributeModifiers(slot, e -> {
                class_1324 i = method_5996(e.attribute());
                if (i != null) i.removeModifier(e.id());
            });
            now.applyAttributeModifiers(slot, e -> {
                class_1324 i = method_5996(e.attribute());
                if (i != null) i.setModifier(e.id(), e.amount(), e.operation());
            });
            lastEquipment.put(slot, now);
        }
    }

    // item use
    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_6115()) return;
        activeItem = stack;
        activeHand = hand;
        itemUseTimeLeft = stack.method_7935(this);
    }
    public boolean method_6115() { return !activeItem.method_7960(); }
    public class_1799 method_6030() { return activeItem; }
    public class_1268 method_6058() { return activeHand; }
    public int method_6048() { return method_6115() ? activeItem.method_7935(this) - itemUseTimeLeft : 0; }
    /** stopUsingItem: the item is told how long it was used (a bow releases) */
    public void method_6075() {
        if (method_6115()) activeItem.method_7925(method_37908(), this, itemUseTimeLeft);
        method_6021();
    }
    public void method_6021() {
        activeItem = class_1799.field_8037;
        itemUseTimeLeft = 0;
    }
    private void tickActiveItemStack() {
        if (!method_6115()) return;
        if (method_5998(activeHand) != activeItem) {
            method_6021();
            return;
        }
        activeItem.method_7949(method_37908(), this, itemUseTimeLeft);
        if (--itemUseTimeLeft <= 0 && method_6115()) {
            class_1799 result = activeItem.method_7910(method_37908(), this);
            if (result != activeItem) method_6122(activeHand, result);
            method_6021();
        }
    }
    /** isBlocking: a raised blocking item, held at least 5 ticks */
    public boolean method_6039() {
        return method_6115() && activeItem.method_7909().method_7853(activeItem) == class_1839.field_8949
                && activeItem.method_7935(this) - itemUseTimeLeft >= 5;
    }
    /** blockedByShield: blocking, and the hit comes from in front */
    public boolean method_6061(class_1282 source) {
        class_243 from = source.method_5510();
        if (!method_6039() || from == null || source.method_48789(class_8103.BYPASSES_SHIELD)) return false;
        class_243 look = method_5828(1.0f);
        class_243 to = from.method_1020(method_19538()).method_1029();
        return new class_243(to.field_1352, 0, to.field_1350).method_1026(look) >= 0;
    }
    public void method_6056(float amount) {}
    protected void takeShieldHit(class_1309 attacker) {}

    // damage
    public class_1309 method_6065() { return attacker; }
    public void method_6015(class_1309 a) {
        attacker = a;
        lastAttackedTime = field_6012;
    }
    public int method_6117() { return lastAttackedTime; }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source) || method_37908().field_9236 || method_29504()) return false;
        float base = amount;
        boolean blocked = false;
        if (amount > 0 && method_6061(source)) {
            method_6056(amount);
            amount = 0;
            blocked = true;
            if (!source.method_48789(class_8103.field_42247) && source.method_5526() instanceof class_1309 l) takeShieldHit(l);
        }
        boolean fresh = true;
        if (field_6008 > 10 && !source.method_48789(class_8103.BYPASSES_COOLDOWN)) {
            if (amount <= lastDamageTaken) return false;
            method_6074(source, amount - lastDamageTaken);
            lastDamageTaken = amount;
            fresh = false;
        } else {
            lastDamageTaken = amount;
            field_6008 = 20;
            method_6074(source, amount);
            field_6235 = 10;
        }
        if (source.method_5529() instanceof class_1309 l) method_6015(l);
        if (fresh && source.method_5526() != null && !source.method_48789(class_8103.field_42242)) {
            class_243 d = method_19538().method_1020(source.method_5526().method_19538());
            method_6005(0.4, -d.field_1352, -d.field_1350);
        }
        float taken = lastDamageTaken;
        if (method_29504()) method_6078(source);
        // Only AFTER_DAMAGE fires here. Fabric also fires ALLOW_DAMAGE before the damage and
        // ALLOW_DEATH before a death, and this stub fires neither.
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, base, taken, blocked);
        return !blocked;
    }

    /** applyDamage: armour, resistance, absorption, then health */
    protected void method_6074(class_1282 source, float amount) {
        if (method_5679(source)) return;
        amount = applyArmor(source, amount);
        float afterAbsorption = Math.max(amount - absorption, 0);
        method_6073(absorption - (amount - afterAbsorption));
        if (afterAbsorption != 0) method_6033(method_6032() - afterAbsorption);
    }

    protected float applyArmor(class_1282 source, float amount) {
        if (source.method_48789(class_8103.field_42241)) return amount;
        class_1324 armorAttr = method_5996(class_5134.field_23724);
        double armor = armorAttr == null ? 0 : armorAttr.method_6194();
        // Armour toughness is taken as zero, so half the damage is subtracted from armour. The
        // game divides the damage by 2 plus a quarter of the toughness, and also applies
        // protection enchantments, which are absent here.
        float f = (float) Math.max(armor - 4 * amount / 8, armor * 0.2);
        amount = amount * (1 - Math.min(20, f) / 25);
        class_1293 res = effects.get(class_1294.field_5907);
        // Resistance applies here even to sources tagged to bypass it or to bypass effects, unlike
        // the game.
        if (res != null) amount = amount * Math.max(0, 25 - (res.method_5578() + 1) * 5) / 25;
        return amount;
    }

    /** takeKnockback(strength, x, z) */
    public void method_6005(double strength, double x, double z) {
        class_1324 kr = method_5996(class_5134.field_23718);
        strength *= 1 - (kr == null ? 0 : kr.method_6194());
        if (strength <= 0) return;
        class_243 v = method_18798();
        class_243 push = new class_243(x, 0, z).method_1029().method_1021(strength);
        method_18800(v.field_1352 / 2 - push.field_1352, method_24828() ? Math.min(0.4, v.field_1351 / 2 + strength) : v.field_1351,
                v.field_1350 / 2 - push.field_1350);
        field_6037 = true;
    }

    /** onDeath: drops, experience and AFTER_DEATH */
    public void method_6078(class_1282 source) {
        if (dead || method_31481()) return;
        dead = true;
        if (!method_37908().field_9236) {
            drop(source);
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        }
    }
    protected void drop(class_1282 source) {}

    public boolean method_6121(class_1297 target) {
        float dmg = (float) method_45325(class_5134.field_23721);
        return target.method_5643(method_48923().method_48812(this), dmg);
    }

    public boolean method_6057(class_1297 e) {
        if (e.method_37908() != method_37908()) return false;
        class_243 from = method_33571(), to = e.method_33571();
        if (from.method_1022(to) > 128) return false;
        return method_37908().method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this))
                .method_17783() == class_239.class_240.field_1333;
    }

    /** teleport(x, y, z, particles): down to the ground below (a whole block at a time), where the box must be free */
    public boolean method_6082(double x, double y, double z, boolean particles) {
        double ox = method_23317(), oy = method_23318(), oz = method_23321();
        class_1937 w = method_37908();
        class_2338 p = class_2338.method_49637(x, y, z);
        boolean found = false;
        while (!found && p.method_10264() > w.method_31607()) {
            if (w.method_8320(p.method_10074()).isSolidBlock()) found = true;
            else { p = p.method_10074(); y--; }
        }
        if (!found) return false;
        method_5859(x, y, z);
        if (w.method_8587(this, method_5829())) return true;
        method_5859(ox, oy, oz);
        return false;
    }

    protected class_3414 method_6002() { return null; }
    protected class_3414 method_6011(class_1282 source) { return null; }
    public float method_6017() { return 1.0f; }
    protected float method_6107() { return 1.0f; }

    /** getHeadYaw, setHeadYaw, setBodyYaw: a living entity turns its head and body */
    @Override
    public float method_5791() { return field_6241; }
    @Override
    public void method_5847(float headYaw) { field_6241 = headYaw; }
    @Override
    public void method_5636(float bodyYaw) { field_6283 = bodyYaw; }

    public void method_5930(float v) { field_6250 = v; }
    public void method_5938(float v) { field_6212 = v; }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!method_37908().field_9236) tickStatusEffects();
        updateEquipmentModifiers();
        tickActiveItemStack();
        tickHandSwing();
        if (field_6008 > 0) field_6008--;
        if (field_6235 > 0) field_6235--;
        if (attacker != null && (!attacker.method_5805() || field_6012 - lastAttackedTime > 100)) attacker = null;
        if (method_29504()) {
            if (++field_6213 >= 20 && !(this instanceof class_1657)) method_5650(class_1297.class_5529.field_26998);
            return;
        }
        method_6007();
        field_6259 = field_6241;
    }

    /** tickMovement: AI, then travel with gravity and drag */
    public void method_6007() {
        tickNewAi();
        class_243 v = method_18798();
        // Ground slipperiness is fixed at 0.6 for every block and gravity at 0.08. The game reads
        // the block below and the gravity attribute, and also handles jumping, fluids and
        // climbing, which this stub skips.
        double slip = method_24828() ? 0.6 * 0.91 : 0.91;
        if (field_6250 != 0 || field_6212 != 0) {
            float speed = method_24828() ? movementSpeed * 0.21600002f / (float) (0.6 * 0.6 * 0.6) : 0.02f;
            double yaw = Math.toRadians(method_36454());
            double fx = field_6212 * Math.cos(yaw) - field_6250 * Math.sin(yaw);
            double fz = field_6250 * Math.cos(yaw) + field_6212 * Math.sin(yaw);
            double len = Math.max(1, Math.sqrt(fx * fx + fz * fz));
            v = v.method_1031(fx / len * speed, 0, fz / len * speed);
        }
        method_5784(class_1313.field_6308, v);
        v = method_18798();
        double vy = method_5740() ? v.field_1351 * 0.98 : (v.field_1351 - 0.08) * 0.98;
        method_18800(v.field_1352 * slip, vy, v.field_1350 * slip);
    }

    protected void tickNewAi() {}
}
