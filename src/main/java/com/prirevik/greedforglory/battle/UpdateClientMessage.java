/*
 * Field-less message named UpdateClient1: the no-argument constructor only sets the name, and the
 * stream constructor also passes the stream up and calls the inherited read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Tells the client to update itself. */
public class UpdateClientMessage extends GruntMessage {
    public UpdateClientMessage() {
        super("UpdateClient1");
    }

    public UpdateClientMessage(GruntInputStream in) throws IOException {
        super("UpdateClient1", in);
        read(in);
    }
}
