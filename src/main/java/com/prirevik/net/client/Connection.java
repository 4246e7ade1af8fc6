/*
 * Runs one socket. open keeps the output stream and starts a daemon thread that reads frames in a
 * loop, parses each body with the MessageParser and dispatches it. send numbers each outgoing
 * message from an atomic counter and, when the message has handlers, keeps it in pending until a
 * frame with that number comes back. Writes are synchronized, so frames from different threads
 * never interleave. Any read or write failure ends in close.
 */
package com.prirevik.net.client;

import com.prirevik.common.net.MessageParser;
import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A TCP connection that carries messages both ways. Each frame is an int length, an int request
 * number and the message (name and body), ints little-endian. A sent message gets a new request
 * number; a reply carries the number of its request back, and goes to the handler that the request
 * registered for the reply's class. Anything else goes to the listener. Both are called on the
 * connection's own reading thread.
 */
public class Connection {
    private static final Log log = LogFactory.getLog(Connection.class);

    /** Largest frame accepted, so a corrupt length cannot allocate without bound. */
    private static final int MAX_FRAME = 16 * 1024 * 1024;

    private final MessageParser parser;
    private final ResponseHandler<GruntMessage> listener;
    /**
     * Requests waiting for a reply, by number; senders write it and the reading thread reads it,
     * so it must be a concurrent map.
     */
    private final Map<Integer, GruntMessage> pending = new ConcurrentHashMap<>();
    private final AtomicInteger nextRequestId = new AtomicInteger(1);
    private Socket socket;
    private OutputStream out;
    private volatile boolean closed;

    public Connection(MessageParser parser, ResponseHandler<GruntMessage> listener) {
        this.parser = parser;
        this.listener = listener;
    }

    /** Connects to a server and starts reading. */
    public void connect(String host, int port) throws IOException {
        open(new Socket(host, port));
    }

    /** Starts reading from a socket that is already connected. */
    public void open(Socket socket) throws IOException {
        this.socket = socket;
        this.out = socket.getOutputStream();
        final DataInputStream in = new DataInputStream(socket.getInputStream());
        Thread reader = new Thread(() -> readLoop(in), "connection-" + socket.getPort());
        // As a daemon, the reader does not keep the process alive once the application exits.
        reader.setDaemon(true);
        reader.start();
    }

    /** Sends a message; its handlers wait for the reply. */
    public void send(GruntMessage message) {
        int requestId = nextRequestId.getAndIncrement();
        message.setRequestId(requestId);
        // Stored before the write, so a reply that arrives at once on the reading thread already
        // finds its request. A message without handlers is never stored, and its replies go to the
        // listener.
        if (message.hasHandlers()) {
            pending.put(requestId, message);
        }
        write(requestId, message);
    }

    /** Sends the reply to a message received on this connection. */
    public void reply(GruntMessage request, GruntMessage response) {
        // This takes no new number and adds no pending entry; the peer matches the reply by the
        // number its own request carried.
        write(request.getRequestId(), response);
    }

    public void close() {
        // Set before the socket closes, so the reading thread, woken by the resulting IOException,
        // stops without logging an error.
        closed = true;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            log.debug("Closing the connection failed", e);
        }
    }

    private synchronized void write(int requestId, GruntMessage message) {
        try {
            GruntOutputStream body = new GruntOutputStream();
            message.write(body);
            byte[] bytes = body.toByteArray();
            // For a 10-byte body the frame is 18 bytes: a length field of 14 (body plus request
            // number), then the number, then the body.
            byte[] frame = new byte[8 + bytes.length];
            putInt(frame, 0, bytes.length + 4);
            putInt(frame, 4, requestId);
            System.arraycopy(bytes, 0, frame, 8, bytes.length);
            out.write(frame);
            out.flush();
        } catch (IOException e) {
            log.error("Sending " + message.getName() + " failed", e);
            close();
        }
    }

    private void readLoop(DataInputStream in) {
        try {
            while (!closed) {
                // DataInputStream reads big-endian, so reverseBytes restores the little-endian
                // field. A length under 4 leaves no room for the request number.
                int length = Integer.reverseBytes(in.readInt());
                if (length < 4 || length > MAX_FRAME) {
                    throw new IOException("Invalid frame length " + length);
                }
                int requestId = Integer.reverseBytes(in.readInt());
                byte[] bytes = new byte[length - 4];
                in.readFully(bytes);
                GruntMessage message = parser.readMessage(new GruntInputStream(bytes));
                if (message == null) {
                    // The body was already read in full, so dropping it leaves the stream at the
                    // start of the next frame.
                    log.warn("Dropped a message of unknown type");
                    continue;
                }
                message.setRequestId(requestId);
                dispatch(requestId, message);
            }
        } catch (EOFException e) {
            log.info("Connection closed by the other side");
        } catch (IOException e) {
            if (!closed) {
                log.error("Reading from the connection failed", e);
            }
        } finally {
            close();
        }
    }

    private void dispatch(int requestId, GruntMessage message) {
        // Any reply to a pending number removes the entry, even when the request has no handler
        // for that reply's class; that reply and any later one with the same number go to the
        // listener.
        GruntMessage request = pending.get(requestId);
        ResponseHandler<? super GruntMessage> handler = null;
        if (request != null) {
            @SuppressWarnings("unchecked")
            ResponseHandler<? super GruntMessage> registered =
                    (ResponseHandler<? super GruntMessage>) request.getHandler(message.getClass());
            handler = registered;
            pending.remove(requestId);
        }
        if (handler != null) {
            handler.onResponse(this, message);
        } else {
            listener.onResponse(this, message);
        }
    }

    private static void putInt(byte[] buffer, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            // Lowest byte first: 14 becomes 0E 00 00 00.
            buffer[offset + i] = (byte) (value >>> (8 * i));
        }
    }
}
