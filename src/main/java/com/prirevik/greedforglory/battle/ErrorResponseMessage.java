/*
 * Names the ErrorResponse1 message with no fields of its own; both constructors give the
 * superclass that name, and the stream one then calls read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The server's answer that a request was refused. */
public class ErrorResponseMessage extends GruntMessage {
    public ErrorResponseMessage() {
        super("ErrorResponse1");
    }

    public ErrorResponseMessage(GruntInputStream in) throws IOException {
        super("ErrorResponse1", in);
        read(in);
    }
}
