/*
 * Outline reaches 16 sixteenths at age 3; Minecraft's beetroots stop at 8.
 */
package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft 1.21.1's BeetrootsBlock (block.BeetrootsBlock): a crop with an age up to 3. */
public class class_2242 extends class_2302 {
    public static final MapCodec<class_2242> CODEC = method_54094(class_2242::new);
    /** AGE */
    public static final class_2758 field_9962 = class_2741.AGE_3;

    public class_2242(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends class_2242> method_53969() { return CODEC; }

    @Override
    protected class_2758 method_9824() { return field_9962; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_9962); }
}
