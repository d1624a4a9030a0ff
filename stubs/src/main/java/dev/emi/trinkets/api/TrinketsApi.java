// Stand-in for the Trinkets API's TrinketsApi (dev.emi.trinkets.api): the registered Trinket rules
// per item, and one TrinketComponent per living entity whose slots come from the Trinkets data on
// the classpath: data/trinkets/slots/<group>/<slot>.json define slots ("amount", "drop_rule"), and
// data/trinkets/entities/*.json give them to entity types ("entities": ["player"], "slots": ["chest/artifact"]);
// a respawned player keeps the trinkets its drop rules keep.
package dev.emi.trinkets.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.DataFiles;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class TrinketsApi {
    private static final Trinket DEFAULT_TRINKET = new Trinket() {};
    private static final Map<class_1792, Trinket> TRINKETS = new HashMap<>();
    private static final Map<class_1309, TrinketComponent> COMPONENTS = new WeakHashMap<>();
    /** Entity type id -> its slots, read from the classpath on first use. */
    private static Map<String, List<SlotType>> entitySlots;

    private TrinketsApi() {}

    static {
        ServerPlayerEvents.AFTER_RESPAWN.register(TrinketsApi::respawned);
    }

    /**
     * A respawned player's new entity gets the old one's trinkets. After a death only those whose drop rule keeps them
     * stay (the item's Trinket rule, else its slot's; DEFAULT follows keepInventory, which is off here); the others
     * drop where the old one was, or are gone for DESTROY.
     */
    private static synchronized void respawned(class_3222 old, class_3222 now, boolean alive) {
        TrinketComponent from = COMPONENTS.get(old);
        if (from == null) return;
        TrinketComponent to = getTrinketComponent(now).orElseThrow();
        from.getInventory().forEach((group, slots) -> slots.forEach((name, inv) -> {
            TrinketInventory target = to.getInventory().getOrDefault(group, Map.of()).get(name);
            for (int i = 0; i < inv.method_5439(); i++) {
                class_1799 stack = inv.method_5438(i);
                if (stack.method_7960()) continue;
                TrinketEnums.DropRule rule = getTrinket(stack.method_7909()).getDropRule(stack, new SlotReference(inv, i), old);
                if (rule == TrinketEnums.DropRule.DEFAULT) rule = inv.getSlotType().getDropRule();
                if ((alive || rule == TrinketEnums.DropRule.KEEP) && target != null && i < target.method_5439()) target.method_5447(i, stack);
                else if (rule != TrinketEnums.DropRule.DESTROY) old.method_7329(stack, true, false);
            }
        }));
    }

    public static synchronized void registerTrinket(class_1792 item, Trinket trinket) {
        TRINKETS.put(item, trinket);
    }

    /** The rules registered for {@code item}, or the permissive defaults. */
    public static synchronized Trinket getTrinket(class_1792 item) {
        return TRINKETS.getOrDefault(item, DEFAULT_TRINKET);
    }

    public static synchronized Optional<TrinketComponent> getTrinketComponent(class_1309 entity) {
        if (entitySlots == null) entitySlots = loadEntitySlots();
        return Optional.of(COMPONENTS.computeIfAbsent(entity, e -> {
            class_2960 id = class_7923.field_41177.method_10221(e.method_5864());
            String key = id.method_12836() + ":" + id.method_12832();
            return new TrinketComponent(entitySlots.getOrDefault(key, List.of()));
        }));
    }

    private static Map<String, List<SlotType>> loadEntitySlots() {
        Map<String, SlotType> slots = new LinkedHashMap<>();
        for (Map.Entry<String, JsonObject> file : trinketsData("slots").entrySet()) {
            String[] parts = file.getKey().split("/");
            if (parts.length != 2) continue;
            JsonObject json = file.getValue();
            int amount = json.has("amount") ? json.get("amount").getAsInt() : 1;
            TrinketEnums.DropRule rule = json.has("drop_rule")
                    ? TrinketEnums.DropRule.valueOf(json.get("drop_rule").getAsString().toUpperCase(Locale.ROOT))
                    : TrinketEnums.DropRule.DEFAULT;
            slots.put(parts[0] + "/" + parts[1], new SlotType(parts[0], parts[1], amount, rule));
        }
        Map<String, Set<SlotType>> byEntity = new HashMap<>();
        for (JsonObject json : trinketsData("entities").values()) {
            List<SlotType> given = new ArrayList<>();
            for (JsonElement s : json.getAsJsonArray("slots")) {
                SlotType type = slots.get(s.getAsString());
                if (type != null) given.add(type);
            }
            for (JsonElement e : json.getAsJsonArray("entities")) {
                String id = e.getAsString();
                if (id.startsWith("#")) continue; // entity type tags are not read
                byEntity.computeIfAbsent(id.contains(":") ? id : "minecraft:" + id, k -> new LinkedHashSet<>())
                        .addAll(given);
            }
        }
        Map<String, List<SlotType>> result = new HashMap<>();
        byEntity.forEach((id, types) -> result.put(id, List.copyOf(types)));
        return result;
    }

    /** The JSON files under data/trinkets/{@code folder}/ on the classpath, by path (without .json), sorted. */
    private static Map<String, JsonObject> trinketsData(String folder) {
        Map<String, JsonObject> files = new LinkedHashMap<>();
        DataFiles.readAll(folder).forEach((id, json) -> {
            if (id.method_12836().equals("trinkets")) files.put(id.method_12832(), json.getAsJsonObject());
        });
        return files;
    }
}
