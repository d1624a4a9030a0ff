/*
 * Synchronizes one entity's artifact state, naming the entity by its network id and carrying the
 * item as a string, its heat as an int and the lock flag as a boolean.
 */
package dev.zallalin.armageddon.artifact;

import dev.zallalin.armageddon.ArmageddonMod;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Artifact state of an entity: the artifact item, its heat and whether it is locked. */
public record ArtifactSyncPayload(int entityId, String item, int heat,
        boolean locked) implements class_8710 {
    public static final class_8710.class_9154<ArtifactSyncPayload> ID =
            new class_8710.class_9154<>(ArmageddonMod.id("artifact_sync"));

    /**
     * Fields go on the wire in order entityId, item, heat, locked; both sides must use this codec,
     * since decoding reads them back in that exact order.
     */
    public static final class_9139<class_9129, ArtifactSyncPayload> CODEC =
            class_9139.method_56905(
                    class_9135.field_48550, ArtifactSyncPayload::entityId,
                    class_9135.field_48554, ArtifactSyncPayload::item,
                    class_9135.field_48550, ArtifactSyncPayload::heat,
                    class_9135.field_48547, ArtifactSyncPayload::locked,
                    ArtifactSyncPayload::new);

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
