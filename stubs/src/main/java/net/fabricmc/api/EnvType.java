// Stand-in for Fabric Loader's EnvType (net.fabricmc.api): the two sides a game instance can run as.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
