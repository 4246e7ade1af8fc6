/*
 * Accumulates one frame body in memory; toByteArray returns a copy of everything written so far.
 */
package com.prirevik.grunt.core.io;

import java.io.ByteArrayOutputStream;

/** Collects the bytes of messages being written. */
public class GruntOutputStream {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public void write(int b) {
        bytes.write(b);
    }

    public void write(byte[] buffer) {
        bytes.write(buffer, 0, buffer.length);
    }

    public void writeStart() {
        // Writes the same marker values that GruntInputStream.readStart and readEnd expect.
        write(GruntInputStream.START);
    }

    public void writeEnd() {
        write(GruntInputStream.END);
    }

    public int size() {
        return bytes.size();
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
