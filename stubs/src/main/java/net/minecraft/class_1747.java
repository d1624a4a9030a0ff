package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BlockItem (item.BlockItem): the item of a block; used on a block, it places its block. */
public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        field_8003.put(block, this);
    }

    @Override
    public class_1269 method_7884(class_1838 context) { return method_7712(new class_1750(context)); }

    /** place: sets the block's placement state where the context says, and uses up one item unless in creative */
    public class_1269 method_7712(class_1750 context) {
        if (!context.method_7716()) return class_1269.field_5814;
        class_2680 state = block.method_9605(context);
        if (state == null) return class_1269.field_5814;
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        if (!world.method_8652(pos, state, 11)) return class_1269.field_5814;
        class_1657 player = context.method_8036();
        if (player == null || !player.method_31549().field_7477) context.method_8041().method_7934(1);
        return class_1269.method_29236(world.field_9236);
    }

    /** getTranslationKey: the block's, block.namespace.path */
    @Override
    public String method_7876() {
        class_2960 id = class_7923.field_41175.method_10221(block);
        return "block." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }
}
