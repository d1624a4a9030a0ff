package dev.zallalin.armageddon.arsenal.mixin;

import dev.zallalin.armageddon.artifact.Artifacts;

import net.minecraft.class_1282;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** A hit that takes a player to 1 health or below is handed to Last Breath
 *  before the new health is set. */
@Mixin(class_1657.class)
public abstract class LastBreathMixin {
    /**
     * The health applyDamage would set, after armour and absorption, passes through
     * Artifacts.lastBreath, which keeps it at 1 or more when the breath takes the hit.
     */
    @Redirect(method = "applyDamage", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/entity/player/PlayerEntity;setHealth(F)V"))
    private void armageddon$lastBreath(class_1657 self, float health, class_1282 source, float amount) {
        self.method_6033(Artifacts.lastBreath(self, source, health));
    }
}
