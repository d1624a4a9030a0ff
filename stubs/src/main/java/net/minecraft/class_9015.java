package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ScoreHolder (scoreboard.ScoreHolder). */
public interface class_9015 {
    class_2561 method_5476();
}
