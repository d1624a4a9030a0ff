package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Recipe (recipe.Recipe): what input it matches and what it makes. */
public interface class_1860<T> {
    /** matches(input, world) */
    boolean matches(T input, class_1937 world);

    /** craft(input, lookup): the result for this input, a new stack. */
    class_1799 craft(T input, class_7225.class_7874 lookup);

    /** getResult(registriesLookup): the stack the recipe makes (not to be changed). */
    class_1799 method_8110(class_7225.class_7874 registriesLookup);

    /** getIngredients() */
    class_2371<class_1856> method_8117();
}
