/*
 * Holds what every message shares: a name written ahead of the body, the layout the body was read
 * in, the request number a connection assigns, and reply handlers keyed by class. A subclass reads
 * its body through read and readField. It is written back through write, which picks writeCompact
 * or the tagged writeFull from the stored version.
 */
package com.prirevik.grunt.core;

import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;
import com.prirevik.net.client.ResponseHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of every message. On the wire a message is its name, then its body: nothing (a V1 message
 * with defaults), the V1 compact layout (first byte 42, from the int marker 42), or the byte 43
 * followed by the tagged fields that writeFull writes and readFull reads.
 * <p>
 * A request also carries the handlers that wait for its replies, keyed by the reply's class.
 */
public abstract class GruntMessage {
    /** First body byte of the tagged layout. */
    public static final int TAGGED = 43;
    /** Byte written in place of a field's tag when the field is absent. */
    public static final int ABSENT = 0;

    private final String name;
    /**
     * A message built in code starts as V2 and writes the tagged layout; within this class, only
     * read switches it to V1, when the body is empty.
     */
    private GruntVersion version = GruntVersion.V2;
    /**
     * Looked up by the exact class of a reply, so a handler registered for a superclass never gets
     * a subclass's reply; a second handler for the same class replaces the first.
     */
    private final Map<Class<?>, ResponseHandler<?>> handlers = new HashMap<>();
    /** The connection's number for this message, which a reply carries back; not written. */
    private int requestId;

    protected GruntMessage(String name) {
        this.name = name;
    }

    /**
     * The subclass reads the body itself, after its own field initialisers have run.
     */
    protected GruntMessage(String name, GruntInputStream in) throws IOException {
        this(name);
    }

    public String getName() {
        return name;
    }

    public GruntVersion getVersion() {
        return version;
    }

    protected void setVersion(GruntVersion version) {
        this.version = version;
    }

    /**
     * Reads the byte in front of a field: the tag means the value follows, ABSENT that the field
     * keeps its default, anything else that nothing more of this message follows.
     */
    protected ReadResult readField(int tag, GruntInputStream in) throws IOException {
        int b = in.read();
        // With tag 5, byte 5 gives READ, byte 0 gives SKIP, and any other byte, or -1 at the end
        // of the body, gives RETURN; the byte is consumed in every case. A tag of 0 would turn
        // every absent field into READ, so tags must be nonzero.
        if (b == tag) {
            return ReadResult.READ;
        }
        return b == ABSENT ? ReadResult.SKIP : ReadResult.RETURN;
    }

    /**
     * Reads a body in the layouts every message shares: empty gives V1 with defaults, 43 the tagged
     * fields through readFull.
     */
    protected void read(GruntInputStream in) throws IOException {
        // An empty body carries no fields, so every field keeps its initialiser value.
        if (in.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        int version = in.read();
        // Any other first byte, the compact marker 42 included, ends the read with an unchecked
        // exception.
        if (version != TAGGED) {
            throw new RuntimeException("Incompatable grunt version '" + version + "'");
        }
        readFull(in);
    }

    /** Reads the tagged fields in the order writeFull writes them. A message with no fields has none. */
    public void readFull(GruntInputStream in) throws IOException {
    }

    /** Writes the tagged fields, each behind its tag. A message with no fields writes none. */
    public void writeFull(GruntOutputStream out) throws IOException {
    }

    /** Writes the V1 body. A message with no compact layout writes its tagged layout. */
    public void writeCompact(GruntOutputStream out) throws IOException {
        // The leading 43 makes this output read exactly like a V2 body.
        out.write(TAGGED);
        writeFull(out);
    }

    /** Writes the name and the body in the layout this message was read in. */
    public void write(GruntOutputStream out) throws IOException {
        GruntIO.writeString(out, name);
        if (version == GruntVersion.V1) {
            writeCompact(out);
        } else {
            out.write(TAGGED);
            writeFull(out);
        }
    }

    /** Registers the handler that receives a reply of the given class to this request. */
    public <T> void addHandler(Class<T> type, ResponseHandler<? super T> handler) {
        handlers.put(type, handler);
    }

    @SuppressWarnings("unchecked")
    public <T> ResponseHandler<? super T> getHandler(Class<T> type) {
        return (ResponseHandler<? super T>) handlers.get(type);
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public boolean hasHandlers() {
        return !handlers.isEmpty();
    }

    @Override
    public String toString() {
        return name;
    }
}
