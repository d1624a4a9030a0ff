/*
 * Holds a crafting grid, stored row by row and trimmed to its non-empty bounding box; for example,
 * a 3x3 grid with items only at (1,0) and (1,1) becomes 1x2.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1's CraftingRecipeInput (recipe.input.CraftingRecipeInput): the stacks of a crafting
 * grid, cut down to the smallest rectangle that holds every non-empty stack.
 */
public final class class_9694 {
    public static final class_9694 EMPTY = new class_9694(0, 0, List.of());

    private final int width, height;
    private final List<class_1799> stacks;

    private class_9694(int width, int height, List<class_1799> stacks) {
        this.width = width;
        this.height = height;
        this.stacks = stacks;
    }

    /** create(width, height, stacks): a grid given row by row, trimmed to its non-empty rectangle. */
    public static class_9694 create(int width, int height, List<class_1799> stacks) {
        if (stacks.size() != width * height) throw new IllegalArgumentException("Expected " + width * height + " stacks, got " + stacks.size());
        int minX = width, minY = height, maxX = -1, maxY = -1;
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                if (!isEmpty(stacks.get(x + y * width))) {
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
        if (maxX < 0) return EMPTY;
        List<class_1799> cut = new ArrayList<>();
        for (int y = minY; y <= maxY; y++)
            for (int x = minX; x <= maxX; x++) cut.add(stacks.get(x + y * width));
        return new class_9694(maxX - minX + 1, maxY - minY + 1, List.copyOf(cut));
    }

    static boolean isEmpty(class_1799 stack) {
        return stack == null || stack.method_7960();
    }

    public class_1799 getStackInSlot(int x, int y) { return stacks.get(x + y * width); }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public List<class_1799> getStacks() { return stacks; }

    public boolean isEmpty() { return stacks.isEmpty(); }
}
