/*
 * Carries the id of the inbox message to close as one long field marked by 16. It is read and
 * written in the same position.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** Closes a message of the inbox. */
public class CloseInboxMessageMessage extends GruntMessage {
    public long messageId;

    public CloseInboxMessageMessage() {
        super("CloseInboxMessage1");
    }

    /**
     * Decodes from a stream by handing the name and stream to the superclass, then calling read.
     */
    public CloseInboxMessageMessage(GruntInputStream in) throws IOException {
        super("CloseInboxMessage1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // Without a field in the stream, messageId stays 0.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    messageId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        out.write(16);
        GruntIO.writeLong(out, messageId);
    }
}
