/*
 * A ReplayResult1 message with no fields of its own; building it from a stream leaves all parsing
 * to GruntMessage's constructor and read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The result of a replayed battle. */
public class ReplayResultMessage extends GruntMessage {
    public ReplayResultMessage() {
        super("ReplayResult1");
    }

    public ReplayResultMessage(GruntInputStream in) throws IOException {
        super("ReplayResult1", in);
        read(in);
    }
}
