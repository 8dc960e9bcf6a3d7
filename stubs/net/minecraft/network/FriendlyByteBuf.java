// Stand-in for Minecraft's FriendlyByteBuf: a plain in-memory byte buffer with the writes payloads use.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private byte[] written;
    private int readIndex;

    public void writeByte(int b) { out.write(b); }

    public int readByte() { return data()[readIndex++] & 0xFF; }

    /** Reading starts once the payload is written: the bytes are taken out of the stream at the first read. */
    private byte[] data() { return written != null ? written : (written = out.toByteArray()); }

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            int b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public void writeUtf(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    public String readUtf() {
        int length = readVarInt();
        String s = new String(data(), readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        return s;
    }
}
