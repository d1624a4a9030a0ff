// Stand-in for Fabric Loader's ClientModInitializer (net.fabricmc.api): the "client" entrypoint the loader stand-in runs after the main ones.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
