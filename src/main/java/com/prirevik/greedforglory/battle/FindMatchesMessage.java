/*
 * Names the FindMatches1 message and declares no fields of its own; the stream constructor passes
 * that name to the superclass, then calls read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Asks the server for several opponents. */
public class FindMatchesMessage extends GruntMessage {
    public FindMatchesMessage() {
        super("FindMatches1");
    }

    public FindMatchesMessage(GruntInputStream in) throws IOException {
        super("FindMatches1", in);
        read(in);
    }
}
