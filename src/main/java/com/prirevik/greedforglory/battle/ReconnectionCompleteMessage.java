/*
 * Defines a fieldless message named ReconnectionComplete1. Building it from a stream runs the
 * superclass constructor with that name, then hands the stream to the inherited read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Tells that a reconnection has completed. */
public class ReconnectionCompleteMessage extends GruntMessage {
    public ReconnectionCompleteMessage() {
        super("ReconnectionComplete1");
    }

    public ReconnectionCompleteMessage(GruntInputStream in) throws IOException {
        super("ReconnectionComplete1", in);
        read(in);
    }
}
