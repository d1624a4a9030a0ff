package dev.zallalin.armageddon;

import java.util.function.Predicate;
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

    /** A fresh player state: full health, empty inventory, no cooldowns or effects, survival, at x, 64, z. */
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
        return p;
    }

    public static class_1799 give(class_1792 item) {
        class_1799 stack = new class_1799(item);
        player().method_6122(class_1268.field_5808, stack);
        return stack;
    }

    public static void tick(int n) { get().tick(n); }

    public static <T extends class_1297> T spawn(class_1299<T> type, double x, double y, double z) {
        T e = type.method_5883(world());
        e.method_5808(x, y, z, 0, 0);
        world().method_8649(e);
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
}
