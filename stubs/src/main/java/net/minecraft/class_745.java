package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's OtherClientPlayerEntity (client.network.OtherClientPlayerEntity): another player as
 * this client sees it. In the stand-in's single process it mirrors that server player each frame the client world
 * hands it out: id, position, rotation, hands, health and pose.
 */
public class class_745 extends class_742 {
    private final class_3222 server;

    public class_745(class_638 world, class_3222 server) {
        super(world, server.name(), new class_1796());
        this.server = server;
        method_5826(server.method_5667());
        method_5838(server.method_5628());
        mirror();
    }

    /** Copies what a tracking client is told of the player. */
    public void mirror() {
        field_6014 = server.field_6014;
        field_6036 = server.field_6036;
        field_5969 = server.field_5969;
        field_5982 = server.field_5982;
        field_6004 = server.field_6004;
        method_5814(server.method_23317(), server.method_23318(), server.method_23321());
        method_36456(server.method_36454());
        method_36457(server.method_36455());
        method_5673(class_1304.field_6173, server.method_6047());
        method_5673(class_1304.field_6171, server.method_6079());
        method_6033(server.method_6032());
        method_5660(server.method_5715());
        field_6252 = server.field_6252;
        field_6279 = server.field_6279;
        field_6251 = server.field_6251;
        field_6229 = server.field_6229;
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {}

    @Override
    public void method_5773() { mirror(); }
}
