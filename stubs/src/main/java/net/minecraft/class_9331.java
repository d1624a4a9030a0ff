package net.minecraft;

import com.mojang.serialization.Codec;

/**
 * Stand-in for Minecraft 1.21.1's ComponentType (component.ComponentType): the key of one kind of item data, with
 * the codec that saves it (none for transient data). Stacks are never sent over a network here, so no packet codec
 * is kept.
 */
public interface class_9331<T> {
    /** builder */
    static <T> class_9332<T> method_57873() { return new class_9332<>(); }

    /** The codec that saves values of this type, or null when the type is not saved. */
    Codec<T> codec();

    /** Stand-in for Minecraft 1.21.1's ComponentType$Builder (component.ComponentType$Builder). */
    class class_9332<T> {
        private Codec<T> codec;

        /** codec */
        public class_9332<T> method_57881(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        /** packetCodec */
        public class_9332<T> method_57882(class_9139<? super class_9129, T> packetCodec) { return this; }

        /** build */
        public class_9331<T> method_57880() {
            Codec<T> c = codec;
            return new class_9331<>() {
                public Codec<T> codec() { return c; }

                @Override
                public String toString() {
                    class_2960 id = class_7923.field_49658.method_10221(this);
                    return id == null ? "ComponentType[unregistered]" : id.toString();
                }
            };
        }
    }
}
