package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for Minecraft 1.21.1's World (world.World): block states over flat ground generated on demand, block
 * entities with their tickers, entities with ids, heightmaps read from the blocks, time, sounds and particles
 * (kept as records), and raycasts.
 */
public abstract class class_1937 implements class_1936, AutoCloseable {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("overworld"));
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("the_nether"));
    public static final class_5321<class_1937> field_25181 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("the_end"));

    /**
     * This random is seeded with a fixed 42 here, so runs repeat, while Minecraft's World makes
     * its random unseeded.
     */
    public final class_5819 field_9229 = class_5819.method_43049(42);
    public final boolean field_9236;
    protected final class_5321<class_1937> key;
    protected final class_5455 registries;
    protected final class_8109 damageSources;
    protected long time;
    protected final Map<Long, class_2818> chunks;
    protected final List<class_1297> entities;
    protected final class_2784 border = new class_2784();

    /** What the world's sounds, particles and world events were, newest last. */
    public final List<String> sounds = new ArrayList<>();
    public final List<class_2394> particles = new ArrayList<>();

    protected class_1937(class_5321<class_1937> key, class_5455 registries, boolean client, Map<Long, class_2818> chunks, List<class_1297> entities) {
        this.key = key;
        this.registries = registries;
        this.field_9236 = client;
        this.chunks = chunks;
        this.entities = entities;
        this.damageSources = new class_8109(registries);
    }

    public class_5321<class_1937> method_27983() { return key; }
    public class_5455 method_30349() { return registries; }
    public class_8109 method_48963() { return damageSources; }
    public abstract class_1863 method_8433();
    public boolean method_8608() { return field_9236; }
    public class_5819 method_8409() { return field_9229; }
    public long method_8510() { return time; }
    /**
     * The difficulty is always the same here, while Minecraft's World reads it from the level's
     * properties.
     */
    public class_1267 method_8407() { return class_1267.field_5802; }
    public class_2784 method_8621() { return border; }
    public void close() {}

    // vertical range and the flat ground
    public int method_31607() { return key == field_25179 ? -64 : 0; }
    /**
     * Top and bottom come only from the key here, so every dimension but the overworld spans 0 to
     * 256. Minecraft reads both from the dimension type.
     */
    public int method_31600() { return key == field_25179 ? 320 : 256; }

    /** The flat ground a new chunk has at a position. */
    public abstract class_2680 terrain(int x, int y, int z);

    private int terrainTop = Integer.MIN_VALUE;

    /** The top of the ground: the highest block of the run of non-air the terrain starts with at the bottom. */
    int terrainTop() {
        if (terrainTop == Integer.MIN_VALUE) {
            int y = method_31607();
            while (y < method_31600() && !terrain(0, y, 0).method_26215()) y++;
            terrainTop = y - 1;
        }
        return terrainTop;
    }

    // chunks
    public class_2818 method_8497(int cx, int cz) {
        return chunks.computeIfAbsent(class_1923.method_8331(cx, cz), k -> new class_2818(this, new class_1923(cx, cz)));
    }
    public class_2791 method_22350(class_2338 pos) { return method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4); }
    public class_2818 method_8500(class_2338 pos) { return method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4); }
    public boolean method_8393(int cx, int cz) {
        class_2818 c = chunks.get(class_1923.method_8331(cx, cz));
        return c != null && c.loaded;
    }

    // blocks
    public class_2680 method_8320(class_2338 pos) { return method_22350(pos).method_8320(pos); }
    public class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }
    public class_2586 method_8321(class_2338 pos) { return method_8500(pos).blockEntities.get(pos); }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (pos.method_10264() < method_31607() || pos.method_10264() >= method_31600()) return false;
        pos = pos.method_10062();
        class_2818 chunk = method_8500(pos);
        class_2680 old = chunk.method_8320(pos);
        if (old == state) return false;
        chunk.set(pos, state);
        if (old.method_26204() != state.method_26204()) old.method_26197(this, pos, state, false);
        class_2586 be = chunk.blockEntities.get(pos);
        if (be != null && (old.method_26204() != state.method_26204() || !(state.method_26204() instanceof class_2343))) {
            chunk.blockEntities.remove(pos);
            be.method_11012();
        }
        if (state.method_26204() instanceof class_2343 provider && !chunk.blockEntities.containsKey(pos)) {
            class_2586 created = provider.method_10123(pos, state);
            if (created != null) {
                created.method_31662(this);
                chunk.blockEntities.put(pos, created);
            }
        } else if (chunk.blockEntities.get(pos) instanceof class_2586 kept) {
            kept.method_31664(state);
        }
        // The flags reach only the empty method_8413 here. Minecraft uses them to notify
        // neighbours, update neighbour shapes and sync clients, and none of that happens.
        method_8413(pos, old, state, flags);
        return true;
    }

    /** breakBlock(pos, drop, breaker): drops the block's stacks, then air */
    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breaker) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        if (drop && this instanceof class_3218 sw) class_2248.method_9511(state, sw, pos, method_8321(pos), breaker, class_1799.field_8037);
        // The data is 0 and the event is dropped here. Minecraft passes the broken state's raw id
        // and sends the event to nearby players.
        method_20290(2001, pos, 0);
        return method_8652(pos, state.method_26227().method_15759(), 3);
    }

    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {}

    public boolean method_8505(class_1657 player, class_2338 pos) { return border.method_11952(pos) && player.method_31549().field_7476; }

    // heightmaps
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        // A missing chunk is made here, while Minecraft gives the bottom Y for an unloaded chunk.
        return method_8497(x >> 4, z >> 4).method_12005(type, x, z) + 1;
    }
    public class_2338 method_8598(class_2902.class_2903 type, class_2338 pos) {
        return new class_2338(pos.method_10263(), method_8624(type, pos.method_10263(), pos.method_10260()), pos.method_10260());
    }

    // entities
    public boolean method_8649(class_1297 entity) {
        if (entity.method_31481()) return false;
        entity.setWorld(this);
        // An entity already in the list still gives true here, while Minecraft's server refuses a
        // duplicate UUID with false.
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }
    public void onEntityRemoved(class_1297 entity) { entities.remove(entity); }
    public List<class_1297> entities() { return entities; }
    public class_1297 method_8469(int id) {
        for (class_1297 e : entities) if (e.method_5628() == id) return e;
        return null;
    }
    @SuppressWarnings("unchecked")
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : List.copyOf(entities))
            if (type.isInstance(e) && e.method_5829().method_994(box) && predicate.test((T) e)) out.add((T) e);
        return out;
    }
    public List<? extends class_1657> method_18456() {
        List<class_1657> out = new ArrayList<>();
        for (class_1297 e : entities) if (e instanceof class_1657 p) out.add(p);
        return out;
    }

    // sounds, particles, events
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        if (sound != null) sounds.add(sound.method_14833() + "@" + (int) Math.floor(x) + "," + (int) Math.floor(y) + "," + (int) Math.floor(z));
    }
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
    }
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) { particles.add(particle); }
    public void method_8466(class_2394 particle, boolean force, double x, double y, double z, double vx, double vy, double vz) { particles.add(particle); }
    public void method_20290(int event, class_2338 pos, int data) {}

    // ticking
    public void tickBlockEntities() {
        for (class_2818 chunk : List.copyOf(chunks.values())) {
            for (class_2586 be : List.copyOf(chunk.blockEntities.values())) {
                if (be.method_11015()) continue;
                class_2680 state = method_8320(be.method_11016());
                if (state.method_26204() instanceof class_2343 provider) {
                    @SuppressWarnings("unchecked")
                    class_5558<class_2586> ticker = (class_5558<class_2586>) provider.method_31645(this, state, be.method_11017());
                    if (ticker != null) ticker.tick(this, be.method_11016(), state, be);
                }
            }
        }
    }

    public void tickEntities() {
        for (class_1297 e : List.copyOf(entities)) {
            if (e.method_31481()) {
                entities.remove(e);
                continue;
            }
            e.method_5773();
        }
    }
}
