package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Stand-in for Minecraft 1.21.1's RecipeManager (recipe.RecipeManager): the recipes of the data files
 * data/&lt;ns&gt;/recipe/&lt;path&gt;.json, by id. It reads the crafting recipes (minecraft:crafting_shaped with
 * pattern and key, minecraft:crafting_shapeless with ingredients; ingredients {"item"}, {"tag"} or a list of them;
 * result {"id", "count"}); recipes of other types are not loaded.
 */
public class class_1863 {
    private final Map<class_2960, class_8786<?>> recipes;

    /** The recipes of the data files on the classpath. */
    public class_1863() {
        Map<class_2960, class_8786<?>> out = new LinkedHashMap<>();
        for (Map.Entry<class_2960, JsonElement> e : DataFiles.readAll("recipe").entrySet()) {
            class_1860<?> recipe = read(e.getKey(), e.getValue().getAsJsonObject());
            if (recipe != null) out.put(e.getKey(), new class_8786<>(e.getKey(), recipe));
        }
        this.recipes = Collections.unmodifiableMap(out);
    }

    /** get(id) */
    public Optional<class_8786<?>> method_8130(class_2960 id) {
        return Optional.ofNullable(recipes.get(id));
    }

    /** getFirstMatch(CRAFTING, input, world): the first crafting recipe, in id order, that matches the grid. */
    @SuppressWarnings("unchecked")
    public Optional<class_8786<class_3955>> getFirstMatch(class_9694 input, class_1937 world) {
        if (input.isEmpty()) return Optional.empty();
        for (class_8786<?> e : recipes.values())
            if (e.comp_1933() instanceof class_3955 r && r.matches(input, world)) return Optional.of((class_8786<class_3955>) e);
        return Optional.empty();
    }

    private static class_1860<?> read(class_2960 id, JsonObject json) {
        String type = class_2960.method_60654(json.get("type").getAsString()).toString();
        try {
            switch (type) {
                case "minecraft:crafting_shaped" -> {
                    List<String> rows = new ArrayList<>();
                    for (JsonElement r : json.getAsJsonArray("pattern")) rows.add(r.getAsString());
                    rows = trim(rows);
                    int height = rows.size(), width = height == 0 ? 0 : rows.get(0).length();
                    JsonObject key = json.getAsJsonObject("key");
                    class_2371<class_1856> ingredients = class_2371.method_10213(width * height, class_1856.EMPTY);
                    for (int y = 0; y < height; y++) {
                        // No three-by-three limit is checked here, unlike Minecraft, which rejects
                        // shaped patterns of more than three rows or columns.
                        if (rows.get(y).length() != width) throw new IllegalArgumentException("pattern rows differ in width");
                        for (int x = 0; x < width; x++) {
                            char c = rows.get(y).charAt(x);
                            if (c == ' ') continue;
                            JsonElement ing = key.get(String.valueOf(c));
                            if (ing == null) throw new IllegalArgumentException("pattern symbol '" + c + "' has no key");
                            ingredients.set(x + y * width, ingredient(ing));
                        }
                    }
                    return new class_1869(width, height, ingredients, result(json.getAsJsonObject("result")));
                }
                case "minecraft:crafting_shapeless" -> {
                    List<class_1856> list = new ArrayList<>();
                    for (JsonElement ing : json.getAsJsonArray("ingredients")) list.add(ingredient(ing));
                    if (list.isEmpty() || list.size() > 9) throw new IllegalArgumentException("a shapeless recipe takes 1 to 9 ingredients");
                    class_2371<class_1856> ingredients = class_2371.method_10213(list.size(), class_1856.EMPTY);
                    for (int i = 0; i < list.size(); i++) ingredients.set(i, list.get(i));
                    return new class_1867(ingredients, result(json.getAsJsonObject("result")));
                }
                default -> {
                    return null;
                }
            }
        } catch (RuntimeException e) {
            // A malformed recipe here throws and stops the whole load, unlike Minecraft, which
            // logs the parsing error and skips just that recipe.
            throw new IllegalStateException("Recipe " + id + ": " + e.getMessage(), e);
        }
    }

    /** Drops blank columns and rows around the pattern. */
    private static List<String> trim(List<String> rows) {
        int left = Integer.MAX_VALUE, right = -1, top = -1, bottom = -1;
        for (int y = 0; y < rows.size(); y++) {
            String r = rows.get(y);
            for (int x = 0; x < r.length(); x++)
                if (r.charAt(x) != ' ') {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    if (top < 0) top = y;
                    bottom = y;
                }
        }
        if (right < 0) throw new IllegalArgumentException("empty pattern");
        List<String> out = new ArrayList<>();
        for (int y = top; y <= bottom; y++) {
            String r = rows.get(y) + " ".repeat(right + 1);
            out.add(r.substring(left, right + 1));
        }
        return out;
    }

    private static class_1856 ingredient(JsonElement e) {
        List<class_1792> items = new ArrayList<>();
        List<class_6862<class_1792>> tags = new ArrayList<>();
        for (JsonElement one : e.isJsonArray() ? e.getAsJsonArray().asList() : List.of(e)) {
            JsonObject o = one.getAsJsonObject();
            if (o.has("item")) items.add(item(o.get("item").getAsString()));
            else if (o.has("tag")) tags.add(class_6862.method_40092(class_7924.field_41197, class_2960.method_60654(o.get("tag").getAsString())));
            else throw new IllegalArgumentException("an ingredient needs \"item\" or \"tag\"");
        }
        return class_1856.of(items, tags);
    }

    private static class_1799 result(JsonObject r) {
        // A result given under "item" instead of "id" is also read here, which Minecraft 1.21.1's
        // result format does not accept.
        class_1792 item = item((r.has("id") ? r.get("id") : r.get("item")).getAsString());
        return new class_1799(item, r.has("count") ? r.get("count").getAsInt() : 1);
    }

    private static class_1792 item(String id) {
        class_2960 itemId = class_2960.method_60654(id);
        return class_7923.field_41178.method_17966(itemId).orElseThrow(() -> new IllegalArgumentException("unknown item " + itemId));
    }
}
