package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Angerable (entity.mob.Angerable): a mob that can be angered at a target. */
public interface class_5354 {
    /** getTarget */
    class_1309 method_5968();

    /** setTarget */
    void method_5980(class_1309 target);
}
