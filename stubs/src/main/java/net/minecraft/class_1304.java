package net.minecraft;

/** Stand-in for Minecraft 1.21.1's EquipmentSlot (entity.EquipmentSlot): the hands and the armour slots. */
public enum class_1304 {
    /** MAINHAND */
    field_6173(0),
    /** OFFHAND */
    field_6171(1),
    /** FEET */
    field_6166(0),
    /** LEGS */
    field_6172(1),
    /** CHEST */
    field_6174(2),
    /** HEAD */
    field_6169(3);

    private final int entityId;

    class_1304(int entityId) {
        this.entityId = entityId;
    }

    /** getEntitySlotId(): the index within its type (hand 0/1, armour 0 feet .. 3 head) */
    public int method_5927() { return entityId; }
}
