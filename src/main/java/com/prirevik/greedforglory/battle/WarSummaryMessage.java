/*
 * Pairs two kingdom war summaries, first and second, as nested messages: writeFull writes 16,
 * writeStart, the nested fields and writeEnd for each in turn, and readFull undoes this in the
 * same order into fresh instances. If the stream ends or readField answers RETURN after the first,
 * second keeps its current summary.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** The two sides of a war. */
public class WarSummaryMessage extends GruntMessage {
    public KingdomWarSummaryMessage first = new KingdomWarSummaryMessage();

    public KingdomWarSummaryMessage second = new KingdomWarSummaryMessage();

    public WarSummaryMessage() {
        super("WarSummary1");
    }

    public WarSummaryMessage(GruntInputStream in) throws IOException {
        super("WarSummary1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // A new instance per read keeps fields absent from the stream at their
                    // defaults.
                    first = new KingdomWarSummaryMessage();
                    first.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    second = new KingdomWarSummaryMessage();
                    second.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // Swapping the two writes would swap the sides on the reading end, since readFull assigns
        // by position.
        out.write(16);
        out.writeStart();
        first.writeFull(out);
        out.writeEnd();
        out.write(16);
        out.writeStart();
        second.writeFull(out);
        out.writeEnd();
    }
}
