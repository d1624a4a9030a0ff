package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;

/**
 * Stand-in for Minecraft 1.21.1's LootTable (loot.LootTable): pools whose rolls make item stacks. The host's tables
 * ({@link #get}) are read from data/&lt;ns&gt;/loot_table/&lt;path&gt;.json (pools with rolls, conditions
 * random_chance and survives_explosion, entries item and empty, function set_count; other functions are not
 * applied); a key without a file (the vanilla tables the stand-in has no data for) starts as an empty table. Each
 * table's builder goes through Fabric's LootTableEvents.MODIFY (source MOD for a data file outside the minecraft
 * namespace, else VANILLA: the stand-in's own plain files stand for vanilla's) before it is built.
 */
public class class_52 {
    private static final Map<class_5321<class_52>, class_52> LOADED = new ConcurrentHashMap<>();

    private final List<class_55> pools;

    private class_52(List<class_55> pools) {
        this.pools = List.copyOf(pools);
    }

    /** generateLoot(context): the stacks of one generation, every pool in order. */
    public List<class_1799> generateLoot(class_5819 random) {
        List<class_1799> out = new ArrayList<>();
        for (class_55 p : pools) p.addGeneratedLoot(random, out::add);
        return out;
    }

    /** The host's loot table with this key: read, modified and built once. */
    public static class_52 get(class_5321<class_52> key, class_7225.class_7874 registries) {
        return LOADED.computeIfAbsent(key, k -> {
            Optional<JsonElement> json = DataFiles.read("loot_table", k.method_29177());
            class_53 builder = json.map(j -> fromJson(k.method_29177(), j.getAsJsonObject())).orElseGet(class_53::new);
            LootTableEvents.MODIFY.invoker().modifyLootTable(k, builder,
                    json.isPresent() && !k.method_29177().method_12836().equals("minecraft")
                            ? LootTableSource.MOD : LootTableSource.VANILLA, registries);
            return builder.build();
        });
    }

    static class_53 fromJson(class_2960 id, JsonObject json) {
        class_53 table = new class_53();
        if (!json.has("pools")) return table;
        for (JsonElement pe : json.getAsJsonArray("pools")) {
            JsonObject p = pe.getAsJsonObject();
            class_55.class_56 pool = class_55.method_347().method_352(number(p.get("rolls"), id));
            for (class_5341 c : conditions(p, id)) pool.method_356(() -> c);
            for (JsonElement ee : p.getAsJsonArray("entries")) pool.method_351(entry(ee.getAsJsonObject(), id));
            table.method_336(pool);
        }
        return table;
    }

    private static class_85.class_86 entry(JsonObject e, class_2960 id) {
        String type = class_2960.method_60654(e.get("type").getAsString()).toString();
        class_85.class_86 builder = switch (type) {
            case "minecraft:item" -> {
                class_2960 itemId = class_2960.method_60654(e.get("name").getAsString());
                class_1792 item = class_7923.field_41178.method_17966(itemId)
                        .orElseThrow(() -> new IllegalArgumentException("Unknown item " + itemId + " in loot table " + id));
                yield class_77.method_411(item);
            }
            case "minecraft:empty" -> new class_85.class_86() {
                @Override
                public class_79 build() {
                    return new class_85(weight, conditions, functions) {
                        @Override
                        protected void generateBase(class_5819 random, Consumer<class_1799> out) {
                        }
                    };
                }
            };
            default -> throw new IllegalArgumentException("Unsupported loot entry " + type + " in loot table " + id);
        };
        if (e.has("weight")) builder.method_437(e.get("weight").getAsInt());
        for (class_5341 c : conditions(e, id)) builder.conditionally(() -> c);
        if (e.has("functions"))
            for (JsonElement fe : e.getAsJsonArray("functions")) {
                BiFunction<class_1799, class_5819, class_1799> f = function(fe.getAsJsonObject(), id);
                if (f != null) builder.apply(f);
            }
        return builder;
    }

    private static List<class_5341> conditions(JsonObject o, class_2960 id) {
        List<class_5341> out = new ArrayList<>();
        if (!o.has("conditions")) return out;
        for (JsonElement ce : o.getAsJsonArray("conditions")) {
            JsonObject c = ce.getAsJsonObject();
            String type = class_2960.method_60654(c.get("condition").getAsString()).toString();
            switch (type) {
                case "minecraft:random_chance" -> out.add(new class_219(c.get("chance").getAsFloat()));
                // survives_explosion fails only by the explosion radius of the context; the stand-in's context holds none.
                case "minecraft:survives_explosion" -> out.add(random -> true);
                default -> throw new IllegalArgumentException("Unsupported loot condition " + type + " in loot table " + id);
            }
        }
        return out;
    }

    /** set_count (with "add"); other functions are left out, so their stacks come out unchanged. */
    private static BiFunction<class_1799, class_5819, class_1799> function(JsonObject f, class_2960 id) {
        String type = class_2960.method_60654(f.get("function").getAsString()).toString();
        if (!type.equals("minecraft:set_count")) return null;
        class_5658 count = number(f.get("count"), id);
        boolean add = f.has("add") && f.get("add").getAsBoolean();
        return (stack, random) -> {
            stack.method_7939((add ? stack.method_7947() : 0) + count.nextInt(random));
            return stack;
        };
    }

    private static class_5658 number(JsonElement e, class_2960 id) {
        if (e.isJsonPrimitive()) return class_44.method_32448(e.getAsFloat());
        JsonObject o = e.getAsJsonObject();
        String type = o.has("type") ? class_2960.method_60654(o.get("type").getAsString()).toString() : "minecraft:uniform";
        return switch (type) {
            case "minecraft:constant" -> class_44.method_32448(o.get("value").getAsFloat());
            case "minecraft:uniform" -> {
                class_5658 min = number(o.get("min"), id), max = number(o.get("max"), id);
                yield new class_5658() {
                    @Override
                    public float nextFloat(class_5819 r) {
                        float a = min.nextFloat(r), b = max.nextFloat(r);
                        return a + r.method_43057() * (b - a);
                    }

                    @Override
                    public int nextInt(class_5819 r) {
                        int a = min.nextInt(r), b = max.nextInt(r);
                        return b < a ? a : a + r.method_43048(b - a + 1);
                    }
                };
            }
            case "minecraft:binomial" -> {
                class_5658 n = number(o.get("n"), id), p = number(o.get("p"), id);
                yield r -> {
                    int trials = n.nextInt(r), hits = 0;
                    float chance = p.nextFloat(r);
                    for (int i = 0; i < trials; i++) if (r.method_43057() < chance) hits++;
                    return hits;
                };
            }
            default -> throw new IllegalArgumentException("Unsupported number provider " + type + " in loot table " + id);
        };
    }

    /** Stand-in for Minecraft 1.21.1's LootTable$Builder (loot.LootTable$Builder), with Fabric's modifyPools. */
    public static class class_53 {
        private final List<class_55.class_56> pools = new ArrayList<>();

        /** pool(pool) */
        public class_52.class_53 method_336(class_55.class_56 pool) {
            pools.add(pool);
            return this;
        }

        /** modifyPools(modifier): Fabric's FabricLootTableBuilder; the modifier changes each pool already added. */
        public class_52.class_53 modifyPools(Consumer<? super class_55.class_56> modifier) {
            pools.forEach(modifier);
            return this;
        }

        public class_52 build() {
            List<class_55> built = new ArrayList<>();
            for (class_55.class_56 p : pools) built.add(p.build());
            return new class_52(built);
        }
    }
}
