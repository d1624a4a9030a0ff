// Stand-in for Fabric API's AttachmentTarget (net.fabricmc.fabric.api.attachment.v1): the attachment getters and setters of anything that carries attachments (here: Entity, which supplies its value map), and the respawn transfer.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public interface AttachmentTarget {
    /**
     * Stand-in plumbing, not Fabric API: the target's own mutable map from attachment type to
     * value, which the methods below read and write.
     */
    Map<AttachmentType<?>, Object> attachments();

    /** The value attached for type, or null when there is none (the initializer is not used). */
    @SuppressWarnings("unchecked")
    default <A> @Nullable A getAttached(AttachmentType<A> type) {
        return (A) attachments().get(Objects.requireNonNull(type, "type"));
    }

    /** Attaches value (null removes it); returns the previous value or null. */
    @SuppressWarnings("unchecked")
    default <A> @Nullable A setAttached(AttachmentType<A> type, @Nullable A value) {
        Objects.requireNonNull(type, "type");
        return (A) (value == null ? attachments().remove(type) : attachments().put(type, value));
    }

    /** Removes the value for type; returns it, or null when there was none. */
    @SuppressWarnings("unchecked")
    default <A> @Nullable A removeAttached(AttachmentType<A> type) {
        return (A) attachments().remove(Objects.requireNonNull(type, "type"));
    }

    /**
     * Host entry: a player respawned from original into target. After a death only the types
     * marked copyOnDeath go over; otherwise (return from the End) all of them do.
     */
    static void transfer(AttachmentTarget original, AttachmentTarget target, boolean death) {
        for (Map.Entry<AttachmentType<?>, Object> e : original.attachments().entrySet())
            if (!death || e.getKey().copyOnDeath()) target.attachments().put(e.getKey(), e.getValue());
    }
}
