package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's ClientPlayerEntity (client.network.ClientPlayerEntity). In the stand-in's single
 * process the client player mirrors the server player: it shares its inventory contents and cooldowns and copies
 * its position, rotation, health and item use (with its time left) each client tick.
 */
public class class_746 extends class_742 {
    private final class_3222 server;

    public class_746(class_638 world, class_3222 server) {
        super(world, server.name(), server.method_7357());
        this.server = server;
        method_5826(server.method_5667());
        method_5838(server.method_5628());
        mirror();
    }

    public class_3222 serverPlayer() { return server; }

    /** Copies the server player's state the client sees. */
    public void mirror() {
        class_1661 inv = method_31548(), src = server.method_31548();
        for (int i = 0; i < src.method_5439(); i++) inv.method_5447(i, src.method_5438(i));
        inv.field_7545 = src.field_7545;
        field_6014 = server.field_6014;
        field_6036 = server.field_6036;
        field_5969 = server.field_5969;
        field_5982 = server.field_5982;
        field_6004 = server.field_6004;
        method_5814(server.method_23317(), server.method_23318(), server.method_23321());
        method_36456(server.method_36454());
        method_36457(server.method_36455());
        method_18799(server.method_18798());
        method_6033(server.method_6032());
        method_6073(server.method_6067());
        method_31549().field_7477 = server.method_31549().field_7477;
        method_5660(server.method_5715());
        field_6252 = server.field_6252;
        field_6266 = server.field_6266;
        field_6279 = server.field_6279;
        field_6251 = server.field_6251;
        field_6229 = server.field_6229;
        if (server.method_6115() && !method_6115()) method_6019(server.method_6058());
        if (!server.method_6115() && method_6115()) method_6021();
        itemUseTimeLeft = server.itemUseTimeLeft;
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) { server.method_7353(message, overlay); }

    /**
     * The host's part of the client's attack (ClientPlayerInteractionManager.attackEntity): AttackEntityCallback on
     * the client world first, anything but PASS stops it there; else the attack goes to the server (its own attack).
     */
    public class_1269 attackEntity(class_1297 target) {
        class_1269 r = net.fabricmc.fabric.api.event.player.AttackEntityCallback.EVENT.invoker()
                .interact(this, method_37908(), class_1268.field_5808, target, null);
        if (r != class_1269.field_5811) return r;
        return server.attackEntity(target);
    }

    @Override
    public void method_5773() { mirror(); }
}
