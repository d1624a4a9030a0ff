/*
 * Enum of the three rift kinds. Each constant carries an id, a key, four colours and a dust
 * instance. Its switch methods map the kind to its block, particles, spawn waves, mobs, relic, and
 * the feature that builds or cools the rift. of and byId turn a block state or a stored id back
 * into a kind. Every switch covers all three constants, so adding a kind means extending each of
 * them.
 */
package dev.zallalin.armageddon.anomaly;

import dev.zallalin.armageddon.rework.Fx;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1792;
import net.minecraft.class_1936;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_5819;

/** The three rift kinds and everything that differs between them. */
public enum RiftKind {
    SINGULARITY("singularity", "rift",
            0xA05AFF, 0xD9B8FF, 0xFF4FB8, 0xFFB0E0,
            Fx.VIOLET),
    EMBER("ember", "ember_rift",
            0xFF6A10, 0xFFD27A, 0xFF2A10, 0xFFE6A0,
            Fx.EMBER),
    TIME("time", "time_rift",
            0x38D8E0, 0xF2E6B0, 0x70F4FF, 0xFFF6CC,
            Fx.CYAN);

    /**
     * byId matches on id and returns the first match, so ids must stay unique to round-trip.
     */
    public final String id;
    public final String key;
    public final int main;
    public final int hot;
    public final int chargedMain;
    public final int chargedHot;
    public final class_2390 dust;

    /**
     * The four ints fill main, hot, chargedMain and chargedHot in that order, so the constant
     * lists must keep that order.
     */
    RiftKind(String id, String key, int main, int hot, int chargedMain, int chargedHot,
            class_2390 dust) {
        this.id = id;
        this.key = key;
        this.main = main;
        this.hot = hot;
        this.chargedMain = chargedMain;
        this.chargedHot = chargedHot;
        this.dust = dust;
    }

    /** The kind a rift block belongs to (singularity for any other block). */
    public static RiftKind of(class_2680 state) {
        // Any block that is not a RiftBlock falls back to SINGULARITY, so the result is never
        // null.
        return state.method_26204() instanceof RiftBlock rb ? rb.kind() : SINGULARITY;
    }

    public class_2248 block() {
        return switch (this) {
            case SINGULARITY -> AnomalyMod.RIFT;
            case EMBER -> AnomalyMod.EMBER_RIFT;
            case TIME -> AnomalyMod.TIME_RIFT;
        };
    }

    public class_2394 stream() {
        return switch (this) {
            // Singularity uses the same particle for stream and spark, while the other two kinds
            // use different ones.
            case SINGULARITY -> class_2398.field_23190;
            case EMBER -> class_2398.field_11240;
            case TIME -> class_2398.field_11207;
        };
    }

    public class_2394 spark() {
        return switch (this) {
            case SINGULARITY -> class_2398.field_23190;
            case EMBER -> class_2398.field_11239;
            case TIME -> class_2398.field_11215;
        };
    }

    /** Spawn waves for this kind, heavier when charged. */
    public int[][] waves(boolean charged) {
        // Each wave is a pair of ints. Charged rifts get four waves and uncharged rifts get three,
        // for every kind.
        return switch (this) {
            case SINGULARITY -> charged
                    ? new int[][]{{5, 0}, {4, 2}, {5, 3}, {6, 3}} : new int[][]{{4, 0}, {4, 2}, {5, 2}};
            case EMBER -> charged
                    ? new int[][]{{5, 0}, {4, 2}, {5, 3}, {5, 4}} : new int[][]{{4, 0}, {3, 2}, {4, 3}};
            case TIME -> charged
                    ? new int[][]{{4, 1}, {4, 2}, {5, 3}, {6, 3}} : new int[][]{{3, 1}, {4, 2}, {5, 2}};
        };
    }

    public class_1299<? extends class_1308> melee() {
        return switch (this) {
            case SINGULARITY -> AnomalyMod.RIFTLING;
            case EMBER -> AnomalyMod.SLAGLING;
            case TIME -> AnomalyMod.TIME_ECHO;
        };
    }

    public class_1299<? extends class_1308> ranged() {
        return switch (this) {
            case SINGULARITY -> AnomalyMod.GRAVITY_CASTER;
            case EMBER -> AnomalyMod.CINDER_CALLER;
            case TIME -> AnomalyMod.CHRONO_WEAVER;
        };
    }

    public class_1299<? extends class_1308> guardian() {
        return switch (this) {
            case SINGULARITY -> AnomalyMod.RIFT_WARDEN;
            case EMBER -> AnomalyMod.EMBER_WARDEN;
            case TIME -> AnomalyMod.TIME_WARDEN;
        };
    }

    /** Name of this kind's relic. */
    public String relic() {
        return switch (this) {
            case SINGULARITY -> "fist";
            case EMBER -> "slag";
            case TIME -> "paradox";
        };
    }

    public class_1792 relicItem() {
        return switch (this) {
            case SINGULARITY -> AnomalyMod.WARDEN_FIST;
            case EMBER -> AnomalyMod.SLAGBREAKER;
            case TIME -> AnomalyMod.PARADOX;
        };
    }

    /** Build this kind's rift at {@code ground} and return the rift position. */
    public class_2338 build(class_1936 level, class_2338 ground, class_5819 random) {
        // Delegates to the matching feature builder. The returned position is what callers
        // register as the rift.
        return switch (this) {
            case SINGULARITY -> SingularityRiftFeature.build(level, ground, random);
            case EMBER -> EmberRiftFeature.build(level, ground, random);
            case TIME -> TimeRiftFeature.build(level, ground, random);
        };
    }

    /**
     * Hands the rift position to the matching feature's cool method and returns nothing.
     */
    public void cool(class_1936 level, class_2338 rift) {
        switch (this) {
            case SINGULARITY -> SingularityRiftFeature.cool(level, rift);
            case EMBER -> EmberRiftFeature.cool(level, rift);
            case TIME -> TimeRiftFeature.cool(level, rift);
        }
    }

    /**
     * Linear scan over the three constants. An unknown or null id returns null, so callers must
     * handle a missing kind.
     */
    public static RiftKind byId(String id) {
        for (RiftKind k : values()) {
            if (k.id.equals(id)) {
                return k;
            }
        }
        return null;
    }
}
