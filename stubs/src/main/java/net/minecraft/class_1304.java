package net.minecraft;

/** Stand-in for Minecraft 1.21.1's EquipmentSlot (entity.EquipmentSlot): the hands, the armour slots and an animal's body. */
public enum class_1304 {
    /** MAINHAND */
    field_6173(class_1305.field_6177, 0),
    /** OFFHAND */
    field_6171(class_1305.field_6177, 1),
    /** FEET */
    field_6166(class_1305.field_6178, 0),
    /** LEGS */
    field_6172(class_1305.field_6178, 1),
    /** CHEST */
    field_6174(class_1305.field_6178, 2),
    /** HEAD */
    field_6169(class_1305.field_6178, 3),
    /** BODY */
    field_48824(class_1305.ANIMAL_ARMOR, 0);

    private final class_1305 type;
    private final int entityId;

    class_1304(class_1305 type, int entityId) {
        this.type = type;
        this.entityId = entityId;
    }

    /** getType() */
    public class_1305 method_5925() { return type; }

    /** getEntitySlotId(): the index within its type (hand 0/1, armour 0 feet .. 3 head) */
    public int method_5927() { return entityId; }

    /** Stand-in for Minecraft 1.21.1's EquipmentSlot$Type (entity.EquipmentSlot$Type). */
    public enum class_1305 {
        /** HAND */
        field_6177,
        /** HUMANOID_ARMOR */
        field_6178,
        ANIMAL_ARMOR
    }
}
