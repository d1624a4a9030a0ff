package net.minecraft;

/** Stand-in for Minecraft 1.21.1's GameOptions (client.option.GameOptions): the client settings the game reads. */
public class class_315 {
    public boolean field_1842; // hudHidden
    /** Camera perspective: false = first person, true = third person behind the player. */
    public boolean thirdPerson;
    /** GUI scale factor (window pixels per GUI pixel). */
    public int guiScale = 2;
}
