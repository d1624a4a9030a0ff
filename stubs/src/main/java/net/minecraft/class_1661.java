package net.minecraft;

import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1's PlayerInventory (entity.player.PlayerInventory): 36 main slots (0-8 the hotbar),
 * 4 armour slots (36-39, feet to head) and the offhand (40); the selected hotbar slot is the main hand.
 */
public class class_1661 implements class_1263, class_1275 {
    /** main */
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    /** armor */
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    /** offHand */
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    private final List<class_2371<class_1799>> combined = List.of(field_7547, field_7548, field_7544);
    /** selectedSlot */
    public int field_7545;
    /** player */
    public final class_1657 field_7546;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    /** isValidHotbarIndex */
    public static boolean method_7380(int slot) { return slot >= 0 && slot < 9; }

    /** getMainHandStack */
    public class_1799 method_7391() { return method_7380(field_7545) ? field_7547.get(field_7545) : class_1799.field_8037; }

    /** getEmptySlot: the first empty main slot, or -1 */
    public int method_7376() {
        for (int i = 0; i < field_7547.size(); i++) if (field_7547.get(i).method_7960()) return i;
        return -1;
    }

    /** getOccupiedSlotWithRoomForStack: the main hand, the offhand (40), then the main slots; or -1 */
    public int method_7390(class_1799 stack) {
        if (canStackAddMore(method_5438(field_7545), stack)) return field_7545;
        if (canStackAddMore(method_5438(40), stack)) return 40;
        for (int i = 0; i < field_7547.size(); i++) if (canStackAddMore(field_7547.get(i), stack)) return i;
        return -1;
    }

    private boolean canStackAddMore(class_1799 existing, class_1799 stack) {
        return !existing.method_7960() && class_1799.method_31577(existing, stack) && existing.method_7946()
                && existing.method_7947() < Math.min(existing.method_7914(), method_5444());
    }

    /**
     * insertStack: moves what fits into the inventory, taking it off the given stack (a damaged stack only goes into
     * an empty slot, whole); a creative player's stack is used up even if it did not fit. True if any was taken.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        if (stack.method_7986()) {
            int slot = method_7376();
            if (slot >= 0) {
                field_7547.set(slot, stack.method_7972());
                stack.method_7939(0);
                return true;
            }
            if (field_7546.method_31549().field_7477) {
                stack.method_7939(0);
                return true;
            }
            return false;
        }
        int before = stack.method_7947();
        int last;
        do {
            last = stack.method_7947();
            stack.method_7939(addStack(stack));
        } while (!stack.method_7960() && stack.method_7947() < last);
        if (stack.method_7947() == before && field_7546.method_31549().field_7477) {
            stack.method_7939(0);
            return true;
        }
        return stack.method_7947() < before;
    }

    /** Adds as much of the stack as fits into one slot (a partly filled one first); returns what is left. */
    private int addStack(class_1799 stack) {
        int slot = method_7390(stack);
        if (slot < 0) slot = method_7376();
        if (slot < 0) return stack.method_7947();
        class_1799 existing = method_5438(slot);
        if (existing.method_7960()) {
            existing = stack.method_46651(0);
            method_5447(slot, existing);
        }
        int room = Math.min(stack.method_7914(), method_5444()) - existing.method_7947();
        int moved = Math.min(stack.method_7947(), room);
        if (moved <= 0) return stack.method_7947();
        existing.method_7933(moved);
        return stack.method_7947() - moved;
    }

    /** offerOrDrop: what does not fit is dropped at the player's feet */
    public void method_7398(class_1799 stack) {
        method_7394(stack);
        if (!stack.method_7960()) {
            field_7546.method_7329(stack.method_7972(), false, false);
            stack.method_7939(0);
        }
    }

    /** removeOne: clears the slot holding exactly this stack object */
    public void method_7378(class_1799 stack) {
        for (class_2371<class_1799> list : combined) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == stack) {
                    list.set(i, class_1799.field_8037);
                    return;
                }
            }
        }
    }

    /** contains(stack): some slot holds the same item with the same components */
    public boolean method_7379(class_1799 stack) {
        for (class_2371<class_1799> list : combined) {
            for (class_1799 s : list) if (!s.method_7960() && class_1799.method_31577(s, stack)) return true;
        }
        return false;
    }

    /** updateItems: each stack's inventory tick (slot index within its list; selected when it equals selectedSlot) */
    public void method_7381() {
        for (class_2371<class_1799> list : combined) {
            for (int i = 0; i < list.size(); i++) {
                class_1799 s = list.get(i);
                if (!s.method_7960()) s.method_7917(field_7546.method_37908(), field_7546, i, field_7545 == i);
            }
        }
    }

    @Override
    public int method_5439() { return field_7547.size() + field_7548.size() + field_7544.size(); }

    @Override
    public class_1799 method_5438(int slot) {
        for (class_2371<class_1799> list : combined) {
            if (slot < list.size()) return slot >= 0 ? list.get(slot) : class_1799.field_8037;
            slot -= list.size();
        }
        return class_1799.field_8037;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        for (class_2371<class_1799> list : combined) {
            if (slot < list.size()) {
                if (slot >= 0) list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    /** markDirty: nothing reads the player inventory's change count */
    @Override
    public void method_5431() {}

    /** getName */
    public class_2561 method_5477() { return class_2561.method_43471("container.inventory"); }

    @Override
    public class_2561 method_5476() { return method_5477(); }

    @Override
    public boolean method_16914() { return false; }
}
