/*
 * Names the GetWorld1 message with no fields of its own; the stream constructor gives the
 * superclass that name, then calls read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Asks the server for a village. */
public class GetWorldMessage extends GruntMessage {
    public GetWorldMessage() {
        super("GetWorld1");
    }

    public GetWorldMessage(GruntInputStream in) throws IOException {
        super("GetWorld1", in);
        read(in);
    }
}
