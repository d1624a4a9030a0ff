package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's SwordItem (item.SwordItem): a tool of some material whose durability it takes;
 * each accepted hit costs one point of durability.
 */
public class class_1829 extends class_1792 {
    public class_1829(class_1832 material, class_1792.class_1793 settings) {
        super(settings.method_57350(material.method_8025()));
    }

    /**
     * createAttributeModifiers(material, baseAttackDamage, attackSpeed): in the main hand, attack damage plus
     * baseAttackDamage + the material's damage, and attack speed plus attackSpeed.
     */
    public static class_9285 method_57394(class_1832 material, int baseAttackDamage, float attackSpeed) {
        return class_9285.builder()
                .add(class_5134.field_23721, field_8006, baseAttackDamage + material.method_8028(), 0, class_1304.field_6173)
                .add(class_5134.field_23723, field_8001, attackSpeed, 0, class_1304.field_6173)
                .build();
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) { return true; }

    @Override
    public void postDamageEntity(class_1799 stack, class_1309 target, class_1309 attacker) {
        stack.method_7970(1, attacker, class_1304.field_6173);
    }
}
