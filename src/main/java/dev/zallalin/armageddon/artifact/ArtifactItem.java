/*
 * Artifact items equip themselves through Artifacts when used on the server, and build their
 * tooltips from translation keys derived from the item's key string.
 */
package dev.zallalin.armageddon.artifact;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/** An artifact item: using it equips it through {@link Artifacts}; the tooltip lists
 *  its lines and its rule. */
public class ArtifactItem extends class_1792 {
    /**
     * Forms the translation keys of the item's own tooltip lines, tooltip.armageddon.<key>.0
     * through .2.
     */
    private final String key;

    public ArtifactItem(class_1792.class_1793 settings, String key) {
        super(settings);
        this.key = key;
    }

    public String key() {
        return key;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 user, class_1268 hand) {
        // Equipping happens only on the server side and only for server players; on the client the
        // call just returns the held stack.
        if (!level.field_9236 && user instanceof class_3222 sp) {
            // The main hand maps to the selected hotbar index, and any other hand to slot 40.
            int slot = hand == class_1268.field_5808
                    ? sp.method_31548().field_7545 : 40; // 40 = offhand slot
            Artifacts.equip(sp, slot);
        }
        // Read after equip, which empties the stack or puts the previous artifact into this slot.
        return class_1271.method_29237(user.method_5998(hand), level.field_9236);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> tooltip,
            class_1836 flag) {
        tooltip.add(class_2561.method_43471("tooltip.armageddon.artifact")
                .method_27692(class_124.field_1065));
        for (int i = 0; i < 3; i++)
            tooltip.add(class_2561.method_43471("tooltip.armageddon." + key + "." + i)
                    .method_27692(i == 0 ? class_124.field_1080
                            : class_124.field_1063));
        tooltip.add(class_2561.method_43471("tooltip.armageddon.artifact.rule")
                .method_27692(class_124.field_1064));
    }

    /**
     * Returns false for every stack, whatever its components.
     */
    @Override
    public boolean method_7886(class_1799 stack) {
        return false;
    }
}
