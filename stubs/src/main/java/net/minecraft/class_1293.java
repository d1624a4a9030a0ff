package net.minecraft;

/** Stand-in for Minecraft 1.21.1's StatusEffectInstance (entity.effect.StatusEffectInstance): an effect with duration and level. */
public class class_1293 {
    private final class_6880<class_1291> type;
    private int duration;
    private int amplifier;

    public class_1293(class_6880<class_1291> type, int duration) { this(type, duration, 0); }
    public class_1293(class_6880<class_1291> type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }
    /** ambient, showParticles and showIcon only change how the effect is shown, which the host does not show. */
    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this(type, duration, amplifier);
    }
    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this(type, duration, amplifier);
    }

    public class_6880<class_1291> method_5579() { return type; }
    public int method_5584() { return duration; }
    public int method_5578() { return amplifier; }

    /** upgrade(that): a stronger level wins; at the same level, the longer duration */
    public boolean method_5590(class_1293 that) {
        boolean changed = false;
        if (that.amplifier > amplifier) {
            amplifier = that.amplifier;
            duration = that.duration;
            changed = true;
        } else if (that.amplifier == amplifier && that.duration > duration) {
            duration = that.duration;
            changed = true;
        }
        return changed;
    }

    /** One tick: false once it has run out. */
    public boolean tick() { return --duration > 0; }

    @Override
    public String toString() { return type.comp_349() + " x" + (amplifier + 1) + ", " + duration; }
}
