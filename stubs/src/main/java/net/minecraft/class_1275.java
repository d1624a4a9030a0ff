package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Nameable (util.Nameable). */
public interface class_1275 {
    boolean method_16914();
    class_2561 method_5476();
}
