package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ShapedRecipe (recipe.ShapedRecipe): a pattern of ingredients, width x height, that
 * the grid's filled rectangle must match as it is or mirrored left to right.
 */
public class class_1869 implements class_3955 {
    private final int width, height;
    private final class_2371<class_1856> ingredients;
    private final class_1799 result;

    /** @param ingredients row by row, width * height of them (EMPTY for a blank cell) */
    public class_1869(int width, int height, class_2371<class_1856> ingredients, class_1799 result) {
        if (ingredients.size() != width * height) throw new IllegalArgumentException("A shaped recipe needs width * height ingredients");
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.result = result;
    }

    /** getWidth() */
    public int method_8150() { return width; }

    @Override
    public boolean matches(class_9694 input, class_1937 world) {
        if (input.getWidth() != width || input.getHeight() != height) return false;
        return matches(input, false) || matches(input, true);
    }

    private boolean matches(class_9694 input, boolean mirrored) {
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                class_1856 ing = ingredients.get((mirrored ? width - 1 - x : x) + y * width);
                if (!ing.test(input.getStackInSlot(x, y))) return false;
            }
        return true;
    }

    @Override
    public class_1799 craft(class_9694 input, class_7225.class_7874 lookup) { return result.method_7972(); }

    @Override
    public class_1799 method_8110(class_7225.class_7874 registriesLookup) { return result; }

    @Override
    public class_2371<class_1856> method_8117() { return ingredients; }
}
