package net.minecraft;

/** Stand-in for Minecraft 1.21.1's SpawnGroup (entity.SpawnGroup): the group an entity type spawns and is capped in. */
public enum class_1311 {
    /** MONSTER */
    field_6302("monster", 70, false, false),
    /** MISC */
    field_17715("misc", -1, true, true);

    private final String name;
    private final int capacity;
    private final boolean peaceful;
    private final boolean rare;

    class_1311(String name, int capacity, boolean peaceful, boolean rare) {
        this.name = name;
        this.capacity = capacity;
        this.peaceful = peaceful;
        this.rare = rare;
    }

    public String getName() { return name; }
    public int getCapacity() { return capacity; }
    public boolean isPeaceful() { return peaceful; }
    public boolean isRare() { return rare; }
}
