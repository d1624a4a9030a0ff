package net.minecraft;

/** Stand-in for Minecraft 1.21.1's FeatureContext (world.gen.feature.util.FeatureContext): what one feature placement works with. */
public class class_5821<FC> {
    private final class_5281 world;
    private final class_2794 generator;
    private final class_5819 random;
    private final class_2338 origin;
    private final FC config;

    public class_5821(class_5281 world, class_2794 generator, class_5819 random, class_2338 origin, FC config) {
        this.world = world;
        this.generator = generator;
        this.random = random;
        this.origin = origin;
        this.config = config;
    }

    /** getWorld() */
    public class_5281 method_33652() { return world; }

    /** getGenerator() */
    public class_2794 getGenerator() { return generator; }

    /** getRandom() */
    public class_5819 method_33654() { return random; }

    /** getOrigin() */
    public class_2338 method_33655() { return origin; }

    /** getConfig() */
    public FC getConfig() { return config; }
}
