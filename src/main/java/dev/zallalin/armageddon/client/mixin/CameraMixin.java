package dev.zallalin.armageddon.client.mixin;

import dev.zallalin.armageddon.client.ScreenShake;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds a yaw/pitch shake offset on top of the camera's angles. The offset is
 * applied after update() has taken the angles from the focused entity, by setting
 * the rotation again with the offsets added.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class CameraMixin {

    @Shadow private float field_18718; // yaw
    @Shadow private float field_18717; // pitch

    @Shadow protected abstract void method_19325(float yaw, float pitch);

    /**
     * Runs at TAIL so update() has already copied the focused entity's angles into these fields;
     * earlier, those angles would overwrite the offsets.
     */
    @Inject(method = "update", at = @At("TAIL"))
    private void armageddon$applyShake(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta, CallbackInfo ci) {
        // When no shake is active, the angles stay exactly as update() left them.
        if (!ScreenShake.active()) {
            return;
        }
        method_19325(
            this.field_18718 + ScreenShake.yawOffset(tickDelta),
            this.field_18717 + ScreenShake.pitchOffset(tickDelta)
        );
    }
}
