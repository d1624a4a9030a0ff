/*
 * Hooks the living-entity damage call for players who are ServerPlayers. A vulnerable player has
 * the incoming amount doubled, and the sum of the two values read from the entity is saved at the
 * head of the call. At return, AscensionServer.hurt is called only if damage was accepted and that
 * sum went down.
 */
package dev.zallalin.armageddon.codex.mixin;

import dev.zallalin.armageddon.arsenal.AscensionServer;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class RebalanceDamageMixin {
    /**
     * Written at the head of each damage call and read at its return on the same entity.
     */
    @Unique private float armageddon$healthBefore;

    /** Vulnerable players take double damage from every source; the raw amount
     *  is doubled at the head of damage. */
    @ModifyVariable(method = "damage", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float armageddon$vulnerability(float amount) {
        // Only players are affected: a vulnerable player hit for 4 takes 8, and every other entity
        // keeps the original amount.
        return (Object) this instanceof class_3222 p
                && AscensionServer.vulnerable(p)
                ? amount * 2f : amount;
    }

    @Inject(method = "damage", at = @At("HEAD"))
    private void armageddon$before(class_1282 source, float amount,
                                   CallbackInfoReturnable<Boolean> cir) {
        var e = (class_1309) (Object) this;
        armageddon$healthBefore = e.method_6032() + e.method_6067();
    }

    /** Tells the Ascension server when a player actually lost health or absorption. */
    @Inject(method = "damage", at = @At("RETURN"))
    private void armageddon$after(class_1282 source, float amount,
                                  CallbackInfoReturnable<Boolean> cir) {
        // Needs both a true return and a real drop: if the sum goes from 20 to 14 the server is
        // told, and if the call returns true but the sum stays at 20 it is not.
        if ((Object) this instanceof class_3222 p && cir.getReturnValueZ()
                && p.method_6032() + p.method_6067() < armageddon$healthBefore) {
            AscensionServer.hurt(p);
        }
    }
}
