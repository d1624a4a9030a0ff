// Stand-in for Fabric Loader's Knot launcher (net.fabricmc.loader.impl.launch.knot): boots the real
// Mixin library with the mixin configs of every fabric.mod.json, sets up the transforming class loader,
// then runs the "main" and then the "client" entrypoints in the file's order.
package net.fabricmc.loader.impl;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.service.MixinService;

/**
 * Once per JVM, {@link #boot()} does what the game's launch does: Mixin, then the entrypoints.
 * Everything Minecraft-facing (net.minecraft.*, the mod, Fabric API, the other stand-ins, test code)
 * is then loaded by the returned class loader, which weaves the mixins in; code loaded by the
 * application class loader sees only unwoven copies and must not touch those classes itself.
 * A test therefore hands its body to the loader:
 * <pre>
 *     &#64;Test void s1() { Knot.run(MyTest.class.getName(), "s1Body"); }  // runs s1Body in the woven world
 * </pre>
 * or with a JUnit 5 InvocationInterceptor whose interceptTestMethod does
 * {@code invocation.skip(); Knot.run(context.getTargetClass().getName(), context.getExecutable().getName());}.
 * Test classes must not sit under one of the parent-first prefixes (see KnotClassLoader).
 */
public final class Knot {
    private static final Logger LOGGER = LoggerFactory.getLogger("Knot");
    private static volatile KnotClassLoader classLoader;
    private static ClassLoader booted;
    private static Throwable failure;

    private Knot() {
    }

    static KnotClassLoader classLoader() {
        return classLoader;
    }

    /** Boots the loader once (later calls return the same loader, or rethrow the first failure). */
    public static synchronized ClassLoader boot() {
        if (booted != null) return booted;
        if (failure != null) throw new IllegalStateException("the loader failed to boot", failure);
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        try {
            KnotClassLoader knot = new KnotClassLoader(Knot.class.getClassLoader());
            classLoader = knot;
            thread.setContextClassLoader(knot);
            startMixin(knot);
            // Set before the entrypoints, so that one calling boot() gets this loader.
            booted = knot;
            runEntrypoints(knot, "main", "net.fabricmc.api.ModInitializer", "onInitialize");
            runEntrypoints(knot, "client", "net.fabricmc.api.ClientModInitializer", "onInitializeClient");
            // Loads every mixin target not loaded yet, so that a mixin that does not apply fails the start.
            MixinEnvironment.getCurrentEnvironment().audit();
            return knot;
        } catch (Throwable t) {
            booted = null;
            failure = t;
            throw t instanceof RuntimeException r ? r : new IllegalStateException("the loader failed to boot", t);
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    /**
     * Boots, then loads {@code className} in the transforming loader and calls its no-argument
     * method {@code methodName} (static, or on a new instance made by the no-argument constructor),
     * with that loader as context class loader. What the method throws is thrown on unchanged.
     */
    public static Object run(String className, String methodName) {
        ClassLoader knot = boot();
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(knot);
        try {
            Class<?> type = Class.forName(className, true, knot);
            Method method = type.getDeclaredMethod(methodName);
            method.setAccessible(true);
            Object target = null;
            if (!Modifier.isStatic(method.getModifiers())) {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                target = constructor.newInstance();
            }
            return method.invoke(target);
        } catch (InvocationTargetException e) {
            throw Knot.<RuntimeException>rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot call " + className + "." + methodName + "()", e);
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable t) throws T {
        throw (T) t;
    }

    private static void startMixin(KnotClassLoader knot) throws ReflectiveOperationException {
        MixinBootstrap.init();
        for (ModJson mod : ModJson.all()) {
            for (String config : mod.mixinConfigs()) Mixins.addConfiguration(config);
            // Name the mod in Mixin's messages about its configs.
            for (Config config : Mixins.getConfigs()) {
                if (!config.getConfig().hasDecoration(FabricUtil.KEY_MOD_ID)) {
                    config.getConfig().decorate(FabricUtil.KEY_MOD_ID, mod.id());
                }
            }
        }
        // Configs apply from the DEFAULT phase, which the game's launch reaches before any game class loads.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        knot.setTransformer(((MixinServiceKnot) MixinService.getService()).createTransformer());
        LOGGER.info("Loaded {} mod(s) with {} mixin config(s)", ModJson.all().size(), Mixins.getConfigs().size());
    }

    private static void runEntrypoints(ClassLoader knot, String key, String type, String methodName)
            throws ReflectiveOperationException {
        Method method = Class.forName(type, false, knot).getMethod(methodName);
        for (ModJson mod : ModJson.all()) {
            for (String name : mod.entrypoints(key)) {
                Object entrypoint = Class.forName(name, true, knot).getDeclaredConstructor().newInstance();
                if (!method.getDeclaringClass().isInstance(entrypoint)) {
                    throw new IllegalStateException(name + " (" + mod.id() + ", " + key + ") is no " + type);
                }
                try {
                    method.invoke(entrypoint);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException("entrypoint " + name + " of " + mod.id() + " failed", e.getCause());
                }
            }
        }
    }
}
