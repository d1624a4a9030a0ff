package net.minecraft;

/** Stand-in for Minecraft 1.21.1's DataTracked (entity.data.DataTracked): an owner of a DataTracker. */
public interface class_9221 {
    /** onTrackedDataSet(data): told when a tracked value changed */
    void method_5674(class_2940<?> data);
}
