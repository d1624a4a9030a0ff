// Stand-in for Fabric API's BiomeSelectionContext (net.fabricmc.fabric.api.biome.v1): what a biome selector may ask about the biome being generated; here, which dimension it generates in.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.class_1937;
import net.minecraft.class_5321;

@FunctionalInterface
public interface BiomeSelectionContext {
    /** Whether the biome generates in the dimension with this world key (World.OVERWORLD, NETHER, END). */
    boolean canGenerateIn(class_5321<class_1937> dimension);
}
