// Stand-in for Fabric Loader's Knot class loader (net.fabricmc.loader.impl.launch.knot): a child-first
// loader over the parent's classpath that passes every class it defines through the Mixin transformer.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class KnotClassLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    /** Left to the parent: the JDK, the libraries (which never see Minecraft types), and this loader. */
    private static final String[] PARENT_FIRST = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.", "org.slf4j.",
        "com.google.", "org.junit.", "org.opentest4j.", "org.apiguardian.", "org.jetbrains.annotations.",
        "org.intellij.lang.", "org.joml.", "net.fabricmc.loader."
    };

    private final Set<String> invalid = ConcurrentHashMap.newKeySet();
    private volatile IMixinTransformer transformer;

    KnotClassLoader(ClassLoader parent) {
        super("knot", parent);
    }

    void setTransformer(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    /** Mixin names its mixin classes here; they are applied, never loaded. */
    void registerInvalidClass(String name) {
        invalid.add(name.replace('/', '.'));
    }

    boolean isClassLoaded(String name) {
        return findLoadedClass(name.replace('/', '.')) != null;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                if (invalid.contains(name)) throw new ClassNotFoundException(name + " is a mixin class");
                byte[] bytes = parentFirst(name) ? null : classBytes(getParent(), name, false);
                c = bytes != null ? define(name, bytes) : getParent().loadClass(name);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private Class<?> define(String name, byte[] bytes) {
        IMixinTransformer t = transformer;
        if (t != null) bytes = t.transformClassBytes(name, name, bytes);
        return defineClass(name, bytes, 0, bytes.length);
    }

    private static boolean parentFirst(String name) {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }

    /** The class file of a binary or internal name as the loader finds it; null when there is none,
     *  or when it comes from the runtime image and jdk is false. */
    static byte[] classBytes(ClassLoader loader, String name, boolean jdk) {
        URL url = loader.getResource(name.replace('.', '/') + ".class");
        if (url == null || !jdk && url.getProtocol().equals("jrt")) return null;
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
