package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's SignBlockEntity (block.entity.SignBlockEntity): the front and back text of a sign
 * and whether it is waxed, saved as front_text, back_text and is_waxed.
 */
public class class_2625 extends class_2586 {
    private class_8242 frontText = new class_8242();
    private class_8242 backText = new class_8242();
    private boolean waxed;

    public class_2625(class_2338 pos, class_2680 state) {
        super(class_2591.field_11911, pos, state);
    }

    /** getFrontText */
    public class_8242 method_49853() { return frontText; }

    /** isWaxed */
    public boolean method_49855() { return waxed; }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        class_8242.field_43298.encodeStart(class_2509.field_11560, frontText).result().ifPresent(t -> nbt.method_10566("front_text", t));
        class_8242.field_43298.encodeStart(class_2509.field_11560, backText).result().ifPresent(t -> nbt.method_10566("back_text", t));
        nbt.method_10556("is_waxed", waxed);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        // A front_text or back_text that fails to parse becomes blank here, unlike Minecraft,
        // which logs the error and keeps the current text or takes a partial result.
        if (nbt.method_10545("front_text"))
            frontText = class_8242.field_43298.parse(class_2509.field_11560, nbt.method_10580("front_text")).result().orElseGet(class_8242::new);
        if (nbt.method_10545("back_text"))
            backText = class_8242.field_43298.parse(class_2509.field_11560, nbt.method_10580("back_text")).result().orElseGet(class_8242::new);
        waxed = nbt.method_10577("is_waxed");
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) { return method_38244(registries); }

    @Override
    public class_2596<class_2602> method_38235() { return class_2622.method_38585(this); }
}
