/*
 * Defines an item whose clue is read from its own stack. Using it has the server read that clue to
 * the player, while the display name and tooltip are built from the clue's title and ruin keys.
 */
package dev.zallalin.armageddon.ruin;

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

/**
 * A transcript carrying a clue. Using it reads the clue to the player; the
 * item stays in hand.
 */
public final class TranscriptItem extends class_1792 {
    public TranscriptItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        Clue c = Clues.clueOf(stack);
        // A stack with no clue passes and does nothing.
        if (c == null) return class_1271.method_22430(stack);
        // Only a server player triggers the read; the stack's target is passed along with the
        // clue.
        if (user instanceof class_3222 sp) Clues.read(sp, c, null, Clues.targetOf(stack), true);
        // The same stack is returned untouched, so the transcript is not used up.
        return class_1271.method_29237(stack, world.field_9236);
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        Clue c = Clues.clueOf(stack);
        // Without a clue the default item name is shown.
        return c == null ? super.method_7864(stack)
                : class_2561.method_43469("item.armageddon.transcript.named", class_2561.method_43471(c.titleKey()));
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        Clue c = Clues.clueOf(stack);
        if (c != null) {
            // The clue's ruin index selects the key segment from Clue.RUIN_KEY.
            tooltip.add(class_2561.method_43469("item.armageddon.transcript.from",
                    class_2561.method_43471("clue.armageddon.ruin." + Clue.RUIN_KEY[c.ruin] + ".name"))
                    .method_27692(class_124.field_1080));
        }
        tooltip.add(class_2561.method_43471("item.armageddon.transcript.tooltip").method_27692(class_124.field_1063));
    }
}
