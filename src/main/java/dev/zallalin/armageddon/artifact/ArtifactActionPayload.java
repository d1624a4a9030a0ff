/*
 * Carries an artifact slot action as two ints, an action code and a slot index, identified as
 * artifact_action, with a codec that writes action and then slot.
 */
package dev.zallalin.armageddon.artifact;

import dev.zallalin.armageddon.ArmageddonMod;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Artifact slot equip/unequip action. */
public record ArtifactActionPayload(int action, int slot) implements class_8710 {
    /**
     * Action codes; the record accepts any int, so a receiver must decide what to do with other
     * values.
     */
    public static final int EQUIP = 0, UNEQUIP = 1;

    public static final class_8710.class_9154<ArtifactActionPayload> ID =
            new class_8710.class_9154<>(ArmageddonMod.id("artifact_action"));

    public static final class_9139<class_9129, ArtifactActionPayload> CODEC =
            class_9139.method_56435(
                    class_9135.field_48550, ArtifactActionPayload::action,
                    class_9135.field_48550, ArtifactActionPayload::slot,
                    ArtifactActionPayload::new);

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
