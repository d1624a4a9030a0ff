// Stand-in for Fabric Loader's ModInitializer (net.fabricmc.api): the "main" entrypoint the loader stand-in runs once at start.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
