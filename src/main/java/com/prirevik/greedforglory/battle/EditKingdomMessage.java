/*
 * Names the EditKingdom1 message with no fields of its own; the stream constructor passes the same
 * name, then calls read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Edits a kingdom. */
public class EditKingdomMessage extends GruntMessage {
    public EditKingdomMessage() {
        super("EditKingdom1");
    }

    public EditKingdomMessage(GruntInputStream in) throws IOException {
        super("EditKingdom1", in);
        read(in);
    }
}
