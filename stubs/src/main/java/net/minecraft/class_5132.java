package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft 1.21.1's DefaultAttributeContainer (entity.attribute.DefaultAttributeContainer): default attribute values of a type. */
public class class_5132 {
    /**
     * Each attribute's base value is kept as a plain number, where Minecraft keeps a whole
     * attribute instance per attribute.
     */
    private final Map<class_6880<class_1320>, Double> values;

    class_5132(Map<class_6880<class_1320>, Double> values) { this.values = values; }

    public Map<class_6880<class_1320>, Double> values() { return values; }

    /** Stand-in for Minecraft 1.21.1's DefaultAttributeContainer$Builder (entity.attribute.DefaultAttributeContainer$Builder). */
    public static class class_5133 {
        private final Map<class_6880<class_1320>, Double> values = new LinkedHashMap<>();

        public class_5132.class_5133 method_26868(class_6880<class_1320> attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public class_5132.class_5133 method_26867(class_6880<class_1320> attribute) { return method_26868(attribute, attribute.comp_349().method_6169()); }

        public class_5132 method_26866() { return new class_5132(new LinkedHashMap<>(values)); }
    }
}
