/*
 * Declares no fields of its own. The stream constructor lets GruntMessage take the name
 * MatchSummary1 and the stream, then calls the inherited read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** A summary of one found opponent. */
public class MatchSummaryMessage extends GruntMessage {
    public MatchSummaryMessage() {
        super("MatchSummary1");
    }

    public MatchSummaryMessage(GruntInputStream in) throws IOException {
        super("MatchSummary1", in);
        read(in);
    }
}
