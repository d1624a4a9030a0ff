/*
 * Keeps a player's inventory, abilities and attack timer, with cut-down damage, attack, shield and
 * drop handling.
 */
package net.minecraft;

import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1's PlayerEntity (entity.player.PlayerEntity): inventory, abilities, item cooldowns,
 * the attack (cooldown, attack-damage attribute, postHit), the shield, messages and recipe unlocks.
 */
public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    private final class_1796 cooldowns;
    private final String name;
    private int lastAttackedTicks;
    public final java.util.Set<class_2960> unlockedRecipes = new java.util.LinkedHashSet<>();

    protected class_1657(class_1937 world, String name, class_1796 cooldowns) {
        super(class_1299.field_6097, world);
        this.name = name;
        this.cooldowns = cooldowns;
    }

    @Override
    protected class_5132.class_5133 defaultAttributes() {
        return super.defaultAttributes().method_26868(class_5134.field_23721, 1).method_26868(class_5134.field_23719, 0.1)
                .method_26867(class_5134.field_23723);
    }

    public String name() { return name; }
    @Override
    public class_2561 method_5477() { return class_2561.method_43470(name); }
    public class_1661 method_31548() { return inventory; }
    public class_1656 method_31549() { return abilities; }
    public class_1796 method_7357() { return cooldowns; }
    public boolean method_7337() { return abilities.field_7477; }
    /**
     * Fixed to false, where Minecraft reports the player's game mode.
     */
    @Override
    public boolean method_7325() { return false; }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> inventory.method_7391();
            case field_6171 -> inventory.field_7544.get(0);
            case field_6166, field_6172, field_6174, field_6169 -> inventory.field_7548.get(slot.method_5927());
        };
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        switch (slot) {
            case field_6173 -> inventory.field_7547.set(inventory.field_7545, stack);
            case field_6171 -> inventory.field_7544.set(0, stack);
            case field_6166, field_6172, field_6174, field_6169 -> inventory.field_7548.set(slot.method_5927(), stack);
        }
    }

    @Override
    public boolean method_5679(class_1282 source) {
        return super.method_5679(source) || abilities.field_7480 && !source.method_48789(class_8103.field_42242);
    }

    /** applyDamage: the player's own, so that what it sets as health passes through setHealth here */
    @Override
    protected void method_6074(class_1282 source, float amount) {
        if (method_5679(source)) return;
        amount = applyArmor(source, amount);
        float afterAbsorption = Math.max(amount - method_6067(), 0);
        method_6073(method_6067() - (amount - afterAbsorption));
        if (afterAbsorption != 0) method_6033(method_6032() - afterAbsorption);
    }

    /** damageShield: the raised shield takes durability */
    @Override
    public void method_6056(float amount) {
        class_1799 active = method_6030();
        if (amount >= 3 && active.method_7909() instanceof class_1819) {
            active.method_7970(1 + (int) Math.floor(amount), this, method_6058() == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
        }
    }

    /** disableShield: the vanilla shield item goes on cooldown and the raised one is lowered */
    public void method_7284() {
        method_7357().method_7906(class_1802.field_8255, 100);
        method_6021();
    }

    /** An axe (or a mob that disables shields) hitting a raised shield disables it. */
    @Override
    protected void takeShieldHit(class_1309 attacker) {
        if (attacker.method_6047().method_7909() instanceof class_1743) method_7284();
    }

    /**
     * Always true here; Minecraft refuses when the scoreboard team bars friendly fire.
     */
    public boolean method_7256(class_1657 other) { return true; }

    public float method_7279() { return (float) (1.0 / method_45325(class_5134.field_23723) * 20.0); }
    public float method_7261(float delta) { return class_3532.method_15363((lastAttackedTicks + delta) / method_7279(), 0, 1); }
    public void method_7350() { lastAttackedTicks = 0; }

    /** attack(target): damage from the attack-damage attribute scaled by the cooldown, then postHit */
    public void method_7324(class_1297 target) {
        // No critical, sweeping, knockback or enchantment extras, unlike Minecraft's attack.
        if (!target.method_5732()) return;
        float dmg = (float) method_45325(class_5134.field_23721);
        float progress = method_7261(0.5f);
        dmg *= 0.2f + progress * progress * 0.8f;
        method_7350();
        class_1799 stack = method_6047();
        if (target.method_5643(method_48923().method_48802(this), dmg)) {
            if (target instanceof class_1309 living) {
                method_6104(class_1268.field_5808);
                if (!stack.method_7960()) stack.method_7979(living, this);
            }
        }
    }

    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        // throwRandomly is ignored: every drop gets a small random push, where Minecraft throws
        // non-random drops along the look direction.
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23320() - 0.3, method_23321(), stack);
        item.method_6982(40);
        if (retainOwnership) item.method_48349(method_5667());
        method_37908().method_8649(item);
        return item;
    }

    /** unlockRecipes(ids): the ids the recipe manager knows go into the recipe book; unknown ids are skipped. */
    public void method_7335(List<class_2960> ids) {
        for (class_2960 id : ids) if (method_37908().method_8433().method_8130(id).isPresent()) unlockedRecipes.add(id);
    }
    public abstract void method_7353(class_2561 message, boolean overlay);
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {}

    @Override
    public void method_5773() {
        // Item cooldowns are not advanced here, unlike in Minecraft's player tick.
        lastAttackedTicks++;
        if (!method_37908().field_9236) inventory.method_7381();
        super.method_5773();
    }

    @Override
    public void method_5652(class_2487 nbt) {
        nbt.method_10548("Health", method_6032());
        nbt.method_10569("SelectedItemSlot", inventory.field_7545);
        nbt.method_10566("Inventory", class_1263.writeSlots(inventory.method_5439(), inventory::method_5438));
    }

    @Override
    public void method_5749(class_2487 nbt) {
        method_6033(nbt.method_10583("Health"));
        inventory.field_7545 = nbt.method_10550("SelectedItemSlot");
        class_1263.readSlots(nbt.method_10554("Inventory", 10), inventory.method_5439(), inventory::method_5447);
    }
}
