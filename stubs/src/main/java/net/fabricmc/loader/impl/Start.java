// Stand-in for Fabric Loader's launch main class (net.fabricmc.loader.impl.launch.knot.KnotClient):
// boots the loader and the mod, then hands over to the stand-in server's Main.run inside the loader.
package net.fabricmc.loader.impl;

import java.lang.reflect.InvocationTargetException;

public final class Start {
    private Start() {
    }

    public static void main(String[] args) throws Throwable {
        ClassLoader knot = Knot.boot();
        Thread.currentThread().setContextClassLoader(knot);
        try {
            Class.forName("net.minecraft.server.Main", true, knot).getMethod("run", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
