/*
 * Message named "RequestWar1" with no fields of its own: it is built empty for sending, or read
 * back through the stream constructor, which passes the same name.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Asks for a kingdom war. */
public class RequestWarMessage extends GruntMessage {
    public RequestWarMessage() {
        super("RequestWar1");
    }

    public RequestWarMessage(GruntInputStream in) throws IOException {
        super("RequestWar1", in);
        read(in);
    }
}
