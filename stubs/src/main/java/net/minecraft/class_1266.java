package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's LocalDifficulty (world.LocalDifficulty): the world difficulty at a place, raised by
 * how long the world has run, how long players spent in the chunk and the moon.
 */
public class class_1266 {
    private final class_1267 globalDifficulty;
    private final float localDifficulty;

    public class_1266(class_1267 difficulty, long timeOfDay, long inhabitedTime, float moonSize) {
        this.globalDifficulty = difficulty;
        this.localDifficulty = compute(difficulty, timeOfDay, inhabitedTime, moonSize);
    }

    private static float compute(class_1267 difficulty, long timeOfDay, long inhabitedTime, float moonSize) {
        if (difficulty == class_1267.field_5801) return 0;
        // world age: no effect in the first hour, full after 21 hours
        float age = class_3532.method_15363((timeOfDay - 72000f) / 1440000f, 0, 1) * 0.25f;
        // time players spent in the chunk: full after 50 hours; the moon adds up to what the world age added
        float local = class_3532.method_15363(inhabitedTime / 3600000f, 0, 1) * (difficulty == class_1267.field_5807 ? 1 : 0.75f);
        local += class_3532.method_15363(moonSize * 0.25f, 0, age);
        if (difficulty == class_1267.field_5805) local *= 0.5f;
        return difficulty.method_5461() * (0.75f + age + local);
    }

    /** getGlobalDifficulty() */
    public class_1267 method_5454() { return globalDifficulty; }

    /** getLocalDifficulty() */
    public float method_5457() { return localDifficulty; }

    /** getClampedLocalDifficulty(): 0 below 2, 1 above 4, linear between */
    public float method_5458() {
        if (localDifficulty < 2) return 0;
        return localDifficulty > 4 ? 1 : (localDifficulty - 2) / 2;
    }

    /** isHarderThan(difficulty) */
    public boolean method_5455(float difficulty) { return localDifficulty > difficulty; }
}
