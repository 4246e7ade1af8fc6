/*
 * Defines a fieldless message named Notification1. Decoding from a stream is the superclass
 * constructor followed by the inherited read, with no readFull override here.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** A notice for the player. */
public class NotificationMessage extends GruntMessage {
    public NotificationMessage() {
        super("Notification1");
    }

    public NotificationMessage(GruntInputStream in) throws IOException {
        super("Notification1", in);
        read(in);
    }
}
