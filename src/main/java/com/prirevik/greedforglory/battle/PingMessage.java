/*
 * Defines a fieldless message named Ping1. The stream constructor runs the superclass constructor
 * and then the inherited read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Keeps the connection alive. */
public class PingMessage extends GruntMessage {
    public PingMessage() {
        super("Ping1");
    }

    public PingMessage(GruntInputStream in) throws IOException {
        super("Ping1", in);
        read(in);
    }
}
