package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's BowItem (item.BowItem): drawn (UseAction BOW) while the use key is held, if the
 * player has an arrow or is in creative. Loosing the arrow is left to the subclass's onStoppedUsing here.
 */
public class class_1753 extends class_1792 {
    public class_1753(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1839 method_7853(class_1799 stack) { return class_1839.field_8953; }

    @Override
    public int method_7881(class_1799 stack, class_1309 user) { return 72000; }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (!user.method_31549().field_7477 && !hasArrow(user)) return class_1271.method_22431(stack);
        user.method_6019(hand);
        return class_1271.method_22428(stack);
    }

    private static boolean hasArrow(class_1657 player) {
        class_1661 inv = player.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) if (inv.method_5438(i).method_7909() instanceof class_1744) return true;
        return false;
    }
}
