package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BlockRotation (util.BlockRotation). */
public enum class_2470 {
    field_11467, field_11463, field_11464, field_11465;

    /** rotate(direction): horizontal directions turn, vertical ones stay */
    public class_2350 method_10503(class_2350 d) {
        if (d.method_10166() == class_2350.class_2351.field_11052) return d;
        return switch (this) {
            case field_11467 -> d;
            case field_11463 -> d.method_10170();
            case field_11464 -> d.method_10153();
            case field_11465 -> d.method_10160();
        };
    }
}
