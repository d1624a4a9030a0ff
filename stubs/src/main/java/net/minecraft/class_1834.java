package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ToolMaterials (item.ToolMaterials): the vanilla tiers the mod uses. */
public enum class_1834 implements class_1832 {
    field_22033(2031, 9.0f, 4.0f, 15); // NETHERITE

    private final int durability, enchantability;
    private final float speed, attackDamage;

    class_1834(int durability, float speed, float attackDamage, int enchantability) {
        this.durability = durability;
        this.speed = speed;
        this.attackDamage = attackDamage;
        this.enchantability = enchantability;
    }

    public int method_8025() { return durability; }
    public float method_8027() { return speed; }
    public float method_8028() { return attackDamage; }
    public int method_8026() { return enchantability; }
}
