package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;

/**
 * Stand-in for Minecraft 1.21.1's ItemStack (item.ItemStack): an item, a count and data components (the item's
 * defaults, then what was set or removed on this stack). Damage is the "damage" component; a stack that reaches its
 * item's max damage breaks. The use, hit, tick and tooltip calls go to the item.
 */
public final class class_1799 implements class_9322 {
    /** Marks a default component that was removed from this stack. */
    private static final Object REMOVED = new Object();

    /**
     * OPTIONAL_CODEC: {id, count, components: {type id: value, "!type id": {} for a removed default}}; the empty stack
     * is an empty map.
     */
    public static final Codec<class_1799> field_49266 = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_1799 stack) {
            Map<String, T> out = new LinkedHashMap<>();
            if (stack.method_7960()) return DataResult.success(ops.createMap(out));
            out.put("id", ops.createString(class_7923.field_41178.method_10221(stack.item).toString()));
            out.put("count", ops.createInt(stack.count));
            Map<String, T> comps = new LinkedHashMap<>();
            for (Map.Entry<class_9331<?>, Object> e : stack.changes.entrySet()) {
                class_9331<?> type = e.getKey();
                class_2960 typeId = class_7923.field_49658.method_10221(type);
                if (typeId == null) continue;
                if (e.getValue() == REMOVED) {
                    comps.put("!" + typeId, ops.createMap(new LinkedHashMap<>()));
                } else if (type.codec() != null) {
                    DataResult<T> r = encodeComponent(ops, type, e.getValue());
                    if (r.isError()) return r;
                    comps.put(typeId.toString(), r.getOrThrow());
                }
            }
            if (!comps.isEmpty()) out.put("components", ops.createMap(comps));
            return DataResult.success(ops.createMap(out));
        }

        public <T> DataResult<class_1799> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(m -> {
                T idValue = m.get("id");
                if (idValue == null) return DataResult.success(field_8037);
                String idString = ops.getStringValue(idValue).result().orElse("");
                class_2960 id = class_2960.method_12829(idString);
                class_1792 item = id == null ? null : class_7923.field_41178.method_17966(id).orElse(null);
                if (item == null) return DataResult.error(() -> "Unknown item: " + idString);
                int count = m.get("count") == null ? 1 : ops.getNumberValue(m.get("count")).result().map(Number::intValue).orElse(1);
                class_1799 stack = new class_1799(item, count);
                T comps = m.get("components");
                if (comps != null) {
                    var cm = ops.getMap(comps).result();
                    if (cm.isEmpty()) return DataResult.error(() -> "Bad components: " + comps);
                    for (Map.Entry<String, T> e : cm.get().entrySet()) {
                        boolean removed = e.getKey().startsWith("!");
                        String key = removed ? e.getKey().substring(1) : e.getKey();
                        class_2960 typeId = class_2960.method_12829(key);
                        class_9331<?> type = typeId == null ? null : class_7923.field_49658.method_17966(typeId).orElse(null);
                        if (type == null) return DataResult.error(() -> "Unknown component: " + key);
                        if (removed) {
                            stack.method_57381(type);
                        } else if (type.codec() != null) {
                            DataResult<?> r = type.codec().parse(ops, e.getValue());
                            if (r.isError()) return DataResult.error(() -> key + ": " + r.error().orElseThrow().message());
                            stack.setRaw(type, r.getOrThrow());
                        }
                    }
                }
                return DataResult.success(stack);
            });
        }
    };

    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799((Void) null);

    private final class_1792 item;
    private int count;
    /** This stack's differences from its item's default components: a value, or REMOVED. */
    private final Map<class_9331<?>, Object> changes = new LinkedHashMap<>();

    private class_1799(Void empty) {
        this.item = null;
    }

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item.method_8389();
        this.count = count;
    }

    public class_1799(class_6880<class_1792> item, int count) {
        this(item.comp_349(), count);
    }

    // ---- item and count

    /** getItem: air for the empty stack */
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }

    /** isEmpty */
    public boolean method_7960() { return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0; }

    /** isOf */
    public boolean method_31574(class_1792 item) { return method_7909() == item; }

    /** getCount */
    public int method_7947() { return method_7960() ? 0 : count; }
    /** setCount */
    public void method_7939(int count) {
        if (this != field_8037) this.count = count;
    }
    /** increment */
    public void method_7933(int amount) { method_7939(count + amount); }
    /** decrement */
    public void method_7934(int amount) { method_7939(count - amount); }

    /** getMaxCount */
    public int method_7914() { return method_7909().method_7882(); }
    /** isStackable */
    public boolean method_7946() { return method_7914() > 1 && (!method_7963() || !method_7986()); }

    /** split: takes up to amount off this stack into a new one */
    public class_1799 method_7971(int amount) {
        int n = Math.min(amount, method_7947());
        class_1799 out = method_46651(n);
        method_7934(n);
        return out;
    }

    /** copy */
    public class_1799 method_7972() { return method_46651(count); }

    /** copyWithCount */
    public class_1799 method_46651(int count) {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.changes.putAll(changes);
        return copy;
    }

    // ---- data components

    @Override
    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        if (method_7960()) return null;
        Object v = changes.get(type);
        if (v == REMOVED) return null;
        return (T) (v != null ? v : item.method_57347().get(type));
    }

    /** set: returns the previous value; null removes */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        T previous = (T) method_57824(type);
        if (value == null) {
            method_57381(type);
            return previous;
        }
        if (this != field_8037) setRaw(type, value);
        return previous;
    }

    /** remove: returns the previous value */
    public <T> T method_57381(class_9331<? extends T> type) {
        T previous = method_57824(type);
        if (this == field_8037 || item == null) return previous;
        if (item.method_57347().containsKey(type)) changes.put(type, REMOVED);
        else changes.remove(type);
        return previous;
    }

    @SuppressWarnings("unchecked")
    private static <T, V> DataResult<T> encodeComponent(DynamicOps<T> ops, class_9331<V> type, Object value) {
        return type.codec().encodeStart(ops, (V) value);
    }

    private void setRaw(class_9331<?> type, Object value) {
        if (value.equals(item.method_57347().get(type))) changes.remove(type);
        else changes.put(type, value);
    }

    /** The components this stack has, the item's defaults first. */
    public Map<class_9331<?>, Object> getComponents() {
        Map<class_9331<?>, Object> all = new LinkedHashMap<>();
        if (method_7960()) return all;
        all.putAll(item.method_57347());
        changes.forEach((k, v) -> {
            if (v == REMOVED) all.remove(k);
            else all.put(k, v);
        });
        return all;
    }

    /** Each attribute modifier this stack gives its holder in that slot. */
    public void applyAttributeModifiers(class_1304 slot, Consumer<class_9285.Entry> consumer) {
        method_57825(class_9334.field_49636, class_9285.DEFAULT).applyModifiers(slot, consumer);
    }

    // ---- damage

    /** isDamageable: has max damage and is not unbreakable */
    public boolean method_7963() {
        return !method_7960() && item.getMaxDamage() > 0 && !method_57826(class_9334.field_49630) && method_57826(class_9334.field_49629);
    }

    /** isDamaged */
    public boolean method_7986() { return method_7963() && method_7919() > 0; }

    /** getDamage */
    public int method_7919() { return Math.clamp(method_57825(class_9334.field_49629, 0), 0, method_7936()); }

    /** setDamage */
    public void method_7974(int damage) { method_57379(class_9334.field_49629, Math.clamp(damage, 0, method_7936())); }

    /** getMaxDamage */
    public int method_7936() { return method_7960() ? 0 : item.getMaxDamage(); }

    /**
     * damage(amount, entity, slot): on the server, unless the entity is a creative player; at max damage the stack
     * breaks (loses one item) and the entity is told the slot's item broke.
     */
    public void method_7970(int amount, class_1309 entity, class_1304 slot) {
        if (!method_7963() || entity.method_37908().field_9236) return;
        if (entity instanceof class_1657 p && p.method_31549().field_7477) return;
        if (amount <= 0) return;
        int damage = method_7919() + amount;
        method_7974(damage);
        if (damage >= method_7936()) {
            class_1792 broken = method_7909();
            method_7934(1);
            method_7974(0);
            entity.method_20235(broken, slot);
        }
    }

    // ---- calls the item answers

    /** use */
    public class_1271<class_1799> method_7913(class_1937 world, class_1657 user, class_1268 hand) {
        return method_7909().method_7836(world, user, hand);
    }

    /** useOnBlock */
    public class_1269 method_7981(class_1838 context) { return method_7909().method_7884(context); }

    /** finishUsing */
    public class_1799 method_7910(class_1937 world, class_1309 user) { return method_7909().method_7861(this, world, user); }

    /** getMaxUseTime */
    public int method_7935(class_1309 user) { return method_7909().method_7881(this, user); }

    /** usageTick */
    public void method_7949(class_1937 world, class_1309 user, int remainingUseTicks) {
        method_7909().method_7852(world, user, this, remainingUseTicks);
    }

    /** onStoppedUsing */
    public void method_7925(class_1937 world, class_1309 user, int remainingUseTicks) {
        method_7909().method_7840(this, world, user, remainingUseTicks);
    }

    /** inventoryTick */
    public void method_7917(class_1937 world, class_1297 entity, int slot, boolean selected) {
        if (!method_7960()) item.method_7888(this, world, entity, slot, selected);
    }

    /** postHit(target, player): the item's postHit, then, if it took part, its postDamageEntity */
    public boolean method_7979(class_1309 target, class_1657 player) {
        class_1792 it = method_7909();
        boolean used = it.method_7873(this, target, player);
        if (used) it.postDamageEntity(this, target, player);
        return used;
    }

    /** hasGlint */
    public boolean method_7958() { return method_7909().method_7886(this); }

    // ---- text

    /** getName */
    public class_2561 method_7964() { return method_7909().method_7864(this); }

    /**
     * getTooltip: the name in its rarity's colour, the item's own lines, "Unbreakable" when shown, then Fabric's
     * ItemTooltipCallback listeners.
     */
    public List<class_2561> method_7950(class_1792.class_9635 context, class_1657 player, class_1836 type) {
        List<class_2561> lines = new ArrayList<>();
        if (method_7960()) return lines;
        lines.add(class_2561.method_43473().method_10852(method_7964()).method_27692(item.getRarity().formatting()));
        item.method_7851(this, context, lines, type);
        class_9300 unbreakable = method_57824(class_9334.field_49630);
        if (unbreakable != null && unbreakable.showInTooltip()) {
            lines.add(class_2561.method_43471("item.unbreakable").method_27692(class_124.field_1078));
        }
        ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, type, lines);
        return lines;
    }

    // ---- comparisons

    /** areItemsEqual */
    public static boolean method_7984(class_1799 a, class_1799 b) { return a.method_31574(b.method_7909()); }

    /** areItemsAndComponentsEqual */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        if (!a.method_31574(b.method_7909())) return false;
        return a.method_7960() && b.method_7960() || a.getComponents().equals(b.getComponents());
    }

    @Override
    public String toString() { return method_7947() + " " + method_7909(); }
}
