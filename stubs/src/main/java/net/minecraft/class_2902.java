package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Heightmap (world.Heightmap): which blocks count as a column's top. */
public class class_2902 {
    /** Stand-in for Minecraft 1.21.1's Heightmap$Type. */
    public enum class_2903 {
        field_13194, field_13202, field_13195, field_13200, field_13197, field_13203;

        /** Whether a state counts for this heightmap: any non-air, motion blocking, or solid. */
        public boolean counts(class_2680 state) {
            return switch (this) {
                case field_13194, field_13202 -> !state.method_26215();
                case field_13195, field_13200 -> state.isSolidBlock();
                case field_13197 -> state.isSolidBlock() || !state.method_26227().method_15769();
                case field_13203 -> (state.isSolidBlock() || !state.method_26227().method_15769()) && !state.method_26164(class_3481.field_15503);
            };
        }
    }
}
