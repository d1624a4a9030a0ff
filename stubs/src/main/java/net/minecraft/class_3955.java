package net.minecraft;

/** Stand-in for Minecraft 1.21.1's CraftingRecipe (recipe.CraftingRecipe): a recipe of the crafting grid. */
public interface class_3955 extends class_1860<class_9694> {
}
