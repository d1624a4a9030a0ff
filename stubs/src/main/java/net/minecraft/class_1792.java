package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.21.1's Item (item.Item): the shared behaviour of every stack of one kind. Its settings
 * give the stack size, durability, rarity and default data components; the hooks (use, usage
 * ticks, hits, inventory ticks, tooltips) do nothing here and are overridden by the mod's items.
 * Also carries the one method of Fabric API's FabricItem the mod overrides (allowComponentsUpdateAnimation).
 */
public class class_1792 implements class_1935 {
    /** BLOCK_ITEMS: each block's item, filled by BlockItem */
    public static final Map<class_2248, class_1792> field_8003 = new IdentityHashMap<>();
    /** BASE_ATTACK_DAMAGE_MODIFIER_ID */
    public static final class_2960 field_8006 = class_2960.method_60656("base_attack_damage");
    /** BASE_ATTACK_SPEED_MODIFIER_ID */
    public static final class_2960 field_8001 = class_2960.method_60656("base_attack_speed");

    static {
        // The vanilla items (minecraft:air first) are registered before any other item.
        class_1802.bootstrap();
    }

    private final int maxCount, maxDamage;
    private final class_1814 rarity;
    private final Map<class_9331<?>, Object> components;
    private String translationKey;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.maxDamage = settings.maxDamage;
        this.rarity = settings.rarity;
        Map<class_9331<?>, Object> c = new LinkedHashMap<>(settings.components);
        if (maxDamage > 0) c.putIfAbsent(class_9334.field_49629, 0);
        this.components = Collections.unmodifiableMap(c);
    }

    /** fromBlock: the block's item, or air */
    public static class_1792 method_7867(class_2248 block) { return field_8003.getOrDefault(block, class_1802.field_8162); }

    @Override
    public class_1792 method_8389() { return this; }

    /** getComponents: the data every new stack of this item starts with */
    public Map<class_9331<?>, Object> method_57347() { return components; }

    /** getMaxCount */
    public int method_7882() { return maxCount; }
    /** getMaxDamage (0: takes no damage) */
    public int getMaxDamage() { return maxDamage; }
    public class_1814 getRarity() { return rarity; }

    /** getTranslationKey: item.namespace.path from the registered id */
    public String method_7876() {
        if (translationKey == null) {
            class_2960 id = class_7923.field_41178.method_10221(this);
            translationKey = "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
        }
        return translationKey;
    }

    /** getName */
    public class_2561 method_7848() { return class_2561.method_43471(method_7876()); }

    /** getName(stack) */
    public class_2561 method_7864(class_1799 stack) { return method_7848(); }

    /** use: nothing happens unless an item overrides it */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    /** useOnBlock */
    public class_1269 method_7884(class_1838 context) { return class_1269.field_5811; }

    /** finishUsing: what the stack becomes when its use time runs out */
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) { return stack; }

    /** getUseAction */
    public class_1839 method_7853(class_1799 stack) { return class_1839.field_8952; }

    /** getMaxUseTime, in ticks */
    public int method_7881(class_1799 stack, class_1309 user) { return 0; }

    /** usageTick: each tick while the item is being used */
    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {}

    /** onStoppedUsing: the use key was released before the use time ran out */
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {}

    /** inventoryTick: each tick for each stack in an entity's inventory */
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {}

    /** postHit: after the holder hit target; true if the item took part (then postDamageEntity runs) */
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) { return false; }

    /** postDamageEntity: after a hit that postHit accepted */
    public void postDamageEntity(class_1799 stack, class_1309 target, class_1309 attacker) {}

    /** appendTooltip */
    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {}

    /** hasGlint: enchantments are not modelled here, so no stack glints unless an item says so */
    public boolean method_7886(class_1799 stack) { return false; }

    /** Fabric API's FabricItem.allowComponentsUpdateAnimation: replay the re-equip animation when the held stack's data changes */
    public boolean allowComponentsUpdateAnimation(class_1657 player, class_1268 hand, class_1799 oldStack, class_1799 newStack) {
        return true;
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? super.toString() : id.method_12832();
    }

    /** Stand-in for Minecraft 1.21.1's Item$Settings (item.Item$Settings). */
    public static class class_1793 {
        private int maxCount = 64, maxDamage;
        private class_1814 rarity = class_1814.field_8906;
        private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

        /** maxCount */
        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /** maxDamage: a damageable item does not stack */
        public class_1793 method_7895(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxCount = 1;
            return this;
        }

        /** maxDamageIfAbsent */
        public class_1793 method_57350(int maxDamage) {
            return this.maxDamage > 0 ? this : method_7895(maxDamage);
        }

        /** fireproof: not kept - no fire or lava on the host's path destroys an item entity */
        public class_1793 method_24359() { return this; }

        /** rarity */
        public class_1793 method_7894(class_1814 rarity) {
            this.rarity = rarity;
            return this;
        }

        /** component(type, value): a default data component of every stack */
        public <T> class_1793 method_57349(class_9331<T> type, T value) {
            if (value == null) components.remove(type);
            else components.put(type, value);
            return this;
        }

        /** attributeModifiers */
        public class_1793 method_57348(class_9285 modifiers) {
            return method_57349(class_9334.field_49636, modifiers);
        }
    }

    /** Stand-in for Minecraft 1.21.1's Item$TooltipContext (item.Item$TooltipContext): where a tooltip is built. */
    public interface class_9635 {
        /** DEFAULT: no world */
        class_9635 DEFAULT = new class_9635() {};

        /** The world the tooltip is built in, if any. */
        default class_1937 world() { return null; }

        /** create(world) */
        static class_9635 create(class_1937 world) {
            return world == null ? DEFAULT : new class_9635() {
                public class_1937 world() { return world; }
            };
        }
    }
}
