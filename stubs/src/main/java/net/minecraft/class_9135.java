package net.minecraft;

/** Stand-in for Minecraft 1.21.1's PacketCodecs (network.codec.PacketCodecs): codecs of plain values. */
public interface class_9135 {
    class_9139<class_2540, Boolean> field_48547 = class_9139.method_56437((buf, v) -> buf.writeBoolean(v), class_2540::readBoolean);
    /**
     * Writes a VarInt; Minecraft's INTEGER codec writes four fixed bytes.
     */
    class_9139<class_2540, Integer> field_48550 = class_9139.method_56437((buf, v) -> buf.method_10804(v), class_2540::method_10816);
    class_9139<class_2540, Float> field_48552 = class_9139.method_56437((buf, v) -> buf.writeFloat(v), class_2540::readFloat);
    class_9139<class_2540, String> field_48554 = class_9139.method_56437((buf, v) -> buf.method_10814(v), class_2540::method_19772);
}
