package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in for Minecraft 1.21.1's VertexConsumerProvider (client.render.VertexConsumerProvider): one vertex consumer per RenderLayer. */
public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /**
     * Stand-in for Minecraft 1.21.1's VertexConsumerProvider$Immediate (client.render.VertexConsumerProvider$Immediate):
     * hands out a recording buffer per layer; draw(layer) flushes that buffer into the layer's drawn
     * vertices, which stay readable until clear().
     */
    class class_4598 implements class_4597 {
        private final Map<class_1921, class_287> pending = new LinkedHashMap<>();
        private final Map<class_1921, List<class_287.Vertex>> drawn = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return pending.computeIfAbsent(layer, l -> new class_287());
        }

        /** draw(layer): flushes the layer's buffer. */
        public void method_22994(class_1921 layer) {
            class_287 buffer = pending.remove(layer);
            List<class_287.Vertex> vertices = buffer == null ? List.of() : buffer.take();
            drawn.computeIfAbsent(layer, l -> new ArrayList<>()).addAll(vertices);
        }

        /** draw(): flushes every layer that has a buffer. */
        public void method_22993() {
            for (class_1921 layer : List.copyOf(pending.keySet())) method_22994(layer);
        }

        /** Layers that were drawn (flushed) since the last clear(). */
        public Set<class_1921> drawnLayers() { return Collections.unmodifiableSet(drawn.keySet()); }

        /** Vertices flushed for this layer since the last clear(). */
        public List<class_287.Vertex> drawn(class_1921 layer) {
            return Collections.unmodifiableList(drawn.getOrDefault(layer, List.of()));
        }

        /** Vertices written for this layer and not flushed yet. */
        public List<class_287.Vertex> pending(class_1921 layer) {
            class_287 buffer = pending.get(layer);
            return buffer == null ? List.of() : buffer.vertices();
        }

        /** Drawn plus pending vertices of this layer. */
        public List<class_287.Vertex> vertices(class_1921 layer) {
            List<class_287.Vertex> all = new ArrayList<>(drawn(layer));
            all.addAll(pending(layer));
            return all;
        }

        /** Forgets everything recorded (the host does this at the start of each frame). */
        public void clear() {
            pending.clear();
            drawn.clear();
        }
    }
}
