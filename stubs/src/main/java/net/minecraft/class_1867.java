package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1's ShapelessRecipe (recipe.ShapelessRecipe): ingredients in any arrangement; the grid
 * must hold exactly one stack per ingredient.
 */
public class class_1867 implements class_3955 {
    private final class_2371<class_1856> ingredients;
    private final class_1799 result;

    public class_1867(class_2371<class_1856> ingredients, class_1799 result) {
        this.ingredients = ingredients;
        this.result = result;
    }

    @Override
    public boolean matches(class_9694 input, class_1937 world) {
        List<class_1799> stacks = new ArrayList<>();
        for (class_1799 s : input.getStacks()) if (!class_9694.isEmpty(s)) stacks.add(s);
        if (stacks.size() != ingredients.size()) return false;
        return assign(stacks, 0, new boolean[ingredients.size()]);
    }

    /** Whether stacks from index i on can each take a different unused ingredient. */
    private boolean assign(List<class_1799> stacks, int i, boolean[] used) {
        if (i == stacks.size()) return true;
        for (int k = 0; k < used.length; k++) {
            if (used[k] || !ingredients.get(k).test(stacks.get(i))) continue;
            used[k] = true;
            if (assign(stacks, i + 1, used)) return true;
            used[k] = false;
        }
        return false;
    }

    @Override
    public class_1799 craft(class_9694 input, class_7225.class_7874 lookup) { return result.method_7972(); }

    @Override
    public class_1799 method_8110(class_7225.class_7874 registriesLookup) { return result; }

    @Override
    public class_2371<class_1856> method_8117() { return ingredients; }
}
