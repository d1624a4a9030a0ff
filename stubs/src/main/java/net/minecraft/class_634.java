package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ClientPlayNetworkHandler (client.network.ClientPlayNetworkHandler). */
public class class_634 {
    public class_1863 method_2877() { throw new UnsupportedOperationException("not implemented"); }
}
