package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.21.1's PersistentStateManager (world.PersistentStateManager): saved states by name, read
 * from the save (a map of NBT per name that outlives the manager) and written back by save().
 */
public class class_26 {
    private final Map<String, class_18> loaded = new HashMap<>();
    private final Map<String, class_2487> save;
    private final class_7225.class_7874 registries;

    public class_26(Map<String, class_2487> save, class_7225.class_7874 registries) {
        this.save = save;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        class_18 state = loaded.get(id);
        if (state == null) {
            class_2487 nbt = save.get(id);
            state = nbt != null ? type.comp_1964().apply(nbt.method_10562("data"), registries) : type.comp_1963().get();
            loaded.put(id, state);
        }
        return (T) state;
    }

    /** save(): every loaded state is written to the save */
    public void method_125() {
        loaded.forEach((id, state) -> {
            class_2487 nbt = new class_2487();
            nbt.method_10566("data", state.method_75(new class_2487(), registries));
            save.put(id, nbt);
        });
    }
}
