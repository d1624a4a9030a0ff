/*
 * Refuses, on the server, any recipe whose result stack the player may not craft according to
 * CodexMod.canCraft.
 */
package dev.zallalin.armageddon.codex.mixin;

import dev.zallalin.armageddon.codex.CodexMod;

import net.minecraft.class_1732;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_8786;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1732.class)
public interface RecipeGateMixin {
    /** Blueprint gate: a recipe whose result the player may not craft is refused. */
    @Inject(method = "shouldCraftRecipe", at = @At("HEAD"), cancellable = true)
    private void armageddon$blueprintGate(class_1937 world,
                                          class_3222 player,
                                          class_8786<?> recipe,
                                          CallbackInfoReturnable<Boolean> cir) {
        // When crafting is allowed, the callback is left untouched and the normal check runs.
        if (!CodexMod.canCraft(player, recipe.comp_1933().method_8110(world.method_30349()))) {
            cir.setReturnValue(false);
        }
    }
}
