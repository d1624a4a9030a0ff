package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft 1.21.1's ModelData (client.model.ModelData): holds the root of an unbaked part tree. */
public class class_5609 {
    private final class_5610 root = new class_5610(List.of(), class_5603.NONE);

    /** getRoot() */
    public class_5610 method_32111() { return root; }
}
