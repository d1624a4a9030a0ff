package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ToolMaterials (item.ToolMaterials): the vanilla tiers the mod uses. */
public enum class_1834 implements class_1832 {
    field_22033(2031, 4.0f); // NETHERITE

    private final int durability;
    private final float attackDamage;

    class_1834(int durability, float attackDamage) {
        this.durability = durability;
        this.attackDamage = attackDamage;
    }

    public int method_8025() { return durability; }
    public float method_8028() { return attackDamage; }
}
