package dev.zallalin.armageddon.anomaly;

/** A rift mob that can be empowered. */
public interface RiftGuardian extends RiftMob {
    /**
     * Called with true or false to switch the empowered state on or off.
     */
    void empower(boolean empowered);
}
