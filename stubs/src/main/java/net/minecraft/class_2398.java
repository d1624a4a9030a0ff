package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.21.1's ParticleTypes (particle.ParticleTypes): the vanilla particle types the mod shows, each
 * under its vanilla id.
 */
public class class_2398 {
    /**
     * Only the types listed below exist, kept in this private map; Minecraft registers every
     * vanilla particle type in its particle registry.
     */
    private static final Map<class_2960, class_2396<?>> BY_ID = new LinkedHashMap<>();

    public static final class_2400 field_11202 = register("splash", new class_2400());
    public static final class_2400 field_11205 = register("crit", new class_2400());
    public static final class_2400 field_11207 = register("end_rod", new class_2400());
    public static final class_2400 field_11211 = register("happy_villager", new class_2400());
    public static final class_2400 field_11215 = register("enchant", new class_2400());
    public static final class_2396<class_2388> field_11217 = register("block", new class_2396<class_2388>() {});
    public static final class_2400 field_11221 = register("explosion_emitter", new class_2400());
    public static final class_2400 field_11227 = register("sweep_attack", new class_2400());
    public static final class_2400 field_11232 = register("dripping_water", new class_2400());
    public static final class_2400 field_11236 = register("explosion", new class_2400());
    public static final class_2400 field_11237 = register("large_smoke", new class_2400());
    public static final class_2400 field_11238 = register("bubble_column_up", new class_2400());
    public static final class_2400 field_11239 = register("lava", new class_2400());
    public static final class_2400 field_11240 = register("flame", new class_2400());
    public static final class_2400 field_11241 = register("bubble_pop", new class_2400());
    public static final class_2400 field_11244 = register("fishing", new class_2400());
    public static final class_2400 field_11247 = register("bubble", new class_2400());
    public static final class_2400 field_11251 = register("smoke", new class_2400());
    public static final class_2400 field_17430 = register("campfire_cosy_smoke", new class_2400());
    public static final class_2400 field_17909 = register("flash", new class_2400());
    public static final class_2400 field_18306 = register("falling_water", new class_2400());
    public static final class_2400 field_22246 = register("soul_fire_flame", new class_2400());
    public static final class_2400 field_23114 = register("soul", new class_2400());
    public static final class_2400 field_23190 = register("reverse_portal", new class_2400());
    public static final class_2400 field_27783 = register("small_flame", new class_2400());
    public static final class_2400 field_28802 = register("falling_spore_blossom", new class_2400());
    public static final class_2400 field_28803 = register("spore_blossom_air", new class_2400());
    public static final class_2400 field_29642 = register("wax_on", new class_2400());
    public static final class_2400 field_29644 = register("electric_spark", new class_2400());
    public static final class_2400 field_38908 = register("sonic_boom", new class_2400());
    /** DUST: the type of every DustParticleEffect. */
    public static final class_2396<class_2390> DUST = register("dust", new class_2396<class_2390>() {});

    private static <T extends class_2396<?>> T register(String id, T type) {
        class_2960 key = class_2960.method_60656(id);
        if (BY_ID.putIfAbsent(key, type) != null) throw new IllegalStateException("Duplicate particle type " + key);
        // Each type carries its id in this field; Minecraft's particle types keep no id and are
        // looked up in the particle registry instead.
        type.id = key;
        return type;
    }
}
