// Stand-in for Fabric Loader's Mixin service bootstrap (net.fabricmc.loader.impl.launch.knot): names
// the Knot Mixin service to the Mixin library.
package net.fabricmc.loader.impl;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public final class MixinServiceKnotBootstrap implements IMixinServiceBootstrap {
    @Override
    public String getName() {
        return "Knot";
    }

    @Override
    public String getServiceClassName() {
        return MixinServiceKnot.class.getName();
    }

    @Override
    public void bootstrap() {
    }
}
