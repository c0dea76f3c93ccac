package io.agora.cloud_recording;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Little-endian field buffer. Fields are pushed in order and popped back in the same order. A
 * String16 is an unsigned 16-bit byte count followed by the UTF-8 bytes; null is written as an
 * empty string.
 */
public class Marshallable {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ByteBuffer in;

    public void pushShort(short value) {
        out.write(value);
        out.write(value >> 8);
    }

    public void pushInt(int value) {
        pushShort((short) value);
        pushShort((short) (value >> 16));
    }

    public void pushString16(String value) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        pushShort((short) bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    /**
     * Everything pushed so far, in push order.
     */
    public byte[] marshall() {
        return out.toByteArray();
    }

    /**
     * Reads from the given buffer and skips the two-short header, so the next pop reads the first
     * field.
     */
    public void unmarshall(ByteBuffer in) {
        this.in = in.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        this.in.getShort();
        this.in.getShort();
    }

    public int popInt() {
        return in.getInt();
    }

    public String popString16() {
        byte[] bytes = new byte[in.getShort() & 0xFFFF];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
