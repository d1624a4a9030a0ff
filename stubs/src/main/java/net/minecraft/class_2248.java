package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.21.1's Block (block.Block): a block type with its states (made from the properties it
 * appends), a default state, placement, its item and its drops (the block's loot table when a data file has one,
 * else the block's own item).
 */
public class class_2248 extends class_4970 implements class_1935 {
    /** CODEC */
    public static final MapCodec<class_2248> field_46280 = method_54094(class_2248::new);

    private static final Map<class_2680, Integer> STATE_IDS = new IdentityHashMap<>();

    /** stateManager */
    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;
    private class_1792 cachedItem;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        this.field_10647 = builder.method_11668(class_2680::new);
        method_9590(field_10647.method_11664());
        synchronized (STATE_IDS) {
            for (class_2680 s : field_10647.method_11662()) STATE_IDS.put(s, STATE_IDS.size());
        }
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() { return field_46280; }

    /** appendProperties: the properties of this block's states */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {}

    /** getStateManager */
    public class_2689<class_2248, class_2680> method_9595() { return field_10647; }

    /** getDefaultState */
    public final class_2680 method_9564() { return defaultState; }

    /** setDefaultState */
    protected final void method_9590(class_2680 state) { defaultState = state; }

    /** getPlacementState: the state placed from an item; null refuses the placement */
    public class_2680 method_9605(class_1750 ctx) { return method_9564(); }

    /** randomDisplayTick: client-side particles, now and then */
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {}

    /** getRawIdFromState */
    public static int method_9507(class_2680 state) {
        synchronized (STATE_IDS) {
            Integer id = state == null ? null : STATE_IDS.get(state);
            return id == null ? 0 : id;
        }
    }

    /** postProcessState: the state updated against each of its six neighbours */
    public static class_2680 method_9510(class_2680 state, class_1936 world, class_2338 pos) {
        class_2680 s = state;
        for (class_2350 d : class_2350.values()) {
            class_2338 n = pos.method_10093(d);
            s = s.method_26191(d, world.method_8320(n), world, pos, n);
        }
        return s;
    }

    /** createCuboidShape: a box given in sixteenths of a block */
    public static class_265 method_9541(double x0, double y0, double z0, double x1, double y1, double z1) {
        return class_259.method_1081(x0 / 16.0, y0 / 16.0, z0 / 16.0, x1 / 16.0, y1 / 16.0, z1 / 16.0);
    }

    /** asItem: the item registered for this block, or air */
    @Override
    public class_1792 method_8389() {
        if (cachedItem == null) {
            class_1792 item = class_1792.method_7867(this);
            if (item == class_1802.field_8162) return item;
            cachedItem = item;
        }
        return cachedItem;
    }

    /** getBlastResistance */
    public float method_9520() { return field_23155.resistance; }

    /**
     * getDroppedStacks: what breaking the state drops - nothing for a block that drops nothing, the stacks of the
     * block's loot table (blocks/&lt;id&gt;) when a data file has one, else one of the block's item.
     */
    public static List<class_1799> method_9609(class_2680 state, class_3218 world, class_2338 pos, class_2586 blockEntity,
                                               class_1297 entity, class_1799 tool) {
        class_2248 block = state.method_26204();
        if (block.field_23155.dropsNothing() || state.method_26215()) return List.of();
        class_2960 id = class_7923.field_41175.method_10221(block);
        class_2960 tableId = class_2960.method_60655(id.method_12836(), "blocks/" + id.method_12832());
        if (DataFiles.read("loot_table", tableId).isPresent()) {
            class_5321<class_52> key = class_5321.method_29179(class_7924.field_50079, tableId);
            return class_52.get(key, world.method_30349()).generateLoot(world.method_8409());
        }
        class_1792 item = block.method_8389();
        return item == class_1802.field_8162 ? List.of() : List.of(new class_1799(item));
    }

    /** dropStacks(state, world, pos, blockEntity, entity, tool): drops what breaking the state drops */
    public static void method_9511(class_2680 state, class_1937 world, class_2338 pos, class_2586 blockEntity,
                                   class_1297 entity, class_1799 tool) {
        if (world instanceof class_3218 sw) {
            for (class_1799 stack : method_9609(state, sw, pos, blockEntity, entity, tool)) method_9577(world, pos, stack);
        }
    }

    /** dropStack: an item entity with the stack, near the middle of the block */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        if (world.field_9236 || stack.method_7960()) return;
        class_5819 r = world.method_8409();
        double x = pos.method_10263() + 0.5 + (r.method_43058() - 0.5) * 0.5;
        double y = pos.method_10264() + 0.5 + (r.method_43058() - 0.5) * 0.5 - 0.125;
        double z = pos.method_10260() + 0.5 + (r.method_43058() - 0.5) * 0.5;
        class_1542 item = new class_1542(world, x, y, z, stack, r.method_43058() * 0.2 - 0.1, 0.2, r.method_43058() * 0.2 - 0.1);
        item.method_6982(10);
        world.method_8649(item);
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
