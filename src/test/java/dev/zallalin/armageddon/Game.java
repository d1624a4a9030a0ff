package dev.zallalin.armageddon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zallalin.armageddon.anomaly.AnomalyMod;
import dev.zallalin.armageddon.anomaly.RiftlingEntity;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.*;
import net.minecraft.server.Main;

/** The one game of the test JVM (the start's own boot), and the host actions the tests perform as a player would. */
public final class Game {
    private static Main game;

    public static synchronized Main get() {
        if (game == null) game = Main.boot();
        return game;
    }

    public static class_3222 player() { return get().player; }
    public static class_3218 world() { return player().method_51469(); }

    /** A fresh player state: full health, empty inventory, no cooldowns or effects, survival, at x, 64, z; then one tick there (the chunks around load). */
    public static class_3222 reset(double x, double z) {
        class_3222 p = player();
        if (p.method_51469() != get().server.method_30002()) p.method_14251(get().server.method_30002(), x, 64, z, 0, 0);
        p.method_31548().method_5448();
        p.method_31548().field_7545 = 0;
        for (class_1792 item : class_7923.field_41178) p.method_7357().method_7900(item);
        p.method_6033(p.method_6063());
        p.method_6073(0);
        p.method_6021();
        for (var e : java.util.List.copyOf(p.method_6026())) p.method_6016(e.method_5579());
        p.method_31549().field_7477 = false;
        p.field_6008 = 0;
        p.method_5660(false);
        int y = world().method_8624(class_2902.class_2903.field_13197, (int) Math.floor(x), (int) Math.floor(z));
        p.method_5808(x, y, z, 0, 0);
        world().addPlayer(p);
        p.method_18799(class_243.field_1353);
        p.chat.clear();
        p.actionBar.clear();
        get().syncClient();
        tick(1);
        return p;
    }

    public static class_1799 give(class_1792 item) {
        class_1799 stack = new class_1799(item);
        player().method_6122(class_1268.field_5808, stack);
        return stack;
    }

    public static void tick(int n) { get().tick(n); }

    /** Ticks until the condition holds (checked before each tick, at most max ticks); true if it did. */
    public static boolean until(int max, BooleanSupplier done) {
        for (int i = 0; i < max; i++) {
            if (done.getAsBoolean()) return true;
            tick(1);
        }
        return done.getAsBoolean();
    }

    /** Runs a console command and reads the x, y, z its reply reports. */
    public static class_2338 placed(String command) {
        String reply = get().command(command);
        Matcher m = Pattern.compile("(-?\\d+), (-?\\d+), (-?\\d+)").matcher(reply);
        assertTrue(m.find(), reply);
        return new class_2338(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    public static <T extends class_1297> T spawn(class_1299<T> type, double x, double y, double z) {
        T e = type.method_5883(world());
        e.method_5808(x, y, z, 0, 0);
        world().method_8649(e);
        return e;
    }

    /** A still riftling on the ground without armour and with 200 health, so damage reads plainly. */
    public static RiftlingEntity dummy(double x, double z) {
        RiftlingEntity e = spawn(AnomalyMod.RIFTLING, x, 64, z);
        e.method_5977(true);
        e.method_5996(class_5134.field_23724).method_6192(0);
        e.method_5996(class_5134.field_23716).method_6192(200);
        e.method_6033(200);
        return e;
    }

    /** Looks at a point from the player's eyes. */
    public static void look(class_243 at) {
        class_3222 p = player();
        class_243 d = at.method_1020(p.method_33571());
        p.method_36456((float) (Math.toDegrees(Math.atan2(d.field_1350, d.field_1352)) - 90));
        p.method_36457((float) -Math.toDegrees(Math.atan2(d.field_1351, Math.sqrt(d.field_1352 * d.field_1352 + d.field_1350 * d.field_1350))));
    }

    /** Removes every non-player entity matching the filter. */
    public static void clear(Predicate<class_1297> filter) {
        for (class_1297 e : java.util.List.copyOf(world().entities())) if (!(e instanceof class_3222) && filter.test(e)) e.method_31472();
    }

    /** Removes every non-player entity in a test class's area, fromX <= x < toX. */
    public static void clear(double fromX, double toX) {
        clear(e -> e.method_23317() >= fromX && e.method_23317() < toX);
    }

    /** Saves the saved states and loads a fresh copy of one from that save. */
    public static <T extends class_18> T reload(class_18.class_8645<T> type, String id) {
        var server = get().server;
        server.method_30002().method_17983().method_125();
        return new class_26(server.save(), server.registries()).method_17924(type, id);
    }

    /** The colours (RGB) of the vertices the client's last frame drew into a layer. */
    public static java.util.Set<Integer> rgb(class_310 client, class_1921 layer) {
        return client.method_22940().method_23000().drawn(layer).stream().map(v -> v.color & 0xFFFFFF).collect(java.util.stream.Collectors.toSet());
    }

    /** A translatable text's English words. */
    public static String tr(String key) { return class_2561.method_43471(key).getString(); }

    /** A model predicate of an item draw, as the client computed it from the stack. */
    public static float predicate(class_918.Render r, String id) {
        return ((class_1087.ItemModel) r.model()).predicates().get(ArmageddonMod.id(id));
    }

    /** A private field of the mod's object, read where no accessor exists (the class or its superclasses). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                var f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name + " in " + o.getClass());
    }

    /** A seed whose first float is below 0.3, under every rift feature's chance at riftFrequency 1.0. */
    public static long lowSeed() {
        long seed = 0;
        while (class_5819.method_43049(seed).method_43057() >= 0.3f) seed++;
        return seed;
    }
}
