package net.minecraft;

/** Stand-in for Minecraft 1.21.1's RenderTickCounter (client.render.RenderTickCounter): the partial tick of the frame being drawn. */
public interface class_9779 {
    /** getTickDelta(ignoreFreeze) */
    float method_60637(boolean ignoreFreeze);

    /** The client's counter: the host sets the partial tick before each frame. */
    final class Dynamic implements class_9779 {
        private float tickDelta;

        public void setTickDelta(float tickDelta) {
            if (!(tickDelta >= 0 && tickDelta <= 1)) throw new IllegalArgumentException("tick delta " + tickDelta);
            this.tickDelta = tickDelta;
        }

        @Override
        public float method_60637(boolean ignoreFreeze) { return tickDelta; }
    }
}
