package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Stand-in for Minecraft 1.21.1's ServerCommandSource (server.command.ServerCommandSource): who runs a command, where,
 * with which permission level, and where its feedback goes.
 */
public class class_2168 implements class_8839<class_2168> {
    private final class_3218 world;
    private final class_243 pos;
    private final class_1297 entity;
    private final int level;
    private final Consumer<class_2561> output;

    public class_2168(class_3218 world, class_243 pos, class_1297 entity, int level, Consumer<class_2561> output) {
        this.world = world;
        this.pos = pos;
        this.entity = entity;
        this.level = level;
        this.output = output;
    }

    public boolean method_9259(int required) { return level >= required; }
    public class_3222 method_44023() { return entity instanceof class_3222 p ? p : null; }
    public class_243 method_9222() { return pos; }
    public class_3218 method_9225() { return world; }
    /**
     * broadcastToOps is ignored here. Minecraft also sends the feedback to other online operators
     * when it is true.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { output.accept(feedback.get()); }
    public void method_9213(class_2561 message) { output.accept(message); }
}
