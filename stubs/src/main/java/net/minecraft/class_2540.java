package net.minecraft;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Minecraft 1.21.1's PacketByteBuf (network.PacketByteBuf): a growable byte buffer written at its end
 * and read from its start, with the netty ByteBuf reads and writes the code calls by their own names.
 */
public class class_2540 {
    private byte[] data = new byte[64];
    private int writer, reader;

    private ByteBuffer reserve(int n) {
        if (writer + n > data.length) data = java.util.Arrays.copyOf(data, Math.max(data.length * 2, writer + n));
        ByteBuffer b = ByteBuffer.wrap(data, writer, n);
        writer += n;
        return b;
    }

    private ByteBuffer take(int n) {
        if (reader + n > writer) throw new IndexOutOfBoundsException("readerIndex(" + reader + ") + length(" + n + ") exceeds writerIndex(" + writer + ")");
        ByteBuffer b = ByteBuffer.wrap(data, reader, n);
        reader += n;
        return b;
    }

    public class_2540 writeByte(int v) { reserve(1).put((byte) v); return this; }
    public class_2540 writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
    public class_2540 writeLong(long v) { reserve(8).putLong(v); return this; }
    public class_2540 writeFloat(float v) { reserve(4).putFloat(v); return this; }
    public class_2540 writeDouble(double v) { reserve(8).putDouble(v); return this; }
    public byte readByte() { return take(1).get(); }
    public boolean readBoolean() { return readByte() != 0; }
    public long readLong() { return take(8).getLong(); }
    public float readFloat() { return take(4).getFloat(); }
    public double readDouble() { return take(8).getDouble(); }

    public class_2540 method_52997(int v) { return writeByte(v); }
    public class_2540 method_52964(boolean v) { return writeBoolean(v); }
    public class_2540 method_52974(long v) { return writeLong(v); }
    public class_2540 method_52941(float v) { return writeFloat(v); }
    public class_2540 method_52940(double v) { return writeDouble(v); }

    public class_2540 method_10804(int v) {
        while ((v & -128) != 0) {
            writeByte(v & 127 | 128);
            v >>>= 7;
        }
        return writeByte(v);
    }

    public int method_10816() {
        int v = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            v |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 128) != 0);
        return v;
    }

    /**
     * No length limit here; Minecraft's string writer throws for strings longer than 32767
     * characters.
     */
    public class_2540 method_10814(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        reserve(bytes.length).put(bytes);
        return this;
    }

    /**
     * A negative or oversized length gets no check of its own here, unlike Minecraft, which throws
     * a decoder error; a negative one ends in NegativeArraySizeException.
     */
    public String method_19772() {
        int n = method_10816();
        byte[] bytes = new byte[n];
        take(n).get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public void method_52955(class_243 v) {
        writeDouble(v.field_1352);
        writeDouble(v.field_1351);
        writeDouble(v.field_1350);
    }

    public class_243 method_52996() { return new class_243(readDouble(), readDouble(), readDouble()); }
}
