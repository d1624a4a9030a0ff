package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's CraftingResultInventory (inventory.CraftingResultInventory): the one-slot result
 * of a crafting table (or the player's grid), which remembers the recipe it shows. {@link #updateResult} is the
 * host's part of CraftingScreenHandler.updateResult: the grid's first matching recipe is shown only if
 * shouldCraftRecipe allows it.
 */
public class class_1731 implements class_1263, class_1732 {
    private class_1799 stack = class_1799.field_8037;
    private class_8786<?> lastRecipe;

    @Override
    public void method_5431() {
    }

    @Override
    public class_1799 method_5438(int slot) { return slot == 0 ? stack : class_1799.field_8037; }

    @Override
    public int method_5439() { return 1; }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        if (slot == 0) this.stack = stack;
    }

    @Override
    public void setLastRecipe(class_8786<?> recipe) { this.lastRecipe = recipe; }

    @Override
    public class_8786<?> getLastRecipe() { return lastRecipe; }

    /** CraftingScreenHandler.updateResult: the result slot after the grid changed; returns the stack it now shows. */
    public class_1799 updateResult(class_1937 world, class_3222 player, class_9694 input) {
        class_1799 result = class_1799.field_8037;
        var match = world.method_8433().getFirstMatch(input, world);
        if (match.isPresent() && method_7665(world, player, match.get()))
            result = match.get().comp_1933().craft(input, world.method_30349());
        method_5447(0, result);
        return result;
    }
}
