package dev.zallalin.armageddon.arsenal.mixin;

import dev.zallalin.armageddon.anomaly.ParadoxItem;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Entities in paradox debt cannot be healed or gain absorption.
 * Cancels healing outright and keeps absorption from rising above its
 * current amount. No effect when the entity is outside paradox debt.
 */
@Mixin(class_1309.class)
public abstract class ParadoxDebtMixin {

    @Inject(method = "heal", at = @At("HEAD"), cancellable = true)
    private void armageddon$noHeal(float amount, CallbackInfo ci) {
        // Cancelling at HEAD skips the whole heal call, so no amount gets through while the entity
        // is in debt.
        if (ParadoxItem.inDebt((class_1309)(Object)this)) ci.cancel();
    }

    @ModifyVariable(method = "setAbsorptionAmount",
        at = @At("HEAD"), argsOnly = true)
    private float armageddon$noAbsorption(float amount) {
        class_1309 self = (class_1309)(Object)this;
        // Only increases are clamped to the current method_6067 value; equal or lower amounts pass
        // through unchanged.
        if (ParadoxItem.inDebt(self) && amount > self.method_6067())
            return self.method_6067();
        return amount;
    }
}
