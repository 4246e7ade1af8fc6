/*
 * A fieldless message named InboxMessage1. The stream constructor calls read on the given stream
 * once super returns.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** A message in the player's inbox. */
public class InboxMessageMessage extends GruntMessage {
    public InboxMessageMessage() {
        super("InboxMessage1");
    }

    public InboxMessageMessage(GruntInputStream in) throws IOException {
        super("InboxMessage1", in);
        read(in);
    }
}
