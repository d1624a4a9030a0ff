package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's RecipeUnlocker (recipe.RecipeUnlocker): a crafting result slot that remembers the
 * recipe it shows, asked before it shows one.
 */
public interface class_1732 {
    void setLastRecipe(class_8786<?> recipe);

    class_8786<?> getLastRecipe();

    /**
     * shouldCraftRecipe(world, player, recipe): whether the result may be shown and taken; then the recipe is
     * remembered. The stand-in has no limited-crafting game rule (off by default), so every recipe may be crafted.
     */
    default boolean method_7665(class_1937 world, class_3222 player, class_8786<?> recipe) {
        setLastRecipe(recipe);
        return true;
    }
}
