/*
 * Serves one message from a byte array between an offset and a limit, returning unsigned bytes and
 * -1 once the limit is reached. START and END are the block markers that GruntOutputStream writes.
 */
package com.prirevik.grunt.core.io;

import java.io.EOFException;
import java.io.IOException;

/** Reads one message's bytes; available() is what is left of that message. */
public class GruntInputStream {
    public static final int START = 1;
    public static final int END = 2;

    private final byte[] data;
    private int position;
    private final int limit;

    public GruntInputStream(byte[] data) {
        this(data, 0, data.length);
    }

    public GruntInputStream(byte[] data, int offset, int length) {
        this.data = data;
        this.position = offset;
        // The array is used as given, not copied; offset plus length must not go past its end.
        this.limit = offset + length;
    }

    public int available() {
        return limit - position;
    }

    /** One unsigned byte, or -1 at the end of the message. */
    public int read() {
        // Masking with 0xff turns byte 0x80 into 128, so -1 can only mean the end.
        return position < limit ? data[position++] & 0xff : -1;
    }

    public void readFully(byte[] buffer) throws IOException {
        if (buffer.length > available()) {
            throw new EOFException();
        }
        System.arraycopy(data, position, buffer, 0, buffer.length);
        position += buffer.length;
    }

    public void readStart() throws IOException {
        expect(START);
    }

    public void readEnd() throws IOException {
        expect(END);
    }

    private void expect(int marker) throws IOException {
        // The byte is consumed even on a mismatch; at the end of the data b is -1.
        int b = read();
        if (b != marker) {
            throw new IOException("Expected block marker " + marker + " but read " + b);
        }
    }
}
