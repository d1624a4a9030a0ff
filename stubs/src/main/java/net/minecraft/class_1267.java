package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Difficulty (world.Difficulty). */
public enum class_1267 {
    /** PEACEFUL */
    field_5801(0, "peaceful"),
    /** EASY */
    field_5805(1, "easy"),
    /** NORMAL */
    field_5802(2, "normal"),
    /** HARD */
    field_5807(3, "hard");

    private final int id;
    private final String name;

    class_1267(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /** getId() */
    public int method_5461() { return id; }

    /** getName() */
    public String method_5460() { return name; }
}
