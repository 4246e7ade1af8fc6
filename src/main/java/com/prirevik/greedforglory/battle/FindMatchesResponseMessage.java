/*
 * Names the FindMatchesResponse1 message with no fields of its own; the stream constructor gives
 * the superclass the same name, then hands the stream to read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The answer to a FindMatches1. */
public class FindMatchesResponseMessage extends GruntMessage {
    public FindMatchesResponseMessage() {
        super("FindMatchesResponse1");
    }

    public FindMatchesResponseMessage(GruntInputStream in) throws IOException {
        super("FindMatchesResponse1", in);
        read(in);
    }
}
