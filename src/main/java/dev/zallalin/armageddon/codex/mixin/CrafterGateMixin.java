/*
 * Hooks the crafter's recipe lookup so that a matched recipe whose result is an arsenal entry
 * counts as no match at all.
 */
package dev.zallalin.armageddon.codex.mixin;

import dev.zallalin.armageddon.codex.ArsenalEntry;

import java.util.Optional;

import net.minecraft.class_1937;
import net.minecraft.class_3955;
import net.minecraft.class_7923;
import net.minecraft.class_8786;
import net.minecraft.class_8886;
import net.minecraft.class_9694;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_8886.class)
public abstract class CrafterGateMixin {
    /** Crafters never make Ascension weapons: a matched recipe whose result is
     *  an arsenal entry is dropped. */
    @Inject(method = "getCraftingRecipe", at = @At("RETURN"), cancellable = true)
    private static void armageddon$manualForge(class_1937 world,
                                               class_9694 input,
                                               CallbackInfoReturnable<Optional<class_8786<class_3955>>> cir) {
        // The injection runs at RETURN, so the normal lookup has already finished; an empty result
        // is left as it is.
        var recipe = cir.getReturnValue();
        if (recipe.isPresent()) {
            // Builds the recipe's result stack using the world's registry access and takes its
            // item, whose registry id is what the arsenal index looks up.
            var result = recipe.get().comp_1933().method_8110(world.method_30349()).method_7909();
            // A negative index means the item is not an arsenal entry, and the recipe goes
            // through.
            if (ArsenalEntry.index(class_7923.field_41178.method_10221(result)) >= 0) {
                cir.setReturnValue(Optional.empty());
            }
        }
    }
}
