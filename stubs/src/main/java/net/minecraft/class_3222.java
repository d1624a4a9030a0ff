package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1's ServerPlayerEntity (server.network.ServerPlayerEntity): a player on the server, with
 * its network handler, the messages it was sent, and the host's player actions (use, attack, use a block).
 */
public class class_3222 extends class_1657 {
    public class_3244 field_13987;
    private final net.minecraft.server.MinecraftServer server;
    private boolean disconnected;
    public int permissionLevel;
    public final List<class_2561> chat = new ArrayList<>();
    public final List<class_2561> actionBar = new ArrayList<>();

    public class_3222(net.minecraft.server.MinecraftServer server, class_3218 world, String name) {
        super(world, name, new class_1796());
        this.server = server;
        this.field_13987 = new class_3244(server, this);
    }

    @Override
    public net.minecraft.server.MinecraftServer method_5682() { return server; }
    public class_3218 method_51469() { return (class_3218) method_37908(); }
    public boolean method_14239() { return disconnected; }
    public void setDisconnected(boolean d) { disconnected = d; }

    @Override
    public void method_7353(class_2561 message, boolean overlay) { (overlay ? actionBar : chat).add(message); }

    /** The last line sent to the action bar, or "" */
    public String lastActionBar() { return actionBar.isEmpty() ? "" : actionBar.get(actionBar.size() - 1).getString(); }

    /** teleport(world, x, y, z, yaw, pitch): across worlds too */
    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        if (world != method_37908()) {
            method_51469().removePlayer(this);
            setWorld(world);
            world.addPlayer(this);
        }
        method_5808(x, y, z, yaw, pitch);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        method_7357().tick();
        // While use is held on a block, the block is used again every 4 ticks (the client's item-use cooldown).
        if (heldBlock != null && --heldBlockDelay <= 0) {
            heldBlockDelay = 4;
            useBlock(heldBlock, heldSide, heldHand);
        }
    }

    /** The host's part of "use the item in hand": Item.use, then the result's stack put in the hand. */
    public class_1269 useItem(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_7357().method_7904(stack.method_7909())) return class_1269.field_5811;
        int count = stack.method_7947();
        class_1271<class_1799> result = stack.method_7913(method_37908(), this, hand);
        class_1799 out = result.method_5466();
        if (out != stack || out.method_7947() != count) method_6122(hand, out.method_7960() ? class_1799.field_8037 : out);
        if (!method_6115() && method_5998(hand).method_7960()) method_6122(hand, class_1799.field_8037);
        return result.method_5467();
    }

    /** The host's part of releasing the use key: the item in use is told it was stopped; a held block use ends. */
    public void releaseUse() {
        heldBlock = null;
        method_6075();
    }

    private class_2338 heldBlock;
    private class_2350 heldSide;
    private class_1268 heldHand;
    private int heldBlockDelay;

    /** The host's part of holding use on a block: used now, then again every 4 ticks until releaseUse. */
    public class_1269 holdUseBlock(class_2338 pos, class_2350 side, class_1268 hand) {
        heldBlock = pos.method_10062();
        heldSide = side;
        heldHand = hand;
        heldBlockDelay = 4;
        return useBlock(pos, side, hand);
    }

    /** The host's part of "attack": AttackEntityCallback first, then the attack. */
    public class_1269 attackEntity(class_1297 target) {
        class_1269 r = net.fabricmc.fabric.api.event.player.AttackEntityCallback.EVENT.invoker()
                .interact(this, method_37908(), class_1268.field_5808, target, null);
        if (r != class_1269.field_5811) return r;
        method_7324(target);
        return class_1269.field_5812;
    }

    /** The host's part of "use a block": the item's useOnBlock, else the block's onUse. */
    public class_1269 useBlock(class_2338 pos, class_2350 side, class_1268 hand) {
        class_1937 w = method_37908();
        class_3965 hit = new class_3965(class_243.method_24953(pos), side, pos);
        class_2680 state = w.method_8320(pos);
        class_1799 stack = method_5998(hand);
        if (!method_5715() || stack.method_7960()) {
            class_1269 r = state.method_55781(stack, w, this, hand, hit);
            if (r != class_1269.field_5811 && r != null) return r;
            class_1269 r2 = state.method_55780(w, this, hit);
            if (r2.method_23665()) return r2;
        }
        if (!stack.method_7960()) return stack.method_7981(new class_1838(this, hand, hit));
        return class_1269.field_5811;
    }
}
