package net.minecraft;

import java.util.EnumSet;

/**
 * Stand-in for Minecraft 1.21.1's Goal (entity.ai.goal.Goal): one behaviour a GoalSelector runs.
 * canStart decides whether it may begin, shouldContinue whether it keeps running, and the
 * controls it claims keep two goals from steering the same part of the mob at once.
 */
public abstract class class_1352 {
    private final EnumSet<class_4134> controls = EnumSet.noneOf(class_4134.class);

    /** canStart */
    public abstract boolean method_6264();

    /** shouldContinue: by default as long as the goal could start. */
    public boolean method_6266() {
        return method_6264();
    }

    /** start */
    public void method_6269() {
    }

    /** stop */
    public void method_6270() {
    }

    /** tick */
    public void method_6268() {
    }

    /** setControls */
    public void method_6265(EnumSet<class_4134> controls) {
        this.controls.clear();
        this.controls.addAll(controls);
    }

    /** getControls */
    public EnumSet<class_4134> method_6271() {
        return controls;
    }

    /** Stand-in for Minecraft 1.21.1's Goal$Control (entity.ai.goal.Goal$Control): the parts of a mob a goal steers. */
    public enum class_4134 {
        /** MOVE */
        field_18405,
        /** LOOK */
        field_18406,
        /** JUMP */
        field_18407,
        /** TARGET */
        field_18408
    }
}
