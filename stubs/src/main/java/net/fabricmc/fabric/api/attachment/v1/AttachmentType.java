// Stand-in for Fabric API's AttachmentType (net.fabricmc.fabric.api.attachment.v1): the id and settings of one kind of data attached to targets (entities): save codec, initializer, kept over death.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;
import net.minecraft.class_2960;
import org.jetbrains.annotations.Nullable;

public final class AttachmentType<A> {
    private final class_2960 identifier;
    private final @Nullable Codec<A> persistenceCodec;
    private final @Nullable Supplier<A> initializer;
    private final boolean copyOnDeath;

    AttachmentType(class_2960 identifier, @Nullable Codec<A> persistenceCodec, @Nullable Supplier<A> initializer,
            boolean copyOnDeath) {
        this.identifier = identifier;
        this.persistenceCodec = persistenceCodec;
        this.initializer = initializer;
        this.copyOnDeath = copyOnDeath;
    }

    public class_2960 identifier() {
        return identifier;
    }

    /** The codec the value is saved with, or null when it is not saved. */
    public @Nullable Codec<A> persistenceCodec() {
        return persistenceCodec;
    }

    /** Makes a value for a target that has none, or null when the type has no initializer. */
    public @Nullable Supplier<A> initializer() {
        return initializer;
    }

    /** Whether a player's value goes over to the new player entity when it respawns after death. */
    public boolean copyOnDeath() {
        return copyOnDeath;
    }

    @Override
    public String toString() {
        return "AttachmentType[" + identifier + "]";
    }
}
