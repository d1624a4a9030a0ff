package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft 1.21.1's EntityAttributeInstance (entity.attribute.EntityAttributeInstance): a base value and modifiers. */
public class class_1324 {
    private final class_6880<class_1320> attribute;
    private double base;
    private final Map<class_2960, double[]> modifiers = new LinkedHashMap<>();

    public class_1324(class_6880<class_1320> attribute, double base) {
        this.attribute = attribute;
        this.base = base;
    }

    public double method_6201() { return base; }
    public void method_6192(double v) { base = v; }

    /** Adds or replaces a modifier: operation 0 add value, 1 add multiplied base, 2 add multiplied total. */
    public void setModifier(class_2960 id, double amount, int operation) { modifiers.put(id, new double[] {amount, operation}); }
    public void removeModifier(class_2960 id) { modifiers.remove(id); }

    /** getValue: base, then additions, then multipliers */
    public double method_6194() {
        double v = base;
        for (double[] m : modifiers.values()) if (m[1] == 0) v += m[0];
        double total = v;
        for (double[] m : modifiers.values()) if (m[1] == 1) total += v * m[0];
        for (double[] m : modifiers.values()) if (m[1] == 2) total *= 1 + m[0];
        return attribute.comp_349().method_6165(total);
    }
}
