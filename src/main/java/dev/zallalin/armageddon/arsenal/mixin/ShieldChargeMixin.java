package dev.zallalin.armageddon.arsenal.mixin;

import dev.zallalin.armageddon.arsenal.FinisherMod;
import dev.zallalin.armageddon.arsenal.FinisherServer;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** While Last Light is the item in use, damage blocked by it is passed to
 *  {@link FinisherServer}, and disabling the shield puts Last Light on cooldown. */
@Mixin(class_1657.class)
public abstract class ShieldChargeMixin {
    /**
     * Runs before the shield is disabled. Last Light gets a 100-tick cooldown, five seconds at 20
     * ticks per second.
     */
    @Inject(method = "disableShield", at = @At("HEAD"))
    private void armageddon$disable(CallbackInfo ci) {
        Object self = this;
        if (self instanceof class_3222 sp
                && sp.method_6030().method_31574(FinisherMod.LAST_LIGHT))
            sp.method_7357().method_7906(FinisherMod.LAST_LIGHT, 100);
    }

    /**
     * Receives the amount before the shield handles it, and only for a server player whose active
     * item is Last Light.
     */
    @Inject(method = "damageShield", at = @At("HEAD"))
    private void armageddon$store(float amount, CallbackInfo ci) {
        Object self = this;
        if (self instanceof class_3222 sp
                && sp.method_6030().method_31574(FinisherMod.LAST_LIGHT))
            FinisherServer.blocked(sp, amount);
    }
}
