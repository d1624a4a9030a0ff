package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft 1.21.1's WorldChunk (world.chunk.WorldChunk): a chunk of a live world. */
public class class_2818 extends class_2791 {
    boolean loaded;

    public class_2818(class_1937 world, class_1923 pos) {
        super(world, pos);
    }

    public Map<class_2338, class_2586> method_12214() { return blockEntities; }
}
