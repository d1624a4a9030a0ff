// Stand-in for Fabric API's AttachmentRegistry (net.fabricmc.fabric.api.attachment.v1): builds attachment types and keeps them by id, refusing a duplicate id.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import com.mojang.serialization.Codec;
import net.minecraft.class_2960;
import org.jetbrains.annotations.Nullable;

public final class AttachmentRegistry {
    private static final Map<class_2960, AttachmentType<?>> TYPES = new LinkedHashMap<>();

    private AttachmentRegistry() {
    }

    public static <A> Builder<A> builder() {
        return new Builder<>();
    }

    /** Host read: the type registered under id, or null (for loading saved attachments). */
    public static @Nullable AttachmentType<?> get(class_2960 id) {
        synchronized (TYPES) {
            return TYPES.get(id);
        }
    }

    static <A> AttachmentType<A> register(AttachmentType<A> type) {
        synchronized (TYPES) {
            if (TYPES.containsKey(type.identifier()))
                throw new IllegalArgumentException("Attachment type " + type.identifier() + " is already registered");
            TYPES.put(type.identifier(), type);
        }
        return type;
    }

    public static final class Builder<A> {
        private @Nullable Codec<A> persistenceCodec;
        private @Nullable Supplier<A> initializer;
        private boolean copyOnDeath;

        private Builder() {
        }

        /** The value is saved with the target, through this codec. */
        public Builder<A> persistent(Codec<A> codec) {
            this.persistenceCodec = Objects.requireNonNull(codec, "codec");
            return this;
        }

        public Builder<A> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        public Builder<A> initializer(Supplier<A> initializer) {
            this.initializer = Objects.requireNonNull(initializer, "initializer");
            return this;
        }

        public AttachmentType<A> buildAndRegister(class_2960 id) {
            return register(new AttachmentType<>(Objects.requireNonNull(id, "id"), persistenceCodec, initializer, copyOnDeath));
        }
    }
}
