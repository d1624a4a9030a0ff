// Stand-in for Fabric Loader's Mixin logger adapter (net.fabricmc.loader.impl.launch.knot): hands
// Mixin's log lines to slf4j under the logger's own name.
package net.fabricmc.loader.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

final class MixinLogger extends LoggerAdapterAbstract {
    private final Logger logger;

    MixinLogger(String name) {
        super(name);
        this.logger = LoggerFactory.getLogger(name);
    }

    private static org.slf4j.event.Level level(Level level) {
        return switch (level) {
            case FATAL, ERROR -> org.slf4j.event.Level.ERROR;
            case WARN -> org.slf4j.event.Level.WARN;
            case INFO -> org.slf4j.event.Level.INFO;
            case DEBUG -> org.slf4j.event.Level.DEBUG;
            case TRACE -> org.slf4j.event.Level.TRACE;
        };
    }

    @Override
    public String getType() {
        return "slf4j";
    }

    @Override
    public void catching(Level level, Throwable t) {
        logger.atLevel(level(level)).setCause(t).log("Catching {}", t.toString());
    }

    @Override
    public void log(Level level, String message, Object... params) {
        logger.atLevel(level(level)).log(message, params);
    }

    @Override
    public void log(Level level, String message, Throwable t) {
        logger.atLevel(level(level)).setCause(t).log(message);
    }

    @Override
    public <T extends Throwable> T throwing(T t) {
        logger.atTrace().setCause(t).log("Throwing {}", t.toString());
        return t;
    }
}
