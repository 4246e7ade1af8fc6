/*
 * Encodes the GetWarSummary1 message with one long war id, written after a 16 marker and read back
 * through readField.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** Asks for the summary of a war; the server answers with a WarSummary1. */
public class GetWarSummaryMessage extends GruntMessage {
    /**
     * Primitive long, so an unset id is sent as 0.
     */
    public long warId;

    public GetWarSummaryMessage() {
        super("GetWarSummary1");
    }

    public GetWarSummaryMessage(GruntInputStream in) throws IOException {
        super("GetWarSummary1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // When the stream is empty or readField returns RETURN, warId is left as it was, 0 on a
        // new message.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    warId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        out.write(16);
        GruntIO.writeLong(out, warId);
    }
}
