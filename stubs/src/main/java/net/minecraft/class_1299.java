package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's EntityType (entity.EntityType): how to make an entity of a kind, its size, fire
 * immunity and tracking range; the vanilla types the host uses are registered here under their vanilla ids.
 */
public class class_1299<T extends class_1297> {
    /** PLAYER */
    public static final class_1299<class_1657> field_6097 = register("player", class_1300.<class_1657>create(class_1311.field_17715)
            .method_17687(0.6f, 1.8f).method_55687(1.62f).method_5901().method_27299(32).method_27300(2));
    public static final class_1299<class_1542> ITEM = register("item", class_1300.<class_1542>method_5903(class_1542::new, class_1311.field_17715)
            .method_17687(0.25f, 0.25f).method_55687(0.2125f).method_27299(6).method_27300(20));
    public static final class_1299<class_1303> EXPERIENCE_ORB = register("experience_orb",
            class_1300.<class_1303>method_5903(class_1303::new, class_1311.field_17715).method_17687(0.5f, 0.5f).method_27299(6).method_27300(20));
    public static final class_1299<class_1540> FALLING_BLOCK = register("falling_block",
            class_1300.<class_1540>method_5903(class_1540::new, class_1311.field_17715).method_17687(0.98f, 0.98f).method_27299(10).method_27300(20));
    public static final class_1299<class_1531> ARMOR_STAND = register("armor_stand",
            class_1300.<class_1531>method_5903(class_1531::new, class_1311.field_17715).method_17687(0.5f, 1.975f).method_55687(1.7775f).method_27299(10));

    private final class_4049<T> factory;
    private final class_4048 dimensions;
    private final boolean fireImmune;
    private final int maxTrackDistance;
    private final String name;
    private String translationKey;

    public class_1299(class_4049<T> factory, class_4048 dimensions, boolean fireImmune, int maxTrackDistance, String name) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
        this.maxTrackDistance = maxTrackDistance;
        this.name = name;
    }

    private static <T extends class_1297> class_1299<T> register(String id, class_1300<T> builder) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60656(id), builder.method_5905(id));
    }

    /** create(world): a new entity of this type, not yet in the world (null for a type without a factory) */
    public T method_5883(class_1937 world) { return factory == null ? null : factory.create(this, world); }

    /** isIn(tag) */
    public boolean method_20210(class_6862<class_1299<?>> tag) {
        return class_7923.field_41177.method_29113(this).map(k -> class_6862.contains(tag, k.method_29177())).orElse(false);
    }

    public class_4048 dimensions() { return dimensions; }
    public boolean fireImmune() { return fireImmune; }
    public int getMaxTrackDistance() { return maxTrackDistance; }

    /** "entity.<namespace>.<path>" of the registered id (the build name under minecraft before registration) */
    public String translationKey() {
        if (translationKey == null) {
            var key = class_7923.field_41177.method_29113(this);
            if (key.isEmpty()) return "entity.minecraft." + name;
            class_2960 id = key.get().method_29177();
            translationKey = "entity." + id.method_12836() + "." + id.method_12832().replace('/', '.');
        }
        return translationKey;
    }

    @Override
    public String toString() { return "EntityType[" + translationKey() + "]"; }

    /**
     * Stand-in for Minecraft 1.21.1's EntityType$Builder (entity.EntityType$Builder). The spawn group, the summon flag
     * and the tracking interval are taken but kept nowhere: the host has no natural spawning, no summon command and no
     * network between server and client entities.
     */
    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private class_4048 dimensions = class_4048.method_18384(0.6f, 1.8f);
        private float eyeHeight = -1;
        private boolean fireImmune;
        private int maxTrackingRange = 5;

        private class_1300(class_4049<T> factory) {
            this.factory = factory;
        }

        /** create(factory, spawnGroup) */
        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) {
            return new class_1300<>(factory);
        }

        /** create(spawnGroup): a type whose entities the game makes itself */
        public static <T extends class_1297> class_1300<T> create(class_1311 spawnGroup) { return new class_1300<>(null); }

        /** dimensions(width, height) */
        public class_1300<T> method_17687(float width, float height) {
            dimensions = class_4048.method_18384(width, height);
            return this;
        }

        /** eyeHeight(eyeHeight) */
        public class_1300<T> method_55687(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        /** makeFireImmune() */
        public class_1300<T> method_19947() {
            fireImmune = true;
            return this;
        }

        /** maxTrackingRange(range) */
        public class_1300<T> method_27299(int range) {
            maxTrackingRange = range;
            return this;
        }

        /** trackingTickInterval(interval) */
        public class_1300<T> method_27300(int interval) { return this; }

        /** disableSummon() */
        public class_1300<T> method_5901() { return this; }

        /** build(id) */
        public class_1299<T> method_5905(String id) {
            class_4048 dims = eyeHeight >= 0 ? dimensions.method_55685(eyeHeight) : dimensions;
            return new class_1299<>(factory, dims, fireImmune, maxTrackingRange, id);
        }
    }

    /** Stand-in for Minecraft 1.21.1's EntityType$EntityFactory (entity.EntityType$EntityFactory). */
    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
