package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ToolMaterial (item.ToolMaterial): a tool tier's durability and damage. */
public interface class_1832 {
    /** getDurability */
    int method_8025();

    /** getAttackDamage */
    float method_8028();
}
