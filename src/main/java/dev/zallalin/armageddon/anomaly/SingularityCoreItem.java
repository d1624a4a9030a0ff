/*
 * An item whose method_7886 override returns true for every stack, and whose method_7851 appends
 * two translated tooltip lines, each with its own class_124 style, after any lines already in the
 * list.
 */
package dev.zallalin.armageddon.anomaly;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/**
 * The Singularity Core: an always-glinting item with a two-line tooltip.
 */
public final class SingularityCoreItem extends class_1792 {

    public SingularityCoreItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        return true;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // The lines are added in fixed key order, .1 then .2.
        tooltip.add(class_2561.method_43471("tooltip.armageddon.singularity_core.1").method_27692(class_124.field_1076));
        tooltip.add(class_2561.method_43471("tooltip.armageddon.singularity_core.2").method_27692(class_124.field_1080));
    }
}
