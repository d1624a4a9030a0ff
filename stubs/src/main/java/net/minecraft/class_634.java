package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ClientPlayNetworkHandler (client.network.ClientPlayNetworkHandler): the client's
 * connection, holding the recipes the server synchronised when the player joined.
 */
public class class_634 {
    private final class_1863 recipeManager;

    public class_634(class_1863 recipeManager) {
        this.recipeManager = recipeManager;
    }

    /** getRecipeManager() */
    public class_1863 method_2877() { return recipeManager; }
}
