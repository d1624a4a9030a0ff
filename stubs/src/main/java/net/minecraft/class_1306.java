package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Arm (util.Arm). */
public enum class_1306 {
    field_6182, field_6183;

    public class_1306 method_5928() { return this == field_6182 ? field_6183 : field_6182; }
}
