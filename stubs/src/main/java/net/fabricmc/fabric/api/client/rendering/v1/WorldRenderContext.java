// Stand-in for Fabric API's WorldRenderContext (net.fabricmc.fabric.api.client.rendering.v1): what a world render event listener gets: the matrix stack, the tick counter and the camera of the frame.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_9779;

public interface WorldRenderContext {
    class_4587 matrixStack();

    class_9779 tickCounter();

    class_4184 camera();

    /** Host entry: the context of one frame. */
    static WorldRenderContext of(class_4587 matrixStack, class_9779 tickCounter, class_4184 camera) {
        return new WorldRenderContext() {
            @Override
            public class_4587 matrixStack() {
                return matrixStack;
            }

            @Override
            public class_9779 tickCounter() {
                return tickCounter;
            }

            @Override
            public class_4184 camera() {
                return camera;
            }
        };
    }
}
