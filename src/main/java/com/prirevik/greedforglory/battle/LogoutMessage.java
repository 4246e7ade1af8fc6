/*
 * Defines a fieldless message named Logout1. Building it from a stream runs the superclass
 * constructor first and then the inherited read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Ends the player's session. */
public class LogoutMessage extends GruntMessage {
    public LogoutMessage() {
        super("Logout1");
    }

    public LogoutMessage(GruntInputStream in) throws IOException {
        super("Logout1", in);
        read(in);
    }
}
