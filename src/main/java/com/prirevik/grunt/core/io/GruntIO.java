/*
 * Encodes and decodes the primitive values that message bodies are built from. Every read goes
 * byte by byte through readByte, so running out of data throws EOFException and never passes -1
 * through as a value. String lengths and collection sizes are also checked against the bytes left.
 */
package com.prirevik.grunt.core.io;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Value codec: ints and longs little-endian, floats by their int bits, booleans as one byte,
 * strings as an int byte length (-1 for null) and UTF-8 bytes, enums as their int ordinal (-1 for
 * null), dates as their long epoch milliseconds (Long.MIN_VALUE for null).
 */
public final class GruntIO {
    private GruntIO() {
    }

    public static int readInt(GruntInputStream in) throws IOException {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // Byte i lands in bits 8i: bytes 01 02 00 00 give 0x0201 = 513, and FF FF FF FF give
            // -1 because the last shift fills the sign bit.
            value |= readByte(in) << (8 * i);
        }
        return value;
    }

    public static long readLong(GruntInputStream in) throws IOException {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            // The cast must come before the shift: an int shift by 32 or more takes its count
            // modulo 32 and would wreck the high bytes.
            value |= (long) readByte(in) << (8 * i);
        }
        return value;
    }

    public static float readFloat(GruntInputStream in) throws IOException {
        return Float.intBitsToFloat(readInt(in));
    }

    public static boolean readBoolean(GruntInputStream in) throws IOException {
        return readByte(in) != 0;
    }

    public static String readString(GruntInputStream in) throws IOException {
        return readString(in, Integer.MAX_VALUE);
    }

    /** Reads a string of at most maxLength bytes; a longer or truncated one throws. */
    public static String readString(GruntInputStream in, int maxLength) throws IOException {
        int length = readInt(in);
        if (length == -1) {
            return null;
        }
        // Checking against available() before allocating keeps a corrupt length from creating a
        // buffer larger than the rest of the message.
        if (length < 0 || length > maxLength || length > in.available()) {
            throw new IOException("Invalid string length " + length);
        }
        byte[] buffer = new byte[length];
        in.readFully(buffer);
        return new String(buffer, StandardCharsets.UTF_8);
    }

    /** Reads a collection size, rejecting one below zero or above the bytes left. */
    public static int readSize(GruntInputStream in) throws IOException {
        int size = readInt(in);
        // A size of 1000 with 20 bytes left throws, so a loop reading that many elements cannot
        // run far past the data.
        if (size < 0 || size > in.available()) {
            throw new IOException("Invalid collection size " + size);
        }
        return size;
    }

    /** Reads an enum ordinal; -1 or an ordinal out of range gives null. */
    public static <E extends Enum<E>> E readEnum(GruntInputStream in, Class<E> type) throws IOException {
        int ordinal = readInt(in);
        E[] values = type.getEnumConstants();
        // Values travel by ordinal, so reordering or inserting constants changes what existing
        // data means; an unknown ordinal reads as null and does not fail.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : null;
    }

    public static Date readDate(GruntInputStream in) throws IOException {
        long time = readLong(in);
        return time == Long.MIN_VALUE ? null : new Date(time);
    }

    public static void writeEnum(GruntOutputStream out, Enum<?> value) {
        writeInt(out, value == null ? -1 : value.ordinal());
    }

    public static void writeDate(GruntOutputStream out, Date value) {
        writeLong(out, value == null ? Long.MIN_VALUE : value.getTime());
    }

    public static void writeInt(GruntOutputStream out, int value) {
        for (int i = 0; i < 4; i++) {
            // Lowest byte first, matching readInt; GruntOutputStream keeps only the low eight bits
            // of each write.
            out.write((value >>> (8 * i)) & 0xff);
        }
    }

    public static void writeLong(GruntOutputStream out, long value) {
        for (int i = 0; i < 8; i++) {
            out.write((int) (value >>> (8 * i)) & 0xff);
        }
    }

    public static void writeFloat(GruntOutputStream out, float value) {
        writeInt(out, Float.floatToIntBits(value));
    }

    public static void writeBoolean(GruntOutputStream out, boolean value) {
        out.write(value ? 1 : 0);
    }

    public static void writeString(GruntOutputStream out, String value) {
        if (value == null) {
            writeInt(out, -1);
            return;
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // The length counts UTF-8 bytes, not characters: "é" is written with length 2.
        writeInt(out, bytes.length);
        out.write(bytes);
    }

    private static int readByte(GruntInputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }
}
