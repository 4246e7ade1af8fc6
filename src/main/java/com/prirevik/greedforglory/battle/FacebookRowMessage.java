/*
 * Names the FacebookRow1 message and declares no fields of its own; the stream constructor gives
 * the superclass the name and stream, then calls read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** A Facebook friend's row in a friend list. */
public class FacebookRowMessage extends GruntMessage {
    public FacebookRowMessage() {
        super("FacebookRow1");
    }

    public FacebookRowMessage(GruntInputStream in) throws IOException {
        super("FacebookRow1", in);
        read(in);
    }
}
