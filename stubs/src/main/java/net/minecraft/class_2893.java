package net.minecraft;

/** Stand-in for Minecraft 1.21.1's GenerationStep (world.gen.GenerationStep): the order of decoration steps. */
public class class_2893 {
    /**
     * Stand-in for Minecraft 1.21.1's GenerationStep$Feature (world.gen.GenerationStep$Feature): a decoration step,
     * named in data by its lower-case name. Structures of a step are placed before the step's features.
     */
    public enum class_2895 {
        field_13173("surface_structures");

        private final String name;

        class_2895(String name) {
            this.name = name;
        }

        /** asString() */
        public String asString() { return name; }

        /** The step with this data name, or null. */
        public static class_2895 byName(String name) {
            for (class_2895 s : values()) if (s.name.equals(name)) return s;
            return null;
        }
    }
}
