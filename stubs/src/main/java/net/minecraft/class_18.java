package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

/** Stand-in for Minecraft 1.21.1's PersistentState (world.PersistentState): saved data written as NBT. */
public abstract class class_18 {
    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries);

    /** markDirty: nothing to note - PersistentStateManager.save() writes every loaded state */
    public void method_80() {}

    /** Stand-in for Minecraft 1.21.1's PersistentState$Type: how to make a fresh state and how to read a saved one. */
    public record class_8645<T extends class_18>(Supplier<T> comp_1963, BiFunction<class_2487, class_7225.class_7874, T> comp_1964,
            Object comp_1965) {
    }
}
